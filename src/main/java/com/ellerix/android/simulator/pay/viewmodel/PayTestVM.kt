/*
 * Sends the simulator's pay-testing requests (simulated payment, exit lane list, vehicle release
 * and device state) through SimulatorHttp and turns each reply into an event on one of its
 * SingleLiveEvent fields. Each request method builds its inputs, enqueues a Retrofit call and
 * returns at once, and the result arrives later in a callback. Typed replies are checked on their
 * code field, while String replies are first parsed with JSONObject. A "200" code posts to the
 * matching success event, and most other outcomes post a message to fetchRequestError.
 */
package com.ellerix.android.simulator.pay.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.google.gson.Gson
import com.ellerix.android.simulator.device.entry.request.FetchCompileBrakeRequestDTO
import com.ellerix.android.simulator.device.entry.response.FetchCompileBrakeResponseDTO
import com.ellerix.android.simulator.pay.entry.request.FetchPayDebugRequestDTO
import com.ellerix.android.simulator.pay.entry.response.FetchPayDebugResponseDTO
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.config.AppConfig
import app.util.log.AppLogger
import simulator.http.SimulatorHttp
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 支付测试模块ViewModel
 */
class PayTestVM : BaseViewModel() {
    /**
     * 请求失败/异常
     */
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * 数据异常
     */
    var fetchDataError = SingleLiveEvent<String>()

    /**
     * 默认出口数据请求成功
     */
    var fetchDefaultAisleSuccess = SingleLiveEvent<String>()

    /**
     * 出口设备状态请求成功
     */
    var fetchDeviceStateSuccess = SingleLiveEvent<String>()

    /**
     * 模拟支付成功
     */
    var fetchPayDebugSuccess = SingleLiveEvent<FetchPayDebugResponseDTO>()

    /**
     * 车辆放行
     */
    var fetchCompileBrakeSuccess = SingleLiveEvent<FetchCompileBrakeResponseDTO>()

    /**
     * 模拟支付接口请求
     * @param aisleCode     string  必填  出口编号
     * @param plateNum      string  必填  车牌号
     * @param price         string  必填  金额
     */
    fun requestPayDebug(aisleCode: String, plateNum: String, price: String) {
        // The park code is read from AppConfig when the call is made rather than passed in, so the
        // request uses whichever park is current at that moment.
        val requestDTO = FetchPayDebugRequestDTO()
        requestDTO.parkCode = AppConfig.instance.parkCode.toString()
        requestDTO.aisleCode = aisleCode
        requestDTO.plateNum = plateNum
        requestDTO.price = price

        // The typed calls here and in requestCompileBrake pass false to provideNormalService,
        // while the two String-bodied calls pass true.
        SimulatorHttp.getInstance().provideNormalService(false).payDebug(requestDTO)
            .enqueue(object : Callback<FetchPayDebugResponseDTO> {
                override fun onResponse(
                    call: Call<FetchPayDebugResponseDTO>,
                    responseDTO: Response<FetchPayDebugResponseDTO>
                ) {
                    AppLogger.debug("fetch pay debug success", "response = " + Gson().toJson(responseDTO.body()))
                    // The code is compared as text, so 200 becomes "200" and matches. If the body
                    // is null, the safe call yields null, whose toString is "null", so the else
                    // branch runs and posts "null" as the message.
                    when (responseDTO.body()?.code.toString()) {
                        "200" -> {
                            fetchPayDebugSuccess.value = responseDTO.body()
                        }
                        else -> {
                            fetchRequestError.value = responseDTO.body()?.msg.toString()
                        }
                    }
                }

                override fun onFailure(call: Call<FetchPayDebugResponseDTO>, t: Throwable) {
                    // Transport failures such as timeouts arrive here instead of in onResponse.
                    // The string form of handleException's result is posted as the error.
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }
            })
    }

    /**
     * 出口数据
     */
    fun requestAisleList(parkCode: String) {
        // aisleType is always 2 here, and the caller supplies only the park code.
        SimulatorHttp.getInstance().provideNormalService(true)
            .fetchAisleList(parkCode = parkCode, aisleType = 2).enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // Parsing runs inside try, so a malformed body ends in the catch instead of
                    // escaping the callback.
                    try {
                        AppLogger.debug("fetch in aisle success", "response = " + Gson().toJson(response.body()))
                        // The raw body is parsed only to read "code". A body that is not a JSON
                        // object, or that lacks that key, throws and is caught below.
                        when (JSONObject(response.body()).getString("code")) {
                            "200" -> {
                                // On success the unparsed body string is posted, and the observer
                                // parses the lane data itself.
                                fetchDefaultAisleSuccess.value = response.body()
                            }
                            else -> {
                                // A non-200 reply posts the whole body to fetchDataError, not a
                                // message to fetchRequestError as the other three requests do.
                                fetchDataError.value = response.body()
                            }
                        }
                    } catch (e: Exception) {
                        // Here the HTTP status from response.code() is passed to handleException,
                        // rather than the throwable's hash code as in onFailure.
                        fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                    }
                }
            })
    }

    /**
     * 车辆放行接口
     * @param aisleCode     string  必填  出口编号
     */
    fun requestCompileBrake(aisleCode: String) {
        val requestDTO = FetchCompileBrakeRequestDTO()
        requestDTO.parkCode = AppConfig.instance.parkCode.toString()
        requestDTO.aisleCode = aisleCode
        // type is a fixed "0" on every release request.
        requestDTO.type = "0"

        SimulatorHttp.getInstance().provideNormalService(false).fetchCompileBrake(requestDTO)
            .enqueue(object : Callback<FetchCompileBrakeResponseDTO> {
                override fun onResponse(
                    call: Call<FetchCompileBrakeResponseDTO>,
                    responseDTO: Response<FetchCompileBrakeResponseDTO>
                ) {
                    AppLogger.debug("fetch compile brake success", "response = " + Gson().toJson(responseDTO.body()))
                    // This uses the same text comparison as requestPayDebug, so a null body also
                    // takes the else branch and posts the message "null".
                    when (responseDTO.body()?.code.toString()) {
                        "200" -> {
                            fetchCompileBrakeSuccess.value = responseDTO.body()
                        }
                        else -> {
                            fetchRequestError.value = responseDTO.body()?.msg.toString()
                        }
                    }
                }

                override fun onFailure(call: Call<FetchCompileBrakeResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }
            })
    }

    /**
     * 获取设备状态
     * @param aisleCode     string  必填  出口编号
     */
    fun requestDeviceState(aisleCode: String) {
        SimulatorHttp.getInstance().provideNormalService(true)
            .fetchDeviceState(AppConfig.instance.parkCode.toString(), aisleCode)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug("fetch device state success", "response = " + Gson().toJson(response.body()))
                        // The body is parsed once and kept, because the non-200 branch reads "msg"
                        // from the same object.
                        val json = JSONObject(response.body())
                        when (json.getString("code")) {
                            "200" -> {
                                fetchDeviceStateSuccess.value = response.body()
                            }
                            else -> {
                                // getString throws if "msg" is missing, which sends control to the
                                // catch below instead of posting here.
                                fetchRequestError.value = json.getString("msg")
                            }
                        }
                    } catch (e: Exception) {
                        fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                    }
                }
            })
    }
}
