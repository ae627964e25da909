/*
 * Extends CloudRequestResult with a data list of login records, exposed only as public fields with
 * no accessors.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserLoginLogResult extends CloudRequestResult{


    public List<LoginItem> data;



    public static class LoginItem {
        public String cid;
        public String uid;

        /**
         * loginTime also accepts lastLoginTime and ip also accepts lastIp, so one record type
         * reads either naming; each is written back under its primary name.
         */
        @SerializedName(alternate = {"lastLoginTime"}, value = "loginTime")
        public String loginTime;

        @SerializedName(alternate = {"lastIp"}, value = "ip")
        public String ip;
        public String registerTime;
        public String registerIp;
        public String tt;
        public String type;
        public String did;
        public String imei;
        public String telName;
        public String id;
        public String createTime;
    }
}
