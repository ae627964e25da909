/*
 * Plain bean for the check-in request: the caller fills each field through its setter and reads it
 * back through its getter, with no checks, so any of the five String fields may stay null.
 * Implementing Serializable lets the whole request go through standard Java serialization.
 */
package com.android.icetech.base.scan.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/checkInEnter: registers a car entering by the scanned plate.
 */
public class FetchRegisterEnterRequestDTO implements Serializable {

    private String parkCode;
    private String plateNum;
    private String image;
    /**
     * A primitive int, so an unset car type reads as 0, never null, unlike the String fields.
     */
    private int carType;
    private String aisleCode;
    private String specialCar;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getAisleCode() {
        return aisleCode;
    }

    public void setAisleCode(String aisleCode) {
        this.aisleCode = aisleCode;
    }

    public String getSpecialCar() {
        return specialCar;
    }

    public void setSpecialCar(String specialCar) {
        this.specialCar = specialCar;
    }
}
