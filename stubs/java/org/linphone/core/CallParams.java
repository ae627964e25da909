// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

public class CallParams {
    private boolean video;

    public boolean audioEnabled() {
        return true;
    }

    public boolean videoEnabled() {
        return video;
    }

    public void enableVideo(boolean enable) {
        video = enable;
    }

    public PayloadType getUsedAudioPayloadType() {
        return null;
    }

    public PayloadType getUsedVideoPayloadType() {
        return null;
    }

    public VideoDefinition getSentVideoDefinition() {
        return null;
    }

    public VideoDefinition getReceivedVideoDefinition() {
        return null;
    }

    public float getSentFramerate() {
        return 0;
    }

    public float getReceivedFramerate() {
        return 0;
    }
}
