/*
 * Carries the picture list of one album: an int code, error and description strings, and a list of
 * PictureInfo entries, each with a download server, picture id and long timestamp. Fields are
 * public and the accessors store and return values unchanged. Both types render themselves through
 * toString, the outer one nesting each entry's text.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * 获取相册具体图片信息
 */
public class GetAlbumPicListResult {
    public int code;
    public String error;
    public String description;
    public List<PictureInfo> pic_list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<PictureInfo> getPic_list() {
        return pic_list;
    }

    public void setPic_list(List<PictureInfo> pic_list) {
        this.pic_list = pic_list;
    }

    @Override
    public String toString() {
        // Guards only the list: a null pic_list prints as null, while error and description print
        // as 'null' inside quotes when unset.
        return "GetAlbumPicListResult{" +
                "code=" + code +
                ", error='" + error + '\'' +
                ", description='" + description + '\'' +
                ", pic_list=" + (pic_list == null ? null : pic_list.toString()) +
                '}';
    }

    public static class PictureInfo {
        public String download_server;
        public String pic_id;
        /**
         * A long that defaults to 0 when unset, so a missing time and a zero time look the same.
         */
        public long pic_time;

        public String getDownload_server() {
            return download_server;
        }

        public String getPic_id() {
            return pic_id;
        }

        public long getPic_time() {
            return pic_time;
        }

        public void setDownload_server(String download_server) {
            this.download_server = download_server;
        }

        public void setPic_id(String pic_id) {
            this.pic_id = pic_id;
        }

        public void setPic_time(long pic_time) {
            this.pic_time = pic_time;
        }

        @Override
        public String toString() {
            return "PictureInfo{" +
                    "download_server='" + download_server + '\'' +
                    ", pic_id='" + pic_id + '\'' +
                    ", pic_time=" + pic_time +
                    '}';
        }
    }

}
