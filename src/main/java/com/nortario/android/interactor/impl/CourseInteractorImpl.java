/*
 * Loads one course in the background. loadCourse wraps a CourseOperator request, built from the
 * user id and course id, in a RequestAsyncTask. It then hands the task to the base class, which
 * starts it and keeps it for later cancellation. The request's result or error message is passed
 * unchanged to the caller's callback.
 */
package com.nortario.android.interactor.impl;

import android.support.annotation.Nullable;

import com.nortario.android.data.DataManager;
import com.nortario.android.interactor.CourseInteractor;
import com.nortario.android.interactor.callback.LoadCourseCallback;
import com.nortario.android.internet.CourseOperator;
import com.nortario.android.internet.RequestFailException;
import com.nortario.android.model.Course;
import com.nortario.android.tools.RequestAsyncTask;

public class CourseInteractorImpl extends InteractorImplBase implements CourseInteractor {

    public CourseInteractorImpl(DataManager dataManager) {
        super(dataManager);

    }

    /**
     * userId may be null and is handed to CourseOperator as is. Each call builds a new task, so
     * overlapping calls run independently and each reports to its own callback.
     */
    @Override
    public void loadCourse(@Nullable final String userId, final int courseId, final LoadCourseCallback callback) {
        RequestAsyncTask<Course> courseRequestAsyncTask = new RequestAsyncTask<Course>() {
            @Override
            protected Course doRequest() throws RequestFailException {
                // The operator is created inside doRequest, so the request is built when the task
                // runs, not when loadCourse is called.
                CourseOperator courseOperator = new CourseOperator(userId, courseId);
                return courseOperator.doRequest();
            }

            @Override
            protected void onSuccess(Course object) {
                // A null callback is allowed; the loaded course is then dropped.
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
        runAsyncTask(courseRequestAsyncTask);
    }
}
