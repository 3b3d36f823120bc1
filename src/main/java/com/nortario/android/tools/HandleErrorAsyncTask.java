package com.nortario.android.tools;

import android.os.AsyncTask;

public abstract class HandleErrorAsyncTask<Paramas, Progress, Result> extends
        AsyncTask<Paramas, Progress, Result> {

    @Override
    protected Result doInBackground(Paramas... params) {
        Result result = null;
        try {
            result = doInBackgroundHandleException(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    protected abstract Result doInBackgroundHandleException(Paramas... params);

    protected abstract void onPreExecuteHandleException();

    protected abstract void onPostExecuteHandleException(Result result);
}
