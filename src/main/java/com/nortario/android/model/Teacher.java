package com.nortario.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A course's teacher; toString gives its JSON, which TeacherFragment reads back.
 */
public class Teacher extends RequestBaseObj {
    @SerializedName("name")
    String name;
    @SerializedName("intro")
    String intro;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }
}
