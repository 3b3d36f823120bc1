package com.letv.proxy;

import android.content.Context;

/**
 * Stand-in for the LeCloud SDK's local proxy: init only keeps the context.
 */
public class LeCloudProxy {

    public static Context context;

    public static void init(Context context) {
        LeCloudProxy.context = context;
    }
}
