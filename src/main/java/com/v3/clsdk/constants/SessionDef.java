/*
 * Holds shared session constants and a few helpers that build live-view URLs and classify source
 * ids. The int constants are bit masks meant to be ORed into one session flag word, as
 * TcpBufferParam.getFlags does, and the channel names pick the stream to request. formatOldP2PUrl
 * reads the current logon handle from LogonSessionProxy and the peer id from CLMessageManager, so
 * both singletons must be ready before it is called. The nested interfaces are callbacks a session
 * uses to fetch logon and relay details and to decide how to retry a stream.
 */
package com.v3.clsdk.constants;

import android.content.Context;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.ClSDKUtils;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.clsdk.model.LogonPrivsInfo;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.session.LogonSessionProxy;

public class SessionDef {
    public static final String TAG = "SessionDef";
    // Camera srcIds: four word characters followed by "S_"
    public static final String PATTERN_CAMERA_P2P = "\\w{4}+S_.*";

    /**
     * Single-bit masks; combine them with | and test them with &.
     */
    public static final int Session_Feature_Relay = 0x00000001;
    public static final int SUPPORT_LOOKUP_SERVER = 0x00000002;
    public static final int SUPPORT_INSTANCE_VALIDATE = 0x00000004;
    public static final int Session_Feature_Ap = 0x00000008;
    public static final int Session_Feature_NewP2P = 0x00000004;
    public static final int Session_Feature_OldP2P = 0x00000002;


    public static final int ESD_INIT_WITH_CAFILE = 0x00000040;
    public static final int USE_PORT_FROM_ESD = 0x00000020;
    public static final int USE_AS_MESSAGE_WRAPPER = 0x00000080;
    public static final int SUPPORT_LIVE_CONTROL = 0x00000200;
    public static final int USE_NEW_P2P_ENGINE = 0x00001000;
    public static final int USE_IN_AP_MODE = 0x00002000;
    public static final int USE_IN_VIDEO_CALL = 0x00004000;
    public static final int SUPPORT_PRE_CONNECT = 0x00000800;



    public final static int FaceRegistrationStep_Start = 9;
    public final static int FaceRegistrationStep_Stop = 10;
    public final static int FaceRegistrationStep_Cancel = 11;
    public final static int FaceRegistrationStep_Prepare = 12;
    public final static int FaceRegistration_SaveVideo = 13;

    public enum EuChannelMode {
        CHANNELMODE_RELAY,
        CHANNELMODE_P2P_DYNAMIC,
        CHANNELMODE_P2P_DIRECT,
        CHANNELMODE_P2P_RETURN,
    }

    public static final String CHANNELNAME_P2P = "720p";
    public static final String CHANNELNAME_FULLRELAY="720p";
    public static final String CHANNELNAME_QVGA = "qvga";
    public static final String CHANNELNAME_DOWNLOAD = "download";
    public static final int RESOUCE_ID_LEN = 18;

    public static final String PrefixP2PCamera = "xxxxS_";
    public static final String PrefixLANCamera = "CAMLS_";
    public static final String PrefixLANAndroid = "ANDLC_";

    public static String getSelfSrcId(Context context) {
        return ClSDKUtils.getTid(context);
    }

    /**
     * Null and empty ids give false without running the regex.
     */
    public static boolean isCameraSrcId(String srcId) {
        if (!TextUtils.isEmpty(srcId)) {
            return srcId.matches(PATTERN_CAMERA_P2P);
        }
        return false;
    }

    public static String formatPlayLiveUrl(long tcpHandle) {
        return "tcpliveview://" + "tcphandle=" + tcpHandle;
    }

    public static String formatNewP2PUrl(long tcpHandle) {
        return "rtpliveview://" + "tcphandle=" + tcpHandle;
    }

    public static String formatOldP2PUrl(String srcId) {
        long tcpHandle = LogonSessionProxy.getInstance().getHandle();
        boolean isOnline = CLMessageManager.getInstance().isCameraOnline(srcId);
        CLLog.d(TAG, String.format("[%s] is logon online: [%s]", srcId, isOnline));
        return String.format("rtpliveview://%s&%s&param=streamname=%s", CLMessageManager.getInstance().getFullPeerId(srcId), tcpHandle, SessionDef.CHANNELNAME_P2P);
    }

    public interface IGetLogonServerInfo {
        public int getP2PChannel();
        public String getRelayIpPort(String productKey, String tid, int channelNo, String uuid, String uid);
        public LogonIPAndPort getLogonServerInfo();
        public LogonPrivsInfo getLogonPrivsInfo();
    }

    /**
     * Callback for a stream retry; onRetry receives the stream that failed together with a start
     * time.
     */
    public interface IStreamRetryCallback {
        public boolean isPlaySDCard();
        public boolean isMultiChannel();

        public boolean switchChannel();

        public long getStartTime();
        public void onRetry(CLStreamSession oldStream, long startTime);
    }
}
