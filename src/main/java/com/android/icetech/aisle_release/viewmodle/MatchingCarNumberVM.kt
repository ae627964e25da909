/*
 * Asks the server for records that match a plate number within a time range, one page of 30 at a
 * time. The result goes out through three one-shot events: success when the response body's code
 * is 200, a data error for any other response, and a request error when the call itself fails. The
 * widened start and end times are kept in fields that each request overwrites.
 */
package com.android.icetech.aisle_release.viewmodle

import com.android.icetech.aisle_release.entry.reponse.MatchingCarNumberResponseDTO
import com.android.icetech.aisle_release.entry.request.MatchingCarNumberRequestDTO
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException

import aisle.http.AisleReleaseHttp
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MatchingCarNumberVM : BaseViewModel(){

    var fetchMatchingCarNumberSuccess:SingleLiveEvent<MatchingCarNumberResponseDTO> = SingleLiveEvent<MatchingCarNumberResponseDTO>()
    var fetchDataError:SingleLiveEvent<MatchingCarNumberResponseDTO> = SingleLiveEvent<MatchingCarNumberResponseDTO>()
    var fetchRequestError:SingleLiveEvent<String> = SingleLiveEvent<String>()
    private var startTimePost:String = ""
    private var endTimePost:String = ""

    fun requestMatchingCarNumber(parkCode: String,plateNumber: String, startTime: String, endTime: String,isNoPalate: Boolean,pageNo:Int) {
        // Date-only values are widened to cover the whole day
        startTimePost = startTime
        // Any string shorter than 15 characters counts as date-only. A 10-character date gets "
        // 00:00:00" added, while a full 19-character date-time value passes unchanged.
        if(startTimePost.length<15){
            startTimePost += " 00:00:00"
        }
        endTimePost = endTime
        if(endTimePost.length<15){
            endTimePost += " 23:59:59"
        }
        val matchingRequestDTO = MatchingCarNumberRequestDTO()
        matchingRequestDTO.plateNumber = plateNumber
        matchingRequestDTO.startTime = startTimePost
        matchingRequestDTO.endTime = endTimePost
        matchingRequestDTO.noPalte = isNoPalate
        matchingRequestDTO.parkCode = parkCode
        matchingRequestDTO.pageSize = 30
        matchingRequestDTO.pageNo = pageNo
        AisleReleaseHttp.getInstance().provideService(false).matchCarNumber(matchingRequestDTO).enqueue(object : Callback<MatchingCarNumberResponseDTO> {
            override fun onFailure(call: Call<MatchingCarNumberResponseDTO>, t: Throwable) {
                // A failed call is turned into a message through ApiException.handleException,
                // with the throwable's hash code as the second argument, and the string form of
                // that result is published.
                fetchRequestError.setValue(ApiException.handleException(t,t.hashCode()).toString())
            }

            override fun onResponse(call: Call<MatchingCarNumberResponseDTO>, responseDTO: Response<MatchingCarNumberResponseDTO>) {
                AppLogger.instance.debug("fetch matching car number success","response = " + Gson().toJson(responseDTO.body()))
                // A missing body makes this string "null", so HTTP error responses with no body
                // also go to fetchDataError, carrying a null value.
                when(responseDTO.body()?.code.toString()){
                    "200"->fetchMatchingCarNumberSuccess.setValue(responseDTO.body())
                    else->fetchDataError.setValue(responseDTO.body())
                }
            }

        })
    }
}
