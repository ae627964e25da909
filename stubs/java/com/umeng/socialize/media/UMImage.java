// Stand-in for the UMeng share SDK (com.umeng.socialize): no share app is on this machine, so a share ends in onError.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
