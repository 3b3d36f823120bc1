/*
 * Shows one course: a video area at the top and a scrolling list below it that holds a course-info
 * row followed by every lesson, grouped under sticky chapter headers. The presenter drives the
 * screen through the CourseDetailView callbacks. setCourse flattens the chapters into two parallel
 * lists that the adapter reads. Lesson clicks go back to the presenter, which answers with
 * showVideo, the login dialog or navigation. Playback switches between a LetvSimplePlayBoard for
 * videos of type 1 and an IjkVideoView for all other types, so only one of them is visible at a
 * time. The orientation flag isPortrait and the saved stopPosition decide how the player container
 * is sized and where playback resumes.
 */
package com.nortario.android.gui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.nortario.android.R;
import com.nortario.android.data.DataManager;
import com.nortario.android.gui.fragments.CourseContentFragment;
import com.nortario.android.gui.fragments.TeacherFragment;
import com.nortario.android.gui.widget.SlidingTabLayout;
import com.nortario.android.gui.widget.WrapContentViewPager;
import com.nortario.android.model.Course;
import com.nortario.android.model.CourseChapter;
import com.nortario.android.model.CourseFest;
import com.nortario.android.model.CourseVideo;
import com.nortario.android.model.User;
import com.nortario.android.presenter.CourseDetailPresenter;
import com.nortario.android.presenter.PresenterBase;
import com.nortario.android.presenter.impl.CourseDetailPresenterImpl;
import com.nortario.android.util.GsonUtil;
import com.nortario.android.util.MediaController;
import com.nortario.android.viewmodel.CourseDetailView;
import com.lecloud.leutils.LeMd5Util;
import com.letv.simple.utils.LetvParamsUtils;
import com.letv.simple.utils.LetvSimplePlayBoard;
import com.letv.skin.v4.V4PlaySkin;
import com.letv.universal.iplay.ISplayer;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Date;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Presenter callbacks arrive through the CourseDetailView methods, while toolbar, cover and list
 * clicks call back into the presenter; the presenter field is set once by resumePresenter.
 */
