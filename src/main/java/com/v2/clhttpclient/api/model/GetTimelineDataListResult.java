/*
 * Holds one page of a device timeline query: status code, error and description text, the device
 * id, start and end times, page size, a more-pages flag, a download server and two lists of
 * section and event records. Most fields carry Gson @SerializedName annotations, so input written
 * in camelCase or in snake_case (or with the msg and memo spellings) fills the same field. The
 * times, page size and hasMore are plain values; no paging logic lives here.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTimelineDataListResult {

    public int code;
    /**
     * Gson reads either error or msg into this field and writes it back out as error; if both keys
     * appear in one input, the one parsed last wins.
     */
    @SerializedName(value = "error", alternate = {"msg"}) public String error;
    @SerializedName(value = "description", alternate = {"memo"}) public String description;
    @SerializedName(value = "deviceId", alternate = {"device_id"}) public String deviceId;
    /**
     * Times and page size are longs that stay 0 when absent; this class does not fix their unit.
     */
    @SerializedName(value = "startTime", alternate = {"start_time"}) public long startTime;
    @SerializedName(value = "endTime", alternate = {"end_time"}) public long endTime;
    @SerializedName(value = "pageSize", alternate = {"page_size"}) public long pageSize;
    /**
     * Defaults to false when the key is missing in both spellings.
     */
    @SerializedName(value = "hasMore", alternate = {"has_more"}) public boolean hasMore;
    /**
     * Has no annotation, so only the exact key downloadServer fills it.
     */
    public String downloadServer;
    /**
     * SectionInfo and EventInfo come from this same package; each list stays null when neither of
     * its spellings appears.
     */
    @SerializedName(value = "sections", alternate = {"section_list"}) public List<SectionInfo> sections;
    @SerializedName(value = "events", alternate = {"event_list"}) public List<EventInfo> events;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDownloadServer() {
        return downloadServer;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getError() {
        return error;
    }

    public List<EventInfo> getEvents() {
        return events;
    }

    public long getPageSize() {
        return pageSize;
    }

    public List<SectionInfo> getSections() {
        return sections;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDownloadServer(String downloadServer) {
        this.downloadServer = downloadServer;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setEvents(List<EventInfo> events) {
        this.events = events;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public void setSections(List<SectionInfo> sections) {
        this.sections = sections;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null error prints as error='null'; both lists
        // are checked for null before toString is called on them.
        return   "GetTimelineDataListResult{" +
                "code=" + code +
                ", error='" + error + '\'' +
                ", description='" + description + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", pageSize=" + pageSize +
                ", hasMore=" + hasMore +
                ", downloadServer='" + downloadServer + '\'' +
                ", sections=" + ((sections == null) ? null : sections.toString()) +
                ", events=" + ((events != null)? events.toString() : null) +
                '}';
    }

}
