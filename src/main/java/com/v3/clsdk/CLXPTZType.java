package com.v3.clsdk;

/**
 * How a PTZ command moves the camera.
 */
public enum CLXPTZType {
    CLXPTZTypeDoOnce, CLXPTZTypeDoContinuos, CLXPTZTypeStopContinuos, CLXPTZTypeSetPosition, CLXPTZTypeResetPosition
}
