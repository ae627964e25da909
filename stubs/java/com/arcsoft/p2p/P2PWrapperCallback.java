// Stand-in for the camera vendor's native P2P/XMPP library (libP2PWrapper): what it reports back to the SDK.
package com.arcsoft.p2p;

public interface P2PWrapperCallback {
    void CBHandleConnectionEvent(P2PWrapper wrapper, String id, int status);

    void CBHandleLocalEvent(P2PWrapper wrapper, int code, long session);

    void CBHandleMessageEvent(P2PWrapper wrapper, String from, String message, boolean flag, int type);

    void CBHandleMUCEvent(P2PWrapper wrapper, String roomId, String from, String message, int event);

    TransSessionEvent CBHandleFileEvent(P2PWrapper wrapper, long session, String fileName, long fileSize, int event, String path, boolean flag);

    void CBHandleRemoteData(P2PWrapper wrapper, long session, int length);

    void CBHandleFriendEvent(P2PWrapper wrapper, String friendId, int event, String extra);

    void CBHandleRemoteConnect(P2PWrapper wrapper, long session);

    void CBHandleUserEvent(P2PWrapper wrapper, String fullResourceId, int status);
}
