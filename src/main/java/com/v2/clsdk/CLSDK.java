/*
 * Starts and fronts a device SDK on Android. A static block loads the native libraries, and init
 * builds one shared instance. Its constructor prepares directories, DNS, locale, flow info and the
 * HTTP layer. It then asks CLDNS to refresh the domain list, and that callback starts statistics,
 * the session router and the region list before telling the optional init listener. Settings such
 * as enableAutoDns and setDeviceApi live in static fields, so enableAutoDns only matters if it
 * runs before init. Two nested TCPBufferCallback classes route native relay events to
 * MessageProcessor, FullRelayProxy, HolePunchManager, relay address APIs and event logging, and
 * resetSDK repeats the network half of the constructor.
 */
package com.v2.clsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.AudioBufferProxy;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.pelderex.MediaPlayer.CMMFMediaPlayer;
import com.onenet.fullrelayjni.Mp4MuxProxy;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.RegionConfigManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.CoreServiceManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.BindWiredCameraInfoResult;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;
import com.v2.clhttpclient.api.model.PostToHemuResult;
import com.v2.clhttpclient.api.model.RegionConfigList;
import com.v2.clhttpclient.api.protocol.device.IBinder;
import com.v2.clhttpclient.api.protocol.device.IDevice;
import com.v2.clhttpclient.api.protocol.hemu.IHemuApi;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.api.APIManager;
import com.v2.clsdk.api.model.AssignRelayIpResult;
import com.v2.clsdk.api.model.GetGlobalDomainsResult;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v2.clsdk.common.utils.DirectoryUtils;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.common.utils.LocaleUtils;
import com.v2.clsdk.common.utils.ThreadManager;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.dns.ServerConfigWrapper;
import com.v2.clsdk.elk.CLGPManager;
import com.v2.clsdk.elk.CLStatistic;
import com.v2.clsdk.elk.CLStatisticSender;
import com.v2.clsdk.esd.PurchaseAddressBuilder;
import com.v2.clsdk.model.CLGPAVFluencyMessage;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.DnsDomain;
import com.v2.clsdk.model.LogonPrivInfo;
import com.v2.clsdk.model.LogonPrivInfoResult;
import com.v2.clsdk.multicast.DeviceDiscoverParams;
import com.v2.clsdk.multicast.DeviceDiscoverTask;
import com.v2.clsdk.multicast.DeviceRegisterParams;
import com.v2.clsdk.multicast.DeviceRegisterTask;
import com.v2.clsdk.multicast.SmartLinkStepOneTask;
import com.v2.clsdk.multicast.SmartLinkStepTwoTask;
import com.v2.clsdk.p2p.P2PCallback;
import com.v2.clsdk.smartlink.SmartLink;
import com.v2.clsdk.xmpp.MessageProcessor;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.FullRelayProxy;
import com.v3.clsdk.WebSocketSessionParam;
import com.v3.clsdk.console.CLXSessionConsole;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.clsdk.model.LogonPrivsInfo;
import com.v3.clsdk.model.StreamResultInfo;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.CLSessionRouter;
import com.v3.clsdk.session.HolePunchManager;
import com.v3.clsdk.session.LogonSessionProxy;
import com.v3.clsdk.session.WebsocketSession;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.httpclient.CLOnFailureCallback;
import com.v3.smartlinkopt.CLXSmartLinkOpt;

import sdk.api.DeviceSdkApi;

import java.security.InvalidParameterException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides the external functionality of the App SDK
 *
 */
public final class CLSDK extends BaseSDK implements DeviceSdkApi {
    public static final String TAG = "CLSDK";
    /**
     * Application context used for statistics and flow info. It stays null when the constructor
     * returns early because the package meta-data lookup failed.
     */
    public Context mContext;
    /**
     * Volatile so the double-checked locking in init publishes a fully built object to other
     * threads. uninit sets it back to null.
     */
    public static volatile CLSDK instance;
    /**
     * Read on every call by the IBinder that setDeviceApi hands to CLXSmartLinkOpt. A later
     * assignment therefore takes effect in that binder without rebuilding it.
     */
    public static IDevice mDevice;

    /**
     * Optional init listener. When non-null it receives the DNS outcome, and its presence is
     * passed as true to updateGlobalDomains. Only the constructor and resetSDK read it.
     */
    public static CLXSDKInitCallback mCLXSDKInitCallback;
    /**
     * Retry count handed to updateGlobalDomains. It stays 3 unless enableAutoDns sets another
     * value first.
     */
    public static int sRetryTimes = 3;

