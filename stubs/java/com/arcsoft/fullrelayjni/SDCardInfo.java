// Stand-in for the camera vendor's native library: the SD-card usage record (total and free size) a camera's answer fills in.
package com.arcsoft.fullrelayjni;

public class SDCardInfo {
    public static class SDCardUsage {
        public long totalsize;
        public long freesize;
    }
}
