/*
 * Receives the outcome of a user load: the user or an error message.
 */
package com.nortario.android.interactor.callback;

import com.nortario.android.model.User;

public interface LoadUserCallback {
    void onSuccess(User user);
    void onError(String errorMessage);
}
