// Stand-in for the XUpdate library (not served by the registries): the download listener.
package com.xuexiang.xupdate.service;

import java.io.File;

/** Told of a download's start, progress (0..1 of total bytes), file and failure. */
public interface OnFileDownloadListener {

    void onStart();

    void onProgress(float progress, long total);

    /** @return true when the library should go on and install the file itself. */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
