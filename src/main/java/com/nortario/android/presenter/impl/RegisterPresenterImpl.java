/*
 * Drives the registration screen: it asks for SMS verification codes for a phone number and
 * submits the registration form, showing errors as toasts. Both interactors are created and
 * registered with the base presenter in the constructor. A boolean flag lets only one registration
 * request run at a time; it is set before the call and cleared in both the success and error
 * callbacks. On success the view is told registration is complete, and the returned token is not
 * used here.
 */
package com.nortario.android.presenter.impl;

import com.nortario.android.data.DataManager;
import com.nortario.android.interactor.RegisterInteractor;
import com.nortario.android.interactor.SMSVerInteractor;
import com.nortario.android.interactor.callback.LoginCallback;
import com.nortario.android.interactor.callback.SuccessCallback;
import com.nortario.android.interactor.impl.RegistrationInteractorImpl;
import com.nortario.android.interactor.impl.SMSVerInteractorImpl;
import com.nortario.android.model.RegistrationFields;
import com.nortario.android.model.Token;
import com.nortario.android.presenter.RegisterPresenter;
import com.nortario.android.viewmodel.RegisterView;

public class RegisterPresenterImpl extends PresenterImplBase implements RegisterPresenter {
    RegisterInteractor interactor;
    RegisterView view;
    SMSVerInteractor smsVerInteractor;
    /**
     * True from the moment register starts a request until either of its callbacks runs; it blocks
     * duplicate submissions.
     */
    boolean isLoading = false;
    public RegisterPresenterImpl(DataManager dataManager, RegisterView view) {
        this.view = view;
        setDataManager(dataManager);
        this.interactor = new RegistrationInteractorImpl(dataManager);
        registerInteractor(this.interactor);
        this.smsVerInteractor = new SMSVerInteractorImpl(dataManager);
        registerInteractor(this.smsVerInteractor);
    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void clickOnLogin() {
        view.navigateBack();
    }

    @Override
    public void sendVerification(String phoneNum) {
        // A successful send needs no view change, so onSuccess is empty and only failures reach
        // the user.
        smsVerInteractor.sendVerification(phoneNum, new SuccessCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String message) {
                view.showToastMessage(message);
            }
        });
    }

    @Override
    public void register(String phone, String username, String password, String verification) {
        // Example: two quick taps, where the first sets the flag and starts the request, and the
        // second sees true and returns without sending anything.
        if (!isLoading) {
            isLoading = true;
            RegistrationFields registrationFields = new RegistrationFields();
            // The phone number is stored in the form's name field.
            registrationFields.setName(phone);
            registrationFields.setUserName(username);
            registrationFields.setPassword(password);
            registrationFields.setPhoneCode(verification);

            interactor.register(registrationFields, new LoginCallback() {
                @Override
                public void onSuccess(Token token) {
                    view.registerComplete();
                    isLoading = false;
                }

                @Override
                public void onError(String message) {
                    view.showToastMessage(message);
                    isLoading = false;
                }
            });
        }
    }
}
