/*
 * Loads arrears records filtered by status "2" for a park, as one page of a list and as a total
 * count, and fetches chain video data by type and id, reporting each outcome through single-shot
 * LiveData events. The list and count methods build the same UnPaidNotPayRecordRequestDTO with
 * padded dates and the mendPayType filter. Each enqueues a Retrofit call and routes a "200" code
 * to its success event and anything else to fetchRequestError. The video call instead receives a
 * raw string, checks its code with JSONObject and forwards the unparsed string. All three requests
 * share fetchRequestError.
 */
package com.android.icetech.car_park.operational.arrears.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.android.icetech.car_park.operational.arrears.entry.request.UnPaidNotPayRecordRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchArrearsCountResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayRecordResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaidUpVM : BaseViewModel() {

    var fetchPaidUpArrearsRecordListSuccess : SingleLiveEvent<FetchNotPayRecordResponseDTO> = SingleLiveEvent()
    /**
     * Receives the result of requestArrearsRecordCount.
     */
    var fetchUnpaidArrearsRecordCountSuccess : SingleLiveEvent<FetchArrearsCountResponseDTO> = SingleLiveEvent()
    /**
     * Carries the raw JSON text of a successful video response; observers must parse it
     * themselves.
     */
    var fetchChainVideoSuccess : SingleLiveEvent<String> = SingleLiveEvent()
    var fetchRequestError : SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * These fields hold the last padded range; each list or count call overwrites them before
     * building its request.
     */
    private var startTimePost = ""
    private var endTimePost = ""

    fun requestArrearsRecordList(parkCode:String, plateNum:String, startTime : String, endTime : String, mendPayType : List<String>, index : String){
        // Dates without a time part get the start or end of the day appended
        startTimePost = if (startTime.length <= 15){ "$startTime 00:00:00" }else startTime
        // A date-only value of up to 15 characters gets " 23:59:59" appended; a 10-character date
        // becomes 19 characters, so the range includes that whole day.
        endTimePost = if (endTime.length <= 15){ "$endTime 23:59:59" }else endTime
        val dto = UnPaidNotPayRecordRequestDTO()
        dto.startDate = startTimePost
        dto.endDate = endTimePost
        dto.mendPayType = mendPayType
        dto.parkCode = parkCode
        // The count request sets the same fixed status, so the list and its total describe the
        // same set of records.
        dto.status = "2"
        dto.plateNum = plateNum
        // The page number is a String here, while FalsePlateVM passes an Int.
        dto.pageNo = index
        val parkingService = ParkingManagerHttp.getInstance().provideNormalService(false)
        parkingService.fetchNotPayRecordList(dto).enqueue(object : Callback<FetchNotPayRecordResponseDTO> {
            override fun onFailure(call: Call<FetchNotPayRecordResponseDTO>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }
            override fun onResponse(call: Call<FetchNotPayRecordResponseDTO>, response: Response<FetchNotPayRecordResponseDTO>) {
                try {
                    AppLogger.instance.debug("fetch unpaid arrears record success", "response = ${Gson().toJson(response.body())}")
                    // A null body yields the string "null", which routes to the error branch with
                    // a null message.
                    when(response.body()?.code.toString()){
                        "200" -> fetchPaidUpArrearsRecordListSuccess.value = response.body()
                        else -> fetchRequestError.value = response.body()?.msg
                    }
                }catch (e : Exception){
                    // Exceptions from logging or reading the body are reported with the HTTP
                    // status code.
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }

        })
    }

    /**
     * This request carries mendPayType but no page number.
     */
    fun requestArrearsRecordCount(parkCode:String, plateNum:String, startTime : String, endTime : String, mendPayType : List<String>) {
        // The padding is the same as in the list request, so a list and a count made with the same
        // inputs send identical date bounds.
        startTimePost = if (startTime.length <= 15) {
            "$startTime 00:00:00"
        } else startTime
        endTimePost = if (endTime.length <= 15) {
            "$endTime 23:59:59"
        } else endTime
        val dto = UnPaidNotPayRecordRequestDTO()
        dto.startDate = startTimePost
        dto.endDate = endTimePost
        dto.mendPayType = mendPayType
        dto.parkCode = parkCode
        dto.status = "2"
        dto.plateNum = plateNum
        val parkingService = ParkingManagerHttp.getInstance().provideNormalService(false)
        // Results go to the count event, and failures share fetchRequestError with the list call.
        parkingService.fetchArrearsCount(dto).enqueue(object : Callback<FetchArrearsCountResponseDTO> {
            override fun onFailure(call: Call<FetchArrearsCountResponseDTO>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }
            override fun onResponse(call: Call<FetchArrearsCountResponseDTO>, response: Response<FetchArrearsCountResponseDTO>) {
                try {
                    AppLogger.instance.debug("fetch paid up arrears record count success", "response = ${Gson().toJson(response.body())}")
                    when(response.body()?.code.toString()){
                        "200" -> fetchUnpaidArrearsRecordCountSuccess.value = response.body()
                        else -> fetchRequestError.value = response.body()?.msg
                    }
                }catch (e : Exception){
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }

        })
    }

    fun requestChainVideo(type : String, id : String){
        // This is the only call here that passes true to provideNormalService, and its response
        // type is a plain String rather than a DTO.
        val parkingService = ParkingManagerHttp.getInstance().provideNormalService(true)
        parkingService.fetchChainVideo(type, id).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }
            override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                // The body is logged before parsing, so the raw text appears in the log even when
                // parsing later fails.
                AppLogger.instance.debug("fetch chain video success", "response = ${responseDTO.body()}")
                try {
                    val jsonObject = JSONObject(responseDTO.body())
                    // isNull already returns true for a missing key, so a body without a non-null
                    // code posts nothing to either event.
                    if (!jsonObject.isNull("code") && jsonObject.has("code")) {
                        when (jsonObject.getString("code")) {
                            "200" -> fetchChainVideoSuccess.value = responseDTO.body()
                            else -> fetchRequestError.value = jsonObject.getString("msg")
                        }
                    }
                }catch (e : java.lang.Exception) {
                    // Parsing errors, including a body that is not a JSON object, are reported
                    // with the HTTP status code.
                    fetchRequestError.value = ApiException.handleException(e, responseDTO.code()).toString()
                }
            }

        })
    }
}
