// Stand-in for the Aliyun OSS SDK's client settings (not served by the registries).
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    private int connectionTimeout;
    private int socketTimeout;
    private int maxConcurrentRequest;
    private int maxErrorRetry;

    public void setConnectionTimeout(int millis) {
        connectionTimeout = millis;
    }

    public void setSocketTimeout(int millis) {
        socketTimeout = millis;
    }

    public void setMaxConcurrentRequest(int n) {
        maxConcurrentRequest = n;
    }

    public void setMaxErrorRetry(int n) {
        maxErrorRetry = n;
    }
}
