/*
 * Reports an outcome that carries no data: plain success or an error message.
 */
package com.nortario.android.interactor.callback;

public interface SuccessCallback {
    void onSuccess();
    void onError(String errorMessage);
}
