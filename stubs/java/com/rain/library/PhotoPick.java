// Stand-in for the photo picker library's entry (not served by the registries): keeps the options the app sets up; a pick
// "takes" a plain picture (this host has no camera) into the options' image folder and hands its path back. Builder members
// keep the names the app calls.
package com.rain.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.rain.library.bean.MediaData;
import com.rain.library.impl.PhotoSelectCallback;
import com.rain.library.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoPick {

    public static final int a = 1;
    public static final int b = 2;
    public static final int d_4 = 3;

    private static Context appContext;
    private static PhotoPickOptions options;

    public static void init(Context context, PhotoPickOptions pickOptions) {
        appContext = context.getApplicationContext();
        options = pickOptions;
    }

    public static PhotoPickOptions getOptions() {
        return options;
    }

    /** A pick from this activity, set up by the chained calls. */
    public static Builder a_3(FragmentActivity activity) {
        return new Builder(activity);
    }

    public static final class Builder {
        private final FragmentActivity activity;
        private ImageLoader loader;
        private PhotoSelectCallback callback;

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder a(ImageLoader loader) {
            this.loader = loader;
            return this;
        }

        public Builder a(PhotoSelectCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder a(int value) {
            return this;
        }

        public Builder b(int value) {
            return this;
        }

        public Builder c(int value) {
            return this;
        }

        public Builder d(int value) {
            return this;
        }

        public Builder a(boolean value) {
            return this;
        }

        public Builder b(boolean value) {
            return this;
        }

        public Builder c(boolean value) {
            return this;
        }

        public Builder e(boolean value) {
            return this;
        }

        public Builder f(boolean value) {
            return this;
        }

        /** Takes the picture and hands it to the callback. */
        public void a() {
            File dir = options != null && options.imagePath != null ? new File(options.imagePath)
                    : new File(activity.getCacheDir(), "photo_pick");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                dir = activity.getCacheDir();
            }
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x3C, 0x8D, 0xD8));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return;
            }
            if (callback != null) {
                ArrayList<MediaData> data = new ArrayList<>();
                data.add(new MediaData(file.getAbsolutePath()));
                callback.selectResult(data);
            }
        }
    }
}
