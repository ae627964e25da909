/*
 * Exposes static calls an app uses to start the SIP service, register an account, place, answer
 * and control calls, pick audio and video devices, and choose codecs, each delegating to the Core
 * or to the service instance held by MidevelService. The listeners, ring tone, auto-answer and
 * debug flags are stored on that instance rather than here. initSdk has to run first and the
 * service has to become ready before any Core-dependent call; registerSip then sets the default
 * account. destroy reverses this by going offline, detaching the listener and tearing down the
 * service. Several methods choose their target call the same way: the current call, or a fallback
 * taken from getCalls().
 */
package midevel.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import androidx.annotation.RequiresApi;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.linphone.core.AccountCreator;
import org.linphone.core.Address;
import org.linphone.core.AudioDevice;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Conference;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.PayloadType;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.core.TransportType;
import org.linphone.core.Transports;
import org.linphone.core.VideoDefinition;

/**
 * Static facade over the Core owned by MidevelService. getCore() returns null until the service
 * reports ready.
 */
public class Midevel {
    public static final String TAG = "[MidevelSdk] Midevel";
    
    public static void autoAnswer(boolean enable){
        MidevelService.getInstance().setAutoAnswer(enable);
    }

    /**
     * startService only asks Android to start MidevelService, so getCore() can still be null right
     * after this returns; check isInitSdk before calling methods that need the Core.
     */
    public static void initSdk(final Context context){
        if (! MidevelService.isReady()) {
            context.startService(new Intent().setClass(context, MidevelService.class));
        }else {
            Log.i(TAG,"MidevelService is already");
        }
    }

