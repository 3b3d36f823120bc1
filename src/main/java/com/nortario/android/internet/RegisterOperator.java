/*
 * Registers an account: the RegistrationFields are wrapped in EncryptedParameter and appended to
 * the registration URL as a GET. As with login, the reply is JSONP-style text, and the JSON
 * between the outermost parentheses is parsed into a RegisterResponse. A false result becomes
 * RequestFailException with code 400 and the server message. On success, the token string from the
 * response goes to Token.decrypt and the decrypted token is returned.
 */
package com.nortario.android.internet;

import android.util.Log;

import com.nortario.android.model.EncryptedParameter;
import com.nortario.android.model.RegisterResponse;
import com.nortario.android.model.RegistrationFields;
import com.nortario.android.model.Token;
import com.nortario.android.util.GsonUtil;

public class RegisterOperator extends NetworkOperator<Token> {
    public static final String REG_URL = "https://passport.accounts.example/reg_api.do";

    private RegistrationFields registrationFields;

    public RegisterOperator(RegistrationFields registrationFields) {
        this.registrationFields = registrationFields;

    }

    @Override
    public Token doRequest() throws RequestFailException {
        EncryptedParameter request = new EncryptedParameter(registrationFields);
        String url = REG_URL + request.toString();
        Log.d("Register", url);
        InternetUtil.InternetResponse re = InternetUtil.performCall(url, "", InternetUtil.GET);

        checkError(re);
        Log.d("Register", "response received");
        if (re.getResponseString() != null && re.getResponseString().length() > 0) {
            // Only the text between the first "(" and the last ")" is parsed, e.g. cb({...}) gives
            // {...}.
            String returnJson = re.getResponseString().substring(re.getResponseString().indexOf("(") + 1,
                    re.getResponseString().lastIndexOf(")"));
            RegisterResponse lRes = GsonUtil.getGsonObject().fromJson(returnJson
                    , RegisterResponse.class);
            if (lRes == null) {
                throw new RequestFailException();
            }

            if (!lRes.getResult()) {
                throw new RequestFailException(new InternetUtil.InternetResponse(400
                        , lRes.getMessage()));
            }
            return Token.decrypt(lRes.getTokenString());

        } else {
            throw new RequestFailException();
        }
    }
}
