/*
 * Keeps the token only as a stored string: setToken encrypts the token's text, and getToken
 * rebuilds it through Token.decrypt on each read.
 */
package com.nortario.android.data;

import com.nortario.android.model.Token;
import com.nortario.android.util.EncryptManager;

public class LoginData {
    String tokenString;

    public Token getToken() {
        return Token.decrypt(tokenString);
    }

    public void setToken(Token token) {
        this.tokenString = EncryptManager.getInstance().encrypt(token.toString());
    }

    /**
     * Stores the given string as is, without encrypting it.
     */
    public void setTokenString(String tokenString) {
        this.tokenString = tokenString;
    }
}
