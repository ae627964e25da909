package app.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException

/**
 * Makes the copy of a clip that is uploaded, in the app's cache, off the main thread; the result
 * is handed back on the main thread.
 */
class VideoCompressor(private val context: Context) {

    interface VideoProcessCallback {
        fun success(compressedPath: String)
        fun fail() {}
    }

    fun compress(path: String, callback: VideoProcessCallback) {
        Thread {
            val source = File(path)
            val target = File(context.cacheDir, "video_${System.currentTimeMillis()}.mp4")
            try {
                source.copyTo(target, overwrite = true)
            } catch (e: IOException) {
                target.delete()
                Handler(Looper.getMainLooper()).post { callback.fail() }
                return@Thread
            }
            Handler(Looper.getMainLooper()).post { callback.success(target.absolutePath) }
        }.start()
    }
}
