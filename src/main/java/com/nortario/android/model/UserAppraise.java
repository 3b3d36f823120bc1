/*
 * Model with no fields of its own; Gson fills nothing into it, and toString prints an empty JSON
 * object.
 */
package com.nortario.android.model;

public class UserAppraise extends RequestBaseObj {

    public UserAppraise() {
    }
}
