package com.android.icetech.main.fragment.aislerelease

import androidx.lifecycle.Observer
import com.android.icetech.main.entry.response.FetchTakePictureResponseDTO
import com.android.icetech.main.ui.popup.CloseBrakePopUpWindow
import com.google.gson.Gson

class TakePictureObserver(private val fragment: EntranceFragment) : Observer<String> {

    /**
     * Loading is dismissed before the null check, so a null result still clears it.
     */
    override fun onChanged(s: String?) {
        fragment.dismissLoading()
        if (s != null) {
            val dto = Gson().fromJson(s, FetchTakePictureResponseDTO::class.java)
            // Kept on the fragment because ImagePopupCallback.onConfirm reads it later.
            fragment.imagePath = dto.data?.imagePath.toString()
            CloseBrakePopUpWindow(fragment.activity!!.applicationContext, fragment.mRelRootView)
                .inflatePopUp()
                .setImage(dto.data?.imageUrl.toString())
                .setOnCloseBrakeListener(ImagePopupCallback(dto, fragment))
                .showPopUp()
        }
    }
}