    public static boolean isInitSdk(){
        return MidevelService.isReady();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void registerSip(String domains, String username, String password) {
        // Uses UDP as the default transport.
        registerSip(domains, username, password, YeTransportType.Udp);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void registerSip(String domains, String username, String password, YeTransportType transportType) {
        Log.i(TAG,"register sip domain = "+domains+"，username = "+username+",TransportType = "+transportType);
        if (getCore() == null) {
            Log.e(TAG,"Midevel Service start failed ");
            return;
        }
        AccountCreator accountCreator = getCore().createAccountCreator("midevel");
        // reset clears values left from an earlier use of the creator, so only these credentials
        // reach the proxy config.
        accountCreator.reset();
        accountCreator.setUsername(username);
        accountCreator.setDomain(domains);
        accountCreator.setPassword(password);
        accountCreator.setTransport(getTransportType(transportType));
        ProxyConfig proxyConfig = accountCreator.createProxyConfig();
        Transports transports = getCore().getTransports();
        // Only the port of the chosen transport is set to -1 (a random port in linphone); the
        // other ports keep their values. Dtls has no case here, so choosing it leaves every port
        // unchanged.
        switch (transportType){
            case Tls:
                transports.setTlsPort(-1);
                break;
            case Tcp:
                transports.setTcpPort(-1);
                break;
            case Udp:
                transports.setUdpPort(-1);
                break;
        }
        // The edited Transports object is written back before the proxy becomes the default.
        getCore().setTransports(transports);
        getCore().setDefaultProxyConfig(proxyConfig);
        getCore().setUseRfc2833ForDtmf(true);
        getCore().setUseInfoForDtmf(false);
    }


    public static TransportType getTransportType(YeTransportType type) {
        // Maps one constant to one constant. A null type throws NullPointerException at the
        // switch, and the Tcp return below is reached only by a constant that none of the cases
        // lists.
        switch (type) {
            case Udp:
                return TransportType.Udp;
            case Tcp:
                return TransportType.Tcp;
            case Tls:
                return TransportType.Tls;
            case Dtls:
                return TransportType.Dtls;
        }

        return TransportType.Tcp;
    }

    public static boolean isRegisterSip(){
        // True only when a default proxy exists and its state is Ok; Progress, Failed, Cleared and
        // None all give false.
        ProxyConfig proxyConfig = getCore().getDefaultProxyConfig();
        if (proxyConfig != null) {
            return proxyConfig.getState() == RegistrationState.Ok;
        }else {
            return false;
        }
    }


    public static boolean enabledPause() {
        // Uses the current call, or the only call when exactly one exists; with no calls, or
        // several calls and none current, the result is false. togglePause picks its call the same
        // way.
        Call call = getCore().getCurrentCall();
        if (call == null) {
            Call[] calls = getCore().getCalls();
            if (calls.length == 1) {
                call = calls[0];
            }
        }
        if (call == null) return false;

        return call.getState() == Call.State.Paused;
    }

    public static boolean enabledMute() {
        // Returns the Core's microphone-enabled flag as it is.
        return getCore().micEnabled();
    }
    public static boolean enabledSpeaker() {

            Core core = getCore();

            // Returns false when there is no Core or no call. If a conference is joined, its
            // output device is checked; otherwise the call's device is checked. The result is true
            // only when that device's type is Speaker, so a call routed to Bluetooth gives false.
            if (core == null || core.getCallsNb() == 0) {

                Log.i(TAG,"[Audio Route Helper] No call found, so speaker audio route isn't used");
                return false;
            }
            Conference conference = core.getConference();
            AudioDevice currentAudioDevice = null;
            if (conference != null && conference.isIn()) {
                currentAudioDevice = conference.getOutputAudioDevice();
            } else {
                // When calls exist but none is current, the first call, such as a held one, is used.
                Call currentCall = core.getCurrentCall();
                // Index 0 exists because the count check above returns early when there are zero
                // calls.
                if (currentCall == null) currentCall = core.getCalls()[0];
                currentAudioDevice = currentCall.getOutputAudioDevice();
            }

            if (currentAudioDevice == null) {
                Log.e(TAG,"NO Audio device");
                return false;
            }
            Log.i(TAG,"[Audio Route Helper] Audio device currently in use is ["+currentAudioDevice.getDeviceName()+"] with type ("+currentAudioDevice.getType()+")");
            return (currentAudioDevice.getType() == AudioDevice.Type.Speaker);
    }
    public static boolean enabledVoice() {
        // Looks only at the current call, without the single-call fallback that enabledPause uses.
        Call call = getCore().getCurrentCall();
        if (call == null)
            return false;

        return call.getCurrentParams().audioEnabled();
    }

    /**************************************************************************
     * Call Section
     * ************************************************************************
     */

    public static boolean enabledVideo() {
        // Reads the parameters in effect for the call, so this reflects negotiated video, not what
        // was requested.
        Call call = getCore().getCurrentCall();
        if (call == null)
            return false;

        return call.getCurrentParams().videoEnabled();
    }

    public static void createCall(String phoneNumber, boolean videoCall) {

        Core mCore = MidevelService.getCore();
        // interpretUrl turns the dialed text into an Address. If no parameters can be created, the
        // invite goes out without setting the video flag. Otherwise a null address means no call
        // is placed and no error is reported.
        Address address = mCore.interpretUrl(phoneNumber);

        CallParams params = mCore.createCallParams(null);
        if (params == null) {
            mCore.inviteAddress(address);
        } else {
            params.enableVideo(videoCall);
            if (address != null) {

                mCore.inviteAddressWithParams(address, params);
            }
        }
    }

    public static void addCall(String phoneNumber) {
        // Places an additional call with video turned off.
        createCall(phoneNumber,false);
    }

    public static void toggleMute() {
        // Writes back the opposite of the current microphone flag, so two calls in a row restore
        // the original state.
        boolean isMicMuted=getCore().micEnabled();
             getCore().enableMic(!isMicMuted);

    }

    public static void toggleSpeaker() {
        // When the speaker is not in use, the target is Speaker. When it is, the target is
        // headphones or headset if one can play, else the earpiece. The first matching device in
        // getAudioDevices order wins. For example, a call on the earpiece moves to the speaker,
        // and a speaker call with a wired headset moves to that headset. If nothing matches, the
        // route is left unchanged.
        Core core = getCore();
        if (core.getCallsNb() == 0) {
            Log.e(TAG,"[Audio Route Helper] No call found, aborting [$typesNames] audio route change");
            return;
        }

        AudioDevice[] devices = core.getAudioDevices();
        // Both types start as Earpiece so that leaving the speaker falls back to the earpiece when
        // no headset is present.
        AudioDevice.Type type = AudioDevice.Type.Earpiece;
        AudioDevice.Type complementaryType = AudioDevice.Type.Earpiece;
        if (!enabledSpeaker()) {
            type = AudioDevice.Type.Speaker;
            complementaryType = AudioDevice.Type.Speaker;
        } else if(isHeadsetAudioRouteAvailable(devices)){
                type = AudioDevice.Type.Headphones;
                complementaryType = AudioDevice.Type.Headset;
        }
        Call call = core.getCurrentCall();
        // A non-current call, such as a held one, at index 0 exists because the call count was
        // checked above.
        if (call == null) call = core.getCalls()[0];
        Conference conference = core.getConference();

        for (AudioDevice audioDevice : devices) {
            if ((audioDevice.getType() == type || audioDevice.getType() == complementaryType) && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay)) {
                // While in a conference, the conference output is changed and the call's own
                // device is left alone.
                if (conference != null && conference.isIn()) {
                    Log.i(TAG,"[Audio Route Helper] Found [${audioDevice.type}] audio device [${audioDevice.deviceName}], routing conference audio to it");
                    conference.setOutputAudioDevice(audioDevice);
                } else {
                    Log.i(TAG,"[Audio Route Helper] Found [${audioDevice.type}] audio device [${audioDevice.deviceName}], routing call audio to it");
                    call.setOutputAudioDevice(audioDevice);
                }
                return;
            }
        }

    }

    public static Boolean isHeadsetAudioRouteAvailable(AudioDevice[] devices) {
        // Only true or false is returned, never null, despite the boxed Boolean type.
        for (AudioDevice audioDevice : devices) {
            if ((audioDevice.getType() == AudioDevice.Type.Headset || audioDevice.getType() == AudioDevice.Type.Headphones)
                    && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay)) {
                Log.i(TAG,"[Audio Route Helper] Found headset/headphones audio device [${audioDevice.deviceName}]");
                return true;
            }
        }

        return false;
    }

