// Stand-in for the Aliyun OSS SDK's client-side error (not served by the registries).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
