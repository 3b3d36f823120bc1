/*
 * Declares loading one course by its id, with an optional user id, reporting through a callback.
 */
package com.nortario.android.interactor;

import android.support.annotation.Nullable;

import com.nortario.android.interactor.callback.LoadCourseCallback;

public interface CourseInteractor extends InteractorBase {
    void loadCourse(@Nullable String userId, int courseId, LoadCourseCallback callback);
}
