/*
 * Holds the reply to a login request: an int code, a message, and one data record describing the
 * account, with its privilege codes and a list of store and virtual-user pairs. Values sit in
 * public fields, and the accessors store and return them by reference. DataInfo, PrivListInfo and
 * StoreVirUsrListInfo are static nested types, while VirtualUserInfo is an inner class of
 * StoreVirUsrListInfo.
 */
package com.v2.clhttpclient.api.model;

import java.util.ArrayList;

/**
 * data stays null until set; getData returns the stored record itself, not a copy.
 */
public class SMBLoginResult {
    public int code;
    public String msg;
    public DataInfo data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataInfo getData() {
        return data;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    /**
     * Static nested, so a record can be built with new SMBLoginResult.DataInfo() and no enclosing
     * result. Its int fields read 0 and its boolean fields read false when never assigned.
     */
    public static class DataInfo{
        public int showWatermark;

        public String id;
        public String username;
        public String email;
        public String phone;
        public String token;
        public String type;
        public String name;
        public String qrcode;
        public String sessionid;
        public String secert;

        public String productKey;

        /**
         * mobile and terminalBindLimit are primitive booleans, so an absent value and an explicit
         * false look the same; isMobile and isTerminalBindLimit return them as stored.
         */
        public boolean mobile;
        public boolean terminalBindLimit;
        public int level;
        public int status;
        /**
         * Each element is a PrivListInfo holding a single string code; the field is null until
         * set.
         */
        public ArrayList<PrivListInfo> privList;
        /**
         * Each element pairs a store tree with a virtual user; getStoreVirUsrList returns this
         * same list reference.
         */
        public ArrayList<StoreVirUsrListInfo> storeVirUsrList;

        public int getShowWatermark() {
            return showWatermark;
        }

        public void setShowWatermark(int showWatermark) {
            this.showWatermark = showWatermark;
        }

        public void setStoreVirUsrList(ArrayList<StoreVirUsrListInfo> storeVirUsrList) {
            this.storeVirUsrList = storeVirUsrList;
        }

        public ArrayList<StoreVirUsrListInfo> getStoreVirUsrList() {
            return storeVirUsrList;
        }

        public void setSecert(String secert) {
            this.secert = secert;
        }

        public String getSecert() {
            return secert;
        }

        private String getStoreVirUsrListInfos(){
            if(this.storeVirUsrList != null){
                StringBuilder storeVirUsrSb = new StringBuilder();
                for(int i = 0; i<this.storeVirUsrList.size();i++){
                    storeVirUsrSb.append("storeVirUsrList : " + this.storeVirUsrList.get(i).toString() +"\n");
                }
                return storeVirUsrSb.toString();
            }else{
                return null;
            }
        }

        private String getPrivCodeInfos(){
            if(this.privList != null){
                StringBuilder priviSb = new StringBuilder();
                for(int i = 0; i<this.privList.size();i++){
                    priviSb.append("code:"+ this.privList.get(i) +"\n");
                }
                return priviSb.toString();
            }else{
                return null;
            }
        }

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getToken() {
            return token;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getSessionid() {
            return sessionid;
        }

        public String getProductKey() {
            return productKey;
        }

        public boolean isMobile() {
            return mobile;
        }

        public boolean isTerminalBindLimit() {
            return terminalBindLimit;
        }

        public int getLevel() {
            return level;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Returns the stored list reference, so a caller that modifies the list modifies this
         * record.
         */
        public ArrayList<PrivListInfo> getPrivList() {
            return privList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setSessionid(String sessionid) {
            this.sessionid = sessionid;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public void setMobile(boolean mobile) {
            this.mobile = mobile;
        }

        public void setTerminalBindLimit(boolean terminalBindLimit) {
            this.terminalBindLimit = terminalBindLimit;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setPrivList(ArrayList<PrivListInfo> privList) {
            this.privList = privList;
        }

    }

    /**
     * Wraps one privilege code string; because it is static, it needs no enclosing instance.
     */
    public static class PrivListInfo {
        public String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Pairs one SMBStoreInfo with one VirtualUserInfo. Either may be null when not set, and the
     * getters return them as stored.
     */
    public static class StoreVirUsrListInfo {
        public SMBStoreInfo storeTree;
        public VirtualUserInfo virtualUser;

        public void setStoreTree(SMBStoreInfo storeTree){
            this.storeTree = storeTree;
        }

        public void setVirtualUser(VirtualUserInfo virtualUser){
            this.virtualUser = virtualUser;
        }

        public SMBStoreInfo getStoreTree(){
            return this.storeTree;
        }

        public VirtualUserInfo getVirtualUser(){
            return this.virtualUser;
        }

        /**
         * Non-static inner class, so building one with new needs an enclosing StoreVirUsrListInfo,
         * as in entry.new VirtualUserInfo(). Its fields are plain strings with pass-through
         * accessors.
         */
        public class VirtualUserInfo{
            public String id;
            public String storeId;
            public String username;
            public String unifiedId;
            /**
             * password and the two tokens are stored and returned exactly as given, with no
             * transformation in this class.
             */
            public String password;
            public String token;
            public String shortToken;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getUnifiedId() {
                return unifiedId;
            }

            public void setUnifiedId(String unifiedId) {
                this.unifiedId = unifiedId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getShortToken() {
                return shortToken;
            }

            public void setShortToken(String shortToken) {
                this.shortToken = shortToken;
            }
        }
    }
}
