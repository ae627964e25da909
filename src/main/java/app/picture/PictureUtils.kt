package app.picture

import android.graphics.Bitmap
import android.net.Uri
import com.android.icetech.base.utils.app.ContextHolder
import java.io.File
import java.io.FileOutputStream

object PictureUtils {

    /**
     * A uri the content resolver can read the picture file through.
     */
    fun getFileUri(file: File): Uri = Uri.fromFile(file)

    /**
     * The ARGB pixels of a camera preview frame (NV21: the Y plane, then interleaved V/U at half
     * resolution).
     */
    fun decodeNV21(data: ByteArray, width: Int, height: Int): IntArray {
        val argb = IntArray(width * height)
        val frame = width * height
        for (j in 0 until height) {
            for (i in 0 until width) {
                val y = (0xff and data[j * width + i].toInt()) - 16
                val uv = frame + (j shr 1) * width + (i and 1.inv())
                val v = (0xff and data[uv].toInt()) - 128
                val u = (0xff and data[uv + 1].toInt()) - 128
                val y1192 = 1192 * maxOf(y, 0)
                val r = (y1192 + 1634 * v).coerceIn(0, 262143)
                val g = (y1192 - 833 * v - 400 * u).coerceIn(0, 262143)
                val b = (y1192 + 2066 * u).coerceIn(0, 262143)
                argb[j * width + i] = -0x1000000 or (r shl 6 and 0xff0000) or (g shr 2 and 0xff00) or (b shr 10 and 0xff)
            }
        }
        return argb
    }

    /** Keeps the picture as a JPEG in the app's picture folder (an empty name: a time-stamped one); its path. */
    fun saveBitmap(bitmap: Bitmap, name: String): String {
        val dir = File(ContextHolder.getContext().filesDir, "pictures")
        dir.mkdirs()
        val file = File(dir, (name.ifEmpty { "plate" + System.currentTimeMillis() }) + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.path
    }
}
