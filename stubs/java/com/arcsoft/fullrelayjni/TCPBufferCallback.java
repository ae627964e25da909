// Stand-in for the camera vendor's native library: what the TCP buffer (relay/websocket) reports back to the SDK.
package com.arcsoft.fullrelayjni;

public interface TCPBufferCallback {
    void HandleTCPBufferCB(int type, String msg, long param);

    void HandleTCPBufferCBCommon(String msg, long param);

    void HandleTCPBufferCBUserData(int type, long param);

    void HandleTCPBufferCBLog(String msg, long param);

    void HandleTCPBufferCBType(int type, int len, String info, byte[] payload, long param);

    void HandleTCPBufferCBInternal(int type, String info, long param);
}
