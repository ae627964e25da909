/*
 * Drives a screen that lists devices, shows two counts and cuts communication for selected
 * devices, with each action being one asynchronous request whose result is posted to a single-shot
 * event. The two count requests read a raw string body as JSON and pass on its "data" field, while
 * the list and cut requests rely on typed response objects. Failures from every request share
 * fetchRequestError, so an observer cannot tell from that event alone which call failed. The
 * methods keep no state between calls and may be called in any order.
 */
package com.android.icetech.disaster_plan.communication.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.p2p.entry.response.CompileDeviceResponseDTO
import app.util.log.AppLogger
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.disaster_plan.communication.entry.request.CommunicationProtocolRequestDTO
import com.android.icetech.disaster_plan.communication.entry.request.FetchCommunicationProtocolDeviceRequestDTO
import com.android.icetech.disaster_plan.entry.response.FetchDeviceListResponseDTO
import jalrozo.http.JalroZoHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CutCommunicationProtocolVM: BaseViewModel() {

    var fetchDeviceListSuccess = SingleLiveEvent<FetchDeviceListResponseDTO>()
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchDataError = SingleLiveEvent<FetchDeviceListResponseDTO>()
    /**
     * Counts arrive as the raw string of the JSON "data" field, not as numbers.
     */
    var fetchHandlerDeviceNowCountSuccess = SingleLiveEvent<String>()
    var fetchFaultDeviceCountSuccess = SingleLiveEvent<String>()
    var fetchCutCommunications = SingleLiveEvent<String>()

    fun requestFaultDeviceCount()
    {
        JalroZoHttp.getInstance().provideService(true).requestFaultDeviceCount().enqueue(object :
            Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                // The body is logged through Gson before parsing, so a plain string body appears
                // quoted in the log.
                AppLogger.instance.debug("fetch fault device count success","response = ${Gson().toJson(responseDTO.body())}")
                try {
                    // A null or non-JSON body throws here and is reported through the catch below,
                    // together with the HTTP status code.
                    val jsonObject = JSONObject(responseDTO.body())
                    // When "code" is absent or JSON null, no event is posted at all, so observers
                    // are left without any result for this call.
                    if (!jsonObject.isNull("code") && jsonObject.has("code")) {
                        when (jsonObject.getString("code")) {
                            "200" -> {
                                //可使用该次请求返回的数据
                                fetchFaultDeviceCountSuccess.postValue(jsonObject.getString("data"))
                            }
                            else ->{
                                // getString throws if "msg" is missing, and that case also lands
                                // in the catch.
                                fetchRequestError.postValue(jsonObject.getString("msg"))
                            }
                        }
                    }
                } catch (e: Exception) {
                    fetchRequestError.postValue(ApiException.handleException(e, responseDTO.code()).toString())
                }
            }
        })
    }

    fun requestHandlerDeviceNowCount()
    {
        // Parses the response the same way as requestFaultDeviceCount, including posting nothing
        // when "code" is missing; the "1" argument is sent as is.
        JalroZoHttp.getInstance().provideService(true).requestHandlerDeviceNowCount("1").enqueue(object :
            Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                AppLogger.instance.debug("fetch handler device now count success","response = ${Gson().toJson(responseDTO.body())}")
                try {
                    val jsonObject = JSONObject(responseDTO.body())
                    if (!jsonObject.isNull("code") && jsonObject.has("code")) {
                        when (jsonObject.getString("code")) {
                            "200" -> {
                                //可使用该次请求返回的数据
                                fetchHandlerDeviceNowCountSuccess.postValue(jsonObject.getString("data"))
                            }
                            else ->{
                                fetchRequestError.postValue(jsonObject.getString("msg"))
                            }
                        }
                    }
                } catch (e: Exception) {
                    fetchRequestError.postValue(ApiException.handleException(e, responseDTO.code()).toString())
                }
            }
        })
    }

    /**
     * Requests one page of 10 devices with the device type fixed to "1"; index is the page number
     * and is passed through as pageNo.
     */
    fun requestDeviceList(parkId: String, protocolTypes: List<String>, status: List<String>, offlineDuration: String, index: Int) {
        val requestDTO = FetchCommunicationProtocolDeviceRequestDTO()
        val deviceTypes = mutableListOf<String>()
        deviceTypes.add("1")
        requestDTO.deviceTypes = deviceTypes
        requestDTO.parkId = parkId
        requestDTO.protocolTypes = protocolTypes
        requestDTO.status = status
        requestDTO.offlineDuration = offlineDuration
        requestDTO.pageNo = index
        requestDTO.pageSize = 10

        JalroZoHttp.getInstance().provideService(false).fetchDeviceList(requestDTO).enqueue(object :
            Callback<FetchDeviceListResponseDTO> {
            override fun onFailure(call: Call<FetchDeviceListResponseDTO>, t: Throwable) {
                // Transport failures such as a lost connection reach onFailure, and ApiException
                // turns the exception into a display string.
                fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(
                call: Call<FetchDeviceListResponseDTO>,
                responseDTO: Response<FetchDeviceListResponseDTO>
            ) {
                AppLogger.instance.debug("fetch device list success","response = ${Gson().toJson(responseDTO.body())}")
                // Unlike the other typed calls, this one routes on the code inside the body; a
                // null body gives the string "null", so it goes to fetchDataError with a null
                // value.
                when(responseDTO.body()?.code.toString()) {
                    "200" -> {
                        fetchDeviceListSuccess.postValue(responseDTO.body())
                    } else -> {
                        fetchDataError.postValue(responseDTO.body())
                    }
                }
            }
        })
    }

    /**
     * Sends the selected serial numbers with handler type 1 and the remark; the list is passed on
     * as given, so an empty list is not checked here.
     */
    fun requestCutCommunication(snList: List<String>, handlerRemarks: String)
    {
        val requestDTO = CommunicationProtocolRequestDTO()
        requestDTO.serialNumbers = snList
        requestDTO.handlerType = 1
        requestDTO.handlerRemarks = handlerRemarks
        JalroZoHttp.getInstance().provideService(false).compileDevice(requestDTO).enqueue(object : Callback<CompileDeviceResponseDTO> {
            override fun onFailure(call: Call<CompileDeviceResponseDTO>, t: Throwable) {
                fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(
                call: Call<CompileDeviceResponseDTO>,
                responseDTO: Response<CompileDeviceResponseDTO>
            ) {
                AppLogger.instance.debug("fetch cut communication device success","response = ${Gson().toJson(responseDTO.body())}")
                // Only HTTP 200 counts as success; the message prefers the body's msg and falls
                // back to the HTTP reason phrase when the body or msg is null.
                when(responseDTO.code().toString()){
                    "200" ->{
                        fetchCutCommunications.postValue(responseDTO.body()?.msg ?: responseDTO.message())
                    }
                    else ->{
                        // an HTTP error response carries no body, so fall back to the status message
                        fetchRequestError.postValue(responseDTO.body()?.msg ?: responseDTO.message())
                    }
                }
            }
        })
    }
}
