package app.utils

import android.content.Context

object VideoUtils {

    /**
     * Compresses the clip at [path] for upload; [callback] gets the new file's path. Nothing
     * happens without a context or a path.
     */
    fun compressVideo(context: Context?, path: String?, callback: VideoCompressor.VideoProcessCallback) {
        if (context == null || path.isNullOrEmpty()) return
        VideoCompressor(context.applicationContext).compress(path, callback)
    }
}
