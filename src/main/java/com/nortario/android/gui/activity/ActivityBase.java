/*
 * Abstract activity acting as the view of a presenter, with getPresenter,
 * getMyContentViewResourceId, resumePresenter and initializeView supplied by subclasses. onCreate
 * asks for phone-state permission to register crash reporting, locks portrait, records the screen
 * size, sets the layout, wires an optional toolbar and swipe-refresh layout, makes the status bar
 * transparent and finally calls initializeView. Lifecycle hooks drive the presenter: resume
 * refreshes views, stop saves data and cancels tasks, destroy cancels tasks, and back clears data.
 * Permission requests store their listener under a random request code so
 * onRequestPermissionsResult can route the answer back.
 */
package com.nortario.android.gui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.nortario.android.R;
import com.nortario.android.presenter.PresenterBase;
import com.nortario.android.viewmodel.ViewModelBase;
import com.pgyersdk.crash.PgyCrashManager;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Random;

/**
 * Base class for all activities.
 *
 * Acts as the view of a presenter-based design.
 */
public abstract class ActivityBase extends AppCompatActivity implements ViewModelBase {
    /**
     * Stays null when the layout has no refreshLayout view; every use checks for that.
     */
    protected CustomSwipeRefreshLayout customSwipeRefreshLayout;
    /**
     * showProgress and hideProgress do nothing while this is null.
     */
    View progressOverlay;
    Toolbar toolbar;
    /**
     * Screen size in pixels, filled in onCreate; zero before then.
     */
    int measuredWidth = 0;
    int measuredHeight = 0;

    /**
     * Maps a request code from requestPermission to the listener waiting on it.
     */
    HashMap<Integer, OnPermissionRequestedListener> permissionRequestedListenerHashMap;

    /**
     * Gets the presenter object of this activity.
     */
    protected abstract PresenterBase getPresenter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before requestPermission below, which may store a listener in it.
        permissionRequestedListenerHashMap = new HashMap<>();

        // Crash reporting registers only once READ_PHONE_STATE is granted: at once if already
        // granted, otherwise after the user answers. A denial is ignored.
        requestPermission(Manifest.permission.READ_PHONE_STATE, new OnPermissionRequestedListener() {
            @Override
            public void onSuccess() {
                PgyCrashManager.register(ActivityBase.this);
            }

            @Override
            public void onFailed() {

            }
        });

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowManager w = getWindowManager();

