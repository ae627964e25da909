/*
 * Request body for the park list calls: a park code, the page to fetch and the park type filters.
 */
package com.android.icetech.mine.request;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST /app/vip/parkList and /app/vip/parkMoneyList.
 */
public class FetchVIPParkListRequestDTO implements Serializable {

    private String parkCode;
    /**
     * pageNo is an int, so an unset page reads 0 rather than null.
     */
    private int pageNo;
    /**
     * parkTypes is null unless set. The caller's list is kept without copying.
     */
    private List<String> parkTypes;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<String> getParkTypes() {
        return parkTypes;
    }

    public void setParkTypes(List<String> parkTypes) {
        this.parkTypes = parkTypes;
    }
}
