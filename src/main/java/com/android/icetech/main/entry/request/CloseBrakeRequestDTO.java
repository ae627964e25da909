/*
 * A four-field serializable bean that the caller fills before closing a barrier; it has no
 * behaviour beyond its getters and setters.
 */
package com.android.icetech.main.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/closeBrake: the lane and the photo taken when closing.
 */
public class CloseBrakeRequestDTO implements Serializable {

    private String parkCode;
    private String aisleCode;
    /**
     * Text here, whereas OpenBrakeRequestDTO holds recordType as an int, so a value can't be
     * copied between the two without conversion.
     */
    private String recordType;
    /**
     * Only the path string is stored; this class neither holds nor reads the image itself.
     */
    private String imagePath;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getAisleCode() {
        return aisleCode;
    }

    public void setAisleCode(String aisleCode) {
        this.aisleCode = aisleCode;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
