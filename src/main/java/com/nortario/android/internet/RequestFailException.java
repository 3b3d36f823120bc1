/*
 * Exception that carries the InternetResponse behind a failed request, so callers can read its
 * status code and body. The no-argument form stands for an unknown error with code 500.
 */
package com.nortario.android.internet;

public class RequestFailException extends Exception{
    public RequestFailException(){
        super("unknown");
        response = new InternetUtil.InternetResponse(500,"unknown");
    }
    public RequestFailException(InternetUtil.InternetResponse re){
        super(re.getResponseString());
        response = re;
    }

    public InternetUtil.InternetResponse getResponse() {
        return response;
    }

    public void setResponse(InternetUtil.InternetResponse response) {
        this.response = response;
    }

    InternetUtil.InternetResponse response;

}
