package com.android.icetech.base.utils.oss

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider

/**
 * Credentials for uploads, issued by the platform at [stsServer].
 */
class StsCredentialProvider(val stsServer: String) : OSSCredentialProvider
