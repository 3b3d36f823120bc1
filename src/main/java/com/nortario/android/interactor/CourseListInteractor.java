/*
 * Declares loading the course list, whose result or error reaches the callback.
 */
package com.nortario.android.interactor;

import com.nortario.android.interactor.callback.LoadCourseListCallback;

public interface CourseListInteractor extends InteractorBase {
    void loadCourseList(LoadCourseListCallback callback);
}
