/*
 * Account data read from the userinfo reply: login name, email, balance, face image and the
 * courses under courseList.
 */
package com.nortario.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson maps this user from the userinfo reply; courseList holds the courses the user bought.
 */
public class User extends RequestBaseObj {
    @SerializedName("loginName")
    String loginName;
    @SerializedName("email")
    String email;
    /**
     * A plain double, so a missing balance reads as 0.
     */
    @SerializedName("balance")
    double balance;
    @SerializedName("face")
    String face;
    /**
     * Null when the reply has no courseList key.
     */
    @SerializedName("courseList")
    ArrayList<Course> courseList;

    public User() {
    }

    public String getLoginName() {
        return loginName;
    }

    public String getEmail() {
        return email;
    }

    public double getBalance() {
        return balance;
    }

    public String getFace() {
        return face;
    }

    public ArrayList<Course> getCourseList() {
        return courseList;
    }
}
