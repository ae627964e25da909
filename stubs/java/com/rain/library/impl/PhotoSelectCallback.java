// Stand-in for the photo picker library's result callback (not served by the registries).
package com.rain.library.impl;

import com.rain.library.bean.MediaData;

import java.util.ArrayList;

public interface PhotoSelectCallback {
    void selectResult(ArrayList<MediaData> data);
}
