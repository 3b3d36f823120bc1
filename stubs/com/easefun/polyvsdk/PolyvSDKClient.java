package com.easefun.polyvsdk;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Stand-in for the Polyv video SDK's client: it keeps its settings and starts the service it is
 * given; nothing is fetched.
 */
public class PolyvSDKClient {

    private static final PolyvSDKClient instance = new PolyvSDKClient();

    String config;
    File downloadDir;

    public static PolyvSDKClient getInstance() {
        return instance;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void initDatabaseService(Context context) {
    }

    public void startService(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }
}