    static {
        // Runs once when the class is first initialised, so every library below is loaded before
        // init or any static method body executes. The calls run in the listed order.
        CLXSoLoader.loadLibrary("mv3_platform");
        CLXSoLoader.loadLibrary("mv3_common");

        CLXSoLoader.loadLibrary("crypto.so");
        CLXSoLoader.loadLibrary("c++_shared");
        CLXSoLoader.loadLibrary("ssl.so");
        CLXSoLoader.loadLibrary("OKHttpNative");
        CLXSoLoader.loadLibrary("p2p");
        CLXSoLoader.loadLibrary("P2PWrapper");
        CLXSoLoader.loadLibrary("tcpbuffer");
        CLXSoLoader.loadLibrary("closeliP2P");
        CLXSoLoader.loadLibrary("protobuf");

        CLXSoLoader.loadLibrary("audiobuffer");
        CLXSoLoader.loadLibrary("mv3_sourceparser");
        CLXSoLoader.loadLibrary("mv3_mpplat");
        CLXSoLoader.loadLibrary("mp4mux");
        CLXSoLoader.loadLibrary("mp4muxproxy");
        CLXSoLoader.loadLibrary("mv3_playerbase");
        CLXSoLoader.loadLibrary("mv3_rtplayer");
        CLXSoLoader.loadLibrary("mv3_playerutils");

        CLXSoLoader.loadLibrary("coreservice");

        CLXSoLoader.loadLibrary("slink");

        // 视频录制的库
        CLXSoLoader.loadLibrary("mv3_mediarecorder");

        // 适配4.0的关键库
        if (Build.VERSION.SDK_INT >= 14) {
            // API level 14 is Android 4.0. Devices at or above it load the 4.0 variant of the JNI
            // library, and older ones load the plain variant.
            CLXSoLoader.loadLibrary("mv3_jni_4.0");
        } else {
            CLXSoLoader.loadLibrary("mv3_jni");
        }
    }

    /**
     * Constructor
     *
     * @param context the Context passed in should be Application, otherwise would cause Memory Leek!!!
     * @param env     the ServerENv passed in determine which environment to set for CLDNS
     */
    // context 必须是Application, 不能是Activity，否则会内存泄漏
    public CLSDK(Context context, String productKey, String productSecret, CLDNS.ServerEnv env) {
        // Key and secret go to BaseSDK first. The APIManager data source and the session router
        // read them back from BaseSDK, not from these parameters.
        super(productKey, productSecret);

        try {
            // Reads the application's manifest meta-data. If the package lookup fails, the
            // constructor returns right away with mContext null and all setup skipped, while init
            // still stores this object as the instance.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String serialNumber = info.metaData.getString("SN");

            if (!TextUtils.isEmpty(serialNumber) && !serialNumber.equalsIgnoreCase("")) {
                CLLog.e(TAG, "error: SN not match");
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        mContext = context;

        CLLog.d(TAG, String.format("SDK version=[%s]", BaseSDK.getSdkVersion()));
        CLLog.d(TAG, String.format("ALLOW_FULLRELAY=[%s]", GlobalConfig.ALLOW_FULLRELAY));

        // Must run before CLDNS.init and the session router, because both take
        // DirectoryUtils.getAppFilesDir() as their base path.
        DirectoryUtils.init(context);

        CLDNS.init(DirectoryUtils.getAppFilesDir(), env);

        // ProInt and StgInt count as international. This flag picks the server files, the domestic
        // locale setting and which domain list getDnsDomains returns.
        boolean isInternational = false;
        // 判断是否是国际服务器
        if (env == CLDNS.ServerEnv.ProInt || env == CLDNS.ServerEnv.StgInt) {
            isInternational = true;
        }

        // Server files are prepared on the caller's thread with false as the second argument;
        // resetSDK passes true instead.
        initServerFiles(context, false, isInternational);

        // Player and full-relay files are prepared on a ThreadManager worker. The constructor
        // returns without waiting for them, and nothing here orders them against the DNS refresh
        // below.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                initPlayerFiles(context, true);
                initFullrelayFiles(context, true);
            }
        });

        // The domestic flag must be set before FlowUtils.init, which reads LocaleUtils.getLocale()
        // for the flow info passed to APIManager next.
        LocaleUtils.setIsDomestic(!isInternational);
        FlowUtils.init(context, "Android_SDK", LocaleUtils.getLocale(), "");

        // The data source reads key and secret from BaseSDK on each call. When resetSDK changes
        // them through BaseSDK, they are picked up here without another APIManager init.
        APIManager.getInstance().init(new BaseConfiguration.BaseConfigDataSource() {
            @Override
            public String getProductKey() {
                return BaseSDK.getProductKey();
            }

            @Override
            public String getProductSecret() {
                return BaseSDK.getProductSecret();
            }
        }, FlowUtils.getFlowInfo(mContext), FlowUtils.mUserAgent, SessionDef.getSelfSrcId(mContext));

        // Only the production environments Pro and ProInt pass true to CLHttpClientManager.init;
        // every other environment passes false.
        if (env == CLDNS.ServerEnv.Pro || env == CLDNS.ServerEnv.ProInt) {
            CLHttpClientManager.init(CLDNS.getDomainList(), true);
        } else {
            CLHttpClientManager.init(CLDNS.getDomainList(), false);

        }
        // Copied into a final local so the anonymous data source can capture it.
        final boolean finalIsInternational = isInternational;

