/*
 * Calls the course list presenter makes: replace or extend the list, show the avatar, navigate.
 */
package com.nortario.android.viewmodel;

import com.nortario.android.model.Course;

import java.util.ArrayList;

/**
 * The course list screen.
 */
public interface CourseListView extends ViewModelBase {
    void clearCourseList();
    /**
     * Appends courses to those already shown.
     */
    void addCourseList(ArrayList<Course> courseList);
    void navigateToScanCourse();
    void navigateToCourse(Course course);
    void openMenu();
    void setAvatar(String avatarUrl);
    void navigateToProfile();
    void navigateToLogin();
}
