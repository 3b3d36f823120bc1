/*
 * Profile screen that shows the signed-in user's name, email and balance once the presenter
 * supplies them through setUser. It forwards website and logout taps to a ProfilePresenter, while
 * the close button simply ends the screen.
 */
package com.nortario.android.gui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortario.android.R;
import com.nortario.android.data.DataManager;
import com.nortario.android.model.User;
import com.nortario.android.presenter.PresenterBase;
import com.nortario.android.presenter.ProfilePresenter;
import com.nortario.android.presenter.impl.ProfilePresenterImpl;
import com.nortario.android.viewmodel.ProfileView;

public class ProfileActivity extends ActivityBase implements ProfileView {

    TextView nameText;
    TextView emailText;
    TextView balanceText;
    View websiteButton;
    View closeButton;
    View logoutButton;

    ProfilePresenter presenter;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_profile;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        nameText = (TextView) findViewById(R.id.textView_name);
        emailText = (TextView) findViewById(R.id.textView_email);
        balanceText = (TextView) findViewById(R.id.textView_balance);
        websiteButton = findViewById(R.id.textView_web_button);
        closeButton = findViewById(R.id.imageView_back);
        logoutButton = findViewById(R.id.imageView_logout_button);

        // The fields start blank until the presenter calls setUser.
        nameText.setText("");
        emailText.setText("");
        balanceText.setText("");

        // Created before the listeners that call it.
        resumePresenter();

        websiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnWebsite();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThisView();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.logout();
            }
        });

    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null)
            presenter = new ProfilePresenterImpl((DataManager) getApplicationContext(), this);
    }

    @Override
    public void setUser(User user) {
        nameText.setText(user.getLoginName());
        emailText.setText(user.getEmail());
        // text_balance is used as a format string, with the balance as its one argument.
        balanceText.setText(String.format(getString(R.string.text_balance),user.getBalance()));

        // An email that is null or empty is replaced by a not-set message, overriding the text set
        // two lines above.
        if (user.getEmail() == null || user.getEmail().length() == 0){
            emailText.setText(R.string.text_email_not_set);
        }
    }

    @Override
    public void navigateToWebsite() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.courses.example"));
        startActivity(browserIntent);
    }
}
