/*
 * Builds a paged request for device handling records within a time window and status filter, then
 * sends it asynchronously. It reports the outcome through three single-shot events: the parsed
 * body on HTTP 200, the body of any other HTTP response, or a message string when the call itself
 * fails. Callbacks use postValue, so observers receive values on the main thread even though the
 * callbacks may run elsewhere.
 */
package com.android.icetech.disaster_plan.communication.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.disaster_plan.communication.entry.request.CommunicationProtocolListRequestDTO
import com.android.icetech.disaster_plan.entry.response.FetchDeviceCompileHistoryResponseDTO
import jalrozo.http.JalroZoHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CutCommunicationProtocolListVM: BaseViewModel() {

    var fetchDeviceListSuccess = SingleLiveEvent<FetchDeviceCompileHistoryResponseDTO>()
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchDataError = SingleLiveEvent<FetchDeviceCompileHistoryResponseDTO>()

    fun requestCommunicationProtocolList(startTime: String, endTime: String, statusList: List<String>, parkId: String, pageNo: Int)
    {
        // Slashes become dashes and seconds are appended, so a minute-precision start begins at
        // second :00 and the end (next line) runs through second :59, which makes the end minute
        // inclusive.
        val timeFormatStartTime = startTime.replace("/", "-") + ":00"
        val timeFormatEndTime = endTime.replace("/", "-") + ":59"
        val status = mutableListOf<String>()
        // An empty filter is replaced by both statuses "1" and "2", so the query never goes out
        // with an empty status list.
        if (!statusList.isNullOrEmpty()) {
            status.addAll(statusList)
        } else {
            status.add("1")
            status.add("2")
        }
        val requestDTO = CommunicationProtocolListRequestDTO()
        requestDTO.startTime = timeFormatStartTime
        requestDTO.endTime = timeFormatEndTime
        requestDTO.status = status
        requestDTO.parkId = parkId
        requestDTO.pageNo = pageNo
        requestDTO.handlerType = "1"
        requestDTO.pageSize = 10

        JalroZoHttp.getInstance().provideService(false).queryDeviceRecord(requestDTO).enqueue(object : Callback<FetchDeviceCompileHistoryResponseDTO> {
            override fun onFailure(call: Call<FetchDeviceCompileHistoryResponseDTO>, t: Throwable) {
                fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(
                call: Call<FetchDeviceCompileHistoryResponseDTO>,
                responseDTO: Response<FetchDeviceCompileHistoryResponseDTO>
            ) {
                AppLogger.instance.debug("fetch cut communication protocol handler device record success","response = ${Gson().toJson(responseDTO.body())}")
                // Routing uses the HTTP status, not a code in the body; any other status,
                // including other 2xx codes, goes to fetchDataError, whose value may then be null.
                when(responseDTO.code().toString()){
                    "200" ->{
                        fetchDeviceListSuccess.postValue(responseDTO.body())
                    }
                    else ->{
                        fetchDataError.postValue(responseDTO.body())
                    }
                }
            }
        })
    }
}
