// Stand-in for the plate-recognition SDK's utility jar (com.ice.util_jar): copies the engine's files.
package com.ice.util_jar;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OperateFile {
    /**
     * Copies the asset fileName into dir (kept when already there). Throws IOException when the
     * asset is missing or cannot be written.
     */
    public static void copyFileToSD(Context context, String fileName, String dir) throws IOException {
        File target = new File(dir, fileName);
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(fileName); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
