/*
 * Fetches the whole course list in the background. loadCourseList wraps a CourseListOperator
 * request in a RequestAsyncTask and lets the base class start and track it so it can be cancelled.
 * The resulting ArrayList of courses, or the error message, is relayed untouched to the caller's
 * callback. Nothing is stored in the DataManager.
 */
package com.nortario.android.interactor.impl;

import com.nortario.android.data.DataManager;
import com.nortario.android.interactor.CourseListInteractor;
import com.nortario.android.interactor.callback.LoadCourseListCallback;
import com.nortario.android.internet.CourseListOperator;
import com.nortario.android.internet.RequestFailException;
import com.nortario.android.model.Course;
import com.nortario.android.tools.RequestAsyncTask;

import java.util.ArrayList;

public class CourseListInteractorImpl extends InteractorImplBase implements CourseListInteractor {

    public CourseListInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * Each call starts a separate task, and each task stays registered for cancelBackgroundTasks.
     */
    @Override
    public void loadCourseList(final LoadCourseListCallback callback) {
        RequestAsyncTask<ArrayList<Course>> courseListRequestAsyncTask = new RequestAsyncTask<ArrayList<Course>>() {
            @Override
            protected ArrayList<Course> doRequest() throws RequestFailException {
                // The operator takes no arguments, so every call asks for the same list; it is
                // built fresh on each run.
                CourseListOperator courseListOperator = new CourseListOperator();
                return courseListOperator.doRequest();
            }

            @Override
            protected void onSuccess(ArrayList<Course> object) {
                // With a null callback the result is simply discarded.
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            protected void onError(String errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }
        };
        runAsyncTask(courseListRequestAsyncTask);
    }
}
