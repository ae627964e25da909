/*
 * Builds signed JSON request bodies for the push-notification (UPNS) service and sends each one
 * asynchronously to the domain returned by mDns.getUpnsDomain(). Every request method starts from
 * getCommonParams(mConfig) and adds its own fields. It then computes signature over the JSON text
 * as it stands, stores the result under "sig", and passes the body and a path constant to
 * requestAsync. A token stored through setNotificationParams overrides the configured token in
 * every later request, so it must be set before the request it should affect.
 */
package com.v2.clhttpclient.api.impl.notification;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.UpnsMessageCountResult;
import com.v2.clhttpclient.api.model.UpnsRegisterResult;
import com.v2.clhttpclient.api.model.UpnsRequestResult;
import com.v2.clhttpclient.api.model.UpnsSubscriptionListResult;
import com.v2.clhttpclient.api.model.UpnsSwitchAlarmResult;
import com.v2.clhttpclient.api.protocol.notification.INotification;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends BaseRequestWrapper implements INotification {
    public String TAG = "UpnsRequestAPI";

    /**
     * The paths are public, non-final instance fields, so one instance can be repointed without
     * touching others; each is passed to requestAsync together with the UPNS domain.
     */
    public String UPNS_REGISTER_URL = "/service/device/register";

    public String UPNS_SUBSCRIBETYPE_URL = "/service/device/subscribeAll";

    public String UPNS_WECHAT_SUBSCRIBE_URL = "/service/device/subscribe";
    public String UPNS_WECHAT_SUBSCRIBELIST_URL = "/service/subscription/list";
    public String UPNS_WECHAT_SWITCH_ALARM_URL = "/service/device/switchAlarm";
    public String UPNS_MESSAGE_COUNT = "/service/message/count";

    public String UPNS_ADD_EMAIL = "/service/mail/add";
    public String UPNS_DELETE_EMAIL = "/service/mail/delete";

    /**
     * There are no null checks here: a null dns fails only later, with a NullPointerException when
     * a request method calls mDns.getUpnsDomain().
     */
    public Notification(IDns dns, BaseConfiguration configuration) {
        mDns = dns;
        mConfig = configuration;
    }

    /**
     * Returns a fresh instance on each call; nothing is cached between calls.
     */
    public static INotification createRequest(IDns dns, BaseConfiguration configuration) {

        return new Notification(dns, configuration);
    }

    @Override
    public boolean setConfig(String key, String value) {

        return setConfigParams(key, value);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // The object starts empty, so a null config yields an empty object and the request goes
        // out without any of these keys.
        JSONObject json = new JSONObject();

        if (config != null) {
            try {
                // With org.json, putting a null value removes the key, so any of these four
                // settings that getValue returns as null is simply absent from the body.
                json.put("product_key", config.getValue("product_key"));
                json.put("unified_id", config.getValue("unified_id"));
                json.put("flow_info", config.getValue("flow_info"));
                json.put("token", config.getValue("token"));

                // Example: config token "A" with notification token "B" sends "B"; a notification
                // token of null or "" keeps "A".
                if (mNotificationConfig != null) {
                    String token = (String) mNotificationConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) { // 重新设置了token时覆盖
                        json.put("token", token);
                    }
                }

            } catch (JSONException e) {
                // On a JSON error the keys already put stay in place, so a partly filled object is
                // returned rather than null.
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error", e);
            }

        }

        return json;
    }

    @Override
    public boolean setNotificationParams(String key, String value) {
        // The lock keeps two concurrent first calls from each creating a separate
        // mNotificationConfig, where the second would replace the first and lose its value.
        synchronized (this) {
            if (mNotificationConfig == null) {
                mNotificationConfig = new BaseConfiguration();
                mNotificationConfig.setString(key, value);
            } else {
                mNotificationConfig.setString(key, value);
            }
            // Always returns true; there is no failure path.
            return true;
        }
    }


    @Override
    public <T extends UpnsMessageCountResult> void getMessageCount(String device_unique, CLCallback<T> result) {
        JSONObject json = getCommonParams(mConfig);
        try {
            json.put("device_unique", device_unique);
            // The signature covers the body as it stands, so "sig" must be the last key added; a
            // field put after this line would not be part of the signed text.
            String sig = signature(json.toString());
            json.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getMessageCount error", e);
        }
        // The request is sent even after a JSON error, in which case the body may lack "sig" or
        // other fields.
        requestAsync(mDns.getUpnsDomain(), UPNS_MESSAGE_COUNT, json.toString(), result);
    }


    @Override
    public <T extends UpnsRegisterResult> void registerNotice(String device_token, int os_type, String os_version, String device_unique, String bundle_id, boolean use_bundle, String device_name, int subscribe_type, String remark, String locale, String zone_id, String app_version, String device_model, String other, CLCallback<T> callback) {
        // Builds the same body as the token-taking overload further down, except that token and
        // unified_id come only from the common parameters.
        JSONObject json = getCommonParams(mConfig);
        try {
            json.put("device_token", device_token);
            json.put("device_type", 2); // 固定值
            json.put("os_type", os_type);
            json.put("os_version", os_version);
            json.put("device_unique", device_unique);
            json.put("bundle_id", bundle_id);
            json.put("use_bundle", use_bundle);
            json.put("device_name", device_name);
            json.put("subscribe_type", subscribe_type);
            json.put("remark", remark);
            json.put("locale", locale);
            json.put("zone_id", zone_id);
            json.put("zone_type", "zone_id"); // 固定值zone_id
            json.put("app_version", app_version);
            json.put("device_model", device_model);
            json.put("other", other);

            String sig = signature(json.toString());
            json.put("sig", sig);
            // Only the device id is logged, not the signed body.
            CLLog.d(TAG, "registerNotice params prepared for device " + device_unique);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "registerNotice error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_REGISTER_URL, json.toString(), callback);
    }

    @Override
    public <T extends UpnsRegisterResult> void removeNotificationEmail(String device_unique, CLCallback<T> callback) {
        JSONObject json = getCommonParams(mConfig);
        try {
            json.put("device_unique", device_unique);
            // The mail address comes from the CloudManager singleton, not from the arguments;
            // adding and removing send identical bodies and differ only in the path.
            json.put("send_mails", CloudManager.getInstance().getEmail());

            String sig = signature(json.toString());
            json.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "removeNotificationEmail error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_DELETE_EMAIL, json.toString(), callback);
    }

    @Override
    public <T extends UpnsRegisterResult> void addNotificationEmail(String device_unique, CLCallback<T> callback) {
        JSONObject json = getCommonParams(mConfig);
        try {
            json.put("device_unique", device_unique);
            json.put("send_mails", CloudManager.getInstance().getEmail());

            String sig = signature(json.toString());
            json.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "addNotificationEmail error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_ADD_EMAIL, json.toString(), callback);
    }

    /**
     * token和unified_id不为空时覆盖公共参数中的值
     */
    @Override
    public <T extends UpnsRequestResult> void subscribeAll(String token, String unified_id, String deviceToken, int subscribeType, String bundleId, boolean useBundle, CLCallback<T> result) {
        JSONObject json = getCommonParams(mConfig);
        try {
            if (!TextUtils.isEmpty(token)) {
                json.put("token", token);
            }
            if (!TextUtils.isEmpty(unified_id)) {
                json.put("unified_id", unified_id);
            }
            // The deviceToken argument is sent under the key device_unique.
            json.put("device_unique", deviceToken);
            json.put("subscribe_type", subscribeType);

            json.put("bundle_id", bundleId);
            json.put("use_bundle", useBundle);

            String sig = signature(json.toString());
            json.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "subscribeAll error", e);
        }

        requestAsync(mDns.getUpnsDomain(), UPNS_SUBSCRIBETYPE_URL, json.toString(), result);
    }

    @Override
    public <T extends UpnsSubscriptionListResult> void getPushNoticeList(String deviceUnique, CLCallback<T> result) {
        JSONObject json = getCommonParams(mConfig);
        try {
            json.put("device_unique", deviceUnique);
            json.put("os_type", 23); // 固定值
            String sig = signature(json.toString());
            json.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getPushNoticeList error", e);
        }

        requestAsync(mDns.getUpnsDomain(), UPNS_WECHAT_SUBSCRIBELIST_URL, json.toString(), result);
    }

    @Override
    public <T extends UpnsSwitchAlarmResult> void setSwitchAlarmStatus(String device_unique, int switchType, int os_type, CLCallback<T> result) {
        JSONObject json = getCommonParams(mConfig);
        try {

            json.put("device_unique", device_unique);
            // os_type is optional here: a value of 0 or below leaves the key out of the body,
            // while switch_type is always sent.
            if (os_type > 0) {
                json.put("os_type", os_type);
            }
            json.put("switch_type", switchType);
            // use_bundle is fixed to true for this call, unlike registerNotice, where the caller
            // chooses it.
            json.put("use_bundle", true);
            String sig = signature(json.toString());
            json.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "setSwitchAlarmStatus error", e);
        }

        requestAsync(mDns.getUpnsDomain(), UPNS_WECHAT_SWITCH_ALARM_URL, json.toString(), result);
    }


    // ---------------------------------------增加了token和unified_id参数的接口----------------------------------------

    @Override
    public <T extends UpnsRegisterResult> void registerNotice(String token, String unified_id, String device_token, int os_type, String os_version
            , String device_unique, String bundle_id, boolean use_bundle, String device_name, int subscribe_type,
                                                              String remark, String locale, String zone_id, String app_version
            , String device_model, String other, CLCallback<T> callback) {
        JSONObject json = getCommonParams(mConfig);
        try {
            // Unlike in subscribeAll, these two keys are put unconditionally: an empty string
            // replaces the common value, and null removes the key entirely instead of falling back
            // to the configured one.
            json.put("token", token);
            json.put("unified_id", unified_id);
            json.put("device_token", device_token);
            json.put("device_type", 2); // 固定值
            json.put("os_type", os_type);
            json.put("os_version", os_version);
            json.put("device_unique", device_unique);
            json.put("bundle_id", bundle_id);
            json.put("use_bundle", use_bundle);
            json.put("device_name", device_name);
            json.put("subscribe_type", subscribe_type);
            json.put("remark", remark);
            json.put("locale", locale);
            json.put("zone_id", zone_id);
            json.put("zone_type", "zone_id"); // 固定值zone_id
            json.put("app_version", app_version);
            json.put("device_model", device_model);
            json.put("other", other);

            String sig = signature(json.toString());
            json.put("sig", sig);
            CLLog.d(TAG, "registerNotice params prepared for device " + device_unique);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "registerNotice error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_REGISTER_URL, json.toString(), callback);
    }


}
