/*
 * Carries one command for a group of devices: their serial numbers, a handler type code and
 * free-text remarks, all stored and returned without checks.
 */
package com.android.icetech.disaster_plan.communication.entry.request;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST park/ws/handler/device: one command for the picked devices.
 */
public class CommunicationProtocolRequestDTO implements Serializable {

    private List<String> serialNumbers;
    /**
     * An int, so it is 0 when never set, whereas the record queries hold handlerType as a String.
     */
    private int handlerType;
    private String handlerRemarks;

    public List<String> getSerialNumbers() {
        return serialNumbers;
    }

    public void setSerialNumbers(List<String> serialNumbers) {
        this.serialNumbers = serialNumbers;
    }

    public int getHandlerType() {
        return handlerType;
    }

    public void setHandlerType(int handlerType) {
        this.handlerType = handlerType;
    }

    public String getHandlerRemarks() {
        return handlerRemarks;
    }

    public void setHandlerRemarks(String handlerRemarks) {
        this.handlerRemarks = handlerRemarks;
    }
}
