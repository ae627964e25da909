/*
 * Sends a paged query for device records, filtered by a time window and status list, and reports
 * the outcome through three event fields. requestOpenBrakeList normalizes the caller's times,
 * picks the statuses, fills the request and enqueues it. The callback then routes the result: the
 * body goes to fetchDeviceListSuccess on HTTP 200, the body goes to fetchDataError on any other
 * HTTP status, and an error string goes to fetchRequestError when the call itself fails.
 */
package com.android.icetech.disaster_plan.opened.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.disaster_plan.entry.response.FetchDeviceCompileHistoryResponseDTO
import com.android.icetech.disaster_plan.opened.entry.request.OpenBrakeListRequestDTO
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.google.gson.Gson
import jalrozo.http.JalroZoHttp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response


class ContingencyOpenBrakeListVM : BaseViewModel() {

    var fetchDeviceListSuccess: SingleLiveEvent<FetchDeviceCompileHistoryResponseDTO> =
        SingleLiveEvent()

    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Retrofit leaves body() null for non-2xx responses, so observers often receive null here.
     */
    var fetchDataError: SingleLiveEvent<FetchDeviceCompileHistoryResponseDTO> =
        SingleLiveEvent()


    fun requestOpenBrakeList(
        startTime: String,
        endTime: String,
        statusList: List<String>,
        parkId: String,
        pageNo: Int
    ) {

        val startSeconds = ":00"
        val endSeconds = ":59"
        // Slashes become dashes and seconds are appended. The start matches from second 00 and the
        // end runs through second 59, so the end minute is fully included.
        val formattedStartTime = startTime.replace("/", "-") + startSeconds
        val formattedEndTime = endTime.replace("/", "-") + endSeconds

        // Without a status filter, query statuses "1" and "2"
        val list = mutableListOf<String>()
        if (statusList.isNotEmpty()) {
            list.addAll(statusList)
        }else{
            list.add("1")
            list.add("2")
        }

        val getDeviceRequestDTO = OpenBrakeListRequestDTO()
        getDeviceRequestDTO.startTime = formattedStartTime
        getDeviceRequestDTO.endTime = formattedEndTime
        getDeviceRequestDTO.status = list
        getDeviceRequestDTO.parkId = parkId
        getDeviceRequestDTO.pageNo = pageNo
        getDeviceRequestDTO.handlerType = "3"
        getDeviceRequestDTO.pageSize = 10

        val provideService = JalroZoHttp.getInstance().provideService(false)
        val call = provideService.queryDeviceRecord(getDeviceRequestDTO)
        call.enqueue(object : Callback<FetchDeviceCompileHistoryResponseDTO> {
            override fun onFailure(call: Call<FetchDeviceCompileHistoryResponseDTO>, t: Throwable) {
                // No response exists here, so the second argument is the throwable's hashCode
                // rather than an HTTP status.
                val apiException = ApiException.handleException(t, t.hashCode())
                fetchRequestError.value = apiException.toString()
            }

            override fun onResponse(call: Call<FetchDeviceCompileHistoryResponseDTO>, response: Response<FetchDeviceCompileHistoryResponseDTO>) {
                // The log runs before the status check, so a null body is logged as "null".
                AppLogger.instance.debug(
                    "fetch open brake list handler device record success",
                    "response = ${Gson().toJson(response.body())}"
                )
                // Only exactly 200 counts as success; other 2xx statuses such as 204 go to
                // fetchDataError.
                when (response.code().toString()) {
                    "200" -> {
                        fetchDeviceListSuccess.value = response.body()
                    }
                    else -> {
                        fetchDataError.value = response.body()
                    }

                }

            }
        })

    }


}
