/*
 * Checks the background-task contract on the real serial executor. Recorder logs each callback
 * with the thread it ran on. The tests then assert the exact order of events: setup on the caller,
 * work off the main looper, progress and result on it. They also check that a cancelled task gets
 * onCancelled with a null result and no progress, and that queued tasks never overlap.
 */
package com.common.concurrent.task;

import android.os.Looper;

import com.nortario.android.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static com.nortario.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AsyncTask2Test extends AppTestSupport {

    /**
     * Synchronized because the background thread and the main looper both append to it.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    String thread() {
        // Identifies threads by looper, since pool thread names are not fixed.
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "background";
    }

    class Recorder extends AsyncTask2<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            events.add("pre " + Thread.currentThread().getName());
        }

        @Override
        protected String doInBackground(String... params) {
            events.add("background " + thread() + " " + String.join(",", params));
            // Publishes the number of params, so a call with a and b must report progress 2.
            publishProgress(params.length);
            return "result";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            events.add("progress " + thread() + " " + values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            events.add("post " + thread() + " " + result);
        }

        @Override
        protected void onCancelled(String result) {
            events.add("cancelled " + thread() + " " + result);
        }
    }

    @Test
    public void taskRunsInBackgroundAndDeliversProgressAndResultOnMainLooper() {
        Recorder task = new Recorder();
        task.executeOnExecutor(AsyncTask2.serialExecutor, "a", "b");
        waitFor(() -> events.size() == 4);
        // onPreExecute must run synchronously on the calling thread before anything else. The work
        // must run off the main looper, and both progress and the result must then arrive on the
        // main looper.
        assertEquals("[pre " + Thread.currentThread().getName() + ", background background a,b, progress main 2, post main result]",
                events.toString());
        try {
            // A task runs only once, so executing it again must throw IllegalStateException.
            task.executeOnExecutor(AsyncTask2.serialExecutor);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void cancelledTaskGetsOnCancelledAndDropsProgress() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        Recorder task = new Recorder() {
            @Override
            protected String doInBackground(String... params) {
                started.countDown();
                try {
                    // Blocks forever on a latch no one counts down, so only the interrupt from
                    // cancel(true) can end the wait.
                    new CountDownLatch(1).await();
                } catch (InterruptedException e) {
                    // Progress published after cancellation must be dropped, or the event count
                    // would be 4.
                    publishProgress(1);
                    events.add("interrupted");
                }
                return "result";
            }
        };
        task.executeOnExecutor(AsyncTask2.serialExecutor, "a");
        started.await();
        assertTrue(task.cancel(true));
        waitFor(() -> events.contains("interrupted") && events.contains("cancelled main null"));
        waitFor(() -> true);
        // The three expected events are pre, interrupted and cancelled main null. The null result
        // comes from the cancelled future posting null instead of the returned value.
        assertEquals(3, events.size());
        assertTrue(task.isCancelled());
    }

    @Test
    public void serialExecutorRunsTasksInOrderAndTellsListeners() {
        for (int i = 1; i <= 3; i++) {
            final String id = String.valueOf(i);
            AsyncTask2<Void, Void, Void> task = new AsyncTask2<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    events.add(id + " runs");
                    try {
                        // The sleep leaves time for a later task to interleave if the executor let
                        // tasks overlap.
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    return null;
                }
            };
            task.setListener(new TaskListener() {
                public void onTaskStart() {
                    events.add(id + " start");
                }

                public void onTaskFinish() {
                    events.add(id + " finish");
                }
            });
            task.executeOnExecutor(AsyncTask2.serialExecutor);
        }
        waitFor(() -> events.size() == 9);
        // Each task's start, run and finish must all come before the next task's start, in
        // submission order.
        assertEquals("[1 start, 1 runs, 1 finish, 2 start, 2 runs, 2 finish, 3 start, 3 runs, 3 finish]", events.toString());
    }
}