        // API 13 added Display.getSize; older versions fall back to getWidth and getHeight. Both
        // give the default display size in pixels.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            w.getDefaultDisplay().getSize(size);
            measuredWidth = size.x;
            measuredHeight = size.y;
        }
        else {
            Display d = w.getDefaultDisplay();
            measuredWidth = d.getWidth();
            measuredHeight = d.getHeight();
        }

        // -1 means no layout is set here; the toolbar and refresh lookups below then find nothing,
        // since they run before initializeView.
        if (getMyContentViewResourceId() != -1) setContentView(getMyContentViewResourceId());

        setupToolBar();
        // Looked up after setContentView so the layout's refreshLayout view, if any, is found.
        customSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.refreshLayout);

        if (customSwipeRefreshLayout != null) {
            customSwipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh asks the presenter to refresh; hideProgress or
                    // refreshComplete later stops the spinner.
                    if (getPresenter() != null) getPresenter().refreshViews();
                }
            });
        }

        setStatusBarTransparent();
        // Called last, so subclasses find the content view, toolbar and screen size already set.
        initializeView(savedInstanceState);

    }

    @Override
    public void setTitle(CharSequence title) {
        // Without a toolbar the platform title is used; with one, the text goes to its child view
        // with id title, which that layout must contain.
        if (toolbar == null) {
            super.setTitle(title);
        } else {
            TextView textView = (TextView) toolbar.findViewById(R.id.title);
            textView.setText(title);
        }
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an identifier of 0 means
        // not found, and 0 is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setStatusBarTransparent() {
        // From API 16 content is laid out under a translucent status bar; from API 21 the bar
        // colour is also made transparent.
        if (Build.VERSION.SDK_INT >= 16) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if(Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    public abstract int getMyContentViewResourceId();
    protected abstract void resumePresenter();
    public abstract void initializeView(Bundle savedInstanceState);

    public int getWindowHeight() {
        return measuredHeight;
    }

    public int getWindowWidth() {
        return measuredWidth;
    }

    /**
     * Installs the toolbar as the action bar with the built-in title and up arrow off and custom
     * views on; zero insets let custom content reach the edges.
     */
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    protected void setupToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Runs only when the layout has a toolbar view; its optional back image calls
        // onBackPressed, so it clears presenter data just like the back key.
        if (toolbar != null) {
            Log.d("Toolbar", "Setting toolbar_layout...");
            toolbar.setTitle("");

            View backButton = toolbar.findViewById(R.id.imageView_toolbar_back);
            if (backButton != null) {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }

            setToolbar(toolbar);
        }
    }

    @Override
    public void showProgress() {
        if (progressOverlay != null) {
            progressOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressOverlay != null) {
            progressOverlay.setVisibility(View.GONE);
        }

        // Also ends any swipe refresh, so one call clears both indicators.
        if (customSwipeRefreshLayout != null) {
            customSwipeRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subclass resumes its presenter before views are refreshed through it.
        resumePresenter();

        if (getPresenter() != null) {
            getPresenter().refreshViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {

        // Data is saved, then tasks cancelled, before super.onStop each time the activity stops.
        if (getPresenter() != null) {
            getPresenter().saveData();
            getPresenter().cancelBackgroundTasks();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {

        if (getPresenter() != null) {
            // Tasks are cancelled again before teardown, in case any remain.
            getPresenter().cancelBackgroundTasks();
        }
        super.onDestroy();
    }

    @Override
    public void showAlertMessage(String title, String message) {
        // Alerts are shown as a short toast "title: message", not as a dialog.
        showToastMessage(title + ": " + message);
    }

    @Override
    public void showToastMessage(String message) {
        Log.d("Toast", message);
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToastMessage(int code, String title, String message) {
        // For example code 404, title Load and message Timeout give "Error 404, Load: Timeout".
        showToastMessage(String.format("Error %d, %s: %s", code, title, message));
    }

    public float dp2px(float dp) {
        // Multiplies by display density: 10 dp at density 2.0 gives 20 px; px2dp divides and is
        // the inverse.
        float scale = this.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    public float px2dp(float px) {
        float scale = this.getResources().getDisplayMetrics().density;
        return px / scale;
    }

    @Override
    public void finishThisView() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back clears the presenter's data before the activity goes back.
        if (getPresenter() != null) {
            getPresenter().clearData();
        }

        super.onBackPressed();
    }

    public static void setMargins (View v, int l, int t, int r, int b) {
        // Does nothing when the layout params carry no margins.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public void setBackButton() {
        // Only for screens without the custom toolbar, since setToolbar turns the up arrow off;
        // the action bar may still be null, hence the check.
        if (toolbar == null) {
            ActionBar actionBar = getSupportActionBar();
            Log.d("ActionBar", actionBar == null ? "null" : "good");
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }


    public void hideKeyboard() {
        // Only act when a view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard no matter how it was shown.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        // Only act when a view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button acts like back, so it also clears presenter data; other
        // items return false so they can be handled elsewhere.
        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();
                return true;

            default:
                return false;
        }

    }

    @Override
    public void refreshComplete() {
        Log.d("Refreshing", "Complete");
        if (customSwipeRefreshLayout != null) {
            customSwipeRefreshLayout.refreshComplete();
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Skips repeating the maker when the model already starts with it: maker "Foo" with model
        // "Foo 9" gives "Foo 9", with model "9" gives "Foo 9". The prefix test is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public void hideStatusBar() {
        // Sets only the fullscreen flag, which replaces the layout flags set by
        // setStatusBarTransparent.
        int UI_OPTIONS = View.SYSTEM_UI_FLAG_FULLSCREEN;
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(UI_OPTIONS);
    }

    /**
     * The listener may be null. When the permission is already granted, onSuccess runs at once and
     * nothing is stored; otherwise the listener waits in the map until the result arrives.
     */
    public void requestPermission(final String permission, OnPermissionRequestedListener onPermissionRequestedListener) {
        Log.d("Permission", "Check permission");
        // Check whether permission has been granted. If granted, then return immediate;
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            if (onPermissionRequestedListener != null) {
                onPermissionRequestedListener.onSuccess();
            }
            return;
        }

        Log.d("Permission", "Ask for permission");
        // A random code from 0 to 254 keys the listener and is sent with the request so the result
        // can find it.
        final int requestCode = new Random().nextInt(255);
        permissionRequestedListenerHashMap.put(requestCode, onPermissionRequestedListener);


        // If not granted, then ask user for permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                permission)) {

            // Show an explanation to the user first; the permission is
            // requested once the user confirms the dialog.

            new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.ask_permission))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        // Only the OK button sends the request; if the dialog is dismissed another
                        // way, no result arrives for this code.
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(ActivityBase.this,
                                    new String[]{permission},
                                    requestCode);
                        }
                    })
                    .show();


        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null only if a result arrives before onCreate created the map.
        if (permissionRequestedListenerHashMap != null) {
            OnPermissionRequestedListener onPermissionRequestedListener = permissionRequestedListenerHashMap.get(requestCode);
            if (onPermissionRequestedListener != null) {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionRequestedListener.onSuccess();
                } else {
                    onPermissionRequestedListener.onFailed();
                }
            }
        }
    }

    /**
     * Callbacks for requestPermission; one of them runs for each answered request.
     */
    public interface OnPermissionRequestedListener {
        void onSuccess();
        void onFailed();
    }
    
}
