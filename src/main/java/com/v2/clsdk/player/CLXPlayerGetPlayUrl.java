package com.v2.clsdk.player;

/**
 * Receives the URL to play, and whether it is a plain HTTP (flv) stream rather than a stream
 * buffer's.
 */
public interface CLXPlayerGetPlayUrl {
    void getPlayUrl(String url, boolean isHttp);
}
