/*
 * Creates a dynamic proxy for IOperation that forwards each call to an Ads or Activities instance
 * chosen by method signature. createInstance builds both instances, maps every public method
 * signature of each to its object in the static sdkMap, and wraps a new handler in a proxy over
 * the interfaces of the given class. All state is static, so setConfig and every proxy use the
 * objects from the most recent createInstance, which must run before setConfig.
 */
package com.v2.clhttpclient.api.impl.operation;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.operation.IOperation;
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
    public static List<Object> sdkList = new ArrayList<>();

    public static Map<String, Object> sdkMap = new HashMap<>();

    public static Ads mAds;
    public static Activities mActivities;

    public CLInvocationHandler(){

    }

    /**
     * State is static, so each call replaces mAds and mActivities for every proxy. sdkList holds
     * only the current instances and is walked in order, so where two objects yield the same signature, the
     * one added later wins.
     */
    public static IOperation createInstance(Class<?> defaultSdk, IDns dns, BaseConfiguration configuration){

        mAds = new Ads(dns ,configuration);
        mActivities = new Activities(dns, configuration);

        sdkList.clear();
        sdkList.add(mAds);
        sdkList.add(mActivities);

        //构建函数签名和针对该函数真正干活的对象的映射
        for(Object impl : sdkList){
            // getMethods includes inherited and Object methods, so shared members such as
            // getCommonParams, setConfig and setConfigParams map to mActivities, the later entry.
            Method methods[] = impl.getClass().getMethods();
            for(Method method : methods){
                String signature = ProxyUtils.getMethodSignature(method);
                sdkMap.put(signature, impl);
            }
        }

        return IOperation.class.cast
                (Proxy.newProxyInstance(defaultSdk.getClassLoader(), defaultSdk.getInterfaces(),
                new CLInvocationHandler()));
    }

    public static boolean setConfig(String key, String value) {
        // && short-circuits: if the Ads update returns false, Activities is left unchanged.
        return mAds.setConfigParams(key, value) && mActivities.setConfigParams(key, value);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        Object result = null;

        try{
            String signature = ProxyUtils.getMethodSignature(method);
            Object impl = sdkMap.get(signature);

            // A signature with no mapping gives a null target, so invoke throws and the catch
            // below supplies the default value.
            result = method.invoke(impl, args);
        }catch (Exception e){
            // Any exception, including one thrown inside the target and wrapped by reflection, is
            // swallowed here; String calls then get "", boolean calls false, and void and object
            // calls null.
            e.printStackTrace();
            Class returnType = method.getReturnType();
            if (String.class == returnType) {
                return "";
            } else if (int.class == method.getReturnType()) {
                return 0;
            } else if (boolean.class == method.getReturnType()) {
                return false;
            } else if (long.class == method.getReturnType()) {
                return 0;
            } else if (short.class == method.getReturnType()) {
                return 0;
            } else {
                return null;
            }
        }

        return result;
    }
}
