/*
 * Holds the connection details returned for waking a camera: public and private address, port,
 * download port and session id, plus timing, speed and size figures. Fields are public and the
 * accessors pass values through.
 */
package com.v2.clhttpclient.api.model;

public class GBCameraAwakeResult {
    public String ip;
    /**
     * The port is a string while downloadPort is an Integer, so the two need different handling
     * when used together.
     */
    public String port;
    public String privateIp;
    /**
     * Boxed Integer fields like this one stay null when unset, and unboxing a null into an int
     * throws NullPointerException.
     */
    public Integer downloadPort;
    public String sessionId;

    public String useTime;
    public Integer downloadSpeed;
    public Integer fileSize;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPrivateIp() {
        return privateIp;
    }

    public void setPrivateIp(String privateIp) {
        this.privateIp = privateIp;
    }

    public Integer getDownloadPort() {
        return downloadPort;
    }

    public void setDownloadPort(Integer downloadPort) {
        this.downloadPort = downloadPort;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public Integer getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(Integer downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }
}
