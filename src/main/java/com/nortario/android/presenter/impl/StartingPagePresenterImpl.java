/*
 * Splash screen logic: the constructor loads persisted app data, drops any stored user when the
 * session is not logged in and saves that change, then starts a one-second countdown that sends
 * the view to the home screen.
 */
package com.nortario.android.presenter.impl;

import android.os.CountDownTimer;

import com.nortario.android.data.DataManager;
import com.nortario.android.presenter.StartingPagePresenter;
import com.nortario.android.viewmodel.StartingPageView;

public class StartingPagePresenterImpl extends PresenterImplBase implements StartingPagePresenter {

    private StartingPageView startingPageView;

    public StartingPagePresenterImpl(DataManager dataManager, StartingPageView startingPageView) {
        setDataManager(dataManager);
        this.startingPageView = startingPageView;

        dataManager.loadData();
        if (!dataManager.getAppData().isLoggedIn()) {
            dataManager.getAppData().setUser(null);
            dataManager.saveData();
        }

        // Total time and tick interval are both 1000 ms, so onFinish runs once after about one
        // second and onTick has nothing to do.
        CountDownTimer timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                startingPageView.navigateToHome();
            }
        };
        timer.start();
    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void clearData() {

    }
}
