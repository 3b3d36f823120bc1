package com.nortario.android.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service that the Polyv client starts for video playback and downloads; it keeps
 * the app's process alive while it runs and offers no binding.
 */
public class PolyvTVService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
