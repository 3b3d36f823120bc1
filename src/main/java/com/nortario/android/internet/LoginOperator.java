/*
 * Logs a user in: the Auth credentials are wrapped in EncryptedParameter and appended to the login
 * URL as a GET. The reply is JSONP-style text, and the JSON inside the outermost parentheses is
 * parsed into a LoginResponse. A failed login becomes RequestFailException with code 503 and the
 * server message. On success, the TOKEN query parameter of the returned redirect URL is handed to
 * Token.decrypt.
 */
package com.nortario.android.internet;

import android.net.Uri;
import android.util.Log;

import com.nortario.android.model.Auth;
import com.nortario.android.model.EncryptedParameter;
import com.nortario.android.model.LoginResponse;
import com.nortario.android.model.Token;
import com.nortario.android.util.GsonUtil;

public class LoginOperator extends NetworkOperator<Token> {
    public static final String LOGIN_URL = "https://passport.accounts.example/login_jsonp_active.do";

    private Auth auth;


    public LoginOperator(Auth auth) {
        this.auth = auth;
    }

    public Token doRequest() throws RequestFailException {
        EncryptedParameter request = new EncryptedParameter(auth);
        String url = LOGIN_URL + request.toString();
        Log.d("LoginUrl", url);
        InternetUtil.InternetResponse re = InternetUtil.performCall(url, "", InternetUtil.GET);

        checkError(re);
        Log.d("LoginRequest", "response received");
        if (re.getResponseString() != null && re.getResponseString().length() > 0) {
            // Takes the text between the first "(" and the last ")", so cb({...}) yields {...};
            // the body must contain both characters.
            String returnJson = re.getResponseString().substring(re.getResponseString().indexOf("(") + 1,
                    re.getResponseString().lastIndexOf(")"));
            LoginResponse lRes = GsonUtil.getGsonObject().fromJson(returnJson
                    , LoginResponse.class);
            if (lRes == null) {
                throw new RequestFailException();
            }

            if (!lRes.isSuccess()) {
                throw new RequestFailException(new InternetUtil.InternetResponse(503
                        , lRes.getMsg()));
            }
            Uri uri = Uri.parse(lRes.getRedirectUrl());
            String encryptedString = uri.getQueryParameter("TOKEN");
            return Token.decrypt(encryptedString);

        } else {
            throw new RequestFailException();
        }
    }
}
