package com.nortario.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps this registration reply; tokenString is the new user's encrypted token.
 */
public class RegisterResponse extends RequestBaseObj {
    @SerializedName("result")
    boolean result;
    @SerializedName("message")
    String message;
    @SerializedName("tokenString")
    String tokenString;

    public boolean getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getTokenString() {
        return tokenString;
    }
}
