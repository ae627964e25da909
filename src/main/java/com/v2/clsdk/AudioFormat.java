package com.v2.clsdk;

/**
 * 音频格式
 *
 */
public class AudioFormat {
    /**
     * G726格式
     */
    public static final int G726 = 1;

    /**
     * G711格式
     */
    public static final int G711 = 2;
}
