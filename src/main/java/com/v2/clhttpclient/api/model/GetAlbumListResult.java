/*
 * Holds an album list response for one device: an int code, error and description strings, the
 * device id and a list of AlbumsInfo entries. Each AlbumsInfo carries a title, download server,
 * cover picture id, start and end times as longs, and a count of remaining days. Both types have
 * public fields, pass-through accessors and a toString that nests: the outer string renders the
 * list through List.toString, which calls each AlbumsInfo.toString.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class GetAlbumListResult {
    public int code;
    public String error;
    public String description;
    public String device_id;

    public List<AlbumsInfo> albums;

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

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public List<AlbumsInfo> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumsInfo> albums) {
        this.albums = albums;
    }

    @Override
    public String toString() {
        // A null albums list prints as null; otherwise each entry appears in its AlbumsInfo{...}
        // form, comma-separated inside brackets.
        return "GetAlbumListResult{" +
                "code=" + code +
                ", error='" + error + '\'' +
                ", description='" + description + '\'' +
                ", device_id='" + device_id + '\'' +
                ", albums=" + (albums == null ? null : albums.toString()) +
                '}';
    }

    public static class AlbumsInfo {
        public String name;//相册的标题
        public String download_server;
        public String pic_id;  //相册的封面入口
        /**
         * start_time and end_time are longs that default to 0; nothing checks that start is not
         * after end.
         */
        public long start_time;
        public long end_time;
        public int remain_days;//相册保留剩余天数

        public String getName() {
            return name;
        }

        public String getDownload_server() {
            return download_server;
        }

        public String getPic_id() {
            return pic_id;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getRemain_days() {
            return remain_days;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDownload_server(String download_server) {
            this.download_server = download_server;
        }

        public void setPic_id(String pic_id) {
            this.pic_id = pic_id;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setRemain_days(int remain_days) {
            this.remain_days = remain_days;
        }

        @Override
        public String toString() {
            // Quotes string fields but not numbers, so an entry with only name set to a prints as
            // AlbumsInfo{name='a', download_server='null', pic_id='null', start_time=0,
            // end_time=0, remain_days=0}.
            return "AlbumsInfo{" +
                    "name='" + name + '\'' +
                    ", download_server='" + download_server + '\'' +
                    ", pic_id='" + pic_id + '\'' +
                    ", start_time=" + start_time +
                    ", end_time=" + end_time +
                    ", remain_days=" + remain_days +
                    '}';
        }
    }
}
