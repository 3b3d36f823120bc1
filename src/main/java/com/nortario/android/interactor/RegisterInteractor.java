/*
 * Declares registering from a set of registration fields; the callback receives a token, the same
 * callback type as login.
 */
package com.nortario.android.interactor;

import com.nortario.android.interactor.callback.LoginCallback;
import com.nortario.android.model.RegistrationFields;

public interface RegisterInteractor extends InteractorBase {
    void register(RegistrationFields registrationFields, LoginCallback callback);
}
