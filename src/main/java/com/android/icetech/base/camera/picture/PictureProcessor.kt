package com.android.icetech.base.camera.picture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.android.icetech.base.utils.app.ContextHolder
import java.io.File
import java.io.FileOutputStream

/**
 * The camera's pictures: decoding a taken picture and keeping it as a file.
 */
object PictureProcessor {

    /** The picture the camera hands over (JPEG bytes); null when they do not decode. */
    @JvmStatic
    fun decode(data: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(data, 0, data.size)

    /** Keeps pictures as JPEG files in the app's picture folder. */
    class FileSaver {

        fun save(bitmap: Bitmap, name: String): File {
            val dir = File(ContextHolder.getContext().filesDir, "pictures")
            dir.mkdirs()
            val file = File(dir, "$name.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            return file
        }
    }
}
