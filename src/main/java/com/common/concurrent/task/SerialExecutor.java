/*
 * Runs submitted Runnables one after another on a shared cached thread pool. Each SerialExecutor
 * keeps its own queue, and the running task pulls in the next one when it ends. Consecutive tasks
 * may use different pool threads, but two tasks from one executor never overlap.
 */
package com.common.concurrent.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs its tasks one at a time, in the order they were given, on a background thread.
 */
class SerialExecutor implements Executor {
    private static final ExecutorService threads = Executors.newCachedThreadPool();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    private Runnable active;

    @Override
    public synchronized void execute(final Runnable r) {
        tasks.offer(new Runnable() {
            public void run() {
                try {
                    r.run();
                } finally {
                    // This sits in finally, so a task that throws still starts the next one.
                    // Otherwise the queue would stall and active would stay non-null.
                    scheduleNext();
                }
            }
        });
        // Null means nothing is running, so only the first submission into an idle executor starts
        // the chain.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            threads.execute(active);
        }
    }
}
