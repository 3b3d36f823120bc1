/*
 * Prints what the application set up at creation, then opens the start page and follows it to the
 * course list. Once every image there has a drawable, it prints the list's visible content and any
 * toast.
 */
package com.nortario.android;

import android.app.Application;

import com.nortario.android.gui.activity.CourseListActivity;
import com.nortario.android.util.PolyvTVService;
import com.nortario.android.util.ZCoolApplication;
import com.pgyersdk.crash.PgyCrashManager;
import com.letv.proxy.LeCloudProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, with the stand-in server, and prints what the course
 * list shows. Run by the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        // Android log output goes to standard out only when the log system property is set.
        ShadowLog.stream = System.getProperty("log") != null ? System.out : null;
        Application app = RuntimeEnvironment.getApplication();
        ZCoolApplication zCool = (ZCoolApplication) app;
        // Reports state created with the application: saved data, login, the Picasso cache, the
        // LeTV context and the first service it started.
        System.out.println("== Application " + app.getClass().getSimpleName()
                + ": saved data loaded " + zCool.isDataLoaded()
                + ", logged in " + zCool.getAppData().isLoggedIn()
                + ", Picasso cache " + (zCool.getPicassoCache() != null)
                + ", LeTV initialised " + (LeCloudProxy.context != null)
                + ", service started " + shadowOf(app).getNextStartedService().getComponent().getShortClassName());

        CourseListActivity list = AppTestSupport.startApp();
        // describe() writes a bare [image] for an ImageView without a drawable, so this waits
        // until every image has loaded.
        AppTestSupport.waitFor(() -> !AppTestSupport.describe(list.getWindow().getDecorView()).contains("[image]"));
        System.out.println("== Crash reporting registered: " + (PgyCrashManager.registeredContext != null));
        System.out.println("== " + list.getClass().getSimpleName() + " shows:");
        System.out.print(AppTestSupport.describe(list.getWindow().getDecorView()));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
