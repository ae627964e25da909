/*
 * Each of the seven requests is generic over its result model and answers through a CLCallback.
 * The payment, price and service checks share EsdRequestResult, while the trial check, the current
 * service and the two lists have their own models. checkTrialAllow takes an array of serial
 * numbers, while each other call names one device or none. checkPrice takes the price as a double,
 * but checkPayment takes its billing amount as a String.
 */
package com.v2.clhttpclient.api.protocol.purchase;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CheckTrialAllowResult;
import com.v2.clhttpclient.api.model.CurrentServiceResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetPurchaseInfoListResult;
import com.v2.clhttpclient.api.model.GetServiceInfoListResult;

/**
 * Purchase requests of the camera cloud: payment, price, service and trial checks, a device's
 * current service and the purchase and service lists.
 */
public interface IPurchase extends IBaseConfig {
    <T extends EsdRequestResult> void checkPayment(String deviceId, String userEmail, String appResult, String billingAmount,
        int gamingItem, String orderItem, CLCallback<T> cloudCallback);
    <T extends EsdRequestResult> void checkPrice(String sn, String userEmail, double price, String vipcoupon, String semicoupon,
        int gamingItem, CLCallback<T> cloudCallback);
    <T extends EsdRequestResult> void checkService(String sn, String userEmail, int serviceId, CLCallback<T> cloudCallback);
    <T extends CheckTrialAllowResult> void checkTrialAllow(String[] sns, CLCallback<T> cloudCallback);
    <T extends CurrentServiceResult> void getCurrentDeviceService(String sn, int serviceId, CLCallback<T> cloudCallback);
    <T extends GetPurchaseInfoListResult> void getPurchaseInfoList(String did, String email, CLCallback<T> callback);
    <T extends GetServiceInfoListResult> void getServiceInfoList(int serviceId, CLCallback<T> callback);
    /**
     * Key-value setter for this API, beside setConfig inherited from IBaseConfig; it returns a
     * boolean.
     */
    boolean setPurchaseParams(String key, String value);
}
