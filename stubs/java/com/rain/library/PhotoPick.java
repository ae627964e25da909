// Stand-in for the photo picker library's entry: keeps the options the app sets up.
package com.rain.library;

import android.content.Context;

public class PhotoPick {

    private static Context appContext;
    private static PhotoPickOptions options;

    public static void init(Context context, PhotoPickOptions pickOptions) {
        appContext = context.getApplicationContext();
        options = pickOptions;
    }

    public static PhotoPickOptions getOptions() {
        return options;
    }
}
