package com.v3.clsdk.model;

import com.v3.clsdk.constants.SessionDef;

/**
 * The logon (P2P/XMPP) session's parameters: a copy of the router's, and where it asks for the
 * logon server's address and the product's privileges.
 */
public class LogonParam extends SessionParam {
    public SessionDef.IGetLogonServerInfo iGetLogonServerInfo;

    public LogonParam(SessionParam param, SessionDef.IGetLogonServerInfo iGetLogonServerInfo) {
        super(param.androidSrcId, param.productKey, param.iniFilePath, param.certFilePath);
        this.account = param.account;
        this.password = param.password;
        this.unifiedId = param.unifiedId;
        this.token = param.token;
        this.iGetLogonServerInfo = iGetLogonServerInfo;
    }
}
