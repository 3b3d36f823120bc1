/*
 * Root of the model classes. Its toString serializes the object to JSON with the shared Gson from
 * GsonUtil, so logging any model prints its mapped fields.
 */
package com.nortario.android.model;

import com.nortario.android.util.GsonUtil;
import com.google.gson.Gson;

public class RequestBaseObj {
    public RequestBaseObj() {
    }

    @Override
    public String toString() {
        Gson gson = GsonUtil.getGsonObject();
        String jsonString = gson.toJson(this);
        return jsonString;
    }

}
