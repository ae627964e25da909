/*
 * Loads the park's channel list ("aisles") and pages through SMS send records, reporting results
 * through single-shot events. requestAllAisle sends the park code and posts the raw JSON on code
 * "200". requestSendRecord builds a filter request, widens date-only bounds to whole days, and
 * posts the parsed response DTO. Both paths share fetchRequestError, so an observer cannot tell
 * from the event alone which request failed.
 */
package com.android.icetech.car_park.basis.sms.viewmodel

import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.basis.sms.entry.request.FetchSmsSendRecordRequestDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSmsSendRecordResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SMSSendRecordVM : BaseViewModel() {
    /**
     * These hold the widened bounds of the most recent requestSendRecord call; each call
     * overwrites them and reads them only while building its own request.
     */
    private var startTimePost : String = ""
    private var endTimePost : String = ""

    // success
    var fetchDefaultAisleSuccess = SingleLiveEvent<String>()
    /**
     * Receives the parsed send-record page, not a config update; only requestSendRecord posts to
     * it.
     */
    var fetchSmsUpdateConfigSuccess = SingleLiveEvent<FetchSmsSendRecordResponseDTO>()

    // failure
    var fetchRequestError = SingleLiveEvent<String>()

    fun requestAllAisle() {
        ParkingManagerHttp.instance.getApiService(true).getAllAisle(AppConfig.parkInfoManager.getParkCode().toString()).enqueue(
            object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(
                        t,
                        t.hashCode()
                    ).toString()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug(
                            "fetch all aisle success",
                            "response = ${Gson().toJson(response.body())}"
                        )
                        // A body that isn't a JSON object or lacks "code" throws and reaches the
                        // catch. On a non-200 code, a missing "msg" yields an empty string from
                        // optString rather than throwing.
                        val responseObj = JSONObject(response.body())
                        // Code "200" posts success; any other code posts the server message as an
                        // error.
                        when (responseObj.getString("code")) {
                            "200" -> {
                                fetchDefaultAisleSuccess.value = response.body()
                            }
                            else -> {
                                fetchRequestError.value = responseObj.optString("msg")
                            }
                        }
                    } catch (e: Exception) {
                        fetchRequestError.value =
                            ApiException.handleException(
                                e,
                                response.code()
                            ).toString()
                    }
                }
            }
        )
    }

    fun requestSendRecord(
        index: Int,
        smsTypes: List<String>,
        deviceTypes: List<String>,
        channelIds: List<String>,
        plateNums: String,
        recvPhone: String,
        startTime: String,
        endTime: String
    ) {
        // Inputs of 15 characters or fewer are taken as a bare date and start at midnight: a
        // 10-character "yyyy-MM-dd" becomes "yyyy-MM-dd 00:00:00", while a 19-character
        // "yyyy-MM-dd HH:mm:ss" passes through unchanged. An empty string becomes " 00:00:00".
        startTimePost = if (startTime.length <= 15){
            "$startTime 00:00:00"
        } else {
            startTime
        }
        // The end bound uses the same 15-character cutoff, but a bare date is extended to the last
        // second of that day so the range includes the whole day.
        endTimePost = if (endTime.length <= 15){
            "$endTime 23:59:59"
        } else {
            endTime
        }
        val requestBody = FetchSmsSendRecordRequestDTO()
        requestBody.pageIndex = index
        requestBody.parkId = AppConfig.parkInfoManager.getParkId()
        // Pages are fixed at 10 records, and index selects which page the server returns.
        requestBody.pageSize = 10
        requestBody.smsTypes = smsTypes
        requestBody.deviceTypes = deviceTypes
        requestBody.channelIds = channelIds
        requestBody.plateNumPart = plateNums
        requestBody.recvPhonePart = recvPhone
        requestBody.minSendTime = startTimePost
        requestBody.maxSendTime = endTimePost
        ParkingManagerHttp.instance.getApiService(false).fetchSendRecord(
            requestBody
        ).enqueue(
            object : Callback<FetchSmsSendRecordResponseDTO> {
                override fun onFailure(call: Call<FetchSmsSendRecordResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(
                        t,
                        t.hashCode()
                    ).toString()
                }

                override fun onResponse(
                    call: Call<FetchSmsSendRecordResponseDTO>,
                    response: Response<FetchSmsSendRecordResponseDTO>
                ) {
                    AppLogger.debug(
                        "fetch SMS send record list Info success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    // A null body makes the code text "null", so it falls into the else branch and
                    // posts a null message.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchSmsUpdateConfigSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = response.body()?.msg
                        }
                    }

                }
            }
        )
    }


}
