/*
 * Declares logging out, reporting only success or an error message.
 */
package com.nortario.android.interactor;

import com.nortario.android.interactor.callback.SuccessCallback;

public interface LogoutInteractor extends InteractorBase {
    void logout(SuccessCallback callback);
}
