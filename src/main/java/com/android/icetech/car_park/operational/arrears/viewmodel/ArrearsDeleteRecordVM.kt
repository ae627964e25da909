/*
 * Runs two Retrofit calls and passes their outcomes to the screen through SingleLiveEvent fields
 * instead of return values. fetchNotPayRecord builds an UnPaidNotPayRecordRequestDTO and posts the
 * typed response on success. requestFetchRecordVideo receives the body as raw text, checks its
 * code with JSONObject and posts that text unchanged. Both treat only a code of "200" as success
 * and send every other outcome, including transport failures, to the one shared error field, so an
 * observer of it cannot tell which call failed.
 */
package com.android.icetech.car_park.operational.arrears.viewmodel

import app.config2.http.ParkingManagerHttp
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.operational.arrears.entry.request.UnPaidNotPayRecordRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayRecordResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 删除记录: the arrears orders that were deleted (status "3"), a page at a time, and the evidence
 * video of one of them. Failures of both go to liveErrorData.
 */
class ArrearsDeleteRecordVM : BaseViewModel() {
    /**
     * Receives the typed page only when its code is "200".
     */
    var notPayRecordLiveData = SingleLiveEvent<FetchNotPayRecordResponseDTO>()
    /** The video answer's whole JSON text, which the screen parses itself. */
    var requestFetchRecordVideoLiveData = SingleLiveEvent<String>()
    /**
     * Typed String? because a non-200 answer can carry a null msg, or no body at all.
     */
    var liveErrorData = SingleLiveEvent<String?>()

    /**
     * pageNo is turned into text for the request, so 2 goes out as "2"; plateNum is sent as given,
     * so an empty string stays empty rather than null.
     */
    fun fetchNotPayRecord(parkCode: String, plateNum: String, pageNo: Int) {
        val request = UnPaidNotPayRecordRequestDTO().apply {
            this.parkCode = parkCode
            this.plateNum = plateNum
            this.status = "3"
            this.pageNo = pageNo.toString()
        }
        ParkingManagerHttp.getInstance().provideNormalService(false).fetchNotPayRecordList(request)
            .enqueue(object : Callback<FetchNotPayRecordResponseDTO> {
                override fun onResponse(call: Call<FetchNotPayRecordResponseDTO>, response: Response<FetchNotPayRecordResponseDTO>) {
                    AppLogger.debug("fetch deleted arrears record success", "response = ${Gson().toJson(response.body())}")
                    // Retrofit calls onResponse for any HTTP answer, and body() is null for a
                    // non-2xx one; code is then null, its toString gives "null", and the else
                    // branch posts a null msg.
                    if (response.body()?.code.toString() == "200") {
                        notPayRecordLiveData.value = response.body()
                    } else {
                        liveErrorData.value = response.body()?.msg
                    }
                }

                override fun onFailure(call: Call<FetchNotPayRecordResponseDTO>, t: Throwable) {
                    // Network and conversion failures land here; the throwable's hashCode is
                    // passed as the second argument to ApiException and the result is posted as
                    // text.
                    liveErrorData.value = ApiException.handleException(t, t.hashCode()).toString()
                }
            })
    }

    /**
     * type and id go into the call as two separate arguments, with no request bean.
     */
    fun requestFetchRecordVideo(type: String, id: String) {
        ParkingManagerHttp.getInstance().provideNormalService(true).fetchChainVideo(type, id)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    AppLogger.debug("fetch deleted arrears video success", "response = ${response.body()}")
                    try {
                        // A null or non-JSON body, or a missing code or msg key, throws here or on
                        // the next lines and ends in the catch below.
                        val result = JSONObject(response.body())
                        if (result.getString("code") == "200") {
                            requestFetchRecordVideoLiveData.value = response.body()
                        } else {
                            liveErrorData.value = result.getString("msg")
                        }
                    } catch (e: Exception) {
                        // Here the HTTP status is the second argument, so a 500 answer with no
                        // body fails to parse and is reported with 500, whereas onFailure passes a
                        // hash code.
                        liveErrorData.value = ApiException.handleException(e, response.code()).toString()
                    }
                }

                // Transport failures never reach the JSON check and go straight to the error
                // field.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    liveErrorData.value = ApiException.handleException(t, t.hashCode()).toString()
                }
            })
    }
}
