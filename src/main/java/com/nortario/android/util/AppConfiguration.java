/*
 * Diagnostic helper that logs the SHA-1 fingerprint of each signing certificate under the tag
 * SHA1.
 */
package com.nortario.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

/**
 * Facts about this build of the app.
 */
public class AppConfiguration {

    /**
     * Logs the SHA-1 of each certificate the app is signed with, as colon-separated hex.
     */
    public static void printOutMySHA1(Context context) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            // No signatures means nothing to log.
            if (signatures == null) {
                return;
            }
            for (Signature signature : signatures) {
                StringBuilder sb = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA1").digest(signature.toByteArray())) {
                    // A colon goes before every byte but the first, so bytes 0A and FF give 0A:FF.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
                }
                Log.d("SHA1", sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
