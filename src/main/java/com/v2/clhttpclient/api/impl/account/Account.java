/*
 * Entry point of the account API. createRequest hands back an IAccount proxy built by
 * CLInvocationHandler, which forwards each call by method signature to the History, Option,
 * Session and ThirdParty objects it creates, all sharing the given IDns and configuration. The
 * handler's map is filled with those objects, so the method bodies in this class are not what a
 * proxy call runs; request behavior lives in those classes.
 */
package com.v2.clhttpclient.api.impl.account;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.UserLoginLogResult;
import com.v2.clhttpclient.api.model.VipSetResult;
import com.v2.clhttpclient.api.protocol.account.IAccount;

public class Account implements IAccount {
    /**
     * Each call rebuilds the four request objects and replaces the handler's static references, so
     * a proxy created earlier is then routed through the same static map, which now favors the
     * newest objects.
     */
    public static IAccount createRequest(@NonNull IDns mDns, BaseConfiguration config) {
        return CLInvocationHandler.createInstance(Account.class, mDns, config);
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Goes to the static handler fields, so createRequest must have run first; it answers true
        // only when every one of the four objects accepts the pair, and stops at the first
        // refusal.
        return CLInvocationHandler.setConfig(key, value);
    }

    @Override
    public boolean setAccountParams(String key, String value) {
        return false;
    }

    @Override
    public <T extends EsdRequestResult> void forgotPwd(String email, String langCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void updatePwd(String email, String newPassword, String oldPassword, String resourceId, int countryCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends UserLoginLogResult> void getLoginDetails(long pageSize, long pageNum, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByEmail(String account, String password, String code, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void deleteAccount(String email, String password, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByMobile(String account, String password, String code, int countryCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void changeEmail(String email, String password, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void bindMobile(String account, String sms, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void login(String account, String password, int loginType, int countryCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void loginWithFBT(String fbToken, String hemuToken, CLCallback<T> callback) {

    }

    @Override
    public <T extends UserLoginLogResult> void getDeviceLoginDetails(long pageSize, long pageNum, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRegisterResult> void register(String email, String password, String sms, int person, int countryCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends VipSetResult> void vipSet(CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void login(String email, String password, CLCallback<T> callback) {

    }
}
