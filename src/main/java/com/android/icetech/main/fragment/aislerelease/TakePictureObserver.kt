/*
 * Takes the take-picture result as a JSON string, dismisses loading, parses it with Gson and
 * stores the image path on the owning fragment before showing a close-barrier popup with the image
 * URL. Only the public constructors can be called, and each sets exactly one fragment reference,
 * so onChanged takes the entrance branch when that fragment is set and the exit branch otherwise.
 * A null value only dismisses loading. The exit popup's PicturePopupCallback gets this observer
 * and can reach the fragment through it.
 */
package com.android.icetech.main.fragment.aislerelease

import androidx.lifecycle.Observer
import com.android.icetech.main.entry.response.FetchTakePictureResponseDTO
import com.android.ellerix.main.ui.popup.CloseBrakePopUpWindow
import com.google.gson.Gson

/**
 * 拍照观察者: shows the camera's capture before the barrier is closed, at the entrance
 * (TakePictureObserver(EntranceFragment)) or at the exit (TakePictureObserver(ExitFragment)).
 */
class TakePictureObserver private constructor(
    private val fragment: EntranceFragment?,
    private val exit: ExitFragment?
) : Observer<String?> {

    constructor(fragment: EntranceFragment) : this(fragment, null)

    constructor(exitFragment: ExitFragment) : this(null, exitFragment)

    /**
     * Throws if this observer was built for the entrance, because exit is then null.
     */
    val exitFragment: ExitFragment get() = exit!!

    override fun onChanged(s: String?) {
        if (fragment != null) {
            onEntranceChanged(fragment, s)
        } else {
            onExitChanged(s)
        }
    }

    private fun onEntranceChanged(fragment: EntranceFragment, s: String?) {
        fragment.dismissLoading()
        if (s != null) {
            val dto = Gson().fromJson(s, FetchTakePictureResponseDTO::class.java)
            // If data or imagePath is missing, an empty path is stored, and ImagePopupCallback
            // sends that path on confirm.
            fragment.currentImagePath = dto.data?.imagePath?.toString() ?: ""
            CloseBrakePopUpWindow(fragment.activity!!.applicationContext, fragment.mRelRootView)
                .builder()
                .setImage(dto.data?.imageUrl?.toString() ?: "")
                .setOnCloseBrakeListener(ImagePopupCallback(dto, fragment))
                .show()
        }
    }

    private fun onExitChanged(json: String?) {
        exitFragment.dismissLoading()
        json?.let {
            val dto = Gson().fromJson(
                it,
                FetchTakePictureResponseDTO::class.java
            )
            // The image path is kept before the popup opens, so a later confirm sends it.
            exitFragment.currentImagePath = dto.data?.imagePath?.toString() ?: ""

            // 创建弹窗并设置回调
            CloseBrakePopUpWindow(exitFragment.activity!!.applicationContext, exitFragment.mRelRootView)
                .builder()
                .setImage(dto.data?.imageUrl?.toString() ?: "")
                .setOnCloseBrakeListener(PicturePopupCallback(dto, this))
                .show()
        }
    }
}
