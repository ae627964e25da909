/*
 * Holds per-playback flags, namely whether the player should buffer and whether cloud-recorded
 * playback retries through relay, plus two model name constants.
 */
package com.v2.clsdk.player;

public class CLXPlayerParam {
    public boolean needBuffer;
    public boolean retryRelayBck;

    public static final String MODEL_C71 = "C71";
    public static final String MODEL_IPC = "IPC";

    public boolean isNeedBuffer() {
        return needBuffer;
    }
    public boolean isRetryRelayBck() {
        return retryRelayBck;
    }
    public void setNeedBuffer(boolean needBuffer) {
        this.needBuffer = needBuffer;
    }

    /**
     * 云录回放是否重试中转播放
     */
    public void setRetryRelayBck(boolean retryRelayBck) {
        this.retryRelayBck = retryRelayBck;
    }
}
