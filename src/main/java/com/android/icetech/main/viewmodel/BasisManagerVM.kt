/*
 * Fetches three figures for a park (OpenSass login data, the stuck-vehicle count and the
 * device-alarm count) through asynchronous Retrofit calls, each started by its own request method.
 * Each callback checks the business code in the response and publishes to that request's success
 * event or to the shared fetchRequestError event. All three requests report errors through that
 * one event, so an observer cannot tell from the message alone which request failed. The methods
 * hold no state apart from these events and can be called in any order.
 */
package com.android.icetech.main.viewmodel

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import app.util.time.DateUtils
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.ui.ResourceUtils
import com.android.icetech.main.entry.request.DeviceAlarmCountRequestDTO
import com.android.icetech.main.entry.response.FetchDeviceAlarmCountResponseDTO
import com.android.icetech.main.entry.response.FetchOpenSassResponseDTO
import app.network.RetrofitProvider
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

class BasisManagerVM : BaseViewModel() {

    // 获取设备警情数量成功回调
    var fetchDeviceAlarmCountSuccess: SingleLiveEvent<FetchDeviceAlarmCountResponseDTO> = SingleLiveEvent()

    // 获取车辆滞留数量成功回调
    var fetchStuckVehicleCountSuccess: SingleLiveEvent<String> = SingleLiveEvent()

    // 获取OpenSass信息成功回调
    var fetchOpenSassSuccess: SingleLiveEvent<FetchOpenSassResponseDTO> = SingleLiveEvent()

    // 接口获取状态值错误回调
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()

    // 获取OpenSass信息
    fun requestOpenSass() {
        // Nothing is returned here; the outcome arrives later through one of the events set in the
        // callback.
        RetrofitProvider.getInstance().provideSassService(false).appLogin()
            .enqueue(object : Callback<FetchOpenSassResponseDTO> {
                override fun onFailure(call: Call<FetchOpenSassResponseDTO>, t: Throwable) {
                    // Only transport failures with no response reach this point; the throwable's
                    // hash code is passed as the code argument, and observers receive the
                    // exception's string form.
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<FetchOpenSassResponseDTO>, response: Response<FetchOpenSassResponseDTO>) {
                    AppLogger.debug("fetch open sass success", "response = ${Gson().toJson(response.body())}")
                    // A null body makes the safe call yield null, whose toString is "null". That
                    // does not equal "200", so the error event is set with a null message.
                    val code = response.body()?.getCode().toString()
                    if (code != "200") {
                        fetchRequestError.setValue(response.body()?.getMsg())
                    } else {
                        fetchOpenSassSuccess.setValue(response.body())
                    }
                }
            })
    }

    // 获取车辆滞留数量信息
    fun requestStuckVehicleCount() {
        // The !! throws NullPointerException at call time, before any request is queued, when no
        // park code is stored.
        RetrofitProvider.getInstance().provideService(true).fetchStuckVehicleCount(AppConfig.getInstance().getParkCode()!!)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug("fetch stuck vehicle count success", "response = ${Gson().toJson(response.body())}")
                        // The body is a plain string, so code and msg are read by hand. An
                        // unparseable body or a missing key throws and is caught below.
                        val responseJSONObject = JSONObject(response.body())
                        val code = responseJSONObject.getString("code")
                        if (code != null && code == "200") {
                            fetchStuckVehicleCountSuccess.setValue(response.body())
                        } else {
                            fetchRequestError.setValue(responseJSONObject.getString("msg"))
                        }
                    } catch (e: Exception) {
                        // Here the HTTP status code goes to handleException. For example, a 200
                        // reply whose body lacks "code" is reported with 200.
                        fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                    }
                }
            })
    }

    // 获取设备警情数量
    fun requestDeviceAlarmCount(startTime: String, parkCode: String) {
        val deviceType: MutableList<String> = ArrayList()
        if (deviceType.size > 0) {
            deviceType.clear()
        }
        // The same four device-type codes are sent in this order on every call.
        deviceType.add("1")
        deviceType.add("5")
        deviceType.add("4")
        deviceType.add("6")
        val requestDTO = DeviceAlarmCountRequestDTO()
        requestDTO.setDeviceType(deviceType)
        // The end time is the current date-time cut to its first 16 characters. A shorter string
        // would make substring throw before the request is sent.
        val endTime = DateUtils.getCurrentDateTime().substring(0, 16)
        requestDTO.endTime = endTime
        requestDTO.parkCode = parkCode
        // A start time that fails the emptiness check is sent as an empty string rather than left
        // unset.
        if (ResourceUtils.isNotEmpty(startTime)) {
            requestDTO.startTime = startTime
        } else {
            requestDTO.startTime = ""
        }
        RetrofitProvider.getInstance().provideService(false).countDeviceAlarm(requestDTO)
            .enqueue(object: Callback<FetchDeviceAlarmCountResponseDTO> {
                override fun onFailure(call: Call<FetchDeviceAlarmCountResponseDTO>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<FetchDeviceAlarmCountResponseDTO>, response: Response<FetchDeviceAlarmCountResponseDTO>) {
                    AppLogger.debug("fetch device alarm success", "response = ${Gson().toJson(response.body())}")
                    // This uses the same check as requestOpenSass: a null body becomes "null" and
                    // is reported with a null message.
                    val code = response.body()?.getCode().toString()
                    if (code != "200"){
                        fetchRequestError.setValue(response.body()?.getMsg())
                    } else {
                        fetchDeviceAlarmCountSuccess.setValue(response.body())
                    }
                }
            })
    }
}
