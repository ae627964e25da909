package com.v3.clsdk.model;

/**
 * The logon (XMPP) server's address as the lookup service gives it.
 */
public class LogonIPAndPort {
    public String ip;
    public int port;
}
