/*
 * Response holder for adding GB entry ids: a string code, a message and a list of GBEntryIdData
 * records. Each record holds one entry's id and credentials, its gateway address, protocol and
 * realm, its creation and modification times, and its product key, state and type.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class AddGBEntryIdResult {

    /**
     * A String here, unlike the int code in CheckNewAlbumResult and CheckUserExistResult, so
     * compare it with equals.
     */
    public String code;
    public String msg;
    /**
     * Null when no list was set; each element describes one entry.
     */
    public List<GBEntryIdData> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<GBEntryIdData> getData() {
        return data;
    }

    public void setData(List<GBEntryIdData> data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance, unlike the inner
     * classes of CheckTrialAllowResult.
     */
    public static class GBEntryIdData {

        /**
         * The boxed Long and Integer fields stay null when unset instead of defaulting to 0, so
         * unboxing an absent value throws NullPointerException.
         */
        public Long createTime;
        public String entryId;
        public String entryPwd;
        public String gwId;
        public String gwIp;
        /**
         * The port is kept as a String and must be parsed before being used as a number.
         */
        public String gwPort;
        public String gwProtocol;
        public String gwRealm;
        public String id;
        public Long modifyTime;
        public String productKey;
        public Integer state;
        public Integer type;
        public String username;

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public String getEntryId() {
            return entryId;
        }

        public void setEntryId(String entryId) {
            this.entryId = entryId;
        }

        public String getEntryPwd() {
            return entryPwd;
        }

        public void setEntryPwd(String entryPwd) {
            this.entryPwd = entryPwd;
        }

        public String getGwId() {
            return gwId;
        }

        public void setGwId(String gwId) {
            this.gwId = gwId;
        }

        public String getGwIp() {
            return gwIp;
        }

        public void setGwIp(String gwIp) {
            this.gwIp = gwIp;
        }

        public String getGwPort() {
            return gwPort;
        }

        public void setGwPort(String gwPort) {
            this.gwPort = gwPort;
        }

        public String getGwProtocol() {
            return gwProtocol;
        }

        public void setGwProtocol(String gwProtocol) {
            this.gwProtocol = gwProtocol;
        }

        public String getGwRealm() {
            return gwRealm;
        }

        public void setGwRealm(String gwRealm) {
            this.gwRealm = gwRealm;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(Long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
