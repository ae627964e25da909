package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * Answer of a clip request: result code, error and description, and the ids of the clip files.
 */
public class TimelineClipResult {
    public int code;
    public String error;
    public String description;
    public List<Long> fileId;

    public TimelineClipResult(int code, String error, String description, List<Long> fileId) {
        this.code = code;
        this.error = error;
        this.description = description;
        this.fileId = fileId;
    }
}
