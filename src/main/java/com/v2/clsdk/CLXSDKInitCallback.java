package com.v2.clsdk;

import com.v2.clsdk.model.DnsDomain;

import java.util.List;

/**
 * Told when the SDK's start-up domain lookup is done: whether it succeeded and the domains it got.
 */
public interface CLXSDKInitCallback {
    void onResult(boolean success, List<DnsDomain> domains);
}
