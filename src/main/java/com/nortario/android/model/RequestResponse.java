package com.nortario.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the course server's replies: the payload is under "data".
 */
public class RequestResponse<T> {
    @SerializedName("data")
    T data;

    public T getData() {
        return data;
    }
}
