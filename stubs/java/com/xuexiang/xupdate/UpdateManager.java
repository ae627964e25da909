// Stand-in for the XUpdate library's downloader: hands the download to the app's IUpdateHttpService and reports to the listener.
package com.xuexiang.xupdate;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

public class UpdateManager {

    private final String apkCacheDir;

    UpdateManager(Builder builder) {
        this.apkCacheDir = builder.apkCacheDir != null ? builder.apkCacheDir : builder.context.getCacheDir().getAbsolutePath();
    }

    public void download(String downloadUrl, OnFileDownloadListener listener) {
        IUpdateHttpService service = XUpdate.get().httpService;
        if (service == null) {
            listener.onError(new UpdateError(UpdateError.DOWNLOAD_FAILED, "no IUpdateHttpService set"));
            return;
        }
        String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        service.download(downloadUrl, apkCacheDir, name.isEmpty() ? "update.apk" : name, new IUpdateHttpService.DownloadCallback() {
            @Override public void onStart() { listener.onStart(); }
            @Override public void onProgress(float progress, long total) { listener.onProgress(progress, total); }
            @Override public void onSuccess(File file) { listener.onCompleted(file); }
            @Override public void onError(Throwable throwable) { listener.onError(throwable); }
        });
    }

    public static class Builder {
        final Context context;
        String apkCacheDir;

        Builder(Context context) {
            this.context = context;
        }

        public Builder apkCacheDir(String dir) {
            this.apkCacheDir = dir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
