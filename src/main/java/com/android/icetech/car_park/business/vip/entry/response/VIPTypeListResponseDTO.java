/*
 * Response to a VIP type list query: a code and a message wrap a DataBean whose dataList holds one
 * DataListBean per VIP type. Each type has a name, an id, a discount type and amount as strings, a
 * park name and an operation time. It also has a list of RegionChargeBean entries pairing a region
 * with a bill type. All classes use plain getters and setters and are Serializable.
 */
package com.android.icetech.car_park.business.vip.entry.response;

import java.io.Serializable;
import java.util.List;

public class VIPTypeListResponseDTO implements Serializable {
    private String code;
    private String msg;
    private DataBean data;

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

    /**
     * The payload may be null, so read dataList only after checking it.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<DataListBean> dataList;

        /**
         * Returns the stored list itself; null until set.
         */
        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One VIP type, with the same name, id, discount type and discount amount fields that
         * VIPTypeCompileRequestDTO sends when saving a type.
         */
        public static class DataListBean implements Serializable {
            private String discountAmount;
            private String discountType;
            private String operTime;
            private String parkName;
            private List<RegionChargeBean> regionCharge;
            private String typeName;
            private String vipTypeId;

            public String getDiscountAmount() {
                return discountAmount;
            }

            public void setDiscountAmount(String discountAmount) {
                this.discountAmount = discountAmount;
            }

            public String getDiscountType() {
                return discountType;
            }

            public void setDiscountType(String discountType) {
                this.discountType = discountType;
            }

            public String getOperTime() {
                return operTime;
            }

            public void setOperTime(String operTime) {
                this.operTime = operTime;
            }

            public String getParkName() {
                return parkName;
            }

            public void setParkName(String parkName) {
                this.parkName = parkName;
            }

            /**
             * Region and bill type pairs of this type; the stored list is returned, not a copy.
             */
            public List<RegionChargeBean> getRegionCharge() {
                return regionCharge;
            }

            public void setRegionCharge(List<RegionChargeBean> regionCharge) {
                this.regionCharge = regionCharge;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getVipTypeId() {
                return vipTypeId;
            }

            public void setVipTypeId(String vipTypeId) {
                this.vipTypeId = vipTypeId;
            }

            /**
             * Region charge as returned. Besides the billtypeId and regionCode that
             * VIPTypeCompileRequestDTO.RegionChargeBean also carries, it holds regionName and
             * billtypeName, plus a separate billName field.
             */
            public static class RegionChargeBean implements Serializable {
    private String billtypeName;

    public String getBilltypeName() {
        return billtypeName;
    }

    public void setBilltypeName(String billtypeName) {
        this.billtypeName = billtypeName;
    }

    private String regionName;

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

                private String billtypeId;
                private String regionCode;
                private String billName;

                public String getBilltypeId() {
                    return billtypeId;
                }

                public void setBilltypeId(String billtypeId) {
                    this.billtypeId = billtypeId;
                }

                public String getRegionCode() {
                    return regionCode;
                }

                public void setRegionCode(String regionCode) {
                    this.regionCode = regionCode;
                }

                public String getBillName() {
                    return billName;
                }

                public void setBillName(String billName) {
                    this.billName = billName;
                }
            }
        }
    }
}
