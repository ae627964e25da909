// Stand-in for the Aliyun OSS SDK's upload request (not served by the registries).
package com.alibaba.sdk.android.oss.model;

import android.net.Uri;

public class PutObjectRequest {
    private final String bucketName;
    private final String objectKey;
    private final Uri uploadUri;

    public PutObjectRequest(String bucketName, String objectKey, Uri uploadUri) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadUri = uploadUri;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public Uri getUploadUri() {
        return uploadUri;
    }
}
