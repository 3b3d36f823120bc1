/*
 * Registers a new account in the background through RegisterOperator. A successful registration is
 * handled like a login. The returned token becomes the new LoginData in the app data and is saved
 * before the LoginCallback receives it. Errors only forward the message to the callback.
 */
package com.nortario.android.interactor.impl;

import com.nortario.android.data.DataManager;
import com.nortario.android.data.LoginData;
import com.nortario.android.interactor.RegisterInteractor;
import com.nortario.android.interactor.callback.LoginCallback;
import com.nortario.android.internet.RegisterOperator;
import com.nortario.android.internet.RequestFailException;
import com.nortario.android.model.RegistrationFields;
import com.nortario.android.model.Token;
import com.nortario.android.tools.RequestAsyncTask;

public class RegistrationInteractorImpl extends InteractorImplBase implements RegisterInteractor {

    public RegistrationInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void register(final RegistrationFields registrationFields, final LoginCallback callback) {
        RequestAsyncTask<Token> tokenRequestAsyncTask = new RequestAsyncTask<Token>() {
            @Override
            protected Token doRequest() throws RequestFailException {
                // RegisterOperator receives the fields object exactly as the caller passed it.
                RegisterOperator registerOperator = new RegisterOperator(registrationFields);
                return registerOperator.doRequest();
            }

            @Override
            protected void onSuccess(Token object) {
                // The new account's token replaces any stored LoginData and is persisted before
                // callback.onSuccess, matching the login path.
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
                // On error nothing is stored, and any previous login data is kept.
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }
        };
        runAsyncTask(tokenRequestAsyncTask);
    }
}
