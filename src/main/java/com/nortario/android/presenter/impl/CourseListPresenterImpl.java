/*
 * Runs the course list screen. It keeps the full downloaded list in courseArrayList and shows the
 * view a filtered copy chosen by currentCourseType. Each successful load replaces or extends the
 * full list and then reapplies the stored filter. Opening a course writes a CourseData into
 * AppData before navigating, which the detail presenter depends on. Boolean flags drop repeated
 * list or course loads while one is running, and both callbacks of each load reset them.
 */
package com.nortario.android.presenter.impl;

import android.util.Log;

import com.nortario.android.data.CourseData;
import com.nortario.android.data.DataManager;
import com.nortario.android.interactor.CourseInteractor;
import com.nortario.android.interactor.CourseListInteractor;
import com.nortario.android.interactor.UserInteractor;
import com.nortario.android.interactor.callback.LoadCourseCallback;
import com.nortario.android.interactor.callback.LoadCourseListCallback;
import com.nortario.android.interactor.callback.LoadUserCallback;
import com.nortario.android.interactor.impl.CourseInteractorImpl;
import com.nortario.android.interactor.impl.CourseListInteractorImpl;
import com.nortario.android.interactor.impl.UserInteractorImpl;
import com.nortario.android.model.Course;
import com.nortario.android.model.User;
import com.nortario.android.presenter.CourseListPresenter;
import com.nortario.android.util.GsonUtil;
import com.nortario.android.viewmodel.CourseListView;

import java.util.ArrayList;

public class CourseListPresenterImpl extends PresenterImplBase implements CourseListPresenter {

    CourseListView view;
    /**
     * Unfiltered courses from the last load(s). The view only ever receives filtered copies built
     * from this list, or from the user's own list for type MINE.
     */
    ArrayList<Course> courseArrayList;
    /**
     * Last filter chosen; 0 means no filtering. It is reapplied after each successful load.
     */
    int currentCourseType = 0;
    boolean isLoading = false;
    boolean isLoadingCourse = false;
    /**
     * When true, a successful load empties both the stored and the displayed list before adding
     * the new page. Within this class it is only ever set to true.
     */
    boolean isToClear = true;

    CourseListInteractor courseListInteractor;
    UserInteractor userInteractor;
    CourseInteractor courseInteractor;

    public CourseListPresenterImpl(DataManager dataManager, CourseListView view) {
        // setting view
        this.view = view;
        // setting and initializing data manager
        setDataManager(dataManager);
        // initializing array list
        courseArrayList = new ArrayList<Course>();
        // setting interactor
        courseListInteractor = new CourseListInteractorImpl(dataManager);
        registerInteractor(courseListInteractor);
        userInteractor = new UserInteractorImpl(dataManager);
        registerInteractor(userInteractor);
        courseInteractor = new CourseInteractorImpl(getDataManager());
        registerInteractor(courseInteractor);

        // check login
        checkLogin();
    }

    /**
     * Loads the user only to set the avatar from getFace. Unlike the detail presenter it does not
     * store the user in AppData; when logged out, nothing is requested.
     */
    void checkLogin()  {
        if (getDataManager().getAppData().isLoggedIn()) {
            userInteractor.loadUser(getDataManager().getAppData().getLoginData().getToken().getUserId(), new LoadUserCallback() {
                @Override
                public void onSuccess(User user) {
                    view.setAvatar(user.getFace());
                }

                @Override
                public void onError(String error) {
                    view.showToastMessage(error);
                }
            });
        }
    }

    @Override
    public void clickOnCourse(Course course) {
        // Writing the CourseData before navigating is required: the detail presenter reads it on
        // construction and closes itself if it is absent.
        CourseData data = new CourseData();
        data.setCourse(course);
        getDataManager().getAppData().setCourseData(data);
        view.navigateToCourse(course);
    }

    @Override
    public void clickOnCourse(int courseId) {
        Log.d("Course", "Loading course ..." + courseId);

        // check if user has logged in
        if (!getDataManager().getAppData().isLoggedIn()) {
            view.navigateToLogin();
        } else if (!isLoadingCourse) {
            isLoadingCourse = true;
            view.showProgress();
            courseInteractor.loadCourse(getDataManager().getAppData().getLoginData().getToken().getUserId(), courseId, new LoadCourseCallback() {
                @Override
                public void onSuccess(Course course) {
                    clickOnCourse(course);
                    view.hideProgress();
                    isLoadingCourse = false;
                }

                @Override
                public void onError(String error) {
                    view.showToastMessage(error);
                    view.hideProgress();
                    isLoadingCourse = false;
                }
            });
        }
    }

    @Override
    public void loadMoreCourse() {
        // While a load is running, further calls return at once with no request and no progress
        // change.
        if (!isLoading) {
            isLoading = true;
            view.showProgress();
            courseListInteractor.loadCourseList(new LoadCourseListCallback() {
                @Override
                public void onSuccess(ArrayList<Course> courseList) {
                    Log.d("CourseList", GsonUtil.getGsonObject().toJson(courseList));
                    // Both the stored list and the view are emptied first, so the page below
                    // becomes the whole list rather than being appended.
                    if (isToClear) {
                        courseArrayList.clear();
                        view.clearCourseList();
                    }
                    courseArrayList.addAll(courseList);
                    view.addCourseList(courseList);
                    // The view first gets the raw page, and filterCourseList then clears it and
                    // re-adds only the matching courses. For example, with filter 2 and a page of
                    // five courses of which two are paid, the view ends with those two.
                    filterCourseList(currentCourseType);
                    view.hideProgress();
                    view.refreshComplete();
                    isLoading = false;
                }

                @Override
                public void onError(String error) {
                    view.showToastMessage(error);
                    view.refreshComplete();
                    view.hideProgress();
                    isLoading = false;
                }
            });
        }
    }

    @Override
    public void clickOnMenu() {
        view.openMenu();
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
    public void filterCourseList(int type) {
        // Stored before any branch runs, so whatever type is chosen here is reapplied after each
        // later successful load.
        currentCourseType = type;

        ArrayList<Course> tmpArray = new ArrayList<Course>();
        // type 0 shows every course
        if (type == 0) {
            tmpArray.addAll(courseArrayList);
        } else if (type == Course.COURSE_TYPE_MINE) {
            // MINE reads the user cached in AppData by the login or detail presenter. With no
            // cached user it opens login and still falls through, so the view is cleared and left
            // empty.
            if (getDataManager().getAppData().getUser() != null) {
                tmpArray.addAll(getDataManager().getAppData().getUser().getCourseList());
            } else {
                view.navigateToLogin();
            }
        } else if (type == Course.COURSE_TYPE_SCAN) {
            // SCAN opens the scan screen and returns before the view list is touched, so the
            // courses currently shown stay.
            view.navigateToScanCourse();
            return;
        } else {
            // Types 1 and 2, and any other code, keep only courses whose type equals it; a code no
            // course carries yields an empty list.
            for (Course course : courseArrayList) {
                if (course.getType() == type) {
                    tmpArray.add(course);
                }
            }
        }
        view.clearCourseList();
        view.addCourseList(tmpArray);
    }

    @Override
    public void refreshViews() {
        // A refresh during a running load does not start another one or reset isToClear. The
        // avatar check runs in both cases.
        if (!isLoading) {
            isToClear = true;
            loadMoreCourse();
        }
        checkLogin();
    }

    @Override
    public void clearData() {

    }
}
