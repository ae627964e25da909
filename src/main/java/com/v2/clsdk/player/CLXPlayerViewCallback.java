package com.v2.clsdk.player;

/**
 * What the user of a player view decides: retries, the next playback times, SD-card play and the
 * recording handle.
 */
public interface CLXPlayerViewCallback {
    boolean enableRetry();

    long[] getNextTimeList();

    boolean isPlaySdCard();

    long getRecordingHandler();

    int getRetryTime();
}
