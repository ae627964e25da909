/*
 * Maps one page of the VIP lane list: code, msg and a DataBean holding a total and a list of
 * RowsBean rows. Each row names a park and a lane. Its imageUrl is not part of the reply but is
 * set later on the same row object, which is why rows stay mutable.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /app/vip/channelList: the VIP lanes of all parks, one page.
 */
public class FetchMoreParkChannelResponseDTO implements Serializable {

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * total is a String, unlike the int from rows.size(), so comparing the two needs parsing
         * first; for example, Integer.parseInt("25") gives 25.
         */
        private String total;
        /**
         * Stored by reference; it is null when the reply has no rows, so check it before
         * iterating.
         */
        private List<RowsBean> rows;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * A static class nested in DataBean, so it can be created without outer instances; it is
         * the element type of rows.
         */
        public static class RowsBean implements Serializable {

            /**
             * parkId and parkCode are separate strings, and nothing here ties one to the other.
             */
            private String parkId;
            private String parkCode;
            private String parkName;
            private String channelCode;
            private String channelName;
            /**
             * The lane fields are all strings, including channelType, so no code is decoded here.
             */
            private String channelType;
            /**
             * Same name and String type as the field in FetchBrokenStateResponseDTO.DataBean, so
             * values read from either can be compared with equals.
             */
            private String dataCollection;
            /** filled on the screen from /app/vip/getPicture */
            private String imageUrl;

            public String getParkId() {
                return parkId;
            }

            public void setParkId(String parkId) {
                this.parkId = parkId;
            }

            public String getParkCode() {
                return parkCode;
            }

            public void setParkCode(String parkCode) {
                this.parkCode = parkCode;
            }

            public String getParkName() {
                return parkName;
            }

            public void setParkName(String parkName) {
                this.parkName = parkName;
            }

            public String getChannelCode() {
                return channelCode;
            }

            public void setChannelCode(String channelCode) {
                this.channelCode = channelCode;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public String getChannelType() {
                return channelType;
            }

            public void setChannelType(String channelType) {
                this.channelType = channelType;
            }

            public String getDataCollection() {
                return dataCollection;
            }

            public void setDataCollection(String dataCollection) {
                this.dataCollection = dataCollection;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            /**
             * Unlike the other row fields, this one gets its value after the reply has been built,
             * so it stays null until this setter is called.
             */
            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
