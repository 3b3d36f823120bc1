/*
 * Receives the outcome of a course list load: an ArrayList of courses or an error message.
 */
package com.nortario.android.interactor.callback;

import com.nortario.android.model.Course;

import java.util.ArrayList;

public interface LoadCourseListCallback {
    void onSuccess(ArrayList<Course> courseList);
    void onError(String errorMessage);
}
