package com.nortario.android.viewmodel;

/**
 * What every screen offers its presenter.
 */
public interface ViewModelBase {
    void showProgress();
    void hideProgress();
    void showAlertMessage(String title, String message);
    void showToastMessage(String message);
    void finishThisView();
    void refreshComplete();
}
