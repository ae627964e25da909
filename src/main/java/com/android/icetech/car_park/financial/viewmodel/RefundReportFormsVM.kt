/*
 * Runs two Retrofit calls and reports their results through SingleLiveEvent fields: the month card
 * compile records for one package id, and a filtered, paged refund report list. Both calls post a
 * body whose code is "200" to their own success event. Any other code, and any transport failure,
 * goes to the shared fetchRequestError. The refund request clears and refills parkIdList and
 * mCardTypeList on every call, so only the latest call's values remain in them.
 */
package com.android.icetech.car_park.financial.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardCompileRecordRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO
import com.android.icetech.car_park.financial.entry.request.FetchRefundDetailRequestDTO
import com.android.icetech.car_park.financial.entry.response.FetchRefundDetailResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RefundReportFormsVM : BaseViewModel() {
    //获取退款报表列表
    var fetchRefundListSuccess = SingleLiveEvent<FetchRefundDetailResponseDTO>()
    //获取月卡包时间段
    var fetchMonthCardCompileRecordSuccess = SingleLiveEvent<MonthCardCompileRecordResponseDTO>()
    //请求错误
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * Hold the padded time range built by the latest refund request and are written nowhere else.
     */
    private var startTimePost: String = ""
    private var endTimePost: String = ""
    /**
     * The request DTO keeps this same list instance rather than a copy, and each refund request
     * clears it and refills it with the single park id passed in.
     */
    var parkIdList = mutableListOf<String>()
    /**
     * Like parkIdList, this list is handed to the DTO as the same instance and is rebuilt on each
     * refund request.
     */
    private val mCardTypeList = mutableListOf<String>()

    /**
     * 获取月卡选择时间段
     * @param id    当前包Id
     */
    fun requestMonthCardCompileRecord(id: String) {
        val monthCardCompilePostDTO = MonthCardCompileRecordRequestDTO()
        //请求参数
        monthCardCompilePostDTO.parkCode = ParkInfoManager.getInstance().getParkCode().toString()
        monthCardCompilePostDTO.id = id
        // Always asks for the first page, so this call never pages further.
        monthCardCompilePostDTO.page = 1
        AppLogger.debug(
            "fetch month card add and edit post data",
            "request = ${Gson().toJson(monthCardCompilePostDTO)}"
        )
        ParkingManagerHttp.getInstance().providePHPService(false).monthCardCompileRecord(monthCardCompilePostDTO)
            .enqueue(object : Callback<MonthCardCompileRecordResponseDTO> {
                override fun onFailure(call: Call<MonthCardCompileRecordResponseDTO>, t: Throwable) {
                    // Turns the throwable into a message through ApiException and posts it to the
                    // error event shared by both requests.
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

            override fun onResponse(call: Call<MonthCardCompileRecordResponseDTO>, response: Response<MonthCardCompileRecordResponseDTO>) {
                AppLogger.debug(
                    "fetch month card compile record success",
                    "response = ${Gson().toJson(response.body())}"
                )
                // The code is matched as text, so an Int 200 becomes "200". A missing body or code
                // gives the string "null" and falls into the error branch, where a missing body
                // posts a null message.
                when (response.body()?.code.toString()) {
                    "200" -> {
                        fetchMonthCardCompileRecordSuccess.value = response.body()
                    }
                    else -> {
                        fetchRequestError.value = response.body()?.msg
                    }
                }
            }
        })
    }

    /**
     * 获取退款报表列表
     * @param parkId            当前停车场
     * @param plateNum          当前车牌号
     * @param merchantName      当前商户名称
     * @param startTime         开始时间
     * @param endTime           结束时间
     * @param refundTradeNo     退款单号
     * @param payTradeNo        支付流水号
     * @param types             退款业务类型
     * @param refundStatus      退款状态
     * @param refundTypes       退款模式
     * @param pageNo            当前页
     * @param orderNum          服务平台订单号
     */
    fun requestRefundReportFormsData(parkId: String,plateNum: String, merchantName: String, startTime: String, endTime: String, refundTradeNo: String, payTradeNo: String, types: List<String>, refundStatus: List<String>, refundTypes: List<String>, pageNo: Int, orderNum: String){
        // Clearing first means only the park passed to this call is sent, never ids from an
        // earlier call.
        parkIdList.clear()
        // A value of 15 characters or fewer is treated as a bare date. For example, a 10-character
        // "yyyy-MM-dd" gets " 00:00:00" appended. A 16-character "yyyy-MM-dd HH:mm" passes through
        // unchanged.
        startTimePost = if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        // Appending 23:59:59 to a bare date makes the range cover the whole last day.
        endTimePost = if (endTime.length <= 15) "$endTime 23:59:59" else endTime
        parkIdList.add(parkId)
        val refundDetailPostDTO = FetchRefundDetailRequestDTO()
        refundDetailPostDTO.parkIds = parkIdList
        refundDetailPostDTO.plateNum = plateNum
        refundDetailPostDTO.merchantName = merchantName
        refundDetailPostDTO.startTime = startTimePost
        refundDetailPostDTO.endTime = endTimePost
        refundDetailPostDTO.refundTradeNo = refundTradeNo
        refundDetailPostDTO.payTradeNo = payTradeNo
        refundDetailPostDTO.orderNum = orderNum
        mCardTypeList.clear()
        mCardTypeList.addAll(types)
        // When "1" is selected, "3" is sent as well. For example, ["1","2"] becomes ["1","2","3"].
        // If "3" is already in the list it is added a second time, so ["1","3"] becomes
        // ["1","3","3"].
        if (types.contains("1")) {
            mCardTypeList.add("3")
        }
        refundDetailPostDTO.types = mCardTypeList
        refundDetailPostDTO.refundStatus = refundStatus
        refundDetailPostDTO.refundTypes = refundTypes
        refundDetailPostDTO.pageNo = pageNo
        // The page size is always 10, whatever the caller's page number.
        refundDetailPostDTO.pageSize = 10
        ParkingManagerHttp.getInstance().provideNormalService(false).fetchRefundDetail(refundDetailPostDTO)
            .enqueue(object : Callback<FetchRefundDetailResponseDTO> {
                override fun onFailure(call: Call<FetchRefundDetailResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<FetchRefundDetailResponseDTO>, response: Response<FetchRefundDetailResponseDTO>) {
                    AppLogger.debug(
                        "fetch refund list success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    // Uses the same rule as the month card response: only the text "200" counts as
                    // success, and anything else, including a missing body, goes to the error
                    // event.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchRefundListSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = response.body()?.msg
                        }
                    }
                }
            })
    }
}
