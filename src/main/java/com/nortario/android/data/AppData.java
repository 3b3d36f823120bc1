/*
 * Holds session state: login data, the user and course data, each possibly null. isLoggedIn is
 * true only when login data yields a non-null, unexpired token.
 */
package com.nortario.android.data;

import com.nortario.android.model.User;

public class AppData {
    LoginData loginData;
    User user;
    CourseData courseData;

    public LoginData getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public CourseData getCourseData() {
        return courseData;
    }

    public void setCourseData(CourseData courseData) {
        this.courseData = courseData;
    }

    public boolean isLoggedIn() {
        // getToken runs Token.decrypt on each call, so this may decode twice.
        return loginData != null && loginData.getToken() != null && !loginData.getToken().isExpired();
    }
}
