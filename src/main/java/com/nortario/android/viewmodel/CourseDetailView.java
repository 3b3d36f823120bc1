/*
 * Calls the course detail presenter makes on its screen: course, video, user, login prompt and
 * navigation.
 */
package com.nortario.android.viewmodel;

import com.nortario.android.model.Course;
import com.nortario.android.model.CourseVideo;
import com.nortario.android.model.User;

/**
 * The course detail screen.
 */
public interface CourseDetailView extends ViewModelBase {
    void setCourse(Course course);
    void showVideo(CourseVideo video);
    void setUser(User user);
    void setUserId(String userId);
    /**
     * Asks the user to log in before going on.
     */
    void showLoginDialog();
    void navigateToProfile();
    void navigateToLogin();
}
