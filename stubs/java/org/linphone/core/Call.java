// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

/**
 * State changes reach the core's listeners at once, inside acceptWithParams and terminate, whereas
 * liblinphone reports them later from iterate. Accepting goes straight to StreamsRunning, skipping
 * Connected. Pause and resume change the state without telling any listener. Camera, DTMF and
 * transfer calls do nothing and report success.
 */
public class Call {
    public enum State {
        IncomingReceived, OutgoingProgress, OutgoingEarlyMedia, StreamsRunning, Paused, Error, End, Released
    }

    private final Core core;
    private final Address remoteAddress;
    private final CallLog callLog;
    private State state;
    private CallParams params = new CallParams();
    private AudioDevice outputAudioDevice;

    public Call(Core core, Address remoteAddress, String callId, State state) {
        this.core = core;
        this.remoteAddress = remoteAddress;
        this.callLog = new CallLog(callId);
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public CallParams getCurrentParams() {
        return params;
    }

    public AudioDevice getOutputAudioDevice() {
        return outputAudioDevice;
    }

    public void setOutputAudioDevice(AudioDevice device) {
        outputAudioDevice = device;
    }

    public int pause() {
        state = State.Paused;
        return 0;
    }

    public int resume() {
        state = State.StreamsRunning;
        return 0;
    }

    public void enableCamera(boolean enable) {
    }

    public int update(CallParams params) {
        if (params != null) {
            this.params = params;
        }
        return 0;
    }

    public int acceptWithParams(CallParams params) {
        this.params = params;
        state = State.StreamsRunning;
        core.callStateChanged(this, state, "Streams running");
        return 0;
    }

    public int terminate() {
        state = State.End;
        core.callStateChanged(this, state, "Call terminated");
        state = State.Released;
        core.callStateChanged(this, state, "Call released");
        return 0;
    }

    public void sendDtmf(char dtmf) {
    }

    public int transfer(String referTo) {
        return 0;
    }

    public Address getRemoteAddress() {
        return remoteAddress;
    }

    public CallLog getCallLog() {
        return callLog;
    }

    public int getDuration() {
        return 0;
    }

    public String getRemoteUserAgent() {
        return null;
    }

    public CallStats getStats(StreamType type) {
        return new CallStats();
    }
}
