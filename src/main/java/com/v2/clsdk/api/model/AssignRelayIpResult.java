package com.v2.clsdk.api.model;

/**
 * The relay server assigned to a camera channel.
 */
public class AssignRelayIpResult {
    public String relayhost;
    public int relayport;

    public String getRelayhost() {
        return relayhost;
    }

    public int getRelayport() {
        return relayport;
    }
}
