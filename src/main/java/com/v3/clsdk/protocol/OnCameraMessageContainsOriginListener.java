package com.v3.clsdk.protocol;

public interface OnCameraMessageContainsOriginListener {
}
