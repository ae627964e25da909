/*
 * Backs the VIP edit screen. It fetches a page of edit records filtered by park, time range,
 * plate, owner or phone, and operation types, and it offers the same send-state query and
 * send-state reset as the detail screen. Each request is built, enqueued through the shared HTTP
 * client, and answered in a callback. That callback posts to the call's own success event or to
 * the single error event all three calls share. The padded start and end times are kept in fields,
 * but every record request rewrites them, so they only hold the last values sent.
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
import com.android.icetech.car_park.business.vip.entry.request.VIPCompileRecordRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPSendStateRequestDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPCompileRecordResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * vip车管理模块-编辑页面 viewModel
 */
class VIPCarManagerCompileVM : BaseViewModel() {


    //请求失败
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()

    //请求编辑记录成功
    var fetchVIPCompileRecordSuccess: SingleLiveEvent<VIPCompileRecordResponseDTO> = SingleLiveEvent()
    //请求发送成功
    var fetchVIPSendStateSuccess: SingleLiveEvent<MonthCardSendStateResponseDTO> = SingleLiveEvent()
    //请求重置发送状态成功
    var fetchVIPResetSendStateSuccess: SingleLiveEvent<MonthCardProductCheckResponseDTO> = SingleLiveEvent()

    //开始时间
    private var startTimePost: String = ""
    //结束时间
    private var endTimePost: String = ""

    /**
     * 请求VIP编辑记录
     */
    fun requestVIPCompileRecord(parkCode: String, startTime: String, endTime: String, plateName: String, ownerOrPhone: String,
                                vipDisCountTypeList: List<String>, page: Int) {

        val request = VIPCompileRecordRequestDTO()
        //构造VIP编辑记录请求，只有日期时补全起止时刻
        if (startTime.length <= 15) {
            // Inputs of 15 characters or fewer are treated as bare dates and padded to cover the
            // whole day, while longer ones are sent as given. A 10-character date gets " 00:00:00"
            // here and " 23:59:59" on the end bound, giving 19 characters each. A 16-character
            // value, such as a date plus hours and minutes, passes through without seconds.
            startTimePost = "$startTime 00:00:00"
        } else {
            startTimePost = startTime
        }
        if (endTime.length <= 15) {
            // The end bound is padded to the last second of the day, so records from that whole
            // day fall inside the range.
            endTimePost = "$endTime 23:59:59"
        } else {
            endTimePost = endTime
        }
        request.parkCode = parkCode
        request.startTime = startTimePost
        request.endTime = endTimePost
        request.plateNum = plateName
        // A single text fills the owner-or-phone field; no split into owner and phone happens
        // here.
        request.ownerOrphone = ownerOrPhone
        // The caller's discount-type list becomes the operation-type filter unchanged.
        request.vipOpertype = vipDisCountTypeList
        // The page number is forwarded unchanged; this model keeps no paging state of its own.
        request.page = page

        ParkingManagerHttp.getInstance().providePHPService(false).postVIPCompileRecord(request).enqueue(object : Callback<VIPCompileRecordResponseDTO> {
            override fun onFailure(call: Call<VIPCompileRecordResponseDTO>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<VIPCompileRecordResponseDTO>, response: Response<VIPCompileRecordResponseDTO>) {
                AppLogger.debug("fetch vip compile record success", "response = ${Gson().toJson(response.body())}")

                // A reply counts as success only when its code prints as "200". Anything else,
                // including a missing body, posts the body's message as an error, and that message
                // is null when there is no body.
                when (response.body()?.code.toString()) {
                    "200" -> fetchVIPCompileRecordSuccess.setValue(response.body())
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
        // The park code is read from the shared park info, whereas the record and send-state
        // requests take it as a parameter.
        request.parkCode = ParkInfoManager.getInstance().parkCode.toString()
        request.serviceType = "25"//vip-25
        request.serviceId = serviceId

        ParkingManagerHttp.getInstance().providePHPService(false).postResetSendState(request).enqueue(object : Callback<MonthCardProductCheckResponseDTO> {
            override fun onFailure(call: Call<MonthCardProductCheckResponseDTO>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<MonthCardProductCheckResponseDTO>, response: Response<MonthCardProductCheckResponseDTO>) {
                AppLogger.debug("fetch vip reset send state success", "response = ${Gson().toJson(response.body())}")

                when (response.body()?.code.toString()) {
                    "200" -> fetchVIPResetSendStateSuccess.setValue(response.body())
                    else -> fetchRequestError.setValue(response.body()?.msg)
                }
            }
        })
    }

    /***
     * 请求VIP发送状态
     */
    fun requestVIPSendState(parkCode: String, vipRecordId: String) {
        //构造VIP发送状态请求
        val monthCardRequest = VIPSendStateRequestDTO()
        monthCardRequest.parkCode = parkCode
        monthCardRequest.vipRecordId = vipRecordId

        // This is the same request as the detail screen's model makes, but its results land only
        // on this model's events.
        ParkingManagerHttp.getInstance().providePHPService(false).postVIPSendState(monthCardRequest).enqueue(object : Callback<MonthCardSendStateResponseDTO> {
            override fun onFailure(call: Call<MonthCardSendStateResponseDTO>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<MonthCardSendStateResponseDTO>, response: Response<MonthCardSendStateResponseDTO>) {
                AppLogger.debug("fetch vip send state success", "response = ${Gson().toJson(response.body())}")

                when (response.body()?.code.toString()) {
                    "200" -> fetchVIPSendStateSuccess.setValue(response.body())
                    else -> fetchRequestError.setValue(response.body()?.msg)
                }
            }
        })
    }
}
