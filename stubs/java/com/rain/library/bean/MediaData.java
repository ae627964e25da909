// Stand-in for the photo picker library's picked item (not served by the registries).
package com.rain.library.bean;

public class MediaData {
    /** Path of the (clipped) picture. */
    public String clipImagePath;

    public MediaData(String clipImagePath) {
        this.clipImagePath = clipImagePath;
    }

    public String getClipImagePath() {
        return clipImagePath;
    }
}
