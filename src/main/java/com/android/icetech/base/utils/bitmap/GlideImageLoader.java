/*
 * Implements the external ImageLoader interface on top of Glide, so images requested through that
 * interface are loaded by Glide into ImageViews.
 */
package com.android.icetech.base.utils.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rain.library.loader.ImageLoader;

import com.android.icetech.parking.R;
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String cacheDir, String path, ImageView imageView, boolean isBig, boolean isGif) {

    }

    @Override
    public void displayImage(Context context, String path, ImageView imageView, boolean isGif) {
        // Loads whatever the path string points to, shows the default image drawable until the
        // load finishes, then center-crops the result to fill the view; isGif is not read here.
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.ic_default_image)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
