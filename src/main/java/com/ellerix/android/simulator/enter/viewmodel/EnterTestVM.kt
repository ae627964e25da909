/*
 * Sends simulator test requests for vehicle entry and reports each outcome through one-shot live
 * events. Each request method fills in a request, usually taking the park code from AppConfig's
 * park info manager, and enqueues it asynchronously through SimulatorHttp. Its callback compares
 * the returned code with "200". On a match it posts the body to that request's success event;
 * otherwise it posts a message to an error event. The aisle-list and device-state requests get raw
 * String bodies that are parsed with JSONObject, while the other three get typed DTOs. No method
 * reads state left by another, so calls may come in any order.
 */
package com.ellerix.android.simulator.enter.viewmodel

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.google.gson.Gson
import com.ellerix.android.simulator.device.entry.request.FetchCompileBrakeRequestDTO
import com.ellerix.android.simulator.device.entry.response.FetchCompileBrakeResponseDTO
import com.ellerix.android.simulator.enter.entry.request.FetchEnterDebugRequestDTO
import com.ellerix.android.simulator.enter.entry.request.FetchShowSayRequestDTO
import com.ellerix.android.simulator.enter.entry.response.FetchEnterDebugResponseDTO
import com.ellerix.android.simulator.enter.entry.response.FetchShowSayResponseDTO
import simulator.http.SimulatorHttp
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EnterTestVM : BaseViewModel() {

    /**
     * Shared by all five requests for non-200 messages, transport failures and parse exceptions,
     * so an observer cannot tell which request failed.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    /**
     * Only requestAisleList posts here, and it posts the whole raw body rather than just its
     * message.
     */
    var fetchDataError = SingleLiveEvent<String>()
    /**
     * The success events for aisle list and device state carry the unparsed JSON string, so
     * observers must parse it again.
     */
    var fetchDefaultAisleSuccess = SingleLiveEvent<String>()
    var fetchDeviceStateSuccess = SingleLiveEvent<String>()
    var fetchShowSaySuccess = SingleLiveEvent<FetchShowSayResponseDTO>()
    var fetchCompileBrakeSuccess = SingleLiveEvent<FetchCompileBrakeResponseDTO>()
    var fetchEnterDebugSuccess = SingleLiveEvent<FetchEnterDebugResponseDTO>()

    fun requestShowSay(aisleCode: String, plateNum: String) {
        val request = FetchShowSayRequestDTO()
        request.aisleCode = aisleCode
        request.parkCode = AppConfig.getParkInfoManager().parkCode.toString()
        request.plateNum = plateNum
        // setValue is used in the callbacks, so they must be delivered on the main thread.
        SimulatorHttp.getInstance().provideNormalService(false).showSayDebug(request).enqueue(object : Callback<FetchShowSayResponseDTO> {
            override fun onResponse(call: Call<FetchShowSayResponseDTO>, responseDTO: Response<FetchShowSayResponseDTO>) {
                // Logging happens before the code check, so failed responses are logged as well.
                AppLogger.instance.debug("fetch show say debug success", "response = ${Gson().toJson(responseDTO.body())}")
                // If the body is null, for example on a non-2xx HTTP status, then code.toString()
                // yields "null" and the else branch runs.
                when (responseDTO.body()?.code.toString()) {
                    "200" -> {
                        fetchShowSaySuccess.setValue(responseDTO.body())
                    }
                    else -> {
                        // With a null body this posts the literal text "null".
                        fetchRequestError.setValue(responseDTO.body()?.msg.toString())
                    }
                }
            }

            override fun onFailure(call: Call<FetchShowSayResponseDTO>, t: Throwable) {
                // The throwable's hash code is passed as the code argument here, while the catch
                // branches pass the HTTP status.
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

        })
    }

    fun requestAisleList(parkCode: String) {
        // Unlike the other requests, the park code comes from the caller, not from AppConfig.
        SimulatorHttp.getInstance().provideNormalService(true).fetchAisleList(parkCode, 1).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch in aisle success", "response = ${Gson().toJson(response.body())}")
                    // A body that isn't a JSON object makes this throw, which is handled by the
                    // catch below.
                    val jsonObject = JSONObject(response.body())
                    // getString coerces a numeric code, so {"code":200} matches "200"; a missing
                    // "code" key throws and goes to the catch.
                    when (jsonObject.getString("code")) {
                        "200" -> {
                            fetchDefaultAisleSuccess.setValue(response.body())
                        }
                        else -> {
                            fetchDataError.setValue(response.body())
                        }
                    }
                } catch (e: Exception) {
                    // The catch reports the HTTP status code, for example 500, with the parse
                    // exception.
                    fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

        })
    }

    fun requestCompileBrake(aisleCode: String) {
        val request = FetchCompileBrakeRequestDTO()
        request.parkCode = AppConfig.getParkInfoManager().parkCode.toString()
        request.aisleCode = aisleCode
        // The type is fixed at "0" for every compile-brake request.
        request.type = "0"
        SimulatorHttp.getInstance().provideNormalService(false).fetchCompileBrake(request).enqueue(object : Callback<FetchCompileBrakeResponseDTO> {
            override fun onResponse(call: Call<FetchCompileBrakeResponseDTO>, responseDTO: Response<FetchCompileBrakeResponseDTO>) {
                AppLogger.instance.debug("fetch compile brake success", "response = ${Gson().toJson(responseDTO.body())}")
                when (responseDTO.body()?.code.toString()) {
                    "200" -> {
                        fetchCompileBrakeSuccess.setValue(responseDTO.body())
                    }
                    else -> {
                        fetchRequestError.setValue(responseDTO.body()?.msg.toString())
                    }
                }
            }

            override fun onFailure(call: Call<FetchCompileBrakeResponseDTO>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }

    fun requestDeviceState(aisleCode: String) {
        // The park code is read from AppConfig at call time, so it reflects the current park info.
        SimulatorHttp.getInstance().provideNormalService(true).fetchDeviceState(AppConfig.getParkInfoManager().parkCode.toString(), aisleCode).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch device state success", "response = ${Gson().toJson(response.body())}")
                    val jsonObject = JSONObject(response.body())
                    when (jsonObject.getString("code")) {
                        "200" -> {
                            fetchDeviceStateSuccess.setValue(response.body())
                        }
                        else -> {
                            // Unlike the aisle list, this posts only the "msg" field; if that key
                            // is missing, getString throws and the catch runs instead.
                            fetchRequestError.setValue(jsonObject.getString("msg"))
                        }
                    }
                } catch (e: Exception) {
                    fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }

    fun requestEnterDebug(aisleCode: String, plateNum: String, type: String, isOpen: String) {
        val request = FetchEnterDebugRequestDTO()
        request.parkCode = AppConfig.getParkInfoManager().parkCode.toString()
        request.aisleCode = aisleCode
        request.plateNum = plateNum
        // enter time in seconds since the epoch
        request.enterTime = (System.currentTimeMillis() / 1000).toString()
        // toInt throws NumberFormatException on the caller's thread before anything is sent if
        // type or isOpen isn't an integer string; "1" becomes 1, while "yes" throws.
        request.type = type.toInt()
        request.open = isOpen.toInt()
        SimulatorHttp.getInstance().provideNormalService(false).enterDebug(request).enqueue(object : Callback<FetchEnterDebugResponseDTO> {
            override fun onResponse(call: Call<FetchEnterDebugResponseDTO>, responseDTO: Response<FetchEnterDebugResponseDTO>) {
                AppLogger.instance.debug("fetch enter debug success", "response = ${Gson().toJson(responseDTO.body())}")
                when (responseDTO.body()?.code.toString()) {
                    "200" -> {
                        fetchEnterDebugSuccess.setValue(responseDTO.body())
                    }
                    else -> {
                        fetchRequestError.setValue(responseDTO.body()?.msg.toString())
                    }
                }
            }

            // Network or conversion failures for the enter-debug call are reported through the
            // shared error event, the same as in the other requests.
            override fun onFailure(call: Call<FetchEnterDebugResponseDTO>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }
}
