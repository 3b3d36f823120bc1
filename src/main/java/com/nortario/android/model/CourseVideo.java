package com.nortario.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A lesson's video. Type 1 plays through LeTV, any other type through Polyv. An isFree of 0
 * lets anyone play it.
 */
public class CourseVideo extends RequestBaseObj {
    @SerializedName("videoId")
    String videoId;
    @SerializedName("type")
    int type;
    @SerializedName("image")
    String image;
    @SerializedName("duration")
    int duration;
    @SerializedName("isFree")
    int isFree;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public int getDuration() {
        return duration;
    }

    public int getIsFree() {
        return isFree;
    }
}
