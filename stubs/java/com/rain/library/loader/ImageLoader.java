// Stand-in for the photo picker library's image loader interface (not served by the registries).
package com.rain.library.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String cacheDir, String path, ImageView imageView, boolean isBig, boolean isGif);

    void displayImage(Context context, String path, ImageView imageView, boolean isGif);

    void clearMemoryCache();
}
