/*
 * Describes a face picture query response: a string status code, memo and message plus a payload
 * of type FacePicData. The nested PicInfo type holds one picture record with device, person,
 * label, score and URL fields, all strings except the long modifyTime. Both types expose public
 * fields alongside getters and setters that store and return values unchanged, with no validation.
 */
package com.v2.clhttpclient.api.model;

import d.l.b.FacePicData;

public class FacePicList {

    /**
     * One picture record; every field starts as null, except modifyTime, which starts at 0.
     */
    public static class PicInfo {
        /**
         * appearDate is a string, unlike the numeric modifyTime, so the two times cannot be
         * compared directly without parsing.
         */
        public String appearDate;
        public String deviceId;
        public String featureId; //图片识别Id
        public String label; //标签中姓名或校牌
        public long modifyTime; //图片上传时间
        public String personId; //人物Id
        public String personList; //布控id
        public String personName; //数据库中姓名
        /**
         * Kept as a string, so any numeric comparison needs parsing first, and a malformed or null
         * value fails at that point rather than here.
         */
        public String score;
        public String url; //图片url地址

        public String getAppearDate() {
            return this.appearDate;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public String getFeatureId() {
            return this.featureId;
        }

        public String getLabel() {
            return this.label;
        }

        public long getModifyTime() {
            return this.modifyTime;
        }

        public String getPersonId() {
            return this.personId;
        }

        public String getPersonList() {
            return this.personList;
        }

        public String getPersonName() {
            return this.personName;
        }

        public String getScore() {
            return this.score;
        }

        public String getUrl() {
            return this.url;
        }

        public void setAppearDate(String appearDate) {
            this.appearDate = appearDate;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setFeatureId(String featureId) {
            this.featureId = featureId;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public void setPersonList(String personList) {
            this.personList = personList;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public String code; //状态码
    public String memo;
    public String msg; //请求状态提醒
    /**
     * Its type comes from another package; this class only stores the reference and does not
     * inspect it.
     */
    public FacePicData data; //未识别图片数据

    public String getCode() {
        return this.code;
    }

    public FacePicData getData() {
        return this.data;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(FacePicData data) {
        this.data = data;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
