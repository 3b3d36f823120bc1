/*
 * Checks the first launch when READ_PHONE_STATE has not been granted. The start page asks for the
 * permission and registers crash reporting only after the grant comes back. About a second later
 * it starts the course list, which must then come up without error.
 */
package com.nortario.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.nortario.android.gui.activity.CourseListActivity;
import com.nortario.android.gui.activity.StartingPageActivity;
import com.pgyersdk.crash.PgyCrashManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    @Test
    public void startPageAsksForPhoneStateThenOpensCourseList() {
        // The inherited @Before method has already granted the permission, so denying it here is
        // what makes the start page request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Clears the static context an earlier test may have left, so the null check below
        // reflects only this activity.
        PgyCrashManager.registeredContext = null;
        StartingPageActivity start = Robolectric.buildActivity(StartingPageActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertNull(PgyCrashManager.registeredContext);
        // Answers the request as if the user accepted it, passing back the same request code and
        // permission.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertSame(start, PgyCrashManager.registeredContext);

        // Runs the main-looper messages due within one second; the course list is expected to have
        // been started by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), next.getComponent().getClassName());
        // Building it from the received intent shows that the list accepts what the start page
        // sends.
        Robolectric.buildActivity(CourseListActivity.class, next).setup();
    }
}
