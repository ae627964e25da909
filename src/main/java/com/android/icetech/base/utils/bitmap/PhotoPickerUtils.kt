/*
 * Starts a PhotoPick selection flow that shows images through GlideImageLoader and is configured
 * by a chain of builder calls. The first selected item's clipped image path is passed to the
 * caller's listener as a Uri.
 */
package com.android.icetech.base.utils.bitmap

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.rain.library.PhotoPick
import com.rain.library.bean.MediaData
import com.rain.library.impl.PhotoSelectCallback

object PhotoPickerUtils {


    interface OnTakePhotoListener {
        /**
         * Called once per completed selection, with the Uri of the clipped image.
         */
        fun takePhoneListener(uri: Uri)
    }


    fun takePhoto(activity: FragmentActivity, listener: OnTakePhotoListener) {

        PhotoPick.a_3(activity)
                .a(GlideImageLoader())
                .d(PhotoPick.d_4)
                .b(PhotoPick.b)
                .a(PhotoPick.a)
                .c(0)
                .c(true)
                .b(true)
                .a(false)
                .e(true)
                .f(true)
                .a(object : PhotoSelectCallback {
                    override fun selectResult(data: java.util.ArrayList<MediaData>?) {
                        // Only the first item is used, so data must be non-null and non-empty. Its
                        // clipImagePath string is parsed as the Uri.
                        val uri = Uri.parse(data!![0].clipImagePath.toString())
                        listener.takePhoneListener(uri)
                    }
                })
                .a()
    }

}
