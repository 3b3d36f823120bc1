/*
 * Login screen actions: submitting credentials and moving to the password-reset or register
 * screens.
 */
package com.nortario.android.presenter;

public interface LoginPresenter extends  PresenterBase {
    void login(String userName, String password);
    void clickOnForgetPassword();
    void clickOnRegister();
}
