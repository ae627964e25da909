/*
 * Produces QR-code setup data for a device with no network call of its own. start runs the parent
 * start, then builds a QRCodeInfoBase from the user, Wi-Fi and key fields via createQrCodeInfo. It
 * hands back the QR info's string array through the callback, synchronously on the caller's
 * thread.
 */
package com.v3.smartlinkopt;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v3.smartlinkopt.model.CLXSmartLinkResponse;
import com.v3.smartlinkopt.model.QRCodeInfoBase;

/**
 * 鲁班智能联网类，二维码配网。
 */
public class CLXSmartLinkQr extends CLXSmartLinkOpt {
    public static final String TAG = "CLXSmartLinkQr";

    public String qrKey;
    public String password;
    public String ssid;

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
     * @param wifiPwd       wifi密码。
     * @param mode          设备的加密类型。
     */
    public CLXSmartLinkQr(String userName,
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
     * 启动二维码配网。
     *
     * @param callback 该操作完成后的回调接口。
     */
    @Override
    public void start(CLXSmartLinkCallback<CLXSmartLinkResponse> callback) {
        // The parent start runs first, even when callback is null or checkId is empty.
        super.start(callback);
        CLXSmartLinkResponse smartLinkResponse = new CLXSmartLinkResponse();

        // With a null callback nothing further happens: no QR info is built and no error is
        // logged.
        if(callback != null) {
            if(!TextUtils.isEmpty(checkId)) {
                QRCodeInfoBase qrCodeInfo = createQrCodeInfo(userName, password, ssid, qrKey, wifiPwd, checkId, mode);
                // Encryption is switched on before toStringArray is called, so the returned array
                // is produced with that setting.
                qrCodeInfo.setEncryptAll(true);

               smartLinkResponse.setCode(0);
               smartLinkResponse.setMsg("Generate QrCodeInfo success");
               smartLinkResponse.setQrCodeString(qrCodeInfo.toStringArray());
            } else {
                CLLog.e(TAG, "error: checkId is null");
                // A null or empty checkId yields code 4116 with no QR strings set.
                smartLinkResponse.setCode(4116);
                smartLinkResponse.setMsg("checkId is null");
            }

            callback.onResponse(smartLinkResponse);
        }
    }


}
