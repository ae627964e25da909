/*
 * Holds four feature flags, all false until their setters are called; Serializable lets Java
 * serialization write the object and read it back.
 */
package com.v2.clsdk.model;

import java.io.Serializable;

/**
 * The features a camera is white-listed for by its service.
 */
public class WhiteListConfig implements Serializable {
    /**
     * This class has no getters; readers use the public fields directly.
     */
    public boolean faceDetection;
    public boolean expireRecording;
    public boolean faceRecognition;
    public boolean speechRecognition;

    public void setFaceDetection(boolean faceDetection) {
        this.faceDetection = faceDetection;
    }

    public void setExpireRecording(boolean expireRecording) {
        this.expireRecording = expireRecording;
    }

    public void setFaceRecognition(boolean faceRecognition) {
        this.faceRecognition = faceRecognition;
    }

    public void setSpeechRecognition(boolean speechRecognition) {
        this.speechRecognition = speechRecognition;
    }
}
