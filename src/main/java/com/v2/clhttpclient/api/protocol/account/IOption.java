package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.VipSetResult;

/**
 * Account changes: password reset and update, account deletion, mobile binding, email change and
 * the VIP setting.
 */
public interface IOption extends IBaseConfig {
    <T extends CloudRequestResult> void resetPasswordByEmail(String email, String password, String code, CLCallback<T> callback);
    <T extends CloudRequestResult> void deleteAccount(String email, String password, CLCallback<T> callback);
    <T extends CloudRequestResult> void resetPasswordByMobile(String account, String password, String code, int countryCode, CLCallback<T> callback);
    <T extends CloudRequestResult> void bindMobile(String account, String sms, CLCallback<T> callback);
    <T extends VipSetResult> void vipSet(CLCallback<T> callback);
    <T extends EsdRequestResult> void forgotPwd(String email, String langCode, CLCallback<T> callback);
    <T extends EsdRequestResult> void updatePwd(String username, String newpassword, String oldpassword, String resourceid, int countryCode, CLCallback<T> callback);
    <T extends EsdRequestResult> void changeEmail(String newEmail, String password, CLCallback<T> callback);
}
