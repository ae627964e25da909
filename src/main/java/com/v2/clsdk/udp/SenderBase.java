package com.v2.clsdk.udp;

/**
 * A UDP sender (to one address or a multicast group): send and wait for the answer, send only, or
 * stop.
 */
public interface SenderBase {
    String sendData();

    void sendDataOnly();

    void stop();
}
