/*
 * Wraps a response with an int code, a message, a memo and a data object that holds one region
 * configuration and a list of regions, as the sample below shows. memo also accepts the desc key,
 * and both inner members also accept snake_case keys.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimelineRegionResult {

    /**
     * code : 0
     * msg : ok
     * memo :
     * data : {"regionConfigList":{"showNum":2,"district":1,"textFont":"1","textPosition":"leftbottom","bao":1},"regionList":[]}
     */
    public int code;
    /**
     * code is an int, so an absent code leaves it at 0, the same value as in the sample above;
     * absence and an explicit 0 cannot be told apart.
     */
    public String msg;
    /**
     * Gson reads memo from either memo or desc and always writes it back as memo.
     */
    @SerializedName(alternate = {"desc"}, value = "memo")
    public String memo;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMemo() {
        return memo;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "TimelineRegionResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", memo='" + memo + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        /**
         * Despite its name, regionConfigList holds a single RegionConfig, matching the object, not
         * an array, in the sample.
         */
        @SerializedName(alternate = {"region_config_list"}, value = "regionConfigList")
        public RegionConfig regionConfigList;

        /**
         * regionList may be empty, as in the sample, or null when the key is missing.
         */
        @SerializedName(alternate = {"region_list"}, value = "regionList")
        public List<RegionInfo> regionList;

        public RegionConfig getRegionConfigList() {
            return regionConfigList;
        }

        public List<RegionInfo> getRegionList() {
            return regionList;
        }

        public void setRegionConfigList(RegionConfig regionConfigList) {
            this.regionConfigList = regionConfigList;
        }

        public void setRegionList(List<RegionInfo> regionList) {
            this.regionList = regionList;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "regionConfigList=" + regionConfigList +
                    ", regionList=" + regionList +
                    '}';
        }
    }
}