    public static void togglePause(){
        // Resumes a paused call and pauses any other state. It does nothing when no call qualifies
        // under the same rule enabledPause uses.
        Call call = getCore().getCurrentCall();
        if (call == null) {
            Call[] calls = getCore().getCalls();
            if (calls.length == 1) {
                call = calls[0];
            }
        }

        if (call == null) return;

        if (call.getState() == Call.State.Paused) {
             call.resume();
        } else {
            call.pause();
        }
    }


    public static void setVideoWindow(TextureView videoTextureView,TextureView previewTextureView) {
        // Each view is applied only when non-null, so the remote and preview surfaces can be set
        // separately. Without a Core nothing happens.
        Core core=MidevelService.getCore();
        if (core != null) {
            if (videoTextureView != null) {
                core.setNativeVideoWindowId(videoTextureView);
            }
            if (previewTextureView != null) {
                core.setNativePreviewWindowId(previewTextureView);
            }
        }

    }

    /**
     * 设置播放铃声
     * @param id
     */
    public static void setRing(int id){
        // The id is only stored on the service instance; this class does not play it.
        MidevelService.getInstance().setIncomingRingToneId(id);
    }

    public static void toggleVideo() {
        // Calls already in End or Released are skipped. Camera and video are both flipped from the
        // negotiated video state. createCallParams(call) starts from this call's parameters, so
        // update renegotiates only the video change.
        Core core = getCore();
        Call call = core.getCurrentCall();

        if (call == null) {
            return;
        }

        if (call.getState() == Call.State.End || call.getState() == Call.State.Released) {
            return;
        }

        boolean isCameraAlreadySet=call.getCurrentParams().videoEnabled();
        call.enableCamera(!isCameraAlreadySet);
        CallParams params = core.createCallParams(call);
        params.enableVideo(!isCameraAlreadySet);
        call.update(params);
    }

