/*
 * Runs AP-mode setup for a device. getWifiList fetches the Wi-Fi list from APManager on a new
 * thread. start sends the target network, Wi-Fi password, user name, CloudManager's short token, a
 * device name and qrKey to APManager.addToWifi, also on a new thread. Both report through
 * CLXSmartLinkCallback; with an empty checkId, start instead fails at once on the caller's thread.
 */
package com.v3.smartlinkopt;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clsdk.ap.APManager;
import com.v2.clsdk.apdevice.CLXApDeviceCallback;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.LocaleUtils;
import com.v3.smartlinkopt.model.CLXSmartLinkResponse;

import java.util.ArrayList;

/**
 * 鲁班智能联网类，AP配网。
 */
public class CLXSmartLinkAp extends CLXSmartLinkOpt {
    public static final String TAG = "CLXSmartLinkAp";

    public String qrKey;
    public String password;
    /**
     * ssid, bssid, signal and mode describe the target network and are copied into the
     * APManager.WiFiInfo that start builds.
     */
    public String ssid;
    public String bssid;
    public String signal;

    public String wifiPwd;
    public int mode;

    /**
     * 鲁班构造函数。
     *
     * @param userName      用户名。
     * @param checkId       设备ID。
     * @param productKey    产品Key。
     * @param qrKey         秘钥key。
     * @param password      秘钥password。
     * @param ssid          wifi的ssid。
     * @param bssid         wifi的bssid。
     * @param signal        wifi的signal。
     * @param wifiPwd       wifi密码。
     * @param mode          设备的加密类型。
     */
    public CLXSmartLinkAp(String userName,
                          String checkId,
                          String productKey,
                          String qrKey,
                          String password,
                          String ssid,
                          String bssid,
                          String signal,
                          String wifiPwd,
                          int mode) {
        super(userName, checkId, productKey);

        this.qrKey = qrKey;
        this.password = password;
        this.ssid = ssid;
        this.bssid = bssid;
        this.signal = signal;
        this.wifiPwd = wifiPwd;
        this.mode = mode;
    }

    /**
     * 获取AP WiFi列表。
     *
     * @param callback AP WiFi列表的回调接口。
     */
    public void getWifiList(final CLXSmartLinkCallback<ArrayList<APManager.WiFiInfo>> callback) {
        // The list fetch runs on its own thread, so the callback fires on that background thread
        // and UI code must switch threads itself.
        Thread wifiListThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<APManager.WiFiInfo> wifiList = APManager.getInstance().getWiFiList();
                if(callback != null) {
                    callback.onResponse(wifiList);
                }
            }
        });
        wifiListThread.start();
    }


    /**
     * 启动AP配网。
     *
     * @param callback 该操作完成后的回调接口。
     */
    @Override
    public void start(final CLXSmartLinkCallback<CLXSmartLinkResponse> callback) {
        // TextUtils.isEmpty treats both null and "" as missing, so either takes the error branch.
        if(!TextUtils.isEmpty(checkId)) {
            Thread smartlinkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    APManager.WiFiInfo wifiInfo = new APManager.WiFiInfo();
                    wifiInfo.bssid = CLXSmartLinkAp.this.bssid;
                    wifiInfo.ssid = CLXSmartLinkAp.this.ssid;
                    wifiInfo.mode = CLXSmartLinkAp.this.mode;
                    wifiInfo.signal = CLXSmartLinkAp.this.signal;
                    // The device name is the locale string followed by checkId with no separator;
                    // if getLocale(true) returned "en" and checkId were "A1", the name would be
                    // "enA1".
                    String deviceName = LocaleUtils.getLocale(true) + CLXSmartLinkAp.this.checkId;
                    // The short token is read from CloudManager when this thread runs, not when
                    // start is called.
                    APManager.getInstance().addToWifi(wifiInfo,
                                                      CLXSmartLinkAp.this.wifiPwd,
                                                      CLXSmartLinkAp.this.userName,
                                                      CloudManager.getInstance().getShortToken(),
                                                      deviceName,
                                                      CLXSmartLinkAp.this.qrKey,
                                                      0,
                                                      new CLXApDeviceCallback<String>() {
                        @Override
                        public void onResponse(String data) {
                            // A null result leaves smartLinkResponse null, so the callback
                            // receives null rather than an error object and must check for it; any
                            // non-null string counts as success with code 0.
                            CLXSmartLinkResponse smartLinkResponse = null;
                            if(data != null) {
                                smartLinkResponse = new CLXSmartLinkResponse();
                                smartLinkResponse.setCode(0);
                                smartLinkResponse.setData(data);
                            }

                            if(callback != null) {
                                callback.onResponse(smartLinkResponse);
                            }
                        }
                    });
                }
            });
            smartlinkThread.start();
        } else {
            // Failure is reported synchronously on the calling thread with code 4116, and no
            // thread is started.
            CLLog.e(TAG, "error: checkId is null");
            if(callback != null) {
                CLXSmartLinkResponse smartLinkResponse = new CLXSmartLinkResponse();
                smartLinkResponse.setCode(4116);
                smartLinkResponse.setMsg("checkId is null");
                callback.onResponse(smartLinkResponse);
            }
        }
    }
}
