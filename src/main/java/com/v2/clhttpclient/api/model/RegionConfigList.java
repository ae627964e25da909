/*
 * Holds a response carrying a string code, memo and message plus a list of RegionConfigDateBean
 * entries, each a set of server and URL strings tagged with a region. The nested bean only stores
 * these values; choosing an entry by region or using its addresses is left to the caller. All
 * fields are public, and the accessors read and write them directly.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class RegionConfigList {

    public String code;
    public String memo;
    public String msg;
    /**
     * Null until set, so callers must handle null as well as an empty list.
     */
    public List<RegionConfigDateBean> data;

    public String getCode() {
        return code;
    }

    public List<RegionConfigDateBean> getData() {
        return data;
    }

    public String getMemo() {
        return memo;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<RegionConfigDateBean> data) {
        this.data = data;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so instances need no enclosing RegionConfigList.
     */
    public static class RegionConfigDateBean {

        /**
         * Field names keep their underscores, and so do the accessors, e.g. getApi_url, so code
         * that refers to these members must use the names exactly.
         */
        public String api_url;
        /**
         * cds_url and cds_uri are two separate fields that differ only in the last letter; setting
         * one leaves the other unchanged.
         */
        public String cds_url;
        public String cds_uri;
        public String vis_server;
        public String face_server;
        public String gateway_url;
        public String link_gateway;
        public String vds_server;
        /**
         * Nothing ties the region tag to any of the address fields, and entries are neither
         * de-duplicated nor validated here.
         */
        public String region;
        public String vis_gateway;

        public String getApi_url() {
            return api_url;
        }

        public String getCds_uri() {
            return cds_uri;
        }

        public String getCds_url() {
            return cds_url;
        }

        public String getFace_server() {
            return face_server;
        }

        public String getGateway_url() {
            return gateway_url;
        }

        public String getLink_gateway() {
            return link_gateway;
        }

        public String getRegion() {
            return region;
        }

        public String getVds_server() {
            return vds_server;
        }

        public String getVis_gateway() {
            return vis_gateway;
        }

        public String getVis_server() {
            return vis_server;
        }

        public void setApi_url(String api_url) {
            this.api_url = api_url;
        }

        public void setCds_uri(String cds_uri) {
            this.cds_uri = cds_uri;
        }

        public void setCds_url(String cds_url) {
            this.cds_url = cds_url;
        }

        public void setFace_server(String face_server) {
            this.face_server = face_server;
        }

        public void setGateway_url(String gateway_url) {
            this.gateway_url = gateway_url;
        }

        public void setLink_gateway(String link_gateway) {
            this.link_gateway = link_gateway;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setVds_server(String vds_server) {
            this.vds_server = vds_server;
        }

        public void setVis_gateway(String vis_gateway) {
            this.vis_gateway = vis_gateway;
        }

        public void setVis_server(String vis_server) {
            this.vis_server = vis_server;
        }
    }
}
