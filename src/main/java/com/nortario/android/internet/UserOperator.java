/*
 * Fetches a user's profile: the user id and app id go into a request object that
 * EncryptedParameter encodes onto the user info URL, sent as a GET. The body is parsed with Gson
 * into a response envelope whose data holds the user under the JSON key "user". A non-200 status
 * or an envelope without data raises RequestFailException.
 */
package com.nortario.android.internet;

import android.util.Log;

import com.nortario.android.model.EncryptedParameter;
import com.nortario.android.model.RequestBaseObj;
import com.nortario.android.model.RequestResponse;
import com.nortario.android.model.User;
import com.nortario.android.util.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class UserOperator extends NetworkOperator<User> {

    public static final String USER_URL = "http://www.courses.example/client/userinfo";
    private String userId;


    public UserOperator(String userId) {
        this.userId = userId;
    }

    @Override
    public User doRequest() throws RequestFailException {
        Request rObj = new Request();
        rObj.userId = userId;
        EncryptedParameter request = new EncryptedParameter(rObj);
        String url = USER_URL + request.toString();
        Log.d("UserRequestUrl", url);
        InternetUtil.InternetResponse re = InternetUtil.performCall(url, "", InternetUtil.GET);
        checkError(re);
        Log.d("UserRequestRes", "response received");

        // The TypeToken subclass keeps the nested generic type available to Gson at runtime.
        RequestResponse<SubUser> rRes = GsonUtil.getGsonObject().fromJson(re.getResponseString(), new TypeToken<RequestResponse<SubUser>>() {
        }.getType());
        checkError(rRes);
        return rRes.getData().user;

    }


    private class Request extends RequestBaseObj {
        public String userId;
        public String appId = "YOUR_APP_ID";
    }

    private class SubUser {
        @SerializedName("user")
        public User user;
    }
}
