/*
 * Mutable holder for one Course, null until setCourse is called.
 */
package com.nortario.android.data;

import com.nortario.android.model.Course;

public class CourseData {
    Course course;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }
}
