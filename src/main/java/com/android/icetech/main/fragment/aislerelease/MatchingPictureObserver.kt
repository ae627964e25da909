/*
 * Handles each captured-picture JSON string by showing the matching panel on the given
 * ExitFragment, then, after 1.5 seconds on the main thread, making its single image URL the whole
 * content of the fragment's exit image list and loading it into the car-out image view.
 */
package com.android.icetech.main.fragment.aislerelease

import android.view.View
import androidx.lifecycle.Observer
import com.android.icetech.parking.R
import com.android.icetech.main.entry.response.FetchTakePictureResponseDTO
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MatchingPictureObserver(
    private val fragment: ExitFragment
) : Observer<String> {
    override fun onChanged(json: String?) {
        // Loading is dismissed even when json is null.
        fragment.dismissLoading()
        json?.also {
            // Gson throws on malformed JSON before any UI change.
            val data = Gson().fromJson(it, FetchTakePictureResponseDTO::class.java)
            fragment.mLinMatching.visibility = View.VISIBLE
            GlobalScope.launch(Dispatchers.Main) {
                delay(1500)
                // Stops if the fragment is detached or the activity is finishing; a null activity
                // also stops, since null != false.
                if (!fragment.isAdded || fragment.activity?.isFinishing != false) return@launch
                fragment.exitImageList.clear()
                // A null URL becomes the text "null".
                fragment.exitImageList.add(data.data?.imageUrl.toString())
                // With both caches skipped, Glide fetches the URL anew on every load.
                fragment.activity?.also { act ->
                    Glide.with(act)
                        .load(data.data?.imageUrl.toString())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.drawable.ic_load_img_error)
                        .placeholder(R.drawable.ic_default_image)
                        .dontAnimate()
                        .listener(ExitFragment.ImageLoadListener())
                        .into(fragment.mIvCarOut)
                }
            }
        }
    }
}
