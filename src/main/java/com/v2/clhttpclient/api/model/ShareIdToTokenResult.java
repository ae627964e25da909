/*
 * Extends CloudRequestResult with a token String and a numeric userid, which stays 0 if it is
 * never set.
 */
package com.v2.clhttpclient.api.model;

public class ShareIdToTokenResult extends CloudRequestResult {
    public String token;
    public long userid;

    public String getToken() {
        return token;
    }

    public long getUserid() {
        return userid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
