/*
 * Actions the course detail screen forwards to its presenter: playing a video, tapping a locked
 * video, opening the profile and reloading the course. It also includes the lifecycle calls from
 * PresenterBase.
 */
package com.nortario.android.presenter;

import com.nortario.android.model.CourseVideo;

public interface CourseDetailPresenter extends PresenterBase {
    void clickOnVideo(CourseVideo video);
    void clickOnLockedVideo();
    void clickOnProfile();
    void loadCourse();
}
