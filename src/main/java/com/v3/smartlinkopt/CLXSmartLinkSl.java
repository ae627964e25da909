/*
 * Runs CLSmartLink-based setup for a device. start builds QR info from the user, Wi-Fi and key
 * fields and keeps it in mQrCodeInfo. It then calls CLSmartLink.startSmartLink with that info's
 * string on a new thread saved in mSmartLinkThread, and the callback fires once that call returns.
 * stop asks CLSmartLink to stop on another thread, then interrupts and drops the saved thread.
 */
package com.v3.smartlinkopt;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.smartlink.CLSmartLink;
import com.v3.smartlinkopt.model.CLXSmartLinkResponse;
import com.v3.smartlinkopt.model.QRCodeInfo;

/**
 * 鲁班智能联网类，声光配网。
 */
public class CLXSmartLinkSl extends CLXSmartLinkOpt {
    public static final String TAG = "CLXSmartLinkSl";

    public String qrKey;
    public String password;
    public String ssid;

    public String wifiPwd;
    public int mode;

    /**
     * Holds the QR info from the latest start; the worker thread reads this field, not a local
     * copy, both for startSmartLink and for the callback response.
     */
    public QRCodeInfo mQrCodeInfo;
    /**
     * Null until start succeeds and again after stop; stop uses it to interrupt the running setup
     * thread.
     */
    public Thread mSmartLinkThread;

    /**
     * 鲁班构造函数。
     *
     * @param userName      用户名。
     * @param checkId       设备ID。
     * @param productKey    产品Key。
     * @param qrKey         秘钥key。
     * @param password      秘钥password。
     * @param ssid          wifi的ssid。
     * @param wifiPwd       wifi密码。
     * @param mode          设备的加密类型。
     */
    public CLXSmartLinkSl(String userName,
                          String checkId,
                          String productKey,
                          String qrKey,
                          String password,
                          String ssid,
                          String wifiPwd,
                          int mode) {
        super(userName, checkId, productKey);

        this.qrKey = qrKey;
        this.password = password;
        this.ssid = ssid;
        this.wifiPwd = wifiPwd;
        this.mode = mode;
    }

    /**
     * 启动声光配网。
     *
     * @param callback 该操作完成后的回调接口。
     */
    @Override
    public void start(final CLXSmartLinkCallback<CLXSmartLinkResponse> callback) {
        CLXSmartLinkResponse smartLinkResponse = new CLXSmartLinkResponse();

        if(!TextUtils.isEmpty(checkId)) {
            mQrCodeInfo = createQrCodeInfo(userName, password, ssid, qrKey, wifiPwd, checkId, mode);
            smartLinkResponse.setCode(0);
            smartLinkResponse.setMsg("Generate QrCodeInfo success");
            smartLinkResponse.setData(mQrCodeInfo.toString());

            mSmartLinkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The callback below runs only after startSmartLink returns, and it reports
                    // code 0 with the QR string regardless, since nothing from this call is
                    // checked.
                    CLSmartLink.getInstance().startSmartLink(
                                                                mQrCodeInfo.toString(),
                                                                ssid,
                                                                wifiPwd,
                                                                mode,
                                                                GlobalConfig.CONFIGHM?2:1,
                                                                1);

                    if(callback != null) {
                        CLXSmartLinkResponse smartLinkResponse = new CLXSmartLinkResponse();
                        smartLinkResponse.setCode(0);
                        smartLinkResponse.setData(mQrCodeInfo.toString());
                        callback.onResponse(smartLinkResponse);
                    }
                }
            });

            mSmartLinkThread.start();
        } else {
            // A null or empty checkId reports code 4116 synchronously on the caller's thread and
            // starts no thread.
            CLLog.e(TAG, "error: checkId is null");
            smartLinkResponse.setCode(4116);
            smartLinkResponse.setMsg("checkId is null");
            if(callback != null) {
                callback.onResponse(smartLinkResponse);
            }
        }
    }

    @Override
    public void stop() {
        // stopSmartLink runs on a fresh thread, so stop returns without waiting for it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CLSmartLink.getInstance().stopSmartLink();
            }
        });
        thread.start();

        // Clearing the field lets a later start create a new thread; the interrupt only takes
        // effect where the running code checks for it or blocks interruptibly.
        if(mSmartLinkThread != null) {
            mSmartLinkThread.interrupt();
            mSmartLinkThread = null;
        }
    }
}
