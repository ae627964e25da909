// Stand-in for the plate-recognition SDK's utility jar (com.ice.util_jar): the storage volumes.
package com.ice.util_jar;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PathUtils {
    /**
     * The root of each mounted storage volume: the built-in one first, then a TF card if inserted.
     */
    public static String[] getPaths(Context context) {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                // <volume>/Android/data/<package>/files: the volume root is four levels up
                paths.add(dirs[i].getParentFile().getParentFile().getParentFile().getParent());
            }
        }
        return paths.toArray(new String[0]);
    }
}
