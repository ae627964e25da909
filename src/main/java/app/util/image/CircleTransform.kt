/*
 * Glide transformation that center-crops a bitmap to its largest square and draws it as an
 * anti-aliased circle. outWidth and outHeight are ignored. getId returns only the class name, so
 * every instance shares one cache key.
 */
package app.util.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

class CircleTransform(context: Context) : BitmapTransformation(context) {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return circleCrop(pool, toTransform)
    }

    private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null

        // Example: a 300x200 source gives size 200, x 50 and y 0, trimming 50 pixels from each
        // side.
        val size = Math.min(source.width, source.height)
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val squared = Bitmap.createBitmap(source, x, y, size, size)
        // Uses a pooled ARGB_8888 bitmap of the square's size when the pool has one, otherwise
        // allocates it.
        var result: Bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888)
            ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(result)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        // A circle centred at (r, r) with radius r touches all four edges; size 200 gives r 100.
        val r: Float = size / 2f
        canvas.drawCircle(r, r, r, paint)
        return result
    }

    override fun getId(): String {
        return javaClass.name
    }
}
