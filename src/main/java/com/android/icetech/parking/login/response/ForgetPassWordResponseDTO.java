package com.android.icetech.parking.login.response;

import java.io.Serializable;

/**
 * "data" of the /boss/getUserPhone reply: the account's login name and phone number.
 */
public class ForgetPassWordResponseDTO implements Serializable {

    private String username;
    private String phone;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
