/*
 * Plain Java bean with private fields and one getter and setter per field; no field has an
 * initializer, so each reads null until its setter runs.
 */
package com.android.icetech.car_park.business.monthcard.entry.request;

import java.io.Serializable;

public class MonthCardCompanyNameListRequestDTO implements Serializable {
    private String cardOwner;
    /**
     * Boxed Integer, so an unset page stays null instead of becoming zero.
     */
    private Integer page;
    private String parkCode;

    public String getCardOwner() {
        return cardOwner;
    }

    public void setCardOwner(String cardOwner) {
        this.cardOwner = cardOwner;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }
}
