package com.v3.clsdk;

/**
 * The relay server last assigned to the websocket session.
 */
public class WebSocketSessionParam {
    public static final WebSocketSessionParam instance = new WebSocketSessionParam();

    public String ip;
    public int port;

    public static WebSocketSessionParam getInstance() {
        return instance;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
