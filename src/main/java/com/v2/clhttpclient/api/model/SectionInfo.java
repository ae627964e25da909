/*
 * Describes one section as a mutable bean whose id and start and end times accept either camelCase
 * or snake_case JSON keys, alongside time strings that are set separately.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.annotations.SerializedName;

public class SectionInfo {
    /**
     * Gson reads sectionId or section_id into this field and writes it back as sectionId; the same
     * pattern holds for the two times below.
     */
    @SerializedName(alternate = "section_id", value = "sectionId")
    public long sectionId;

    @SerializedName(alternate = "start_time", value = "startTime")
    public long startTime;

    @SerializedName(alternate = "end_time", value = "endTime")
    public long endTime;
    /**
     * c_key and region have no alternate names, so Gson matches them only by these exact keys.
     */
    public String c_key;
    public String region;
    /**
     * endTimeStr and startTimeStr are never derived from endTime and startTime in this class, so
     * the two forms can drift apart if only one is set.
     */
    public String endTimeStr;
    public String startTimeStr;

    public String getC_key() {
        return c_key;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getRegion() {
        return region;
    }

    public long getSectionId() {
        return sectionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setC_key(String c_key) {
        this.c_key = c_key;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    @Override
    public String toString() {
        // Leaves out c_key and region, so two objects that differ only in those fields print the
        // same.
        return "SectionInfo{" +
                "sectionId=" + sectionId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", startTimeStr='" + startTimeStr + '\'' +
                ", endTimeStr='" + endTimeStr + '\'' +
                '}';
    }
}
