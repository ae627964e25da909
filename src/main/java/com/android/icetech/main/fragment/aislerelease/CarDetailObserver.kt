/*
 * Fills the entrance screen from a JSON car-detail string. Each emitted value dismisses loading,
 * is parsed with Gson, and, if it holds data, writes car type, plate and image into the fragment's
 * views. It then stores car type, plate, order number and type on the fragment before starting two
 * follow-up requests.
 */
package com.android.icetech.main.fragment.aislerelease

import android.view.View
import androidx.lifecycle.Observer
import com.android.ellerix.main.entry.enum_.CarTypeDetailEnum
import com.android.ellerix.main.entry.enum_.CarTypeEnum
import com.android.ellerix.base.voice.entry.response.EntranceCarDetailResponseDTO
import com.android.icetech.base.manager.ParkInfoManager
import lib.common.app.base.utils.plate.PlateNumberUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CarDetailObserver(private val fragment: EntranceFragment) : Observer<String> {
    override fun onChanged(t: String?) {
        fragment.dismissLoading()
        val carDetailInfo = Gson().fromJson(t, EntranceCarDetailResponseDTO::class.java)
        // A null result or missing data returns here, after loading has already been dismissed.
        carDetailInfo ?: return
        carDetailInfo.data ?: return
        carDetailInfo.data?.run {
            fragment.mTvCarTypeDetail.text = CarTypeDetailEnum.getTypeNameByCode(carType)
            fragment.mTvCarType.text = CarTypeEnum.getTypeNameByCode(type)

            fragment.mEtPlateNumber?.setText(plateNumber)
            // Puts the cursor after the last character; a null plate gives position 0.
            fragment.mEtPlateNumber?.setSelection(plateNumber?.toString()?.length ?: 0)
            //车牌号校验通过时显示，否则隐藏
            if (plateNumber != null && PlateNumberUtils.isPlateNumber(plateNumber.toString())) {
                fragment.mBtnTakeCatch.visibility = View.VISIBLE
            } else {
                fragment.mBtnTakeCatch.visibility = View.GONE
            }
            // Clearing first leaves only this response's image in the list.
            if (fragment.mImgList.size > 0) {
                fragment.mImgList.clear()
            }
            fragment.mImgList.add(imgUrl!!)
            // The adapter is only attached after a one-second delay on the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                kotlinx.coroutines.delay(1000)
                fragment.mAdapter.setData(fragment.mImgList)
                fragment.mRecyclerView.adapter = fragment.mAdapter
            }
            fragment.setCarTypeDetail(carType)
            fragment.setPlateNumber(plateNumber ?: "")
            fragment.setOrderNum(orderNum ?: "")
            fragment.setCarType(type)
            // This runs after the setters above, so the fragment getters are read after this
            // response's values were stored.
            fragment.viewModel.requestEntranceInfo(ParkInfoManager.getInstance().getParkId().toString(), fragment.getCarType().toString(), fragment.mEtPlateNumber?.text.toString(), "", "", fragment.getOrderNum(), fragment.getPlateNumber())
            fragment.requestAllowEnterInfo()
        }
    }
}
