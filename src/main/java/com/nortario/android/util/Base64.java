/*
 * Platform Base64 with NO_WRAP, so encoded text is a single line with no line breaks.
 */
package com.nortario.android.util;

/**
 * Base64 without line breaks.
 */
public class Base64 {

    public static String encode(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}
