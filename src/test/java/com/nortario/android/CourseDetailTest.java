/*
 * Drives the course detail screen against StandInServer. setUp starts the server and loads the
 * course list, then open() taps a course and waits until the detail screen has its data. The tests
 * check the header, chapter headers and lesson lock icons, and the expandable description pager.
 * They also cover playback of the cover through the LeTV board and of lessons through the Polyv
 * view, the login path for locked lessons, and how the media controls handle orientation. The
 * activity controller is kept so later steps can push configuration changes into the same
 * activity.
 */
package com.nortario.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.lecloud.leutils.LeMd5Util;
import com.letv.simple.utils.LetvSimplePlayBoard;
import com.letv.universal.iplay.ISplayer;
import com.nortario.android.gui.activity.CourseDetailActivity;
import com.nortario.android.gui.activity.CourseListActivity;
import com.nortario.android.util.MediaController;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest extends AppTestSupport {

    CourseListActivity list;
    /**
     * Kept so rotation can be applied to the running activity with configurationChange() instead
     * of building a new one.
     */
    ActivityController<CourseDetailActivity> controller;
    CourseDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        // The server must be up before startApp, whose wait ends only when courses or an error
        // toast have arrived.
        StandInServer.start();
        list = startApp();
    }

    /**
     * The matched text view sits two levels below the clickable row, hence the double getParent().
     * Waiting for both the play icon and the title confirms that the course data reached the
     * screen.
     */
    void open(String title) {
        ((View) findText(list.findViewById(R.id.recyclerView), title).getParent().getParent()).performClick();
        controller = Robolectric.buildActivity(CourseDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        detail = controller.get();
        waitFor(() -> detail.findViewById(R.id.imageView_play_icon).getVisibility() == View.VISIBLE
                && describe(recyclerView()).contains(title));
    }

    RecyclerView recyclerView() {
        return detail.findViewById(R.id.recyclerView);
    }

    View lesson(String name) {
        // A RecyclerView lays out only the rows on screen, so this scrolls one position at a time
        // until the lesson text exists. It fails once the index reaches the adapter's item count.
        for (int i = 0; findText(recyclerView(), name) == null; i++) {
            assertTrue(name, i < recyclerView().getAdapter().getItemCount());
            recyclerView().scrollToPosition(i);
            // An always-true condition makes waitFor run a single 50 ms looper step, which lets
            // the scroll lay out new rows.
            waitFor(() -> true);
        }
        // The parent of the text view is the whole lesson row, which holds the lock icon and takes
        // clicks.
        return (View) findText(recyclerView(), name).getParent();
    }

    /**
     * Robolectric records which resource a drawable was created from, so the lock state can be
     * compared against R.drawable ids.
     */
    int icon(View lesson) {
        return shadowOf(((ImageView) lesson.findViewById(R.id.imageView_lock)).getDrawable()).getCreatedFromResId();
    }

    IjkVideoView polyv() {
        return detail.findViewById(R.id.polyVideoBody);
    }

    @Test
    public void detailShowsCourseTabsAndChaptersWithLockedLessons() {
        open("Color Theory");
        String shown = describe(recyclerView());
        // describe() writes each visible text on its own indented line, so this checks that the
        // teacher line directly follows the title.
        assertTrue(shown, shown.contains("Color Theory\n  Maria Costa"));
        assertTrue(shown, shown.contains("Primary colours\n  10min"));
        assertEquals(R.drawable.icon_blue_play, icon(lesson("Primary colours")));
        // For a guest, a lesson in the second chapter shows the lock icon while the first lesson
        // is playable.
        assertEquals(R.drawable.icon_lock, icon(lesson("Harmonies")));

        StickyRecyclerHeadersAdapter headers = (StickyRecyclerHeadersAdapter) recyclerView().getAdapter();
        // Positions 1 and 2 share a header id, so they fall under one chapter; position 3 is bound
        // to show the next chapter's title.
        assertEquals(headers.getHeaderId(1), headers.getHeaderId(2));
        RecyclerView.ViewHolder header = headers.onCreateHeaderViewHolder(recyclerView());
        headers.onBindHeaderViewHolder(header, 3);
        assertEquals("Using colour", ((TextView) header.itemView.findViewById(R.id.textView_chapter_title)).getText());

        View container = recyclerView().findViewById(R.id.viewpager_container);
        // Collapsed, the pager container is 10 px high; the expand button toggles it between 10
        // and WRAP_CONTENT.
        assertEquals(10, container.getLayoutParams().height);
        recyclerView().findViewById(R.id.expand_button).performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.getLayoutParams().height);
        waitFor(() -> describe(container).contains("How colours mix, contrast and set a mood."));
        findText(container, detail.getString(R.string.text_about_teacher)).performClick();
        // Tapping the about-teacher tab moves the pager to page 1, whose text loads afterwards,
        // hence the wait.
        assertEquals(1, ((ViewPager) container.findViewById(R.id.viewpager)).getCurrentItem());
        waitFor(() -> describe(container).contains("Painter and colour consultant."));
        recyclerView().findViewById(R.id.expand_button).performClick();
        assertEquals(10, container.getLayoutParams().height);
    }

    @Test
    public void purchasedCourseUnlocksEveryLesson() {
        list.findViewById(R.id.imageView_toolbar_avatar).performClick();
        // The avatar click makes the list start the login screen, which logIn then picks up and
        // completes.
        logIn(list, "alice", "alice123");
        open("Color Theory");
        // Purchase status arrives after the page loads, so the lock icon turns into a play icon
        // only later.
        waitFor(() -> icon(lesson("Harmonies")) == R.drawable.icon_blue_play);
    }

    @Test
    public void detailWithoutCourseCloses() {
        // With no course in the intent, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(CourseDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void coverPlaysAdVideoThroughLeTvWithPayCheck() {
        open("Color Theory");
        detail.findViewById(R.id.imageView_play_icon).performClick();
        // The board is a private field, read by reflection to reach its player.
        ISplayer player = ReflectionHelpers.<LetvSimplePlayBoard>getField(detail, "playBoard").getPlayer();
        assertTrue(player.playing);
        assertEquals("letv-color-intro", player.parameters.getString("videoId"));
        String playName = player.parameters.getString("playName");
        assertTrue(playName, playName.startsWith("_2_"));
        // payCheck is the MD5 of the MD5 of playName, video id and key, concatenated in that
        // order.
        assertEquals(LeMd5Util.toMd5(LeMd5Util.toMd5(playName + "letv-color-intro" + "YOUR_LETV_SECRET_KEY")),
                player.parameters.getString("payCheck"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ltvVideoBody).getVisibility());
    }

    @Test
    public void freeLessonPlaysThroughPolyv() {
        open("Sketching Basics");
        lesson("Your tools").performClick();
        // Tapping a free lesson toasts its name before playback starts.
        assertEquals("Your tools", ShadowToast.getTextOfLatestToast());
        waitFor(() -> polyv().isPlaying());
        assertEquals("polyv-sketch-1", polyv().vid);
        // The LeTV view is hidden with INVISIBLE rather than GONE while Polyv plays.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.ltvVideoBody).getVisibility());
    }

    @Test
    public void lockedLessonAsksGuestToLogInAndTellsUser() {
        open("Color Theory");
        lesson("Harmonies").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent in place so logIn's startNext can still take it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        logIn(detail, "bob", "bob123");

        lesson("Harmonies").performClick();
        // The login succeeds, but this account lacks the course, so the lesson stays locked and
        // shows a fixed toast without playing.
        assertEquals("请到高高手网站上观看", ShadowToast.getTextOfLatestToast());
        assertFalse(polyv().isPlaying());
    }

    @Test
    public void controlsTurnToLandscapeChangeLayoutAndBackCloses() {
        open("Sketching Basics");
        MediaController controls = ReflectionHelpers.getField(detail, "mediaController");
        findText(controls, "Full screen").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        // Robolectric does not rotate by itself, so the qualifiers are switched and the change is
        // delivered through the controller.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        View video = detail.findViewById(R.id.video_player_sub_container);
        assertEquals(detail.getWindowHeight(), video.getLayoutParams().width);

        findText(controls, "Layout").performClick();
        // One click sets layout 2 with its toast; after three clicks in all it is back at 0.
        assertEquals(2, polyv().videoLayout);
        assertEquals("VIDEO_LAYOUT_STRETCH", ShadowToast.getTextOfLatestToast());
        findText(controls, "Layout").performClick();
        findText(controls, "Layout").performClick();
        assertEquals(0, polyv().videoLayout);

        findText(controls, "Full screen").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        detail.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Back while in landscape only returns to portrait and does not finish the activity.
        detail.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        assertFalse(detail.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // In portrait the player keeps a 16:9 shape: a 320 px wide window gives 320 * 9 / 16 = 180
        // px.
        assertEquals(detail.getWindowWidth() * 9 / 16, video.getLayoutParams().height);

        detail.findViewById(R.id.imageView_play_icon).performClick();
        waitFor(() -> polyv().isPlaying());
        detail.onBackPressed();
        // In portrait, back finishes the activity; it also stops Polyv and clears its video id.
        assertTrue(detail.isFinishing());
        assertFalse(polyv().isPlaying());
        assertNull(polyv().vid);
    }
}
