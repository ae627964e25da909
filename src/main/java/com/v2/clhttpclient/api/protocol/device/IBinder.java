package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.BindWiredCameraInfoResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;

/**
 * The cloud calls that bind a new camera to the account.
 */
public interface IBinder extends IBaseConfig {
    <T extends BindWiredCameraInfoResult> void bindWiredCameraInfo(String srcId, String srcType, String yst, String callId, String cameraName, CLCallback<T> callback);

    <T extends GetCheckIdResultInfo> void getCheckId(String channel, String callId, String srcId, CLCallback<T> callback);
}
