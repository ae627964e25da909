package com.v2.clsdk.common.observer;

/**
 * Called once the operation it was handed to is done.
 */
public interface CommCallBack {
    void onCallback();
}
