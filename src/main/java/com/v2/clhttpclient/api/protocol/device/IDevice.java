package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GetDeviceListResult;

/**
 * Device requests: binding, and the account's device list (all devices, or the one named).
 */
public interface IDevice extends IBinder {
    <T extends GetDeviceListResult> void getDeviceList(String srcId, CLCallback<T> callback);
}
