/*
 * Holds the login request as five get/set pairs. Unset String fields stay null, while the two
 * primitive fields fall back to their Java defaults.
 */
package com.android.icetech.parking.login.request;

import java.io.Serializable;

/**
 * Body of POST manager/login; LoginVM fills every field before each request.
 */
public class LoginRequestDTO implements Serializable {

    /**
     * Primitive fields: a request built without setFrom carries 0, and one built without setSaved
     * carries false, unlike the String fields, which stay null.
     */
    private int from;
    private boolean saved;
    private String loginName;
    private String password;
    private String newPwd;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean getSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
