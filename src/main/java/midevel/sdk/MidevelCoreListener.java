package midevel.sdk;

/**
 * What MidevelService reports to the app: registration, call states, DTMF, incoming calls and, in
 * debug mode, the call statistics.
 */
public interface MidevelCoreListener {
    void onRegistrationStateChanged(String user, YeRegistrationState state, String message);

    void onCallStateChanged(String callId, YeCallState state, String message, String username, int duration, boolean videoEnabled);

    void onDtmfReceived(String dtmf);

    void onIncomingCallback(String username);

    void onCallInfo(String codec, String uploadBandwidth, String downloadBandwidth, String senderLossRate, String receiverLossRate,
                    String sentResolution, String receivedResolution, String sentFps, String receivedFps);
}
