/*
 * Gson maps a chapter with its name and the list read from the key courseFestList.
 */
package com.nortario.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A chapter of a course and its lessons.
 */
public class CourseChapter extends RequestBaseObj {
    @SerializedName("name")
    String name;
    @SerializedName("courseFestList")
    ArrayList<CourseFest> courseFests;

    public String getName() {
        return name;
    }

    public ArrayList<CourseFest> getCourseFests() {
        return courseFests;
    }

    public void setCourseFests(ArrayList<CourseFest> courseFests) {
        this.courseFests = courseFests;
    }
}
