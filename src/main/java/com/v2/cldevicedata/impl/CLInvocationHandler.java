/*
 * Builds a dynamic proxy for IDeviceData that forwards each call to one backend chosen by CdsType:
 * OldDeviceData, NewDeviceData or OssDeviceData. createInstance creates the backend, indexes its
 * public methods by signature in sdkMap and returns the proxy. invoke then finds the target by the
 * called method's signature, so createInstance must run before any proxied call or setConfig.
 */
package com.v2.cldevicedata.impl;

import com.v2.cldevicedata.CdsType;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.utils.ProxyUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CLInvocationHandler implements InvocationHandler {
    public CdsType mCdsType;
    public OldDeviceData mOldDeviceData = null;
    public NewDeviceData mNewDeviceData = null;
    public OssDeviceData mOssDeviceData = null;

    public static final String TAG = "CLInvocationHandler";
    public List<Object> sdkList = new ArrayList<>();     //所有被代理的类，即：实现了业务接口的类
    public Map<String, Object> sdkMap = new HashMap<>();//记录所有方法签名和类的映射关系，根据方法签名，我们可以知道需要调用哪个类的具体实现方法


    /**
     * Each call appends another backend to sdkList and re-puts every signature, so when two
     * backends share a signature the one added last wins. getMethods also lists Object's public
     * methods, so proxied equals, hashCode and toString reach the backend too. The cast succeeds
     * only when classz itself declares IDeviceData among its direct interfaces.
     */
    public IDeviceData createInstance(Class<?> classz, IDns mDns, BaseConfiguration mConfig, CdsType cdsType) {
        this.mCdsType = cdsType;
        switch (mCdsType) {
            case STATIC:
                mOldDeviceData = new OldDeviceData(mDns, mConfig);
                sdkList.add(mOldDeviceData);
                break;
            case DYNAMIC:
                mNewDeviceData = new NewDeviceData(mDns, mConfig);
                sdkList.add(mNewDeviceData);
                break;
            case OSS:
                mOssDeviceData = new OssDeviceData(mDns, mConfig);
                sdkList.add(mOssDeviceData);
                break;
        }

        for (Object t : sdkList) {
            Method[] methods = t.getClass().getMethods();
            for (Method method : methods) {
                String methodSignature = ProxyUtils.getMethodSignature(method);
                sdkMap.put(methodSignature, t);
            }
        }
        return (IDeviceData) Proxy.newProxyInstance(classz.getClassLoader(), classz.getInterfaces(), this);
    }


    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
        //获取方法签名
        try {
            String methodSignature = ProxyUtils.getMethodSignature(method);
            // A signature missing from sdkMap gives a null target, and an exception thrown by the
            // backend arrives wrapped in InvocationTargetException; both end in the catch below.
            return method.invoke(sdkMap.get(methodSignature), args);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are swallowed and the caller gets an empty string, zero, false or null by
            // return type, so a void call that throws, such as OldDeviceData.deleteTimelineEvents,
            // just returns.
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
     * Bypasses the proxy and calls the backend picked by mCdsType directly; before createInstance
     * mCdsType is null and switching on it throws NullPointerException.
     */
    public boolean setConfig(String path, String value) {
        switch (mCdsType) {
            case STATIC:
                return mOldDeviceData.setConfig(path, value);
            case DYNAMIC:
                return mNewDeviceData.setConfig(path, value);
            case OSS:
                return mOssDeviceData.setConfig(path, value);
        }
        return false;
    }
}
