package com.nortario.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Login credentials, sent encrypted as the login request's parameter.
 */
public class Auth extends RequestBaseObj {
    @SerializedName("userName")
    String userName;
    @SerializedName("password")
    String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
