/*
 * Carries the five string fields of a password-reset request as get/set pairs. Each getter returns
 * what its setter last stored, and a field that is never set stays null.
 */
package com.android.icetech.parking.login.request;

import java.io.Serializable;

/**
 * Body of POST /boss/updatePwd: the new password (encoded) with the SMS code.
 */
public class CheckForgetPasswordRequestDTO implements Serializable {

    private String loginName;
    private String phone;
    /**
     * newPwd and updateNewPwd are stored apart, and nothing in this class compares them.
     */
    private String newPwd;
    private String updateNewPwd;
    private String verCode;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public String getUpdateNewPwd() {
        return updateNewPwd;
    }

    public void setUpdateNewPwd(String updateNewPwd) {
        this.updateNewPwd = updateNewPwd;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
