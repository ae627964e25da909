package com.android.icetech.parking.login.request;

import java.io.Serializable;

/**
 * Body of POST /boss/getUserPhone: the login name whose phone the reset goes to.
 */
public class ForgetPassWordRequestDTO implements Serializable {

    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
