package com.v3.clsdk.model;

import com.v3.clsdk.constants.SessionDef;

/**
 * The websocket (message) session's parameters: a copy of the router's, the lookup server it
 * connects to and the room it joins there.
 */
public class WebsocketParam extends SessionParam {
    public String lookupServer;
    public int lookupServerPort;
    public String roomId;

    public WebsocketParam(SessionParam param, String lookupServer, int lookupServerPort) {
        super(param.androidSrcId, param.productKey, param.iniFilePath, param.certFilePath);
        this.account = param.account;
        this.password = param.password;
        this.unifiedId = param.unifiedId;
        this.token = param.token;
        this.lookupServer = lookupServer;
        this.lookupServerPort = lookupServerPort;
    }

    /** The session only carries messages: it looks the server up and checks the instance. */
    public int getWebsocketFlags() {
        return SessionDef.USE_AS_MESSAGE_WRAPPER | SessionDef.SUPPORT_LOOKUP_SERVER
                | SessionDef.SUPPORT_INSTANCE_VALIDATE | SessionDef.USE_PORT_FROM_ESD;
    }
}