    public static void switchCamera() {

        Core core = getCore();
        if (core == null) {
            return;
        }

        String currentDevice = core.getVideoDevice();
        Log.i(TAG,"[Call Manager] Current camera device is " +currentDevice);

        for (String camera : core.getVideoDevicesList()) {
            if (!camera.equals(currentDevice) && !camera.equals("StaticImage: Static picture")) {
                Log.i(TAG,"[Call Manager] New camera device will be "+camera);
                core.setVideoDevice(camera);
                break;
            }
        }


        Call call = core.getCurrentCall();
        if (call == null) {
            Log.i(TAG,"[Call Manager] Switching camera while not in call");
            return;
        }
        call.update(null);
    }

    public static void terminateCall() {
        // If there is a current call, only that call is ended; otherwise every call, such as held
        // or ringing ones, is terminated. With zero calls nothing happens.
        Core core = MidevelService.getCore();
        if(core.getCallsNb() > 0){
            Call call = core.getCurrentCall();
            if(call != null){
                call.terminate();
            }else {
                for (Call callPending : core.getCalls()) {
                    callPending.terminate();
                }
            }
        }

    }

    public static void acceptCall() {
        // Same as acceptCall(true). It expects an incoming call to be the current call and starts
        // from that call's parameters.
        Call call = MidevelService.getCore().getCurrentCall();
        CallParams params  = MidevelService.getCore().createCallParams(call);
        params.enableVideo(true);
        call.acceptWithParams(params);
    }

    public static void acceptCall(boolean enableVideo) {
        Call call = MidevelService.getCore().getCurrentCall();
        CallParams params  = MidevelService.getCore().createCallParams(call);
        params.enableVideo(enableVideo);
        call.acceptWithParams(params);
    }

    public static void setCallInfoCallBack(MidevelCallInfoListener listener) {
        MidevelService.getInstance().setMidevelCallInfoListener(listener);
    }

    /**
     * 设置音频编码
     * @param codes
     */
    public static void setVoiceCode(String...codes){
        // Enables exactly the audio payload types whose MIME type equals a given name,
        // case-sensitively, and disables all the others. For example, setVoiceCode("PCMU","opus")
        // leaves only those two enabled. An empty argument list changes nothing.
        List<String> strings = Arrays.asList(codes);
        if (!strings.isEmpty()){
            PayloadType[] payloadTypes = getCore().getAudioPayloadTypes();
            for (PayloadType payloadType:payloadTypes) {
                if (strings.contains(payloadType.getMimeType())){
                    payloadType.enable(true);
                }else {
                    payloadType.enable(false);
                }
            }
        }


    }

    /**
     * 设置视频编码
     * @param codes
     */
    public static void setVideoCode(String...codes){
        // Uses the same enable-exactly-these rule for video. An enabled H264 also gets a fixed
        // receive fmtp string.
        List<String> strings = Arrays.asList(codes);
        if (! strings.isEmpty()) {
            PayloadType[] payloadTypes = getCore().getVideoPayloadTypes();
            for (PayloadType payloadType:payloadTypes) {
                if (strings.contains(payloadType.getMimeType())){
                    payloadType.enable(true);
                    if ("H264".equals(payloadType.getMimeType())){
                        payloadType.setRecvFmtp("profile-level-id=42801F");
                    }
                }else {
                    payloadType.enable(false);
                }
            }
        }

    }

    public static void setVideoSize(YeVideoSize videoSize) {
        // Passes the enum's lowercase name to the factory; for example, VGA becomes the definition
        // named "vga".
        if (getCore() == null) return;
        VideoDefinition videoDefinition = Factory.instance().createVideoDefinitionFromName(videoSize.toStr());
        getCore().setPreferredVideoDefinition(videoDefinition);
    }

