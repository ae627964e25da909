package com.v3.clsdk.model;

/**
 * The session router's parameters: those of every session, plus the relay plug-in config, the
 * lookup server the websocket session reaches and the flow info sent with each stream.
 */
public class RouterParam extends SessionParam {
    public String arcConfigFilePath;
    public String lookupServer;
    public int lookupServerPort;
    public String flowInfo;
}
