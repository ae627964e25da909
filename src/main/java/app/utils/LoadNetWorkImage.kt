/*
 * Loads an image URL into an ImageView with Glide, skipping both the memory cache and the disk
 * cache, so each call fetches again. A placeholder shows while loading, and an error drawable
 * shows on failure. The request is made only while the activity is neither finishing nor
 * destroyed. ImageLoadListener returns false from both callbacks, so Glide sets the loaded or
 * error drawable itself. It also carries a main-thread Handler and a LoadImageTask that repeats
 * the same load under the same activity check.
 */
package app.utils

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import android.os.Handler
import android.os.Looper

public object LoadNetWorkImage {

    public fun loadNetWorkImage(context: Context, imageView: ImageView, imageUrl: String, activity: FragmentActivity) {
        val handler = Handler(Looper.getMainLooper())
        val runnable: Runnable = LoadImageTask(activity, context, imageView, imageUrl)
        // When the activity is finishing or destroyed, no request is made and the ImageView keeps
        // its current content.
        if (!activity.isFinishing && !activity.isDestroyed) {
            Glide.with(context)
                    .load(imageUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE) // 跳过磁盘缓存
                    .error(R.drawable.ic_load_img_error) // 如果请求失败了，显示的占位图
                    .placeholder(R.drawable.ic_default_image) // 在请求成功之前显示的图片
                    .dontAnimate()
                    .listener(ImageLoadListener(handler, runnable))
                    .into(imageView)
        }
    }

    private class LoadImageTask(
        private val activity: FragmentActivity,
        private val context: Context,
        private val imageView: ImageView,
        private val imageUrl: String
    ) : Runnable {

        override fun run() {
            // The activity state is checked again because the task runs later than it was built.
            if (!activity.isFinishing && !activity.isDestroyed) {
                LoadNetWorkImage.loadNetWorkImage(context, imageView, imageUrl, activity)
            }
        }
    }

    private class ImageLoadListener(
        private val handler: Handler,
        private val task: Runnable
    ) : RequestListener<String, GlideDrawable> {

        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
            // A failure schedules no further attempt.
            // False leaves the failure to Glide, so it sets the error drawable itself.
            return false
        }

        /**
         * False lets Glide put the loaded drawable into the ImageView.
         */
        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            return false
        }
    }
}
