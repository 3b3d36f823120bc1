package com.nortario.android.interactor;

import com.nortario.android.interactor.callback.LoadUserCallback;

/**
 * Loads a user by id; the result is passed to the callback.
 */
public interface UserInteractor extends InteractorBase {
    void loadUser(String userId, LoadUserCallback callback);
}
