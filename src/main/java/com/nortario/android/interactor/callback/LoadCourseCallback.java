/*
 * Receives the outcome of a single-course load: the course or an error message.
 */
package com.nortario.android.interactor.callback;

import com.nortario.android.model.Course;

public interface LoadCourseCallback {
    void onSuccess(Course course);
    void onError(String errorMessage);
}
