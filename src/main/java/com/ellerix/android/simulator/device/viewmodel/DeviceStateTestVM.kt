/*
 * Requests a page of devices for the configured park and sends a compile-brake request for an
 * aisle code and type, handing the results to observers through single-shot events. Each call
 * builds a request DTO from its arguments plus park identity read from AppConfig. It sends the DTO
 * asynchronously through SimulatorHttp and branches on the response DTO's code, compared as text
 * to "200". Server-side device-list failures arrive as the whole response DTO on fetchDataError.
 * Transport failures of either call and non-200 brake replies arrive as strings on the shared
 * fetchRequestError.
 */
package com.ellerix.android.simulator.device.viewmodel

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.google.gson.Gson
import com.ellerix.android.simulator.device.entry.request.FetchCompileBrakeRequestDTO
import com.ellerix.android.simulator.device.entry.request.FetchDeviceListRequestDTO
import com.ellerix.android.simulator.device.entry.response.FetchCompileBrakeResponseDTO
import com.android.icetech.disaster_plan.entry.response.FetchDeviceListResponseDTO
import simulator.http.SimulatorHttp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceStateTestVM : BaseViewModel() {

    var fetchDeviceListSuccess = SingleLiveEvent<FetchDeviceListResponseDTO?>()
    var fetchCompileBrakeSuccess = SingleLiveEvent<FetchCompileBrakeResponseDTO?>()
    var fetchRequestError = SingleLiveEvent<String?>()
    /**
     * Unlike fetchRequestError, this carries the full device-list response, or null when the reply
     * had no body.
     */
    var fetchDataError = SingleLiveEvent<FetchDeviceListResponseDTO?>()

    fun requestDeviceList(sn: String, deviceState: List<String>, deviceTypesList: List<String>, index: Int) {
        // deviceTypesList 为空时，使用默认的设备类型列表
        val typeList: MutableList<String> = ArrayList()
        if (deviceTypesList.isNotEmpty()) {
            typeList.addAll(deviceTypesList)
        } else {
            // For example, an empty deviceTypesList sends types ["1","2","4","5","6","8"], while a
            // non-empty list is sent exactly as given.
            typeList.add("1")
            typeList.add("2")
            typeList.add("4")
            typeList.add("5")
            typeList.add("6")
            typeList.add("8")
        }
        // 构建请求对象
        val requestDTO = FetchDeviceListRequestDTO()
        requestDTO.serialNumber = sn
        requestDTO.parkId = AppConfig.instance.parkId()
        requestDTO.deviceTypes = typeList
        requestDTO.status = deviceState
        // index goes to pageNo unchanged, with no offset applied.
        requestDTO.pageNo = index
        requestDTO.pageSize = 10 // 每页默认取10条
        requestDTO.nonSn = 0
        SimulatorHttp.instance.provideDisasterService(false).fetchDeviceList(requestDTO)
            .enqueue(object : Callback<FetchDeviceListResponseDTO?> {

                override fun onFailure(call: Call<FetchDeviceListResponseDTO?>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<FetchDeviceListResponseDTO?>, responseDTO: Response<FetchDeviceListResponseDTO?>) {
                    AppLogger.debug("fetch device list success", "response = " + Gson().toJson(responseDTO.body()))
                    // toString turns a null body or a null code into the text "null", which falls
                    // to the else branch. Whether code is a number or text, 200 becomes "200" and
                    // matches.
                    when (responseDTO.body()?.code.toString()) {
                        "200" -> {
                            fetchDeviceListSuccess.setValue(responseDTO.body())
                        }
                        else -> {
                            // With a null body, this posts null to fetchDataError.
                            fetchDataError.setValue(responseDTO.body())
                        }
                    }
                }
            })
    }

    fun requestCompileBrake(aisleCode: String, type: String) {
        val requestDTO = FetchCompileBrakeRequestDTO()
        requestDTO.parkCode = AppConfig.instance.parkCode().toString()
        requestDTO.aisleCode = aisleCode
        requestDTO.type = type
        SimulatorHttp.instance.provideNormalService(false).fetchCompileBrake(requestDTO)
            .enqueue(object : Callback<FetchCompileBrakeResponseDTO?> {

                override fun onFailure(call: Call<FetchCompileBrakeResponseDTO?>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<FetchCompileBrakeResponseDTO?>,
                                        responseDTO: Response<FetchCompileBrakeResponseDTO?>) {
                    AppLogger.debug("fetch compile brake success", "response = " + Gson().toJson(responseDTO.body()))
                    when (responseDTO.body()?.code.toString()) {
                        "200" -> {
                            fetchCompileBrakeSuccess.setValue(responseDTO.body())
                        }
                        else -> {
                            // A null body or null msg posts the literal text "null".
                            fetchRequestError.setValue(responseDTO.body()?.msg.toString())
                        }
                    }
                }
            })
    }

}
