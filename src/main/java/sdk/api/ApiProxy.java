/*
 * Builds one dynamic proxy that fronts a set of SDK request objects. createApi initialises CLSDK,
 * creates each request object from a shared DNS instance and configuration, and stores them in
 * static fields and in apiObjects. It then maps every public method signature to the object that
 * owns it. invoke resolves each proxied call through that map, forwards it by reflection and turns
 * any failure into a default return value. setAllConfig pushes one key and value to CLSDK and then
 * to the stored request objects, so createApi must run first or those fields are still null.
 */
package sdk.api;

import android.content.Context;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.impl.account.Account;
import com.v2.clhttpclient.api.impl.common.Common;
import com.v2.clhttpclient.api.impl.device.Device;
import com.v2.clhttpclient.api.impl.fd.Fd;
import com.v2.clhttpclient.api.impl.fr.Fr;
import com.v2.clhttpclient.api.impl.industry.Industry;
import com.v2.clhttpclient.api.impl.manager.Manager;
import com.v2.clhttpclient.api.impl.notification.Notification;
import com.v2.clhttpclient.api.impl.operation.Operation;
import com.v2.clhttpclient.api.impl.purchase.Purchase;
import com.v2.clhttpclient.api.impl.smb.Smb;
import com.v2.clhttpclient.api.impl.vis.VIS;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.account.IAccount;
import com.v2.clhttpclient.api.protocol.common.ICommon;
import com.v2.clhttpclient.api.protocol.device.IDevice;
import com.v2.clhttpclient.api.protocol.fd.IFd;
import com.v2.clhttpclient.api.protocol.fr.IFr;
import com.v2.clhttpclient.api.protocol.manager.IManager;
import com.v2.clhttpclient.api.protocol.notification.INotification;
import com.v2.clhttpclient.api.protocol.operation.IOperation;
import com.v2.clhttpclient.api.protocol.purchase.IPurchase;
import com.v2.clhttpclient.api.protocol.smb.ISmb;
import com.v2.clhttpclient.api.protocol.vis.IVis;
import com.v2.clhttpclient.utils.ProxyUtils;
import com.v2.clsdk.BaseSDK;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.Dns;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.settings.impl.Settings;
import com.v2.settings.protocol.ISettings;
import com.v3.clsdk.constants.SessionDef;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiProxy implements InvocationHandler {

    /**
     * Static handles filled by createApi and shared by every proxy and by setAllConfig; a second
     * createApi call replaces them with new objects.
     */
    public static IAccount accountApi;
    public static ICommon commonApi;
    public static IDevice deviceApi;
    public static IFr frApi;
    public static INotification notificationApi;
    public static IOperation operationApi;
    public static IPurchase purchaseApi;
    public static ISettings settingsApi;
    public static DeviceDataProvider deviceDataProvider;
    public static ISmb smbApi;
    public static IVis visApi;
    public static IFd fdApi;
    public static IManager managerApi;
    public static Industry industryApi;

    static {
        // Assigning fields declared further down is legal here, and because those declarations
        // have no initialisers, the lists created here are kept.
        apiObjects = new ArrayList<>();
        apiMethods = new HashMap<>();
    }

    public static List<Object> apiObjects;
    /**
     * Keyed by ProxyUtils.getMethodSignature, so a proxied call resolves only when that helper
     * gives the interface Method and the implementing class's Method the same key; put overwrites,
     * so the last object added wins a shared signature.
     */
    public static Map<String, Object> apiMethods;

    public static SdkApi createApi(Class<?> clazz, Context ctx, String productKey, String sdkSecret, CLDNS.ServerEnv env) {
        CLSDK.init(ctx, productKey, sdkSecret, env);

        IDns dns = Dns.createInstance();
        // The data source reads the product key and secret from BaseSDK on each request instead of
        // capturing the productKey and sdkSecret arguments.
        BaseConfiguration configuration = BaseConfiguration.createConfig(new BaseConfiguration.BaseConfigDataSource() {
            @Override
            public String getProductKey() {
                return BaseSDK.getProductKey();
            }

            @Override
            public String getProductSecret() {
                return BaseSDK.getProductSecret();
            }
        }, FlowUtils.getFlowInfo(ctx), FlowUtils.mUserAgent, SessionDef.getSelfSrcId(ctx));

        // create requests
        accountApi = Account.createRequest(dns, configuration);
        commonApi = Common.createRequest(dns, configuration);
        deviceApi = Device.createRequest(dns, configuration);
        frApi = Fr.createRequest(dns, configuration);
        notificationApi = Notification.createRequest(dns, configuration);
        operationApi = Operation.createRequest(dns, configuration);
        purchaseApi = Purchase.createRequest(dns, configuration);
        settingsApi = Settings.createRequest(dns, configuration);
        deviceDataProvider = DeviceDataRequest.createRequest(dns, configuration);
        smbApi = Smb.createRequest(dns, configuration);
        visApi = VIS.createRequest(dns, configuration);
        fdApi = Fd.createRequest(dns, configuration);
        industryApi = Industry.createRequest(dns, configuration);
        managerApi = Manager.createManager(dns, configuration);

        CLSDK.setDeviceApi(deviceApi, null);

        // fill into the api object
        apiObjects.add(CLSDK.getInstance());
        // Order sets precedence: the CLSDK instance comes first, so any signature it shares with a
        // later request object is routed to the later one.
        apiObjects.add(accountApi);
        apiObjects.add(commonApi);
        apiObjects.add(frApi);
        apiObjects.add(deviceApi);
        apiObjects.add(notificationApi);
        apiObjects.add(operationApi);
        apiObjects.add(purchaseApi);
        apiObjects.add(settingsApi);
        apiObjects.add(deviceDataProvider);
        apiObjects.add(smbApi);
        apiObjects.add(visApi);
        apiObjects.add(fdApi);
        apiObjects.add(industryApi);
        apiObjects.add(managerApi);

        // save the signature of api method
        for (Object obj : apiObjects) {
            // getMethods also returns inherited public methods such as toString, hashCode and
            // equals, so those keys end up bound to managerApi, the last entry, and proxied calls
            // to them go there.
            Method[] methods = obj.getClass().getMethods();
            for (Method method : methods) {
                String sign = ProxyUtils.getMethodSignature(method);
                apiMethods.put(sign, obj);
            }
        }

        // create api proxy
        return (SdkApi) Proxy.newProxyInstance(clazz.getClassLoader(), clazz.getInterfaces(), new ApiProxy());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] objects) throws Throwable {
        try {
            // With no registered object the target is null and Method.invoke throws for an
            // instance method; that lands in the catch like any error the target throws.
            return method.invoke(apiMethods.get(ProxyUtils.getMethodSignature(method)), objects);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is only printed; callers get an empty string, zero or false, which
            // looks the same as a real call returning those values. Other return types get null.
            if (String.class == method.getReturnType()) {
                return "";
            } else if (int.class == method.getReturnType()) {
                return 0;
            } else if (boolean.class == method.getReturnType()) {
                return false;
            } else if (long.class == method.getReturnType()) {
                return 0L;
            } else if (short.class == method.getReturnType()) {
                return (short) 0;
            } else {
                return null;
            }
        }
    }

    /**
     * CLSDK always receives the setting; the request objects are then called in order and
     * evaluation stops at the first false, leaving later objects unchanged. commonApi and
     * deviceDataProvider are not called.
     */
    public static boolean setAllConfig(String key, String value) {
        CLSDK.setAPIConfig(key, value);
        return accountApi.setConfig(key, value)
                && deviceApi.setConfig(key, value)
                && frApi.setConfig(key, value)
                && notificationApi.setConfig(key, value)
                && operationApi.setConfig(key, value)
                && purchaseApi.setConfig(key, value)
                && settingsApi.setConfig(key, value)
                && smbApi.setConfig(key, value)
                && visApi.setConfig(key, value)
                && fdApi.setConfig(key, value)
                && managerApi.setConfig(key, value)
                && industryApi.setConfig(key, value);
    }
}
