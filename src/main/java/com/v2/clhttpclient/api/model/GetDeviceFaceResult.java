/*
 * Carries a face-list reply: GetDeviceFaceResult extends ReqBaseResult and adds one DataBean,
 * which holds two boolean flags and a list of FaceListBean entries. Every type is a set of public
 * fields with plain getters and setters, so nothing is checked or computed, and unset data or
 * faceList stay null. The toString methods nest: DataBean prints faceList, which with a standard
 * list such as ArrayList prints each FaceListBean through its own toString.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class GetDeviceFaceResult extends ReqBaseResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * With nothing set, the output reads DataBean{faceOverMax=false, faceMergeTimeMax=false,
         * faceList=null}.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "faceOverMax=" + faceOverMax +
                    ", faceMergeTimeMax=" + faceMergeTimeMax +
                    ", faceList=" + faceList +
                    '}';
        }

        public boolean faceOverMax;
        public boolean faceMergeTimeMax;
        public List<FaceListBean> faceList;

        public boolean isFaceOverMax() {
            return faceOverMax;
        }

        public void setFaceOverMax(boolean faceOverMax) {
            this.faceOverMax = faceOverMax;
        }

        public boolean isFaceMergeTimeMax() {
            return faceMergeTimeMax;
        }

        public void setFaceMergeTimeMax(boolean faceMergeTimeMax) {
            this.faceMergeTimeMax = faceMergeTimeMax;
        }

        public List<FaceListBean> getFaceList() {
            return faceList;
        }

        public void setFaceList(List<FaceListBean> faceList) {
            this.faceList = faceList;
        }

        public static class FaceListBean {
            /**
             * String fields are wrapped in single quotes and numbers are not. A null personName
             * therefore prints as personName='null', which looks the same as the text "null".
             */
            @Override
            public String toString() {
                return "FaceListBean{" +
                        "personId='" + personId + '\'' +
                        ", personName='" + personName + '\'' +
                        ", pushStatus='" + pushStatus + '\'' +
                        ", startTime=" + startTime +
                        ", times=" + times +
                        ", isVirtual='" + isVirtual + '\'' +
                        ", label='" + label + '\'' +
                        ", modifyTime=" + modifyTime +
                        ", personList='" + personList + '\'' +
                        '}';
            }

            public String personId;
            public String personName;
            /**
             * pushStatus, isVirtual and personList are plain Strings, and no method here converts
             * them, so readers compare or parse the text themselves.
             */
            public String pushStatus;
            /**
             * startTime and modifyTime are longs and times is an int; each stays 0 when unset.
             */
            public long startTime;
            public int times;
            public String isVirtual;
            public String label;
            public long modifyTime;
            public String personList;

            public String getPersonId() {
                return personId;
            }

            public void setPersonId(String personId) {
                this.personId = personId;
            }

            public String getPersonName() {
                return personName;
            }

            public void setPersonName(String personName) {
                this.personName = personName;
            }

            public String getPushStatus() {
                return pushStatus;
            }

            public void setPushStatus(String pushStatus) {
                this.pushStatus = pushStatus;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public int getTimes() {
                return times;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public String getIsVirtual() {
                return isVirtual;
            }

            public void setIsVirtual(String isVirtual) {
                this.isVirtual = isVirtual;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public long getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(long modifyTime) {
                this.modifyTime = modifyTime;
            }

            public String getPersonList() {
                return personList;
            }

            public void setPersonList(String personList) {
                this.personList = personList;
            }
        }
    }
}
