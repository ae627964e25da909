package com.android.icetech.main.fragment.aislerelease

import androidx.lifecycle.Observer
import com.android.icetech.main.entry.response.FetchTakePictureResponseDTO
import com.android.icetech.main.ui.popup.CloseBrakePopUpWindow
import com.google.gson.Gson

/**
 * 拍照观察者Lambda处理
 */
class TakePictureObserver(val exitFragment: ExitFragment  ) : Observer<String?> {
    override fun onChanged(json: String?) {
        // Loading is dismissed even when json is null; in that case nothing else happens.
        exitFragment.dismissLoading()
        json?.let {
            val dto = Gson().fromJson(
                it,
                FetchTakePictureResponseDTO::class.java
            )
            // paidTime is set from imagePath before the popup opens, so a later confirm sends it.
            exitFragment.setPaidTime(dto.data?.imagePath.toString())

            // 创建弹窗并设置回调
            CloseBrakePopUpWindow(exitFragment.activity!!.applicationContext, exitFragment.relRootView)
                .inflatePopUp()
                .setImage(dto.data?.imageUrl.toString())
                .setOnCloseBrakeListener(PicturePopupCallback(dto, this))
                .showPopUp()
        }
    }
}
