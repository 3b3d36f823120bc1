/*
 * Loads one user by id in the background. loadUser wraps a UserOperator request in a
 * RequestAsyncTask and hands it to the base class to start and track. The loaded User or the error
 * message goes straight to the callback. Nothing is stored in the DataManager.
 */
package com.nortario.android.interactor.impl;

import com.nortario.android.data.DataManager;
import com.nortario.android.interactor.UserInteractor;
import com.nortario.android.interactor.callback.LoadUserCallback;
import com.nortario.android.internet.RequestFailException;
import com.nortario.android.internet.UserOperator;
import com.nortario.android.model.User;
import com.nortario.android.tools.RequestAsyncTask;

public class UserInteractorImpl extends InteractorImplBase implements UserInteractor {

    public UserInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * Each call makes an independent task, so results of overlapping calls may arrive in any
     * order.
     */
    @Override
    public void loadUser(final String userId, final LoadUserCallback callback) {
        RequestAsyncTask<User> userRequestAsyncTask = new RequestAsyncTask<User>() {
            @Override
            protected User doRequest() throws RequestFailException {
                // The operator is built from the captured userId when the task runs.
                UserOperator userOperator = new UserOperator(userId);
                return userOperator.doRequest();
            }

            @Override
            protected void onSuccess(User object) {
                // With no callback, the loaded user is discarded.
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            protected void onError(String errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }
        };
        runAsyncTask(userRequestAsyncTask);
    }
}
