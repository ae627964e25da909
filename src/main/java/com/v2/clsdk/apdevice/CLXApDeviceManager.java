/*
 * Talks to an access-point device over encrypted UDP. Each public call runs on a background thread
 * and builds a JSON request from getCommonParams plus its own fields. The request is encrypted
 * with CLXEncryptUtils, sent through a UDPSender, and the reply is decrypted and turned by
 * gsonToModel into a model passed to the callback. Discovery broadcasts to DES_PORT using the
 * class-wide KEY and IV. The password and verify calls send to one device, using a key, IV, IP and
 * port from the caller; the error text says these come from a prior getDeviceInfo. Failures are
 * reported as onResponse(null), and callbacks run on the worker thread.
 */
package com.v2.clsdk.apdevice;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.v2.clsdk.apdevice.model.CLXApDeviceInfo;
import com.v2.clsdk.apdevice.model.CLXApGetDeviceInfoResult;
import com.v2.clsdk.apdevice.model.CLXApSetPassword;
import com.v2.clsdk.apdevice.model.CLXApVerifyResult;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.ThreadManager;
import com.v2.clsdk.udp.UDPSender;
import com.v2.clsdk.utils.CLXEncryptUtils;
import com.v2.clsdk.utils.CLXNetworkUtils;

import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CLXApDeviceManager {
    public static final String TAG = "CLXApDeviceManager";

    /**
     * Command codes sent as the JSON "request" field; each public method sends exactly one of
     * them.
     */
    public static final int APDEVICE_REQ_DISCOVER = 1;
    public static final int APDEVICE_REQ_VERIFY = 6;
    public static final int APDEVICE_CHANGE_PASSWORD = 7;
    public static final int APDEVICE_SET_PASSWORD = 8;

    public static final int MAX_SEND_COUNT = 5;
    /**
     * Port that discovery broadcasts to; the per-device requests use the port passed to them
     * instead.
     */
    public static final int DES_PORT = 9999;

    /**
     * Key and IV that encrypt the discovery broadcast and decrypt its reply; the per-device
     * requests use the key and IV passed to each method.
     */
    public static final String KEY = "YOUR_AP_DEVICE_KEY";
    public static final String IV = "YOUR_AP_DEVICE_IV";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile CLXApDeviceManager INSTANCE;

    public static CLXApDeviceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CLXApDeviceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CLXApDeviceManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Drops the shared instance so the next getInstance builds a new one; the class has no
     * instance fields, so old and new instances behave alike.
     */
    public static void clear() {
        INSTANCE = null;
    }

    /**
     * Builds the header every request carries: the command code, a session id (the current time in
     * milliseconds as a decimal string) and the local time in yyyy-MM-dd HH:mm:ss form. Callers
     * add their own fields to the returned object before encrypting it.
     */
    private JSONObject getCommonParams(int request) throws JSONException {
        JSONObject deviceCommonInfo = new JSONObject();

        // A new formatter per call, since SimpleDateFormat is not thread-safe and each request
        // runs on its own worker thread.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        deviceCommonInfo.put("request", request);
        deviceCommonInfo.put("sessionid", String.valueOf(System.currentTimeMillis()));
        deviceCommonInfo.put("time", sdf.format(new Date()));

        return deviceCommonInfo;
    }

    /**
     * Discovery with an empty offset, so the request carries "offset":"".
     */
    public void getDeviceInfo(CLXApDeviceCallback<CLXApGetDeviceInfoResult> callback) {
        getDeviceInfoWithTimeOffset("", callback);
    }

    /**
     * Starts a new thread per call. The APDEVICE_REQ_DISCOVER header plus the offset is encrypted
     * with KEY and IV and broadcast on DES_PORT. The decrypted reply is parsed into a
     * CLXApGetDeviceInfoResult and given to a non-null callback. The callback gets null when the
     * reply is empty or when any step throws.
     */
    public void getDeviceInfoWithTimeOffset(String offset, CLXApDeviceCallback<CLXApGetDeviceInfoResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CLLog.d(TAG, "getDeviceInfo start");
                    JSONObject deviceInfo = getCommonParams(APDEVICE_REQ_DISCOVER);
                    deviceInfo.put("offset", offset);
                    byte[] encrypt = CLXEncryptUtils.encrypt(deviceInfo.toString(), KEY, IV);
                    String broadCastIP = CLXNetworkUtils.getBroadcastIp();
                    CLLog.d(TAG, "getDeviceInfo broadCastIP : " + broadCastIP);
                    UDPSender udpSender = new UDPSender(encrypt, encrypt.length, broadCastIP, DES_PORT, 5);

                    // Blocks until UDPSender returns the reply bytes; an exception here is caught
                    // below and reported as null.
                    byte[] buffer = udpSender.sendDataBytes();
                    String deviceInfoResult = CLXEncryptUtils.decrypt(buffer, KEY, IV);
                    CLLog.d(TAG, "getDeviceInfo recv data length : " + buffer.length);
                    if (callback != null) {
                        if (!TextUtils.isEmpty(deviceInfoResult)) {
                            // gsonToModel returns null on malformed JSON, so the checks below
                            // guard the IP assignment and the callback may still receive null.
                            CLXApGetDeviceInfoResult apGetDeviceInfoResult = gsonToModel(deviceInfoResult, CLXApGetDeviceInfoResult.class);
                            if (apGetDeviceInfoResult != null) {
                                CLXApDeviceInfo apDeviceInfo = apGetDeviceInfoResult.getDeviceInfo();
                                if (apDeviceInfo != null) {
                                    // Replaces the ip parsed from the reply body with the address
                                    // UDPSender reports.
                                    apDeviceInfo.setIp(udpSender.getmApDeviceIp());
                                }
                            }
                            callback.onResponse(apGetDeviceInfoResult);
                        } else {
                            callback.onResponse(null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }
            }
        }).start();
    }

    /**
     * Sends APDEVICE_SET_PASSWORD with the new password to one device, encrypting with the given
     * key then IV. Note the order: verifyUserId and changePassword take the IV first. Runs on the
     * ThreadManager pool instead of a new thread. The callback is used without a null check, so it
     * must be non-null. The reply is parsed into CLXApSetPassword, or null when the reply is empty
     * or anything throws.
     */
    public void setPassword(final String password, final String deviceKey, final String deviceIV, final String deviceIP, final int devicePort, final CLXApDeviceCallback<CLXApSetPassword> callback) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CLLog.d(TAG, "setPassword");
                    JSONObject deviceInfo = getCommonParams(APDEVICE_SET_PASSWORD);
                    deviceInfo.put("password", password);
                    byte[] encrypt = CLXEncryptUtils.encrypt(deviceInfo.toString(), deviceKey, deviceIV);
                    UDPSender udpSender = new UDPSender(encrypt, encrypt.length, deviceIP, devicePort, 5);
                    byte[] buffer = udpSender.sendDataBytes();
                    String result = CLXEncryptUtils.decrypt(buffer, deviceKey, deviceIV);
                    CLLog.d(TAG, "setPassword result: " + result);

                    if (!TextUtils.isEmpty(result)) {
                        CLXApSetPassword clxApSetPassword = gsonToModel(result, CLXApSetPassword.class);
                        callback.onResponse(clxApSetPassword);
                    } else {
                        callback.onResponse(null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * Sends APDEVICE_REQ_VERIFY with username and password to one device, using the given IV and
     * key (IV first in this signature). The decrypted reply is parsed into CLXApVerifyResult and
     * passed to the callback. A null callback is tolerated.
     */
    public void verifyUserId(final String userId, final String password, final String deviceIv,
                             final String deviceKey, final String deviceIp, final int devicePort,
                             final CLXApDeviceCallback<CLXApVerifyResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CLLog.d(TAG, "verifyUserId userId : " + userId + " deviceIp : " + deviceIp + " devicePort : " + devicePort);
                try {
                    // Rejects missing connection data before any network use; for example, port 0
                    // yields onResponse(null) at once and nothing is sent.
                    if (TextUtils.isEmpty(deviceKey) || TextUtils.isEmpty(deviceIv) || TextUtils.isEmpty(deviceIp)
                            || devicePort == 0) {
                        CLLog.e(TAG, "error: DeviceInfo is invalid, getDeviceInfo first");
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                        return;
                    }

                    JSONObject verifyParams = getCommonParams(APDEVICE_REQ_VERIFY);
                    verifyParams.put("username", userId);
                    verifyParams.put("password", password);

                    byte[] encrypt = CLXEncryptUtils.encrypt(verifyParams.toString(), deviceKey, deviceIv);
                    UDPSender udpSender = new UDPSender(encrypt, encrypt.length, deviceIp, devicePort, 5);

                    byte[] buffer = udpSender.sendDataBytes();
                    String verifyResult = CLXEncryptUtils.decrypt(buffer, deviceKey, deviceIv);
                    // With a null callback the request is still sent and the reply read; only the
                    // delivery is skipped.
                    if (callback == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(verifyResult)) {
                        CLXApVerifyResult verifyModel = gsonToModel(verifyResult, CLXApVerifyResult.class);
                        callback.onResponse(verifyModel);
                    } else {
                        callback.onResponse(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }
            }
        }).start();
    }


    /**
     * Sends APDEVICE_CHANGE_PASSWORD to one device with the same guard and encryption as
     * verifyUserId, and parses the reply as a CLXApVerifyResult.
     */
    public void changePassword(final String oldPassword, final String newPassword, final String deviceIv, final String deviceKey, final String deviceIp, final int port,
                               final CLXApDeviceCallback<CLXApVerifyResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(deviceKey) || TextUtils.isEmpty(deviceIv) || TextUtils.isEmpty(deviceIp)
                            || port == 0) {
                        CLLog.e(TAG, "error: DeviceInfo is invalid, getDeviceInfo first");
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                        return;
                    }

                    JSONObject changeParams = getCommonParams(APDEVICE_CHANGE_PASSWORD);
                    // The new password goes under "password" and the old one under "oldpassword";
                    // swapping the arguments sends them reversed.
                    changeParams.put("password", newPassword);
                    changeParams.put("oldpassword", oldPassword);

                    byte[] encrypt = CLXEncryptUtils.encrypt(changeParams.toString(), deviceKey, deviceIv);
                    UDPSender udpSender = new UDPSender(encrypt, encrypt.length, deviceIp, port, 5);

                    byte[] buffer = udpSender.sendDataBytes();
                    String changeResult = CLXEncryptUtils.decrypt(buffer, deviceKey, deviceIv);
                    // Past the guard the callback is used without a null check, so callers must
                    // pass a non-null one.
                    if (!TextUtils.isEmpty(changeResult)) {
                        CLXApVerifyResult changeModel = gsonToModel(changeResult, CLXApVerifyResult.class);
                        callback.onResponse(changeModel);
                    } else {
                        callback.onResponse(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                } catch (SocketException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                }
            }
        }).start();
    }

    /**
     * Creates a Gson per call and returns null instead of throwing when the text is not valid JSON
     * for the target class; callers treat that null as a failed response.
     */
    private <T> T gsonToModel(String json, Class<T> classOfT) {
        Gson gson = new Gson();

        T model = null;
        try {
            model = gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return model;
    }
}
