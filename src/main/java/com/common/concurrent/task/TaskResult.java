package com.common.concurrent.task;

/**
 * A task with the values the handler hands back to it.
 */
class TaskResult<Data> {
    final AsyncTask2 task;
    final Data[] data;

    @SafeVarargs
    TaskResult(AsyncTask2 task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