    /**
     * 设置声音设备
     * @param audioType
     */
    public static void setOutputAudioDeviceType(YeAudioType audioType ) {

        // Routes output to the first device whose type equals the mapped type and that can play. A
        // device with the right type but no play capability is skipped and the search goes on.
        // Each device examined is logged, and with no match the route is left unchanged.
        Core core = getCore();
        if (core.getCallsNb() == 0) {
            Log.e(TAG,"[Audio Route Helper] No call found, aborting [$typesNames] audio route change");
            return;
        }

        AudioDevice[] devices = core.getAudioDevices();

        for (AudioDevice audioDevice : devices) {
            Log.i(TAG,
                   "deviceName["+audioDevice.getDeviceName()+"],driverName["+audioDevice.getDriverName()+"],type["+audioDevice.getType()+"]");
            if (audioDevice.getType() == YeAudioType.toType(audioType)) {
                if (audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay)) {
                    Call call = core.getCurrentCall();
                    if (call == null) call = core.getCalls()[0];
                    Conference conference = core.getConference();
                    if (conference != null && conference.isIn()) {
                        Log.i(TAG,"[Audio Route Helper] Found [${audioDevice.type}] audio device [${audioDevice.deviceName}], routing conference audio to it");
                        conference.setOutputAudioDevice(audioDevice);
                    } else {
                        Log.i(TAG,"[Audio Route Helper] Found [${audioDevice.type}] audio device [${audioDevice.deviceName}], routing call audio to it");
                        call.setOutputAudioDevice(audioDevice);
                    }
                    return;
                }
            }
        }

    }

    public static void setDebug(boolean isDebug){
        MidevelService.getInstance().setDebug(isDebug);
    }

    public static void sendDtmf(char number) {
        // Only scheduled when the Core exists and a call is active. After a 1000 ms delay on the
        // main thread, a 50 ms local tone is played and the digit is sent to whichever call is
        // current at that moment.
        Core core = getCore();
        if (core != null && core.inCall()) {
            final Handler handler = new Handler(Looper.getMainLooper());
            try {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        core.playDtmf(number, 50);
                        Call call = core.getCurrentCall();
                        if (call != null) {
                            call.sendDtmf(number);
                        }
                    }
                },1000);
            } catch (Exception e) {
            }
        }
    }

    public static void transferCall(String address) {
        // Transfers the current call to the given address.
        Core core = getCore();
        core.getCurrentCall().transfer(address);

    }

    public static String[] getSoundDevicesList() {
        return getCore().getSoundDevicesList();
    }

    public static String[] getVideoDevicesList() {
        return getCore().getVideoDevicesList();
    }

    public static void offLine() {
        // Terminates every call first. Then, for each proxy config, registration is disabled
        // between edit() and done() so the change is applied before the config is removed.
        Core core = getCore();
        if (core != null) {
            int callnum = core.getCallsNb();
            if (callnum > 0) {
                for (Call call : core.getCalls()) {
                    call.terminate();
                }
            }
            ProxyConfig[] configs = core.getProxyConfigList();
            for (ProxyConfig config : configs) {
                if (config != null) {
                    config.edit();
                    config.enableRegister(false);
                    config.done();
                    core.removeProxyConfig(config);
                }
            }
        }
    }

    public static void destroy() {
        // Going offline comes first, while the Core is still available; the listener is cleared
        // before the service's onDestroy so no callbacks reach the app during teardown.
        offLine();
        removeMidevelCoreListener();
        MidevelService.getInstance().onDestroy();
    }

    public static void setMidevelCoreListener(MidevelCoreListener midevelCoreListener) {
        MidevelService.getInstance().setMidevelCoreListener(midevelCoreListener);
    }

    public static void removeMidevelCoreListener() {
        MidevelService.getInstance().setMidevelCoreListener(null);
    }

    /**
     * Null until MidevelService reports ready.
     */
    public static Core getCore() {
        if(MidevelService.isReady()){
            return MidevelService.getCore();
        }else {
            Log.i(TAG,"MidevelService is not start");
            return null;
        }
    }

    public static YeRegistrationState getRegistrationState() {
        // Gives None when there is no default proxy; otherwise it maps the linphone state.
        ProxyConfig proxyCfg = MidevelService.getCore().getDefaultProxyConfig();
        return proxyCfg != null ? YeRegistrationState.fromInt(proxyCfg.getState()) : YeRegistrationState.None;
    }
}
