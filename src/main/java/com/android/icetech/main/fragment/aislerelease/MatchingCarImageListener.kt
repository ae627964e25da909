/*
 * Glide listener for the matching car image that leaves successful loads to Glide and, on failure,
 * retries the same url through ImageLoader2 into the fragment's ivCarIn view, unless the host
 * activity is finishing.
 */
package com.android.icetech.main.fragment.aislerelease

import app.keyboard.image.ImageLoader2
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads the matching car image through [ImageLoader2] when Glide fails to load it.
 */
class MatchingCarImageListener(private val url: String, private val detail: MatchingCarDetailLambda) :
    RequestListener<String, GlideDrawable> {
    /**
     * Returning false lets Glide put the loaded drawable into the target itself.
     */
    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onException(
        e: Exception?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // The fragment must still be attached, because activity is dereferenced with !!; a
        // finishing activity skips the retry.
        if (!detail.fragment.activity!!.isFinishing) {
            ImageLoader2.loadImage(
                detail.fragment.activity!!,
                detail.fragment.ivCarIn,
                url,
                detail.fragment.activity!!
            )
        }
        // Returning true marks the failure as handled, so Glide does not apply its own error
        // handling to the target.
        return true
    }
}
