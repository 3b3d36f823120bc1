/*
 * Runs one request in the background and delivers its outcome through UI-thread callbacks. The
 * value returned by doRequest is kept in a field, and a failure is kept as an exception;
 * onPostExecute then calls exactly one of onError or onSuccess.
 */
package com.nortario.android.tools;

import com.nortario.android.internet.RequestFailException;

public abstract class RequestAsyncTask<T> extends HandleErrorAsyncTask<Void, Void, Void> {

    T object;
    RequestFailException exception;

    @Override
    protected Void doInBackgroundHandleException(Void... params) {
        try {
            object = doRequest();
        } catch (RequestFailException e) {
            exception = e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            exception = new RequestFailException();
        }
        return null;
    }

    protected abstract T doRequest() throws RequestFailException;

    @Override
    protected void onPreExecuteHandleException() {

    }

    @Override
    protected void onPostExecuteHandleException(Void aVoid) {
        // A stored exception takes priority; onSuccess can receive null if doRequest returned
        // null.
        if (exception != null) {
            onError(exception.getMessage());
        } else {
            onSuccess(object);
        }
    }

    protected abstract void onSuccess(T object);

    protected abstract void onError(String err);

    protected T getResponseObject() {
        return object;
    }
}
