/*
 * Launch screen that leaves the choice of destination to its presenter. When sent home, it opens
 * CourseListActivity and closes itself once that screen returns.
 */
package com.nortario.android.gui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.nortario.android.R;
import com.nortario.android.data.DataManager;
import com.nortario.android.presenter.PresenterBase;
import com.nortario.android.presenter.StartingPagePresenter;
import com.nortario.android.presenter.impl.StartingPagePresenterImpl;
import com.nortario.android.viewmodel.StartingPageView;

public class StartingPageActivity extends ActivityBase implements StartingPageView {

    StartingPagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_starting_page;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
    }

    @Override
    protected PresenterBase getPresenter() {
        return null;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null)
            presenter = new StartingPagePresenterImpl((DataManager) getApplicationContext(), this);
    }

    @Override
    public void navigateToLogin() {
    }

    @Override
    public void navigateToHome() {
        Intent intent = new Intent(this, CourseListActivity.class);
        // Started for a result so that onActivityResult runs when the course list finishes.
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Closes on any returning result, whatever the request or result code, so backing out of
        // the course list does not land on this screen.
        finish();
    }


}
