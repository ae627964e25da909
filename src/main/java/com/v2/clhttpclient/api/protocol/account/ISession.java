/*
 * The two login overloads differ in their parameter lists, so the arguments choose between
 * password login and token login. The generic T lets a caller receive a subclass of the result
 * model.
 */
package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;

/**
 * Cloud account sessions: login with a password or with tokens, and registration.
 */
public interface ISession extends IBaseConfig {
    /**
     * Key-value setter beside the inherited setConfig; both report their outcome as a boolean.
     */
    boolean setAccountParams(String key, String value);
    <T extends CloudLoginResult> void login(String account, String password, int loginType, int countryCode, CLCallback<T> callback);
    <T extends CloudRegisterResult> void register(String account, String password, String code, int personTag, int countryCode, CLCallback<T> callback);
    <T extends CloudLoginResult> void login(String token, String hemuToken, CLCallback<T> callback);
}
