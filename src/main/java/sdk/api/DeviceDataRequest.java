/*
 * Supplies device-data objects built on the same DNS and configuration that ApiProxy gives the
 * other request objects. createRequest or the constructor stores both, and createDeviceData hands
 * them to a CLInvocationHandler to produce a dynamic IDeviceData.
 */
package sdk.api;

import androidx.annotation.NonNull;

import com.v2.cldevicedata.CLDeviceData;
import com.v2.cldevicedata.CdsType;
import com.v2.cldevicedata.impl.CLInvocationHandler;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.IDns;

import org.json.JSONObject;

public class DeviceDataRequest extends BaseRequestWrapper implements DeviceDataProvider{
    public static DeviceDataRequest createRequest(@NonNull IDns dns, BaseConfiguration config) {
        return new DeviceDataRequest(dns, config);
    }

    public DeviceDataRequest(IDns dns, BaseConfiguration config) {
        super();
        mDns = dns;
        mConfig = config;
    }

    /**
     * Returns null, so this wrapper adds no common parameters of its own.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        return null;
    }

    /**
     *获取设备数据
     */
    @Override
    public IDeviceData createDeviceData() {
        // Each call builds a fresh instance in CdsType.DYNAMIC mode; nothing is cached.
        return new CLInvocationHandler().createInstance(CLDeviceData.class, mDns, mConfig, CdsType.DYNAMIC);
    }
}
