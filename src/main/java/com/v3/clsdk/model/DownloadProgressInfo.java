/*
 * Reports download progress for one source id and channel as a current count and a total. parse
 * only forwards to the constructor, and getDownloadedSize and getTotalSize return current and
 * total unchanged, so no ratio is computed here.
 */
package com.v3.clsdk.model;

public class DownloadProgressInfo {
    public String srcId;
    public long current;
    public long total;
    public int channelNo;

    public DownloadProgressInfo(String srcId, long current, long total, int channelNo) {
        this.srcId = srcId;
        this.current = current;
        this.total = total;
        this.channelNo = channelNo;
    }

    public static DownloadProgressInfo parse(String srcId, long current, long total, int channelNo) {
        return new DownloadProgressInfo(srcId, current, total, channelNo);
    }

    public int getChannelNo() {
        return channelNo;
    }

    public long getDownloadedSize() {
        return current;
    }

    public String getSrcId() {
        return srcId;
    }

    public long getTotalSize() {
        return total;
    }
}
