/*
 * Holds one page of an event list query for a device: the device id, a server string, the queried
 * start and end times, the page size, a flag for further pages and the events themselves. Every
 * field is public, so callers may read or write it directly as well as through the accessors. The
 * getters and setters add no checks or copies, and primitives read as 0 or false when never set.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * 云平台查询event list的结果
 */
public class EventListV5Result {
    public String device_id;
    public String vds_server;
    public long start_time;
    public long end_time;
    public int page_size;
    /**
     * Defaults to false, so a result whose flag was never set reads as having no further pages.
     */
    public boolean has_more;
    public List<EventInfo> event_list;

    public String getVds_server() {
        return vds_server;
    }

    public void setVds_server(String vds_server) {
        this.vds_server = vds_server;
    }

    public String getDevice_id() {
        return device_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getPage_size() {
        return page_size;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public List<EventInfo> getEvent_list() {
        return event_list;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public void setEvent_list(List<EventInfo> event_list) {
        this.event_list = event_list;
    }

    @Override
    public String toString() {
        // Builds a debug string that leaves out vds_server; a null event_list prints as null
        // without toString being called on it.
        return "EventListV5Result{" +
                "device_id='" + device_id + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", page_size=" + page_size +
                ", has_more=" + has_more +
                ", event_list=" + (event_list == null ? null : event_list.toString()) +
                '}';
    }
}
