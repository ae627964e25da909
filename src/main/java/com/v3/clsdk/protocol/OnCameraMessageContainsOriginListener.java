package com.v3.clsdk.protocol;

/**
 * A camera message listener that also wants each message's raw text.
 */
public interface OnCameraMessageContainsOriginListener extends OnCameraMessageListener {
    void onCameraMessageOriginString(String deviceId, String message);
}
