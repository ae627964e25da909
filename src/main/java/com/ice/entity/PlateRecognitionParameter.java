package com.ice.entity;

/**
 * One camera preview frame (YUV420sp) to recognise, with its size and the recognition area.
 */
public class PlateRecognitionParameter {
    public byte[] picByte;
    public int width;
    public int height;
    public PlateIDCfg plateIDCfg = new PlateIDCfg();
}
