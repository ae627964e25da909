package com.v3.clsdk.model;

/**
 * One PTZ position of a camera: its preset id, pan and tilt.
 */
public class PtzPositionInfo {
    public int id;
    public int pan;
    public int tilt;

    public PtzPositionInfo(int id, int pan, int tilt) {
        this.id = id;
        this.pan = pan;
        this.tilt = tilt;
    }

    public int getId() {
        return id;
    }

    public int getPan() {
        return pan;
    }

    public int getTilt() {
        return tilt;
    }
}
