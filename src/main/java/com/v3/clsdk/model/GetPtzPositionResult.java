/*
 * Pairs a result code with the pan-tilt-zoom position that came back; both fields are filled by
 * callers through the setters or directly.
 */
package com.v3.clsdk.model;

public class GetPtzPositionResult {
    public int mCode;
    public PtzPositionInfo mPtzPositionInfo;

    public int getCode() {
        return mCode;
    }

    public PtzPositionInfo getPtzPositionInfo() {
        return mPtzPositionInfo;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public void setPtzPositionInfo(PtzPositionInfo mPtzPositionInfo) {
        this.mPtzPositionInfo = mPtzPositionInfo;
    }
}
