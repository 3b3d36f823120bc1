package com.nortario.android.model;

import com.nortario.android.util.EncryptManager;

/**
 * Query string carrying a request object: its JSON, encrypted by EncryptManager.
 */
public class EncryptedParameter {
    public static final String PARAMETER_NAME = "param";

    private RequestBaseObj requestObject;

    public EncryptedParameter(RequestBaseObj requestObject) {
        this.requestObject = requestObject;
    }

    @Override
    public String toString() {
        return "?" + PARAMETER_NAME + "=" + EncryptManager.getInstance().encrypt(requestObject.toString());
    }
}
