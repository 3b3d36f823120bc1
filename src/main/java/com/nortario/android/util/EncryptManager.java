/*
 * Turns a string into a URL-safe token and back. encrypt runs DESedeCoder with the key under the
 * default id, appends a "?keyId=" parameter naming that id, Base64-encodes the UTF-8 bytes of the
 * whole text and URL-encodes the result. decode undoes the URL and Base64 layers, reads keyId from
 * the part after "?", looks up that key and decrypts the part before it. The key table is static
 * but filled by the private constructor, so it holds entries only once getInstance has been
 * called.
 */
package com.nortario.android.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class EncryptManager {

    private static final String TAG = "EncryptManager";
    private static final String DEFAULT_KEY_ID = "1";
    private static final Map<String, String> KEYS;

    /**
     * Holder class: the instance, and with it the key table contents, is created on first use of
     * get.
     */
    private static final class LazyInstance {
        private static final EncryptManager instance = new EncryptManager();

        private static EncryptManager get() {
            return instance;
        }
    }

    static {
        KEYS = new HashMap<String, String>();
    }

    public static EncryptManager getInstance() {
        return LazyInstance.get();
    }

    private EncryptManager() {
        KEYS.put("1", "DESEDE_KEY_1_PLACEHOLDER");
        KEYS.put("5", "DESEDE_KEY_5_PLACEHOLDER");
        KEYS.put("10", "DESEDE_KEY_10_PLACEHOLDER");
        KEYS.put("9", "DESEDE_KEY_9_PLACEHOLDER");
    }

    public String encrypt(String string) {
        StringBuffer sb = new StringBuffer();
        String keyId = EncryptManager.DEFAULT_KEY_ID;
        String key = KEYS.get(keyId);
        String base64Str = DESedeCoder.encode(string, key);

        // Example: cipher text "abc" becomes "abc?keyId=1" before the Base64 and URL encoding.
        sb.append(base64Str).append("?").append("keyId").append("=").append(keyId);
        try {
            String toBase64 = sb.toString();
            Log.d(TAG, " encrypt>>>" + toBase64);
            return URLEncoder.encode(encryptBASE64(toBase64.getBytes("UTF8")), "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

    }

    public String decode(String encrypt){
        try {
            String decode = URLDecoder.decode(encrypt, "UTF8");
            byte[] decode2 = decryptBASE64(decode);
            String tmpStr = new String(decode2, "UTF8");
            Log.d(TAG," decode tmp str:" + tmpStr);
            // Text without a "?" makes splits[1] throw; that and any other failure is caught below
            // and decode returns null.
            String[] splits = tmpStr.split("\\?");
            String encr = splits[0];
            String[] split2 = splits[1].split("&");
            String keyId = null;
            for(String str : split2){
                String[] split3 = str.split("=");
                // Only the first keyId pair counts; if none is present, keyId stays null and the
                // map lookup gives a null key.
                if("keyId".equalsIgnoreCase(split3[0])){
                    keyId = split3[1];
                    break;
                }
            }
            String key = KEYS.get(keyId);

            return DESedeCoder.decode(encr, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptBASE64(byte[] bstr) {
        // Null or empty input gives null rather than an encoded string.
        return (bstr == null || bstr.length == 0) ? null : Base64.encode(bstr);
    }

    public static byte[] decryptBASE64(String decode) {
        return Base64.decode(decode);
    }
}
