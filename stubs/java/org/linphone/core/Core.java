// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the settings the app gives it. A registration is accepted at once, as a registrar on this
 * machine would; calls come in only through {@link #incomingCall}, the SIP network's side. An
 * outgoing call goes nowhere.
 */
public class Core {
    private final List<CoreListenerStub> listeners = new CopyOnWriteArrayList<>();
    private final List<ProxyConfig> proxyConfigs = new CopyOnWriteArrayList<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private volatile Call currentCall;
    private final PayloadType[] audioPayloadTypes = {new PayloadType("PCMU", 8000), new PayloadType("PCMA", 8000),
            new PayloadType("G729", 8000), new PayloadType("opus", 48000)};
    private final PayloadType[] videoPayloadTypes = {new PayloadType("VP8", 90000), new PayloadType("H264", 90000)};
    private final AudioDevice[] audioDevices = {new AudioDevice("Earpiece", AudioDevice.Type.Earpiece),
            new AudioDevice("Speaker", AudioDevice.Type.Speaker)};
    private final String[] videoDevices = {"Camera 0", "StaticImage: Static picture"};
    private ProxyConfig defaultProxyConfig;
    private Transports transports = new Transports();
    private VideoDefinition preferredVideoDefinition;
    private String videoDevice = videoDevices[0];
    private boolean micEnabled = true;
    private boolean echoCancellation;
    private Object videoWindow;
    private Object previewWindow;

    /**
     * Ignored here, so no user agent goes out with any request.
     */
    public void setUserAgent(String name, String version) {
    }

    public void addListener(CoreListenerStub listener) {
        listeners.add(listener);
    }

    public int start() {
        return 0;
    }

    /**
     * Does nothing: events are delivered at once by the calls that cause them, while liblinphone
     * delivers them from iterate.
     */
    public void iterate() {
    }

    public void stop() {
        calls.clear();
        currentCall = null;
    }

    /** The SIP network's side: a call from {@code username} rings on this engine. */
    public Call incomingCall(String username) {
        Call call = new Call(this, new Address(username), UUID.randomUUID().toString(), Call.State.IncomingReceived);
        calls.add(call);
        currentCall = call;
        callStateChanged(call, Call.State.IncomingReceived, "Incoming call");
        return call;
    }

    /** Tells the listeners of a call's new state; a released call is gone from the engine. */
    void callStateChanged(Call call, Call.State state, String message) {
        if (state == Call.State.Released) {
            calls.remove(call);
            if (currentCall == call) currentCall = null;
        }
        for (CoreListenerStub l : listeners) l.onCallStateChanged(this, call, state, message);
    }

    public void enableEchoCancellation(boolean enable) {
        echoCancellation = enable;
    }

    /**
     * The URL is ignored; the creator never contacts an account server.
     */
    public AccountCreator createAccountCreator(String xmlrpcUrl) {
        return new AccountCreator();
    }

    public Transports getTransports() {
        return transports;
    }

    public int setTransports(Transports transports) {
        this.transports = transports;
        return 0;
    }

    /**
     * Ok reaches the listeners from within this call, with no Progress state before it;
     * liblinphone reports registration steps later, as the server answers.
     */
    public void setDefaultProxyConfig(ProxyConfig config) {
        if (config != null && !proxyConfigs.contains(config)) {
            proxyConfigs.add(config);
        }
        defaultProxyConfig = config;
        if (config != null && config.isRegisterEnabled()) {
            config.setState(RegistrationState.Ok);
            for (CoreListenerStub l : listeners) l.onRegistrationStateChanged(this, config, RegistrationState.Ok, "Registration successful");
        }
    }

    public ProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    public ProxyConfig[] getProxyConfigList() {
        return proxyConfigs.toArray(new ProxyConfig[0]);
    }

    public void removeProxyConfig(ProxyConfig config) {
        proxyConfigs.remove(config);
        if (defaultProxyConfig == config) {
            defaultProxyConfig = null;
        }
    }

    /**
     * Both DTMF settings are ignored, and playDtmf plays no tone.
     */
    public void setUseRfc2833ForDtmf(boolean use) {
    }

    public void setUseInfoForDtmf(boolean use) {
    }

    public Call getCurrentCall() {
        return currentCall;
    }

    public Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    public int getCallsNb() {
        return calls.size();
    }

    public boolean inCall() {
        return !calls.isEmpty();
    }

    public Conference getConference() {
        return null;
    }

    public Address interpretUrl(String url) {
        return new Address(url);
    }

    public CallParams createCallParams(Call call) {
        return new CallParams();
    }

    /** With no SIP network the invitation goes nowhere and no call is made. */
    public Call inviteAddress(Address address) {
        return null;
    }

    public Call inviteAddressWithParams(Address address, CallParams params) {
        return null;
    }

    public boolean micEnabled() {
        return micEnabled;
    }

    public void enableMic(boolean enable) {
        micEnabled = enable;
    }

    public AudioDevice[] getAudioDevices() {
        return audioDevices;
    }

    /**
     * Both windows are only stored; nothing is ever drawn into them.
     */
    public void setNativeVideoWindowId(Object window) {
        videoWindow = window;
    }

    public void setNativePreviewWindowId(Object window) {
        previewWindow = window;
    }

    public String getVideoDevice() {
        return videoDevice;
    }

    public int setVideoDevice(String device) {
        videoDevice = device;
        return 0;
    }

    public String[] getVideoDevicesList() {
        return videoDevices;
    }

    public String[] getSoundDevicesList() {
        return new String[]{"Earpiece", "Speaker"};
    }

    public PayloadType[] getAudioPayloadTypes() {
        return audioPayloadTypes;
    }

    public PayloadType[] getVideoPayloadTypes() {
        return videoPayloadTypes;
    }

    public void setPreferredVideoDefinition(VideoDefinition definition) {
        preferredVideoDefinition = definition;
    }

    public void playDtmf(char dtmf, int durationMs) {
    }
}
