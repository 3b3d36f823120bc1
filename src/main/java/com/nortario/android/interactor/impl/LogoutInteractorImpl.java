/*
 * Logs out through LogoutOperator in a background task. On success it clears the stored login data
 * and user from the app data and saves, then signals the callback. The LogoutResponse content is
 * not read; only success or the error message matters.
 */
package com.nortario.android.interactor.impl;

import com.nortario.android.data.DataManager;
import com.nortario.android.interactor.LogoutInteractor;
import com.nortario.android.interactor.callback.SuccessCallback;
import com.nortario.android.internet.LogoutOperator;
import com.nortario.android.internet.RequestFailException;
import com.nortario.android.model.LogoutResponse;
import com.nortario.android.tools.RequestAsyncTask;

public class LogoutInteractorImpl extends InteractorImplBase implements LogoutInteractor {

    public LogoutInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void logout(final SuccessCallback callback) {
        RequestAsyncTask<LogoutResponse> logoutRequestAsyncTask = new RequestAsyncTask<LogoutResponse>() {
            @Override
            protected LogoutResponse doRequest() throws RequestFailException {
                // Each call builds its own operator; logout takes no arguments.
                LogoutOperator logoutOperator = new LogoutOperator();
                return logoutOperator.doRequest();
            }

            @Override
            protected void onSuccess(LogoutResponse object) {
                // The local session is cleared only after the request succeeds. On error the login
                // data and user stay as they were.
                getDataManager().getAppData().setLoginData(null);
                getDataManager().getAppData().setUser(null);
                getDataManager().saveData();
                // The callback fires after saveData, so listeners already see the cleared state.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onError(String errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }
        };
        runAsyncTask(logoutRequestAsyncTask);
    }
}
