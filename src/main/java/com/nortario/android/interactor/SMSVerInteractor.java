/*
 * Declares sending a verification message to a phone number, reporting success or an error.
 */
package com.nortario.android.interactor;

import com.nortario.android.interactor.callback.SuccessCallback;

public interface SMSVerInteractor extends InteractorBase {
    void sendVerification(String phoneNumber, SuccessCallback callback);
}
