/*
 * Retrofit callback that turns the raw string reply of the car detail request into the exit page's
 * state. The body is read twice: once as a JSONObject to check code and msg, then, on "200", with
 * Gson into ExitCarDetailResponseDTO. Its data fills the ExitFragment views and the fragment's
 * current* fields. Then it calls requestBackOrderList, resetData and finally
 * viewModel.refreshMoney with those same values. Any exception while parsing or updating views
 * ends in one toast built from the HTTP status code.
 */
package com.android.icetech.main.fragment.aislerelease

import android.annotation.SuppressLint
import android.view.View
import com.android.icetech.base.manager.ParkInfoManager
import app.ui.activity.AppUtils
import app.util.log.AppLogger
import app.util.log.ToastUtils
import com.android.icetech.base.utils.http.exception.ApiException
import app.ui.ResourceUtils
import com.android.icetech.main.R
import com.android.ellerix.main.entry.enum_.CarTypeDetailEnum
import com.android.ellerix.main.entry.enum_.CarTypeEnum
import com.android.ellerix.base.voice.entry.response.ExitCarDetailResponseDTO
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fills the exit page with the car detail returned by the server.
 */
class RequestCarDetailCallback(private val fragment: ExitFragment, private val plateNumber: String) :
    Callback<String> {
    /**
     * Transport failure: the loading view is hidden and ApiException.handleException builds the
     * message, with the throwable's hashCode as its code; with no activity attached no toast is
     * shown.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        fragment.dismissLoading()
        fragment.activity?.let { ToastUtils.instance.showToast(it, ApiException.handleException(t, t.hashCode()).toString()) }
    }

    @SuppressLint("SimpleDateFormat")
    override fun onResponse(call: Call<String>, response: Response<String>) {
        // Missing JSON keys, a failed Gson parse, or any !! on a null value below all land in the
        // catch at the end.
        try {
            AppLogger.instance.log(
                "fetch car detail success",
                "response = ${Gson().toJson(response.body())}"
            )
            fragment.dismissLoading()
            val result = JSONObject(response.body())
            val responseCode = result.getString("code")
            // getString also returns a numeric code as text, so both 200 and "200" take the
            // success branch; any other code, for example "500", shows the server's msg.
            if (responseCode != "200") {
                val msg = result.getString("msg")
                ToastUtils.instance.showToast(fragment.activity!!, msg)
            } else {
                fragment.dismissLoading()
                val carDetailEntity =
                    Gson().fromJson(
                        response.body(),
                        ExitCarDetailResponseDTO::class.java
                    )
                // When data is null nothing on the page changes, though the loading view has
                // already been dismissed.
                if (carDetailEntity?.data != null) {
                    val resultDetail = carDetailEntity.data
                    if (resultDetail != null) {
                        // hasEnter 0 shows the no-car-in text with no icon. Any other value shows
                        // the plate with a copy icon on the right, whose bounds must be set
                        // because setCompoundDrawables draws a drawable at its existing bounds.
                        if (resultDetail.hasEnter == 0) {
                            fragment.mTvMatchingPlateNum.setCompoundDrawables(null, null, null, null)
                            fragment.mTvMatchingPlateNum.text =
                                ResourceUtils.instance.getString(fragment.activity!!, R.string.str_no_car_in)
                        } else {
                            val drawableRight = AppUtils.fetchAppContext().resources.
                            getDrawable(R.drawable.ic_copy)
                            drawableRight.setBounds(
                                0,
                                0,
                                ResourceUtils.instance.getDimensionPixelSize2(fragment.activity!!, R.dimen.dimen_80_dip),
                                ResourceUtils.instance.getDimensionPixelSize2(fragment.activity!!, R.dimen.dimen_36_dip)
                            )
                            fragment.mTvMatchingPlateNum.setCompoundDrawables(null, null, drawableRight, null)
                            fragment.mTvMatchingPlateNum.text = plateNumber
                        }
                        // Only the first tag counts: "4" shows the pull-back icon, "3" and "6"
                        // hide both views, and any other value shows the false-plate icon. For
                        // example, tags ["6","4"] store "6" and hide both; no tags also hides
                        // both.
                        if (!resultDetail.tags.isNullOrEmpty()) {
                            fragment.currentTags = resultDetail.tags!![0]
                            fragment.mRelSelect.visibility = View.VISIBLE
                            fragment.mIvPlateState.visibility = View.VISIBLE
                            when (fragment.currentTags) {
                                "4" -> {
                                    //后退区
                                    fragment.mIvPlateState.setImageResource(R.drawable.ic_pull_back_area)
                                }
                                "6" -> {
                                    fragment.mRelSelect.visibility = View.GONE
                                    fragment.mIvPlateState.visibility = View.GONE
                                }
                                "3" -> {
                                    fragment.mRelSelect.visibility = View.GONE
                                    fragment.mIvPlateState.visibility = View.GONE
                                }
                                else -> {
                                    //其他均为误识
                                    fragment.mIvPlateState.setImageResource(R.drawable.ic_false_plate_area)
                                }
                            }
                        } else {
                            fragment.mRelSelect.visibility = View.GONE
                            fragment.mIvPlateState.visibility = View.GONE
                        }
                        fragment.currentHasSon = resultDetail.hasSon.toString()
                        fragment.mTvCountTime.text = resultDetail.parkTimeStr
                        fragment.mTvCarTypeDetail.text = CarTypeDetailEnum.getTypeNameByCode(resultDetail.carType)
                        fragment.mTvCarType.text = CarTypeEnum.getTypeNameByCode(resultDetail.type)
                        fragment.mEdCarNumber.setText(resultDetail.exitNum)
                        // Moves the cursor to the end of the exit plate; a null exitNum leaves the
                        // field empty and the cursor untouched.
                        resultDetail.exitNum?.let { fragment.mEdCarNumber.setSelection(it.length) }
                        // The clear button is visible only while the plate field has text.
                        if (ResourceUtils.instance.isNotEmpty(fragment.mEdCarNumber.text.toString())) {
                            fragment.mIvClear.visibility = View.VISIBLE
                        } else {
                            fragment.mIvClear.visibility = View.GONE
                        }
                        fragment.requestBackOrderList()
                        //入场时间   出场时间
                        val inTime = resultDetail.enterTime ?: ""
                        if (ResourceUtils.instance.isNotEmpty(inTime)) {
                            fragment.mTvInTime.text = inTime
                        } else {
                            fragment.mTvInTime.text = "-"
                        }
                        val outTime = resultDetail.exitTime!!
                        if (ResourceUtils.instance.isNotEmpty(outTime)) {
                            fragment.mTvOutTime.text = outTime
                        } else {
                            fragment.mTvOutTime.text = "-"
                        }
                        // Clearing first keeps at most one url, the enter image; a null
                        // enterImgUrl leaves the list empty.
                        if (fragment.mImageUrlList.size > 0) {
                            fragment.mImageUrlList.clear()
                        }
                        resultDetail.enterImgUrl?.let { fragment.mImageUrlList.add(it) }
                        // The adapter is attached one second later on the main thread; GlobalScope
                        // ties this coroutine to no fragment lifecycle.
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(1000)
                            fragment.mViewPagerEntranceAdapter.setEntry(fragment.mImageUrlList)
                            fragment.mViewPagerView.adapter = fragment.mViewPagerEntranceAdapter
                        }

                        fragment.mLinMatching.visibility = View.GONE
                        fragment.mBtnGoOut.text =
                            ResourceUtils.instance.getString(fragment.activity!!, R.string.str_release_allow_out)
                        fragment.mBtnGoOut2.text =
                            ResourceUtils.instance.getString(fragment.activity!!, R.string.str_release_allow_out)
                        // These fields are the state later requests read; enterNum, exitTime and
                        // orderNum must be non-null here.
                        fragment.currentCarType = resultDetail.carType
                        fragment.currentPlateNumber = resultDetail.enterNum!!
                        fragment.currentEnterTime = inTime
                        fragment.currentExitTime = resultDetail.exitTime!!
                        fragment.currentOrderNum = resultDetail.orderNum!!
                        fragment.currentType = resultDetail.type
                        fragment.currentParkTime = resultDetail.parkTime.toString()
                        // resetData runs after the new state is stored and before the fee is
                        // requested.
                        fragment.resetData()
                        // The fee request also needs a park code and currentAisleCode; either
                        // being null throws and leads to the error toast.
                        fragment.viewModel.refreshMoney(
                            ParkInfoManager.instance.getParkCode()!!,
                            fragment.currentAisleCode!!, resultDetail.enterNum!!, inTime,
                            resultDetail.exitTime!!, resultDetail.orderNum!!,resultDetail.carType)
                    }
                }
            }
        } catch (e: Exception) {
            // Unlike onFailure, the message code here is the HTTP status of the response.
            ToastUtils.instance.showToast(
                fragment.activity!!,
                ApiException.handleException(e, response.code()).toString()
            )
        }
    }

}
