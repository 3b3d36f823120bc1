package com.common.concurrent.task;

import java.util.concurrent.FutureTask;

/**
 * Runs a task's future, telling its listener, if any, when the work starts and ends.
 */
class TaskRunner<Result> implements Runnable {
    private final TaskListener listener;
    private final FutureTask<Result> future;

    TaskRunner(TaskListener listener, FutureTask<Result> future) {
        this.listener = listener;
        this.future = future;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onTaskStart();
        }
        future.run();
        if (listener != null) {
            listener.onTaskFinish();
        }
    }
}
