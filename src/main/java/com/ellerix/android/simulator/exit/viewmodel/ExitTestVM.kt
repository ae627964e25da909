/*
 * Runs the exit-lane test actions against the simulator HTTP service: voice broadcast, aisle list,
 * compile-brake control, device state and exit debug. Each request method builds its input,
 * enqueues a Retrofit call and, in the callback, routes the result to one of the SingleLiveEvent
 * fields for the observing screen. A reply counts as success only when its code reads "200". All
 * other outcomes go to the shared fetchRequestError event, except a non-200 aisle list, which goes
 * to fetchDataError. Calls are independent, so no order is required between them.
 */
package com.ellerix.android.simulator.exit.viewmodel

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.utils.http.exception.ApiException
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

class ExitTestVM : BaseViewModel() {

    /**
     * 盒子请求错误
     */
    var fetchRequestError = SingleLiveEvent<String?>()

    /**
     * 请求返回异常
     */
    var fetchDataError = SingleLiveEvent<String?>()

    /**
     * fetch 默认出口通道列表成功或者 fetch 通道列表成功
     */
    var fetchDefaultAisleSuccess = SingleLiveEvent<String?>()

    /**
     * fetch 设备状态成功
     */
    var fetchDeviceStateSuccess = SingleLiveEvent<String?>()

    /**
     * fetch 语音播报成功
     */
    var fetchShowSaySuccess = SingleLiveEvent<FetchShowSayResponseDTO>()

    /**
     * fetch 压停控制成功
     */
    var fetchCompileBrakeSuccess = SingleLiveEvent<FetchCompileBrakeResponseDTO>()

    /**
     * fetch 调试入场成功
     */
    var fetchEnterDebugSuccess = SingleLiveEvent<FetchEnterDebugResponseDTO?>()

    /**
     * 语音播报
     *
     * @param aisleCode 通道编码
     * @param plateNum  plateNum 车牌号
     */
    fun requestShowSay(aisleCode: String, plateNum: String) {
        val requestDTO = FetchShowSayRequestDTO()
        requestDTO.aisleCode = aisleCode
        requestDTO.parkCode = AppConfig.instance.parkCode.toString()
        requestDTO.plateNum = plateNum
        val call = SimulatorHttp.instance.provideNormalService(false).showSayDebug(requestDTO)
        call.enqueue(object : Callback<FetchShowSayResponseDTO> {
            override fun onResponse(
                call: Call<FetchShowSayResponseDTO>,
                responseDTO: Response<FetchShowSayResponseDTO>
            ) {
                // The code is compared as text. A null body turns into the string "null", which
                // falls to the else branch and posts the text "null" as the error.
                AppLogger.debug("fetch show say debug success", "response = ${Gson().toJson(responseDTO.body())}")
                when (responseDTO.body()?.code.toString()) {
                    "200" -> {
                        fetchShowSaySuccess.value = responseDTO.body()
                    }
                    else -> fetchRequestError.value = responseDTO.body()?.msg.toString()
                }
            }

            override fun onFailure(call: Call<FetchShowSayResponseDTO>, t: Throwable) {
                // Transport failures pass the throwable's hash code as the second argument, not an
                // HTTP status, because no response exists here.
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }
        })
    }

