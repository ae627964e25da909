package com.v3.httpclient.http;

/**
 * Carries the SDK's requests: at once (the answer is returned) or in the background.
 */
public interface IBaseHttpClient {
    CLResponse perform(CLRequest request);

    void performAsync(CLRequest request, InnerCallback responseCallback);
}
