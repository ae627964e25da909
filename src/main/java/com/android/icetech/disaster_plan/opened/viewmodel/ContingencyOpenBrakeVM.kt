/*
 * Backs a screen that loads a device list and two counts and sends a command to chosen devices.
 * Each of its four requests runs independently and asynchronously, so no call order is needed. The
 * two count requests take raw strings and parse them as JSON, reading "code", "data" and "msg".
 * The list request checks the code inside the decoded body, and the command request checks the
 * HTTP status. Transport failures of all four requests, and error codes from the count and command
 * requests, share fetchRequestError, so an observer cannot tell which request failed.
 */
package com.android.icetech.disaster_plan.opened.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.p2p.entry.response.CompileDeviceResponseDTO
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.disaster_plan.communication.entry.request.CommunicationProtocolRequestDTO
import com.android.icetech.disaster_plan.entry.response.FetchDeviceListResponseDTO
import com.android.icetech.disaster_plan.opened.entry.request.FetchOpenBrakeRequestDTO
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.google.gson.Gson
import jalrozo.http.JalroZoHttp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject


class ContingencyOpenBrakeVM : BaseViewModel() {

    var fetchDeviceListSuccess: SingleLiveEvent<FetchDeviceListResponseDTO> =
        SingleLiveEvent()

    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()

    var fetchDataError: SingleLiveEvent<FetchDeviceListResponseDTO> =
        SingleLiveEvent()

    /**
     * Both count fields carry "data" as a string; getString converts a numeric JSON value to its
     * text.
     */
    var fetchHandlerDeviceNowCountSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchFaultDeviceCountSuccess: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Holds the msg from an HTTP 200 command response, or an empty string when that body is null.
     */
    var fetchOpenBrakeSuccess: SingleLiveEvent<String> = SingleLiveEvent()


    fun requestFaultDeviceCount() {
        val provideService = JalroZoHttp.getInstance().provideService(true)
        val call = provideService.requestFaultDeviceCount()
        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                val apiException = ApiException.handleException(t, t.hashCode())
                fetchRequestError.value = apiException.toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                AppLogger.instance.debug(
                    "fetch fault device count success",
                    "response = ${Gson().toJson(response.body())}"
                )
                try {
                    // A body that does not parse as a JSON object throws here, and the exception
                    // is reported through the catch below.
                    val html = JSONObject(response.body())
                    // isNull is true for both a missing key and a JSON null. When "code" is
                    // missing or null, no event is posted at all.
                    if (!html.isNull("code")) {
                        if (html.has("code")) {
                            // The code is compared as text, so a numeric 200 and the string "200"
                            // both match.
                            when (html.getString("code")) {
                                "200" ->
                                    fetchFaultDeviceCountSuccess.value = html.getString("data")
                                else -> {
                                    // If "msg" is absent, getString throws, and the catch reports
                                    // that exception instead.
                                    fetchRequestError.value = html.getString("msg")
                                }
                            }
                        }
                    }

                } catch (e: Exception) {
                    // The exception's hashCode is passed here, whereas
                    // requestHandlerDeviceNowCount passes the HTTP status in the same position.
                    fetchRequestError.value = ApiException.handleException(e, e.hashCode()).toString()

                }

            }
        })


    }

    fun requestHandlerDeviceNowCount() {
        val provideService = JalroZoHttp.getInstance().provideService(true)
        // "3" matches the handlerType value that requestOpenBrake sends.
        val call = provideService.requestHandlerDeviceNowCount("3")
        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                val apiException = ApiException.handleException(t, t.hashCode())
                fetchRequestError.value = apiException.toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                AppLogger.instance.debug(
                    "fetch handler device now count success",
                    "response = ${Gson().toJson(response.body())}"
                )
                try {
                    val html = JSONObject(response.body())
                    if (!html.isNull("code")) {
                        if (html.has("code")) {
                            when (html.getString("code")) {
                                "200" ->
                                    fetchHandlerDeviceNowCountSuccess.value = html.getString("data")
                                else -> {
                                    fetchRequestError.value = html.getString("msg")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The HTTP status of the response is passed, unlike the hashCode used by the
                    // fault count request.
                    fetchRequestError.value = ApiException.handleException(e, response.code())
                        .toString()
                }

            }
        })


    }


    fun requestDeviceList(
        parkId: String,
        protocolTypes: List<String>,
        status: List<String>,
        index: Int
    ) {

        // Only device type "1" is requested, and callers cannot change it.
        val deviceTypes = mutableListOf<String>()
        deviceTypes.add("1")

        val getDeviceRequestDTO = FetchOpenBrakeRequestDTO()
        getDeviceRequestDTO.parkId = parkId
        getDeviceRequestDTO.deviceTypes = deviceTypes
        getDeviceRequestDTO.protocolTypes = protocolTypes
        // 24 * 60 evaluates to 1440 and is sent as the string "1440".
        getDeviceRequestDTO.offlineDuration = (24 * 60).toString()
        getDeviceRequestDTO.status = status
        getDeviceRequestDTO.pageNo = index
        getDeviceRequestDTO.pageSize = 10

        val provideService = JalroZoHttp.getInstance().provideService(false)
        val call = provideService.fetchDeviceList(getDeviceRequestDTO)
        call.enqueue(object : Callback<FetchDeviceListResponseDTO> {
            override fun onFailure(call: Call<FetchDeviceListResponseDTO>, t: Throwable) {
                val apiException = ApiException.handleException(t, t.hashCode())
                fetchRequestError.value = apiException.toString()
            }

            override fun onResponse(call: Call<FetchDeviceListResponseDTO>, response: Response<FetchDeviceListResponseDTO>) {
                AppLogger.instance.debug(
                    "fetch device list success",
                    "response = ${Gson().toJson(response.body())}"
                )
                // The HTTP status is ignored, and only the code inside the body decides the route.
                // A null body makes the safe call yield null, whose toString is "null", so it
                // lands in the else branch with a null payload.
                when (response.body()?.code.toString()) {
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

    fun requestOpenBrake(
        snList: List<String>,
        handlerRemarks: String
    ) {
        val p2pBrakeRequestDTO = CommunicationProtocolRequestDTO()
        p2pBrakeRequestDTO.serialNumbers = snList
        // handlerType is the Int 3 here but the String "3" in the record query request.
        p2pBrakeRequestDTO.handlerType = 3
        p2pBrakeRequestDTO.handlerRemarks = handlerRemarks
        val provideService = JalroZoHttp.getInstance().provideService(false)
        val call = provideService.compileDevice(p2pBrakeRequestDTO)
        call.enqueue(object : Callback<CompileDeviceResponseDTO> {
            override fun onFailure(call: Call<CompileDeviceResponseDTO>, t: Throwable) {
                val apiException = ApiException.handleException(t, t.hashCode())
                fetchRequestError.value = apiException.toString()
            }

            override fun onResponse(call: Call<CompileDeviceResponseDTO>, response: Response<CompileDeviceResponseDTO>) {
                AppLogger.instance.debug(
                    "fetch open brake  success",
                    "response = ${Gson().toJson(response.body())}"
                )
                // Success requires HTTP 200. A 200 with no body still posts an empty message, so
                // observers see success without text.
                when (response.code().toString()) {
                    "200" -> {
                        fetchOpenBrakeSuccess.value = response.body()?.msg ?: ""
                    }
                    else -> {
                        // Error responses may carry no body; fall back to the status code
                        fetchRequestError.value = response.body()?.msg ?: response.code().toString()
                    }

                }

            }
        })


    }
}
