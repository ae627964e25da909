/*
 * Holds the signed-in user's identity and credentials as public fields with matching getters and
 * setters. The two parse overloads fill the core fields from a login or registration response,
 * plus the account and password the caller supplies. The remaining fields change only through
 * setters or direct field access: rootUid, mSessionId, userType, departmentId, userId,
 * terminalBindLimit and status. VIS reads getUid from the instance held by CloudManager.
 */
package com.v2.clhttpclient.api.model;

import android.text.TextUtils;

public class AccountInfo {
    public String mAccount;
    public String mEmail;
    public String mPhoneNumber;
    public String mPassword;
    public String mUnifiedId;
    public String mToken;
    public String mUserName;
    /**
     * Numeric user id; VIS sends it as its decimal string in the "uid" field.
     */
    public long mUid;
    /**
     * Not filled by either parse overload; set only through setRootUid or the public field.
     */
    public String rootUid;
    public String mShortToken;
    public String mHeMuToken;
    public String mSessionId;
    public String userType;
    public String departmentId;
    public String userId;
    public boolean terminalBindLimit;
    public String mClientId;
    /**
     * Stays 0 until set, because neither parse overload touches it.
     */
    public int status;

    /**
     * Overwrites the core fields with the login response's values, even null ones; a null response
     * leaves the object unchanged.
     */
    public void parse(CloudLoginResult cloudLoginResult, String account, String password) {
        if (null != cloudLoginResult) {
            mAccount = account;
            mEmail = cloudLoginResult.getEmail();
            mPhoneNumber = cloudLoginResult.getMobile();
            mUid = cloudLoginResult.getUid();
            mPassword = password;
            mUnifiedId = cloudLoginResult.getUnifiedId();
            mToken = cloudLoginResult.getToken();
            mShortToken = cloudLoginResult.getShortToken();
            mUserName = cloudLoginResult.getUsername();
            mHeMuToken = cloudLoginResult.getHemuToken();
            mClientId = cloudLoginResult.getClientId();

            // An empty or null account falls back to the response e-mail; for example, account ""
            // with e-mail E gives mAccount E.
            if (TextUtils.isEmpty(mAccount)) {
                mAccount = mEmail;
            }

        }
    }

    /**
     * Same copy as the login overload but without the e-mail fallback, so an empty account stays
     * empty after registration.
     */
    public void parse(CloudRegisterResult registerResult, String account, String password) {
        if (null != registerResult) {
            mAccount = account;
            mEmail = registerResult.getEmail();
            mPhoneNumber = registerResult.getMobile();
            mUid = registerResult.getUid();
            mPassword = password;
            mUnifiedId = registerResult.getUnifiedId();
            mToken = registerResult.getToken();
            mShortToken = registerResult.getShortToken();
            mUserName = registerResult.getUsername();
            mHeMuToken = registerResult.getHemuToken();
            mClientId = registerResult.getClientId();
        }
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getUnifiedId() {
        return mUnifiedId;
    }

    public void setUnifiedId(String unifiedId) {
        mUnifiedId = unifiedId;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getRootUid() {
        return rootUid;
    }

    public void setRootUid(String rootUid) {
        this.rootUid = rootUid;
    }

    public String getShortToken() {
        return mShortToken;
    }

    public void setShortToken(String shortToken) {
        mShortToken = shortToken;
    }

    public String getHeMuToken() {
        return mHeMuToken;
    }

    public void setHeMuToken(String heMuToken) {
        mHeMuToken = heMuToken;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isTerminalBindLimit() {
        return terminalBindLimit;
    }

    public void setTerminalBindLimit(boolean terminalBindLimit) {
        this.terminalBindLimit = terminalBindLimit;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClientId() {
        return mClientId;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }


    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Lists every field except terminalBindLimit, and quotes status even though it is an int, for
     * example status='1'.
     */
    @Override
    public String toString() {
        return "AccountInfo{" +
                "mAccount='" + mAccount + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mPhoneNumber='" + mPhoneNumber + '\'' +
                ", mPassword='" + mPassword + '\'' +
                ", mUnifiedId='" + mUnifiedId + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", mUid=" + mUid +
                ", rootUid=" + rootUid +
                ", mShortToken='" + mShortToken + '\'' +
                ", mHeMuToken='" + mHeMuToken + '\'' +
                ", mSessionId='" + mSessionId + '\'' +
                ", userType='" + userType + '\'' +
                ", userId='" + userId + '\'' +
                ", mClientId='" + mClientId + '\'' +
                ", status='" + status + '\'' +
                ", departmentId='" + departmentId + '\'' +
                '}';
    }
}
