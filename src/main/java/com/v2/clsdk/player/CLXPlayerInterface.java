package com.v2.clsdk.player;

/**
 * The play controls of a player.
 */
public interface CLXPlayerInterface {
    void start();

    void setVolume(float volume);

    void setMP4MuxHandle(long handle);
}
