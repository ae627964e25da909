/*
 * Groups service addresses into a domestic set and an abroad set, each with a list of DnsDomain
 * entries and one gateway URL, and a version string labels the whole set. It has no logic, and
 * every field stays null until its setter is called.
 */
package com.v2.clsdk.model;

import java.util.List;

public class DnsAddressDetail {
    public String version;//版本号
    public List<DnsDomain> domestic_services;//国内域服务
    public List<DnsDomain> abroad_services;//海外域服务
    public String domestic_gateway_url;//国内网关地址
    public String abroad_gateway_url;//国外网关地址

    public String getAbroad_gateway_url() {
        return abroad_gateway_url;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object too.
     */
    public List<DnsDomain> getAbroad_services() {
        return abroad_services;
    }

    public String getDomestic_gateway_url() {
        return domestic_gateway_url;
    }

    public List<DnsDomain> getDomestic_services() {
        return domestic_services;
    }

    public String getVersion() {
        return version;
    }

    public void setAbroad_gateway_url(String abroad_gateway_url) {
        this.abroad_gateway_url = abroad_gateway_url;
    }

    public void setAbroad_services(List<DnsDomain> abroad_services) {
        this.abroad_services = abroad_services;
    }

    public void setDomestic_gateway_url(String domestic_gateway_url) {
        this.domestic_gateway_url = domestic_gateway_url;
    }

    public void setDomestic_services(List<DnsDomain> domestic_services) {
        this.domestic_services = domestic_services;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
