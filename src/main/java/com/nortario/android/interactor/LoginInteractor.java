/*
 * Declares a login with user name and password, answered through a token callback.
 */
package com.nortario.android.interactor;

import com.nortario.android.interactor.callback.LoginCallback;

public interface LoginInteractor extends InteractorBase {
    void login(String userName, String password, LoginCallback callback);
}
