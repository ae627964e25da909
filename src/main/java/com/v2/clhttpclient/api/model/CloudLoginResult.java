/*
 * Plain holder whose public fields are assigned directly and returned unchanged by the matching
 * getters; CloudRegisterResult inherits all of them. Strings that are never set stay null, and an
 * unset uid or code stays 0.
 */
package com.v2.clhttpclient.api.model;

/**
 * Answer of a cloud account login: who logged in and the tokens of the session.
 */
public class CloudLoginResult {
    public String email;
    public String mobile;
    public long uid;
    public String unifiedId;
    public String token;
    public String shortToken;
    public String username;
    public String hemuToken;
    public String clientId;
    /**
     * Starts at 0, whereas the code of LoginResult starts at -1, so an unset code here looks the
     * same as an explicit 0.
     */
    public int code;
    public String error;

    public String getEmail() { return email; }

    public String getMobile() { return mobile; }

    public long getUid() { return uid; }

    public String getUnifiedId() { return unifiedId; }

    public String getToken() { return token; }

    public String getShortToken() { return shortToken; }

    public String getUsername() { return username; }

    public String getHemuToken() { return hemuToken; }

    public String getClientId() { return clientId; }

    public int getCode() { return code; }

    public String getError() { return error; }
}
