/*
 * Actions of the course list screen: opening a course either as an object or by id, loading
 * courses, menu and profile taps, and filtering by one of the type codes defined in Course.
 */
package com.nortario.android.presenter;

import com.nortario.android.model.Course;

public interface CourseListPresenter extends PresenterBase {
    void clickOnCourse(Course course);
    void clickOnCourse(int courseId);
    void loadMoreCourse();
    void clickOnMenu();
    void clickOnProfile();
    void filterCourseList(int type);

}
