/*
 * Exercises the course list against StandInServer: the loaded rows and their covers, pull to
 * refresh, and an error response. It also covers the free, paid, all and my-course filters from
 * the toolbar menu, QR scanning and tapping a course. pickMenuItem opens the menu and checks that
 * it closes after a pick. scan answers the scanner intent the list has just started, so it must
 * follow a scan-menu pick.
 */
package com.nortario.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortario.android.gui.activity.CourseDetailActivity;
import com.nortario.android.gui.activity.CourseListActivity;
import com.nortario.android.gui.activity.LoginActivity;
import com.nortario.android.util.ZCoolApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.ProxySelector;

import standin.StandInServer;

import static com.nortario.android.AppTestSupport.describe;
import static com.nortario.android.AppTestSupport.findText;
import static com.nortario.android.AppTestSupport.logIn;
import static com.nortario.android.AppTestSupport.startApp;
import static com.nortario.android.AppTestSupport.startNext;
import static com.nortario.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseListTest extends AppTestSupport {

    CourseListActivity list;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        list = startApp();
    }

    RecyclerView recyclerView() {
        return list.findViewById(R.id.recyclerView);
    }

    void pickMenuItem(int title) {
        list.findViewById(R.id.imageView_toolbar_menu).performClick();
        // The menu item is searched for in the whole window, since the menu panel is not inside
        // the recycler view.
        View item = findText(list.getWindow().getDecorView(), list.getString(title));
        // The item's grandparent is the menu panel: visible while open and GONE once an item is
        // picked.
        assertEquals(View.VISIBLE, ((View) item.getParent().getParent()).getVisibility());
        item.performClick();
        assertEquals(View.GONE, ((View) item.getParent().getParent()).getVisibility());
    }

    void scan(String code) {
        // getNextStartedActivity consumes the scanner intent, so each scan needs its own menu pick
        // before it.
        Intent scanner = shadowOf(list).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // Delivers the code the way a scanner app returns it, as the SCAN_RESULT extra with
        // RESULT_OK.
        shadowOf(list).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    @Test
    public void listShowsEachCourseWithTitleTeacherAndCover() {
        assertEquals(4, recyclerView().getAdapter().getItemCount());
        String shown = describe(recyclerView());
        assertTrue(shown, shown.contains("Sketching Basics\n  Lin Wei"));
        assertTrue(shown, shown.contains("Color Theory\n  Maria Costa"));
        // The first line of a row's description is its cover image, which becomes a
        // PicassoDrawable once loaded.
        waitFor(() -> describe(recyclerView().getChildAt(0)).startsWith("  [image PicassoDrawable]"));
    }

    @Test
    public void pullToRefreshReloadsWithoutDuplicates() {
        SwipeRefreshLayout layout = list.findViewById(R.id.refreshLayout);
        layout.setRefreshing(true);
        // setRefreshing(true) does not call the listener, so the private listener is fetched and
        // triggered as a swipe would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        waitFor(() -> !layout.isRefreshing());
        // Still four rows after the reload, so the refreshed list replaces the old one rather than
        // appending to it.
        assertEquals(4, recyclerView().getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failedLoadShowsItsMessage() throws Exception {
        // Port 0 lets the system pick a free port; the handler answers every path with 503 and a
        // text body.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            byte[] body = "Courses are unavailable".getBytes();
            exchange.sendResponseHeaders(503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        down.start();
        ProxySelector standIn = ProxySelector.getDefault();
        // Requests made while this selector is the default go through the local server, so the app
        // sees the 503.
        ProxySelector.setDefault(ProxySelector.of(down.getAddress()));
        try {
            list = startApp();
        } finally {
            // Restored in finally so a failed start does not leave the JVM-wide default pointing
            // at a stopped server.
            ProxySelector.setDefault(standIn);
            down.stop(0);
        }
        assertEquals(0, recyclerView().getAdapter().getItemCount());
        // The toast carries the body of the error response, and the list stays empty.
        assertEquals("Courses are unavailable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuFiltersFreePaidAndAllCourses() {
        pickMenuItem(R.string.text_free_course);
        // Two of the four courses are free and two are paid; the wait confirms the rows are
        // redrawn with the filtered titles.
        assertEquals(2, recyclerView().getAdapter().getItemCount());
        waitFor(() -> describe(recyclerView()).contains("Typography Essentials"));
        pickMenuItem(R.string.text_paid_course);
        assertEquals(2, recyclerView().getAdapter().getItemCount());
        waitFor(() -> describe(recyclerView()).contains("Digital Painting"));
        pickMenuItem(R.string.text_all_course);
        assertEquals(4, recyclerView().getAdapter().getItemCount());
    }

    @Test
    public void myCoursesNeedLoginThenShowTheUsersCourses() {
        pickMenuItem(R.string.text_my_course);
        // For a guest the pick empties the list and starts the login screen, which logIn takes
        // over.
        assertEquals(0, recyclerView().getAdapter().getItemCount());
        logIn(list, "alice", "alice123");
        pickMenuItem(R.string.text_my_course);
        assertEquals(1, recyclerView().getAdapter().getItemCount());
        waitFor(() -> describe(recyclerView()).contains("Color Theory"));
    }

    @Test
    public void scannedCodeOpensItsCourseForLoggedInUser() {
        pickMenuItem(R.string.text_scan_course);
        // A guest's scan leads to the login screen instead of a course.
        scan("3|x");
        startNext(list, LoginActivity.class);

        list.findViewById(R.id.imageView_toolbar_avatar).performClick();
        logIn(list, "bob", "bob123");
        pickMenuItem(R.string.text_scan_course);
        scan("99|lesson");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The id before the bar is looked up, and the server's not-found message is shown.
        assertEquals("Course 99 not found", ShadowToast.getTextOfLatestToast());
        pickMenuItem(R.string.text_scan_course);
        // A space before the bar is still accepted as course id 3.
        scan("3 |lesson");
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        startNext(list, CourseDetailActivity.class);
        // Opening a course stores it in the application data, which the detail screen reads.
        assertEquals(3, ((ZCoolApplication) RuntimeEnvironment.getApplication()).getAppData()
                .getCourseData().getCourse().getCourseId());
    }

    @Test
    public void scannedCodeWithoutCourseIdIsRefused() {
        // A code without a bar and one whose leading part is not a number are both refused.
        for (String code : new String[]{"42", "abc|42"}) {
            pickMenuItem(R.string.text_scan_course);
            // Cleared so that the assertion sees only the toast raised by this scan.
            ShadowToast.reset();
            scan(code);
            assertEquals(list.getString(R.string.text_scan_code_incorrect), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(shadowOf(list).peekNextStartedActivity() != null);
    }

    @Test
    public void tappingACourseOpensItsDetail() {
        ((View) findText(recyclerView(), "Color Theory").getParent().getParent()).performClick();
        startNext(list, CourseDetailActivity.class);
        // The tapped row's course, id 2, is stored in the application data before the detail
        // screen starts.
        assertEquals(2, ((ZCoolApplication) RuntimeEnvironment.getApplication()).getAppData()
                .getCourseData().getCourse().getCourseId());
    }
}
