/*
 * A view model that sends month-card record, record-count and send-state requests through the
 * shared PHP service and reports each result through single-shot live events. Each request method
 * builds its request object, enqueues one asynchronous Retrofit call and returns at once. Results
 * arrive only in the callbacks, which route a body whose code is "200" to that method's own
 * success event. Other outcomes go to a shared error event, except the record list, whose non-200
 * bodies go to their own event. The record-list and record-count methods share the two padded time
 * fields, so each call overwrites what the previous one left there.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.monthcard.entry.request.FetchCardRecordCountRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardCompileRecordRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardSendStateRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthResetSendStateRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchCardRecordCountResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductCheckResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardSendStateResponseDTO
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.config.AppConfig
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each request method enqueues one asynchronous call and reports back only through the events
 * below.
 */
class MonthCardCompileVM : BaseViewModel() {

    /**
     * Set only when the record-list response code is "200"; it carries the whole response body.
     */
    var fetchMonthCardCompileRecordSuccess = SingleLiveEvent<MonthCardCompileRecordResponseDTO>()
    var fetchMonthCardSendStateSuccess = SingleLiveEvent<MonthCardSendStateResponseDTO>()
    var fetchMonthCardResetSendStateSuccess = SingleLiveEvent<MonthCardProductCheckResponseDTO>()
    var fetchCardRecordCountSuccess = SingleLiveEvent<FetchCardRecordCountResponseDTO>()
    /**
     * Shared by all four requests, so an observer cannot tell from the text alone which call
     * failed; it receives either a converted network exception or the server's msg, which may be
     * null.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    /**
     * Gets the whole record-list body, possibly null, when its code is not "200", so that screen
     * can inspect it rather than only a message.
     */
    var fetchDataError = SingleLiveEvent<MonthCardCompileRecordResponseDTO>()

    /**
     * Written before each record-list or record-count request; a value of 15 characters or fewer
     * is treated as day-only and padded, so a yyyy-MM-dd start becomes "yyyy-MM-dd 00:00:00" and
     * an end becomes "yyyy-MM-dd 23:59:59", covering whole days, while longer values pass through
     * unchanged.
     */
    private var startTimePost = ""
    private var endTimePost = ""

