/*
 * Asks for a verification message to be sent to a phone number. sendVerification runs a
 * MessageOperator request in a background task that the base class tracks for cancellation.
 * Success is reported to the callback without data, and failure with the error message. No app
 * data is touched.
 */
package com.nortario.android.interactor.impl;

import com.nortario.android.data.DataManager;
import com.nortario.android.interactor.SMSVerInteractor;
import com.nortario.android.interactor.callback.SuccessCallback;
import com.nortario.android.internet.MessageOperator;
import com.nortario.android.internet.RequestFailException;
import com.nortario.android.model.PhoneVeriationResponse;
import com.nortario.android.tools.RequestAsyncTask;

public class SMSVerInteractorImpl extends InteractorImplBase implements SMSVerInteractor {

    public SMSVerInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void sendVerification(final String phoneNumber, final SuccessCallback callback) {
        RequestAsyncTask<PhoneVeriationResponse> verificationRequestAsyncTask = new RequestAsyncTask<PhoneVeriationResponse>() {
            @Override
            protected PhoneVeriationResponse doRequest() throws RequestFailException {
                // The phone number is passed to MessageOperator as given.
                MessageOperator messageOperator = new MessageOperator(phoneNumber);
                return messageOperator.doRequest();
            }

            @Override
            protected void onSuccess(PhoneVeriationResponse object) {
                // The PhoneVeriationResponse is not read; the callback only learns that the
                // request succeeded.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onError(String errorMessage) {
                // A null callback means errors are silently dropped.
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }
        };
        runAsyncTask(verificationRequestAsyncTask);
    }
}
