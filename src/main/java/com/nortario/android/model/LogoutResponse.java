/*
 * Gson maps a logout reply with a success flag and a message.
 */
package com.nortario.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps this logout reply.
 */
public class LogoutResponse extends RequestBaseObj {
    @SerializedName("result")
    boolean result;
    @SerializedName("message")
    String message;

    public boolean getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
