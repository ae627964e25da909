/*
 * Single-method contract returning an IDeviceData, implemented by DeviceDataRequest.
 */
package sdk.api;

import com.v2.cldevicedata.protocol.IDeviceData;

public interface DeviceDataProvider {
    IDeviceData createDeviceData();
}
