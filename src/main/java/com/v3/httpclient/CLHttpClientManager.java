/*
 * Wraps one shared HTTP client with one-time setup, host tracking and request event logging. init
 * stores the host list and TLS flag in static fields. getInstance throws until init has run, then
 * builds the single instance, whose client is created from those fields. Each perform or
 * performAsync first records the request's host, rebuilding the client when the host is new. It
 * then logs a start event, sends the request and logs an end event with the result.
 */
package com.v3.httpclient;

import android.text.TextUtils;

import com.v2.clsdk.elk.CLGPManager;
import com.v2.clsdk.model.CLGPAPIReqMessage;
import com.v3.httpclient.http.CLHttpClient;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CLHttpClientManager {

    public static final String TAG = "CLHttpClientManager";

    public static final String SPLIT = "://";

    public static List<String> mDomains = new ArrayList<>();
    public static boolean mUseSecureClient;
    // 是否初始化
    public static boolean bInit = false;

    public static volatile CLHttpClientManager INSTANCE;

    /**
     * Double-checked creation with the init check inside the lock, so a call before init, or after
     * uninit, throws IllegalStateException.
     */
    public static CLHttpClientManager getInstance() {

        if (INSTANCE == null) {
            synchronized (CLHttpClientManager.class) {
                // 调用方须先调用 init
                if (!bInit) {
                    throw new IllegalStateException("Not init yet!");
                }

                if (INSTANCE == null) {
                    INSTANCE = new CLHttpClientManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Keeps a reference to the caller's list, so hosts that checkHKPKDomain adds later also appear
     * there. An instance that already exists keeps its client until a new host triggers a rebuild.
     */
    public static void init(List<String> domains, boolean useSSl) {
        synchronized (CLHttpClientManager.class) {
            mDomains = domains;
            mUseSecureClient = useSSl;
            bInit = true;
        }
    }

    /**
     * Holds every callback registered here so checkHKPKDomain can attach them all to a replacement
     * client.
     */
    private final List<CLOnFailureCallback> mFailureCallbacks = new ArrayList<>();

    public void addOnFailureCallback(CLOnFailureCallback callback) {
        synchronized (CLHttpClientManager.class) {
            mFailureCallbacks.add(callback);
            mCLHttpClient.addOnFailureCallback(callback);
        }
    }

    public void removeOnFailureCallback(CLOnFailureCallback callback) {
        synchronized (CLHttpClientManager.class) {
            mFailureCallbacks.remove(callback);
            mCLHttpClient.removeOnFailureCallback(callback);
        }
    }

    public CLHttpClient mCLHttpClient = new CLHttpClient(mDomains, mUseSecureClient);

    private void checkHKPKDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        if (domain.contains(SPLIT)) {
            domain = domain.substring(domain.indexOf(SPLIT) + SPLIT.length());
        }

        synchronized (CLHttpClientManager.class) {
            if (!TextUtils.isEmpty(domain) && !mDomains.contains(domain)) {
                mDomains.add(domain);
                CLHttpClient client = new CLHttpClient(mDomains, mUseSecureClient);
                for (CLOnFailureCallback cb : mFailureCallbacks) {
                    client.addOnFailureCallback(cb);
                }
                mCLHttpClient = client;
            }
        }
    }

    public CLResponse perform(CLRequest request) {
        checkHKPKDomain(request != null ? request.getDomain() : null);

        CLGPAPIReqMessage msg = logStart(request);
        CLResponse response = mCLHttpClient.perform(request);
        // The id is read after the call because the client writes a generated id into a request
        // that has none.
        logEnd(msg, response, request.getReqId());

        return response;
    }

    public void performAsync(CLRequest request, InnerCallback callback) {
        checkHKPKDomain(request != null ? request.getDomain() : null);

        CLGPAPIReqMessage msg = logStart(request);
        mCLHttpClient.performAsync(request, new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                // The client posts results to the main thread, so the end event is logged there
                // too.
                logEnd(msg, response, request.getReqId());

                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    private CLGPAPIReqMessage logStart(CLRequest request) {
        CLGPAPIReqMessage msg = (CLGPAPIReqMessage) CLGPManager.getInstance().newEventMsg("70010");
        msg.setRegion(request.getDomain());
        msg.setPath(request.getPath());
        if (request.getFormData() != null) {
            msg.setBody(URLEncoder.encode(request.getFormData().toString()));
        } else {
            msg.setBody(URLEncoder.encode(request.getData()));
        }
        return msg;
    }

    private void logEnd(CLGPAPIReqMessage msg, CLResponse response, String reqId) {
        if (response != null) {
            msg.setStatusCode(response.getCode());
            msg.setSdkCode(response.getSdkCode());
            msg.setMsg(response.getMessage());
        }

        msg.setEndTime(System.currentTimeMillis());
        CLGPManager.getInstance().onEvent("70010", msg, reqId);
    }

    /**
     * Clears the host list in place and resets the flag, so getInstance throws until init runs
     * again.
     */
    public synchronized void uninit() {
        synchronized (CLHttpClientManager.class) {
            mDomains.clear();
            INSTANCE = null;
            // 重置为未初始化
            bInit = false;
        }
    }
}
