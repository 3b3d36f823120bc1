/*
 * Shared base for the interactor implementations. It holds the DataManager and a list of every
 * task started through runAsyncTask, so cancelBackgroundTasks can cancel them all at once.
 * Subclasses build a RequestAsyncTask and pass it to runAsyncTask.
 */
package com.nortario.android.interactor.impl;

import com.nortario.android.data.DataManager;
import com.nortario.android.interactor.InteractorBase;
import com.nortario.android.tools.HandleErrorAsyncTask;
import com.nortario.android.tools.RequestAsyncTask;

import java.util.ArrayList;

public class InteractorImplBase implements InteractorBase {
    protected DataManager dataManager;
    /**
     * Tasks started by runAsyncTask, in start order; cancelBackgroundTasks walks this list.
     */
    ArrayList<HandleErrorAsyncTask> tasks;

    public void runAsyncTask(RequestAsyncTask<? extends Object> asyncTask) {
        // A null task is ignored; otherwise it is started first and then registered.
        if (asyncTask != null) {
            asyncTask.execute();
            registerBackgroundTask(asyncTask);
        }
    }

    public InteractorImplBase(DataManager dataManager) {
        this.dataManager = dataManager;
        tasks = new ArrayList<HandleErrorAsyncTask>();
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    protected void registerBackgroundTask(HandleErrorAsyncTask task) {
        tasks.add(task);
    }

    @Override
    public void cancelBackgroundTasks() {
        // cancel(true) is requested on every registered non-null task. An exception from one task
        // is printed, and the loop goes on to the rest.
        for (HandleErrorAsyncTask task : tasks) {
            if (task != null) {
                try {
                    task.cancel(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
