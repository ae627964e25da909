/*
 * Loads a network image into an ImageView with Glide, skipping both the memory cache and the disk
 * cache and showing placeholder and error drawables. A listener attached to each request catches a
 * failed load and posts a retry task on a DelayedPoster. When the task runs, it hands the same
 * arguments to LoadNetWorkImage. Both the Glide request and the retry are skipped once the
 * activity is finishing or destroyed.
 */
package app.keyboard.image

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.utils.LoadNetWorkImage
import com.android.ellerix.main.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.common.util.handler.DelayedPoster

/**
 * 图片加载
 */
object ImageLoader2 {

    /**
     * Captures the request arguments so that a failed load can be repeated later through the
     * poster.
     */
    class ImageLoadTask(
        private val activity: FragmentActivity,
        private val context: Context,
        private val imageView: ImageView,
        private val imageUrl: String
    ) : Runnable {
        override fun run() {
            if (!activity.isFinishing && !activity.isDestroyed) {
                LoadNetWorkImage.loadNetWorkImage(context, imageView, imageUrl, activity = activity)
            }
        }
    }

    class ImageLoadListener(private val poster: DelayedPoster, private val retry: Runnable) : RequestListener<String, GlideDrawable> {
        override fun onException(
            e: java.lang.Exception?,
            model: String?,
            target: Target<GlideDrawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning true tells Glide the failure is handled, so Glide does not put the error
            // drawable on the target itself.
            poster.postDelayed(retry, 1L)
            return true
        }

        override fun onResourceReady(
            resource: GlideDrawable?,
            model: String?,
            target: Target<GlideDrawable>?,
            isFromMemoryCache: Boolean,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide set the loaded drawable on the target as usual.
            return false
        }
    }

    fun loadImage(context: Context, imageView: ImageView, imageUrl: String, activity: FragmentActivity) {
        // Each call gets its own poster and retry task, so concurrent requests retry
        // independently.
        val poster = DelayedPoster()
        val retry = ImageLoadTask(activity, context, imageView, imageUrl)


        if (!activity.isFinishing && !activity.isDestroyed) {
            Glide.with(context).load(imageUrl)
                .skipMemoryCache(true)  //让Glide不缓存图片
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_load_img_error) //错误图片
                .placeholder(R.drawable.ic_default_image) //占位图
                .dontAnimate()//跳过动画
                .listener(ImageLoadListener(poster, retry))
                .into(imageView)
        }
    }
}
