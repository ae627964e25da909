package com.v3.httpclient;

/**
 * Told of every request that failed, with the SDK's error code and message.
 */
public interface CLOnFailureCallback {
    void onFailure(int errorCode, String errorMessage);
}
