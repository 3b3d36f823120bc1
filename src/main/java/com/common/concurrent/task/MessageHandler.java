package com.common.concurrent.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler on the main looper shared by every AsyncTask2: code 1 finishes the task with its
 * result, code 2 delivers progress values.
 */
class MessageHandler extends Handler {

    MessageHandler() {
        super(Looper.getMainLooper());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        TaskResult result = (TaskResult) msg.obj;
        switch (msg.what) {
            case 1:
                result.task.finish(result.data[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.data);
                break;
        }
    }
}
