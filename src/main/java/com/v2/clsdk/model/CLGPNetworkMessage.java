/*
 * Collects the results of a network check run as one report, extending CLGPBaseMessage with one
 * field per step (name lookup, gateway ping, public IP and several service steps) plus the
 * resolved DNS IP and an ESD version. Every value is stored as a String, so timings and addresses
 * are kept exactly as supplied and never parsed or checked here.
 */
package com.v2.clsdk.model;

public class CLGPNetworkMessage extends CLGPBaseMessage{
    /**
     * Any field that is not set stays null, and whoever builds the report from this object has to
     * allow for that.
     */
    public String dns;//域名解析时间
    public String ping;//ping网关
    public String publicIp;//公网ip
    public String caas;//从caas获取设备信息
    public String upns;//直播时长
    public String update;//从esd升级
    public String esd;//直接发送到esd的时间
    public String dnsIP;
    public String esdVersion;

    public String getCaas() {
        return caas;
    }

    public String getDns() {
        return dns;
    }

    public String getDnsIP() {
        return dnsIP;
    }

    public String getEsd() {
        return esd;
    }

    public String getEsdVersion() {
        return esdVersion;
    }

    public String getPing() {
        return ping;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public String getUpdate() {
        return update;
    }

    public String getUpns() {
        return upns;
    }

    public void setCaas(String caas) {
        this.caas = caas;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setDnsIP(String dnsIP) {
        this.dnsIP = dnsIP;
    }

    public void setEsd(String esd) {
        this.esd = esd;
    }

    public void setEsdVersion(String esdVersion) {
        this.esdVersion = esdVersion;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setUpns(String upns) {
        this.upns = upns;
    }
}
