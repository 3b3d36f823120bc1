package com.nortario.android;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortario.android.gui.activity.CourseListActivity;
import com.nortario.android.gui.activity.LoginActivity;
import com.nortario.android.gui.activity.StartingPageActivity;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way a person would, who has granted READ_PHONE_STATE: starts screens from the
 * intents the app sends, and lets the main looper run while background work finishes.
 */
public class AppTestSupport {

    /**
     * Each test starts the app anew, and Picasso takes its singleton only once per JVM.
     */
    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void forgetPicasso() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Starts the activity the given one asked for last, and returns it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + ", got " + intent,
                intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Starts the app at its start page and follows it to the course list, loaded.
     */
    public static CourseListActivity startApp() {
        StartingPageActivity start = Robolectric.buildActivity(StartingPageActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        CourseListActivity list = startNext(start, CourseListActivity.class);
        waitFor(() -> ShadowToast.getLatestToast() != null
                || ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.recyclerView)).getChildCount() > 0);
        return list;
    }

    /**
     * Logs in through the login screen, opened from the given activity's avatar or menu.
     */
    public static void logIn(Activity from, String userName, String password) {
        LoginActivity login = startNext(from, LoginActivity.class);
        ((TextView) login.findViewById(R.id.editText_username)).setText(userName);
        ((TextView) login.findViewById(R.id.editText_password)).setText(password);
        login.findViewById(R.id.textView_login_button).performClick();
        waitFor(login::isFinishing);
    }

    /**
     * The visible view that shows exactly this text, or null.
     */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * What a view shows, one line per visible text or image.
     */
    public static String describe(View view) {
        StringBuilder sb = new StringBuilder();
        describe(view, sb);
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView) {
            android.graphics.drawable.Drawable image = ((ImageView) view).getDrawable();
            sb.append("  [image").append(image == null ? "" : " " + image.getClass().getSimpleName()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
