package com.v2.clhttpclient.utils;

import java.lang.reflect.Method;

/**
 * Helpers of the API proxies, which find the object that serves a call by its method signature.
 */
public class ProxyUtils {
    /** Name and parameter types, e.g. "getCameraRegion(java.lang.String,...CLCallback)". */
    public static String getMethodSignature(Method method) {
        StringBuilder sb = new StringBuilder(method.getName()).append('(');
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(types[i].getName());
        }
        return sb.append(')').toString();
    }
}
