/*
 * Loads a paged list of pull-back records and their total count for a park, submits a review for
 * one record, and fetches a record's chain video, each as an asynchronous Retrofit call. The list,
 * count and review responses decode straight into DTOs and are judged by the DTO's code field. The
 * video response is read as a raw String and checked with JSONObject. Every failure, whichever
 * request caused it, goes to the single fetchRequestError event. The list and count requests
 * normalise their date bounds the same way, writing startTimePost and endTimePost before building
 * the request.
 */
package com.android.icetech.car_park.operational.arrears.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.operational.arrears.entry.request.FalsePlateListRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.request.OrderBackReviewRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchArrearsCountResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchFalsePlateListResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.OrderBackReviewResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PullBackVM : BaseViewModel() {

    /**
     * Receives one page of records, namely the page whose number was passed as index to
     * requestPullBack.
     */
    var fetchFalsePlateListSuccess = SingleLiveEvent<FetchFalsePlateListResponseDTO>()
    var fetchFalsePlateCountSuccess = SingleLiveEvent<FetchArrearsCountResponseDTO>()
    var fetchOrderBackReviewSuccess = SingleLiveEvent<OrderBackReviewResponseDTO>()
    /**
     * Carries the raw JSON body of a successful video response, unparsed.
     */
    var fetchChainVideoSuccess = SingleLiveEvent<String>()
    /**
     * Shared by all four requests, so an observer cannot tell which call an error belongs to.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    /**
     * Holds the last normalised start bound; each list or count call overwrites it and reads it
     * only within that same call.
     */
    private var startTimePost = ""
    private var endTimePost = ""

    // 请求漏拉回列表
    fun requestPullBack(parkCode: String, plateNum: String, startTime: String, endTime: String, index: Int, inandoutType: String) {
        // Any value of at most 15 characters is treated as date-only and gets the start of day
        // appended. For example, a 10-character yyyy-MM-dd value becomes yyyy-MM-dd 00:00:00,
        // while a 19-character yyyy-MM-dd HH:mm:ss value is kept as is.
        startTimePost = if (startTime.length <= 15) {
            "$startTime 00:00:00"
        } else {
            startTime
        }
        // The end bound gets the last second of the day, so a date-only end includes that whole
        // day. The same 15-character rule applies as for the start.
        endTimePost = if (endTime.length <= 15) {
            "$endTime 23:59:59"
        } else {
            endTime
        }
        val requestDTO = FalsePlateListRequestDTO()
        requestDTO.parkCode = parkCode
        requestDTO.plateNum = plateNum
        requestDTO.startDate = startTimePost
        requestDTO.endDate = endTimePost
        // pageNo is set only in this request; the count request leaves it at the DTO's default.
        requestDTO.pageNo = index
        requestDTO.inandoutType = inandoutType
        // 执行
        ParkingManagerHttp.getInstance()
                .provideNormalService(false)
                .fetchFalsePlateList(requestDTO)
                .enqueue(object : Callback<FetchFalsePlateListResponseDTO> {
                    override fun onResponse(call: Call<FetchFalsePlateListResponseDTO>, response: Response<FetchFalsePlateListResponseDTO>) {
                        try {
                            AppLogger.debug("fetch pull back list success", "response = " + Gson().toJson(response.body()))
                            // toString() compares the code as text whatever its type. A null body
                            // yields "null", so it takes the error branch and sends a null
                            // message.
                            if (response.body()?.code.toString() != "200") {
                                fetchRequestError.sendEvent(response.body()?.msg)
                            } else {
                                fetchFalsePlateListSuccess.sendEvent(response.body())
                            }
                        } catch (e: Exception) {
                            // Catches anything thrown while logging or dispatching, and reports it
                            // with the HTTP status code.
                            fetchRequestError.sendEvent(ApiException.handleException(e, response.code()).toString())
                        }
                    }

                    // Reached when no usable response arrives; the error text comes from
                    // ApiException.handleException.
                    override fun onFailure(call: Call<FetchFalsePlateListResponseDTO>, t: Throwable) {
                        fetchRequestError.sendEvent(ApiException.handleException(t, t.hashCode()).toString())
                    }
                })

    }

    // 提交漏拉回审核
    fun requestEnterReview(id: String, reviewType: String) {
        // The review request carries only the record id and the review type chosen by the caller.
        val requestDTO = OrderBackReviewRequestDTO()
        requestDTO.id = id
        requestDTO.reviewType = reviewType
        // 执行
        ParkingManagerHttp.getInstance()
                .provideNormalService(false)
                .orderBackReview(requestDTO)
                .enqueue(object : Callback<OrderBackReviewResponseDTO> {
                    override fun onResponse(call: Call<OrderBackReviewResponseDTO>, response: Response<OrderBackReviewResponseDTO>) {
                        try {
                            AppLogger.debug("fetch pull order back review success", "response = " + Gson().toJson(response.body()))
                            // Uses the same check as the list: any non-"200" code, or a missing
                            // body, reports the server's msg as an error.
                            if (response.body()?.code.toString() != "200") {
                                fetchRequestError.sendEvent(response.body()?.msg)
                            } else {
                                // Success sends the whole review DTO; this method does not reload
                                // the list or the count itself.
                                fetchOrderBackReviewSuccess.sendEvent(response.body())
                            }
                        } catch (e: Exception) {
                            fetchRequestError.sendEvent(ApiException.handleException(e, response.code()).toString())
                        }
                    }

                    override fun onFailure(call: Call<OrderBackReviewResponseDTO>, t: Throwable) {
                        fetchRequestError.sendEvent(ApiException.handleException(t, t.hashCode()).toString())
                    }
                })

    }

    // 调取视频
    fun requestChainVideo(type: String, id: String) {
        // 执行
        ParkingManagerHttp.getInstance()
                .provideNormalService(true)
                .fetchChainVideo(type, id)
                .enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        AppLogger.debug("fetch chain video success", "response = " + Gson().toJson(response.body()))
                        try {
                            val result = JSONObject(response.body())
                            // A body without a non-null "code" sends nothing, leaving the observer
                            // with neither success nor error.
                            if (!result.isNull("code") && result.has("code")) {
                                when (result.getString("code")) {
                                    "200" -> fetchChainVideoSuccess.sendEvent(response.body())
                                    else -> fetchRequestError.sendEvent(result.getString("msg"))
                                }
                            }
                        } catch (e: Exception) {
                            // Triggered by JSONObject on a body that is not valid JSON, or by
                            // getString when a non-"200" response has no "msg".
                            fetchRequestError.sendEvent(ApiException.handleException(e, response.code()).toString())
                        }
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchRequestError.sendEvent(ApiException.handleException(t, t.hashCode()).toString())
                    }
                })

    }

    // 请求漏拉回数量
    fun requestPullBackCount(parkCode: String, plateNum: String, startTime: String, endTime: String, inandoutType: String) {
        // Applies the same normalisation as requestPullBack and overwrites the fields that call
        // set, which is harmless because each call reads them right away.
        startTimePost = if (startTime.length <= 15) {
            "$startTime 00:00:00"
        } else {
            startTime
        }
        endTimePost = if (endTime.length <= 15) {
            "$endTime 23:59:59"
        } else {
            endTime
        }
        val requestDTO = FalsePlateListRequestDTO()
        requestDTO.parkCode = parkCode
        requestDTO.plateNum = plateNum
        requestDTO.startDate = startTimePost
        requestDTO.endDate = endTimePost
        // Built from the same fields as the list request except pageNo, so both can be called with
        // one set of filter inputs.
        requestDTO.inandoutType = inandoutType
        // 执行
        ParkingManagerHttp.getInstance()
            .provideNormalService(false)
            .fetchFalsePlateCount(requestDTO)
            .enqueue(object : Callback<FetchArrearsCountResponseDTO> {
                override fun onResponse(call: Call<FetchArrearsCountResponseDTO>, response: Response<FetchArrearsCountResponseDTO>) {
                    try {
                        AppLogger.debug("fetch pull back count success", "response = " + Gson().toJson(response.body()))
                        // A non-"200" code or a missing body reports the server's msg, while "200"
                        // sends the count DTO whole.
                        if (response.body()?.code.toString() != "200") {
                            fetchRequestError.sendEvent(response.body()?.msg)
                        } else {
                            fetchFalsePlateCountSuccess.sendEvent(response.body())
                        }
                    } catch (e: Exception) {
                        // Catches anything thrown while logging or dispatching the count result,
                        // and reports it with the HTTP status code.
                        fetchRequestError.sendEvent(ApiException.handleException(e, response.code()).toString())
                    }
                }

                // A transport failure of the count call shares fetchRequestError with the list,
                // review and video failures.
                override fun onFailure(call: Call<FetchArrearsCountResponseDTO>, t: Throwable) {
                    fetchRequestError.sendEvent(ApiException.handleException(t, t.hashCode()).toString())
                }
            })

    }

}
