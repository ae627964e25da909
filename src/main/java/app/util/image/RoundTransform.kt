/*
 * Glide transformation that draws the whole bitmap, uncropped and unscaled, as a rounded
 * rectangle. The constructor converts dp to pixels once, using the system display density.
 * transform hands that radius to the companion helper. getId appends the rounded radius so that
 * different radii get different cache keys. @JvmOverloads gives Java callers a one-argument
 * constructor that uses 4 dp.
 */
package app.util.image

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import kotlin.math.roundToInt

class RoundTransform @JvmOverloads constructor(context: Context, dp: Int = 4) : BitmapTransformation(context) {

    //图片的角的弧度
    private var cornerRadius: Float = 0.0f

    companion object {
        private fun roundBitmap(pool: BitmapPool, source: Bitmap?, cornerRadius: Float): Bitmap? {
            if (source == null) return null

            // The result keeps the source's size, so outWidth and outHeight have no effect.
            val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888) ?:
            Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint()
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.isAntiAlias = true
            // The rectangle covers the full bitmap, so only the corners are cut away.
            canvas.drawRoundRect(
                RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), cornerRadius,
                cornerRadius, paint
            )
            return result
        }
    }

    init {
        val resources = Resources.getSystem()
        val displayMetrics = resources.displayMetrics
        // Example: 4 dp at density 2.75 gives a radius of 11.0 pixels.
        cornerRadius = dp * displayMetrics.density
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return roundBitmap(pool, toTransform, cornerRadius)
    }

    override fun getId(): String {
        // Example: radii 10.6 and 11.4 both round to 11 and so share a cache key.
        return javaClass.name + cornerRadius.roundToInt()
    }
}
