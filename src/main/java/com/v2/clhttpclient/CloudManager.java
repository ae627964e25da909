/*
 * Holds the cloud login state for the process as a lazily created singleton: account info, the
 * login result and a map from region key to its RegionInfo list. getInstance creates the shared
 * instance. logoutCloud resets the account and empties the region map. uninit empties the map and
 * drops the singleton, so the next getInstance builds a new one.
 */
package com.v2.clhttpclient;

import android.text.TextUtils;

import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.RegionInfo;

import java.util.List;
import java.util.Map;

public final class CloudManager {
    public static final String TAG = "CloudManager";

    public AccountInfo mAccountInfo;
    public CloudLoginResult mLoginAndPassportResult;
    public Map<String, List<RegionInfo>> mRegionMap;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public volatile static CloudManager instance;

    public CloudManager() {
        this.mAccountInfo = new AccountInfo();
        this.mLoginAndPassportResult = new CloudLoginResult();
    }

    public void uninit() {
        if (this.mRegionMap != null) {
            this.mRegionMap.clear();
        }

        instance = null;
    }

    public static CloudManager getInstance() {
        if (instance == null) {
            synchronized (CloudManager.class) {
                if (instance == null) {
                    instance = new CloudManager();
                }
            }
        }

        return instance;
    }

    public void setClientId(String clientId) {
        this.mAccountInfo.setClientId(clientId);
    }

    /**
     * Keeps the caller's map object itself, so the clear() calls in uninit and logoutCloud empty
     * that same map.
     */
    public void setRegionMap(Map<String, List<RegionInfo>> map) {
        this.mRegionMap = map;
    }

    /**
     * Returns null both when no map has been set and when the region key is absent.
     */
    public List<RegionInfo> getRegionList(String region) {
        if (this.mRegionMap != null) {
            return this.mRegionMap.get(region);
        } else {
            return null;
        }
    }

    /**
     * mLoginAndPassportResult and the singleton stay in place; only account data and regions are
     * reset.
     */
    public void logoutCloud() {
        this.mAccountInfo = new AccountInfo();
        if (this.mRegionMap != null) {
            this.mRegionMap.clear();
        }
    }

    public String getAccount() {
        return this.mAccountInfo.getAccount();
    }

    public String getPassword() {
        return this.mAccountInfo.getPassword();
    }

    public String getToken() {
        return this.mAccountInfo.getToken();
    }

    public long getUid() {
        return this.mAccountInfo.getUid();
    }

    public String getPhoneNumber() {
        return this.mAccountInfo.getPhoneNumber();
    }

    public String getEmail() {
        return this.mAccountInfo.getEmail();
    }

    public String getClientId() {
        return this.mAccountInfo.getClientId();
    }

    public AccountInfo getAccountInfo() {
        return this.mAccountInfo;
    }

    public String getShortToken() {
        return this.mAccountInfo.getShortToken();
    }

    public String getUnifiedId() {
        return this.mAccountInfo.getUnifiedId();
    }

    /**
     * True when an account is set and either a password or a token is. For example, account "a"
     * with an empty password and token "t" counts as logged in, but an empty account never does.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(this.mAccountInfo.getAccount()) && (!TextUtils.isEmpty(this.mAccountInfo.getPassword()) || !TextUtils.isEmpty(this.mAccountInfo.getToken()));
    }

}
