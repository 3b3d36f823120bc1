/*
 * Logs a user in. The code builds an Auth from the user name and password and sends it through
 * LoginOperator in a background task. On success the returned token is wrapped in a new LoginData,
 * stored in the app data and saved through the DataManager before the caller's callback is told.
 * On error only the message is passed on.
 */
package com.nortario.android.interactor.impl;

import com.nortario.android.data.DataManager;
import com.nortario.android.data.LoginData;
import com.nortario.android.interactor.LoginInteractor;
import com.nortario.android.interactor.callback.LoginCallback;
import com.nortario.android.internet.LoginOperator;
import com.nortario.android.internet.RequestFailException;
import com.nortario.android.model.Auth;
import com.nortario.android.model.Token;
import com.nortario.android.tools.RequestAsyncTask;

public class LoginInteractorImpl extends InteractorImplBase implements LoginInteractor {

    public LoginInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void login(final String userName, final String passWord, final LoginCallback callback) {
        RequestAsyncTask<Token> tokenRequestAsyncTask = new RequestAsyncTask<Token>() {
            @Override
            protected Token doRequest() throws RequestFailException {
                // The Auth is built inside doRequest from the captured name and password.
                Auth auth = new Auth();
                auth.setUserName(userName);
                auth.setPassword(passWord);
                LoginOperator loginOperator = new LoginOperator(auth);
                return loginOperator.doRequest();
            }

            @Override
            protected void onSuccess(Token object) {
                // Storing first means the token is already saved when callback.onSuccess runs; the
                // new LoginData replaces any earlier one.
                LoginData data = new LoginData();
                data.setToken(object);
                getDataManager().getAppData().setLoginData(data);
                getDataManager().saveData();
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            protected void onError(String errorMessage) {
                // A failed login leaves the stored login data unchanged.
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }
        };
        runAsyncTask(tokenRequestAsyncTask);
    }
}
