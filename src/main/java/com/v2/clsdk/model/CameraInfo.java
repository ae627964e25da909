/*
 * Holds what the client knows about one camera or device: its identity, relay endpoint,
 * subscription and payment state, share state, and many capability flags and current setting
 * values. Instances come from the static factories and constructors. These read server device-list
 * records (general, GB/industry and SMB variants) or a local AP-mode device response. The list
 * constructors first copy plain fields, then decode the embedded comment, white-list, setting and
 * support JSON strings, each in its own try block so one bad block does not stop the rest.
 * parse(CameraInfo) later copies a fresh record into an existing instance with the same srcId.
 * Capability queries combine the ptzFeature bit field with the JSON-derived support flags, and
 * dvrStatus is static, so all instances share one subscription status.
 */
package com.v2.clsdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clsdk.apdevice.model.CLXApDeviceInfo;
import com.v2.clsdk.apdevice.model.CLXApGetDeviceInfoResult;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.common.utils.TimeZoneUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.utils.CameraFeatureUtils;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.CameraModel;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.session.CLSessionRouter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe a device / camera.
 */
public class CameraInfo  extends ICameraInfo implements Serializable {

    /**
     * Compared case-insensitively by isCLXDevice with characters 1 to 3 of srcId; a match makes
     * isSupportNewP2P return true even when the supportNewP2P flag is false.
     */
    public static final String MANUFACTURER_NO = "242";
    /**
     * Defaults to "1". setFisheyeInstallPos ignores null or empty input, so the value stays "1"
     * until a non-empty position arrives from settings or from parse.
     */
    public String fisheyeInstallPos = "1";
    /**
     * Has every bit of the low 16 set except 0x10. OR-ing it with ptzFeature gives exactly 0xFFFF
     * only when bit 0x10 is set and no bit above the low 16 is set. Example: 0x10 gives 0xFFFF
     * (pan supported), 0x0 gives 0xFFEF (not). parseIndustry and parseAPCamera set bit 0x10 for
     * PTZ devices.
     */
    public static final int MASK_LENS_PAN = 0xFFEF;
    /**
     * Has every bit of the low 16 set except 0x0800, so isFishEyeCamera is true when ptzFeature
     * has 0x0800 set. Example: 0x0810 | 0xF7FF = 0xFFFF. parseAPCamera sets this bit for a
     * "fisheye" entry.
     */
    public static final int MASK_FISH_EYE = 0xF7FF;

    /**
     * Map from each key under attributeList in the settings-extends JSON to that entry's "value"
     * string. It is replaced as a whole rather than merged, and stays null until a setter or
     * parseSettingExtends runs.
     */
    public Map<String, String> settingExtends;

    /**
     * Bit field read by hasLed, hasMicrophone, hasSpeaker, isFishEyeCamera, isSupportPtz and
     * isSupportWiFi. parseComment overwrites it with the comment's FEATURE value (0 when that key
     * is absent), and the GB and AP parsers then OR in extra bits.
     */
    public int ptzFeature = 0;

    /**
     * Stays true unless parseSettingValues finds a non-empty mechicalShutter value other than
     * "On".
     */
    public boolean shutterOn = true;

    /**
     * Default 2. It is replaced when the settings description holds an "audio=N" pair, or when
     * parse copies another record.
     */
    public int audioFormat = 2;

    /// 是否有支持WEBSOCKET接口
    public boolean mSupportWebsocket = false;

    /**
     * followType takes these values from the star field of GB and SMB records.
     */
    public static final int FollowType_NotFollowed = 0;
    public static final int FollowType_Followed = 1;

    /**
     * serviceStatus and serviceStatusNew are filled from the server through convertStringToInt, so
     * a missing or non-numeric value becomes -1, which matches none of these constants.
     * parseIndustry stores the raw hasPackage number there instead.
     */
    public static final int ServiceStatus_UnExpired = 1; // 已订购未过期
    public static final int ServiceStatus_Expiring = 2;  // 即将过期
    public static final int ServiceStatus_Expired = 3;  // 已过期
    public static final int ServiceStatus_NOT_PURCHASED = 4;  // 未购买过服务

    public static final String TAG = "CameraInfo";

    /**
     * These are absence bits: a set bit means the device lacks the part. hasLed, hasMicrophone and
     * hasSpeaker test that the bit is clear. For example, ptzFeature 0x400 gives hasLed() false.
     */
    public static final long DEV_FEATURE_NO_MICPHONE = 0x200;
    public static final long DEV_FEATURE_NO_LED = 0x400;
    public static final long DEV_FEATURE_NO_SPEAKER = 0x2000;

    /**
     * getRelayServerPort returns this port when relayServerPort is empty, not numeric, or not
     * positive.
     */
    public static final int DEFAULT_RELAY_PORT = 50921;

    /**
     * Lenient integer parse used for every numeric string in the device-list records. Null, empty
     * and non-numeric input all give -1. Examples: "12" gives 12, "x" gives -1, "" gives -1.
     * Callers that test "== 1" therefore treat a missing value as false.
     */
    public static int convertStringToInt(String statusString) {
        int result = -1;
        if (TextUtils.isEmpty(statusString)) {
            return result;
        }

        try {
            result = Integer.parseInt(statusString);
        } catch (NumberFormatException e) {
            result = -1;
        }

        return result;
    }

    /**
     * Maps the server's status word case-insensitively: "On" to 1, "OffBySchedule" to 3,
     * "OffByManual" to 4, "OffUpdate" to 5. Empty or any other word gives 0, and both list
     * constructors then turn that 0 into 1.
     */
    public static int convertToDeviceStatus(String status) {
        int deviceStatus = 0;
        if (TextUtils.isEmpty(status)) {
            return deviceStatus;
        }

        if (status.equalsIgnoreCase("On")) {
            deviceStatus = 1;
        } else if (status.equalsIgnoreCase("OffBySchedule")) {
            deviceStatus = 3;
        } else if (status.equalsIgnoreCase("OffByManual")) {
            deviceStatus = 4;
        } else if (status.equalsIgnoreCase("OffUpdate")) {
            deviceStatus = 5;
        }

        return deviceStatus;
    }

    /**
     * paymentType starts at -1, which equals PaymentType_Expired until a record sets it. isTrial
     * compares it with PaymentType_Trial.
     */
    public static final int PaymentType_Expired = -1;  /* Payment 已过期 */
    public static final int PaymentType_Trial = 0;     /* Payment 试用 */
    public static final int PaymentType_WebPaypal = 1; /* Payment Paypal */
    public static final int PaymentType_WebCreditCard = 2; /* Payment 信用卡 */
    public static final int PaymentType_GooglePlay = 3;    /* Payment GooglePlay  */
    public static final int PaymentType_AppleStore = 4;    /* Payment AppleStore */
    public static final int PaymentType_Prepaid = 5;
    public static final int PaymentType_AdminConsole = 6;
    public static final int PaymentType_ActiveCode = 7;
    public static final int PaymentType_AliPay = 8;
    public static final int PaymentType_WebAliPay = 9;

    public CLStreamSession streamSession;
    /**
     * Copied from the did field of the list records and carried over by parse.
     */
    public String did;


    /*
     Whether this camera is dormant.
     */
    public boolean isDormant;

    public Map<String, String> getSettingExtends() {
        return settingExtends;
    }

    public void setSettingExtends(Map<String, String> settingExtends) {
        this.settingExtends = settingExtends;
    }

