/*
 * Registration screen: a phone number gets an SMS verification code through the presenter, and
 * then phone, username, password and code are sent together to register. The presenter reports
 * back through registerComplete or navigateBack. Each sets RESULT_OK or RESULT_CANCELED before
 * closing, and LoginActivity checks that result.
 */
package com.nortario.android.gui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.nortario.android.R;
import com.nortario.android.data.DataManager;
import com.nortario.android.presenter.PresenterBase;
import com.nortario.android.presenter.RegisterPresenter;
import com.nortario.android.presenter.impl.RegisterPresenterImpl;
import com.nortario.android.viewmodel.RegisterView;

public class RegisterActivity extends ActivityBase implements RegisterView{

    View sendVerButton;
    View registerButton;
    View backButton;

    AutoCompleteTextView phoneNumberText;
    AutoCompleteTextView smsVerText;
    AutoCompleteTextView userNameText;
    AutoCompleteTextView passwordText;

    RegisterPresenter presenter;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_register;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        sendVerButton = findViewById(R.id.textView_send_sms_button);
        registerButton = findViewById(R.id.textView_register_button);

        phoneNumberText = (AutoCompleteTextView) findViewById(R.id.editText_phone_number);
        smsVerText = (AutoCompleteTextView) findViewById(R.id.editText_verfication);
        userNameText = (AutoCompleteTextView) findViewById(R.id.editText_username);
        passwordText = (AutoCompleteTextView) findViewById(R.id.editText_password);

        backButton = findViewById(R.id.imageView_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThisView();
            }
        });

        setListeners();
    }

    void setListeners(){
        sendVerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendVerification(phoneNumberText.getText().toString());
                // The send button is disabled at once so that repeated taps cannot request several
                // codes during the countdown.
                sendVerButton.setEnabled(false);

                // Ten-second countdown with one-second ticks. Each tick lowers time by one and
                // shows it on the button, which must be a TextView for the cast below to work.
                CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {

                    int time = 10;

                    TextView textView = (TextView) sendVerButton;

                    public void onTick(long millisUntilFinished) {
                        time--;
                        textView.setText("" + time);
                    }

                    // Restores the label and re-enables the button so that a new code can be
                    // requested.
                    public void onFinish() {
                        textView.setText(R.string.text_send_sms);
                        textView.setEnabled(true);
                    }
                };
                countDownTimer.start();

            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument order is phone, username, password, then verification code.
                presenter.register(phoneNumberText.getText().toString(),
                        userNameText.getText().toString(),
                        passwordText.getText().toString(),
                        smsVerText.getText().toString());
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
            presenter = new RegisterPresenterImpl((DataManager) getApplicationContext(),this);
    }

    @Override
    public void navigateBack() {
        // A cancelled result tells LoginActivity to stay open.
        this.setResult(RESULT_CANCELED);
        finishThisView();
    }

    @Override
    public void registerComplete() {
        this.setResult(RESULT_OK);
        finishThisView();
    }
}
