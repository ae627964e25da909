/*
 * Fetches the detail of one VIP type for the current park and hands the outcome to observers
 * through two events. requestVIPDetail builds the request from the stored park code and the given
 * type id, then enqueues it, so the call returns at once. The callback later posts either the
 * whole response body to fetchVIPDetailSuccess or a message string to fetchRequestError.
 */
package com.android.icetech.car_park.business.vip.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.vip.entry.request.VIPTypeListRequestDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeListResponseDTO
import app.ui.base.SingleLiveEvent
import app.config2.http.ParkingManagerHttp
import com.android.icetech.base.config.AppConfig
import app.util.log.AppLogger
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VIPCarManagerDetailVM : BaseViewModel() {

    /**
     * Receives the full response body, but only when its code reads "200".
     */
    var fetchVIPDetailSuccess = SingleLiveEvent<VIPTypeListResponseDTO>()

    var fetchRequestError = SingleLiveEvent<String>()

    fun requestVIPDetail(vipTypeId: String) {
        val requestDTO = VIPTypeListRequestDTO()
        requestDTO.setParkCode(AppConfig.ParkInfoManager.getInstance().getParkCode().toString())
        requestDTO.setVipTypeId(vipTypeId)
        ParkingManagerHttp.getInstance().providePHPService(false)
            .fetchVIPTypeList(requestDTO)
            .enqueue(object : Callback<VIPTypeListResponseDTO> {

                override fun onResponse(
                    call: Call<VIPTypeListResponseDTO>,
                    response: Response<VIPTypeListResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch vip detail success",
                        "response = " + Gson().toJson(response.body())
                    )
                    // The code is turned into a string before matching, so a missing body or code
                    // gives "null" and falls to the error branch, which then posts a null message.
                    when (response.body()?.getCode().toString()) {
                        "200" -> {
                            fetchVIPDetailSuccess.postValue(response.body())
                        }
                        else -> {
                            fetchRequestError.postValue(response.body()?.getMsg())
                        }
                    }

                }

                override fun onFailure(call: Call<VIPTypeListResponseDTO>, t: Throwable) {
                    // Transport failures are posted as the string form of what
                    // ApiException.handleException returns for the throwable.
                    fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                }
            })

    }

}
