package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-report service's SDK: registering only records the context, and no
 * report is sent anywhere.
 */
public class PgyCrashManager {

    public static Context registeredContext;

    public static void register(Context context) {
        registeredContext = context;
        Log.d("PgyCrashManager", "crash reporting registered for " + context);
    }
}
