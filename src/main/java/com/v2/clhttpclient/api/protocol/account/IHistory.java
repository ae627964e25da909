package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.UserLoginLogResult;

/**
 * Login-history requests: the account's last logins and the logins per device, a page at a time.
 */
public interface IHistory extends IBaseConfig {
    <T extends UserLoginLogResult> void getDeviceLoginDetails(long pageSize, long pageNum, CLCallback<T> callback);
    <T extends UserLoginLogResult> void getLoginDetails(long pageSize, long pageNum, CLCallback<T> callback);
}
