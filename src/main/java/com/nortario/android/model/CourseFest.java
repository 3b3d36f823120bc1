/*
 * Gson-mapped entry that pairs a name and an order number with its video and the current user's
 * viewing record. The JSON keys courseVideo and userVideoRecord fill the fields video and
 * userViewRecord, so only the annotations tie those names together. toString is inherited from
 * RequestBaseObj.
 */
package com.nortario.android.model;

import com.google.gson.annotations.SerializedName;

public class CourseFest extends RequestBaseObj {
    @SerializedName("name")
    String name;
    @SerializedName("courseVideo")
    CourseVideo video;
    @SerializedName("ordered")
    int ordered;
    /**
     * The wire key says "Video" but the type says "View"; renaming either field keeps the mapping
     * only if the annotation is left as it is.
     */
    @SerializedName("userVideoRecord")
    UserViewRecord userViewRecord;

    public CourseFest() {
    }

    public UserViewRecord getUserViewRecord() {
        return userViewRecord;
    }

    public void setUserViewRecord(UserViewRecord userViewRecord) {
        this.userViewRecord = userViewRecord;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrdered() {
        return ordered;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }

    public CourseVideo getVideo() {
        return video;
    }

    public void setVideo(CourseVideo video) {
        this.video = video;
    }
}
