package com.v2.clhttpclient.api.model;

import d.l.b.u.c_2;

import java.util.List;

public class UserLoginLogResult extends CloudRequestResult{


    /**
     * There are no accessors here or in LoginItem, so read the fields directly. Each one is null
     * until filled.
     */
    public List<LoginItem> data;



    public static class LoginItem {
        public String cid;
        public String uid;

        /**
         * The annotations name lastLoginTime and lastIp as alternate keys for loginTime and ip.
         */
        @c_2(alternate = {"lastLoginTime"}, value = "loginTime")
        public String loginTime;

        @c_2(alternate = {"lastIp"}, value = "ip")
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
