/*
 * Runs doInBackground through a FutureTask built in the constructor around a worker, and sends
 * results and progress as messages 1 and 2 to one static handler shared by every task.
 * executeOnExecutor may run once per instance: it calls onPreExecute on the calling thread, gives
 * the params to the worker, then submits a runner holding the listener and the future. finish
 * picks onCancelled or onPostExecute from the cancelled flag.
 */
package com.common.concurrent.task;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Async task that delivers its result and progress through a shared handler.
 */
public abstract class AsyncTask2<Params, Progress, Result> {

    /**
     * Static, so tasks of every subclass post to the same handler.
     */
    private static final MessageHandler handler = new MessageHandler();

    private TaskListener listener;

    /**
     * Blocks a second executeOnExecutor; volatile makes the write visible to other threads.
     */
    private volatile boolean executed = false;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final TaskWorker<Params, Result> worker;
    private final FutureTask<Result> future;


    public static final Executor serialExecutor = new SerialExecutor();

    public AsyncTask2() {
        // Created per instance, with the future wrapping the worker, so the task's work is tied to
        // this one object.
        worker = new WorkerCallable(this);
        future = new TaskFuture(this, worker);
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    void postResultIfNotCancelled(Result result) {
        // Posts only while taskInvoked is still false.
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        handler.obtainMessage(1, new TaskResult<Result>(this, result)).sendToTarget();
        return result;
    }


    protected abstract Result doInBackground(Params... params);
    protected void onPreExecute() { }
    protected void onPostExecute(Result result) { }
    protected void onProgressUpdate(Progress... values) { }
    /**
     * By default the result is ignored and the no-argument hook runs.
     */
    protected void onCancelled(Result result) { onCancelled(); }
    protected void onCancelled() { }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Set before cancelling the future, so isCancelled reports true even when future.cancel
        // returns false.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public void cancel() {
        this.cancel(true);
    }

    public final AsyncTask2<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        if (executed) {
            throw new IllegalStateException("Cannot execute task: the task is already executed.");
        }

        executed = true;
        onPreExecute();

        // Stored before submission so they are in place when the task runs.
        worker.params = params;
        exec.execute(new TaskRunner<Result>(listener, future));
        return this;

    }

    protected final void publishProgress(Progress... values) {
        // Progress published after cancel is dropped.
        if (!isCancelled()) {
            handler.obtainMessage(2, new TaskResult<Progress>(this, values))
                    .sendToTarget();
        }
    }

    final void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
    }

}
