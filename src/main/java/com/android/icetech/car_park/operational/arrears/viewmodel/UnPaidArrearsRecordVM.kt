/*
 * Runs four asynchronous HTTP requests through the Retrofit service from ParkingManagerHttp: the
 * unpaid arrears list, their count, deletion of records and a chain video lookup. Each method
 * builds its request, enqueues it, and its callback publishes either a result on its own
 * SingleLiveEvent or a message on the shared fetchRequestError event. The list and count calls
 * share the same date normalisation and the startTimePost/endTimePost fields, and each call
 * overwrites them. Because all failures go to one event, an observer cannot tell from that event
 * alone which request failed.
 */
package com.android.icetech.car_park.operational.arrears.viewmodel

import app.config2.http.ParkingManagerHttp
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.operational.arrears.entry.request.FetchNotPayDeleteRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.request.UnPaidNotPayRecordRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchArrearsCountResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayDeleteResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayRecordResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnPaidArrearsRecordVM : BaseViewModel() {
    var fetchUnpaidArrearsRecordListSuccess = SingleLiveEvent<FetchNotPayRecordResponseDTO>()//拉取未缴费欠费记录信息成功
    var fetchUnpaidArrearsRecordCountSuccess = SingleLiveEvent<FetchArrearsCountResponseDTO>() //拉取未缴费欠费数量成功
    var fetchNotPayDeleteListSuccess = SingleLiveEvent<FetchNotPayDeleteResponseDTO>() //删除未缴费记录信息
    /**
     * Every method sends its failures here. The value is null when a response has no body or no
     * msg, so observers must accept null.
     */
    var fetchRequestError = SingleLiveEvent<String?>()//请求失败
    var fetchChainVideoSuccess = SingleLiveEvent<String?>() //拉取区块链视频成功

    /**
     * Holds the most recently normalised date. Both requestArrearsRecordList and
     * requestArrearsRecordCount overwrite it, and it is only read in the request built right after
     * it is set.
     */
    private var startTimePost = ""
    private var endTimePost = ""

    /**
     * 拉取未缴费欠费记录信息
     */
    fun requestArrearsRecordList(
            parkCode: String,
            plateNum: String,
            startTime: String,
            endTime: String,
            index: String
    ) {

        // Any value of 15 characters or fewer is treated as a bare day. For example, a
        // 10-character day gets " 00:00:00" appended to mark the start of the day, while a
        // 19-character timestamp is passed through unchanged. An empty string becomes just "
        // 00:00:00".
        startTimePost = if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        // The end of the range is stretched to the last second of the day, so records from the
        // whole end day are included.
        endTimePost = if (endTime.length <= 15) "$endTime 23:59:59" else endTime

        val request = UnPaidNotPayRecordRequestDTO().apply {
            this.startDate = startTimePost
            this.endDate = endTimePost
            this.parkCode = parkCode
            // The count request sends the same status and date rules, so the list and the count
            // query the same filter.
            this.status = "1"
            this.plateNum = plateNum
            // The page index is passed through as the caller's string. The count request sets no
            // page.
            this.pageNo = index

        }
        // The callbacks call setValue rather than postValue. This relies on Retrofit delivering
        // callbacks on the Android main thread.
        ParkingManagerHttp.getInstance().provideNormalService(false).fetchNotPayRecordList(request)
                .enqueue(object : Callback<FetchNotPayRecordResponseDTO> {
                    override fun onResponse(call: Call<FetchNotPayRecordResponseDTO>, response: Response<FetchNotPayRecordResponseDTO>) {
                        try {
                            AppLogger.debug("fetch unpaid arrears record success", "response = ${Gson().toJson(response.body())}")
                            // When the body is null, body()?.code is null and toString() yields
                            // "null". A non-2xx response with no body therefore takes the else
                            // branch and emits a null message.
                            if (response.body()?.code.toString() == "200") {
                                // The body cannot be null here, because a null body already failed
                                // the check above.
                                this@UnPaidArrearsRecordVM.fetchUnpaidArrearsRecordListSuccess.setValue(response.body()!!)
                            } else {
                                this@UnPaidArrearsRecordVM.fetchRequestError.setValue(response.body()?.msg)
                            }
                        } catch (e: Exception) {
                            // Catches exceptions thrown while logging or while notifying
                            // observers, and converts them into an error message using the HTTP
                            // status code.
                            this@UnPaidArrearsRecordVM.fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                        }

                    }

                    override fun onFailure(call: Call<FetchNotPayRecordResponseDTO>, t: Throwable) {
                        // Transport failures, such as no connection or a timeout, reach this
                        // method instead of onResponse.
                        this@UnPaidArrearsRecordVM.fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                    }
                })

    }

    /**
     * 拉取未缴费欠费数量
     */
    fun requestArrearsRecordCount(parkCode: String, plateNum: String, startTime: String, endTime: String) {

        // Overwrites the same fields that the list request uses. A list call and a count call made
        // back to back each build their own request before the next call overwrites the fields.
        startTimePost = if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        endTimePost = if (endTime.length <= 15) "$endTime 23:59:59" else endTime

        // Has no pageNo, so it counts every matching record rather than one page.
        val request = UnPaidNotPayRecordRequestDTO().apply {
            this.startDate = startTimePost
            this.endDate = endTimePost
            this.parkCode = parkCode
            this.status = "1"
            this.plateNum = plateNum
        }
        ParkingManagerHttp.getInstance().provideNormalService(false).fetchArrearsCount(request)
                .enqueue(object : Callback<FetchArrearsCountResponseDTO> {
                    override fun onResponse(call: Call<FetchArrearsCountResponseDTO>, response: Response<FetchArrearsCountResponseDTO>) {

                        try {
                            AppLogger.debug("fetch unpaid arrears record count success", "response = ${Gson().toJson(response.body())}")
                            if (response.body()?.code.toString() == "200") {
                                this@UnPaidArrearsRecordVM.fetchUnpaidArrearsRecordCountSuccess.setValue(response.body()!!)
                            } else {
                                this@UnPaidArrearsRecordVM.fetchRequestError.setValue(response.body()?.msg)
                            }
                        } catch (e: Exception) {
                            this@UnPaidArrearsRecordVM.fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                        }

                    }

                    override fun onFailure(call: Call<FetchArrearsCountResponseDTO>, t: Throwable) {
                        this@UnPaidArrearsRecordVM.fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                    }
                })

    }

    /**
     * 删除未缴费记录信息
     */
    fun requestNotPayDelete(parkCode: String, reason: String, ids: List<Int>) {

        val request = FetchNotPayDeleteRequestDTO().apply {
            this.parkCode = parkCode
            this.reason = reason
            this.ids = ids
        }

        // The ids list is sent exactly as given. An empty list is not filtered out before the
        // request.
        ParkingManagerHttp.getInstance().provideNormalService(false).deleteNotPayRecords(request)
                .enqueue(object : Callback<FetchNotPayDeleteResponseDTO> {
                    override fun onResponse(call: Call<FetchNotPayDeleteResponseDTO>, response: Response<FetchNotPayDeleteResponseDTO>) {

                        // Unlike the list and count callbacks, this callback has no try/catch. An
                        // exception thrown while logging or notifying observers is not turned into
                        // a fetchRequestError event.
                        AppLogger.debug("fetch not pay delete success", "response = ${Gson().toJson(response.body())}")
                        if (response.body()?.code.toString() == "200") {
                            this@UnPaidArrearsRecordVM.fetchNotPayDeleteListSuccess.setValue(response.body()!!)
                        } else {
                            this@UnPaidArrearsRecordVM.fetchRequestError.setValue(response.body()?.msg)
                        }
                    }

                    override fun onFailure(call: Call<FetchNotPayDeleteResponseDTO>, t: Throwable) {
                        this@UnPaidArrearsRecordVM.fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                    }
                })

    }

    /**
     * 请求区块链视频数据
     */
    fun requestChainVideo(type: String, id: String) {

        // The response is read as a raw String and parsed by hand below, not mapped to a DTO.
        ParkingManagerHttp.getInstance().provideNormalService(true).fetchChainVideo(type, id)
                .enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                        AppLogger.debug("fetch chain video success", "response = ${Gson().toJson(responseDTO.body())}")
                        try {
                            // A body that is not a JSON object throws here, and the catch below
                            // turns it into an error message.
                            val jsonObject = JSONObject(responseDTO.body())
                            // If code is absent or JSON null, neither event is emitted, so the
                            // observer gets no callback at all.
                            if (!jsonObject.isNull("code")) {
                                if (jsonObject.has("code")) {
                                    when (jsonObject.getString("code")) {

                                        "200" -> {
                                            // Success emits the raw body string, not the parsed
                                            // object, so observers parse the JSON themselves.
                                            this@UnPaidArrearsRecordVM.fetchChainVideoSuccess.setValue(responseDTO.body())
                                        }
                                        else -> {
                                            // If msg is missing, getString throws a JSONException,
                                            // and the catch reports that instead.
                                            this@UnPaidArrearsRecordVM.fetchRequestError.setValue(jsonObject.getString("msg"))
                                        }

                                    }
                                }
                            }

                        } catch (e: Exception) {
                            // Uses the HTTP status code from the response, unlike onFailure, which
                            // has no response to read it from.
                            this@UnPaidArrearsRecordVM.fetchRequestError.setValue(ApiException.handleException(e, responseDTO.code()).toString())
                        }
                    }

                    // Network-level failures land here, and their message goes to the same shared
                    // error event.
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        this@UnPaidArrearsRecordVM.fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                    }
                })
    }

}
