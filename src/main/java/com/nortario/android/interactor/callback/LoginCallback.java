/*
 * Receives a login or registration result: the token, or an error message.
 */
package com.nortario.android.interactor.callback;

import com.nortario.android.model.Token;

public interface LoginCallback {
    void onSuccess(Token token);
    void onError(String errorMessage);
}
