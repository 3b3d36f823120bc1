/*
 * Drives the course detail screen from the course that the list screen placed in AppData's
 * CourseData. The constructor registers its interactors, shows any cached user, and closes the
 * screen when no course was selected. refreshViews reloads the user (only when logged in) and then
 * the course. The fetched course replaces the one in the shared CourseData, and each callback
 * pushes its result or error message to the view. Tap handlers pick between playback, a toast, the
 * login dialog, profile or login navigation, based on login state.
 */
package com.nortario.android.presenter.impl;

import android.util.Log;

import com.nortario.android.data.CourseData;
import com.nortario.android.data.DataManager;
import com.nortario.android.interactor.CourseInteractor;
import com.nortario.android.interactor.UserInteractor;
import com.nortario.android.interactor.callback.LoadCourseCallback;
import com.nortario.android.interactor.callback.LoadUserCallback;
import com.nortario.android.interactor.impl.CourseInteractorImpl;
import com.nortario.android.interactor.impl.UserInteractorImpl;
import com.nortario.android.model.Course;
import com.nortario.android.model.CourseVideo;
import com.nortario.android.model.User;
import com.nortario.android.presenter.CourseDetailPresenter;
import com.nortario.android.viewmodel.CourseDetailView;

public class CourseDetailPresenterImpl extends PresenterImplBase implements CourseDetailPresenter {

    UserInteractor userInteractor;
    CourseInteractor courseInteractor;

    private CourseDetailView view;

    CourseData data;

    /**
     * setDataManager must run before the interactors are built, because they are created from
     * getDataManager().
     */
    public CourseDetailPresenterImpl(DataManager dataManager, CourseDetailView view) {
        // setting data manager
        setDataManager(dataManager);
        // setting view
        this.view = view;
        // setting interactor
        userInteractor = new UserInteractorImpl(getDataManager());
        // Registration is what lets the inherited cancelBackgroundTasks reach this interactor.
        registerInteractor(userInteractor);
        courseInteractor = new CourseInteractorImpl(getDataManager());
        registerInteractor(courseInteractor);

        // show cached user, if any
        if (getDataManager().getAppData().getUser() != null) {
            view.setUser(getDataManager().getAppData().getUser());
        }

        // CourseListPresenterImpl.clickOnCourse stores this CourseData before navigating here, so
        // a missing CourseData or course means there is nothing to show. The constructor closes
        // the view but does not return early; it is already at its end.
        data = getDataManager().getAppData().getCourseData();
        if (data == null || data.getCourse() == null) {
            Log.d("CourseDetail", "null");
            view.finishThisView();
        }

    }

    /**
     * Does nothing for a logged-out user. On success it stores the user in AppData, so later
     * getUser reads (such as the MINE filter on the list screen) see the fresh record. It then
     * gives the view both the user and the user id taken from the login token.
     */
    void loadUser() {
        // check if user has logged in
        if (getDataManager().getAppData().isLoggedIn()) {
            // load updated user info
            userInteractor.loadUser(getDataManager().getAppData().getLoginData().getToken().getUserId(), new LoadUserCallback() {
                @Override
                public void onSuccess(User user) {
                    getDataManager().getAppData().setUser(user);
                    view.setUser(user);
                    view.setUserId(getDataManager().getAppData().getLoginData().getToken().getUserId());
                }

                @Override
                public void onError(String error) {
                    view.showToastMessage(error);
                }
            });
        }
    }

    @Override
    public void refreshViews() {
        // The user is requested before the course, but the course request does not wait for it;
        // loadCourse takes the user id straight from the login data.
        loadUser();
        loadCourse();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void clickOnVideo(CourseVideo video) {
        view.showVideo(video);
    }

    @Override
    public void clickOnLockedVideo() {
        // A logged-in user gets a fixed toast message instead of playback; a logged-out user is
        // offered the login dialog.
        if (getDataManager().getAppData().isLoggedIn()) {
            view.showToastMessage("请到高高手网站上观看");
        } else {
            view.showLoginDialog();
        }
    }

    @Override
    public void clickOnProfile() {
        if (getDataManager().getAppData().isLoggedIn()) {
            view.navigateToProfile();
        } else {
            view.navigateToLogin();
        }
    }

    @Override
    public void loadCourse() {
        // CourseData is read again on each call, so a course selected after construction is used.
        // Returning before showProgress means a missing course never leaves a progress indicator
        // on screen.
        data = getDataManager().getAppData().getCourseData();
        if (data == null || data.getCourse() == null) {
            view.finishThisView();
            return;
        }

        view.showProgress();

        // For a logged-out user the id stays null and is passed to the interactor as null; only
        // the course id is always supplied.
        String userId = null;
        if (getDataManager().getAppData().isLoggedIn()) {
            userId = getDataManager().getAppData().getLoginData().getToken().getUserId();
            view.setUserId(userId);
        }

        // load course detail
        courseInteractor.loadCourse(userId, data.getCourse().getCourseId(), new LoadCourseCallback() {
            @Override
            public void onSuccess(Course course) {
                // The full course overwrites the one the list screen stored, so the shared
                // CourseData now holds the detailed record. Both callbacks hide the progress shown
                // above.
                data.setCourse(course);
                view.setCourse(course);
                view.hideProgress();
            }

            @Override
            public void onError(String error) {
                view.showToastMessage(error);
                view.hideProgress();
            }
        });
    }
}
