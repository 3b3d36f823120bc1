package com.common.concurrent.task;

/**
 * Hears a task's background work start and end.
 */
public interface TaskListener {
    void onTaskStart();
    void onTaskFinish();
}
