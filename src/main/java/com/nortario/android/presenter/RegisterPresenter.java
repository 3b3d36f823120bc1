package com.nortario.android.presenter;

/**
 * register receives the password twice, as password and password2.
 */
public interface RegisterPresenter extends PresenterBase {
    void sendVerification(String phoneNo);
    void clickOnLogin();
    void register(String phoneNo, String verification, String password, String password2);
}
