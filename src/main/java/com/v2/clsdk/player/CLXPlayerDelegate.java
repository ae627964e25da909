package com.v2.clsdk.player;

import com.pelderex.MediaPlayer.CMMFMediaPlayer;

/**
 * What the player reports to its user, on the main thread: its states, its messages, the codecs
 * it found and the video size.
 */
public interface CLXPlayerDelegate {
    void onPlayStateChanged(int state, int subState);

    void onPlayMessage(int msg, int ext);

    void onPlayerDataCollection(CMMFMediaPlayer player, String videoCodec, String audioCodec);

    void onPlayerVideoSize(CLXPlayerInterface player, int width, int height);
}
