/*
 * Handles the close-brake popup's buttons for a take-picture result, acting on the exit fragment
 * reached through the observer. Tapping the image replaces the fragment's image list with the
 * response's picture URL and routes to the image detail screen.
 */
package com.android.icetech.main.fragment.aislerelease

import app.ui.ResourceUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.main.entry.response.FetchTakePictureResponseDTO
import com.android.ellerix.main.ui.popup.CloseBrakePopUpWindow
import java.io.Serializable

class PicturePopupCallback(
    private val dto: FetchTakePictureResponseDTO,
    private val observer: TakePictureObserver
) : CloseBrakePopUpWindow.CloseBrakeListener {
    /**
     * Shows loading and closes the exit barrier of the current aisle.
     */
    override fun onConfirm() {
        observer.exitFragment.showLoading()
        observer.exitFragment.viewModel.closeBrake(
            observer.exitFragment.currentAisleCode.toString()
        )
    }

    override fun onImageClick() {
        // Cleared first, so the detail screen never shows a picture left from an earlier tap.
        observer.exitFragment.imageList.clear()
        // With no URL the list stays empty and no screen opens.
        if (ResourceUtils.isNotEmpty(dto.data?.imageUrl)) {
            observer.exitFragment.imageList.add(dto.data?.imageUrl.toString())
            if (observer.exitFragment.imageList.isNotEmpty()) {
                ARouter.getInstance()
                    .build("/aisle/imageDetailActivity")
                    .withSerializable("IMAGE_LIST", observer.exitFragment.imageList as Serializable)
                    .navigation()
            }
        }
    }
}
