package com.v3.clsdk.model;

/**
 * What every session of this phone logs in with: its own id, the product, the config and
 * certificate files and the account. The STUN/TURN servers are shared by all sessions; the router
 * replaces the defaults once it has resolved the configured hosts.
 */
public class SessionParam {
    public static String stunServer = "";
    public static int stunServerPort = 3478;
    public static String turnServer = "";
    public static int turnServerPort = 3478;

    public String androidSrcId;
    public String productKey;
    public String iniFilePath;
    public String certFilePath;
    public String account;
    public String password;
    public String unifiedId;
    public String token;

    public SessionParam() {
    }

    public SessionParam(String androidSrcId, String productKey, String iniFilePath, String certFilePath) {
        this.androidSrcId = androidSrcId;
        this.productKey = productKey;
        this.iniFilePath = iniFilePath;
        this.certFilePath = certFilePath;
    }
}
