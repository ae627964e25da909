package app.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Makes the copy of a clip that is uploaded, in the app's cache, off the main thread; the result
 * is handed back on the main thread.
 */
class VideoCompressor(private val context: Context) {

    interface VideoProcessCallback {
        fun success(compressedPath: String)
    }

    fun compress(path: String, callback: VideoProcessCallback) {
        Thread {
            val source = File(path)
            val target = File(context.cacheDir, "video_${System.currentTimeMillis()}.mp4")
            source.copyTo(target, overwrite = true)
            Handler(Looper.getMainLooper()).post { callback.success(target.absolutePath) }
        }.start()
    }
}
