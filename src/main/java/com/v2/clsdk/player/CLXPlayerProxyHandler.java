/*
 * Creates proxies of CLXPlayerController that route each call either to a CLXPlayerControllerImpl
 * or to the CLXPlayer that implementation currently holds. At construction every public method of
 * the implementation is recorded under a signature string; invoke builds the same key for the
 * called method, so calls the implementation has a match for go to it and all others go to the
 * player from getMediaPlayer. If no player exists yet, the call returns -1 for int, long, float
 * and double, false for boolean, and null for any other type.
 */
package com.v2.clsdk.player;

import android.content.Context;

import com.v2.clsdk.common.CLLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class CLXPlayerProxyHandler implements InvocationHandler {

    public static final String TAG = "CLXPlayerInvocationHandler";
    /**
     * Every value is the same controllerImpl, so the map acts as a set of signatures.
     */
    public Map<String, Object> ctrlImplMap = new HashMap<>();

    public CLXPlayerControllerImpl controllerImpl;

    public CLXPlayerProxyHandler(Context context, CLXPlayerControllerInterface.SurfaceViewInitCallback initCallback) {
        controllerImpl = new CLXPlayerControllerImpl(context, initCallback);
        // getMethods includes inherited public methods, those from Object among them, so toString,
        // hashCode and equals on the proxy also go to the implementation.
        Method[] methods = controllerImpl.getClass().getMethods();
        for (Method method : methods) {
            String key = getMethodSignature(method);
            ctrlImplMap.put(key, controllerImpl);
        }
    }

    /**
     * 从CLXPlayerControllerImpl对象的getMediaPlayer方法获取播放实体对象，通过Java反射调用播放实体对象的方法进行播放
     * @param context 系统上下文，比如Activity实例
     * @param initCallback SurfaceView控件回调
     */
    public static CLXPlayerController getController(Context context, CLXPlayerControllerInterface.SurfaceViewInitCallback initCallback) {
        ClassLoader classLoader = CLXPlayerController.class.getClassLoader();
        Class<?>[] interfaces = {CLXPlayerController.class};
        InvocationHandler handler = new CLXPlayerProxyHandler(context, initCallback);
        return (CLXPlayerController) Proxy.newProxyInstance(classLoader, interfaces, handler);
    }

    public static String getMethodSignature(Method method) {
        StringBuilder builder = new StringBuilder();
        // The key is the return type, name and parameter types joined by underscores, e.g. void
        // seek(int) becomes void_seek_int; simple names drop packages, so two types with the same
        // simple name produce the same key.
        builder.append(method.getReturnType().getSimpleName());
        builder.append("_");
        builder.append(method.getName());
        Class<?>[] parameterTypes = method.getParameterTypes();
        for (Class<?> parameterType : parameterTypes) {
            builder.append("_").append(parameterType.getSimpleName());
        }
        return builder.toString();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object ctrlImpl = ctrlImplMap.get(getMethodSignature(method));
        if (ctrlImpl != null) {
            // The interface Method is invoked directly on the target, so the target must be an
            // instance of the method's declaring interface; exceptions thrown by the target arrive
            // wrapped in InvocationTargetException.
            return method.invoke(ctrlImpl, args);
        }
        // The player is fetched on every call, so whatever player the implementation holds at call
        // time is used.
        CLXPlayer mediaPlayer = controllerImpl.getMediaPlayer();
        if (mediaPlayer != null) {
            return method.invoke(mediaPlayer, args);
        }
        CLLog.e(TAG, "CLXPlayer is null, please check the initialization code, error method=" + getMethodSignature(method));
        Class<?> returnType = method.getReturnType();
        // Primitive return types need a non-null fallback because a proxy returning null for them
        // throws NullPointerException; void and object types fall through to null.
        if (returnType == int.class) {
            return -1;
        }
        if (returnType == long.class) {
            return -1L;
        }
        if (returnType == float.class) {
            return -1f;
        }
        if (returnType == double.class) {
            return -1d;
        }
        if (returnType == boolean.class) {
            return false;
        }
        return null;
    }
}
