// Stand-in for the video recorder library's result (not served by the registries): the clip's length and file.
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecordVideoResultInfo {

    private final int duration;
    private final String filePath;

    public RecordVideoResultInfo(int duration, String filePath) {
        this.duration = duration;
        this.filePath = filePath;
    }

    /** Length of the clip in milliseconds. */
    public int a() {
        return duration;
    }

    /** Path of the recorded file. */
    public String b() {
        return filePath;
    }
}
