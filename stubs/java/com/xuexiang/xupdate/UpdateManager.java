// Stand-in for the XUpdate library (not served by the registries): downloads a file over HTTP into the cache folder.
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads one file per call on a worker thread; the listener is told on the main thread. */
public final class UpdateManager {

    private final Context context;
    private final String apkCacheDir;

    private UpdateManager(Builder builder) {
        context = builder.context;
        apkCacheDir = builder.apkCacheDir;
    }

    public void download(final String downloadUrl, final OnFileDownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            try {
                File dir = new File(apkCacheDir != null ? apkCacheDir : context.getCacheDir().getAbsolutePath());
                dir.mkdirs();
                String name = Uri.parse(downloadUrl).getLastPathSegment();
                File file = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
                Request request = new Request.Builder().url(downloadUrl).build();
                // The file comes from a new OkHttpClient, not from the IUpdateHttpService set on
                // XUpdate, which is the service the library sends its downloads through.
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IllegalStateException("download failed: HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final float progress = total > 0 ? done / (float) total : 0f;
                            main.post(() -> listener.onProgress(progress, total));
                        }
                    }
                }
                // The boolean that onCompleted returns is ignored, so nothing installs the file;
                // XUpdate installs it itself when the listener returns true.
                main.post(() -> listener.onCompleted(file));
            } catch (Exception e) {
                main.post(() -> listener.onError(e));
            }
        }, "update download").start();
    }

    public static final class Builder {
        private final Context context;
        private String apkCacheDir;

        Builder(Context context) {
            this.context = context;
        }

        public Builder apkCacheDir(String apkCacheDir) {
            this.apkCacheDir = apkCacheDir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
