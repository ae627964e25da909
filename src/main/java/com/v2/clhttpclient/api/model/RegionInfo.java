/*
 * Holds the settings for one region: its name, a cds_url address, a vis_gateway, a traffic package
 * label and a start and end time. There are two constructors, one of which leaves vis_gateway
 * null, and clone builds a field-by-field copy through the six-argument one. The cds_url field
 * also accepts the key vis_server on input.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.annotations.SerializedName;

public class RegionInfo {

    public String region;
    /**
     * Gson fills this from either cds_url or vis_server and writes it out as cds_url, so a
     * vis_server value ends up here and not in vis_gateway.
     */
    @SerializedName(value = "cds_url",alternate = "vis_server")public String cds_url;
    public String vis_gateway;
    public String traffic_package;
    public long start_time;
    public long end_time;

    /**
     * Five-argument form: vis_gateway is not assigned and stays null until setVis_gateway is
     * called.
     */
    public RegionInfo(String region, String cds_url, String traffic_package, long start_time, long end_time) {
        this.region = region;
        this.cds_url = cds_url;
        this.traffic_package = traffic_package;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public String getCds_url() {
        return cds_url;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getRegion() {
        return region;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getTraffic_package() {
        return traffic_package;
    }

    public String getVis_gateway() {
        return vis_gateway;
    }

    public void setCds_url(String cds_url) {
        this.cds_url = cds_url;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTraffic_package(String traffic_package) {
        this.traffic_package = traffic_package;
    }

    public void setVis_gateway(String vis_gateway) {
        this.vis_gateway = vis_gateway;
    }

    @Override
    public String toString() {
        return "RegionInfo{" +
                "region='" + region + '\'' +
                ", cds_url='" + cds_url + '\'' +
                ", vis_gateway='" + vis_gateway + '\'' +
                ", traffic_package='" + traffic_package + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                '}';
    }

    @Override
    public RegionInfo clone() {
        // Builds a new object instead of calling super.clone, so it needs no Cloneable and throws
        // no CloneNotSupportedException; the copy shares the same immutable String objects, and
        // later setter calls on either object do not affect the other.
        return new RegionInfo(this.region,this.cds_url,this.vis_gateway,this.traffic_package,this.start_time,this.end_time);
    }
	
	 /**
	  * Six-argument form that sets every field, vis_gateway included; clone depends on it to carry
	  * all values over.
	  */
	 public RegionInfo(String region, String cds_url, String vis_gateway, String traffic_package, long start_time, long end_time) {
        this.region = region;
        this.cds_url = cds_url;
        this.vis_gateway = vis_gateway;
        this.traffic_package = traffic_package;
        this.start_time = start_time;
        this.end_time = end_time;
    }
}
