/*
 * Builds JSON request bodies for the purchase and service-subscription endpoints and sends each
 * one to the purchase server. Each request method starts from getCommonParams, which seeds the
 * body with a token. The token comes from the shared configuration, or from the purchase-specific
 * configuration when setPurchaseParams has stored a non-empty one there. The method then adds its
 * own keys and passes the body text, mDns.getPurchaseServer() and one path constant to
 * performWithEncryptText. mDns, mConfig and mPurchaseConfig are inherited from BaseRequestWrapper,
 * so setPurchaseParams must run before a request for its token to be used.
 */
package com.v2.clhttpclient.api.impl.purchase;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CheckTrialAllowResult;
import com.v2.clhttpclient.api.model.CurrentServiceResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetPurchaseInfoListResult;
import com.v2.clhttpclient.api.model.GetServiceInfoListResult;
import com.v2.clhttpclient.api.protocol.purchase.IPurchase;
import com.v2.clsdk.common.CLLog;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase extends BaseRequestWrapper implements IPurchase {
    public static final String TAG = "Purchase";
    /**
     * Paths relative to the host from getPurchaseServer; each request method below passes exactly
     * one of them, and each constant is used by one method.
     */
    public static final String URL_SERVICE_CHECK = "/lecam/service/check/serviceCheck";
    public static final String URL_CURRENT_SERVICE = "/lecam/service/purchase/currentService";
    public static final String URL_GET_PURCHASEINFO_LIST = "/lecam/service/serviceInfo/serviceListInfo";
    public static final String URL_GET_SERVICE_LIST = "/lecam/service/service/serviceList";
    public static final String URL_CHECK_TRIAL_ALLOW = "/lecam/component/purchase/trial/allow";
    public static final String URL_PRICE_CHECK = "/lecam/service/price/priceCheck";
    public static final String URL_APPPAY_CHECK_ANDROID = "/lecam/service/payment/appPaymentInfo";

    /**
     * config may be null, in which case getCommonParams returns an empty body and requests carry
     * no token.
     */
    public Purchase(IDns dns, BaseConfiguration config) {
        mDns = dns;
        mConfig = config;
    }

    /**
     * Factory that returns the instance typed as the IPurchase protocol; dns is marked non-null
     * because every request method calls mDns.getPurchaseServer().
     */
    public static IPurchase createRequest(@NonNull IDns dns, BaseConfiguration config) {
        return new Purchase(dns, config);
    }

    @Override
    public <T extends EsdRequestResult> void checkPayment(String deviceId, String userEmail,
        String appResult, String billingAmount, int gamingItem, String orderItem,
        CLCallback<T> cloudCallback) {
        // gamingItem is sent under "serviceid". If any put throws, the trace is printed and the
        // request is still sent with the keys added before the failure.
        JSONObject object = getCommonParams(mConfig);
        try {
            object.put("did", deviceId);
            object.put("useremail", userEmail);
            object.put("appresult", appResult);
            object.put("billingamount", billingAmount);
            object.put("serviceid", gamingItem);
            object.put("orderitem", orderItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_APPPAY_CHECK_ANDROID,
            object.toString(), cloudCallback);
    }

    @Override
    public <T extends EsdRequestResult> void checkPrice(String sn, String userEmail, double price,
        String vipcoupon, String semicoupon, int gamingItem, CLCallback<T> cloudCallback) {
        // A NaN or infinite price makes org.json's put throw, so "coupon1" and "coupon2" are
        // skipped and the request goes out without them.
        JSONObject object = getCommonParams(mConfig);
        try {
            object.put("did", sn);
            object.put("useremail", userEmail);
            object.put("serviceid", gamingItem);
            object.put("price", price);
            object.put("coupon1", vipcoupon);
            object.put("coupon2", semicoupon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_PRICE_CHECK, object.toString(),
            cloudCallback);
    }

    @Override
    public <T extends EsdRequestResult> void checkService(String sn, String userEmail,
        int serviceId, CLCallback<T> cloudCallback) {
        // Sends only the token plus the device, user and service ids.
        JSONObject object = getCommonParams(mConfig);

        try {
            object.put("did", sn);
            object.put("useremail", userEmail);
            object.put("serviceid", serviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_SERVICE_CHECK, object.toString(),
            cloudCallback);
    }

    @Override
    public <T extends CheckTrialAllowResult> void checkTrialAllow(String[] sns,
        CLCallback<T> cloudCallback) {
        // sns must be non-null because Arrays.asList throws on a null array; an empty array sends
        // an empty "deviceIds" list.
        JSONObject json = getCommonParams(mConfig);
        JSONArray array = new JSONArray(Arrays.asList(sns)); // {"deviceIds":["123","456"]}
        try {
            json.put("deviceIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_CHECK_TRIAL_ALLOW, json.toString(),
            cloudCallback);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Returns a fresh object on every call, so callers can add keys without touching shared
        // state; with a null config it stays empty.
        JSONObject object = new JSONObject();
        if (config != null) {
            try {
                // For example, a general token "a" with purchase token "b" sends "b", while a
                // purchase token that is "" or unset leaves "a".
                object.put("token", config.getValue("token"));
                // a non-empty purchase-specific token replaces the general one
                if (mPurchaseConfig != null) {
                    String token = (String)mPurchaseConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        object.put("token", token);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error", e);
            }
        }
        return object;
    }

    @Override
    public <T extends CurrentServiceResult> void getCurrentDeviceService(String sn, int serviceId,
        CLCallback<T> cloudCallback) {
        // This endpoint takes the device under "deviceid", not the "did" key used by the other
        // purchase requests.
        JSONObject object = getCommonParams(mConfig);
        try {
            object.put("deviceid", sn);
            object.put("serviceid", serviceId);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getCurrentDeviceService error", e);
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_CURRENT_SERVICE, object.toString(),
            cloudCallback);
    }

    @Override
    public <T extends GetPurchaseInfoListResult> void getPurchaseInfoList(String did, String email,
        final CLCallback<T> callback) {
        JSONObject object = getCommonParams(mConfig);

        try {
            object.put("did", did);
            object.put("useremail", email);
            // Fixed actionflag sent with every call; getServiceInfoList sends "user_service_list"
            // instead.
            object.put("actionflag", "user_service_purchase_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_PURCHASEINFO_LIST, object.toString(), callback);
    }

    @Override
    public <T extends GetServiceInfoListResult> void getServiceInfoList(int serviceId,
        CLCallback<T> callback) {
        // Needs no device or user: only the token, the service id and the action flag.
        JSONObject object = getCommonParams(mConfig);
        try {
            object.put("serviceid", serviceId);
            object.put("actionflag", "user_service_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String path = URL_GET_SERVICE_LIST;
        performWithEncryptText(mDns.getPurchaseServer(), path, object.toString(), callback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Delegates to the base class's setConfigParams and returns its result unchanged.
        return setConfigParams(key, value);
    }

    @Override
    public boolean setPurchaseParams(String key, String value) {
        // Creates the purchase configuration on first use and then stores the pair. The lock on
        // this keeps two first calls from each creating their own configuration and losing a key.
        // The method always returns true.
        synchronized (this) {
            if (mPurchaseConfig == null) {
                mPurchaseConfig = new BaseConfiguration();
                mPurchaseConfig.setString(key, value);
            } else {
                mPurchaseConfig.setString(key, value);
            }
        }
        return true;
    }
}
