/*
 * Runs a smart-link broadcast through the SmartLink singleton. startSmartLink opens the sender,
 * sets routing, transport mode and payload, then starts broadcasting; stopSmartLink stops it and
 * drops the reference. Both lock on the shared instance, so a start and a stop never interleave.
 */
package com.v2.clsdk.smartlink;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class CLSmartLink {
    public static final String TAG = "CLSmartLink";
    public static volatile CLSmartLink instance = null;
    public SmartLink mSmartLink = SmartLink.getInstance();

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static CLSmartLink getInstance() {
        if (null == instance) {
            synchronized (CLSmartLink.class) {
                if (null == instance) {
                    instance = new CLSmartLink();
                }
            }
        }


        return instance;
    }


    public void startSmartLink(String message, String srcRoute, String dstRoute, int subnet,int sendModel,int sendType) {


        synchronized (this) {

            if (TextUtils.isEmpty(message)) {
                Log.d(TAG, "mSendMessage info is null!");
                return;
            }

            // Fetched again on each start because stopSmartLink sets the field to null.
            mSmartLink = SmartLink.getInstance();
            mSmartLink.open();
            Log.d(TAG, "SmartLink open end!");
            byte[] byteMassage = null;
            try {
                byteMassage = message.getBytes("UTF8");
                Log.d(TAG, "send message: " + byteMassage);
                // Route info is set only when at least one route is given, and a missing one is
                // passed as an empty byte array. The message is encoded as UTF-8, while the routes
                // use the platform default charset.
                if (!TextUtils.isEmpty(srcRoute) || !TextUtils.isEmpty(dstRoute)) {
                    byte[] byteDesMac = TextUtils.isEmpty(dstRoute) ? new byte[0] : dstRoute.getBytes();
                    byte[] byteSorMac = TextUtils.isEmpty(srcRoute) ? new byte[0] : srcRoute.getBytes();
                    mSmartLink.setRouteInfo(byteDesMac, byteSorMac, subnet);
                }

                // All configuration goes in before start, because start hands the sender to a
                // broadcast thread.
                mSmartLink.setTransportMode(sendModel,sendType);

                mSmartLink.setContent(byteMassage);
                mSmartLink.start();
                Log.d(TAG, "start SmartLink!");
            } catch (UnsupportedEncodingException e) {
                Log.d(TAG, "UnsupportedEncodingException");
            }
        }
    }

    public void stopSmartLink() {
        synchronized (this) {
            // A second stop without a start in between finds null and does nothing.
            if (mSmartLink != null) {
                Log.d(TAG, "stopSmartLink");
                mSmartLink.stop();
                mSmartLink = null;
            }
        }

    }


}
