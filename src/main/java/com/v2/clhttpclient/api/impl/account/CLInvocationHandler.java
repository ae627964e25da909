/*
 * Builds the account request objects and a dynamic proxy that routes each interface call to one of
 * them by method signature. createInstance fills static fields and a static signature-to-object
 * map, and every handler's invoke reads that map, so all state is shared across proxies and
 * createInstance must run before setConfig or any proxy call. A call that throws is logged and
 * answered with a zero-like default for its return type.
 */
package com.v2.clhttpclient.api.impl.account;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.account.IAccount;
import com.v2.clhttpclient.utils.ProxyUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CLInvocationHandler implements InvocationHandler {
    public static final String TAG = "CLInvocationHandler";

    public static History mHistory;
    public static Option mOption;
    public static Session mSession;
    public static ThirdParty mThirdParty;

    /**
     * Grows by four on each createInstance and is never cleared here, so the loop below
     * re-registers older objects first and the newer ones overwrite them; a signature declared by
     * several of the four maps to the one added last.
     */
    public static List<Object> sdkList = new ArrayList<Object>();
    public static Map<String, Object> sdkMap = new HashMap<String, Object>();

    public static IAccount createInstance(Class<?> interfaze, IDns mDns, BaseConfiguration config) {

        mHistory = new History(mDns, config);
        mOption = new Option(mDns, config);
        mSession = new Session(mDns, config);
        mThirdParty = new ThirdParty(mDns, config);

        sdkList.add(mHistory);
        sdkList.add(mOption);
        sdkList.add(mSession);
        sdkList.add(mThirdParty);

        // Map every public method signature to the implementation that handles it
        for (Object impl : sdkList) {
            // getMethods also returns public inherited methods, such as those of Object and the
            // base request class, so they are registered too.
            Method[] methods = impl.getClass().getMethods();
            for (Method m : methods) {
                String sign = ProxyUtils.getMethodSignature(m);
                sdkMap.put(sign, impl);
            }
        }
        return (IAccount) Proxy.newProxyInstance(
                interfaze.getClassLoader(),
                interfaze.getInterfaces(),
                new CLInvocationHandler());
    }

    public static boolean setConfig(String key, String value) {
        // Short-circuits: once one object refuses, the later ones are not updated.
        return mHistory.setConfigParams(key, value)
                && mOption.setConfigParams(key, value)
                && mSession.setConfigParams(key, value)
                && mThirdParty.setConfigParams(key, value);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            String sign = ProxyUtils.getMethodSignature(method);
            Object impl = sdkMap.get(sign);
            // With no handler for the signature, impl is null and the call throws. Handler
            // exceptions arrive wrapped; both are caught below.
            return method.invoke(impl, args);
        } catch (Exception e) {
            e.printStackTrace();
            // Example: a failing String method returns an empty string and a boolean one false;
            // void and object return types fall through to null.
            Class<?> sdkReturnType = method.getReturnType();
            if (String.class == sdkReturnType) {
                return "";
            } else if (int.class == method.getReturnType()) {
                return 0;
            } else if (boolean.class == method.getReturnType()) {
                return false;
            } else if (long.class == method.getReturnType()) {
                return 0L;
            } else if (short.class == method.getReturnType()) {
                return (short) 0;
            }
        }
        return null;
    }
}
