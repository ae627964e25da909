/*
 * Describes which page of work orders to ask for and how to filter it: two ints pick the page,
 * Strings narrow by status, park, code, view and a time span, and a list of PriorityTypesBean
 * pairs each priority with the types chosen under it. All members are plain accessors, so no range
 * or order is checked. pageNo and pageSize are primitive ints, so an instance where they are never
 * set holds 0 for both rather than null.
 */
package com.ellerix.android.work_order.entry.request;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST /manager/work/order/page and /count: the filter of the work-order list.
 */
public class FetchWorkOrderListRequestDTO implements Serializable {

    private int pageNo;
    private int pageSize;
    private String status;
    private String parkId;
    private String code;
    private String view;
    /**
     * Times are Strings in whatever format the caller writes; nothing here checks that startTime
     * comes before endTime.
     */
    private String startTime;
    private String endTime;
    /**
     * Null and an empty list are different states here; nothing turns one into the other.
     */
    private List<PriorityTypesBean> priorityTypes;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<PriorityTypesBean> getPriorityTypes() {
        return priorityTypes;
    }

    public void setPriorityTypes(List<PriorityTypesBean> priorityTypes) {
        this.priorityTypes = priorityTypes;
    }

    /**
     * One priority with the work-order types picked under it.
     */
    public static class PriorityTypesBean implements Serializable {

        private String priority;
        /**
         * The types picked under this one priority; an empty list and null are kept as given.
         */
        private List<String> types;

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public List<String> getTypes() {
            return types;
        }

        public void setTypes(List<String> types) {
            this.types = types;
        }
    }
}
