/*
 * The V1 and V2 logons take the same arguments and answer with a CloudLoginResult bound, so a
 * caller can switch between them without other changes.
 */
package com.v2.clhttpclient.api.protocol.hemu;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.PostToHemuResult;

/**
 * Requests to the partner (Hemu) platform: its logins and message posts.
 */
public interface IHemuApi extends IBaseConfig {
    <T extends CloudLoginResult> void andIdLogOnByHemuV1(String callId, String pwd, CLCallback<T> callback);

    <T extends CloudLoginResult> void andIdLogOnByHemuV2(String callId, String pwd, CLCallback<T> callback);

    /**
     * Unlike the key-value setters of the other APIs, this setter takes a call id and a channel
     * id.
     */
    boolean setHemuApiParams(String callId, String channelId);

    <T extends PostToHemuResult> void postToHemu(String uri, String orginText, CLCallback<T> callback);
}
