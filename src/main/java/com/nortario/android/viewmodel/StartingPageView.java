package com.nortario.android.viewmodel;

/**
 * The start page: it moves on to the course list.
 */
public interface StartingPageView extends ViewModelBase {
    void navigateToLogin();
    void navigateToHome();
}
