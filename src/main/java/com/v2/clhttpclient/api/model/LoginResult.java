package com.v2.clhttpclient.api.model;

/**
 * Answer of the industry login (/v2/user/login): result code and message, and on success the
 * user, the session token and the product key with its encrypted secret.
 */
public class LoginResult {
    public int code = -1;
    public String msg;
    public Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public UserInfo userInfo;
        public String token;
        public String productKey;
        public String secret;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public String getToken() {
            return token;
        }

        public String getProductKey() {
            return productKey;
        }

        public String getSecret() {
            return secret;
        }
    }

    public static class UserInfo {
        public String id;

        public String getId() {
            return id;
        }
    }
}
