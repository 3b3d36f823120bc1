/*
 * Login screen with its three navigation targets.
 */
package com.nortario.android.viewmodel;

/**
 * The login screen.
 */
public interface LoginView extends ViewModelBase {
    void navigateToHome();
    void navigateToForgetPassword();
    void navigateToRegister();
}
