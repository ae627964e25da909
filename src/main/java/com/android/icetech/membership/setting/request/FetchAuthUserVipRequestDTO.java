/*
 * Request body naming a park, a phone number and the account strings to authorize. It only holds
 * values, and an empty or null accounts list is passed on as given.
 */
package com.android.icetech.membership.setting.request;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST /app/vip/authUserVip: the accounts that get the operation service.
 */
public class FetchAuthUserVipRequestDTO implements Serializable {

    private String parkCode;
    private String phoneNum;
    /**
     * The list is kept by reference; the caller's list is not copied.
     */
    private List<String> accounts;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public List<String> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<String> accounts) {
        this.accounts = accounts;
    }
}
