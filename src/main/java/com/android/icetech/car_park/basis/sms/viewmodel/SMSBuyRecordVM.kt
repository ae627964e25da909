/*
 * Fetches the park's SMS purchase records through Retrofit, either one page of the list or the
 * record count, and publishes the results to SingleLiveEvent observers. Both requests normalise
 * the date range the same way. Each then fills a FetchSMSBuyRecordRequestDTO with the current park
 * id and the filters, and enqueues the call asynchronously. A body whose code is 200 goes to the
 * matching success event. Everything else, transport failures included, goes to the shared
 * fetchRequestError, so an observer cannot tell which of the two requests failed.
 */
package com.android.icetech.car_park.basis.sms.viewmodel

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.basis.sms.entry.request.FetchSMSBuyRecordRequestDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSBuyRecordResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson

/**
 * @Desc : 买断购买短信记录VM
 */
class SMSBuyRecordVM: BaseViewModel() {

    /**
     * Shared by both requests; it carries either the converted exception text or the server's msg,
     * which may be null.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchSmsBuyRecordSuccess = SingleLiveEvent<FetchSMSBuyRecordResponseDTO>()
    var fetchSmsBuyRecordNumSuccess = SingleLiveEvent<FetchSMSBuyRecordResponseDTO>()
    /**
     * Both fields are overwritten by every call to either request, so they hold only the last
     * range sent.
     */
    private var startTimePost: String = ""
    private var endTimePost: String = ""

    /**
     * 请求短信购买记录列表
     * @param createUserPart 操作人
     * @param orderNumPart 订单编号
     * @param payMethod 支付方式
     * @param startTime 开始时间/备选值
     * @param endTime 结束时间/备选值
     * @param pageIndex  页码
     */
    fun requestBuyRecordList(createUserPart: String, orderNumPart: String, payMethod: List<String>, startTime: String, endTime: String, pageIndex: Int) {
        // 开始时间/结束时间
        startTimePost = if (startTime.length <= 15) {
            "$startTime 00:00:00"
        } else {
            // A value of at most 15 characters is treated as a bare day and padded to the day's
            // start, so a 10-character day gains " 00:00:00". Longer values are assumed to carry a
            // time and pass through unchanged. An empty string is also padded and is sent as "
            // 00:00:00".
            startTime
        }

        // Same rule for the end of the range, padded to the last second of the day so that records
        // from that whole day fall inside the range.
        endTimePost = if (endTime.length <= 15) {
            "$endTime 23:59:59"
        }else{
            endTime
        }

        val parkParams = FetchSMSBuyRecordRequestDTO()
        parkParams.parkId = AppConfig.ParkInfoManager.getInstance().getParkId()
        parkParams.createUserPart = createUserPart
        parkParams.orderNumPart   = orderNumPart
        parkParams.payMethods     = payMethod
        parkParams.minPayTime     = startTimePost
        parkParams.maxPayTime     = endTimePost
        parkParams.pageIndex = pageIndex
        // Page size is fixed at 10; pageIndex chooses which page of the list is returned.
        parkParams.pageSize = 10
        val call = ParkingManagerHttp.
        getInstance().provideNormalService(false).fetchSmsBuyRecordList(parkParams)
        call.enqueue(object : retrofit2.Callback<FetchSMSBuyRecordResponseDTO>{
            override fun onFailure(call: retrofit2.Call<FetchSMSBuyRecordResponseDTO>, t: Throwable) {
                // Network or conversion failures are turned into text through
                // ApiException.handleException, with the throwable's hash code passed as its
                // second argument.
                fetchRequestError.setValue(ApiException.handleException(t,t.hashCode()).toString())
            }

            override fun onResponse(call: retrofit2.Call<FetchSMSBuyRecordResponseDTO>, response: retrofit2.Response<FetchSMSBuyRecordResponseDTO>) {
                AppLogger.instance.debug("fetch SMS buy  record list Info success", "response = ${Gson().toJson(response.body())}")
                // A null body, as on a non-2xx reply, makes the code read "null", so it lands in
                // the error branch with a null msg. Retrofit on Android runs these callbacks on
                // the main thread, which setValue requires.
                when (response.body()?.code.toString()) {
                    "200" -> fetchSmsBuyRecordSuccess.setValue(response.body())
                    else -> fetchRequestError.setValue(response.body()?.msg)
                }
            }
        })
    }

    /**
     * 请求短信购买记录记录数
     *  @param createUserPart 操作人
     * @param orderNumPart 订单编号
     * @param payMethod 支付方式
     * @param startTime 开始时间/备选值
     * @param endTime 结束时间/备选值
     */
    fun requestBuyRecordNum(createUserPart: String, orderNumPart: String, payMethod: List<String>, startTime: String, endTime: String) {
        // 开始时间/结束时间
        startTimePost = if (startTime.length <= 15) {
            "$startTime 00:00:00"
        } else {
            startTime
        }

        endTimePost = if (endTime.length <= 15) {
            "$endTime 23:59:59"
        }else{
            endTime
        }

        // Same filters as the list request, but no pageIndex or pageSize is set here.
        val parkParams = FetchSMSBuyRecordRequestDTO()
        parkParams.parkId = AppConfig.ParkInfoManager.getInstance().getParkId()
        parkParams.createUserPart = createUserPart
        parkParams.orderNumPart   = orderNumPart
        parkParams.payMethods     = payMethod
        parkParams.minPayTime     = startTimePost
        parkParams.maxPayTime     = endTimePost
        val call = ParkingManagerHttp.
        getInstance().provideNormalService(false).fetchSmsBuyRecordNum(parkParams)
        call.enqueue(object : retrofit2.Callback<FetchSMSBuyRecordResponseDTO>{
            override fun onFailure(call: retrofit2.Call<FetchSMSBuyRecordResponseDTO>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t,t.hashCode()).toString())
            }

            override fun onResponse(call: retrofit2.Call<FetchSMSBuyRecordResponseDTO>, response: retrofit2.Response<FetchSMSBuyRecordResponseDTO>) {
                AppLogger.instance.debug("fetch SMS buy  record list Info success", "response = ${Gson().toJson(response.body())}")
                // Success goes to its own event, separate from the list result, while errors share
                // fetchRequestError with the list request.
                when (response.body()?.code.toString()) {
                    "200" -> fetchSmsBuyRecordNumSuccess.setValue(response.body())
                    else -> fetchRequestError.setValue(response.body()?.msg)
                }
            }
        })
    }
}
