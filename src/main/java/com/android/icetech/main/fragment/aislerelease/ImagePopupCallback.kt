package com.android.icetech.main.fragment.aislerelease

import app.ui.ResourceUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.main.entry.response.FetchTakePictureResponseDTO
import com.android.icetech.main.ui.popup.CloseBrakePopUpWindow
import java.io.Serializable

class ImagePopupCallback(
    private val dto: FetchTakePictureResponseDTO,
    private val fragment: EntranceFragment
) : CloseBrakePopUpWindow.CloseBrakeListener {

    /**
     * Hides the popup, then requests enter info with the image path stored by TakePictureObserver.
     */
    override fun onConfirm() {
        fragment.hideCloseBrake()
        fragment.mPresenter.requestCurrentEnterInfo(fragment.imagePath.toString(), fragment.carTypeId)
    }

    override fun onImageClick() {
        // Cleared first so the detail screen receives only this one URL.
        fragment.imageList.clear()
        if (ResourceUtils.isNotEmpty(dto.data?.imageUrl.toString())) {
            fragment.imageList.add(dto.data?.imageUrl.toString())
            if (fragment.imageList.isNotEmpty()) {
                // The cast requires imageList's runtime type to implement Serializable.
                ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withSerializable("IMAGE_LIST", fragment.imageList as Serializable)
                    .navigation()
            }
        }
    }
}
