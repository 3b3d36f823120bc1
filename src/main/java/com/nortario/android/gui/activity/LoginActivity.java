/*
 * Login screen that reads a username and password and hands them, together with forgot-password
 * and register taps, to a LoginPresenter. The presenter answers through the navigate methods. A
 * successful login or a completed registration ends this screen, returning to whatever started it.
 */
package com.nortario.android.gui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.nortario.android.R;
import com.nortario.android.data.DataManager;
import com.nortario.android.presenter.LoginPresenter;
import com.nortario.android.presenter.PresenterBase;
import com.nortario.android.presenter.impl.LoginPresenterImpl;
import com.nortario.android.viewmodel.LoginView;

public class LoginActivity extends ActivityBase implements LoginView {

    /**
     * Request code for RegisterActivity; onActivityResult matches it so that only that screen's
     * result can close the login screen.
     */
    public static final int REQUEST_REGISTER = 1030;
    View backButton;
    View loginInButton;
    View forgetPwButton;
    View registerButton;

    AutoCompleteTextView usernameText;
    AutoCompleteTextView passwordText;

    LoginPresenter presenter;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_login;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        backButton = findViewById(R.id.imageView_back);
        loginInButton = findViewById(R.id.textView_login_button);
        forgetPwButton = findViewById(R.id.textView_forget_password);
        registerButton = findViewById(R.id.textView_register);

        usernameText = (AutoCompleteTextView) findViewById(R.id.editText_username);
        passwordText = (AutoCompleteTextView) findViewById(R.id.editText_password);

        // The presenter is created before the listeners, which call it on each tap.
        resumePresenter();
        setListeners();
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThisView();
            }
        });

        loginInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw field text, empty strings included, and leaves checking the
                // values to the presenter.
                presenter.login(usernameText.getText().toString(),passwordText.getText().toString());
            }
        });

        forgetPwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnForgetPassword();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnRegister();
            }
        });
    }

    @Override
    protected PresenterBase getPresenter() {
        return null;
    }

    @Override
    protected void resumePresenter() {
        // Builds the presenter once, from the application context cast to DataManager.
        if (presenter == null)
            presenter = new LoginPresenterImpl((DataManager) getApplicationContext(), this);
    }

    @Override
    public void navigateToHome() {
        finishThisView();
    }

    @Override
    public void navigateToForgetPassword() {
        // Opens the password-recovery page in an external browser; the address carries a
        // URL-encoded address as its service parameter.
        String url =
                "http://passport.example/getpassword.do?appId=YOUR_APP_ID&service=http%3A%2F%2Fwww.courses.example%2Flogin%3Ffrom%3Dhttp%3A%2F%2Fwww.courses.example";
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    public void navigateToRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // RegisterActivity sets RESULT_OK when registration completes and RESULT_CANCELED on back,
        // which onActivityResult tells apart.
        startActivityForResult(intent,REQUEST_REGISTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only a completed registration closes this screen too; a cancelled one leaves the user
        // here to log in.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK){
            finishThisView();
        }
    }
}
