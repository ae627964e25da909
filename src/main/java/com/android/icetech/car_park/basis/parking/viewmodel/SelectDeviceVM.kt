/*
 * Looks up devices by serial number within the current park, one page of ten at a time, and posts
 * the result through single-shot events. requestDeviceList fills the request, reads the park from
 * AppConfig on every call and enqueues it. A transport failure reaches fetchRequestError as text,
 * and every other reply goes to the success event or the data-error event. The caller chooses the
 * page through pageNo, while the page size stays fixed.
 */
package com.android.icetech.car_park.basis.parking.viewmodel

import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp as Http
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.basis.parking.entry.request.FetchDeviceListBySNRequestDTO
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceListResponseDTO
import com.android.icetech.base.config.AppConfig
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectDeviceVM : BaseViewModel(){
    //根据序列号搜索设备列表
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchDeviceListBySNSuccess: SingleLiveEvent<FetchDeviceListResponseDTO> = SingleLiveEvent()
    var fetchDataError: SingleLiveEvent<FetchDeviceListResponseDTO> = SingleLiveEvent()

    //根据序列号搜索设备列表
    fun requestDeviceList(
            serialNumber: String,
            pageNo: Int
    ) {

        val request = FetchDeviceListBySNRequestDTO().apply {
            this.serialNumber = serialNumber
            this.pageNo = pageNo
            // Read at call time, so a park change in AppConfig applies to the next request.
            this.parkId = AppConfig.getInstance().getParkId()
            this.pageSize = 10
        }

        Http.getInstance().provideDisasterService(false).fetchDeviceListBySerialNumber(request).enqueue(object : Callback<FetchDeviceListResponseDTO> {
            override fun onFailure(call: Call<FetchDeviceListResponseDTO>, t: Throwable) {
                // The throwable and its hash code go to ApiException.handleException, and only the
                // string form of the result is delivered.
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<FetchDeviceListResponseDTO>, response: Response<FetchDeviceListResponseDTO>) {
                // A missing body is logged as the text null; its code then also reads as null, so
                // it is delivered to fetchDataError as a null value.
                AppLogger.instance.debug("fetch device list by sn success", "response = ${Gson().toJson(response.body())}")
                // Branches on the code in the body, so a body that reports an error reaches
                // fetchDataError even on HTTP 200.
                when (response.body()?.code.toString()) {
                    "200" -> fetchDeviceListBySNSuccess.setValue(response.body())
                    else -> fetchDataError.setValue(response.body())
                }
            }
        })


    }
}