    /**
     * Builds a fresh map from extendsJson and stores it over settingExtends. When the input is
     * empty or has no attributeList object, an empty map is stored. If the JSON cannot be parsed,
     * the exception is thrown before the store, so the old map stays. The EsdDeviceInfo
     * constructor catches and prints that exception.
     */
    private void parseSettingExtends(String extendsJson) throws Exception {
        Map<String, String> map = new HashMap<String, String>() {
        };
        if (!TextUtils.isEmpty(extendsJson)) {
            JSONObject json = new JSONObject(extendsJson);
            JSONObject root = json.optJSONObject("attributeList");
            if (root != null) {
                // keys() is a raw Iterator over the attributeList names, so each element is cast
                // to String.
                Iterator keys = root.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Each attribute is read as a nested object. optString gives "" when that
                    // object has no "value", so the key is still stored with an empty value.
                    map.put(key, root.optJSONObject(key).optString("value"));
                }
            }
        }
        // Runs even for empty input, so a record without extends clears any earlier entries.
        this.setSettingExtends(map);
    }


    /**
     * True when the no-LED bit 0x400 is clear. The support JSON has no key that can override this.
     */
    public boolean hasLed() {
        return ((this.ptzFeature & CameraInfo.DEV_FEATURE_NO_LED) == 0);
    }

    /**
     * True when the no-mic bit 0x200 is clear, or when the support JSON set supportMic. Example:
     * ptzFeature 0x200 with supportMic false gives false; the same bits with "mic":"1" give true.
     */
    public boolean hasMicrophone() {
        return ((this.ptzFeature & CameraInfo.DEV_FEATURE_NO_MICPHONE) == 0) || supportMic;
    }

    /**
     * Same rule as hasMicrophone, with bit 0x2000 and the supportSpeaker flag.
     */
    public boolean hasSpeaker() {
        return ((this.ptzFeature & CameraInfo.DEV_FEATURE_NO_SPEAKER) == 0) || supportSpeaker;
    }

    public String uuid;
    public String cameraDeviceId;

    /**
     * Copied by parse only; none of the list parsers here set it.
     */
    public String liveURL;

    @Override
    public String toString() {
        // Adds the name, srcId and resolved numeric model to the superclass text, which helps when
        // logging.
        return super.toString() + "[Name:" + this.name + ", SrcId:" + this.srcId + ", Model:" + getCameraModel() + "]";
    }

    /**
     * Host and port of the full-relay server, taken from the iplist entry whose channel name
     * matches CLDNS.getFullRelayChannel(), or from the device IP in AP mode. The port is kept as
     * text and parsed on each getRelayServerPort call.
     */
    public String relayServerHost;
    public String relayServerPort;
    /**
     * Filled from the record's limit string through convertStringToInt, so a missing limit becomes
     * -1 rather than 0.
     */
    public int connectLimit = 0;
    public String relaySrcId;
    public String relayNumbs;
    public String serviceRelayNumbs;
    public String hadAddSubRelays;

    /**
     * Static, so one value is shared by every CameraInfo. Each list constructor, parseIndustry and
     * the three-argument constructor overwrite it, and isExpired, allowFullRelay and getDvrStatus
     * on any instance read the last value written.
     */
    public static int dvrStatus;
    /**
     * -1 means no service id; list records set it through convertStringToInt, which also yields -1
     * for missing values.
     */
    public int dvrServiceId = -1;
    public String dvrServiceName = "";
    public int dvrDays = 0;

    public String dvrBillingPrice;
    public String region;
    public String timeZone;
    /**
     * Empty by default. The list constructors store the URL of the first entry in the record's
     * thumbnail list when that list is not empty.
     */
    public String thumbnailURL = "";
    public String cameraModelType;
    public String cameraModelAlias;

    /**
     * Set by parseIndustry when the device id contains "gb" in lower case.
     */
    public boolean isGBDevice = false;
    public boolean isVISDevice = false;
    public String entryId;
    public String gbManufacturer;
    public String gbDeviceId;
    public String gbPtzType;
    public String parentChannelId;
    public String channelId;
    /**
     * Filled only from the GB record's type field.
     */
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /// 用户的token
    public String mToken;
    /// 摄像机的token
    public String mCameraToken;
    /**
     * Filled from the checked status of SMB records and copied by parse.
     */
    public int mCheckStatus;

    public DeviceUpdateInfo mCameraUpdateInfo;
    public int followType;
    public String email;
    public int index;

    public String createTime;
    public boolean supportP2PThumbnail = false;
    public int cameraImageRotate;
    public String serialNumber;
    public String deviceTag;

    public int sdCardRecordDuration;

    public String hdVideo;
    public String dvrStartTime;
    public String dvrEndTime;
    /**
     * -1 until a record supplies it; a missing or non-numeric server value also stays -1 through
     * convertStringToInt.
     */
    public int remainingDaysToBeExpire = -1;

    public boolean isAutoPayment = false;
    public String orderStatus;
    public int paymentType = -1;
    /**
     * allowPurchase is true only when this is positive, so both the default 0 and the -1 for
     * missing input forbid purchase.
     */
    public int purchaseState = 0;
    public boolean isSupportOfflineConfig = false;
    public boolean supportAcoustoOpticAlarmFeature;
    public boolean supportLocalRecording = false;
    public boolean supportTimeOSD = false;
    public boolean supportTitleOSD = false;
    public boolean supportMotionDetection = false;
    public boolean supportSoundDetection = false;
    public boolean supportFaceDetection = false;
    public boolean supportPeopleDetection;
    public boolean isSupportAndlink = false;
    public boolean isSupportPersonCount = false;
    public boolean supportG4NetWork = false;
    public boolean supportG4Card = false;
    public boolean supportWifiStatus;
    public boolean supportSdcard;
    public String directStorage;
    public String dvrSysTime;
    public boolean expireAllowPlayback;
    public boolean expireRecordingWhiteList;
    public int dvrStandBy;
    public String dvrStandByStartTime;
    public String dvrStandByEndTime;
    public int dvrStandByServiceId;
    public int dvrStandByDays;
    public boolean isThirdParty;
    public int localPlaybackMode;
    /**
     * Starts as an empty config object. parseWhiteListConfig replaces it with a new object, while
     * parse copies the reference, so two instances can then share one config object.
     */
    public WhiteListConfig whiteListConfig = new WhiteListConfig();
    public int serviceStatus;
    public int serviceStatusNew;
    /*Ap mode*/
    public String apIv2 = "";
    /**
     * Together with apIv2, these are empty by default. parseAPCamera fills apIv2 and apKey2 from
     * the AP response, and getBusyStreamSession passes all three to the session router.
     */
    public String apKey2 = "";
    public String apKey3 = "";
    /**
     * Set to true only by parseAPCamera; parse copies it.
     */
    public boolean isApMode = false;
    public String aliveStatus;
    public String onlineStatus;
    public String deviceAbilities;
    public String deviceAddSource;
    /**
     * -1 until a record supplies it. isPrivateShare treats 3 as a private share, which
     * allowFullRelay accepts even without a subscription.
     */
    public int shareState = -1;
    public int sharePersonCount = 0;
    public boolean supportAutoCruise;
    public boolean supportSdCardRecordDuration;
    public boolean supportFullDuplexTalk;
    public boolean supportLiveCtrl;
    public boolean bAutoCruise;   //自动巡航

    public int mImageType = 0;
    public String mModel = "";
    public String mUnifiedId;
    /**
     * Default 1. isPlayRecordWithSDCard treats 2 as SD-card playback. parseSettingValues
     * overwrites it with the viewTimeline setting, which is 0 when that key is absent, and
     * parseAPCamera sets 2 for devices that list sdcard support.
     */
    public int mPlayRecordMode = 1;
    public boolean mSupportViewTimeline = false;

    public boolean mSupportOpticalZoom = false;
    public boolean supportNewP2P = false;
    /**
     * Default 1, but parseSettingValues stores optInt("opticalZoom"), so settings without that key
     * set it to 0.
     */
    public int mOpticalZoomValue = 1;
    public boolean mSupportChangeWifi = false;
    public boolean supportDirectStorage;
    public int cruiseMode;
    public boolean supportCruiseMode;
    public String nvrChannelCount;
    public String deviceAngle;
    public String motionTrack;
    public boolean supportMotionTrack;
    public String videoAdjustData;
    public boolean supportVideoAdjust;
    public String videoAdjust;
    public boolean ptzPano;
    // simple devices features
    public boolean supportLightControl;
    public boolean supportLightIntensity;
    public boolean supportAcoustoOptic;
    /**
     * This field and the light, acousto-optic, OSD and resolution fields after it hold the current
     * values read by parseSettingValues. Missing keys become 0 or "" there, and parse copies most
     * of them.
     */
    public int lightIntensity;
    public String resolution;
    public boolean supportAntiFlicker;
    public int antiFlicker;
    public boolean supportPIRSensitivity;
    public boolean supportMotionSensitivity;
    public int motionSensitivity;
    public int pirSensitivity;
    public int pirStatus;
    public int mLightControlValue;
    public int mLightControlFeature;
    public int mAcoustoOpticValue;
    public int mAcoustoOpticFeature;
    public int mAcoustoOpticAlarmFeature;
    public int mAcoustoOpticAlarmDur;
    public boolean mTimeOSDFeature;
    public boolean mTitleOSDFeature;

    public boolean isSupportSoundDetection() {
        return supportSoundDetection;
    }

    public void setSupportSoundDetection(boolean supportSoundDetection) {
        this.supportSoundDetection = supportSoundDetection;
    }

    public boolean isSupportFaceDetection() {
        return supportFaceDetection;
    }

    public void setSupportFaceDetection(boolean supportFaceDetection) {
        this.supportFaceDetection = supportFaceDetection;
    }

    public boolean isSupportPeopleDetection() {
        return supportPeopleDetection;
    }

    public void setSupportPeopleDetection(boolean supportPeopleDetection) {
        this.supportPeopleDetection = supportPeopleDetection;
    }

    public boolean isSupportMotionDetection() {
        return supportMotionDetection;
    }

    public void setSupportMotionDetection(boolean supportMotionDetection) {
        this.supportMotionDetection = supportMotionDetection;
    }

    public boolean isSupportAutoCruise() {
        return supportAutoCruise;
    }

    public boolean isSupportFullDuplexTalk() {
        return supportFullDuplexTalk;
    }

    public boolean isSupportLiveCtrl() {
        return supportLiveCtrl;
    }

    public void setSupportAutoCruise(boolean supportAutoCruise) {
        this.supportAutoCruise = supportAutoCruise;
    }

    public boolean isSupportSdcard() {
        return supportSdcard;
    }

    public boolean isSupportSdCardRecordDuration() {
        return supportSdCardRecordDuration;
    }

    public void setSupportSdCardRecordDuration(boolean supportSdCardRecordDuration) {
        this.supportSdCardRecordDuration = supportSdCardRecordDuration;
    }

    public int getSdCardRecordDuration() {
        return sdCardRecordDuration;
    }

    public void setSdCardRecordDuration(int sdCardRecordDuration) {
        this.sdCardRecordDuration = sdCardRecordDuration;
    }

    public void setSupportSdcard(boolean supportSdcard) {
        this.supportSdcard = supportSdcard;
    }

    public void setSupportFullDuplexTalk(boolean supportFullDuplexTalk) {
        this.supportFullDuplexTalk = supportFullDuplexTalk;
    }

    public void setSupportLiveCtrl(boolean supportLiveCtrl) {
        this.supportLiveCtrl = supportLiveCtrl;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public boolean isAutoCruise() {
        return bAutoCruise;
    }

    public void setAutoCruise(boolean autoCruise) {
        this.bAutoCruise = autoCruise;
    }

    public void setAudioFormt(int format) {
        this.audioFormat = format;
    }

    public String getCameraDeviceId() {
        // Returns the hardware id trimmed of surrounding spaces; null or empty is returned
        // unchanged. The value usually comes from the comment's HWDID key, which is "" when
        // absent.
        if (TextUtils.isEmpty(cameraDeviceId)) {
            return cameraDeviceId;
        }
        return cameraDeviceId.trim();
    }

    public void setCameraDeviceId(String cameraDeviceId) {
        this.cameraDeviceId = cameraDeviceId;
    }

    public String getLiveUrl() {
        return liveURL;
    }

    public void setLiveUrl(String liveURL) {
        this.liveURL = liveURL;
    }

    @Override
    public boolean isOnline() {
        // A camera counts as online when either the relay state from the superclass
        // (isRelayOnline) is online or the message manager reports its srcId online. So a camera
        // the relay lists as unavailable can still be online through the messaging channel.
        return this.isRelayOnline() || CLMessageManager.getInstance().isCameraOnline(this.srcId);
    }

    /**
     * Exposes only the superclass state, without the message-manager check that isOnline adds.
     */
    public boolean isRelayOnline() {
        return super.isOnline();
    }

    public String getRelayServerHost() {
        // Returns "" instead of null so getBusyStreamSession and other callers always get a
        // non-null host.
        return !TextUtils.isEmpty(relayServerHost) ? relayServerHost : "";
    }

    public void setRelayServerHost(String host) {
        this.relayServerHost = host;
    }

    /**
     * Parses relayServerPort on each call. Example: "8080" gives 8080; "0", "-1", "" or "abc" all
     * give DEFAULT_RELAY_PORT, and the parse failure for "abc" is logged.
     */
    public int getRelayServerPort() {
        if (!TextUtils.isEmpty(relayServerPort)) {
            try {
                int value = Integer.parseInt(relayServerPort);
                if (value > 0) {
                    return value;
                }
            } catch (Exception ex) {
                CLLog.info(TAG, ex, "getRelayServerPort");
            }
        }
        return DEFAULT_RELAY_PORT;
    }

    public void setRelayServerPort(String port) {
        this.relayServerPort = port;
    }

    public boolean isDormant() {
        return isDormant;
    }

    public void setDormant(boolean dormant) {
        isDormant = dormant;
    }

    /**
     * deviceStatus is stored by the superclass; the list constructors never leave it at 0, because
     * an unknown status word is mapped to 1.
     */
    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setConnectLimit(int limit) {
        connectLimit = limit;
    }

    public int getServiceId() {
        return dvrServiceId;
    }

    public void setServiceId(int serviceId) {
        this.dvrServiceId = serviceId;
    }

    public String getServiceName() {
        return dvrServiceName;
    }

    public void setServiceName(String serviceName) {
        this.dvrServiceName = serviceName;
    }

    public int getServiceDays() {
        return dvrDays;
    }

    public void setServiceDays(int serviceDays) {
        this.dvrDays = serviceDays;
    }

    /**
     * Static setter: writing through any instance or from a static factory changes the status seen
     * by every CameraInfo.
     */
    public static void setDvrStatus(int dvrStatus) {
        CameraInfo.dvrStatus = dvrStatus;
    }

    public int getDvrStatus() {
        return dvrStatus;
    }

    /**
     * Only an exact 0 counts as expired. A missing status parsed to -1 by convertStringToInt is
     * therefore not expired, yet it also fails the dvrStatus > 0 test in allowFullRelay.
     */
    public boolean isExpired() {
        return (dvrStatus == 0);
    }

    /**
     * True only for paymentType 0; the default -1 is not a trial.
     */
    public boolean isTrial() {
        return paymentType == PaymentType_Trial;
    }

    public String getDvrStartTime() {
        return dvrStartTime;
    }

    public void setDvrStartTime(String dvrStartTime) {
        this.dvrStartTime = dvrStartTime;
    }

    public String getDvrEndTime() {
        return dvrEndTime;
    }

    public void setDvrEndTime(String dvrEndTime) {
        this.dvrEndTime = dvrEndTime;
    }

    public String getDvrBillingPrice() {
        return dvrBillingPrice;
    }

    public void setDvrBillingPrice(String dvrBillingPrice) {
        this.dvrBillingPrice = dvrBillingPrice;
    }

    public String getHDVideo() {
        return hdVideo;
    }

    public void setHDVideo(String hdVideo) {
        this.hdVideo = hdVideo;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        // data format should be https://xx.xx.xx.xx
        if (TextUtils.isEmpty(region) || region.startsWith("http")) {
            this.region = region;
        } else {
            this.region = String.format("https://%s", region);
        }
    }

    public void setPtzFeature(int feature) {
        this.ptzFeature = feature;
    }

    public int getPtzFeature() {
        return this.ptzFeature;
    }

    /**
     * Tests bit 0x0800 through MASK_FISH_EYE; see that constant for the bit arithmetic.
     */
    public boolean isFishEyeCamera() {
        return (ptzFeature | MASK_FISH_EYE) == 0xFFFF;
    }

    /**
     * True when bit 0x10 is set as described at MASK_LENS_PAN, or when the support JSON's "ptz"
     * value was positive.
     */
    public boolean isSupportPtz() {
        return (ptzFeature | MASK_LENS_PAN) == 0xFFFF || supportPtz;
    }

    public boolean isSupportWiFi() {
        // The WiFi test on the bit field is delegated to CameraFeatureUtils.
        return CameraFeatureUtils.isSupportWifi(ptzFeature);
    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isShutterOn() {
        return shutterOn;
    }

    public void setShutterOn(boolean shutterOn) {
        this.shutterOn = shutterOn;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public int getShareState() {
        return shareState;
    }


    public void setSharePersonCount(int sharePersonCount) {
        this.sharePersonCount = sharePersonCount;
    }

    public int getSharePersonCount() {
        return sharePersonCount;
    }

    /**
     * Share state 3 marks a private share. allowFullRelay and the TCP session lookup both use this
     * result.
     */
    public boolean isPrivateShare() {
        return shareState == 3;
    }

    /**
     * Positive purchase state allows purchase; 0 (default) and -1 (missing) do not.
     */
    public boolean allowPurchase() {
        return purchaseState > 0;
    }

    /**
     * Full relay is allowed when the shared dvrStatus is positive, when the camera is a private
     * share, or when the global configuration switch is on.
     */
    public boolean allowFullRelay() {
        return dvrStatus > 0 || isPrivateShare() || GlobalConfig.ALLOW_FULLRELAY;
    }

    /**
     * Resolves the trimmed model-type string to a numeric id through CameraModel. It is used by
     * toString and by the TCP session lookup.
     */
    public int getCameraModel() {
        return CameraModel.modelTypeToId(getCameraModelType());
    }

    /**
     * Trims a non-empty value; null and empty are returned unchanged.
     */
    public String getCameraModelType() {
        if (!TextUtils.isEmpty(cameraModelType)) {
            return cameraModelType.trim();
        }
        return cameraModelType;
    }

    public void setCameraModelType(String cameraModelType) {
        this.cameraModelType = cameraModelType;
    }

    public boolean isSupportChangeWifi() {
        return mSupportChangeWifi;
    }

    public void setSupportChangeWifi(boolean supportChangeWifi) {
        mSupportChangeWifi = supportChangeWifi;
    }

    public void setSupportOpticalZoom(boolean mSupportOpticalZoom) {
        this.mSupportOpticalZoom = mSupportOpticalZoom;
    }

    public boolean isSupportOpticalZoom() {
        return mSupportOpticalZoom;
    }

    public void setSupportNewP2P(boolean supportNewP2P) {
        this.supportNewP2P = supportNewP2P;
    }

    /**
     * Also true for devices matched by isCLXDevice. Because parse copies this derived result into
     * supportNewP2P, the flag stays true in the target record.
     */
    public boolean isSupportNewP2P() {
        return supportNewP2P || isCLXDevice();
    }

    // Devices whose srcId carries the manufacturer number at positions 1..3
    private boolean isCLXDevice() {
        if (!TextUtils.isEmpty(srcId)) {
            return MANUFACTURER_NO.equalsIgnoreCase(srcId.substring(1, 4));
        }
        return false;
    }

    public void setOpticalZoomValue(int value) {
        this.mOpticalZoomValue = value;
    }

    public int getOpticalZoomValue() {
        return mOpticalZoomValue;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Converts the stored creation time from seconds to milliseconds. Example: "12" gives 12000.
     * Empty or non-numeric text gives 0, and the parse error is printed.
     */
    public long getCreateTimeValue() {
        if (TextUtils.isEmpty(createTime)) {
            return 0;
        }
        try {
            return Long.parseLong(createTime) * 1000;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Treats an empty creation time as just created. Otherwise it compares seconds since creation
     * with 600. Example: created 300 s ago gives true, created 1000 s ago gives false.
     */
    public boolean isCreatedJustNow() {
        if (TextUtils.isEmpty(createTime)) {
            return true;
        }

        long ageSeconds = System.currentTimeMillis() / 1000 - Long.valueOf(createTime);
        return ageSeconds < 10 * 60;
    }

    @Override
    public boolean equals(Object model) {
        if (model == null || !CameraInfo.class.isInstance(model)) {
            return false;
        }

        CameraInfo camera = (CameraInfo) model;
        return this.srcId != null ? this.srcId.equals(camera.srcId) : this == camera;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public int getPrivView() {
        return privView;
    }

    public void setPrivView(int privView) {
        this.privView = privView;
    }

    public int getPrivPTZ() {
        return privPTZ;
    }

    public void setPrivPTZ(int privPTZ) {
        this.privPTZ = privPTZ;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    /**
     * True for a non-empty srcId that does not match the pattern below; a null or empty srcId
     * gives false.
     */
    public boolean isHXDevice() {
        if (!TextUtils.isEmpty(srcId)) {
            return !srcId.matches("^xxxxS_.*$");
        }
        return false;
    }

    /**
     * True only when mModel equals "nvr" ignoring case; the value comes from the "model" key of
     * the settings JSON.
     */
    public boolean isNVRDevice() {
        return !TextUtils.isEmpty(mModel) && "nvr".equals(mModel.toLowerCase());
    }

    // Formats the last 12 characters of srcId as a colon separated MAC address.
    public String getMacAddress() {
        if (TextUtils.isEmpty(srcId) || srcId.length() < 12) {
            return null;
        }
        // Example: srcId "XY001122aabbcc" keeps "001122aabbcc" and builds "00:11:22:AA:BB:CC". Any
        // srcId shorter than 12 characters returns null above.
        String mac = srcId.substring(srcId.length() - 12);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            builder.append(mac.substring(i * 2, i * 2 + 2));
            builder.append(":");
        }
        // Removes the colon appended after the sixth pair.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString().toUpperCase();
    }

    public String getCameraModelAlias() {
        return cameraModelAlias;
    }

    public void setCameraModelAlias(String alias) {
        this.cameraModelAlias = alias;
    }

    public String getDeviceAngle() {
        return deviceAngle;
    }

    public void setDeviceAngle(String deviceAngle) {
        this.deviceAngle = deviceAngle;
    }

    public String getVideoAdjust() {
        return videoAdjust;
    }

    public void setVideoAdjust(String videoAdjust) {
        this.videoAdjust = videoAdjust;
    }

    public String getVideoAdjustData() {
        return videoAdjustData;
    }

    public void setVideoAdjustData(String videoAdjustData) {
        this.videoAdjustData = videoAdjustData;
    }

    public String getMotionTrack() {
        return motionTrack;
    }

    public void setMotionTrack(String motionTrack) {
        this.motionTrack = motionTrack;
    }

    public boolean isSupportMotionTrack() {
        return supportMotionTrack;
    }

    public void setSupportMotionTrack(boolean supportMotionTrack) {
        this.supportMotionTrack = supportMotionTrack;
    }

    public boolean isSupportVideoAdjust() {
        return supportVideoAdjust;
    }

    public void setSupportVideoAdjust(boolean supportVideoAdjust) {
        this.supportVideoAdjust = supportVideoAdjust;
    }

    public void setSupportCruiseMode(boolean supportCruiseMode) {
        this.supportCruiseMode = supportCruiseMode;
    }

    public boolean isSupportCruiseMode() {
        return supportCruiseMode;
    }

    public void setCruiseMode(int cruiseMode) {
        this.cruiseMode = cruiseMode;
    }

    public int getCruiseMode() {
        return cruiseMode;
    }

    public boolean isThirdParty() {
        return isThirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        isThirdParty = thirdParty;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getImageType() {
        return mImageType;
    }

    public void setImageType(int type) {
        this.mImageType = type;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String mModel) {
        this.mModel = mModel;
    }

    public void setPlayRecordMode(int mode) {
        this.mPlayRecordMode = mode;
    }

    public int getPlayRecordMode() {
        return this.mPlayRecordMode;
    }

    /**
     * Only playback mode 2 counts as SD-card playback. The log line also prints supportSdcard, but
     * that flag does not change the result.
     */
    public boolean isPlayRecordWithSDCard() {
        boolean withSDCard = getPlayRecordMode() == 2;
        CLLog.d(TAG, String.format("isPlayRecordWithSDCard=[%s],playRecordMode=[%s],supportSDCard=[%s]",
                withSDCard, getPlayRecordMode(), isSupportSdcard()));
        return withSDCard;
    }

    public void setSupportViewTimeline(boolean support) {
        this.mSupportViewTimeline = support;
    }

    public boolean isSupportViewTimeline() {
        return this.mSupportViewTimeline;
    }

    public String getFisheyeInstallPos() {
        return fisheyeInstallPos;
    }

    /**
     * Null or empty input is ignored so the existing position, "1" by default, is kept. This is
     * why settings without fisheyeInstallPos do not clear it.
     */
    public void setFisheyeInstallPos(String fisheyeInstallPos) {
        if (TextUtils.isEmpty(fisheyeInstallPos)) {
            return;
        }
        this.fisheyeInstallPos = fisheyeInstallPos;
    }

    public String getGbManufacturer() {
        return gbManufacturer;
    }

    public void setGbManufacturer(String manufacturer) {
        this.gbManufacturer = manufacturer;
    }

    public String getGbDeviceId() {
        return gbDeviceId;
    }

    public void setGbDeviceId(String gbDeviceId) {
        this.gbDeviceId = gbDeviceId;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public int getServiceStatusNew() {
        return serviceStatusNew;
    }

    public void setServiceStatusNew(int serviceStatusNew) {
        this.serviceStatusNew = serviceStatusNew;
    }

    public int getRemainingDaysToBeExpire() {
        return remainingDaysToBeExpire;
    }

    public void setRemainingDaysToBeExpire(int remainingDaysToBeExpire) {
        this.remainingDaysToBeExpire = remainingDaysToBeExpire;
    }

    public int getMotionSensitivity() {
        return motionSensitivity;
    }

    public void setMotionSensitivity(int motionSensitivity) {
        this.motionSensitivity = motionSensitivity;
    }

    public boolean isSupportMotionSensitivity() {
        return supportMotionSensitivity;
    }

    public void setSupportMotionSensitivity(boolean supportMotionSensitivity) {
        this.supportMotionSensitivity = supportMotionSensitivity;
    }

    public int getPirSensitivity() {
        return pirSensitivity;
    }

    public void setPirSensitivity(int pirSensitivity) {
        this.pirSensitivity = pirSensitivity;
    }

    public boolean isSupportPIRSensitivity() {
        return supportPIRSensitivity;
    }

    public void setSupportPIRSensitivity(boolean supportPIRSensitivity) {
        this.supportPIRSensitivity = supportPIRSensitivity;
    }

    public int getPirStatus() {
        return pirStatus;
    }

    public void setPirStatus(int pirStatus) {
        this.pirStatus = pirStatus;
    }

    public int getAntiFlicker() {
        return antiFlicker;
    }

    public void setAntiFlicker(int antiFlicker) {
        this.antiFlicker = antiFlicker;
    }

    public boolean isSupportAntiFlicker() {
        return supportAntiFlicker;
    }

    public void setSupportAntiFlicker(boolean supportAntiFlicker) {
        this.supportAntiFlicker = supportAntiFlicker;
    }

    public String getGbPtzType() {
        return gbPtzType;
    }

    public void setGbPtzType(String mPtzType) {
        this.gbPtzType = mPtzType;
    }

    public boolean isGBDevice() {
        return isGBDevice;
    }

    public void setIsGBDevice(boolean isGBDevice) {
        this.isGBDevice = isGBDevice;
    }

    public boolean isVISDevice() {
        return isVISDevice;
    }

    public void setIsVISDevice(boolean isVISDevice) {
        this.isVISDevice = isVISDevice;
    }

    public String getParentChannelId() {
        return parentChannelId;
    }

    public void setParentChannelId(String parentChannelId) {
        this.parentChannelId = parentChannelId;
    }

    public String getRelaySrcId() {
        return relaySrcId;
    }

    public void setRelaySrcId(String relaySrcId) {
        this.relaySrcId = relaySrcId;
    }

    public String getHadAddSubRelays() {
        return hadAddSubRelays;
    }

    public void setHadAddSubRelays(String hadAddSubRelays) {
        this.hadAddSubRelays = hadAddSubRelays;
    }

    public String getServiceRelayNumbs() {
        return serviceRelayNumbs;
    }

    public void setServiceRelayNumbs(String serviceRelayNumbs) {
        this.serviceRelayNumbs = serviceRelayNumbs;
    }

    public String getDeviceAddSource() {
        return deviceAddSource;
    }

    public void setDeviceAddSource(String source) {
        this.deviceAddSource = source;
    }

    public String getDeviceAbilities() {
        return deviceAbilities;
    }

    public void setDeviceAbilities(String abilities) {
        this.deviceAbilities = abilities;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getNvrChannelCount() {
        return nvrChannelCount;
    }

    public void setNvrChannelCount(String nvrChannelCount) {
        this.nvrChannelCount = nvrChannelCount;
    }

    public String getUnifiedId() {
        return mUnifiedId;
    }

    public String getRelayNumbs() {
        return relayNumbs;
    }

    public void setRelayNumbs(String relayNumbs) {
        this.relayNumbs = relayNumbs;
    }

    public void setUnifiedId(String mUnifiedId) {
        this.mUnifiedId = mUnifiedId;
    }

    public String getToken() {
        return mToken;
    }

    public String getCameraToken() {
        return mCameraToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public void setCameraToken(String mToken) {
        this.mCameraToken = mToken;
    }

    public void setCheckStatus(int checkStatus) {
        mCheckStatus = checkStatus;
    }

    public int getCheckStatus() {
        return mCheckStatus;
    }

    public DeviceUpdateInfo getCameraUpdateInfo() {
        return mCameraUpdateInfo;
    }

    public void setCameraUpdateInfo(DeviceUpdateInfo mCameraUpdateInfo) {
        this.mCameraUpdateInfo = mCameraUpdateInfo;
    }

    /**
     * Falls back to Unknown when no update info has been stored, so callers never get null.
     */
    public DeviceUpdateInfo.UpdateType getUpdateType() {
        if (mCameraUpdateInfo != null) {
            return mCameraUpdateInfo.getUpdateType();
        }
        return DeviceUpdateInfo.UpdateType.Unknown;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isExpireAllowPlayback() {
        return this.expireAllowPlayback;
    }

    public void setExpireAllowPlayback(boolean expireAllowPlayback) {
        this.expireAllowPlayback = expireAllowPlayback;
    }

    public boolean isExpireRecordingWhiteList() {
        return this.expireRecordingWhiteList;
    }

    public void setExpireRecordingWhiteList(boolean isExpireRecordingWhiteList) {
        this.expireRecordingWhiteList = isExpireRecordingWhiteList;
    }

    public void setWhiteListConfig(WhiteListConfig config) {
        this.whiteListConfig = config;
    }

    public WhiteListConfig getWhiteListConfig() {
        return this.whiteListConfig;
    }

    public String getDvrSysTime() {
        return dvrSysTime;
    }

    public void setDvrSysTime(String dvrSysTime) {
        this.dvrSysTime = dvrSysTime;
    }

    public boolean isAutoPayment() {
        return isAutoPayment;
    }

    public void setAutoPayment(boolean autoPayment) {
        isAutoPayment = autoPayment;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setSupportOfflineConfig(boolean offlineConfig) {
        isSupportOfflineConfig = offlineConfig;
    }

    public boolean isSupportOfflineConfig() {
        return this.isSupportOfflineConfig;
    }

    public int getDvrStandByServiceId() {
        return dvrStandByServiceId;
    }

    public void setDvrStandByServiceId(int dvrStandByServiceId) {
        this.dvrStandByServiceId = dvrStandByServiceId;
    }

    public int getDvrStandByDays() {
        return dvrStandByDays;
    }

    public void setDvrStandByDays(int dvrStandByDays) {
        this.dvrStandByDays = dvrStandByDays;
    }

    public String getDvrStandByStartTime() {
        return dvrStandByStartTime;
    }

    public void setDvrStandByStartTime(String dvrStandByStartTime) {
        this.dvrStandByStartTime = dvrStandByStartTime;
    }

    public String getDvrStandByEndTime() {
        return dvrStandByEndTime;
    }

    public void setDvrStandByEndTime(String dvrStandByEndTime) {
        this.dvrStandByEndTime = dvrStandByEndTime;
    }

    public int getDvrStandBy() {
        return dvrStandBy;
    }

    public void setDvrStandBy(int dvrStandBy) {
        this.dvrStandBy = dvrStandBy;
    }

    public void setAliveStatus(String aliveStatus) {
        this.aliveStatus = aliveStatus;
    }

    public String getAliveStatus() {
        return this.aliveStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOnlineStatus() {
        return this.onlineStatus;
    }

    public boolean isSupportAndlink() {
        return isSupportAndlink;
    }

    public void setSupportAndlink(boolean supportAndlink) {
        isSupportAndlink = supportAndlink;
    }

    public boolean isSupportPersonCount() {
        return isSupportPersonCount;
    }

    public void setSupportPersonCount(boolean supportPersonCount) {
        isSupportPersonCount = supportPersonCount;
    }

    public boolean isSupportG4NetWork() {
        return supportG4NetWork;
    }

    public void setSupportG4NetWork(boolean supportG4NetWork) {
        this.supportG4NetWork = supportG4NetWork;
    }

    public boolean isSupportG4Card() {
        return supportG4Card;
    }

    public void setSupportG4Card(boolean supportG4Card) {
        this.supportG4Card = supportG4Card;
    }

    public boolean isSupportWifiStatus() {
        return supportWifiStatus;
    }

    public void setSupportWifiStatus(boolean supportWifiStatus) {
        this.supportWifiStatus = supportWifiStatus;
    }

    public boolean isSupportWebsocket() {
        return mSupportWebsocket;
    }

    public void setSupportWebsocket(boolean supportWebsocket) {
        this.mSupportWebsocket = supportWebsocket;
    }

    public boolean isSupportP2PThumbnail() {
        return supportP2PThumbnail;
    }

    public void setSupportP2PThumbnail(boolean supportP2PThumbnail) {
        this.supportP2PThumbnail = supportP2PThumbnail;
    }

    public boolean isSupportLightControl() {
        return supportLightControl;
    }

    public void setSupportLightControl(boolean supportLightControl) {
        this.supportLightControl = supportLightControl;
    }

    public boolean isSupportLightIntensity() {
        return supportLightIntensity;
    }

    public void setSupportLightIntensity(boolean supportLightIntensity) {
        this.supportLightIntensity = supportLightIntensity;
    }

    public boolean isSupportAcoustoOptic() {
        return supportAcoustoOptic;
    }

    public void setSupportAcoustoOptic(boolean supportAcoustoOptic) {
        this.supportAcoustoOptic = supportAcoustoOptic;
    }

    public boolean isSupportAcoustoOpticAlarmFeature() {
        return supportAcoustoOpticAlarmFeature;
    }

    public void setSupportAcoustoOpticAlarmFeature(boolean supportAcoustoOpticAlarmFeature) {
        this.supportAcoustoOpticAlarmFeature = supportAcoustoOpticAlarmFeature;
    }

    public boolean isSupportLocalRecording() {
        return supportLocalRecording;
    }

    public void setSupportLocalRecording(boolean supportLocalRecording) {
        this.supportLocalRecording = supportLocalRecording;
    }

    public boolean isSupportTimeOSD() {
        return supportTimeOSD;
    }

    public void setSupportTimeOSD(boolean supportTimeOSD) {
        this.supportTimeOSD = supportTimeOSD;
    }

    public boolean isSupportTitleOSD() {
        return supportTitleOSD;
    }

    public void setSupportTitleOSD(boolean supportTitleOSD) {
        this.supportTitleOSD = supportTitleOSD;
    }

    public boolean isSupportDirectStorage() {
        return supportDirectStorage;
    }

    public void setSupportDirectStorage(boolean supportDirectStorage) {
        this.supportDirectStorage = supportDirectStorage;
    }

    public boolean isSupportPtzPano() {
        return ptzPano;
    }

    public void setPtzPano(boolean ptzPano) {
        this.ptzPano = ptzPano;
    }

    public int getLightIntensity() {
        return lightIntensity;
    }

    public void setLightIntensity(int lightIntensity) {
        this.lightIntensity = lightIntensity;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getLightControlValue() {
        return mLightControlValue;
    }

    public void setLightControlValue(int lightControlValue) {
        this.mLightControlValue = lightControlValue;
    }

    public int getLightControlFeature() {
        return mLightControlFeature;
    }

    public void setLightControlFeature(int lightControlFeature) {
        this.mLightControlFeature = lightControlFeature;
    }

    public int getAcoustoOpticValue() {
        return mAcoustoOpticValue;
    }

    public void setAcoustoOpticValue(int acoustoOpticValue) {
        this.mAcoustoOpticValue = acoustoOpticValue;
    }

    public int getAcoustoOpticFeature() {
        return mAcoustoOpticFeature;
    }

    public void setAcoustoOpticFeature(int acoustoOpticFeature) {
        this.mAcoustoOpticFeature = acoustoOpticFeature;
    }

    public int getAcoustoOpticAlarmFeature() {
        return mAcoustoOpticAlarmFeature;
    }

    public void setAcoustoOpticAlarmFeature(int acoustoOpticAlarmFeature) {
        this.mAcoustoOpticAlarmFeature = acoustoOpticAlarmFeature;
    }

    public int getAcoustoOpticAlarmDur() {
        return mAcoustoOpticAlarmDur;
    }

    public void setAcoustoOpticAlarmDur(int acoustoOpticAlarmDur) {
        this.mAcoustoOpticAlarmDur = acoustoOpticAlarmDur;
    }

    public boolean isApMode() {
        return isApMode;
    }

    public void setApMode(boolean isApMode) {
        this.isApMode = isApMode;
    }

    public String getApIv2() {
        return apIv2;
    }

    public void setApIv2(String apIv2) {
        this.apIv2 = apIv2;
    }

    public String getApKey2() {
        return apKey2;
    }

    public void setApKey2(String apKey2) {
        this.apKey2 = apKey2;
    }

    public String getApKey3() {
        return apKey3;
    }

    public void setApKey3(String apKey3) {
        this.apKey3 = apKey3;
    }

    public int getLocalPlaybackMode() {
        return localPlaybackMode;
    }

    public void setLocalPlaybackMode(int localPlaybackMode) {
        this.localPlaybackMode = localPlaybackMode;
    }

    public void setSupportLocalPlaybackMode(boolean support) {
        this.supportLocalPlaybackMode = support;
    }

    public boolean isSupportLocalPlaybackMode() {
        return this.supportLocalPlaybackMode;
    }

    @Deprecated
    public CLStreamSession getStreamSession() {
        return this.streamSession;
    }

    @Deprecated
    public int sendMessage(IXmppRequest request) {
        // Looks up a TCP stream session for this camera on each call and sends the request
        // addressed by srcId; the returned int is whatever that session's sendMessage reports.
        return getBusyStreamSession().sendMessage(new CLXMsgParam(getSrcId()), request);
    }

    @Deprecated
    private CLStreamSession getBusyStreamSession() {
        // Passes the DNS lookup server, relay host and port, private-share state, share id,
        // AP-mode iv and keys, and the numeric channel to the session router. Those values are
        // read from this record's current fields.
        return CLSessionRouter.getInstance().getTCPSession(this.getSrcId(), this.getCameraModel(),
                CLDNS.getLookupServer(), this.getRelayServerHost(), this.getRelayServerPort(),
                this.isPrivateShare(), this.getShareId(),
                false, this.getApIv2(), this.getApKey2(), this.getApKey3(), null, null, getRealChannelNo());
    }

    /**
     * An empty channel number gives -1; otherwise the text is parsed as an integer.
     */
    private int getRealChannelNo() {
        return !TextUtils.isEmpty(getChannelNo()) ? Integer.valueOf(getChannelNo()) : -1;
    }


    /**
     * Converts the stored zone text through TimeZoneUtils into an id for java.util.TimeZone. When
     * that yields nothing, the device's default zone is used. An id that TimeZone does not know
     * resolves to GMT, as TimeZone.getTimeZone defines.
     */
    public TimeZone getTimeZone(Context mContext) {
        String timezone = TimeZoneUtils.splitTimezoneContinentPlace(mContext, this.getTimeZone());
        TimeZone timeZone;
        if (!TextUtils.isEmpty(timezone)) {
            timeZone = TimeZone.getTimeZone(timezone);
        } else {
            timeZone = TimeZone.getDefault();
        }
        return timeZone;
    }

    /**
     * <p>
     * Parse information from the subset of CameraInfo to current CameraInfo.
     * </p>
     *
     * @param cameraInfo attributes data source.
     * @return return true is parsed successfully.
     */
    public boolean parse(CameraInfo cameraInfo) {
        // Refuses a null source or one whose srcId differs ignoring case, and then leaves this
        // record untouched. Otherwise the fields are copied in place, which keeps this object's
        // identity for collections that hold it.
        if (cameraInfo == null || !cameraInfo.getSrcId().equalsIgnoreCase(getSrcId())) {
            return false;
        }
        setName(cameraInfo.name);
        setDid(cameraInfo.did);
        // This and the following calls overwrite fields with the source's values even when those
        // are null or -1, except where a setter filters input.
        setDeviceStatus(cameraInfo.deviceStatus);
        setConnectLimit(cameraInfo.connectLimit);
        setServiceId(cameraInfo.dvrServiceId);
        setServiceName(cameraInfo.dvrServiceName);
        setDvrStatus(dvrStatus);
        setServiceDays(cameraInfo.dvrDays);
        setTimeZone(cameraInfo.timeZone);
        // Goes through setRegion again, so a bare host in the source still gets its https prefix.
        setRegion(cameraInfo.region);
        setOnline(cameraInfo.online);
        setThumbnailURL(cameraInfo.thumbnailURL);
        setPtzFeature(cameraInfo.ptzFeature);
        setUuid(cameraInfo.uuid);
        setCameraDeviceId(cameraInfo.cameraDeviceId);
        setRelayServerHost(cameraInfo.relayServerHost);
        setRelayServerPort(cameraInfo.relayServerPort);
        setShutterOn(cameraInfo.shutterOn);
        setShareId(cameraInfo.shareId);
        setShareState(cameraInfo.shareState);
        setSharePersonCount(cameraInfo.sharePersonCount);
        setCameraModelType(cameraInfo.cameraModelType);
        setSupportSdcard(cameraInfo.supportSdcard);
        setSupportFullDuplexTalk(cameraInfo.supportFullDuplexTalk);
        setSupportWebsocket(cameraInfo.isSupportWebsocket());
        setSupportLiveCtrl(cameraInfo.isSupportLiveCtrl());
        setSupportViewTimeline(cameraInfo.isSupportViewTimeline());
        setSupportOpticalZoom(cameraInfo.isSupportOpticalZoom());
        // Copies the derived result, which includes the isCLXDevice check on the source, not the
        // source's raw flag.
        setSupportNewP2P(cameraInfo.isSupportNewP2P());
        setOpticalZoomValue(cameraInfo.getOpticalZoomValue());
        setSupportChangeWifi(cameraInfo.isSupportChangeWifi());
        setCreateTime(cameraInfo.getCreateTime());
        setPrivView(cameraInfo.getPrivView());
        setPrivPTZ(cameraInfo.getPrivPTZ());
        setAudioFormt(cameraInfo.audioFormat);
        setSupportP2PThumbnail(cameraInfo.isSupportP2PThumbnail());
        // Update info is copied only when present, so a fresh record without it keeps the update
        // info already known.
        if (cameraInfo.mCameraUpdateInfo != null) {
            setCameraUpdateInfo(cameraInfo.mCameraUpdateInfo);
        }
        setDvrStandBy(cameraInfo.getDvrStandBy());
        setDvrStandByStartTime(cameraInfo.getDvrStandByStartTime());
        setDvrStandByEndTime(cameraInfo.getDvrStandByEndTime());
        setDvrStandByServiceId(cameraInfo.getDvrStandByServiceId());

        setModel(cameraInfo.getModel());
        setImageType(cameraInfo.getImageType());
        setPlayRecordMode(cameraInfo.getPlayRecordMode());
        // An empty position in the source is ignored by the setter, so this record keeps its
        // current position.
        setFisheyeInstallPos(cameraInfo.fisheyeInstallPos);
        setServiceStatus(cameraInfo.getServiceStatus());
        setServiceStatusNew(cameraInfo.getServiceStatusNew());
        setRemainingDaysToBeExpire(cameraInfo.getRemainingDaysToBeExpire());
        setExpireAllowPlayback(cameraInfo.isExpireAllowPlayback());
        setExpireRecordingWhiteList(cameraInfo.isExpireRecordingWhiteList());
        // Copies the reference; after this the two records share one white-list config object.
        setWhiteListConfig(cameraInfo.getWhiteListConfig());
        setSerialNumber(cameraInfo.getSerialNumber());
        setDeviceTag(cameraInfo.getDeviceTag());
        setDeviceAddSource(cameraInfo.getDeviceAddSource());
        setSupportG4NetWork(cameraInfo.isSupportG4NetWork());
        setSupportAndlink(cameraInfo.isSupportAndlink);
        setLiveUrl(cameraInfo.liveURL);
        setDvrStartTime(cameraInfo.dvrStartTime);
        setDvrEndTime(cameraInfo.dvrEndTime);
        setDvrBillingPrice(cameraInfo.dvrBillingPrice);
        setCameraModelAlias(cameraInfo.cameraModelAlias);
        setHDVideo(cameraInfo.hdVideo);
        setAutoPayment(cameraInfo.isAutoPayment);
        setOrderStatus(cameraInfo.orderStatus);
        setPaymentType(cameraInfo.paymentType);
        setPurchaseState(cameraInfo.purchaseState);
        setSupportOfflineConfig(cameraInfo.isSupportOfflineConfig);
        setDvrSysTime(cameraInfo.dvrSysTime);
        setThirdParty(cameraInfo.isThirdParty);
        setFollowType(cameraInfo.getFollowType());

        setToken(cameraInfo.mToken);
        setCameraToken(cameraInfo.mCameraToken);
        setCheckStatus(cameraInfo.mCheckStatus);
        setUnifiedId(cameraInfo.mUnifiedId);

        setSupportPersonCount(cameraInfo.isSupportPersonCount);
        setLightControlValue(cameraInfo.mLightControlValue);
        setAcoustoOpticValue(cameraInfo.mAcoustoOpticValue);
        setLightControlFeature(cameraInfo.mLightControlFeature);
        setAcoustoOpticFeature(cameraInfo.mAcoustoOpticFeature);
        setAcoustoOpticAlarmFeature(cameraInfo.mAcoustoOpticAlarmFeature);
        setAcoustoOpticAlarmDur(cameraInfo.getAcoustoOpticAlarmDur());
        setSupportLightControl(cameraInfo.supportLightControl);
        setSupportAcoustoOptic(cameraInfo.supportAcoustoOptic);
        setSupportLocalRecording(cameraInfo.supportLocalRecording);
        setSupportTimeOSD(cameraInfo.supportTimeOSD);
        setSupportTitleOSD(cameraInfo.supportTitleOSD);
        setTimeOSDFeature(cameraInfo.mTimeOSDFeature);
        setTitleOSDFeature(cameraInfo.mTitleOSDFeature);
        setSupportLightIntensity(cameraInfo.supportLightIntensity);
        setLightIntensity(cameraInfo.lightIntensity);
        setResolution(cameraInfo.resolution);
        setSupportMotionDetection(cameraInfo.supportMotionDetection);
        setSupportSoundDetection(cameraInfo.supportSoundDetection);
        setSupportFaceDetection(cameraInfo.supportFaceDetection);
        setSupportPeopleDetection(cameraInfo.supportPeopleDetection);
        setPtzPano(cameraInfo.ptzPano);
        setSupportAutoCruise(cameraInfo.supportAutoCruise);
        setAutoCruise(cameraInfo.bAutoCruise);

        setDeviceAngle(cameraInfo.deviceAngle);
        setSupportMotionTrack(cameraInfo.supportMotionTrack);
        setMotionTrack(cameraInfo.motionTrack);

        setChannelNo(cameraInfo.getChannelNo());
        setHadAddSubRelays(cameraInfo.getHadAddSubRelays());
        setServiceRelayNumbs(cameraInfo.getServiceRelayNumbs());
        setRelayNumbs(cameraInfo.getRelayNumbs());

        setAcoustoOpticAlarmFeature(cameraInfo.getAcoustoOpticAlarmFeature());
        setSupportAcoustoOpticAlarmFeature(cameraInfo.supportAcoustoOpticAlarmFeature);
        setVideoAdjust(cameraInfo.getVideoAdjust());
        setVideoAdjustData(cameraInfo.getVideoAdjustData());
        setSupportVideoAdjust(cameraInfo.supportVideoAdjust);
        setSupportCruiseMode(cameraInfo.supportCruiseMode);
        setCruiseMode(cameraInfo.getCruiseMode());

        // These three flags have no setters, so they are copied directly; they feed isSupportPtz,
        // hasMicrophone and hasSpeaker.
        supportMic = cameraInfo.supportMic;
        supportPtz = cameraInfo.supportPtz;
        supportSpeaker = cameraInfo.supportSpeaker;
        setNvrChannelCount(cameraInfo.getNvrChannelCount());

        setLocalPlaybackMode(cameraInfo.getLocalPlaybackMode());
        setSupportLocalPlaybackMode(cameraInfo.isSupportLocalPlaybackMode());

        // Copies the map reference, so both records then share the same settings-extends map.
        setSettingExtends(cameraInfo.getSettingExtends());

        setApIv2(cameraInfo.getApIv2());
        setApKey2(cameraInfo.getApKey2());
        setApKey3(cameraInfo.getApKey3());
        setApMode(cameraInfo.isApMode());

        setDormant(cameraInfo.isDormant());
        setOnlineStatus(cameraInfo.getOnlineStatus());
        setAliveStatus(cameraInfo.getAliveStatus());
        setDeviceAbilities(cameraInfo.getDeviceAbilities());
        return true;
    }

    /**
     * Writes the shared static dvrStatus, so constructing one camera this way changes the
     * subscription status for every instance.
     */
    public CameraInfo(String srcId, int dvrStatus, boolean supportSdcard) {
        this.srcId = srcId;
        CameraInfo.dvrStatus = dvrStatus;
        this.supportSdcard = supportSdcard;
    }

    /**
     * Leaves srcId null, so equals falls back to object identity and parse, which reads srcId,
     * should not be used on such a record.
     */
    public CameraInfo(String email, int index) {
        this.email = email;
        this.index = index;
    }

    /**
     * Rejects null or empty ids with a NullPointerException, so parseIndustry and parseAPCamera
     * fail fast on records without an id.
     */
    public CameraInfo(String srcId) {
        if (TextUtils.isEmpty(srcId)) {
            throw new NullPointerException("srcId can not be empty.");
        }
        this.srcId = srcId;
    }

    /**
     * Construct and return valid object from the device list POJO.
     *
     * @param deviceInfo POJO
     * @return real time parsed object;
     */
    public static CameraInfo parse(GetDeviceListResult.EsdDeviceInfo deviceInfo) {
        // A null record gives null instead of an empty CameraInfo.
        return deviceInfo == null ? null : new CameraInfo(deviceInfo);
    }

    /**
     * Builds a camera from a GB/industry record; a null record gives null. An empty device id
     * makes the single-argument constructor throw.
     */
    public static CameraInfo parseIndustry(GBGetDeviceListResult.GBDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        CameraInfo cameraInfo = new CameraInfo(deviceInfo.getDeviceId());
        cameraInfo.setName(deviceInfo.getName());
        // Status "OK" or "1" (any case) maps to 1 and everything else to 0. Unlike the list
        // constructors, 0 is kept here.
        int deviceStatus = "OK".equalsIgnoreCase(deviceInfo.getStatus()) ||
                "1".equalsIgnoreCase(deviceInfo.getStatus()) ? 1 : 0;
        cameraInfo.setDeviceStatus(deviceStatus);
        cameraInfo.setOnline("available".equalsIgnoreCase(deviceInfo.getOnlineStatus()));
        cameraInfo.setOnlineStatus(deviceInfo.getOnlineStatus());
        cameraInfo.setCameraModelType(deviceInfo.getModel());
        cameraInfo.setToken(deviceInfo.getToken());
        cameraInfo.setCameraToken(deviceInfo.getCameraToken());
        cameraInfo.setFollowType(deviceInfo.getStar());
        cameraInfo.setCreateTime(deviceInfo.getCreateTime());
        // The GB flag depends only on "gb" appearing in the device id, case-sensitively.
        cameraInfo.setIsGBDevice(deviceInfo.getDeviceId().contains("gb"));
        cameraInfo.setEntryId(deviceInfo.getEntryId());
        cameraInfo.setChannelId(deviceInfo.getChannelId());
        cameraInfo.setParentChannelId(deviceInfo.getParentChannelid());
        cameraInfo.setGbManufacturer(deviceInfo.getManufacturer());
        cameraInfo.setGbDeviceId(deviceInfo.getId());
        cameraInfo.setGbPtzType(String.valueOf(deviceInfo.getPtzType()));
        cameraInfo.setType(deviceInfo.getType());
        // GB devices are always given time and title OSD and websocket support, whatever the
        // record says.
        cameraInfo.setTimeOSDFeature(true);
        cameraInfo.setTitleOSDFeature(true);
        cameraInfo.setSupportTimeOSD(true);
        cameraInfo.setSupportTitleOSD(true);
        cameraInfo.setSupportWebsocket(true);
        // hasPackage drives three things: the shared static dvrStatus, serviceStatus, and 30
        // service days when it equals 1 (0 days otherwise).
        setDvrStatus(deviceInfo.getHasPackage());
        cameraInfo.setServiceStatus(deviceInfo.getHasPackage());
        cameraInfo.setServiceDays(deviceInfo.getHasPackage() == 1 ? 30 : 0);
        cameraInfo.setDvrEndTime(deviceInfo.getEndtime());
        // Comment parse failures are logged and do not stop construction; fields set before that
        // point stay.
        if (!TextUtils.isEmpty(deviceInfo.getComment())) {
            try {
                parseComment(cameraInfo, deviceInfo.getComment());
            } catch (Exception ex) {
                CLLog.info(TAG, ex, "CameraInfo parse e1");
            }
        }
        // This runs after parseComment, which replaces ptzFeature with the comment's FEATURE
        // value. Doing it in this order keeps the PTZ bit from being cleared. Example: FEATURE
        // 0x400 with ptzType 1 gives 0x410.
        if (deviceInfo.getPtzType() == 1) {
            cameraInfo.setPtzFeature(cameraInfo.getPtzFeature() | 0x10);
        }
        return cameraInfo;
    }

    /**
     * A null record gives null; otherwise the SMB constructor does the work.
     */
    public static CameraInfo parseSMB(SMBGetDeviceListResult.SMBEsdDeviceInfo deviceInfo) {
        return deviceInfo == null ? null : new CameraInfo(deviceInfo);
    }

    /**
     * Builds a camera reached directly on its own access point. It returns null when the response
     * or its device info is missing, and the MAC becomes the srcId, so an empty MAC throws in the
     * constructor.
     */
    public static CameraInfo parseAPCamera(CLXApGetDeviceInfoResult deviceInfo) {
        if (deviceInfo == null || deviceInfo.getDeviceInfo() == null) {
            return null;
        }
        CLXApDeviceInfo apDeviceInfo = deviceInfo.getDeviceInfo();
        CameraInfo cameraInfo = new CameraInfo(apDeviceInfo.getMac());
        // In AP mode the device's own IP and port take the place of the relay endpoint used
        // elsewhere.
        cameraInfo.setRelayServerHost(apDeviceInfo.getIp());
        cameraInfo.setRelayServerPort(String.valueOf(apDeviceInfo.getPort()));
        cameraInfo.setApIv2(deviceInfo.getIv());
        cameraInfo.setApKey2(deviceInfo.getKey());
        if (deviceInfo.getSurport() != null) {
            // Each entry in the support list is matched in lower case, so "PTZ" and "ptz" count
            // alike; unknown entries are skipped.
            for (String support : deviceInfo.getSurport()) {
                support = support.toLowerCase();
                if ("ptz".equals(support)) {
                    cameraInfo.setPtzFeature(cameraInfo.getPtzFeature() | 0x10);
                } else if ("hd".equals(support)) {
                    if (deviceInfo.getSetting() != null) {
                        cameraInfo.setHDVideo(deviceInfo.getSetting().getHD());
                    }
                } else if ("sdcard".equals(support)) {
                    cameraInfo.setSupportSdcard(true);
                    // SD-card devices switch to playback mode 2, which isPlayRecordWithSDCard
                    // checks.
                    cameraInfo.setPlayRecordMode(2);
                } else if ("fisheye".equals(support)) {
                    cameraInfo.setPtzFeature(cameraInfo.getPtzFeature() | 0x0800);
                    cameraInfo.setFisheyeInstallPos("1");
                }
            }
        }
        // AP devices are marked as AP mode and online, with new P2P and live control support,
        // whatever the support list says.
        cameraInfo.setApMode(true);
        cameraInfo.setOnline(true);
        cameraInfo.setSupportNewP2P(true);
        cameraInfo.setSupportLiveCtrl(true);
        return cameraInfo;
    }

    /**
     * Decodes the bracketed comment string into ptzFeature, the hardware id and the UUID. It
     * throws JSONException when the rewritten text is not valid JSON, and the callers catch and
     * log that.
     */
    public static void parseComment(CameraInfo cameraInfo, String comment) throws JSONException {
        // Turns the comment into JSON by swapping characters. Example:
        // "['FEATURE':16,'HWDID':'a1']" becomes "{"FEATURE":16,"HWDID":"a1"}". Every bracket and
        // single quote is replaced, including any inside values.
        String trim = comment.replace('[', '{').replace(']', '}').replace('\'', '"');
        JSONObject jsonObject = new JSONObject(trim);
        // A missing FEATURE key sets ptzFeature to 0, and missing HWDID or UUID keys store "".
        cameraInfo.setPtzFeature(jsonObject.optInt("FEATURE", 0));
        cameraInfo.setCameraDeviceId(jsonObject.optString("HWDID"));
        cameraInfo.setUuid(jsonObject.optString("UUID"));
    }

    /**
     * Main list-record constructor. Plain fields are copied first, then the comment, relay list,
     * white list, settings, supports and settings-extends blocks are decoded in that order. Each
     * block's failure is caught, so a bad block leaves the fields set before it.
     */
    public CameraInfo(GetDeviceListResult.EsdDeviceInfo info) {
        // A null record leaves a camera with default fields and no srcId rather than throwing.
        if (info == null) {
            return;
        }
        setSrcId(info.getDeviceid());
        setName(info.getDevicename());
        setDid(info.getDid());
        int deviceStatus = convertToDeviceStatus(info.getDeviceStatus());
        // An unknown or empty status word maps to 0, which is stored as 1. Example: "OffByManual"
        // stays 4, "" becomes 1.
        setDeviceStatus(deviceStatus == 0 ? 1 : deviceStatus);
        setConnectLimit(convertStringToInt(info.getLimit()));
        setServiceId(convertStringToInt(info.getServiceid()));
        setServiceName(info.getServicename());
        setServiceDays(convertStringToInt(info.getiDVRDays()));
        // Updates the static dvrStatus shared by all instances; a missing status string stores -1.
        setDvrStatus(convertStringToInt(info.getStatus()));
        setDvrStartTime(info.getStarttime());
        setDvrEndTime(info.getEndtime());
        setDvrBillingPrice(info.getBillingamount());
        setTimeZone(info.getTimeZone());
        setHDVideo(info.getHDVideo());
        setRegion(info.getRegion());
        setOnlineStatus(info.getOnlineStatus());
        // Only "available" (any case) counts as online; the raw text is kept too.
        setOnline("available".equalsIgnoreCase(info.getOnlineStatus()));
        setAutoPayment(convertStringToInt(info.getAutopayment()) == 1);
        setCameraModelType(info.getModelId());
        setShareId(info.getShareid());
        setShareState(convertStringToInt(info.getShareStatus()));
        setSharePersonCount(convertStringToInt(info.getShareToOtherCount()));
        setOrderStatus(info.getOrderStatus());
        setPaymentType(convertStringToInt(info.getPaymenttype()));
        setPurchaseState(convertStringToInt(info.getPurchaseStatus()));
        setCreateTime(info.getCreatetime());
        setDvrStandBy(convertStringToInt(info.getStandby()));
        setDvrStandByStartTime(info.getStandbyStarttime());
        setDvrStandByEndTime(info.getStandbyEndtime());
        setDvrStandByServiceId(convertStringToInt(info.getStandbyServiceid()));
        setDvrSysTime(info.getSysdate());
        setServiceStatus(convertStringToInt(info.getServiceStatus()));
        setServiceStatusNew(convertStringToInt(info.getServiceStatusNew()));
        setRemainingDaysToBeExpire(convertStringToInt(info.getRemainingDaysToBeExpire()));
        setExpireAllowPlayback(convertStringToInt(info.getExpireAllowPlayback()) == 1);
        setExpireRecordingWhiteList(convertStringToInt(info.getExpireRecordingWhiteList()) == 1);
        setPrivView(convertStringToInt(info.getPrivView()));
        setPrivPTZ(convertStringToInt(info.getPrivPTZ()));
        setSerialNumber(info.getSerialNumber());
        // Dormant is set from the alive status, true only when it reads "available" in any case.
        setDormant("available".equalsIgnoreCase(info.getAliveStatus()));
        setAliveStatus(info.getAliveStatus());
        setDeviceAbilities(info.getDeviceAbilities());
        setChannelNo(info.getChannelNo());
        setDeviceTag(info.getDeviceTag());
        setHadAddSubRelays(info.getHadAddSubRelays());
        setServiceRelayNumbs(info.getServiceRelayNumbs());
        setRelayNumbs(info.getRelayNumbs());
        setDeviceAddSource(info.getDeviceAddSource());
        setNvrChannelCount(info.getNvrChannelCount());
        // Only the first thumbnail URL is kept.
        if (info.getThumbnailUrlList() != null && info.getThumbnailUrlList().size() > 0) {
            setThumbnailURL(info.getThumbnailUrlList().get(0).getUrl());
        }
        // The comment runs before the settings and supports blocks, so ptzFeature is fixed before
        // the support flags that can also enable PTZ, mic and speaker.
        if (!TextUtils.isEmpty(info.getComment())) {
            try {
                parseComment(this, info.getComment());
            } catch (Exception ex) {
                CLLog.info(TAG, ex, "CameraInfo parse e1");
            }
        }

        // Stops at the first entry whose channel name matches the full-relay channel ignoring
        // case; with no match the relay host and port stay unset and getRelayServerPort falls back
        // to its default.
        if (info.getIplist() != null) {
            for (GetDeviceListResult.EsdDeviceInfo.IpInfo ipInfo : info.getIplist()) {
                if (CLDNS.getFullRelayChannel().equalsIgnoreCase(ipInfo.getChannelname())) {
                    setRelayServerHost(ipInfo.getRelayhost());
                    setRelayServerPort(ipInfo.getRelayport());
                    break;
                }
            }
        }
        // Only a JSONException is caught here, which parseWhiteListConfig declares.
        if (!TextUtils.isEmpty(info.getWhiteListConfig())) {
            try {
                parseWhiteListConfig(this, info.getWhiteListConfig());
            } catch (JSONException ex) {
                CLLog.info(TAG, ex, "CameraInfo parse whiteListConfig");
            }
        }
        // Catches any exception, including the NumberFormatException an unparsable audio value
        // raises. Settings read before the failure stay applied and later ones are skipped.
        if (!TextUtils.isEmpty(info.getSettingValues())) {
            try {
                parseSettingValues(this, info.getSettingValues());
            } catch (Exception ex) {
                CLLog.info(TAG, ex, "CameraInfo parse e2");
            }
        }

        // Supports are read after settings; the two blocks write different fields even when their
        // keys share a name, such as viewTimeline.
        String supportValues = info.getSupportValues();
        if (!TextUtils.isEmpty(supportValues)) {
            try {
                parseSupportValues(this, supportValues);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Settings extends are read only by this constructor; a failure prints the stack trace and
        // leaves settingExtends unset.
        String extends_attributes = info.getSettingExtends();
        if (!TextUtils.isEmpty(extends_attributes)) {
            try {
                parseSettingExtends(extends_attributes);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * SMB variant of the list constructor. It also reads the star, user and camera tokens, unified
     * id and checked status, and it decodes the same comment, relay, white-list, settings and
     * supports blocks with the same failure handling.
     */
    public CameraInfo(SMBGetDeviceListResult.SMBEsdDeviceInfo info) {
        if (info == null) {
            return;
        }
        setSrcId(info.getDeviceid());
        setName(info.getDevicename());
        setDid(info.getDid());
        int deviceStatus = convertToDeviceStatus(info.getDeviceStatus());
        setDeviceStatus(deviceStatus == 0 ? 1 : deviceStatus);
        setConnectLimit(convertStringToInt(info.getLimit()));
        setServiceId(convertStringToInt(info.getServiceid()));
        setServiceName(info.getServicename());
        setServiceDays(convertStringToInt(info.getiDVRDays()));
        setDvrStatus(convertStringToInt(info.getStatus()));
        setDvrStartTime(info.getStarttime());
        setDvrEndTime(info.getEndtime());
        setDvrBillingPrice(info.getBillingamount());
        setTimeZone(info.getTimeZone());
        setHDVideo(info.getHDVideo());
        setRegion(info.getRegion());
        setOnline("available".equalsIgnoreCase(info.getOnlineStatus()));
        setOnlineStatus(info.getOnlineStatus());
        setAliveStatus(info.getAliveStatus());
        setAutoPayment(convertStringToInt(info.getAutopayment()) == 1);
        setCameraModelType(info.getModelId());
        setShareId(info.getShareid());
        setShareState(convertStringToInt(info.getShareStatus()));
        setSharePersonCount(convertStringToInt(info.getShareToOtherCount()));
        setOrderStatus(info.getOrderStatus());
        setPaymentType(convertStringToInt(info.getPaymenttype()));
        setPurchaseState(convertStringToInt(info.getPurchaseStatus()));
        setCreateTime(info.getCreatetime());
        setDvrStandBy(convertStringToInt(info.getStandby()));
        setDvrStandByStartTime(info.getStandbyStarttime());
        setDvrStandByEndTime(info.getStandbyEndtime());
        setDvrStandByServiceId(convertStringToInt(info.getStandbyServiceid()));
        setDvrSysTime(info.getSysdate());
        setServiceStatus(convertStringToInt(info.getServiceStatus()));
        setServiceStatusNew(convertStringToInt(info.getServiceStatusNew()));
        setRemainingDaysToBeExpire(convertStringToInt(info.getRemainingDaysToBeExpire()));
        setExpireAllowPlayback(convertStringToInt(info.getExpireAllowPlayback()) == 1);
        setExpireRecordingWhiteList(convertStringToInt(info.getExpireRecordingWhiteList()) == 1);
        setPrivView(convertStringToInt(info.getPrivView()));
        setSerialNumber(info.getSerialNumber());
        // The star value becomes followType; missing or non-numeric text gives -1, which matches
        // neither follow constant.
        setFollowType(convertStringToInt(info.getStar()));
        setToken(info.getToken());
        setCameraToken(info.getCameraToken());
        setUnifiedId(info.getUnifiedId());
        setCheckStatus(info.getCheckedStatus());
        setChannelNo(info.getChannelNo());
        setDeviceTag(info.getDeviceTag());
        setDeviceAddSource(info.getDeviceAddSource());
        if (info.getThumbnailUrlList() != null && info.getThumbnailUrlList().size() > 0) {
            setThumbnailURL(info.getThumbnailUrlList().get(0).getUrl());
        }
        if (!TextUtils.isEmpty(info.getComment())) {
            try {
                parseComment(this, info.getComment());
            } catch (Exception ex) {
                CLLog.info(TAG, ex, "CameraInfo parse e1");
            }
        }

        if (info.getIplist() != null) {
            for (SMBGetDeviceListResult.SMBEsdDeviceInfo.IpInfo ipInfo : info.getIplist()) {
                if (CLDNS.getFullRelayChannel().equalsIgnoreCase(ipInfo.getChannelname())) {
                    setRelayServerHost(ipInfo.getRelayhost());
                    setRelayServerPort(ipInfo.getRelayport());
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(info.getWhiteListConfig())) {
            try {
                parseWhiteListConfig(this, info.getWhiteListConfig());
            } catch (JSONException ex) {
                CLLog.info(TAG, ex, "CameraInfo parse whiteListConfig");
            }
        }
        if (!TextUtils.isEmpty(info.getSettingValues())) {
            try {
                parseSettingValues(this, info.getSettingValues());
            } catch (Exception ex) {
                CLLog.info(TAG, ex, "CameraInfo parse e2");
            }
        }

        String supportValues = info.getSupportValues();
        if (!TextUtils.isEmpty(supportValues)) {
            try {
                parseSupportValues(this, supportValues);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds a new white-list config and stores it over the old one. Each flag is true only when
     * its integer value is positive; missing keys give 0 and so false. Example:
     * {"faceDetection":1} enables face detection only.
     */
    public static void parseWhiteListConfig(CameraInfo resultCamera, String whiteListJson) throws JSONException {
        JSONObject result = new JSONObject(whiteListJson);
        WhiteListConfig config = new WhiteListConfig();
        config.setFaceDetection(result.optInt("faceDetection", 0) > 0);
        config.setExpireRecording(result.optInt("expireRecording", 0) > 0);
        config.setFaceRecognition(result.optInt("faceRecognition", 0) > 0);
        config.setSpeechRecognition(result.optInt("speechRecognition", 0) > 0);
        resultCamera.setWhiteListConfig(config);
    }


    /**
     * Reads current device settings from JSON into resultCamera. Most keys use optInt or
     * optString, so an absent key resets its field to 0 or "" rather than keeping the old value.
     * The only exceptions are the shutter default and the fisheye position, which its setter
     * protects.
     */
    public void parseSettingValues(CameraInfo resultCamera, String settingValues) throws JSONException {
        JSONObject result = new JSONObject(settingValues);
        String mechicalShutterOn = result.optString("mechicalShutter");
        // Shutter is on when the key is absent or empty, or reads "On" in any case; any other text
        // turns it off.
        resultCamera.setShutterOn(TextUtils.isEmpty(mechicalShutterOn) || "On".equalsIgnoreCase(mechicalShutterOn));
        String descriptions = result.optString("description");
        // Pattern: audio=2,update=true
        if (!TextUtils.isEmpty(descriptions)) {
            String[] cases = descriptions.split(",");
            // Match case: audio=2
            if (cases != null && cases.length > 0) {
                for (String item : cases) {
                    if (!TextUtils.isEmpty(item)) {
                        // Only exact key=value pairs are used. Example: "audio=2,update=true" sets
                        // audio format 2, while "audio" or "audio=2=3" are skipped because they
                        // split into 1 or 3 parts.
                        String[] keyValuePair = item.split("=");
                        if (keyValuePair.length == 2) {
                            String key = keyValuePair[0];
                            if ("audio".equalsIgnoreCase(key)) {
                                // A non-numeric audio value throws NumberFormatException out of
                                // this method, so none of the settings after this loop are
                                // applied.
                                resultCamera.setAudioFormt(Integer.parseInt(keyValuePair[1]));
                            } else if ("update".equalsIgnoreCase(key)) {
                                // the update flag is not used
                            }
                        }
                    }
                }
            }
        }
        // An empty position is ignored by the setter, so the current position stays.
        String fisheyeInstallPos = result.optString("fisheyeInstallPos");
        resultCamera.setFisheyeInstallPos(fisheyeInstallPos);
        // The viewTimeline setting becomes the playback mode; a missing key gives 0.
        int playRecordMode = result.optInt("viewTimeline");

        CLLog.d(TAG, "playRecordMode is " + playRecordMode);
        resultCamera.setPlayRecordMode(playRecordMode);
        String model = result.optString("model");
        resultCamera.setModel(model);
        int imageType = result.optInt("imageType");
        resultCamera.setImageType(imageType);
        int opticalZoom = result.optInt("opticalZoom");
        resultCamera.setOpticalZoomValue(opticalZoom);
        String deviceType = result.optString("deviceType");
        resultCamera.setCameraModelAlias(deviceType);
        int val = result.optInt("light");
        resultCamera.setLightControlValue(val);
        val = result.optInt("acoustoOptic");
        resultCamera.setAcoustoOpticValue(val);
        val = result.optInt("lightFeature");
        resultCamera.setLightControlFeature(val);
        val = result.optInt("acoustoOpticFeature");
        resultCamera.setAcoustoOpticFeature(val);
        // OSD switches count as on only for "On" in any case; a missing key gives "" and therefore
        // off.
        val = result.optString("timeOSD").equalsIgnoreCase("On") ? 1 : 0;
        resultCamera.setTimeOSDFeature(val > 0);
        val = result.optString("titleOSD").equalsIgnoreCase("On") ? 1 : 0;
        resultCamera.setTitleOSDFeature(val > 0);
        val = result.optInt("lightIntensity");
        resultCamera.setLightIntensity(val);
        String resolution = result.optString("resolution");
        resultCamera.setResolution(resolution);
        String autoCruise = result.optString("autoCruise");
        // Auto cruise is on only for "On" in any case.
        resultCamera.setAutoCruise(autoCruise.equalsIgnoreCase("On"));
        String deviceAngle = result.optString("deviceAngle");
        resultCamera.setDeviceAngle(deviceAngle);

        String motionTrack = result.optString("motionTrack");
        resultCamera.setMotionTrack(motionTrack);
        int acoustoOpticAlarmDur = result.optInt("acoustoOpticAlarmDur");
        resultCamera.setAcoustoOpticAlarmDur(acoustoOpticAlarmDur);
        int acoustoOpticAlarmFeature = result.optInt("acoustoOpticAlarmFeature");
        resultCamera.setAcoustoOpticAlarmFeature(acoustoOpticAlarmFeature);
        String videoAdjust = result.optString("videoAdjustData");
        resultCamera.setVideoAdjustData(videoAdjust);
        videoAdjust = result.optString("videoAdjust");
        resultCamera.setVideoAdjust(videoAdjust);
        int cruiseMode = result.optInt("cruiseMode");
        resultCamera.setCruiseMode(cruiseMode);
        String directStorage = result.optString("directStorage");
        // The raw directStorage text is stored here, while parseSupportValues reads the same key
        // as a support flag.
        resultCamera.setDirectStorage(directStorage);

        int localPlaybackMode = result.optInt("localPlaybackMode");
        resultCamera.setLocalPlaybackMode(localPlaybackMode);
    }

    /**
     * Reads capability flags from JSON into resultCamera, each in its own try block so one bad
     * value does not skip the rest. Most keys are read as strings and parsed: a positive number
     * sets true, zero or a negative number sets false. An absent or non-numeric key throws inside
     * its block, gets logged, and leaves that flag unchanged.
     */
    public void parseSupportValues(CameraInfo resultCamera, String supportValues) throws JSONException {
        JSONObject result = new JSONObject(supportValues);
        try {
            // Example: "sdCard":"1" gives true and "sdCard":"0" gives false, while a missing key
            // gives "", so the parse fails and the current value is kept.
            boolean isSupport = Integer.parseInt(result.optString("sdCard")) > 0;
            resultCamera.setSupportSdcard(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support sdCard", resultCamera.getSrcId()));
        }

        try {
            boolean isSupport = Integer.parseInt(result.optString("fullDuplexTalk")) > 0;
            resultCamera.setSupportFullDuplexTalk(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support fullDuplexTalk", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("liveCtrl")) > 0;
            resultCamera.setSupportLiveCtrl(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support liveCtrl", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("webSocket")) > 0;
            resultCamera.setSupportWebsocket(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support webSocket", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("personStatus")) > 0;
            resultCamera.setSupportPersonCount(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support personStatus", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("viewTimeline")) > 0;
            CLLog.d(TAG, String.format("name = %s, support viewTimeline =%s", resultCamera.srcId, result.optString("viewTimeline")));
            resultCamera.setSupportViewTimeline(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support viewTimeline", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("wifiNetWork")) > 0;
            CLLog.d(TAG, String.format("name = %s, support wifiNetWork =%s", resultCamera.srcId, result.optString("wifiNetWork")));
            resultCamera.setSupportChangeWifi(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support wifiNetWork", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("opticalZoom")) > 0;
            CLLog.d(TAG, String.format("name = %s, support opticalZoom =%s", resultCamera.srcId, result.optString("opticalZoom")));
            resultCamera.setSupportOpticalZoom(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support opticalZoom", resultCamera.getSrcId()));
        }
        try {
            String p2pthumb = result.optString("p2pthumb");
            // Empty text is replaced by "0", so a missing p2pthumb key sets the flag to false
            // instead of keeping it; light and acoustoOptic below work the same way.
            boolean isSupport = Integer.parseInt(TextUtils.isEmpty(p2pthumb) ? "0" : p2pthumb) > 0;
            CLLog.d(TAG, String.format("name = %s, support p2pthumb =%s", resultCamera.srcId, result.optString("p2pthumb")));
            resultCamera.setSupportP2PThumbnail(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support p2pthumb", resultCamera.getSrcId()));
        }
        try {
            String light = result.optString("light");
            boolean isSupport = Integer.parseInt(TextUtils.isEmpty(light) ? "0" : light) > 0;
            CLLog.d(TAG, String.format("name = %s, support light =%s", resultCamera.srcId, result.optString("light")));
            resultCamera.setSupportLightControl(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support light", resultCamera.getSrcId()));
        }
        try {
            String acoustoOptic = result.optString("acoustoOptic");
            boolean isSupport = Integer.parseInt(TextUtils.isEmpty(acoustoOptic) ? "0" : acoustoOptic) > 0;
            CLLog.d(TAG, String.format("name = %s, support acoustoOptic =%s", resultCamera.srcId, result.optString("acoustoOptic")));
            resultCamera.setSupportAcoustoOptic(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support acoustoOptic", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("newp2p")) > 0;
            CLLog.d(TAG, String.format("name = %s, support newP2P =%s", resultCamera.srcId, result.optString("newp2p")));
            resultCamera.setSupportNewP2P(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support newp2p", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("localRecording")) > 0;
            CLLog.d(TAG, String.format("name = %s, support localRecording =%s", resultCamera.srcId, result.optString("localRecording")));
            resultCamera.setSupportLocalRecording(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support localRecording", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("timeOSD")) > 0;
            CLLog.d(TAG, String.format("name = %s, support timeOSD =%s", resultCamera.srcId, result.optString("timeOSD")));
            resultCamera.setSupportTimeOSD(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support timeOSD", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("titleOSD")) > 0;
            CLLog.d(TAG, String.format("name = %s, support titleOSD =%s", resultCamera.srcId, result.optString("titleOSD")));
            resultCamera.setSupportTitleOSD(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support titleOSD", resultCamera.getSrcId()));
        }
        try {
            boolean isSupportLendIntensity = Integer.parseInt(result.optString("lightIntensity")) > 0;
            CLLog.d(TAG, String.format("name = %s, support lightIntensity =%s", resultCamera.srcId, result.optString("lightIntensity")));
            resultCamera.setSupportLightIntensity(isSupportLendIntensity);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support lightIntensity", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("motionDetection")) > 0;
            resultCamera.setSupportMotionDetection(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support motionDetection", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("soundDetection")) > 0;
            resultCamera.setSupportSoundDetection(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support soundDetection", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("faceDetection")) > 0;
            resultCamera.setSupportFaceDetection(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support faceDetection", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("peopleDetection")) > 0;
            resultCamera.setSupportPeopleDetection(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support peopleDetection", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("autoCruise")) > 0;
            resultCamera.setSupportAutoCruise(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support autoCruise", resultCamera.getSrcId()));
        }

        try {
            boolean isSupport = Integer.parseInt(result.optString("ptzPano")) > 0;
            resultCamera.setPtzPano(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support ptzPano", resultCamera.getSrcId()));
        }

        try {
            boolean isSupport = Integer.parseInt(result.optString("motionTrack")) > 0;
            resultCamera.setSupportMotionTrack(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support motionTrack", resultCamera.getSrcId()));
        }

        try {
            boolean isSupport = Integer.parseInt(result.optString("acoustoOpticAlarmFeature")) > 0;
            resultCamera.setSupportAcoustoOpticAlarmFeature(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support acoustoOpticAlarmFeature", resultCamera.getSrcId()));
        }

        try {
            boolean isSupport = Integer.parseInt(result.optString("videoAdjust")) > 0;
            resultCamera.setSupportVideoAdjust(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support videoAdjust", resultCamera.getSrcId()));
        }

        try {
            boolean isSupport = Integer.parseInt(result.optString("cruiseMode")) > 0;
            resultCamera.setSupportCruiseMode(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support cruiseMode", resultCamera.getSrcId()));
        }

        try {
            boolean isSupport = Integer.parseInt(result.optString("directStorage")) > 0;
            resultCamera.setSupportDirectStorage(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support directStorage", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("ptz")) > 0;
            // These three flags are stored directly in the fields that isSupportPtz, hasMicrophone
            // and hasSpeaker OR with the ptzFeature bits.
            resultCamera.supportPtz = isSupport;
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support ptz", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("mic")) > 0;
            resultCamera.supportMic = isSupport;
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support mic", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("speaker")) > 0;
            resultCamera.supportSpeaker = isSupport;
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support speaker", resultCamera.getSrcId()));
        }
        try {
            boolean isSupport = Integer.parseInt(result.optString("localPlaybackMode")) > 0;
            resultCamera.setSupportLocalPlaybackMode(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support localPlaybackMode", resultCamera.getSrcId()));
        }
        try {
            // optInt returns 0 for missing or non-numeric values, so this flag and the next are
            // set to false rather than left unchanged.
            boolean isSupport = result.optInt("g4NetWork") > 0;
            resultCamera.setSupportG4NetWork(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support g4NetWork", resultCamera.getSrcId()));
        }
        try {
            // The directionalDomain key sets the G4 card flag.
            boolean isSupport = result.optInt("directionalDomain") > 0;
            resultCamera.setSupportG4Card(isSupport);
        } catch (Exception ex) {
            CLLog.d(TAG, String.format("%s does not support directionalDomain", resultCamera.getSrcId()));
        }
    }

    public String getDirectStorage() {
        return directStorage;
    }

    public void setDirectStorage(String directStorage) {
        this.directStorage = directStorage;
    }

    /**
     * Set from the localPlaybackMode key of the support JSON and copied by parse.
     */
    public boolean supportLocalPlaybackMode;

    public String getChannelNo() {
        return channelNo;
    }

    public boolean supportCameraImageRotate;

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    /**
     * Channel number as text; getRealChannelNo converts it for the TCP session lookup, with empty
     * giving -1.
     */
    public String channelNo;

    /**
     * Capability flags from the support JSON that can turn on PTZ, mic and speaker even when the
     * ptzFeature bits say otherwise.
     */
    public boolean supportMic;
    public boolean supportPtz;
    public boolean supportSpeaker;

    /**
     * Both default to -1. List records set them through convertStringToInt, and the SMB
     * constructor sets only privView.
     */
    public int privView = -1;
    public int privPTZ = -1;

    public boolean isSupportCameraImageRotate() {
        return supportCameraImageRotate;
    }

    public void setSupportCameraImageRotate(boolean supportCameraImageRotate) {
        this.supportCameraImageRotate = supportCameraImageRotate;
    }

    public int getCameraImageRotate() {
        return cameraImageRotate;
    }

    public void setCameraImageRotate(int cameraImageRotate) {
        this.cameraImageRotate = cameraImageRotate;
    }

    public boolean isTitleOSDFeature() {
        return mTitleOSDFeature;
    }

    /**
     * Value of the time OSD switch, as opposed to supportTimeOSD which says whether the device has
     * it.
     */
    public boolean getTimeOSDFeature() {
        return mTimeOSDFeature;
    }

    public void setTitleOSDFeature(boolean titleOSDFeature) {
        mTitleOSDFeature = titleOSDFeature;
    }

    public void setTimeOSDFeature(boolean timeOSDFeature) {
        this.mTimeOSDFeature = timeOSDFeature;
    }

    @Deprecated
    public int getSDCardInfo(SDCardInfo.SDCardUsage usage) {
        return 0;
    }

    @Deprecated
    public int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam,
            String path) {
        return 0;
    }

    @Deprecated
    public int getSDCardTimelineEventList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam,
            String path) {
        return 0;
    }

}
