/*
 * Holds the fields of a request that Gson writes or fills under the JSON keys named in each
 * @SerializedName annotation. It implements Serializable, so it can also pass through Java
 * serialization. Every field is public and has a setter, but only handlerType, serialNumber and
 * status have getters.
 */
package com.android.ellerix.base.p2p.entry.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class P2PCompileRequestDTO implements Serializable {

    /**
     * The annotation keys fix the JSON names, so renaming a Java field leaves the wire format
     * unchanged, while editing a key changes it.
     */
    @SerializedName("handlerType")
    public int  handlerType;
    @SerializedName("serialNumber")
    public String serialNumber;
    @SerializedName("status")
    public int      status;
    @SerializedName("execTime")
    public String execTime;
    @SerializedName("handlerRemarks")
    public String handlerRemarks;
    @SerializedName("finishTime")
    public String finishTime;

    public int getHandlerType() {
        return handlerType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setExecTime(String execTime) {
        this.execTime = execTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setHandlerRemarks(String handlerRemarks) {
        this.handlerRemarks = handlerRemarks;
    }

    public void setHandlerType(int handlerType) {
        this.handlerType = handlerType;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
