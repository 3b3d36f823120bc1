package com.letv.simple.utils;

import android.os.Bundle;

/**
 * Stand-in for the LeCloud SDK's parameter helper: it puts a video-on-demand request into a
 * Bundle.
 */
public class LetvParamsUtils {

    public static Bundle setVodParams(String appKey, String videoId, String payCheck, String userId,
                                      String playName, boolean isOffLine) {
        Bundle bundle = new Bundle();
        bundle.putString("appKey", appKey);
        bundle.putString("videoId", videoId);
        bundle.putString("payCheck", payCheck);
        bundle.putString("userId", userId);
        bundle.putString("playName", playName);
        bundle.putBoolean("isOffLine", isOffLine);
        return bundle;
    }
}
