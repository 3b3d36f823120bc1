package com.nortario.android.presenter;

/**
 * register receives the phone number, the user name, the password and the SMS code.
 */
public interface RegisterPresenter extends PresenterBase {
    void sendVerification(String phoneNo);
    void clickOnLogin();
    void register(String phoneNo, String userName, String password, String verification);
}
