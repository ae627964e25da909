/*
 * Routes every ICommon call made through a dynamic proxy to one of three services. createInstance
 * builds GateWay, Info and Update into static fields, maps each public method signature to its
 * owner in sdkMap, and returns the proxy; invoke looks up the owner by signature and calls it
 * reflectively. All state is static, so createInstance must run before setConfig or any proxied
 * call.
 */
package com.v2.clhttpclient.api.impl.common;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.common.ICommon;
import com.v2.clhttpclient.utils.ProxyUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common服务的代理句柄
 */
public class CLInvocationHandler implements InvocationHandler {

    public static final String TAG = "CLInvocationHandler";
    public static List<Object> sdkList = new ArrayList<>();
    public static Map<String, Object> sdkMap = new HashMap<>();

    public static GateWay mGateWay;
    public static Info mInfo;
    public static Update mUpdate;

    public static ICommon createInstance(Class<?> c, IDns mDns, BaseConfiguration config) {
        mGateWay = new GateWay(mDns, config);
        mInfo = new Info(mDns, config);
        mUpdate = new Update(mDns, config);
        sdkList.add(mGateWay);
        sdkList.add(mInfo);
        sdkList.add(mUpdate);

        // getMethods includes inherited methods, so a signature shared by the services (such as
        // setConfig) maps to whichever service is put last; on a first call that is Update.
        for (Object sdkobj : sdkList) {
            Method[] methods = sdkobj.getClass().getMethods();
            for (Method method : methods) {
                String sig = ProxyUtils.getMethodSignature(method);
                sdkMap.put(sig, sdkobj);
            }
        }
        // The proxy implements only the interfaces c declares directly; the cast holds only if one
        // of them is or extends ICommon.
        return (ICommon) Proxy.newProxyInstance(c.getClassLoader(), c.getInterfaces(), new CLInvocationHandler());
    }

    public static boolean setConfig(String items, String value) {
        // && stops at the first service that returns false, leaving the later ones unchanged.
        return mGateWay.setConfigParams(items, value) &&
                mInfo.setConfigParams(items, value) &&
                mUpdate.setConfigParams(items, value);
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        try {
            String sig = ProxyUtils.getMethodSignature(method);
            // An unknown signature gives a null target, so the reflective call throws and the
            // default value below is returned instead.
            Object instance = sdkMap.get(sig);
            Object result = method.invoke(instance, objects);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the call failed: return a default value matching the return type
        Class retClz = method.getReturnType();
        if (String.class == retClz) {
            return "";
        } else if (int.class == method.getReturnType()) {
            return 0;
        } else if (boolean.class == method.getReturnType()) {
            return false;
        } else if (long.class == method.getReturnType()) {
            return 0L;
        } else if (short.class == method.getReturnType()) {
            return (short) 0;
        } else { //other return type
            return null;
        }
    }
}
