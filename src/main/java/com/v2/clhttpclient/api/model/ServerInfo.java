/*
 * Holds a port, a secret, a secret mode and a UDP endpoint, all as Strings, with plain getters and
 * setters and a toString that prints each of them.
 */
package com.v2.clhttpclient.api.model;

public class ServerInfo {

    /**
     * port is a String, so no numeric parsing or range check happens here; a caller needing an int
     * must convert it and handle null or non-digit text.
     */
    public String port;
    public String secret;
    public String serectMode;
    public String udpEndpoint;

    public String getPort() {
        return port;
    }

    public String getSecret() {
        return secret;
    }

    public String getSerectMode() {
        return serectMode;
    }

    public String getUdpEndpoint() {
        return udpEndpoint;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSerectMode(String serectMode) {
        this.serectMode = serectMode;
    }

    public void setUdpEndpoint(String udpEndpoint) {
        this.udpEndpoint = udpEndpoint;
    }

    @Override
    public String toString() {
        return "ServerInfo{" +
                "port='" + port + '\'' +
                ", secret='" + secret + '\'' +
                ", serectMode='" + serectMode + '\'' +
                ", udpEndpoint='" + udpEndpoint + '\'' +
                '}';
    }
}
