/*
 * Extends CLCmdSession with the calls of the P2P logon layer. init takes the logon parameters and
 * a P2P callback. Per-peer sessions are opened from a P2P id as long handles and closed with the
 * same handle. Full resource ids can be checked and reduced to their resource part.
 */
package com.v3.clsdk.session;

import com.v3.clsdk.protocol.CLCmdSession;

import android.content.Context;
import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.LogonParam;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.protocol.IXmppRequest;
import java.util.List;
import java.util.Map;

/**
 * The logon (P2P/XMPP) session of this phone: logs in to the logon server and carries the
 * commands to the cameras.
 */
public interface LogonSession extends CLCmdSession {
    void init(Context context, LogonParam logonParam, P2PWrapperCallback callback);
    /**
     * The returned long is the handle that destroySession takes back.
     */
    long createSession(String p2pId);
    void destroySession(long session);
    boolean isValidFullResourceId(String resourceId);
    String parseResourceId(String full_resourceId);
    boolean isFriendFullResouceId(String gw_id);
    P2PWrapper getP2pWrapper();
    int getP2pConnectType(String dst_device_id);
}
