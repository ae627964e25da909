/*
 * Device-side half of SdkApi, combining version, cloud-token and device-data contracts with
 * smart-link setup, discovery, registration, purchase links, logout and camera message listeners.
 * ApiProxy serves these by signature from whichever registered object has a matching method.
 */
package sdk.api;

import com.v2.clsdk.multicast.DeviceDiscoverParams;
import com.v2.clsdk.multicast.DeviceDiscoverTask;
import com.v2.clsdk.multicast.DeviceRegisterParams;
import com.v2.clsdk.multicast.DeviceRegisterTask;
import com.v3.clsdk.protocol.OnCameraMessageListener;

public interface DeviceSdkApi extends
        SdkVersionProvider,
        CloudTokenListener,
        DeviceDataProvider {

    // for registration
    public void startSmartLink(String ssid, String key, int devType);

    /**
     * Counterpart to startSmartLink and takes no arguments.
     */
    public void stopSmartLink();

    public void setSmartLinkParam(String hostIP, int intervalTime, int frequency);

    public void deviceDiscover(DeviceDiscoverParams params, DeviceDiscoverTask.DeviceDiscoverCallback callback);

    public void stopDeviceDiscovery();

    public void deviceRegister(DeviceRegisterParams params, DeviceRegisterTask.DeviceRegisterCallback callback);

    // for get product purchase url
    public String getIPCPurchaseUrl(String productModel);
    public String getIPCInternationalPurchaseUrl(String productModel, String languageCode);

    public void logout();

    public void registerCameraMessageListener(OnCameraMessageListener cameraMessageListener);

    public void unRegisterCameraMessageListener(OnCameraMessageListener cameraMessageListener);
}
