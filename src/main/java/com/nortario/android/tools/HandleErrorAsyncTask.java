/*
 * Wraps the three AsyncTask stages so that any exception thrown by a subclass hook is printed and
 * swallowed instead of propagating out of the task. Subclasses implement the three HandleException
 * hooks, and the framework overrides here only call them inside try/catch.
 */
package com.nortario.android.tools;

import android.os.AsyncTask;

public abstract class HandleErrorAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {

    @Override
    protected Result doInBackground(Params... params) {
        Result result = null;
        try {
            result = doInBackgroundHandleException(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the background hook throws, the result stays null, and onPostExecute still runs and
        // receives that null.
        return result;
    }

    @Override
    protected void onPreExecute() {
        try {
            onPreExecuteHandleException();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        try {
            onPostExecuteHandleException(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract Result doInBackgroundHandleException(Params... params);

    protected abstract void onPreExecuteHandleException();

    protected abstract void onPostExecuteHandleException(Result result);
}
