/*
 * Lazily creates one shared instance holding a single CoreServiceApi and forwards signing, DES
 * encryption and version queries to it unchanged. Each forwarding method passes its key or
 * privateKey argument first, followed by the content. Creation uses double-checked locking on the
 * volatile mInstance, so concurrent first calls still produce one instance.
 */
package com.v2.clhttpclient.api;

import sdk.core.CoreServiceApi;

public class CoreServiceManager {
    public volatile static CoreServiceManager mInstance;

    public static CoreServiceManager getInstance() {
        if (mInstance == null) {
            synchronized (CoreServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new CoreServiceManager();
                }
            }
        }
        return mInstance;
    }

    public CoreServiceApi mCoreService = new CoreServiceApi();

    public void setLogLevel(int level) {
        // Inverts the scale into two values: level 6 or above sets 0, and anything lower sets 7.
        // For example, setLogLevel(3) gives 7.
        if (level >= 6) {
            mCoreService.setLogLevel(0);
        } else {
            mCoreService.setLogLevel(7);
        }
    }

    public String getVersion() {
        return mCoreService.getSdkVersion();
    }

    public String signatureWithMD5V1(String privateKey, String key) {
        return mCoreService.signWithMd5V1(privateKey, key);
    }

    public String signatureWithMD5V2(String privateKey, String key) {
        return mCoreService.signParamsMd5(privateKey, key);
    }

    public String signatureWithMD5(String privateKey, String key) {
        return mCoreService.signWithMd5(privateKey, key);
    }

    public String signatureWithRSA(String privateKey, String key) {
        return mCoreService.signWithRsa(privateKey, key);
    }

    public String encryptWithDES(String privateKey, String content) {
        return mCoreService.encryptWithDes(privateKey, content);
    }
}
