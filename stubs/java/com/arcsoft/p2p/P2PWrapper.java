// Stand-in for the camera vendor's native P2P/XMPP library (libp2p, libP2PWrapper): logs this phone in to the logon server it is given and keeps the peer sessions in memory; no socket is opened, and no camera is online behind it.
package com.arcsoft.p2p;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class P2PWrapper {
    private static P2PWrapper instance;
    private static final AtomicLong HANDLES = new AtomicLong(1);

    private final Map<Long, String> sessions = new ConcurrentHashMap<>();
    private P2PWrapperCallback callback;
    private String server;
    private int port;
    private boolean started;
    private boolean loggedIn;
    private long nativeHandle;

    public static synchronized P2PWrapper getInstance(P2PWrapperCallback callback) {
        if (instance == null) {
            instance = new P2PWrapper();
        }
        instance.callback = callback;
        return instance;
    }

    public void SetLogMode(boolean toFile, boolean verbose) {
    }

    /** 0 once the config and certificate are named and a product key is given; -1 otherwise. */
    public int StartP2P(String iniFilePath, String certFilePath, String productKey, Context context, int mode,
                        boolean lan, String server, int port) {
        if (TextUtils.isEmpty(iniFilePath) || TextUtils.isEmpty(productKey)) {
            return -1;
        }
        SetXmppServerAddr(server, port);
        started = true;
        nativeHandle = HANDLES.getAndIncrement();
        return 0;
    }

    public int StopP2P() {
        started = false;
        loggedIn = false;
        sessions.clear();
        return 0;
    }

    public boolean SetProductKeyInfo(String oemName, String softwareId, boolean status, int interfaceLevel) {
        return started;
    }

    public void HideOtherProductNode(boolean hide) {
    }

    public void SetXmppServerAddr(String server, int port) {
        this.server = server;
        this.port = port;
    }

    public void SetNetworkStatus(boolean available) {
    }

    /** 0 on a started wrapper with a logon server, an id and a password; -5 (refused) without them. */
    public int Login(int type, String id, String password, String resource, String deviceId, String srcId) {
        if (!started || TextUtils.isEmpty(server)) {
            return -1;
        }
        loggedIn = !TextUtils.isEmpty(id) && !TextUtils.isEmpty(password);
        return loggedIn ? 0 : -5;
    }

    /** 0 on a started wrapper with a logon server and a token; -5 (refused) without one. */
    public int AccessToken(int type, String id, String token, String srcId) {
        if (!started || TextUtils.isEmpty(server)) {
            return -1;
        }
        loggedIn = !TextUtils.isEmpty(token);
        return loggedIn ? 0 : -5;
    }

    public void Logout(boolean notify) {
        loggedIn = false;
    }

    public long GetNativeP2PHandle() {
        return started ? nativeHandle : 0;
    }

    public String GetSdkVersion() {
        return "stand-in";
    }

    /** A session to a peer that is online; no camera is online behind the stand-in, so 0. */
    public long CreateAppObjByFullId(String fullPeerId, boolean lan) {
        return 0;
    }

    public void DestroyAppObj(long session) {
        sessions.remove(session);
    }

    public String GetPeerId(long session) {
        return sessions.get(session);
    }

    public int GetP2pConnectType(String fullPeerId) {
        return -1;
    }

    public int SendMessage(String fullPeerId, String message, int timeout, boolean needResponse, boolean flag) {
        return loggedIn ? 0 : -1;
    }

    public boolean SendData(long session, byte[] data, int length, boolean media) {
        return sessions.containsKey(session);
    }

    public byte[] RecvData(long session, int length, int timeout) {
        return null;
    }

    public boolean RecvDataWithBuf(long session, byte[] buffer, int length, int timeout) {
        return false;
    }
}
