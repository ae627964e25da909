/*
 * Response to a VIP car list query: a code and a message wrap a DataBean whose dataList holds one
 * DataListBean per VIP entry. Each entry has its discount, validity dates, owner contact, status,
 * type name and ids, plus a nested list of plates with their own owner and phone. All values are
 * strings or lists of beans behind plain getters and setters. Every class is Serializable, so a
 * whole entry can go into an intent extra or bundle.
 */
package com.android.icetech.car_park.business.vip.entry.response;

import java.io.Serializable;
import java.util.List;

public class VIPCarManagerListResponseDTO implements Serializable {
    /**
     * Result code and message; both stay null until set.
     */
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

    /**
     * Wrapper of one page of VIP entries; dataList may be null and needs a check before iterating.
     */
    public static class DataBean implements Serializable {
        private List<DataListBean> dataList;

        /**
         * Returns the stored list itself, so changes made through it reach this bean.
         */
        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One VIP entry. discountType and discountAmount are strings, as in the VIP operation
         * record bean, where discountType is matched against VIPDisCountScreenEnum codes. The
         * owner and phone here sit beside the per-plate owner and phone in plateNumData.
         */
        public static class DataListBean implements Serializable {
            private String discountAmount;
            private String discountType;
            private String endDate;
            private String operAccount;
            private String operTime;
            private String owner;
            private String parkName;
            private String phone;
            /**
             * Plates of this entry, each with its own owner and phone; null until set.
             */
            private List<PlateNumDataBean> plateNumData;
            private String remark;
            private String startDate;
            private String status;
            private String typeName;
            private String vipId;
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

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getOperAccount() {
                return operAccount;
            }

            public void setOperAccount(String operAccount) {
                this.operAccount = operAccount;
            }

            public String getOperTime() {
                return operTime;
            }

            public void setOperTime(String operTime) {
                this.operTime = operTime;
            }

            public String getOwner() {
                return owner;
            }

            public void setOwner(String owner) {
                this.owner = owner;
            }

            public String getParkName() {
                return parkName;
            }

            public void setParkName(String parkName) {
                this.parkName = parkName;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            /**
             * Hands back the stored list, not a copy.
             */
            public List<PlateNumDataBean> getPlateNumData() {
                return plateNumData;
            }

            public void setPlateNumData(List<PlateNumDataBean> plateNumData) {
                this.plateNumData = plateNumData;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getVipId() {
                return vipId;
            }

            public void setVipId(String vipId) {
                this.vipId = vipId;
            }

            public String getVipTypeId() {
                return vipTypeId;
            }

            public void setVipTypeId(String vipTypeId) {
                this.vipTypeId = vipTypeId;
            }

            /**
             * Per-plate record holding plate number, owner and phone: the same three fields as
             * PlateNumberDataRequestDTO, without vipId.
             */
            public static class PlateNumDataBean implements Serializable {
                private String owner;
                private String phone;
                private String plateNum;

                public String getOwner() {
                    return owner;
                }

                public void setOwner(String owner) {
                    this.owner = owner;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getPlateNum() {
                    return plateNum;
                }

                public void setPlateNum(String plateNum) {
                    this.plateNum = plateNum;
                }
            }
        }
    }
}