    /**
     * 月卡编辑记录数据接口
     */
    fun requestMonthCardCompileRecord(
            id: String,
            startTime: String,
            endTime: String,
            plateNum: String,
            cardOwner: String,
            cardOderType: List<String>,
            payChannel: List<String>,
            payMethod: List<String>,
            page: Int
    ) {
        //开始时间
        startTimePost = if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        //结束时间
        endTimePost = if (endTime.length <= 15) "$endTime 23:59:59" else endTime
        var requestDTO = MonthCardCompileRecordRequestDTO().apply {
            // The string template turns a null park code into the text "null" instead of failing.
            parkCode = "${AppConfig.ParkInfoManager.getInstance().getParkCode()}"
            this.startTime = startTimePost
            this.endTime = endTimePost
            this.plateNum = plateNum
            this.cardOwner = cardOwner
            // The order-type list from the caller is sent under the request's cardOpertype field.
            cardOpertype = cardOderType
            this.payChannel = payChannel
            this.payMethod = payMethod
            this.id = id
            this.page = page
        }

        AppLogger.debug("fetch month card add and edit post data", "request = ${Gson().toJson(requestDTO)}")

        // The call is enqueued and not awaited, so results reach the caller only through the
        // events above.
        ParkingManagerHttp.getInstance().providePHPService(false).monthCardCompileRecord(requestDTO).enqueue(object : Callback<MonthCardCompileRecordResponseDTO> {
            override fun onFailure(call: Call<MonthCardCompileRecordResponseDTO>, t: Throwable) {
                // Transport failures, such as no connection or a timeout, end up here and are sent
                // as the string form of the converted exception.
                fetchRequestError.setEvent(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<MonthCardCompileRecordResponseDTO>, response: Response<MonthCardCompileRecordResponseDTO>) {
                AppLogger.debug("fetch month card compile record success", "response = ${Gson().toJson(response.body())}")

                // The code is compared as text, so a null body, including the one Retrofit gives
                // for a non-2xx HTTP status, becomes "null" and takes the else branch.
                when (response.body()?.code.toString()) {
                    "200" -> {
                        fetchMonthCardCompileRecordSuccess.setEvent(response.body())
                    }
                    else -> {
                        // The body is passed on as it is, so an observer must handle a null value.
                        fetchDataError.setEvent(response.body())
                    }
                }
            }
        })
    }


    /**
     * 重置下发状态
     */
    fun requestResetSendState(serviceId: String) {
        var requestDTO = MonthResetSendStateRequestDTO().apply {
            parkCode = "${AppConfig.ParkInfoManager.getInstance().getParkCode()}"
            serviceType = "6"
            this.serviceId = serviceId
        }
        // Same routing as the record list, except that a non-200 code sends only the body's msg to
        // the shared error event.
        ParkingManagerHttp.getInstance().providePHPService(false).postResetSendState(requestDTO).enqueue(object : Callback<MonthCardProductCheckResponseDTO> {
            override fun onFailure(call: Call<MonthCardProductCheckResponseDTO>, t: Throwable) {
                fetchRequestError.setEvent(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<MonthCardProductCheckResponseDTO>, response: Response<MonthCardProductCheckResponseDTO>) {
                AppLogger.debug("fetch month card reset send state success", "response = ${Gson().toJson(response.body())}")
                when (response.body()?.code.toString()) {
                    "200" -> {
                        fetchMonthCardResetSendStateSuccess.setEvent(response.body())
                    }
                    else -> {
                        fetchRequestError.setEvent(response.body()?.msg)
                    }
                }
            }
        })
    }


    /**
     * 查看月卡下发状态
     */
    fun requestMonthCardSendState(parkCode: String, cardRecordId: String) {
        // Unlike the other requests, this one uses the park code passed in by the caller, not the
        // one held in AppConfig.
        var requestDTO = MonthCardSendStateRequestDTO().apply {
            this.parkCode = parkCode
            this.cardRecordId = cardRecordId
        }
        ParkingManagerHttp.getInstance().providePHPService(false).fetchMonthCardSendState(requestDTO).enqueue(object : Callback<MonthCardSendStateResponseDTO> {
            override fun onFailure(call: Call<MonthCardSendStateResponseDTO>, t: Throwable) {
                fetchRequestError.setEvent(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<MonthCardSendStateResponseDTO>, response: Response<MonthCardSendStateResponseDTO>) {
                AppLogger.debug("fetch month card send state success", "response = ${Gson().toJson(response.body())}")
                when (response.body()?.code.toString()) {
                    "200" -> {
                        fetchMonthCardSendStateSuccess.setEvent(response.body())
                    }
                    else -> {
                        fetchRequestError.setEvent(response.body()?.msg)
                    }
                }
            }
        })
    }

    /**
     * 月卡记录数量接口
     */
    fun requestCardRecordCount(
            startTime: String,
            endTime: String,
            payChannel: List<String>,
            payMethod: List<String>,
            plateNum: String,
            cardOwner: String
    ) {
        //开始时间
        startTimePost = if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        //结束时间
        endTimePost = if (endTime.length <= 15) "$endTime 23:59:59" else endTime
        // The count request reuses the same day-padding rule and the same time fields as the
        // record list, so a count and its list agree on the time range only if both get the same
        // inputs.
        var requestDTO = FetchCardRecordCountRequestDTO().apply {
            parkCode = "${AppConfig.ParkInfoManager.getInstance().getParkCode()}"
            this.startTime = startTimePost
            this.endTime = endTimePost
            this.payChannel = payChannel
            this.payMethod = payMethod
            this.plateNum = plateNum
            this.cardOwner = cardOwner
        }
        // A count result whose code is "200" goes to its own event; anything else goes to the
        // shared error event.
        ParkingManagerHttp.getInstance().providePHPService(false).fetchCardRecordCount(requestDTO).enqueue(object : Callback<FetchCardRecordCountResponseDTO> {
            override fun onFailure(call: Call<FetchCardRecordCountResponseDTO>, t: Throwable) {
                fetchRequestError.setEvent(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<FetchCardRecordCountResponseDTO>, response: Response<FetchCardRecordCountResponseDTO>) {
                AppLogger.debug("fetch card record count success", "response = ${Gson().toJson(response.body())}")
                when (response.body()?.code.toString()) {
                    "200" -> {
                        fetchCardRecordCountSuccess.setEvent(response.body())
                    }
                    else -> {
                        fetchRequestError.setEvent(response.body()?.msg)
                    }
                }
            }
        })
    }
}
