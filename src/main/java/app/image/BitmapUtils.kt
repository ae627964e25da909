/*
 * Holds bitmap helpers: one round-trips a bitmap through JPEG encoding to get a lossy copy, and
 * the other inserts a bitmap into the device's image media store.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import app.util.log.AppLogger
import java.io.ByteArrayOutputStream

object BitmapUtils {
    fun compressBitmap(bitmap: Bitmap, quality: Int): Bitmap {
        val baos = ByteArrayOutputStream()
        //压缩系数
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        val bytes = baos.toByteArray()
        // The returned bitmap is a new one decoded from the JPEG bytes, and quality follows
        // Bitmap.compress, from 0 to 100.
        val decodeByteArray =
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        AppLogger.instance.info("fetch bitmap", "图片大小：" + decodeByteArray.byteCount)
        return decodeByteArray
    }

    fun saveBitmapToGallery(context: Context, bitmap: Bitmap): Uri? {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val path = MediaStore.Images.Media.insertImage(
            context.contentResolver,
            bitmap, "Title", null
        )
        // insertImage yields null when the insert fails, so the method then returns null rather
        // than a URI.
        return path?.let { Uri.parse(it) }
    }
}
