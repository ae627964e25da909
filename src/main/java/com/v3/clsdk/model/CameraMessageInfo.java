/*
 * Wraps one message from a camera: the source id, a numeric type such as the three codes below,
 * and an untyped value whose class a consumer has to check or cast according to type.
 */
package com.v3.clsdk.model;

public class CameraMessageInfo {

    public static final int MessageType_P2pPlayerStatus = 1813;
    public static final int MessageType_P2pPlayerTime = 1819;
    public static final int MessageType_LowCameraUpstream = 2021;
    public String srcId;
    public int type;
    public Object value;

    public CameraMessageInfo(String srcId, int type, Object value) {
        this.srcId = srcId;
        this.type = type;
        this.value = value;
    }

    public String getSrcId() {
        return srcId;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
