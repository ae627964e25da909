/*
 * Extends QRCodeInfo's network name, password, app key, security type and custom text with two
 * integers, a send model and a send type. Both start at 1, and the constructor replaces them with
 * its arguments.
 */
package com.v2.clsdk.slink;

import com.v3.smartlinkopt.model.QRCodeInfo;

public class SmartLinkInfo extends QRCodeInfo {
    public int sendModel = 1;
    public int sendType = 1;

    public SmartLinkInfo(String ssid, String pwd, String appkey, QRCodeInfo.SecurityType securityType, int sendModel, int sendType, String customInfo) {
        super(ssid, pwd, appkey, securityType, customInfo);
        setSendModel(sendModel);
        setSendType(sendType);
    }

    public int getSendModel() {
        return this.sendModel;
    }

    public int getSendType() {
        return this.sendType;
    }

    public void setSendModel(int sendModel) {
        this.sendModel = sendModel;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

}
