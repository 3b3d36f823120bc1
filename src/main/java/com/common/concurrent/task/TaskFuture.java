package com.common.concurrent.task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Posts the task's result once the work is done; a cancelled task gets a null result.
 */
class TaskFuture<Result> extends FutureTask<Result> {
    private final AsyncTask2<?, ?, Result> task;

    TaskFuture(AsyncTask2<?, ?, Result> task, TaskWorker<?, Result> worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.postResultIfNotCancelled(get());
        } catch (CancellationException e) {
            task.postResultIfNotCancelled(null);
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e);
        }
    }
}
