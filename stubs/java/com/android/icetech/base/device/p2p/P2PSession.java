// Stand-in for the P2P video device SDK's session (the device's native player): logs in to the local proxy port and hands over no frames.
package com.android.icetech.base.device.p2p;

/** One session per process, as the SDK keeps it. */
public final class P2PSession {

    /** A decoded audio/video frame as the device SDK reports it. */
    public interface OnFrameListener {
        void onFrame(String ip, String uid, int format, byte[] frameData, int frameLength, int width, int height,
                     int frameRate, int frameType, int channel, int codec, int sampleRate, int scale, int bitRate,
                     long timestamp, int sequence, int flags, int audioType, int audioRate, int audioBits,
                     int audioChannels);
    }

    private static final P2PSession INSTANCE = new P2PSession();

    private OnFrameListener frameListener;
    private String playUrl;

    private P2PSession() {
    }

    public static P2PSession getInstance() {
        return INSTANCE;
    }

    public P2PSession setOnFrameListener(OnFrameListener listener) {
        this.frameListener = listener;
        return this;
    }

    /**
     * Logs in to the device through the proxy at ip:port. Returns 0 when the session holds a play
     * URL, -1 otherwise (no device behind the proxy here, so no frames follow).
     */
    public int login(String ip, int port, String playUrl, String subPlayUrl) {
        this.playUrl = playUrl;
        return ip != null && port > 0 && playUrl != null && !playUrl.isEmpty() ? 0 : -1;
    }
}
