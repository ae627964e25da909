package com.v2.clsdk.player;

/**
 * Gives a player view the request id its streams are logged under.
 */
public interface CLXPlayerViewInnerDataSource {
    String getReqId();
}
