package com.v2.clsdk.player;

/**
 * Receives whether the device's live play is limited.
 */
public interface CLXPlayerGetLimit {
    void getPlayLimit(boolean limited);
}
