package com.nortario.android.model;

import com.nortario.android.util.EncryptManager;
import com.nortario.android.util.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Login token. Its text form is the JSON of toString(), which the server encrypts with
 * EncryptManager; decrypt reverses that.
 */
public class Token extends RequestBaseObj {
    @SerializedName("userId")
    String userId;
    /**
     * Time the token stops being valid, in milliseconds since the epoch.
     */
    @SerializedName("expireTime")
    long expireTime;

    public Token() {
    }

    /**
     * Returns null when the string is missing or does not decrypt to a token.
     */
    public static Token decrypt(String encryptedString) {
        if (encryptedString == null) {
            return null;
        }
        try {
            return GsonUtil.getGsonObject().fromJson(EncryptManager.getInstance().decode(encryptedString), Token.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isExpired() {
        return expireTime < System.currentTimeMillis();
    }

    public String getUserId() {
        return userId;
    }
}
