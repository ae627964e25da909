/*
 * Loads the paged list of coupon push records and queries or retries the push of one record.
 * requestCouponSendList turns its filters into a request DTO, keeps that DTO as the latest request
 * and enqueues it. Its callback drops any answer that does not belong to the latest request.
 * requestSendState and requestRepeatSend fire single calls with no such check. All three methods
 * report failures through the one shared fetchRequestError.
 */
package com.android.icetech.car_park.business.coupon.viewmodel

import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.coupon.entry.request.FetchCouponSendRecordRequestDTO
import com.android.icetech.car_park.business.coupon.entry.request.FetchRepeatSendRequestDTO
import com.android.icetech.car_park.business.coupon.entry.response.FetchCouponSendRecordResponseDTO
import com.android.icetech.car_park.business.coupon.entry.response.FetchRepeatSendResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @description: 减免推送记录VM
 */
class CouponSendRecordVM : BaseViewModel() {

    /**
     * Padded time bounds from the latest list request; processTimeStr sets them before each send.
     */
    private var startTimePost = ""
    private var endTimePost = ""

    /**
     * The list request sent last. An answer to an earlier one (a keyword typed over, a refresh that
     * followed) is dropped, so only the rows of the current query reach the screen.
     */
    private var lastCouponSendRequest: FetchCouponSendRecordRequestDTO? = null

    /**
     * Receives the parsed page of records for the latest list request only.
     */
    var fetchCouponSendListSuccess = SingleLiveEvent<FetchCouponSendRecordResponseDTO>()
    /**
     * Receives the raw JSON text of a send-state reply whose code is "200".
     */
    var fetchSendStateSuccess = SingleLiveEvent<String>()
    var fetchRequestError = SingleLiveEvent<String>()
    /**
     * Receives the parsed reply of a repeat-send request whose code is "200".
     */
    var fetchRepeatSendListSuccess = SingleLiveEvent<FetchRepeatSendResponseDTO>()

    /**
     * 请求减免推送列表
     */
    fun requestCouponSendList(
        parkCode: String,
        merchantName: String,
        plateNum: String,
        startTime: String,
        endTime: String,
        typeList: List<String>,
        statusList: List<String>,
        fromList: List<String>,
        carStatusList: List<String>,
        pageNo: Int
    ) {

        // Strings of 15 characters or fewer are treated as a bare day and padded. A 10-character
        // yyyy-MM-dd value plus " 00:00:00" becomes 19 characters. A 16-character or longer value
        // is sent as is. An empty string becomes just the suffix.
        fun processTimeStr(timeStr: String, timeSuffix: String): String {
            return if (timeStr.length <= 15) {
                timeStr + timeSuffix
            } else {
                timeStr
            }
        }

        startTimePost = processTimeStr(startTime, " 00:00:00")
        // The end of the range is padded to the last second of the day, so records from the whole
        // end day are included.
        endTimePost = processTimeStr(endTime, " 23:59:59")
        val fetchCouponSendRecordRequestDTO = FetchCouponSendRecordRequestDTO()
        fetchCouponSendRecordRequestDTO.apply {
            this.parkCode = parkCode
            this.merchantName = merchantName
            this.plateNum = plateNum
            this.startTime = startTimePost
            this.endTime = endTimePost
            this.typeList = typeList
            this.statusList = statusList
            this.fromList = fromList
            this.carStatusList = carStatusList
            this.pageNo = pageNo
        }
        // This is recorded before enqueue, so the callback below can compare against it.
        lastCouponSendRequest = fetchCouponSendRecordRequestDTO

        ParkingManagerHttp.getInstance()
            .provideNormalService(false)
            .fetchCouponSendRecord(fetchCouponSendRecordRequestDTO)
            .enqueue(object : Callback<FetchCouponSendRecordResponseDTO> {

                override fun onFailure(call: Call<FetchCouponSendRecordResponseDTO>, t: Throwable) {
                    // This path has no staleness check, so a failure of an older list request
                    // still sets fetchRequestError.
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()

                }

                override fun onResponse(
                    call: Call<FetchCouponSendRecordResponseDTO>,
                    response: Response<FetchCouponSendRecordResponseDTO>
                ) {
                    // The comparison is by identity, so a newer call with identical filters still
                    // makes the older answer stale.
                    if (fetchCouponSendRecordRequestDTO !== lastCouponSendRequest) return
                    try {
                        AppLogger.instance.debug("fetch coupon send list success", "response = ${Gson().toJson(response.body())}")
                        // A null body turns into the string "null", which falls to the else branch
                        // and posts a null message.
                        when (response.body()?.code.toString()) {
                            "200" -> {
                                response.body()?.let {
                                    // The let skips posting if the body is null, although a "200"
                                    // code implies a body was read.
                                    fetchCouponSendListSuccess.value = it
                                }
                            }
                            else -> {
                                fetchRequestError.value = response.body()?.msg
                            }
                        }

                    } catch (e: Exception) {
                        // The HTTP status code of the response is passed to handleException here,
                        // unlike the hash code used on failure.
                        fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                    }
                }
            })
    }

    /**
     * 请求推送状态
     */
    fun requestSendState(parkId: String, serviceId: String) = ParkingManagerHttp.getInstance()
        .provideNormalService(true)
        .fetchSendState(parkId, "7", serviceId)
        .enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                AppLogger.instance.debug("fetch send state success", "response = ${responseDTO.body()}")
                try {
                    // A null or non-JSON body throws and is reported through the catch.
                    val responseBean = JSONObject(responseDTO.body()!!)
                    // When code is absent or null, no event is set.
                    if (!responseBean.isNull("code") && responseBean.has("code")) {
                        val code = responseBean.getString("code")
                        when (code) {
                            "200" -> {
                                // The whole body text is posted, not a parsed object.
                                fetchSendStateSuccess.value = responseDTO.body()
                            }
                            else -> {
                                // A missing msg key throws and ends in the catch.
                                fetchRequestError.value = responseBean.getString("msg")
                            }
                        }
                    }
                } catch (e: Exception) {
                    fetchRequestError.value = ApiException.handleException(e, responseDTO.code()).toString()
                }
            }
        })

    /**
     * 请求重新推送
     */
    fun requestRepeatSend(parkId: String, serviceId: String) {
        // The fixed serviceType "7" matches the value sent by requestSendState.
        val requestDTO = FetchRepeatSendRequestDTO().apply {
            this.parkId = parkId
            this.serviceId = serviceId
            this.serviceType = "7"
        }
        ParkingManagerHttp.getInstance()
            .provideNormalService(false)
            .fetchRepeatSend(requestDTO)
            .enqueue(object : Callback<FetchRepeatSendResponseDTO> {

                override fun onFailure(call: Call<FetchRepeatSendResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()

                }

                override fun onResponse(
                    call: Call<FetchRepeatSendResponseDTO>,
                    response: Response<FetchRepeatSendResponseDTO>
                ) {
                    // There is no latest-request check here, so replies to repeated taps each set
                    // an event.
                    try {
                        AppLogger.instance.debug("fetch repeat send success", "response = ${Gson().toJson(response.body())}")
                        // As in the list call, code is compared as text, and a null body falls to
                        // the else branch.
                        when (response.body()?.code.toString()) {
                            "200" -> {
                                response.body()?.let {
                                    fetchRepeatSendListSuccess.value = it
                                }
                            }
                            else -> {
                                // If the body is null, this posts a null message.
                                fetchRequestError.value = response.body()?.msg
                            }
                        }

                    } catch (e: Exception) {
                        fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                    }
                }
            })
    }
}
