package com.arcsoft.closeli;

import android.content.Context;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.impl.industry.Industry;
import com.v2.clhttpclient.api.impl.notification.Notification;
import com.v2.clhttpclient.api.impl.operation.Operation;
import com.v2.clhttpclient.api.impl.smb.Smb;
import com.v2.clhttpclient.api.impl.vis.VIS;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.utils.ProxyUtils;
import com.v2.clsdk.BaseSDK;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.CLXSDKInitCallback;
import com.v2.clsdk.Dns;
import com.v2.clsdk.api.APIManager;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v3.clsdk.constants.SessionDef;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.api.SdkApi;

/**
 * The SDK as the app holds it. The statics start, configure and stop CLSDK. getInstance() is one
 * SdkApi over CLSDK and the cloud APIs the app calls (industry login, SMB/GB, VIS, operation for
 * the camera region, notification); a setConfig reaches all of them, and the device list is asked
 * from the ESD service.
 */
public final class Closeli implements InvocationHandler {
    public static final String TAG = "Closeli";
    public static final String[] NO_PATHS = new String[0];

    public static volatile SdkApi sInstance;

    public final Context mContext;
    public final List<Object> mApis = new ArrayList<>();
    public final Map<String, Object> mMethods = new HashMap<>();

    private static CLXSDKInitCallback sAutoDnsCallback;
    private static int sAutoDnsRetryTimes = -1;

    public static boolean init(Context context, String productKey, String productSecret, CLDNS.ServerEnv env) {
        if (sAutoDnsRetryTimes >= 0) {
            CLSDK.enableAutoDns(sAutoDnsCallback, sAutoDnsRetryTimes);
        }
        return CLSDK.init(context, productKey, productSecret, env);
    }

    public static void enableDebugLog(boolean enabled) {
        BaseSDK.enableDebugLog(enabled);
    }

    /** Set before CLSDK's class loads its native libraries, which it then loads through SoLoader. */
    public static void enableSoLoader(boolean enable) {
        CLXSoLoader.enableSoLoder(enable);
    }

    /** Kept until init: CLSDK's class loads its native libraries, which needs SoLoader.init first. */
    public static void enableAutoDns(CLXSDKInitCallback callback, int retryTimes) {
        sAutoDnsCallback = callback;
        sAutoDnsRetryTimes = retryTimes;
    }

    public static void setAPIConfig(String key, String value) {
        CLSDK.setAPIConfig(key, value);
    }

    public static String getProductKey() {
        return BaseSDK.getProductKey();
    }

    public static void setProductKey(String productKey) {
        BaseSDK.setProductKey(productKey);
    }

    public static void setProductSecret(String productSecret) {
        BaseSDK.setProductSecret(productSecret);
    }

    public static boolean isInited() {
        return CLSDK.instance != null;
    }

    public static synchronized void uninit() {
        sInstance = null;
        CLSDK.uninit();
    }

    /** The start-up domain lookup's server: the one the setting parking.server names, else none (the environment's). */
    public static String getCustomDns() {
        return CLDNS.standInServer();
    }

    /** Throws (as CLSDK.getInstance does) until init has run. */
    public static synchronized SdkApi getInstance() {
        if (sInstance == null) {
            Closeli handler = new Closeli(CLSDK.getInstance().mContext);
            sInstance = (SdkApi) Proxy.newProxyInstance(SdkApi.class.getClassLoader(), new Class<?>[]{SdkApi.class}, handler);
        }
        return sInstance;
    }

    private Closeli(Context context) {
        mContext = context;
        IDns dns = Dns.createInstance();
        BaseConfiguration configuration = BaseConfiguration.createConfig(new BaseConfiguration.BaseConfigDataSource() {
            @Override
            public String getProductKey() {
                return BaseSDK.getProductKey();
            }

            @Override
            public String getProductSecret() {
                return BaseSDK.getProductSecret();
            }
        }, FlowUtils.getFlowInfo(context), FlowUtils.mUserAgent, SessionDef.getSelfSrcId(context));
        // the ESD service's device list is asked at its own domain
        APIManager.getInstance().getEsdAPI().setRequestDomain(CLDNS.getLecamPurchaseServer());
        mApis.add(CLSDK.getInstance());
        mApis.add(Industry.createRequest(dns, configuration));
        mApis.add(Smb.createRequest(dns, configuration));
        mApis.add(VIS.createRequest(dns, configuration));
        mApis.add(Operation.createRequest(dns, configuration));
        mApis.add(Notification.createRequest(dns, configuration));
        for (Object api : mApis) {
            for (Method method : api.getClass().getMethods()) {
                mMethods.put(ProxyUtils.getMethodSignature(method), api);
            }
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        if ("setConfig".equals(method.getName()) && args != null && args.length == 2) {
            return setConfig((String) args[0], (String) args[1]);
        }
        if ("getDeviceList".equals(method.getName()) && args != null && args.length == 2) {
            getDeviceList((String) args[0], (CLCallback<GetDeviceListResult>) args[1]);
            return null;
        }
        Object api = mMethods.get(ProxyUtils.getMethodSignature(method));
        if (api == null) {
            CLLog.e(TAG, "no API serves " + method);
            return defaultValue(method.getReturnType());
        }
        return method.invoke(api, args);
    }

    /** Sets the value on CLSDK's own requests and on every API. */
    public boolean setConfig(String key, String value) {
        CLSDK.setAPIConfig(key, value);
        boolean all = true;
        for (Object api : mApis) {
            if (api instanceof IBaseConfig) {
                all &= ((IBaseConfig) api).setConfig(key, value);
            }
        }
        return all;
    }

    /** The account's devices from the ESD service, or only the one whose srcId is given. */
    public void getDeviceList(String srcId, CLCallback<GetDeviceListResult> callback) {
        String token = (String) APIManager.getInstance().getDefaultConfig().getValue("token");
        APIManager.getInstance().getEsdAPI().getDeviceList(token, "", "", srcId, NO_PATHS, NO_PATHS, callback);
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        }
        return null;
    }
}