    /**
     * 请求通道列表
     *
     * @param parkCode 车场编码
     */
    fun requestAisleList(parkCode: String) {
        // The String-typed calls in this class use provideNormalService(true), while the DTO-typed
        // calls use false. The literal 2 is passed through unchanged.
        val call = SimulatorHttp.instance.provideNormalService(true).fetchAisleList(parkCode, 2)
        call.enqueue(object : Callback<String?> {
            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                try {
                    AppLogger.debug("fetch in aisle success", "response = ${Gson().toJson(response.body())}")
                    // Parsing happens inside the try, so a body that is not JSON, or that lacks
                    // "code", reaches the catch instead of crashing the callback.
                    val responseJson = JSONObject(response.body())
                    when (responseJson.getString("code")) {
                        "200" -> {
                            fetchDefaultAisleSuccess.setValue(response.body())
                        }
                        else -> fetchDataError.setValue(response.body())
                    }
                } catch (e: Exception) {
                    // Here the real HTTP status from the response is passed, unlike onFailure,
                    // which passes a hash code.
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {
                fetchRequestError.value = (ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }

    /**
     * 压停控制
     *
     * @param aisleCode 通道编码
     */
    fun requestCompileBrake(aisleCode: String) {
        val requestDTO = FetchCompileBrakeRequestDTO()
        requestDTO.parkCode = AppConfig.instance.parkCode.toString()
        requestDTO.aisleCode = aisleCode
        // The type is always the fixed string "0" for this screen; callers cannot choose it.
        requestDTO.type = "0"
        val call = SimulatorHttp.instance.provideNormalService(false).fetchCompileBrake(requestDTO)
        call.enqueue(object : Callback<FetchCompileBrakeResponseDTO> {
            override fun onResponse(
                call: Call<FetchCompileBrakeResponseDTO>,
                responseDTO: Response<FetchCompileBrakeResponseDTO>
            ) {
                AppLogger.debug("fetch compile brake success", "response = ${Gson().toJson(responseDTO.body())}")
                // Same "200" string check as requestShowSay, including the "null" fallback when
                // the body is missing.
                when (responseDTO.body()?.code.toString()) {
                    "200" -> {
                        fetchCompileBrakeSuccess.value = responseDTO.body()
                    }
                    else -> fetchRequestError.value = responseDTO.body()?.msg.toString()
                }
            }

            override fun onFailure(call: Call<FetchCompileBrakeResponseDTO>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }
        })
    }

    /**
     * 请求出口设备状态
     *
     * @param aisleCode 通道编码
     */
    fun requestDeviceState(aisleCode: String) {
        // The park code comes from AppConfig rather than a parameter, unlike requestAisleList,
        // which takes it from the caller.
        val call = SimulatorHttp.instance.provideNormalService(true).fetchDeviceState(AppConfig.instance.parkCode.toString(), aisleCode)
        call.enqueue(object : Callback<String?> {
            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                try {
                    AppLogger.debug("fetch device state success", "response = ${Gson().toJson(response.body())}")
                    val responseJson = JSONObject(response.body())
                    // On a non-200 code, the "msg" field is read with getString. If "msg" is
                    // missing, that throws and the catch posts the handled exception instead.
                    when (responseJson.getString("code")) {
                        "200" -> {
                            fetchDeviceStateSuccess.setValue(response.body())
                        }
                        else -> fetchRequestError.setValue(responseJson.getString("msg"))
                    }
                } catch (e: Exception) {
                    fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }

    /**
     * 出场调试
     *
     * @param aisleCode 通道编码
     * @param plateNum  车牌号
     * @param type      类型，需为数字
     */
    fun requestExitDebug(aisleCode: String, plateNum: String, type: String) {
        val requestDTO = FetchEnterDebugRequestDTO()
        requestDTO.parkCode = AppConfig.instance.parkCode.toString()
        requestDTO.aisleCode = aisleCode
        requestDTO.plateNum = plateNum
        // The time is in whole seconds: for example, 12345678 ms divided by 1000 gives "12345",
        // with the remainder dropped.
        requestDTO.exitTime = ((System.currentTimeMillis() / 1000).toString())
        // toInt throws NumberFormatException for non-numeric input such as "a". That happens
        // before any call is enqueued, so no error event is posted.
        requestDTO.setType(type.toInt())
        // The exit debug sends the enter-debug request DTO, with exitTime set, to the exit-debug
        // endpoint.
        val call = SimulatorHttp.instance.provideNormalService(false).exitDebug(requestDTO)
        call.enqueue(object : Callback<FetchEnterDebugResponseDTO?> {
            override fun onResponse(call: Call<FetchEnterDebugResponseDTO?>, responseDTO: Response<FetchEnterDebugResponseDTO?>) {
                AppLogger.debug("fetch enter debug success", "response = ${Gson().toJson(responseDTO.body())}")
                when (responseDTO.body()?.code.toString()) {
                    "200" -> {
                        // Exit debug success is reported on fetchEnterDebugSuccess, so observers
                        // of that event receive both kinds of debug result if they share this
                        // ViewModel.
                        fetchEnterDebugSuccess.value = responseDTO.body()
                    }
                    else -> fetchRequestError.value = responseDTO.body()?.msg.toString()
                }
            }

            override fun onFailure(call: Call<FetchEnterDebugResponseDTO?>, t: Throwable) {
                // As in the other calls, network-level failures join the shared fetchRequestError
                // stream.
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }
        })
    }
}
