/*
 * Gathers everything needed to open a stream session with one camera and turns it into the session
 * flag word and the stream channel name. The constructor copies the base values from another
 * SessionParam, picks the target srcId and relay mode, and stores the server, share and key
 * fields. getFlags then derives the bit mask from those fields, the camera model and
 * GlobalConfig.ALLOW_FULLRELAY. The static helpers use isMulti and the model to decide whether the
 * QVGA channel is used.
 */
package com.v3.clsdk.model;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v3.clsdk.constants.SessionDef;

public class TcpBufferParam extends SessionParam {
    public static final String TAG = "TcpBufferParam";

    public static final int CAMERA_MODE_SELF = 0;
    public static final int CAMERA_MODE_SHARED = 1;
    /**
     * Holds either the relay's id or the camera's id, as chosen in the constructor.
     */
    public String srcId;

    /**
     * 摄像头类型
     */
    public int cameraModel;
    /**
     * 域名查找服务器
     */
    public String lookupServer;
    /**
     * 终端中继服务器
     */
    public String relayHost;
    public int relayPort;
    public boolean isPrivateShare;
    public String shareId;
    public String flowInfo;
    /**
     * 是否启用多通道设备支持
     */
    public boolean isMulti;

    public String arcConfigFilePath;

    public String iv2;
    public String key2;
    public String key3;

    public int channelNo;

    /**
     * True exactly when a non-empty relaySrcId was given; getFlags then adds SUPPORT_PRE_CONNECT.
     */
    public boolean isRelayMode;

    public TcpBufferParam(SessionParam param, String account, String password, String unifiedId, String token, String arcConfigFilePath,
                          String cameraSrcId, int cameraModel, String lookupServer, String relayHost, int relayPort, boolean isPrivateShare, String shareId,
                          String flowInfo, boolean isMulti, String iv2, String key2, String key3, String relaySrcId, int channelNo) {
        // Only the four values passed to super are taken from param; account, password, unifiedId
        // and token come from the arguments, not from param.
        super(param.androidSrcId, param.productKey, param.iniFilePath, param.certFilePath);
        this.account = account;
        this.password = password;
        this.unifiedId = unifiedId;
        this.token = token;
        // A relay id, when given, replaces the camera id as srcId and turns on relay mode; null
        // and empty both count as absent.
        this.srcId = TextUtils.isEmpty(relaySrcId) ? cameraSrcId:relaySrcId;
        this.isRelayMode = !TextUtils.isEmpty(relaySrcId);
        this.arcConfigFilePath = arcConfigFilePath;
        this.cameraModel = cameraModel;
        this.lookupServer = lookupServer;
        this.relayHost = relayHost;
        this.relayPort = relayPort;
        this.isPrivateShare = isPrivateShare;
        this.shareId = shareId;
        this.flowInfo = flowInfo;
        this.isMulti = isMulti;
        this.iv2 = iv2;
        this.key2 = key2;
        this.key3 = key3;
        this.channelNo = channelNo;
    }

    public int getFlags() {
        // The base mask is 0x224. A doorbell with empty key3 and iv2, with full relay allowed,
        // gets 0x224 | 0x2 | 0x800 = 0xA26.
        int flags = SessionDef.SUPPORT_INSTANCE_VALIDATE | SessionDef.USE_PORT_FROM_ESD | SessionDef.SUPPORT_LIVE_CONTROL;
        // Lookup-server support is requested only when key3 is empty.
        if (TextUtils.isEmpty(key3)) {
            flags |= SessionDef.SUPPORT_LOOKUP_SERVER;
        }
        if (!TextUtils.isEmpty(iv2)) {
            flags |= SessionDef.USE_IN_AP_MODE;
            CLLog.d(TAG, "Device adds USE_IN_AP_MODE flag for P2P: " + this.srcId);
        }
        if (cameraModel == CameraModel.MODEL_DOOR_BELL
                || cameraModel == CameraModel.MODEL_TK_DOOR_BELL
                || cameraModel == CameraModel.MODEL_TK_BATTERY_CAM
                || isRelayMode) {
            flags |= SessionDef.SUPPORT_PRE_CONNECT;
            CLLog.d(TAG, "Doorbell device adds PRE_CONNECT flag for relay: " + this.srcId);
        }
        // With full relay disabled in GlobalConfig, every param built here asks for the new P2P
        // engine.
        if (!GlobalConfig.ALLOW_FULLRELAY) {
            flags |= SessionDef.USE_NEW_P2P_ENGINE;
            CLLog.d(TAG, "Product adds USE_NEW_P2P_ENGINE flag for P2P: " + this.srcId);
        }
        return flags;
    }

    /**
     * 多通道设备且型号为C21或c20
     */
    public static boolean needSwitchChannel(boolean isMulti, int cameraModel) {
        return isMulti && (cameraModel == CameraModel.MODEL_C20 || cameraModel == CameraModel.MODEL_C21);
    }

    /**
     * Private shares map to CAMERA_MODE_SHARED (1), and all others to CAMERA_MODE_SELF (0).
     */
    public int getShareMode() {
        return isPrivateShare?CAMERA_MODE_SHARED:CAMERA_MODE_SELF;
    }

    /**
     * A multi-channel C20 or C21 streams "qvga"; any other combination, including a single-channel
     * C21, streams "720p".
     */
    public static String getStreamChannel(boolean isMulti, int cameraModel) {
        if (needSwitchChannel(isMulti, cameraModel)) {
            return SessionDef.CHANNELNAME_QVGA;
        } else {
            return SessionDef.CHANNELNAME_P2P;
        }
    }

    @Override
    public String toString() {
        return "TcpBufferParam{" +
                "srcId='" + srcId + '\'' +
                ", cameraModel=" + cameraModel +
                ", lookupServer='" + lookupServer + '\'' +
                ", relayHost='" + relayHost + '\'' +
                ", relayPort=" + relayPort +
                ", isPrivateShare=" + isPrivateShare +
                ", shareId='" + shareId + '\'' +
                ", flowInfo='" + flowInfo + '\'' +
                ", isMulti=" + isMulti +
                ", arcConfigFilePath='" + arcConfigFilePath + '\'' +
                ", iv2='" + iv2 + '\'' +
                ", key2='" + key2 + '\'' +
                ", key3='" + key3 + '\'' +
                ", channelNo=" + channelNo +
                ", isRelayMode=" + isRelayMode +
                '}';
    }
}
