/*
 * Logs out by sending the app id, wrapped in EncryptedParameter, as a GET to the logout URL. The
 * reply is read as a bracketed list, and its inner text is parsed into a LogoutResponse. A false
 * result becomes RequestFailException with code 503 and the server message; a true result is
 * returned to the caller.
 */
package com.nortario.android.internet;

import android.util.Log;

import com.nortario.android.model.EncryptedParameter;
import com.nortario.android.model.LogoutResponse;
import com.nortario.android.model.RequestBaseObj;
import com.nortario.android.util.GsonUtil;

public class LogoutOperator extends NetworkOperator<LogoutResponse> {
    public static final String LOGOUT_URL = "http://passport.accounts.example/logout.do";

    @Override
    public LogoutResponse doRequest() throws RequestFailException {
        EncryptedParameter request = new EncryptedParameter(new AppId());
        String url = LOGOUT_URL + request.toString();
        Log.d("logoutUrl", url);
        InternetUtil.InternetResponse re = InternetUtil.performCall(url, "", InternetUtil.GET);

        checkError(re);
        Log.d("logoutResponse", re.getResponseString());
        if (re.getResponseString() != null && re.getResponseString().length() > 0) {
            // Keeps the text between the first "[" and the last "]", so a one-element array
            // [{...}] becomes the object {...} that Gson parses.
            String returnJson = re.getResponseString().substring(re.getResponseString().indexOf("[") + 1,
                    re.getResponseString().lastIndexOf("]"));
            LogoutResponse lRes = GsonUtil.getGsonObject().fromJson(returnJson
                    , LogoutResponse.class);
            if (lRes == null) {
                throw new RequestFailException();
            }

            if (!lRes.getResult()) {
                throw new RequestFailException(new InternetUtil.InternetResponse(503
                        , lRes.getMessage()));
            }
            return lRes;

        } else {
            throw new RequestFailException();
        }

    }
    private class AppId extends RequestBaseObj {
        String appId = "YOUR_APP_ID";
    }

}
