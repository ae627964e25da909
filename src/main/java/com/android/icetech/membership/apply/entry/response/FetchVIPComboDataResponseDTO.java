/*
 * Holds the reply as plain fields: code, msg, and a list of DataBean plans, each keeping
 * productId, productType and activePrice as strings. VIPComboAdapter shows productType as a period
 * label and activePrice as the price, and colours each cell by its isSelect flag.
 */
package com.android.icetech.membership.apply.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /app/vip/getVipProduct: the VIP plans of a park.
 */
public class FetchVIPComboDataResponseDTO implements Serializable {

    private String code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * productId is carried as a string and is not shown by VIPComboAdapter.
         */
        private String productId;
        private String productType;
        private String activePrice;
        /** picked on the screen, not sent by the server */
        private boolean isSelect;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getActivePrice() {
            return activePrice;
        }

        public void setActivePrice(String activePrice) {
            this.activePrice = activePrice;
        }

        /**
         * The flag is a primitive boolean, so it defaults to false until setSelect is called.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
