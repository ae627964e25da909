package com.v3.httpclient.http;

/**
 * Raw answer of an asynchronous request, before it is parsed into a model.
 */
public interface InnerCallback {
    void onResponse(CLResponse response);
}
