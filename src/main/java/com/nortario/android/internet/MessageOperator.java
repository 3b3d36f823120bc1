/*
 * Asks the server to send a verification code to a phone number. The number is placed in a request
 * object under the key phoneNum, encoded through EncryptedParameter and sent as a GET. Unlike
 * login, the whole body is parsed directly as JSON into PhoneVeriationResponse. A false result
 * becomes RequestFailException with code 400 and the server message, and a true result is
 * returned.
 */
package com.nortario.android.internet;

import android.util.Log;

import com.nortario.android.model.EncryptedParameter;
import com.nortario.android.model.PhoneVeriationResponse;
import com.nortario.android.model.RequestBaseObj;
import com.nortario.android.util.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class MessageOperator extends NetworkOperator<PhoneVeriationResponse> {
    public static final String MESSAGE_URL = "https://passport.accounts.example/phoneSendcode.do";

    private String phoneNumber;

    public MessageOperator(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PhoneVeriationResponse doRequest() throws RequestFailException {
        PhoneNumber phonePar = new PhoneNumber();
        phonePar.phoneNum = phoneNumber;
        EncryptedParameter request = new EncryptedParameter(phonePar);
        String url = MESSAGE_URL + request.toString();
        Log.d("SMS", url);
        InternetUtil.InternetResponse re = InternetUtil.performCall(url, "", InternetUtil.GET);

        checkError(re);
        Log.d("SMS", re.getResponseString());
        // An empty body fails without parsing, since there is no result to read.
        if (re.getResponseString() != null && re.getResponseString().length() > 0) {
            String returnJson = re.getResponseString();
            PhoneVeriationResponse lRes = GsonUtil.getGsonObject().fromJson(returnJson
                    , PhoneVeriationResponse.class);
            if (lRes == null) {
                throw new RequestFailException();
            }

            if (!lRes.getResult()) {
                throw new RequestFailException(new InternetUtil.InternetResponse(400
                        , lRes.getMessage()));
            }
            return lRes;

        } else {
            throw new RequestFailException();
        }

    }

    /**
     * SerializedName keeps the parameter key fixed as phoneNum even if the field is renamed.
     */
    private class PhoneNumber extends RequestBaseObj {
        @SerializedName("phoneNum")
        public String phoneNum;
    }
}
