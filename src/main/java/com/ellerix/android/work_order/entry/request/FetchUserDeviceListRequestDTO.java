/*
 * Holds a device list request of three strings: park code, page number and page size.
 */
package com.ellerix.android.work_order.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/getUserDeviceList.
 */
public class FetchUserDeviceListRequestDTO implements Serializable {

    private String parkCode;
    /**
     * The paging values are strings, so this class checks neither their numeric form nor their
     * range.
     */
    private String pageNo;
    private String pageSize;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
