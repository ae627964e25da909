/*
 * Wraps one page of events: the eventList itself, the page size, the string time bounds and a
 * hasMore flag. IOTGetEventListResult carries one of these.
 */
package com.v2.clsdk.iot.model;

import java.util.ArrayList;

public class IOTGetEventListInfo {

    public ArrayList<IOTEventInfo> eventList;
    /**
     * endTime and startTime are Strings here, whereas each IOTEventInfo stores its own times as
     * long values.
     */
    public String endTime;
    public boolean hasMore;
    public int pageSize;
    public String startTime;

    public String getEndTime() {
        return endTime;
    }

    public ArrayList<IOTEventInfo> getEventList() {
        return eventList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns the hasMore flag, which is false until set.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEventList(ArrayList<IOTEventInfo> eventList) {
        this.eventList = eventList;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