        // Hands CLDNS a source for fresh domains and a result hook. The first argument is true
        // only when a listener was registered through enableAutoDns, and sRetryTimes is passed as
        // the retry count.
        CLDNS.updateGlobalDomains(mCLXSDKInitCallback != null, sRetryTimes, new CLDNS.CLDNSDataSource() {
            @Override
            public List<DnsDomain> getDnsDomains() {
                // Requests the dynamic domain table; which of its lists is returned depends on
                // finalIsInternational.
                GetGlobalDomainsResult domainResponse = APIManager.getInstance().getDnsRequestAPI().getDynamicDomains("closeli", "v1");

                // Needs a non-null response with code 200 and data. International callers get
                // abroad_services when it is present, and fall through to domestic_services when
                // it is null. Null is returned otherwise, for example on a code 500 reply or an
                // international setup where both lists are null.
                if (domainResponse != null && domainResponse.getCode() == 200 && domainResponse.getData() != null) {
                    if (finalIsInternational && domainResponse.getData().getAbroad_services() != null) {
                        return domainResponse.getData().getAbroad_services();
                    } else if (domainResponse.getData().getDomestic_services() != null) {
                        return domainResponse.getData().getDomestic_services();
                    }
                }
                return null;
            }

            @Override
            public void onResult(boolean succ, List<DnsDomain> cldnsList) {

                // Runs after the domain refresh whether or not it succeeded, so statistics,
                // sessions and regions start on either outcome. Log batches go out over the
                // router's websocket session, and the send result is returned to CLStatistic
                // unchanged.
                CLStatistic.init(mContext, SessionDef.getSelfSrcId(mContext), "", 0, new CLStatisticSender() {
                    @Override
                    public int sendLog(byte[] buf) {
                        int ret = CLSessionRouter.getInstance().getWebsocketSession().sendData(buf);
                        CLLog.d(TAG, String.format("Fullink send log result = %s, data length = %s", ret, buf != null ? buf.length : 0));
                        return ret;
                    }
                });

                // The router receives the DNS config and cert paths, the plugin ini under the app
                // files directory and the lookup server. It also gets providers it calls back for
                // logon data, plus three callbacks for native events. Both TCPBufferCallback
                // objects are built fresh for each router init.
                CLSessionRouter.getInstance().init(context, BaseSDK.getProductKey(), CLDNS.getConfigFilePath(),
                        CLDNS.getCertFilePath(), DirectoryUtils.getAppFilesDir() + "arcplugin.ini",
                        CLDNS.getLookupServer(),
                        new SessionDef.IGetLogonServerInfo() {
                            @Override
                            public int getP2PChannel() {
                                // The P2P logon always uses channel value 1.
                                return 1;
                            }

                            @Override
                            public LogonPrivsInfo getLogonPrivsInfo() {
                                // An empty LogonPrivsInfo is returned when the request fails or
                                // the list does not hold exactly two entries.
                                LogonPrivsInfo logonPrivsInfo = new LogonPrivsInfo();
                                LogonPrivInfoResult logonPrivInfoResult = APIManager.getInstance().getP2pRequestAPI().getLogonPrivs();
                                CLLog.d(TAG, String.format("getLogonPrivsInfo result:%s,%s", logonPrivInfoResult, logonPrivInfoResult != null ? logonPrivInfoResult.getR() : null));
                                if (logonPrivInfoResult != null && logonPrivInfoResult.getR() != null && logonPrivInfoResult.getR().size() == 2) {
                                    // Entries merge in list order. A later non-empty OEM name or
                                    // software id replaces an earlier one, and status becomes true
                                    // if either key status is positive. The interface level comes
                                    // from the last positive content: contents 3 then 0 give level
                                    // 3, and 3 then 5 give 5.
                                    for (LogonPrivInfo info : logonPrivInfoResult.getR()) {
                                        if (!TextUtils.isEmpty(info.getOemInformation())) {
                                            logonPrivsInfo.setOemName(info.getOemInformation());
                                        }
                                        if (!TextUtils.isEmpty(info.getSoftwareId())) {
                                            logonPrivsInfo.setSoftwareId(info.getSoftwareId());
                                        }
                                        if (info.getKeyStatus() > 0) {
                                            logonPrivsInfo.setStatus(true);
                                        }
                                        if (info.getContent() > 0) {
                                            logonPrivsInfo.setInterfaceLevel(info.getContent());
                                        }
                                    }
                                }
                                return logonPrivsInfo;
                            }

                            @Override
                            public LogonIPAndPort getLogonServerInfo() {
                                // Looks up the XMPP logon address on demand, using the
                                // constructor's context.
                                return APIManager.getInstance().getP2pRequestAPI().getXmppIPAddress(context);
                            }

                            @Override
                            public String getRelayIpPort(String srcId, String srcType, int channelType, String channel, String callId) {
                                // Relay candidates are fetched for the caller's ids, channel and
                                // call id, then serialized with Gson into the JSON string handed
                                // back to the router.
                                String result = GsonUtils.toJson(APIManager.getInstance().getEsdAPI().getRelayIpInfoList(callId, channel, srcId, srcType, channelType, null));

                                CLLog.d(TAG, String.format("getRelayIpPort result = %s", result));
                                return result;
                            }
                        }, new P2PCallback(),
                        new CLWebsocketCallback(), new CLTCPBufferCallback());

                // 获取分区列表
                setRegionList();

                // The listener hears the outcome only after the router has been initialised, so
                // sessions exist by then. The region list may still be loading, because
                // setRegionList answers through a callback.
                if (mCLXSDKInitCallback != null) {
                    mCLXSDKInitCallback.onResult(succ, cldnsList);
                }
            }
        });
    }

    /**
     * Stores the listener and retry count for the next constructor or resetSDK run. A DNS refresh
     * that has already started is not affected.
     */
    public static void enableAutoDns(CLXSDKInitCallback callback, int retryTimes) {
        mCLXSDKInitCallback = callback;
        sRetryTimes = retryTimes;
    }

    /**
     * Calling this static method itself initialises CLSDK. The static block's libraries are
     * therefore already loaded when the switch reaches CLXSoLoader.
     */
    public static void enableSoLoader(boolean enable) {
        CLXSoLoader.enableSoLoder(enable);
    }

    /**
     * Get singleton instance of CLSDK
     *
     * @return the CLSDK instance
     */
    public static CLSDK getInstance() {
        // Throws until init has run, and again after uninit clears the field.
        if (instance == null) {
            throw new IllegalStateException("Not initialized yet!!!");
        }
        return instance;
    }

    /**
     * Initialize CLSDK
     *
     * @param context to pass in an Application
     */
    public static boolean init(Context context, String productKey, String productSecret, CLDNS.ServerEnv env) {
        // Throws InvalidParameterException for a null context or env, or an empty key or secret,
        // before any state changes.
        if (context == null || TextUtils.isEmpty(productKey) || TextUtils.isEmpty(productSecret) || env == null) {
            throw new InvalidParameterException("Params can not be null or empty.");
        }

        // The unsynchronized check skips the lock once an instance exists. The second check inside
        // the lock stops two racing callers from both constructing. A repeated call returns false
        // and keeps the first instance with its original environment.
        if (null == instance) {
            synchronized (CLSDK.class) {
                if (null == instance) {
                    // Only the application context is stored, so the SDK does not hold on to a
                    // passed Activity.
                    instance = new CLSDK(context.getApplicationContext(), productKey, productSecret, env);
                    return true;
                }
            }
        }
        CLLog.w(TAG, "Initialize failed: already initialized");
        return false;
    }

    public static void setAPIConfig(String key, String value) {
        // Forwards a key/value setting to APIManager.
        APIManager.getInstance().setConfig(key, value);
    }

    /**
     * Set the IDevice and IHemuApi implementations used by CLXSmartLinkOpt
     */
    public static void setDeviceApi(IDevice deviceApi, IHemuApi hemuApi) {
        // Static field, so the binder below uses whichever device API was stored most recently.
        mDevice = deviceApi;

        // Each call reinitialises CLXSmartLinkOpt with new adapters. The binder forwards bind and
        // check-id requests to mDevice, and answers the callback with null when mDevice is null so
        // callers still get a response.
        CLXSmartLinkOpt.init(new IBinder() {
            @Override
            public boolean setConfig(String key, String value) {
                return false;
            }

            @Override
            public <T extends BindWiredCameraInfoResult> void bindWiredCameraInfo(String srcId, String srcType, String yst, String callId, String cameraName, CLCallback<T> callback) {
                if (mDevice != null) {
                    mDevice.bindWiredCameraInfo(srcId, srcType, yst, callId, cameraName, callback);
                } else if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public <T extends GetCheckIdResultInfo> void getCheckId(String channel, String callId, String srcId, CLCallback<T> callback) {
                if (mDevice != null) {
                    mDevice.getCheckId(channel, callId, srcId, callback);
                } else if (callback != null) {
                    callback.onResponse(null);
                }
            }
        }, new IHemuApi() {
            // The Hemu adapter forwards only the V1 logon to hemuApi and answers null when hemuApi
            // is missing. The V2 logon and postToHemu leave their callback uncalled, and both
            // setters report false.
            @Override
            public <T extends CloudLoginResult> void andIdLogOnByHemuV1(String callId, String pwd, CLCallback<T> callback) {
                if (hemuApi != null) {
                    hemuApi.andIdLogOnByHemuV1(callId, pwd, callback);
                } else if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public <T extends CloudLoginResult> void andIdLogOnByHemuV2(String callId, String pwd, CLCallback<T> callback) {

            }

            @Override
            public boolean setHemuApiParams(String callId, String channelId) {
                return false;
            }

            @Override
            public boolean setConfig(String key, String value) {
                return false;
            }

            @Override
            public <T extends PostToHemuResult> void postToHemu(String uri, String orginText, CLCallback<T> callback) {
            }
        });
    }

    /**
     * 更新分区列表
     */
    public static void setRegionList() {
        // Only a reply with code "0" and non-null data replaces the region map. Any other reply,
        // including null, keeps the previous map.
        APIManager.getInstance().getDnsRequestAPI().getRegionList(new CLCallback<RegionConfigList>() {
            @Override
            public void onResponse(RegionConfigList data) {
                if (data != null && "0".equals(data.getCode()) && data.getData() != null) {
                    RegionConfigManager.getInstance().setRegionMap(data.getData());
                }
            }
        });
    }

    /**
     * Unregister CLSDK, called at the end of lifecycle of CLSDK
     */
    public static void uninit() {
        // Clearing the instance first makes getInstance throw from here on and lets init build a
        // new instance. The managers below are then torn down in this order.
        instance = null;
        CLMessageManager.getInstance().clear();
        CloudManager.getInstance().uninit();
        CLSessionRouter.getInstance().uninit();
        CLStatistic.unit();
        CLHttpClientManager.getInstance().uninit();
        ServerConfigWrapper.getInstance().uninit();
    }

    /**
     * Websocket-side native callback. Only the common-message and internal handlers act; the
     * others have empty bodies.
     */
    public class CLWebsocketCallback implements TCPBufferCallback {
        public static final String TAG = "CLWebsocketCallback";

        public void HandleTCPBufferCB(int type, String msg) {

        }

        @Override
        public void HandleTCPBufferCB(int type, String msg, long param2) {

        }

        @Override
        public void HandleTCPBufferCBCommon(String msg, long param2) {
            CLLog.d(TAG, String.format("HandleTCPBufferCBCommon msg=[%s]", msg));
            // Empty or null messages are logged and dropped.
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            // MessageProcessor gets the first try; only messages it rejects are handled as
            // connection messages.
            if (!MessageProcessor.processTCPBufferCommon(msg, TAG)) {
                MessageProcessor.processConnectionMessage(msg, TAG);
            }
        }

        @Override
        public void HandleTCPBufferCBUserData(int handler, long param2) {

        }

        public void HandleTCPBufferCBUserData(int handler, long param2, long param3) {

        }

        @Override
        public void HandleTCPBufferCBLog(String s, long param2) {

        }

        @Override
        public void HandleTCPBufferCBType(int type, int len, String info, byte[] payload, long param2) {

        }

        @Override
        public void HandleTCPBufferCBInternal(int code, String info, long param2) {
            CLLog.d(TAG, String.format("HandleTCPBufferCBInternal, type = [%s], data = [%s]", code, info));
            // Only code 0 with a non-empty JSON body triggers a relay reassignment; other codes
            // are only logged.
            if (code == 0) {
                if (!TextUtils.isEmpty(info)) {

                    try {
                        JSONObject object = new JSONObject(info);
                        // optString returns an empty string for a missing key, so absent fields
                        // reach assignRelayIp as empty strings rather than null.
                        String deviceid = object.optString("deviceid");
                        String channelname = object.optString("channelname");
                        String channelno = object.optString("channelno");
                        String token = object.optString("token");

                        APIManager.getInstance().getEsdAPI().assignRelayIp(token, channelname, channelno, deviceid, new CLCallback<AssignRelayIpResult>() {
                            @Override
                            public void onResponse(AssignRelayIpResult data) {
                                // A null reply is ignored and the current relay address stays in
                                // place. Otherwise the host and port are stored in
                                // WebSocketSessionParam and pushed to the live session as
                                // {"sdkCode":0,"sdkData":<reply as JSON>}, with -1 as the second
                                // argument.
                                if (data != null) {
                                    WebSocketSessionParam.getInstance().setIp(data.getRelayhost());
                                    WebSocketSessionParam.getInstance().setPort(data.getRelayport());

                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("sdkCode", 0);
                                        object.put("sdkData", GsonUtils.toJson(data));
                                        WebsocketSession.getInstance().updateRelayIPAndPort(object.toString(), -1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    /**
     * Native callback for device sessions. It routes events to FullRelayProxy, HolePunchManager,
     * relay refresh and event logging.
     */
    public class CLTCPBufferCallback implements TCPBufferCallback {
        public static final String TAG = "CLTCPBufferCallback";

        /**
         * Private, but CLSDK can still build it because a nested class shares access with its
         * enclosing class.
         */
        private CLTCPBufferCallback() {
        }

        @Override
        public void HandleTCPBufferCB(int curSessionID, String notifyMsg, long invokingSession) {
            CLLog.d(TAG, "HandleTCPBufferCB result: " + curSessionID);
            // The session id and message are forwarded as an audio talk status change;
            // invokingSession is not used.
            FullRelayProxy.getInstance().notifyAudioTalkStatusChanged(notifyMsg, curSessionID);
        }

        /**
         * 处理xmpp消息或者fullrelay消息
         */
        @Override
        public void HandleTCPBufferCBCommon(String msg, long param2) {
            CLLog.d(TAG, String.format("HandleTCPBufferCBCommon, data=[%s]", msg));
            if (!TextUtils.isEmpty(msg)) {
                // Messages that MessageProcessor consumes stop here. All others, including empty
                // or null ones, go to both FullRelayProxy listeners.
                if (MessageProcessor.processTCPBufferCommon(msg, TAG)) {
                    return;
                }
            }

            FullRelayProxy.getInstance().notifyTCPBufferCommonMsg(msg);
            FullRelayProxy.getInstance().notifyFaceRgisterMessage(msg);
        }

        @Override
        public void HandleTCPBufferCBUserData(int type, long param2) {
            CLLog.d(TAG, String.format("HandleTCPBufferCBUserData, type=[%s], code=[%s] ", type, param2));
        }

        @Override
        public void HandleTCPBufferCBInternal(int type, String code, long param2) {
            CLLog.d(TAG, String.format("HandleTCPBufferCBInternal, type = [%s], data = [%s]", type, code));
            // Only type 1 refreshes the relay. The code argument carries the JSON request, and the
            // channel number stays empty if it fails to parse.
            if (type == 1) {
                String channelno = "";
                try {
                    JSONObject jsonObject = new JSONObject(code);
                    channelno = jsonObject.optString("channelno");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String finalChannelNo = channelno;
                // The router fetches new relay addresses for this request. The reply is wrapped as
                // {"sdkCode":0,"sdkData":<result>} and handed back with the device id, share id
                // and parsed channel number, so the matching session is updated.
                CLSessionRouter.getInstance().startUpdateRelayIpPort(code, new CLCallback<StreamResultInfo>() {
                    @Override
                    public void onResponse(StreamResultInfo data) {
                        CLLog.d(TAG, String.format("HandleTCPBufferCBInternal onResponse:%s", data));

                        CLLog.d(TAG, String.format("HandleTCPBufferCBInternal iplist %s is null ", data.getResult()));
                        JSONObject object = new JSONObject();
                        try {
                            object.put("sdkCode", 0);
                            object.put("sdkData", data.getResult());
                            CLSessionRouter.getInstance().updateRelayIPAndPort(data.getDeviceId(), data.getShareId(), object.toString(), -1, finalChannelNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public void HandleTCPBufferCBLog(String s, long param2) {

        }

        @Override
        public void HandleTCPBufferCBType(int type, int len, String info, byte[] payload, long param2) {
            CLLog.d(TAG, String.format("HandleTCPBufferCBType, type=[%s],code=[%s],data=[%s]", type, len, info));

            // Type 18 carries P2P channel status and type 19 carries RTT, both to
            // HolePunchManager; type 17 goes to log upload with len passed through as the code.
            // Every type, handled or not, is then forwarded to FullRelayProxy. For example, type
            // 17 with len 2 uploads a log and then notifies FullRelayProxy.
            if (type == 18) {
                HolePunchManager.getInstance().handleNewP2PChannelStatusMsg(len, info);
            } else if (type == 19) {
                HolePunchManager.getInstance().handleNewP2PChannelRTTMsg(len, info);
            } else if (type == 17) {
                uploadTcpBufferLog(len, info);
            }

            FullRelayProxy.getInstance().notifyTCPBufferTypeMsg(type, len, info, payload);

        }
    }

    /**
     * Upload tcp buffer log
     */
    private void uploadTcpBufferLog(int code, String info) {
        CLLog.d(TAG, String.format("uploadTcpBufferLog, type = %s, data = %s", code, info));
        // Only code 2 builds an event; other codes are only logged.
        if (code == 2) {
            String realData = "";
            String reqId = null;
            // The same event id string is used to create and to submit the event. The created
            // message is cast to CLGPAVFluencyMessage.
            CLGPAVFluencyMessage messageEvent = (CLGPAVFluencyMessage) CLGPManager.getInstance().newEventMsg("70004");
            messageEvent.setType(101);
            // info is read as JSON with "reqid" and "data". On a parse error the message becomes
            // the exception text and reqId stays null, and the event is still submitted.
            try {
                JSONObject jsonObject = new JSONObject(info);
                reqId = jsonObject.optString("reqid");
                realData = jsonObject.optString("data");
                messageEvent.setMsg(realData);
            } catch (JSONException e) {
                e.printStackTrace();
                messageEvent.setMsg(e.toString());
            }

            CLGPManager.getInstance().onEvent("70004", messageEvent, reqId);
        }
    }

    @Override
    public void startSmartLink(String info, String pwd, int auth) {
        // Both steps receive the route info before either starts, so neither runs with older
        // settings.
        SmartLinkStepOneTask.getInstance().setRouteInfo(info, pwd, auth);
        SmartLinkStepTwoTask.getInstance().setRouteInfo(info, pwd, auth);

        SmartLinkStepOneTask.getInstance().start();
        SmartLinkStepTwoTask.getInstance().start();
    }

    /**
     * Stop smartlink task
     */
    @Override
    public void stopSmartLink() {
        // Each task is stopped only if it is not already closed, so repeated calls skip closed
        // tasks.
        if (!SmartLinkStepOneTask.getInstance().isClosed()) {
            SmartLinkStepOneTask.getInstance().stop();
        }
        if (!SmartLinkStepTwoTask.getInstance().isClosed()) {
            SmartLinkStepTwoTask.getInstance().stop();
        }
    }

    /**
     * Set smartlink params of the step one task
     */
    @Override
    public void setSmartLinkParam(String hostIP, int intervalTime, int frequency) {
        // Only step one takes these parameters; step two keeps its own.
        SmartLinkStepOneTask.getInstance().setParams(hostIP, intervalTime, frequency);
    }

    public void setSlinkParam(byte[] data, int length, int port) {
        // The boolean result is only logged, not returned.
        boolean ret = SmartLink.getInstance().setIPAddressAndParam(data, length, port);
        CLLog.d(TAG, "setSlinkParam ret is " + ret);
    }

    /**
     * Get purchase URL for device
     *
     * @return purchase URL
     */
    @Override
    public String getIPCPurchaseUrl(String code) {
        return PurchaseAddressBuilder.getIPCPurchaseUrl(code);
    }

    /**
     * Get purchase URL for device with language
     *
     * @return purchase URL
     */
    @Override
    public String getIPCInternationalPurchaseUrl(String code, String language) {
        return PurchaseAddressBuilder.getIPCInternationalPurchaseUrl(code, language);
    }

    @Override
    public IDeviceData createDeviceData() {
        // Always returns null.
        return null;
    }

    /**
     * Get SDK Version
     *
     * @return the intact CLSDK version info
     */
    @Override
    public String getSDKVersion() {
        // Collects component versions from the router's logon session, the player, the native
        // buffers, both mp4 mux layers, the core service and BaseSDK.
        String logonVersion = CLSessionRouter.getInstance().getLogonSession().getSDKVersion();
        String playerVersion = CMMFMediaPlayer.getVersion();
        String p2pVersion = TCPBufferProxy.AM_Tcp_Buffer_Get_Version();
        String audioVersion = AudioBufferProxy.AM_Audio_Buffer_Get_Version();
        String mp4MuxVersion = Mp4MuxProxy.AM_mp4mux_Get_Version();
        String mp4MuxProxyVersion = Mp4MuxProxy.AM_mp4mux_proxy_Get_Version();
        String coreserviceVersion = CoreServiceManager.getInstance().getVersion();
        String appSdkVersion = BaseSDK.sdkVersion;

        // Each component gets its own line after a leading newline, for example "\nLogon:
        // a\nVideoPlayer: b\n...AppSDK: c\n".
        String version = "\n" + "Logon: " + logonVersion + "\n" +
                "VideoPlayer: " + playerVersion + "\n" +
                "TcpBuffer: " + p2pVersion + "\n" +
                "AudioBuffer: " + audioVersion + "\n" +
                "Mp4Mux: " + mp4MuxVersion + "\n" +
                "Mp4MuxProxy: " + mp4MuxProxyVersion + "\n" +
                "CoreServiceSDK: " + coreserviceVersion + "\n" +
                "AppSDK: " + appSdkVersion + "\n";

        return version;
    }

    /**
     * Set the token of the cloud account
     *
     * @param token String
     */
    @Override
    public void changeCloudToken(String token) {
        // An empty or null token is only logged. It is still stored below, replacing any previous
        // token.
        if (TextUtils.isEmpty(token)) {
            CLLog.d(TAG, "input token is null");
        }

        CloudManager.getInstance().getAccountInfo().setToken(token);
    }

    @Override
    public void deviceDiscover(DeviceDiscoverParams params, DeviceDiscoverTask.DeviceDiscoverCallback callback) {
        // Discovery uses one shared task, so a new call replaces the previous callback and params
        // before starting.
        DeviceDiscoverTask task = DeviceDiscoverTask.getInstance();
        task.setDeviceDiscoverCallback(callback);
        task.setDeviceDiscoverParams(params);
        task.start();
    }

    @Override
    public void deviceRegister(DeviceRegisterParams params, DeviceRegisterTask.DeviceRegisterCallback callback) {
        // Registration builds a new task for each call, so no task state is shared between calls.
        DeviceRegisterTask task = new DeviceRegisterTask(params, callback);
        task.start();
    }

    @Override
    public void stopDeviceDiscovery() {
        DeviceDiscoverTask.getInstance().stop();
    }

    @Override
    public void registerCameraMessageListener(OnCameraMessageListener listener) {
        CLMessageManager.getInstance().addMessageListener(listener);
    }

    @Override
    public void unRegisterCameraMessageListener(OnCameraMessageListener listener) {
        CLMessageManager.getInstance().removeMessageListener(listener);
    }

    /**
     * Add onFailure callback
     *
     * @param callback CLOnFailureCallback
     */
    public void addOnFailureCallback(CLOnFailureCallback callback) {
        CLHttpClientManager.getInstance().addOnFailureCallback(callback);
    }

    /**
     * Remove onFailure callback
     *
     * @param callback the callback to remove
     */
    public void removeOnFailureCallback(CLOnFailureCallback callback) {
        CLHttpClientManager.getInstance().removeOnFailureCallback(callback);
    }

    /**
     * Logout
     */
    @Override
    public void logout() {
        // Disconnects sessions, logs out of the cloud and drops message state. The instance and
        // its init state remain, so no new init is needed.
        CLSessionRouter.getInstance().disconnect();
        CloudManager.getInstance().logoutCloud();
        CLMessageManager.getInstance().clear();
    }

    public long getP2pHandle() {
        // Native logon handle held by LogonSessionProxy.
        return LogonSessionProxy.getInstance().getHandle();
    }

    public String getP2pFullId(CameraInfo info) {
        // info must be non-null; the full peer id is looked up by its source id.
        return CLMessageManager.getInstance().getFullPeerId(info.getSrcId());
    }

    /**
     * Rebuilds the network setup for a new environment and key pair without creating a new
     * instance. It reuses the static init listener and retry count. Statistics still use the
     * constructor's mContext, while the router gets the context passed here.
     */
    public void resetSDK(final Context context, String baseDev, String baseRel, CLDNS.ServerEnv env) {
        // Server config and the session console are torn down first, so the setup below starts
        // from empty state.
        ServerConfigWrapper.getInstance().uninit();
        CLXSessionConsole.uninit();

        // The new key and secret are stored in BaseSDK, where the APIManager data source and the
        // router read them.
        BaseSDK.setProductKey(baseDev);
        BaseSDK.setProductSecret(baseRel);

        CLDNS.init(DirectoryUtils.getAppFilesDir(), env);

        boolean isInternational = false;
        // 判断是否是国际服务器
        if (env == CLDNS.ServerEnv.ProInt || env == CLDNS.ServerEnv.StgInt) {
            isInternational = true;
        }

        // Unlike the constructor, server files get true here, and player and full-relay files are
        // not prepared again.
        initServerFiles(context, true, isInternational);

        LocaleUtils.setIsDomestic(!isInternational);
        FlowUtils.init(context, "Android_SDK", LocaleUtils.getLocale(), "");

        if (env == CLDNS.ServerEnv.Pro || env == CLDNS.ServerEnv.ProInt) {
            CLHttpClientManager.init(CLDNS.getDomainList(), true);
        } else {
            CLHttpClientManager.init(CLDNS.getDomainList(), false);

        }
        final boolean finalIsInternational = isInternational;

        // Same refresh as the constructor. onResult again initialises statistics and the router,
        // fetches regions and notifies the init listener.
        CLDNS.updateGlobalDomains(mCLXSDKInitCallback != null, sRetryTimes, new CLDNS.CLDNSDataSource() {
            @Override
            public List<DnsDomain> getDnsDomains() {
                GetGlobalDomainsResult domainResponse = APIManager.getInstance().getDnsRequestAPI().getDynamicDomains("closeli", "v1");

                // Same selection as the constructor: abroad list for international setups when
                // present, otherwise the domestic list, otherwise null.
                if (domainResponse != null && domainResponse.getCode() == 200 && domainResponse.getData() != null) {
                    if (finalIsInternational && domainResponse.getData().getAbroad_services() != null) {
                        return domainResponse.getData().getAbroad_services();
                    } else if (domainResponse.getData().getDomestic_services() != null) {
                        return domainResponse.getData().getDomestic_services();
                    }
                }
                return null;
            }

            @Override
            public void onResult(boolean succ, List<DnsDomain> cldnsList) {

                CLStatistic.init(mContext, SessionDef.getSelfSrcId(mContext), "", 0, new CLStatisticSender() {
                    @Override
                    public int sendLog(byte[] buf) {
                        int ret = CLSessionRouter.getInstance().getWebsocketSession().sendData(buf);
                        CLLog.d(TAG, String.format("Fullink send log result = %s, data length = %s", ret, buf != null ? buf.length : 0));
                        return ret;
                    }
                });

                CLSessionRouter.getInstance().init(context, BaseSDK.getProductKey(), CLDNS.getConfigFilePath(),
                        CLDNS.getCertFilePath(), DirectoryUtils.getAppFilesDir() + "arcplugin.ini",
                        CLDNS.getLookupServer(),
                        new SessionDef.IGetLogonServerInfo() {

                            @Override
                            public LogonPrivsInfo getLogonPrivsInfo() {
                                LogonPrivsInfo logonPrivsInfo = new LogonPrivsInfo();
                                LogonPrivInfoResult logonPrivInfoResult = APIManager.getInstance().getP2pRequestAPI().getLogonPrivs();
                                CLLog.d(TAG, String.format("getLogonPrivsInfo result:%s,%s", logonPrivInfoResult, logonPrivInfoResult != null ? logonPrivInfoResult.getR() : null));

                                // Same rule as the constructor: only a list of exactly two entries
                                // is merged, otherwise the result stays empty.
                                if (logonPrivInfoResult != null && logonPrivInfoResult.getR() != null && logonPrivInfoResult.getR().size() == 2) {

                                    for (LogonPrivInfo info : logonPrivInfoResult.getR()) {

                                        if (!TextUtils.isEmpty(info.getOemInformation())) {
                                            logonPrivsInfo.setOemName(info.getOemInformation());
                                        }
                                        if (!TextUtils.isEmpty(info.getSoftwareId())) {
                                            logonPrivsInfo.setSoftwareId(info.getSoftwareId());
                                        }
                                        if (info.getKeyStatus() > 0) {
                                            logonPrivsInfo.setStatus(true);
                                        }

                                        if (info.getContent() > 0) {
                                            logonPrivsInfo.setInterfaceLevel(info.getContent());
                                        }
                                    }
                                }

                                return logonPrivsInfo;
                            }

                            @Override
                            public LogonIPAndPort getLogonServerInfo() {
                                return APIManager.getInstance().getP2pRequestAPI().getXmppIPAddress(context);
                            }

                            @Override
                            public String getRelayIpPort(String srcId, String srcType, int channelType, String channel, String callId) {
                                String result = GsonUtils.toJson(APIManager.getInstance().getEsdAPI().getRelayIpInfoList(callId, channel, srcId, srcType, channelType, null));

                                CLLog.d(TAG, String.format("getRelayIpPort result = %s", result));
                                return result;
                            }

                            @Override
                            public int getP2PChannel() {
                                // Channel value 1, as in the constructor.
                                return 1;
                            }
                        }, new P2PCallback(),
                        new CLWebsocketCallback(), new CLTCPBufferCallback());

                // 获取分区列表
                setRegionList();

                if (mCLXSDKInitCallback != null) {
                    mCLXSDKInitCallback.onResult(succ, cldnsList);
                }
            }
        });
    }
}
