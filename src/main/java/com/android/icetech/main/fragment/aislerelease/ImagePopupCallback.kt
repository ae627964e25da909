/*
 * Handles the two actions of the close-barrier popup built from a take-picture response.
 * Confirming shows loading and asks the fragment's view model to close the barrier for the current
 * aisle with the stored image path. Tapping the image opens an image-detail screen with that
 * single URL.
 */
package com.android.icetech.main.fragment.aislerelease

import app.ui.ResourceUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.main.entry.response.FetchTakePictureResponseDTO
import com.android.ellerix.main.ui.popup.CloseBrakePopUpWindow
import java.io.Serializable

class ImagePopupCallback(
    private val dto: FetchTakePictureResponseDTO,
    private val fragment: EntranceFragment
) : CloseBrakePopUpWindow.CloseBrakeListener {

    /**
     * The popup has closed itself; the barrier is closed with the image path stored by
     * TakePictureObserver.
     */
    override fun onConfirm() {
        fragment.showLoading()
        fragment.viewModel.requestCloseBrake(fragment.currentAisleCode.toString(), fragment.currentImagePath)
    }

    override fun onImageClick() {
        // The shared list is cleared first, so the detail screen receives only this popup's image.
        fragment.mImageUrlList.clear()
        if (ResourceUtils.isNotEmpty(dto.data?.imageUrl.toString())) {
            fragment.mImageUrlList.add(dto.data?.imageUrl.toString())
            if (fragment.mImageUrlList.isNotEmpty()) {
                // The route receives the list as a Serializable extra under the key IMAGE_LIST.
                ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withSerializable("IMAGE_LIST", fragment.mImageUrlList as Serializable)
                    .navigation()
            }
        }
    }
}
