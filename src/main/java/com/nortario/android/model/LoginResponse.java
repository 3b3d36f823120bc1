/*
 * Gson-mapped reply to a login request. Top-level status fields (message, result and success
 * flags, a pass count, the active flag, a redirect URL and the server cookie) sit beside a nested
 * Authentication object. Authentication carries the authentication date and an Attributes object
 * holding two key strings and a service URL. Both nested types are non-static inner classes, so
 * each instance belongs to an enclosing object of the type above it.
 */
package com.nortario.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LoginResponse extends RequestBaseObj {
    @SerializedName("msg")
    String msg;
    @SerializedName("result")
    boolean result;
    /**
     * Filled from the JSON key SERVER_COOKIE_V1; the field name is unrelated to the key, so
     * lookups must go through the annotation.
     */
    @SerializedName("SERVER_COOKIE_V1")
    String serverCookie;
    @SerializedName("passNum")
    int passNum;
    /**
     * Keys active and success fill isActive and isSuccess. Their setters are setIsActive and
     * setIsSuccess, while the getters drop the "Is".
     */
    @SerializedName("active")
    boolean isActive;
    @SerializedName("success")
    boolean isSuccess;
    @SerializedName("redirectUrl")
    String redirectUrl;
    @SerializedName("authentication")
    Authentication authentication;

    public LoginResponse() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getServerCookie() {
        return serverCookie;
    }

    public void setServerCookie(String serverCookie) {
        this.serverCookie = serverCookie;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    public int getPassNum() {
        return passNum;
    }

    public void setPassNum(int passNum) {
        this.passNum = passNum;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Non-static inner class: creating one in code needs an existing LoginResponse, as in
     * response.new Authentication().
     */
    public class Authentication {
        /**
         * How the authenticatedDate value is turned into a Date depends on the Gson configuration
         * that parses the response.
         */
        @SerializedName("authenticatedDate")
        Date authDate;

        @SerializedName("attributes")
        Attributes attributes;

        public Authentication() {
        }

        public Date getAuthDate() {
            return authDate;
        }

        public void setAuthDate(Date authDate) {
            this.authDate = authDate;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        public void setAttributes(Attributes attributes) {
            this.attributes = attributes;
        }

        /**
         * Maps the attributes object. Its JSON keys carry a ki4so_ prefix and _ec_key suffix that
         * the Java names cliKey and serKey drop; service fills serviceUrl.
         */
        public class Attributes {
            @SerializedName("ki4so_cli_ec_key")
            String cliKey;
            @SerializedName("ki4so_ser_ec_key")
            String serKey;
            @SerializedName("service")
            String serviceUrl;

            public Attributes() {
            }

            public String getCliKey() {
                return cliKey;
            }

            public void setCliKey(String cliKey) {
                this.cliKey = cliKey;
            }

            public String getServiceUrl() {
                return serviceUrl;
            }

            public void setServiceUrl(String serviceUrl) {
                this.serviceUrl = serviceUrl;
            }

            public String getSerKey() {
                return serKey;
            }

            public void setSerKey(String serKey) {
                this.serKey = serKey;
            }
        }
    }
}
