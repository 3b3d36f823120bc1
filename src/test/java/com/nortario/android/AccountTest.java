/*
 * End-to-end account flows run against a local server started before each test. The flows are
 * login from the list and from course detail, failed login, registration with an SMS code and its
 * countdown, profile and logout, and restoring a saved session. Assertions read both the in-memory
 * app data and the text stored in shared preferences. That stored text is written after the UI
 * step completes, so the tests poll it with waitFor rather than reading it at once.
 */
package com.nortario.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.nortario.android.data.LoginData;
import com.nortario.android.gui.activity.CourseDetailActivity;
import com.nortario.android.gui.activity.CourseListActivity;
import com.nortario.android.gui.activity.LoginActivity;
import com.nortario.android.gui.activity.ProfileActivity;
import com.nortario.android.gui.activity.RegisterActivity;
import com.nortario.android.gui.activity.StartingPageActivity;
import com.nortario.android.model.Token;
import com.nortario.android.model.User;
import com.nortario.android.util.GsonUtil;
import com.nortario.android.util.ZCoolApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    ZCoolApplication app;
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = (ZCoolApplication) RuntimeEnvironment.getApplication();
    }

    String saved() {
        // Raw persisted app data. An empty string means nothing has been saved yet.
        return app.getSharedPreferences(ZCoolApplication.SHARED_PREFERENCE_NAME, 0).getString("appData", "");
    }

    LoginActivity loginScreen(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.editText_username)).setText(userName);
        ((TextView) login.findViewById(R.id.editText_password)).setText(password);
        // Submits the form at once, so callers only need to wait for its effects.
        login.findViewById(R.id.textView_login_button).performClick();
        return login;
    }

    @Test
    public void loginFromAvatarStoresEncryptedTokenAndShowsFace() {
        CourseListActivity list = startApp();
        list.findViewById(R.id.imageView_toolbar_avatar).performClick();
        logIn(list, "alice", "alice123");

        assertEquals("u1", app.getAppData().getLoginData().getToken().getUserId());
        assertEquals("alice", app.getAppData().getUser().getLoginName());
        waitFor(() -> saved().contains("tokenString"));
        // The token is stored in its encrypted string form, never as readable fields such as the
        // expiry time.
        assertFalse(saved().contains("expireTime"));
        // Resuming the list screen makes it load the user's face image into the toolbar avatar.
        getInstrumentation().callActivityOnResume(list);
        waitFor(() -> describe(list.findViewById(R.id.imageView_toolbar_avatar)).contains("PicassoDrawable"));
    }

    @Test
    public void failedLoginShowsServerMessageAndStays() {
        LoginActivity login = loginScreen("alice", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // Empty fields must be rejected locally with their own message, which is the second toast
        // shown.
        loginScreen("", "");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Enter your user name and password", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getAppData().isLoggedIn());
    }

    @Test
    public void loginLinksOpenForgottenPasswordPageAndRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textView_forget_password).performClick();
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The forgotten password link opens the browser rather than an app screen.
        assertTrue(browser.getDataString().startsWith("http://passport.example/getpassword.do"));
        login.findViewById(R.id.textView_register).performClick();
        startNext(login, RegisterActivity.class);
    }

    @Test
    public void registerWithSmsCodeLogsInAndClosesRegisterAndLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textView_register).performClick();
        // The register intent is kept so its result can be fed back to the login screen later.
        Intent intent = shadowOf(login).peekNextStartedActivity();
        RegisterActivity register = startNext(login, RegisterActivity.class);
        TextView send = register.findViewById(R.id.textView_send_sms_button);
        ((TextView) register.findViewById(R.id.editText_phone_number)).setText("13900000009");
        send.performClick();
        shadowOf(getMainLooper()).idle();
        // Right after sending, the button counts down from 9 and is disabled.
        assertEquals("9", send.getText().toString());
        assertFalse(send.isEnabled());
        // One second later it shows 8.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("8", send.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds end the countdown, restoring the original label and enabling the
        // button.
        assertEquals(register.getString(R.string.text_send_sms), send.getText().toString());
        assertTrue(send.isEnabled());

        // The server keeps the code it issued for the number, and the test types that code in.
        waitFor(() -> server.smsCodeFor("13900000009") != null);
        ((TextView) register.findViewById(R.id.editText_verfication)).setText(server.smsCodeFor("13900000009"));
        ((TextView) register.findViewById(R.id.editText_username)).setText("carol");
        ((TextView) register.findViewById(R.id.editText_password)).setText("carol123");
        register.findViewById(R.id.textView_register_button).performClick();
        waitFor(register::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(app.getAppData().isLoggedIn());
        waitFor(() -> saved().contains("tokenString"));
        // A successful registration result must also close the login screen.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithWrongCodeShowsServerMessage() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.editText_phone_number)).setText("13900000010");
        ((TextView) register.findViewById(R.id.editText_verfication)).setText("0000");
        ((TextView) register.findViewById(R.id.editText_username)).setText("dave");
        ((TextView) register.findViewById(R.id.editText_password)).setText("dave123");
        register.findViewById(R.id.textView_register_button).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A wrong SMS code shows the server's message, and the screen stays open.
        assertEquals("Wrong SMS code", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void profileShowsUserOpensWebsiteAndLogsOut() {
        CourseListActivity list = startApp();
        list.findViewById(R.id.imageView_toolbar_avatar).performClick();
        logIn(list, "bob", "bob123");
        list.findViewById(R.id.imageView_toolbar_avatar).performClick();
        ProfileActivity profile = startNext(list, ProfileActivity.class);
        // The balance is shown with two decimals, and a user without an email gets the not-set
        // text under the login name.
        waitFor(() -> describe(profile.getWindow().getDecorView()).contains("Balance: 0.00"));
        String shown = describe(profile.getWindow().getDecorView());
        assertTrue(shown, shown.contains("bob\n  " + profile.getString(R.string.text_email_not_set)));

        profile.findViewById(R.id.textView_web_button).performClick();
        assertEquals("http://www.courses.example", shadowOf(profile).getNextStartedActivity().getDataString());

        profile.findViewById(R.id.imageView_logout_button).performClick();
        waitFor(profile::isFinishing);
        // Logout clears the login data and the user in memory, then drops the token from storage.
        assertNull(app.getAppData().getLoginData());
        assertNull(app.getAppData().getUser());
        waitFor(() -> !saved().contains("tokenString"));
    }

    @Test
    public void guestProfileCloses() {
        // Without a login, the profile screen closes itself at once.
        assertTrue(Robolectric.buildActivity(ProfileActivity.class).setup().get().isFinishing());
    }

    @Test
    public void detailAvatarShowsFaceAndOpensProfileOrLogin() {
        CourseListActivity list = startApp();
        ((android.view.View) findText(list.findViewById(R.id.recyclerView), "Color Theory").getParent().getParent()).performClick();
        CourseDetailActivity guestDetail = startNext(list, CourseDetailActivity.class);
        guestDetail.findViewById(R.id.imageView_toolbar_avatar).performClick();
        logIn(guestDetail, "alice", "alice123");

        // A detail screen built after login must pick up the session and show the face right away.
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class).setup().get();
        waitFor(() -> describe(detail.findViewById(R.id.imageView_toolbar_avatar)).contains("PicassoDrawable"));
        detail.findViewById(R.id.imageView_toolbar_avatar).performClick();
        startNext(detail, ProfileActivity.class);
    }

    @Test
    public void savedSessionLastsUntilTokenExpires() {
        loginScreen("alice", "alice123");
        waitFor(() -> saved().contains("tokenString"));
        app.getAppData().setLoginData(null);
        // Clearing memory and reloading proves the session comes back from storage alone.
        app.loadData();
        assertEquals("u1", app.getAppData().getLoginData().getToken().getUserId());
        assertTrue(app.getAppData().isLoggedIn());
        // Neither the token nor the login name may appear in the log.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("tokenString") || log.msg.contains("loginName")));

        LoginData expired = new LoginData();
        // An expiry of 1 millisecond after the epoch is long past, so isExpired returns true.
        expired.setToken(GsonUtil.getGsonObject().fromJson("{\"userId\":\"u1\",\"expireTime\":1}", Token.class));
        app.getAppData().setLoginData(expired);
        app.getAppData().setUser(GsonUtil.getGsonObject().fromJson("{\"loginName\":\"alice\"}", User.class));
        String unexpired = saved();
        app.saveData();
        // The save is confirmed by the stored text changing, not by reading it right after the
        // call.
        waitFor(() -> !saved().equals(unexpired));
        // Opening the start page must discard the expired session and the user, and then remove
        // the user from storage.
        Robolectric.buildActivity(StartingPageActivity.class).setup();
        assertFalse(app.getAppData().isLoggedIn());
        assertNull(app.getAppData().getUser());
        waitFor(() -> !saved().contains("alice"));

        app.clearData();
        // Clearing data leaves an empty JSON object, not an empty string.
        assertEquals("{}", saved());
    }
}
