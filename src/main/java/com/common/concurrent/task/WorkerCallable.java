package com.common.concurrent.task;

/**
 * Runs the task's doInBackground with the params stored on this worker.
 */
class WorkerCallable<Params, Result> extends TaskWorker<Params, Result> {
    private final AsyncTask2<Params, ?, Result> task;

    WorkerCallable(AsyncTask2<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    public Result call() {
        return task.doInBackground(params);
    }
}
