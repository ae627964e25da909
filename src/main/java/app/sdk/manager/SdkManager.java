/*
 * Lazily created singleton facade over the Midevel SIP calling SDK. The expected order is initSdk,
 * then setCallListener and registerSip; most call operations first check that the SDK is
 * initialized and registered and otherwise silently do nothing. setCallListener adapts the SDK's
 * MidevelCoreListener to the local SdkCallListener interface, so call, registration and DTMF
 * events reach the app through it. terminateCall and acceptCall hand work to a background thread,
 * while the other methods call the SDK on the caller's thread.
 */
package app.sdk.manager;

import android.content.Context;

import midevel.sdk.YeCallState;
import midevel.sdk.YeRegistrationState;
import midevel.sdk.YeTransportType;
import midevel.sdk.Midevel;
import midevel.sdk.MidevelCoreListener;

public class SdkManager {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    public static volatile SdkManager instance;

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public void initSdk(Context context) {
        Midevel.initSdk(context);
    }

    public void destroySdk() {
        // Like goOffline, removeListener, makeCall, terminateCall and acceptCall, this does
        // nothing unless the SDK reports being initialized and SIP-registered.
        if (getInstance().isSdkInitialized() && getInstance().isRegistered()) {
            Midevel.destroy();
        }
    }

    public void terminateCall() {
        if (getInstance().isSdkInitialized() && getInstance().isRegistered()) {
            // terminateCall and acceptCall start a new thread on each call and return at once, so
            // their outcome is seen only through the listener callbacks.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Midevel.terminateCall();
                }
            }.start();
        }
    }

    public boolean isSdkInitialized() {
        return Midevel.isInitSdk();
    }

    public Boolean isSpeakerEnabled() {
        return Midevel.enabledSpeaker();
    }

    public Boolean isMuted() {
        return Midevel.enabledMute();
    }

    public Boolean isRegistered() {
        return Midevel.isRegisterSip();
    }

    public void goOffline() {
        if (getInstance().isSdkInitialized() && getInstance().isRegistered()) {
            Midevel.offLine();
        }
    }

    public void removeListener() {
        if (getInstance().isSdkInitialized() && getInstance().isRegistered()) {
            Midevel.removeMidevelCoreListener();
        }
    }

    /**
     * Speaker and mute toggles skip the initialization and registration checks and go straight to
     * the SDK.
     */
    public void toggleSpeaker() {
        Midevel.toggleSpeaker();
    }

    public void toggleMute() {
        Midevel.toggleMute();
    }

    public void setVoiceCodec() {
        // Sets both voice codecs, PCMU and G.729, in a single SDK call.
        Midevel.setVoiceCode("PCMU", "G729");
    }

    public void registerSip(String username, String password, String server) {
        // The arguments are reordered for the SDK, which takes the server first, and registration
        // always uses UDP transport.
        Midevel.registerSip(server, username, password, YeTransportType.Udp);
    }

    public void makeCall(String phoneNumber) {
        if (getInstance().isSdkInitialized() && getInstance().isRegistered()) {
            Midevel.createCall(phoneNumber, false);
        }
    }

    public void acceptCall() {
        if (getInstance().isSdkInitialized() && getInstance().isRegistered()) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Midevel.acceptCall();
                }
            }.start();
        }
    }

    public void setCallListener(final SdkCallListener listener) {
        // Wraps the given listener in an adapter that forwards each SDK callback with its
        // arguments unchanged; only onIncomingCallback is renamed, to onIncomingCall.
        Midevel.setMidevelCoreListener(new MidevelCoreListener() {

            @Override
            public void onRegistrationStateChanged(String user, YeRegistrationState state, String account) {
                listener.onRegistrationStateChanged2(user, state, account);
            }

            @Override
            public void onCallStateChanged(String session, YeCallState state, String callNumber, String localIp, int stateCode, boolean hasVideo) {
                listener.onCallStateChanged2(session, state, callNumber, localIp, stateCode, hasVideo);
            }

            @Override
            public void onDtmfReceived(String dtmf) {
                listener.onDtmfReceived2(dtmf);
            }

            @Override
            public void onIncomingCallback(String session) {
                listener.onIncomingCall(session);
            }

            @Override
            public void onCallInfo(String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9) {
                listener.onCallInfo2(param1, param2, param3, param4, param5, param6,param7,param8,param9);
            }
        });
    }

    /**
     * Implemented by the caller of setCallListener; the nine onCallInfo2 strings arrive in the
     * SDK's order without any interpretation here.
     */
    public interface SdkCallListener {

        void onIncomingCall(String session);

        void onCallInfo2(String param1, String param2, String param3,
                         String param4, String param5, String param6,
                         String param7, String param8, String param9);

        void onCallStateChanged2(String session, YeCallState state, String callNumber, String localIp,
                                 int stateCode, boolean hasVideo);

        void onRegistrationStateChanged2(String user, YeRegistrationState state, String account);

        void onDtmfReceived2(String dtmf);
    }
}