public class CourseDetailActivity extends ActivityBase
                                  implements CourseDetailView {

    //Video
    private View videoPlayerContainer;
    /**
     * Skin view that the Letv board draws into; letvContainer below refers to the same view and is
     * only used to hide or show it.
     */
    private V4PlaySkin ltvSkin;
    private View letvContainer;
    /**
     * Null until the first type-1 video is played; reset to null when a video of another type is
     * played, so a fresh board is built next time.
     */
    private LetvSimplePlayBoard playBoard;

    private ImageView coverImage;
    private ImageView playButton;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private View backButton;
    private ImageView avatar;

    /**
     * Every lesson of every chapter, flattened in chapter order; list row n (n ≥ 1) shows
     * courseFests[n-1], because row 0 is the course-info row.
     */
    private ArrayList<CourseFest> courseFests;
    /**
     * Parallel to courseFests and always the same length: entry k is the index, inside
     * course.getCourseChapters(), of the chapter that owns lesson k.
     */
    private ArrayList<Integer> courseChapterIds;

    /**
     * Assigned when the adapter creates the row-0 view; stays null until the list first lays out
     * that row.
     */
    private CourseIntroHolder introViewHolder;
    private CourseDetailAdapter dataAdapter;

    private View introView;
    private CourseDetailPresenter presenter;
    private Course course;
    /**
     * The video that the cover stands for and that playVideo starts; setCourse fills it from the
     * course's ad video, and showVideo replaces it.
     */
    private CourseVideo currentVideo;
    private User currentUser;

    /**
     * Updated only in onConfigurationChanged; playVideo and onPrepared read it to choose the
     * container size.
     */
    boolean isPortrait = true;
    private IjkVideoView polyVideoView = null;
    /**
     * May stay null, and the Letv play name then starts with "_".
     */
    private String userId = null;

    /**
     * Player position saved just before an orientation request; onPrepared seeks back to it when
     * it is above zero.
     */
    private int stopPosition = 0;
    private MediaController mediaController = null;


    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_course_detail;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        this.videoPlayerContainer = findViewById(R.id.video_player_sub_container);
        this.ltvSkin = (V4PlaySkin) findViewById(R.id.ltvVideoBody);
        this.letvContainer = ltvSkin;
        this.coverImage = (ImageView) findViewById(R.id.imageView_video_player_demo);
        this.playButton = (ImageView) findViewById(R.id.imageView_play_icon);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.courseFests = new ArrayList<>();
        this.courseChapterIds = new ArrayList<>();
        this.avatar = (ImageView) findViewById(R.id.imageView_toolbar_avatar);
        this.backButton = findViewById(R.id.imageView_toolbar_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setPolyVideo();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        // Loading state: the spinner shows and the cover and play button stay hidden until
        // setCourse calls setVideoCover.
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        coverImage.setVisibility(View.INVISIBLE);

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is assigned by resumePresenter further down in this method, so it is
                // set before any click can run this listener.
                presenter.clickOnProfile();
            }
        });
        setRecyclerView();
        resumePresenter();

        showNavigationBar();
        setStatusBarTransparent();
    }

    /**
     * Puts the top area back into its idle state: cover image and play button visible, spinner
     * hidden, any playback stopped, container reset to 16:9.
     */
    private void setVideoCover() {

        playButton.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        if (currentVideo != null) {
            Picasso.with(this).load(currentVideo.getImage()).into(coverImage);
        }

        // Stops both players so the cover is never left over a video that is still playing.
        stopPlayingVideo();

        // 16:9 box based on the window width; for example, a width of 1080 gives a height of
        // 1080*9/16 = 607 (integer division drops the .5).
        RelativeLayout.LayoutParams p
                = new RelativeLayout.LayoutParams(getWindowWidth(), getWindowWidth()*9/16);

        videoPlayerContainer.setLayoutParams(p);
    }


    /**
     * Sets up the IjkVideoView once: it takes the shared progressBar as its buffering indicator,
     * resizes the container and restores the position when a video is prepared, and gets a
     * MediaController that handles orientation and layout-mode requests.
     */
    private void setPolyVideo() {
        polyVideoView = (IjkVideoView) findViewById(R.id.polyVideoBody);
        // Layout 1 is the scale mode in the list inside onVideoChange below.
        polyVideoView.setVideoLayout(1);
        polyVideoView.setMediaBufferingIndicator(progressBar);
        polyVideoView.setOnPreparedListener(
                new OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        polyVideoView.setVideoLayout(1);
                        RelativeLayout.LayoutParams p;

                        if (isPortrait) {
                            p = new RelativeLayout
                                    .LayoutParams(getWindowWidth(), getWindowWidth()*9/16);

                        } else { //For landscape we have to do some more calculation.
                            // In landscape the container uses getWindowHeight() as its width and
                            // getWindowWidth() as its height, the same pair that
                            // onConfigurationChanged applies.
                            p = new RelativeLayout
                                    .LayoutParams(getWindowHeight(), getWindowWidth());
                        }

                        videoPlayerContainer.setLayoutParams(p);

                        // Restores the position saved by changeToLandscape or changeToPortrait; 0
                        // means nothing was saved, so playback starts from the beginning.
                        if (stopPosition > 0) {
                            Log.d("PolyVideo", "seek to stopPosition:" + stopPosition);
                            polyVideoView.seekTo(stopPosition);
                        }

                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
        );
        polyVideoView.setOnVideoPlayErrorLisener(
                new IjkVideoView.OnVideoPlayErrorLisener() {
                    @Override
                    public boolean onVideoPlayError(IjkVideoView.ErrorReason errorReason) {
                        return false;
                    }
                }
        );

        // The controller is anchored to the video view and also given it directly, so its buttons
        // can drive that same view.
        mediaController = new MediaController(this, false);
        mediaController.setIjkVideoView(polyVideoView);
        mediaController.setAnchorView(polyVideoView);
        polyVideoView.setMediaController(mediaController);

        // The controller's board button toggles orientation: onPortrait requests landscape and
        // onLandscape requests portrait, and both save the position first.
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onPortrait() {
                changeToLandscape();
                Log.d("Change", "Portrait");
            }

            @Override
            public void onLandscape() {
                changeToPortrait();
                Log.d("Change", "landscape");
            }
        });

        mediaController.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {
            /**
             * VIDEO_LAYOUT_ORIGIN = 0;
             * VIDEO_LAYOUT_SCALE  = 1;
             * VIDEO_LAYOUT_STRETCH= 2;
             * VIDEO_LAYOUT_ZOOM   = 3;
             */
            @Override
            public void onVideoChange(int layout) {
                Log.d("Change", "VideoChange");
                // Applies the requested layout mode and then shows its name as a toast; values
                // outside 0 to 3 are applied without a toast.
                polyVideoView.setVideoLayout(layout);

                switch (layout) {
                    case 0:
                        Toast.makeText(CourseDetailActivity.this, "VIDEO_LAYOUT_ORIGIN", Toast.LENGTH_SHORT).show();
                        break;

                    case 1:
                        Toast.makeText(CourseDetailActivity.this, "VIDEO_LAYOUT_SCALE", Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        Toast.makeText(CourseDetailActivity.this, "VIDEO_LAYOUT_STRETCH", Toast.LENGTH_SHORT).show();
                        break;

                    case 3:
                        Toast.makeText(CourseDetailActivity.this, "VIDEO_LAYOUT_ZOOM", Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Saves the current position before the orientation request, so the next onPrepared can seek
     * back to it.
     */
    public void changeToLandscape(){
        stopPosition = polyVideoView.getCurrentPosition();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void changeToPortrait(){
        stopPosition = polyVideoView.getCurrentPosition();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Hides the Letv skin and also moves it past the longer screen edge, so it sits off-screen in
     * either orientation; on a 1080x1920 window x becomes 1920.
     */
    void hideLeTV() {
        letvContainer.setVisibility(View.INVISIBLE);
        letvContainer.setX(Math.max(getWindowWidth(), getWindowHeight()));
    }

    void showLeTV() {
        letvContainer.setVisibility(View.VISIBLE);
        letvContainer.setX(0);
    }

    /**
     * Stops whichever player is running but keeps playBoard, so a later Letv playback can reuse
     * it.
     */
    void stopPlayingVideo() {
        if (playBoard != null) {
            ISplayer player = playBoard.getPlayer();
            if (player != null) {
                player.stop();
            }
        }
        hideLeTV();

        if(polyVideoView.isPlaying()){
            polyVideoView.stopPlayback();
        }
    }

    /**
     * Plays currentVideo in the player that matches its type: it hides the cover, sizes the
     * container for the current orientation and stops or releases the other player. Nothing is
     * played when currentVideo is null.
     */
    void playVideo() {

        playButton.setVisibility(View.INVISIBLE);
        coverImage.setVisibility(View.INVISIBLE);

        if (isPortrait) {
            RelativeLayout.LayoutParams p
                    = new RelativeLayout
                    .LayoutParams(getWindowWidth(), getWindowWidth()*9/16);
            videoPlayerContainer.setLayoutParams(p);
        } else { //For landscape we have to do some more calculation.
            RelativeLayout.LayoutParams p
                    = new RelativeLayout
                    .LayoutParams(getWindowHeight(), getWindowWidth());
            videoPlayerContainer.setLayoutParams(p);
        }

        if (currentVideo != null) {
            Log.d("VideoType", "f"+currentVideo.getType());
            // Type 1 goes to the Letv board; every other type goes to the IjkVideoView branch
            // below.
            if (currentVideo.getType() == 1) { //for letv video

                String playName = "";
                if (userId != null) {
                    playName = userId;
                }
                // The play name is the user id (or empty), the course id and the current time in
                // milliseconds; for user "u", course 42 and time T it is "u_42_T", and with no
                // user id it is "_42_T".
                playName += "_" + course.getCourseId() + "_" + (new Date()).getTime();
                Log.d("PlayName", playName);

                String payCheckBeforeMd5 = playName + currentVideo.getVideoId() + "YOUR_LETV_SECRET_KEY";

                // The check value is the MD5 of the MD5 of the play name, the video id and a
                // constant key, all joined into one string.
                String payCheck = LeMd5Util.toMd5(LeMd5Util.toMd5(payCheckBeforeMd5));
                Log.d("PlayCheckMD5", payCheck);

                // Pass the playback parameters to the Letv SDK
                Bundle bundle = LetvParamsUtils.setVodParams(
                        "YOUR_LETV_APP_KEY",//appKey
                        currentVideo.getVideoId(),//videoId
                        payCheck, //payCheck
                        "YOUR_LETV_USER_ID",
                        playName,//playName
                        false//isOffLine
                );

                // An existing board is reused: its player is stopped, given the new parameters and
                // prepared again, rather than a second board being built.
                if (playBoard != null) {
                    ISplayer player = playBoard.getPlayer();
                    if (player != null) {
                        player.stop();
                        player.setParameter(player.getPlayerId(), bundle);
                        player.prepareAsync();
                    }
                } else {
                    // The first Letv playback creates the board and attaches it to ltvSkin.
                    playBoard = new LetvSimplePlayBoard();
                    playBoard.init(this, bundle, ltvSkin);
                    Log.d("Play", "Initialized");
                }

                // Only the Letv view stays visible; the IjkVideoView is hidden and stopped if it
                // is playing.
                polyVideoView.setVisibility(View.INVISIBLE);
                showLeTV();
                if(polyVideoView.isPlaying()){
                    polyVideoView.stopPlayback();
                }
                progressBar.setVisibility(View.INVISIBLE);

            } else {
                // The spinner stays visible here until onPrepared hides it.
                polyVideoView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                if (polyVideoView.isPlaying()) {
                    polyVideoView.stopPlayback();
                }

                // The video id is handed to the IjkVideoView, which then starts; size and seek
                // happen later in onPrepared.
                polyVideoView.setVid(currentVideo.getVideoId());
                polyVideoView.start();

                // Releases the Letv player and drops the board, so the next type-1 video builds a
                // new one.
                if (playBoard != null) {
                    ISplayer player = playBoard.getPlayer();
                    if (player != null) {
                        player.stop();
                        player.release();
                    }
                    playBoard = null;
                }
                hideLeTV();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait; the activity finishes and the IjkVideoView
        // is released only from portrait.
        if (!isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
            if (polyVideoView != null) {
                polyVideoView.stopPlayback();
                polyVideoView.release(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (playBoard != null) {
            // Any exception thrown while the board resumes is printed and swallowed, so the
            // activity still resumes.
            try {
                playBoard.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playBoard != null) {
            // Pause and destroy are passed on to the Letv board only while it exists.
            playBoard.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playBoard != null) {
            playBoard.onDestroy();
        }

        // Stops and releases the IjkVideoView.
        if (polyVideoView != null) {
            polyVideoView.stopPlayback();
            polyVideoView.release(true);
        }
    }

    /**
     * Full-screen mode for landscape: it hides the navigation and status bars and the action bar.
     */
    private void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        getSupportActionBar().hide();
    }

    /**
     * Reverses hideNavigationBar and also clears the window's fullscreen flag.
     */
    private void showNavigationBar() {
        View decorView = getWindow().getDecorView();
        // Show the navigation bar.
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        decorView.setSystemUiVisibility(uiOptions);
        getSupportActionBar().show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resizes the players for the new orientation and updates isPortrait, which playVideo and
        // onPrepared read later.
        super.onConfigurationChanged(newConfig);

        // Landscape: full screen, and the same height-by-width params go to the container, the
        // Letv skin and the IjkVideoView.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideNavigationBar();
            RelativeLayout.LayoutParams p
                    = new RelativeLayout.LayoutParams(getWindowHeight(), getWindowWidth());
            videoPlayerContainer.setLayoutParams(p);
            ltvSkin.setLayoutParams(p);
            Log.d("Width", "" + ltvSkin.getWidth() + " " + ltvSkin.getHeight() + " " + getWindowWidth() + " " +getWindowHeight());
            polyVideoView.setLayoutParams(p);

            isPortrait = false;
        } else {
            // Portrait: bars come back and everything returns to the 16:9 box; the Letv skin is
            // resized through its own changeLayoutParams.
            showNavigationBar();
            RelativeLayout.LayoutParams p
                    = new RelativeLayout.LayoutParams(getWindowWidth(), getWindowWidth()*9/16);
            videoPlayerContainer.setLayoutParams(p);
            ltvSkin.changeLayoutParams(getWindowWidth(), getWindowWidth() * 9 / 16);

            polyVideoView.setLayoutParams(p);
            isPortrait = true;
        }

        // The board receives the new configuration after the sizes are set.
        if (playBoard != null) {
            playBoard.onConfigurationChanged(newConfig);
        }

        if (polyVideoView != null) {
            Log.d("ConfigurationChange", "Change");
            // After rotation the video goes back to the scale layout and the controller is hidden.
            polyVideoView.setVideoLayout(1);
            mediaController.hide();
        }
    }

    @Override
    protected PresenterBase getPresenter() {
        return this.presenter;
    }

    /**
     * Creates the presenter only once; the application context must be a DataManager, or the cast
     * fails.
     */
    @Override
    protected void resumePresenter() {
        if (this.presenter == null) {
            this.presenter = new CourseDetailPresenterImpl((DataManager) getApplicationContext(), this);
        }
    }

    @Override
    public void setCourse(Course course) {
        this.course = course;
        courseFests.clear();
        courseChapterIds.clear();

        // Null chapter lists and null lesson lists are replaced with empty lists on the course
        // object itself, so the loops and the adapter's later lookups never meet null.
        if (course.getCourseChapters() == null) {
            course.setCourseChapters(new ArrayList<CourseChapter>());
        }

        // Flattening example: chapter 0 holds lessons a and b, chapter 1 holds lesson c, which
        // gives courseFests [a, b, c] and courseChapterIds [0, 0, 1].
        for (int i=0;i<course.getCourseChapters().size();i++) {

            if (course.getCourseChapters().get(i).getCourseFests() == null) {
                course.getCourseChapters().get(i).setCourseFests(new ArrayList<CourseFest>());
            }
            for (int j=0;j<course.getCourseChapters().get(i).getCourseFests().size();j++) {
                this.courseFests.add(course.getCourseChapters().get(i).getCourseFests().get(j));
                this.courseChapterIds.add(i);
            }
        }

        // The adapter may not exist yet; row count comes from courseFests, so it must be refreshed
        // after the lists change.
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }

        // Until a lesson is picked, the cover and the play button stand for the course's ad video.
        currentVideo = new CourseVideo();
        currentVideo.setVideoId(course.getAdVideoId());
        currentVideo.setType(course.getAdVideoType());
        currentVideo.setImage(course.getImage());

        setVideoCover();

        Log.d("Course", "f"+courseFests.size());
        // If the info row has not been created yet, its constructor applies the course instead, so
        // whichever comes first, the row still shows the course.
        if (introViewHolder != null) {
            introViewHolder.setCourse(course);
        }
    }

    @Override
    public void showVideo(CourseVideo video) {
        currentVideo = video;
        setVideoCover();
        playVideo();
    }

    @Override
    public void setUser(User user) {
        currentUser = user;
        // The avatar falls back to the default profile icon as a placeholder.
        Picasso.with(this).load(user.getFace()).placeholder(R.drawable.icon_profile).into(avatar);
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void showLoginDialog() {
        // Offers a way to log in: the positive button opens the login screen, and the negative
        // button has no listener, so it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.text_error);
        builder.setMessage(R.string.text_watch_video_login);
        builder.setPositiveButton(R.string.text_goto_login, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                navigateToLogin();
            }
        });
        builder.setNegativeButton(R.string.text_cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void navigateToProfile() {

        // Started for a result with request code 1; login uses code 0.
        Intent i = new Intent(this, ProfileActivity.class);
        this.startActivityForResult(i, 1);
    }

    @Override
    public void navigateToLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        this.startActivityForResult(i, 0);
    }

    /**
     * The sticky-header decoration asks the same adapter for header ids, and rows with equal ids
     * share one header.
     */
    void setRecyclerView() {
        this.dataAdapter = new CourseDetailAdapter();
        this.recyclerView.setAdapter(dataAdapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(dataAdapter));
    }

    /**
     * Row for one lesson: title, duration in minutes, and a play or lock icon; a click asks the
     * presenter to play the lesson or reports it as locked.
     */
    private class CourseFestHolder extends RecyclerView.ViewHolder {

        ImageView lockView;
        TextView titleView;
        TextView durationView;
        View itemView;

        public CourseFestHolder(View itemView) {
            super (itemView);
            lockView = (ImageView) itemView.findViewById(R.id.imageView_lock);
            titleView = (TextView) itemView.findViewById(R.id.textView_lesson_title);
            durationView = (TextView) itemView.findViewById(R.id.textView_lesson_duration);
            this.itemView = itemView;
        }

        /**
         * isPurchased comes from course.getIsPurchased() == 1 in onBindViewHolder.
         */
        public void setLesson(final CourseFest fest, boolean isPurchased) {
            titleView.setText(fest.getName());

            if (fest.getVideo() == null) {
                durationView.setText("");
            } else {
                durationView.setText(fest.getVideo().getDuration() + "min");
            }

            // The play icon shows when the course is purchased, or when the lesson has a video
            // whose getIsFree() equals 0; every other case, including a lesson with no video,
            // shows the lock.
            if (isPurchased) {
                lockView.setImageResource(R.drawable.icon_blue_play);
            } else {
                if (fest.getVideo() != null && fest.getVideo().getIsFree() == 0) {
                    lockView.setImageResource(R.drawable.icon_blue_play);
                } else {
                    lockView.setImageResource(R.drawable.icon_lock);
                }
            }

            // The click repeats the icon rule but reads the purchase flag from course at click
            // time; a lesson with no video always counts as locked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fest.getVideo() != null) {
                        if (fest.getVideo().getIsFree() == 0 || course.getIsPurchased() == 1) {
                            showToastMessage(""+fest.getName());
                            presenter.clickOnVideo(fest.getVideo());

                        } else {
                            presenter.clickOnLockedVideo();
                        }
                    } else {
                        presenter.clickOnLockedVideo();
                    }
                }
            });
        }
    }

    /**
     * Sticky header showing a chapter title; the header for the info row at position 0 is
     * collapsed to nothing.
     */
    private class CourseChapterHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View view;

        public CourseChapterHolder(View itemView) {
            super (itemView);
            view = itemView;
            textView = (TextView) itemView.findViewById(R.id.textView_chapter_title);
        }

        public void setTitle(String title) {


            // A real title gives a visible header 70dp tall.
            if (title!= null) {
                view.setVisibility(View.VISIBLE);
                view.setBackgroundColor(getResources().getColor(R.color.chapter_title));
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) dp2px(70));
                view.setLayoutParams(params);
            } else {
                // A null title, used only for position 0, gives an invisible header of height 0,
                // so the info row has no header above it.
                view.setBackgroundColor(getResources().getColor(R.color.transparent));
                textView.setVisibility(View.INVISIBLE);
                view.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0);
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Row 0 is the course-info view and rows 1 to courseFests.size() are lessons; header ids come
     * from courseChapterIds, so consecutive lessons of the same chapter share one sticky header.
     */
    private class CourseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<CourseChapterHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder;

            if (viewType == 0) {
                // Creating the info row also records its view and holder in the activity fields,
                // so setCourse can update it later.
                introView = View.inflate(CourseDetailActivity.this, R.layout.subview_course_detail_course_info, null);
                introViewHolder = new CourseIntroHolder(introView);
                holder = introViewHolder;
            } else {
                View view = View.inflate(CourseDetailActivity.this, R.layout.list_item_course_fest, null);
                holder = new CourseFestHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Lesson rows are offset by one because of the info row; the info row needs no binding
            // here, since setCourse fills it.
            if (getItemViewType(position) != 0) {
                CourseFestHolder festHolder = (CourseFestHolder) holder;
                Log.d("Fest",""+position+" "+GsonUtil.getGsonObject().toJson(courseFests.get(position-1)));
                festHolder.setLesson(courseFests.get(position-1), course.getIsPurchased() == 1);
            }
        }

        @Override
        public long getHeaderId(int position) {
            // The info row gets id 0 and lessons get chapter index + 1; with courseChapterIds [0,
            // 0, 1], rows 1 to 3 get ids 1, 1, 2, so a shift to 2 starts a new header.
            if (position == 0) {
                return 0;
            } else {
                return courseChapterIds.get(position-1)+1;
            }
        }

        @Override
        public CourseChapterHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = View.inflate(CourseDetailActivity.this, R.layout.list_item_chapter_title, null);
            CourseChapterHolder holder = new CourseChapterHolder(view);
            return holder;
        }

        @Override
        public void onBindHeaderViewHolder(CourseChapterHolder holder, int position) {
            // Finds the chapter through the lesson's chapter index; position 0 gets a null title,
            // which collapses the header.
            if (position > 0) {
                holder.setTitle(course.getCourseChapters().get(courseChapterIds.get(position - 1)).getName());
            } else {
                holder.setTitle(null);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the course-info view.
            return courseFests.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }


    /**
     * Course-info row: title, teacher name, and a collapsible pager with two tabs for course
     * content and teacher details.
     */
    private class CourseIntroHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView author;
        WrapContentViewPager viewPager;
        SlidingTabLayout tabStrip;
        View viewPagerContainer;
        ImageView compressButton;
        boolean isExpanded = false;

        public CourseIntroHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.textView_course_title);
            author = (TextView) itemView.findViewById(R.id.textView_course_author);
            viewPager = (WrapContentViewPager) itemView.findViewById(R.id.viewpager);
            tabStrip = (SlidingTabLayout) itemView.findViewById(R.id.pager_tab_strip);
            tabStrip.setDistributeEvenly(true);
            viewPagerContainer = itemView.findViewById(R.id.viewpager_container);
            compressButton = (ImageView) itemView.findViewById(R.id.expand_button);

            // Starts collapsed; the button toggles between the collapsed height and wrap-content
            // and swaps the arrow icon.
            collapseContainer();

            compressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isExpanded) {
                        expandContainer();
                    } else {
                        collapseContainer();
                    }
                }
            });

            // The course may already be loaded when this row is created, so it is applied here as
            // well as through the activity's setCourse.
            if (course != null) {
                setCourse(course);
            }
        }

        public void expandContainer() {
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            viewPagerContainer.setLayoutParams(params);
            isExpanded = true;
            compressButton.setImageResource(R.drawable.icon_up);
        }

        public void collapseContainer() {
            // Collapsed means a fixed height of 10 pixels, not zero.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    10);
            viewPagerContainer.setLayoutParams(params);
            isExpanded = false;
            compressButton.setImageResource(R.drawable.icon_down);
        }

        public boolean isContainerExpanded() {
            return isExpanded;
        }

        /**
         * The parameter hides the activity's course field, so the pager pages read the course
         * passed here.
         */
        public void setCourse(final Course course) {
            title.setText(course.getName());
            author.setText(course.getTeacher().getName());

            // A new adapter is built on each call; page 0 shows the course intro and page 1 shows
            // the teacher's toString() text, and the tab strip is then bound to the pager.
            FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    if (position == 0) {
                        return CourseContentFragment.newInstance(course.getIntro());
                    } else {
                        return TeacherFragment.newInstance(course.getTeacher().toString());
                    }
                }

                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public CharSequence getPageTitle(int position) {

                    if (position == 0) {
                        return getString(R.string.text_course_content);
                    } else {
                        return getString(R.string.text_about_teacher);
                    }

                }
            };
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
        }
    }
}
