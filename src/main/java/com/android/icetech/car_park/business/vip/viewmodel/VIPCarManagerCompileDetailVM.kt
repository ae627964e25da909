/*
 * Backs the VIP edit-detail screen with two asynchronous server calls: one asks for a VIP record's
 * send state, the other resets the send state of a service. Each call is built, enqueued through
 * the shared HTTP client, and answered in a callback. That callback posts to a success event
 * specific to the call, or to the single error event both calls share. Nothing orders the two
 * calls, so their replies may arrive in either order.
 */
package com.android.icetech.car_park.business.vip.viewmodel

import app.config2.http.ParkingManagerHttp
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.monthcard.entry.request.MonthResetSendStateRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductCheckResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardSendStateResponseDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPSendStateRequestDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * vip车管理模块-编辑页面-编辑明细 viewModel
 */
class VIPCarManagerCompileDetailVM : BaseViewModel() {


    //请求失败
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()

    //请求发送成功
    var fetchVIPSendStateSuccess: SingleLiveEvent<MonthCardSendStateResponseDTO> = SingleLiveEvent()
    //请求重置发送状态成功
    var fetchVIPResetSendStateSuccess: SingleLiveEvent<MonthCardProductCheckResponseDTO> = SingleLiveEvent()

    /***
     * 请求VIP发送状态
     */
    fun requestVIPSendState(parkCode: String, vipRecordId: String) {
        //构造VIP发送状态请求
        val monthCardRequest = VIPSendStateRequestDTO()
        monthCardRequest.parkCode = parkCode
        monthCardRequest.vipRecordId = vipRecordId

        // enqueue returns at once and the reply arrives later through this callback, so callers
        // must observe the events instead of expecting a return value.
        ParkingManagerHttp.getInstance().providePHPService(false).postVIPSendState(monthCardRequest).enqueue(object : Callback<MonthCardSendStateResponseDTO> {
            override fun onFailure(call: Call<MonthCardSendStateResponseDTO>, t: Throwable) {
                // Transport failures are turned into text by ApiException and posted on the same
                // error event as server rejections, so an observer cannot tell the two apart.
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<MonthCardSendStateResponseDTO>, response: Response<MonthCardSendStateResponseDTO>) {
                AppLogger.debug("fetch vip send state success", "response = ${Gson().toJson(response.body())}")

                // Success requires the body's code to print as "200". A missing body makes the
                // code read "null", which falls to the else branch and posts a null message.
                when (response.body()?.code.toString()) {
                    "200" -> fetchVIPSendStateSuccess.setValue(response.body())
                    else -> fetchRequestError.setValue(response.body()?.msg)
                }
            }
        })
    }

    /**
     * 请求重置发送状态
     */
    fun requestResetSendState(serviceId:String) {
        val request = MonthResetSendStateRequestDTO()
        // The park code comes from the shared park info rather than from a parameter, unlike the
        // send-state request above.
        request.parkCode = ParkInfoManager.getInstance().parkCode.toString()
        request.serviceType = "25"//vip-25
        request.serviceId = serviceId

        ParkingManagerHttp.getInstance().providePHPService(false).postResetSendState(request).enqueue(object : Callback<MonthCardProductCheckResponseDTO> {
            override fun onFailure(call: Call<MonthCardProductCheckResponseDTO>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<MonthCardProductCheckResponseDTO>, response: Response<MonthCardProductCheckResponseDTO>) {
                AppLogger.debug("fetch vip reset send state success", "response = ${Gson().toJson(response.body())}")

                // Same dispatch rule as the send-state reply, but a success goes to the reset
                // event.
                when (response.body()?.code.toString()) {
                    "200" -> fetchVIPResetSendStateSuccess.setValue(response.body())
                    else -> fetchRequestError.setValue(response.body()?.msg)
                }
            }
        })
    }
}
