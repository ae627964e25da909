/*
 * Fetches false-plate records for a park from the parking service, either as a total count or as
 * one page of a list, and reports results through single-shot LiveData events. Each request method
 * pads the date range and fills a FalsePlateListRequestDTO. It then enqueues an asynchronous
 * Retrofit call. In the callback, a body whose code is "200" goes to that method's success event,
 * and anything else goes to the shared fetchRequestError event. The count and list calls are
 * independent of each other.
 */
package com.android.icetech.car_park.operational.arrears.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.android.icetech.car_park.operational.arrears.entry.request.FalsePlateListRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchArrearsCountResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchFalsePlateListResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FalsePlateVM : BaseViewModel() {

    /**
     * Each success event carries the whole response body, not only its payload, so observers read
     * the data fields themselves.
     */
    var fetchFalsePlateListSuccess: SingleLiveEvent<FetchFalsePlateListResponseDTO> = SingleLiveEvent()
    var fetchFalsePlateCountSuccess: SingleLiveEvent<FetchArrearsCountResponseDTO> = SingleLiveEvent()
    /**
     * Shared by both requests, so an observer cannot tell which call failed; it receives null when
     * the body or its msg is null.
     */
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * These fields hold the last padded range; every call to either method overwrites them, and
     * they are read only to fill the request just built.
     */
    private var startTimePost = ""
    private var endTimePost = ""

    fun requestFalsePlateCount(parkCode:String, plateNum:String, startTime : String, endTime : String){
        // Dates without a time part get the start or end of the day appended
        startTimePost = if (startTime.length <= 15){ "$startTime 00:00:00" }else startTime
        // A 10-character date-only value gets " 23:59:59" appended and becomes 19 characters, so
        // the range covers the whole end day; a value longer than 15 characters is sent unchanged.
        endTimePost = if (endTime.length <= 15){ "$endTime 23:59:59" }else endTime
        val dto = FalsePlateListRequestDTO()
        dto.parkCode = parkCode
        dto.plateNum = plateNum
        dto.startDate = startTimePost
        dto.endDate = endTimePost
        val parkingService = ParkingManagerHttp.getInstance().provideNormalService(false)
        parkingService.getFalsePlateCount(dto).enqueue(object : Callback<FetchArrearsCountResponseDTO> {
            override fun onFailure(call: Call<FetchArrearsCountResponseDTO>, t: Throwable) {
                // Retrofit calls this for transport-level failures; the throwable's hash code is
                // passed as the code argument to handleException.
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }
            override fun onResponse(call: Call<FetchArrearsCountResponseDTO>, response: Response<FetchArrearsCountResponseDTO>) {
                try {
                    AppLogger.instance.debug("fetch false plate count success", "response = ${Gson().toJson(response.body())}")
                    // A null body makes code null, and toString() turns that into "null", so this
                    // case falls into the error branch instead of throwing.
                    when(response.body()?.code.toString()){
                        "200" -> fetchFalsePlateCountSuccess.value = response.body()
                        else -> fetchRequestError.value = response.body()?.msg
                    }
                }catch (e : Exception){
                    // Any exception thrown while logging or reading the body is reported with the
                    // HTTP status code of the response.
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }

        })
    }

    fun requestFalsePlateList(parkCode:String, plateNum:String, startTime : String, endTime : String, index : Int){
        startTimePost = if (startTime.length <= 15){ "$startTime 00:00:00" }else startTime
        endTimePost = if (endTime.length <= 15){ "$endTime 23:59:59" }else endTime
        val dto = FalsePlateListRequestDTO()
        dto.parkCode = parkCode
        dto.plateNum = plateNum
        dto.startDate = startTimePost
        dto.endDate = endTimePost
        // Only the list request sets a page number; the count request leaves pageNo at the DTO's
        // default.
        dto.pageNo = index
        val parkingService = ParkingManagerHttp.getInstance().provideNormalService(false)
        parkingService.getFalsePlateList(dto).enqueue(object : Callback<FetchFalsePlateListResponseDTO> {
            override fun onFailure(call: Call<FetchFalsePlateListResponseDTO>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }
            override fun onResponse(call: Call<FetchFalsePlateListResponseDTO>, response: Response<FetchFalsePlateListResponseDTO>) {
                try {
                    AppLogger.instance.debug("fetch false plate list success", "response = ${Gson().toJson(response.body())}")
                    when(response.body()?.code.toString()){
                        "200" -> fetchFalsePlateListSuccess.value = response.body()
                        else -> fetchRequestError.value = response.body()?.msg
                    }
                }catch (e : Exception){
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }

        })
    }
}
