// Stand-in for the Aliyun OSS SDK's credential provider type (not served by the registries).
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
