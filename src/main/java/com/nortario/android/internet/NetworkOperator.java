/*
 * Base for request operators: subclasses implement doRequest and call the two checkError
 * overloads, first on the raw HTTP result and then on the parsed envelope, to turn bad outcomes
 * into RequestFailException.
 */
package com.nortario.android.internet;

import com.nortario.android.model.RequestResponse;

public abstract class NetworkOperator<T> {
    abstract T doRequest() throws RequestFailException;

    protected void checkError(InternetUtil.InternetResponse response) throws RequestFailException {
        if (response == null) {
            throw new RequestFailException();
        }
        // Any status other than exactly 200 fails, including other 2xx codes such as 201.
        if (response.getResponseCode() != 200) {
            throw new RequestFailException(response);
        }
    }


    protected void checkError(RequestResponse<? extends Object> response) throws RequestFailException {
        if (response == null || response.getData() == null) {
            throw new RequestFailException(new InternetUtil.InternetResponse(500, "unknown error"));
        }
    }

}
