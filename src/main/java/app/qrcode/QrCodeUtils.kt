/*
 * Renders text as a QR code bitmap of the requested size. ZXing builds the module matrix, which is
 * then copied pixel by pixel into an ARGB_8888 Bitmap, black for set modules and white elsewhere.
 * It returns null for null or empty content or when encoding throws WriterException.
 */
package app.qrcode

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

object QrCodeUtils {

    /**
     * 生成二维码的方法，若生成失败，返回空的null。
     */
    fun createQrBitmap(content: String?, width: Int, height: Int): Bitmap? {
        if (content.isNullOrEmpty()) {
            return null
        }
        var matrix: BitMatrix? = null
        val hashMap: MutableMap<EncodeHintType, Any> = Hashtable()
        //二维码的编码格式
        hashMap[EncodeHintType.CHARACTER_SET] = "utf-8"
        //纠错等级H最高，L最低
        hashMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        //二维码的空白边距
        hashMap[EncodeHintType.MARGIN] = 0

        try {
            // ZXing scales the code to fill width by height, or makes the matrix larger if the
            // code needs more modules; in that case the loop below copies only the top-left width
            // by height region.
            matrix = QRCodeWriter().encode(
                content, BarcodeFormat.QR_CODE,
                width, height, hashMap
            )
        } catch (e: WriterException) {
            e.printStackTrace()
            return null
        }
        // 二维码的像素数组
        val pixels = IntArray(width * height)
        for (h in 0 until height) {
            for (w in 0 until width) {
                if (matrix!!.get(w, h)) {
                    // The pixel array is row-major, so with width 200 the module at (w=5, h=2)
                    // lands at index 2*200+5 = 405. toInt() is needed because the hex literal is a
                    // Long.
                    pixels[h * width + w] = 0xff000000.toInt()
                } else {
                    pixels[h * width + w] = 0xffffffff.toInt()
                }
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

}
