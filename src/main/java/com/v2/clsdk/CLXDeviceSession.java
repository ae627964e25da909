/*
 * Exposes one CameraInfo through the session getters that CLXSessionConsole expects. Most getters
 * pass the camera's value straight through. isThird, isSDCardRelay and getChannelNo derive their
 * values. Every getter reads mCameraInfo, so the constructor must be given a non-null camera.
 */
package com.v2.clsdk;

import android.text.TextUtils;

import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.console.CLXSessionConsole;

/**
 * 设备实体类
 */
public class CLXDeviceSession extends CLXSessionConsole {

    public CameraInfo mCameraInfo;

    public CLXDeviceSession(CameraInfo cameraInfo) {
        mCameraInfo = cameraInfo;
    }

    @Override
    public String getDeviceId() {
        return mCameraInfo.getSrcId();
    }

    @Override
    public int getSvrStatus() {
        return mCameraInfo.getDvrStatus();
    }

    @Override
    public String getRelaySrcId() {
        return mCameraInfo.getRelaySrcId();
    }

    @Override
    public int getCameraModel() {
        return mCameraInfo.getCameraModel();
    }

    @Override
    public boolean isThird() {
        String addSource = mCameraInfo.getDeviceAddSource();
        // The prefix match is case-sensitive: "third_x" gives true, while "Third_x", null or empty
        // give false.
        return !TextUtils.isEmpty(addSource) && addSource.startsWith("third");
    }

    @Override
    public boolean isSupportNewP2P() {
        return mCameraInfo.isSupportNewP2P();
    }

    @Override
    public boolean isSupportLiveCtrl() {
        return mCameraInfo.isSupportLiveCtrl();
    }

    @Override
    public String getRelayHost() {
        return mCameraInfo.getRelayServerHost();
    }

    @Override
    public int getRelayPort() {
        return mCameraInfo.getRelayServerPort();
    }

    @Override
    public boolean isSDCardRelay() {
        // NVR and GB devices both report true here.
        return mCameraInfo.isNVRDevice() || mCameraInfo.isGBDevice();
    }

    @Override
    public boolean isSupport4GCard() {
        return mCameraInfo.isSupportG4Card();
    }

    @Override
    public String getShareId() {
        return mCameraInfo.getShareId();
    }

    @Override
    public int getChannelNo() {
        String channelNo = mCameraInfo.getChannelNo();
        // An empty or null channel gives -1 and "3" gives 3. Non-numeric text makes
        // Integer.valueOf throw NumberFormatException.
        return TextUtils.isEmpty(channelNo) ? -1 : Integer.valueOf(channelNo);
    }

    @Override
    public boolean isSupportWebsocket() {
        return mCameraInfo.isSupportWebsocket();
    }

    @Override
    public boolean isApMode() {
        return mCameraInfo.isApMode();
    }

    @Override
    public long getDeviceAddTime() {
        return mCameraInfo.getCreateTimeValue();
    }

    @Override
    public String getIv2() {
        return mCameraInfo.getApIv2();
    }

    @Override
    public String getKey2() {
        return mCameraInfo.getApKey2();
    }

    @Override
    public String getKey3() {
        return mCameraInfo.getApKey3();
    }
}
