/*
 * Profile screen actions: opening the website and logging out, plus the PresenterBase lifecycle.
 */
package com.nortario.android.presenter;

public interface ProfilePresenter extends PresenterBase {
    void clickOnWebsite();
    void logout();
}
