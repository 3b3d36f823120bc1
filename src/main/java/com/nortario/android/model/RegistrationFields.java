/*
 * Setter-filled body of a registration request. Gson writes the name, user name, password and SMS
 * code under the keys shown.
 */
package com.nortario.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Fields of a registration, sent encrypted as the register request's parameter.
 */
public class RegistrationFields extends RequestBaseObj {
    @SerializedName("name")
    String name;
    @SerializedName("userName")
    String userName;
    @SerializedName("password")
    String password;
    /**
     * Holds the code the user received by SMS.
     */
    @SerializedName("phoneCode")
    String phoneCode;

    public void setName(String name) {
        this.name = name;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
