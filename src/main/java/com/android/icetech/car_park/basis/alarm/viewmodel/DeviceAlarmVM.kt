/*
 * Requests one page of device alarm records for a park and hands the outcome to the UI through
 * three events. requestDeviceAlarmData turns the device types and time bounds into a request and
 * enqueues it asynchronously. The callback then routes the result: a body whose code reads 200
 * goes to the success event, and any other body, or a missing one, goes to the data-error event.
 * Transport failures go to the request-error event as a message string.
 */
package com.android.icetech.car_park.basis.alarm.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.basis.alarm.entry.request.DeviceAlarmListRequestDTO
import com.android.icetech.car_park.basis.alarm.entry.response.FetchDeviceAlarmListResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 设备告警的VM
 */
class DeviceAlarmVM : BaseViewModel() {

    /**
     * Set only when the response body's code is 200.
     */
    var fetchDeviceAlarmListSuccess: SingleLiveEvent<FetchDeviceAlarmListResponseDTO> =
        SingleLiveEvent()

    var fetchRequestError: SingleLiveEvent<String> =
        SingleLiveEvent()

    /**
     * Receives the body, which may be null, whenever the code is not 200.
     */
    var fetchDataError: SingleLiveEvent<FetchDeviceAlarmListResponseDTO> =
        SingleLiveEvent()

    /**
     * 请求设备告警记录列表数据
     * @param startTime     请求开始时间
     * @param endTime       请求结束时间
     * @param deviceTypeList 设备类型列表, 为空时使用默认的类型列表
     * @param index         查询页数
     */
    fun requestDeviceAlarmData(deviceTypeList: List<String>,
        startTime: String,
        endTime: String,
        index: Int,
        parkCode:String) {
        val deviceTypeTrueList: MutableList<String> = ArrayList()
        val request = DeviceAlarmListRequestDTO()
        // An empty list falls back to four fixed type codes, so the request never goes out without
        // types.
        if (deviceTypeList.isNotEmpty()) {
            deviceTypeTrueList.addAll(deviceTypeList)
        } else {
            deviceTypeTrueList.add("1")
            deviceTypeTrueList.add("5")
            deviceTypeTrueList.add("4")
            deviceTypeTrueList.add("6")
        }
        //显示的时间与请求的时间不一致,加上秒
        val startTimeTrue = startTime.replace("/", "-") + ":00"
        // Slashes become dashes and seconds are appended: an input A/B/C 08:30 becomes A-B-C
        // 08:30:00 as a start and A-B-C 08:30:59 as an end, so the whole end minute is included.
        val endTimeTrue = endTime.replace("/", "-") + ":59"
        request.deviceType = deviceTypeTrueList
        request.startTime = startTimeTrue //开始时间
        request.endTime = endTimeTrue //结束时间
        request.pageNo = index //页码
        // The page size is fixed at 10; index selects which block of 10 records is returned.
        request.pageSize = 10 //每页记录大小
        request.parkCode = parkCode
        ParkingManagerHttp.getInstance()
            .provideNormalService(false)
            .fetchDeviceAlarmList(request)
            .enqueue(object : Callback<FetchDeviceAlarmListResponseDTO?> {
                override fun onFailure(call: Call<FetchDeviceAlarmListResponseDTO?>,
                    t: Throwable) {
                    //传递出错信息,交给界面处理
                    fetchRequestError.setValue(
                        ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(
                    call: Call<FetchDeviceAlarmListResponseDTO?>,
                    response: Response<FetchDeviceAlarmListResponseDTO?>,
                ) {
                    // The body is serialised only for the debug log, and a null body logs as null.
                    val jsonResponse = Gson().toJson(response.body())
                    AppLogger.instance.debug("fetch device alarm success",
                        "response = $jsonResponse")
                    // With a null body the safe call yields null, whose string form "null" falls
                    // to the else branch, so fetchDataError receives null.
                    val responseCode = response.body()?.code.toString()
                    when (responseCode) {
                        "200" -> // 通知界面更新界面
                            fetchDeviceAlarmListSuccess.setValue(response.body())
                        else -> fetchDataError.setValue(response.body())
                    }
                }
            })
    }
}
