/*
 * Gives the app one shared way into the intercom SDK: each method except getInstance and
 * addListener passes its arguments on to the SdkManager taken when the instance was built, with
 * registerSip changing only their order. addListener adapts SdkManager's callback type onto
 * MonitorCallListener. The single instance is created lazily under a class lock. Nothing here
 * checks the SDK's state before forwarding, so what a call does before initSdk or registerSip is
 * up to SdkManager.
 */
package com.android.icetech.base.voice.sdk;

import android.content.Context;

import app.sdk.manager.SdkManager;
import midevel.sdk.YeCallState;
import midevel.sdk.YeRegistrationState;

/**
 * The YunEasy intercom (SIP) SDK as the call service and the lane screens reach it. The work is
 * SdkManager's; registerSip takes the server first, as the call service passes it.
 */
public class YunEasySDKUtils {

    /**
     * volatile lets a thread that skips the lock in getInstance see a fully built instance, which
     * the double-checked pattern there relies on.
     */
    public static volatile YunEasySDKUtils instance;

    /**
     * The first null test avoids the lock once the instance exists. The second test, under the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static YunEasySDKUtils getInstance() {
        if (instance == null) {
            synchronized (YunEasySDKUtils.class) {
                if (instance == null) {
                    instance = new YunEasySDKUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Taken once, when the single instance is built, so every forwarding method below talks to the
     * same SdkManager.
     */
    private final SdkManager sdkManager = SdkManager.getInstance();

    /**
     * Does the same as initSdk, since both forward to SdkManager.initSdk.
     */
    public void init(Context context) {
        sdkManager.initSdk(context);
    }

    public void initSdk(Context context) {
        sdkManager.initSdk(context);
    }

    public boolean isSdkInitialized() {
        return sdkManager.isSdkInitialized();
    }

    public boolean isRegistered() {
        return sdkManager.isRegistered();
    }

    public boolean isSpeakerEnabled() {
        return sdkManager.isSpeakerEnabled();
    }

    /**
     * Only the order changes: registerSip(s, u, p) becomes SdkManager.registerSip(u, p, s).
     * Passing them through unchanged would send the server as the user name.
     */
    public void registerSip(String server, String username, String password) {
        sdkManager.registerSip(username, password, server);
    }

    public void setVoiceCodec() {
        sdkManager.setVoiceCodec();
    }

    public void makeCall(String number) {
        sdkManager.makeCall(number);
    }

    public void toggleSpeaker() {
        sdkManager.toggleSpeaker();
    }

    public void terminateCall() {
        sdkManager.terminateCall();
    }

    public void goOffline() {
        sdkManager.goOffline();
    }

    public void destroySdk() {
        sdkManager.destroySdk();
    }

    /**
     * The SDK's events reach the one listener given last.
     */
    public void addListener(final MonitorCallListener listener) {
        // Each SDK callback, named with a trailing 2, is forwarded to the listener method for the
        // same event, with its arguments in the same order.
        sdkManager.setCallListener(new SdkManager.SdkCallListener() {
            @Override
            public void onIncomingCall(String session) {
                listener.onIncomingCallback(session);
            }

            @Override
            public void onCallInfo2(String param1, String param2, String param3, String param4, String param5,
                                    String param6, String param7, String param8, String param9) {
                // The nine strings pass through in order, so the SDK's first argument is what the
                // listener calls decoder and its last is receivedFps.
                listener.onCallInfo(param1, param2, param3, param4, param5, param6, param7, param8, param9);
            }

            @Override
            public void onCallStateChanged2(String session, YeCallState state, String callNumber, String localIp,
                                            int stateCode, boolean hasVideo) {
                // The mapping goes by position, not by name: callNumber arrives as the listener's
                // message, localIp as sip and stateCode as duration.
                listener.onCallStateChanged(session, state, callNumber, localIp, stateCode, hasVideo);
            }

            @Override
            public void onRegistrationStateChanged2(String user, YeRegistrationState state, String account) {
                listener.onRegistrationStateChanged(user, state, account);
            }

            @Override
            public void onDtmfReceived2(String dtmf) {
                listener.onDTMFReceived(dtmf);
            }
        });
    }

    public interface MonitorCallListener {

        void onIncomingCallback(String incomingSip);

        void onRegistrationStateChanged(String registerSip, YeRegistrationState state, String message);

        void onDTMFReceived(String dtmfNum);

        void onCallStateChanged(String callId, YeCallState state, String message, String sip, int duration,
                                boolean videoEnabled);

        void onCallInfo(String decoder, String uploadBandWidth, String downloadBandWidth, String sentLostRate,
                        String receivedLostRate, String sentResolution, String receivedResolution, String sentFps,
                        String receivedFps);
    }
}
