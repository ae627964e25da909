package com.android.icetech.main.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import app.util.time.DateUtils
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.ui.ResourceUtils
import com.android.icetech.main.entry.request.DeviceAlarmCountRequestDTO
import com.android.icetech.main.entry.request.PlateReviewCountRequestDTO
import com.android.icetech.main.entry.response.FetchDeviceAlarmCountResponseDTO
import app.network.RetrofitProvider
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds one asynchronous Retrofit call per request method and reports each outcome only through
 * the event fields below, so callers must observe those fields rather than expect a return value.
 */
class AisleReleaseManagerVM : BaseViewModel() {
    /**
     * Events typed String receive the whole raw response body for the observer to parse, while the
     * two DTO events receive the already parsed response object.
     */
    var fetchParkListSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchDeviceAlarmCountSuccess: SingleLiveEvent<FetchDeviceAlarmCountResponseDTO> = SingleLiveEvent()
    var fetchPlateReviewCountSuccess: SingleLiveEvent<FetchDeviceAlarmCountResponseDTO> = SingleLiveEvent()
    var fetchStuckVehicleCountSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchSingleParkVIPInfoSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchAuthUserSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Only requestParkList sends here, passing the full body when the server code is not 200; the
     * other methods route non-200 codes to fetchRequestError instead.
     */
    var fetchDataError: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Collects server messages for rejected codes, parse failures and transport failures from
     * every method, so one observer covers all requests in this class.
     */
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Calls made with provideService(true) return a raw String body, which this class parses with
     * JSONObject; calls made with false return a typed DTO.
     */
    fun requestParkList() {
        RetrofitProvider.getInstance().provideService(true).getParkList()
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug("fetch park list success", "response = " + Gson().toJson(response.body()))
                        // The body must be a JSON object with a code field, otherwise JSONObject
                        // or getString throws and the catch reports the exception with the HTTP
                        // status code.
                        val result = JSONObject(response.body())
                        val code = result.getString("code")
                        // getString returns the value as text, so a numeric 200 and a string "200"
                        // both take the success branch.
                        if (code != "200") {
                            fetchDataError.sendEvent(response.body())
                        } else {
                            fetchParkListSuccess.sendEvent(response.body())
                        }
                    } catch (e: Exception) {
                        fetchRequestError.sendEvent(ApiException.handleException(e, response.code()).toString())
                    }
                }

                // 请求失败回调
                override fun onFailure(call: Call<String>, t: Throwable) {
                    // t.hashCode() fills the code argument here, where the response handlers pass
                    // the HTTP status, because a failed transport has no response.
                    fetchRequestError.sendEvent(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }

    fun requestDeviceAlarmCount(startTime: String, parkCode: String) {
        var deviceType = ArrayList<String>()
        if (deviceType.size > 0) {
            deviceType.clear()
        }
        // The device types 1, 5, 4 and 6 are sent in this order on every request, and callers
        // cannot choose them.
        deviceType.add("1")
        deviceType.add("5")
        deviceType.add("4")
        deviceType.add("6")

        val requestDTO = DeviceAlarmCountRequestDTO()
        requestDTO.deviceType = deviceType
        // Keeps only the first 16 characters of the current date-time text as the end of the
        // counted range; a shorter string would throw StringIndexOutOfBoundsException before
        // anything is sent.
        var endTime = DateUtils.getCurrentDateTime().substring(0, 16)
        requestDTO.endTime = endTime
        requestDTO.parkCode = parkCode
        // Any startTime that ResourceUtils does not treat as non-empty becomes "", so the field is
        // always set on the request.
        if (ResourceUtils.isNotEmpty(startTime)) {
            requestDTO.startTime = startTime
        } else {
            requestDTO.startTime = ""
        }

        RetrofitProvider.getInstance().provideService(false).countDeviceAlarm(requestDTO)
            .enqueue(object : Callback<FetchDeviceAlarmCountResponseDTO> {
                override fun onResponse(call: Call<FetchDeviceAlarmCountResponseDTO>, response: Response<FetchDeviceAlarmCountResponseDTO>) {
                    AppLogger.instance.debug("fetch device alarm success", "response = " + Gson().toJson(response.body()))
                    // If the body is null, the safe call yields null and toString gives "null", so
                    // the error branch runs and sends a null msg.
                    var code = response.body()?.code.toString()
                    if (code != "200") {
                        fetchRequestError.sendEvent(response.body()?.msg)
                    } else {
                        fetchDeviceAlarmCountSuccess.sendEvent(response.body())
                    }

                }

                override fun onFailure(call: Call<FetchDeviceAlarmCountResponseDTO>, t: Throwable) {
                    fetchRequestError.sendEvent(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }

    /**
     * Follows the same steps as requestDeviceAlarmCount without device types and with no try
     * block, and it reuses FetchDeviceAlarmCountResponseDTO for its response.
     */
    fun requestPlateReviewCount(startTime: String, parkCode: String) {
        val requestDTO = PlateReviewCountRequestDTO()
        var endTime = DateUtils.getCurrentDateTime().substring(0, 16)
        requestDTO.endTime = endTime
        if (ResourceUtils.isNotEmpty(startTime)) {
            requestDTO.startTime = startTime
        } else {
            requestDTO.startTime = ""
        }
        requestDTO.parkCode = parkCode

        // Success goes to fetchPlateReviewCountSuccess, and any code other than 200 sends the
        // body's msg to fetchRequestError.
        RetrofitProvider.getInstance().provideService(false).countPlateRecheck(requestDTO)
            .enqueue(object : Callback<FetchDeviceAlarmCountResponseDTO> {
                override fun onResponse(call: Call<FetchDeviceAlarmCountResponseDTO>, response: Response<FetchDeviceAlarmCountResponseDTO>) {
                    AppLogger.instance.debug("fetch plate review success", "response = " + Gson().toJson(response.body()))
                    var code = response.body()?.code.toString()
                    if (code != "200") {
                        fetchRequestError.sendEvent(response.body()?.msg)
                    } else {
                        fetchPlateReviewCountSuccess.sendEvent(response.body())
                    }
                }

                override fun onFailure(call: Call<FetchDeviceAlarmCountResponseDTO>, t: Throwable) {
                    fetchRequestError.sendEvent(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }

    /**
     * Every call shares the single listener below, so results from overlapping calls for different
     * park codes reach observers with nothing to tell them apart.
     */
    fun requestSingleParkVIPInfo(parkCode: String) {
        RetrofitProvider.getInstance().provideService(true).getSingleParkVIPInfo(parkCode)
            .enqueue(singleParkVIPInfoListener)
    }

    /**
     * Built once when the ViewModel is created and reused by every requestSingleParkVIPInfo call.
     */
    private var singleParkVIPInfoListener = object : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            try {
                AppLogger.instance.debug("fetch single park vip info success", "response = " + Gson().toJson(response.body()))
                val result = JSONObject(response.body())
                val code = result.getString("code")
                if (code == "200") {
                    fetchSingleParkVIPInfoSuccess.sendEvent(response.body())
                } else {
                    // Only the msg field is forwarded; if msg is missing, getString throws and the
                    // catch reports that exception instead.
                    fetchRequestError.sendEvent(result.getString("msg"))
                }
            } catch (e: Exception) {
                fetchRequestError.sendEvent(ApiException.handleException(e, response.code()).toString())
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            fetchRequestError.sendEvent(ApiException.handleException(t, t.hashCode()).toString())
        }
    }

    /**
     * Uses the same raw-JSON handling as requestSingleParkVIPInfo, with its own inline callback
     * and success going to fetchStuckVehicleCountSuccess.
     */
    fun requestStuckVehicleCount(parkCode: String) {
        RetrofitProvider.getInstance().provideService(true).fetchStuckVehicleCount(parkCode)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug("fetch stuck vehicle count success", "response = " + Gson().toJson(response.body()))
                        val result = JSONObject(response.body())
                        val code = result.getString("code")
                        if (code != "200") {
                            // A rejected code forwards just the server msg, unlike
                            // requestParkList, which forwards the whole body.
                            fetchRequestError.sendEvent(result.getString("msg"))
                        } else {
                            fetchStuckVehicleCountSuccess.sendEvent(response.body())
                        }
                    } catch (e: Exception) {
                        fetchRequestError.sendEvent(ApiException.handleException(e, response.code()).toString())
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.sendEvent(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }

    fun requestAuthUser(parkCode: String) {
        RetrofitProvider.getInstance().provideService(true).getAuthUser(parkCode)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug("fetch auth user success", "response = " + Gson().toJson(response.body()))
                        val result = JSONObject(response.body())
                        val code = result.getString("code")
                        // Only code 200 sends an event; any other code that parses without an
                        // exception ends the call without notifying observers.
                        if (code == "200") {
                            fetchAuthUserSuccess.sendEvent(response.body())
                        }
                    } catch (e: Exception) {
                        // Parse failures still report through fetchRequestError with the HTTP
                        // status code, as in the other String-based requests.
                        fetchRequestError.sendEvent(ApiException.handleException(e, response.code()).toString())
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    // Transport failures are reported the same way as in every other request
                    // method here.
                    fetchRequestError.sendEvent(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }
}
