/*
 * Gson-mapped record for one course, as the course list and course detail screens receive it. Each
 * field is bound to a JSON key by @SerializedName, and some keys differ from the field names:
 * courseChapterList fills courseChapters and userAppraiseList fills userAppraises. The type
 * constants are the codes that CourseListPresenterImpl.filterCourseList compares with getType.
 * toString comes from RequestBaseObj and renders the course as JSON.
 */
package com.nortario.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Course extends RequestBaseObj {

    /**
     * Type codes. FREE and PAID are matched against the type field when the list is filtered. MINE
     * does not filter on this field; it shows the logged-in user's own course list. SCAN opens the
     * scan screen instead of filtering. Code 0, which has no constant here, shows every course.
     */
    public static final int COURSE_TYPE_FREE = 1;
    public static final int COURSE_TYPE_PAID = 2;
    public static final int COURSE_TYPE_MINE = 3;
    public static final int COURSE_TYPE_SCAN = 4;


    @SerializedName("courseId")
    int courseId;
    @SerializedName("image")
    String image;
    @SerializedName("intro")
    String intro;
    @SerializedName("price")
    int price;
    @SerializedName("adVideoType")
    int adVideoType;
    @SerializedName("adVideoId")
    String adVideoId;
    @SerializedName("teacher")
    Teacher teacher;
    @SerializedName("appCover")
    String appCover;
    /**
     * Held as an int rather than a boolean, so callers compare it with a number.
     */
    @SerializedName("isPurchased")
    int isPurchased;
    @SerializedName("type")
    int type;
    @SerializedName("name")
    String name;
    @SerializedName("description")
    String description;
    @SerializedName("ordered")
    int ordered;
    /**
     * Has no initializer, so it stays null when the response omits courseChapterList; callers must
     * not assume an empty list. The same applies to userAppraises.
     */
    @SerializedName("courseChapterList")
    ArrayList<CourseChapter> courseChapters;
    @SerializedName("userAppraiseList")
    ArrayList<UserAppraise> userAppraises;

    /**
     * The no-arg constructor leaves every field at its default until Gson or the setters fill it.
     */
    public Course() {
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getAdVideoType() {
        return adVideoType;
    }

    public void setAdVideoType(int adVideoType) {
        this.adVideoType = adVideoType;
    }

    public String getAdVideoId() {
        return adVideoId;
    }

    public void setAdVideoId(String adVideoId) {
        this.adVideoId = adVideoId;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public String getAppCover() {
        return appCover;
    }

    public void setAppCover(String appCover) {
        this.appCover = appCover;
    }

    public int getIsPurchased() {
        return isPurchased;
    }

    public void setIsPurchased(int isPurchased) {
        this.isPurchased = isPurchased;
    }

    public int getOrdered() {
        return ordered;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }

    public ArrayList<CourseChapter> getCourseChapters() {
        return courseChapters;
    }

    public void setCourseChapters(ArrayList<CourseChapter> courseChapters) {
        this.courseChapters = courseChapters;
    }

    public ArrayList<UserAppraise> getUserAppraises() {
        return userAppraises;
    }

    public void setUserAppraises(ArrayList<UserAppraise> userAppraises) {
        this.userAppraises = userAppraises;
    }
}
