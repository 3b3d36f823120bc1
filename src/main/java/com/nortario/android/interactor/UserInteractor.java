package com.nortario.android.interactor;

import com.nortario.android.interactor.callback.LoadUserCallback;

/**
 * Loads a user by name; the result is passed to the callback.
 */
public interface UserInteractor extends InteractorBase {
    void loadUser(String userName, LoadUserCallback callback);
}
