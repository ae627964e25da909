/*
 * Wraps a list of SectionInfo entries for a time range, together with a page size and a has_more
 * flag, and accepts both snake_case and camelCase keys for each of these.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionListV3Result {
    /**
     * Here the snake_case key is the primary name and camelCase is the alternate, the reverse of
     * SectionInfo, so Gson writes start_time while still reading startTime.
     */
    @SerializedName(alternate = "startTime", value = "start_time")
    public long start_time;

    @SerializedName(alternate = "endTime", value = "end_time")
    public long end_time;

    @SerializedName(alternate = "pageSize", value = "page_size")
    public int page_size;

    @SerializedName(alternate = "hasMore", value = "has_more")
    public boolean has_more;

    @SerializedName(alternate = "sectionList", value = "section_list")
    public List<SectionInfo> section_list;

    /**
     * vds_server has no accessor and no alternate key, and toString leaves it out; it is reached
     * only through the public field.
     */
    public String vds_server;

    public long getEnd_time() {
        return end_time;
    }

    public int getPage_size() {
        return page_size;
    }

    public List<SectionInfo> getSection_list() {
        return section_list;
    }

    public long getStart_time() {
        return start_time;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setSection_list(List<SectionInfo> section_list) {
        this.section_list = section_list;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    @Override
    public String toString() {
        // section_list prints through each SectionInfo.toString; a null list prints as null.
        return "SectionListV3Result{" +
                "start_time=" + start_time +
                ", end_time=" + end_time +
                ", page_size=" + page_size +
                ", has_more=" + has_more +
                ", section_list=" + (section_list == null ? null : section_list.toString())+
                '}';
    }
}
