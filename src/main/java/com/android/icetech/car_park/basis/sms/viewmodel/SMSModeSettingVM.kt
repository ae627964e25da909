/*
 * Loads and saves SMS notification settings for the park whose id is in AppConfig.parkInfoManager.
 * The five fetch methods send the park id as a string through provideService(true). Each parses
 * the raw String body with JSONObject and publishes either the untouched body or the server's msg.
 * The five set methods copy their arguments and the park id into a request DTO and send it through
 * provideService(false), which returns a typed response. Every method reports only through the
 * three shared SingleLiveEvent fields, and an event carries no mark of which request produced it.
 * No call order is needed, because each method reads parkId when it runs.
 */
package com.android.icetech.car_park.basis.sms.viewmodel

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.basis.sms.entry.request.FetchSmsSetDeviceDataRequestDTO
import com.android.icetech.car_park.basis.sms.entry.request.FetchSmsSetMonthDataRequestDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSmsSetDeviceDataResponse
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each request method returns as soon as Retrofit has queued the call. Results arrive later in the
 * callbacks, so callers must observe the event fields rather than expect a return value.
 */
class SMSModeSettingVM : BaseViewModel() {

    /**
     * All five fetch methods push the same raw JSON text here whenever the body's code is "200".
     * Observers parse the body themselves.
     */
    var fetchSMSDetailSuccess = SingleLiveEvent<String>()
    /**
     * All five set methods push their parsed response here on code "200". This covers both the
     * month/VIP style requests and the recipient/interval style requests.
     */
    var fetchSetDeviceDataSuccess = SingleLiveEvent<FetchSmsSetDeviceDataResponse>()
    /**
     * The single error channel for every request. It receives handleException(...).toString() for
     * transport or parsing failures, or the server's msg text for a non-200 code. That msg may be
     * null on the set paths.
     */
    var fetchRequestError = SingleLiveEvent<String>()


    /**
     * Fetches the center-service SMS settings. The park id is passed as text because the endpoint
     * takes a String parameter here.
     */
    fun requestFetchCenterServiceData() {
        ParkingManagerHttp.getInstance().provideService(true)
            .fetchCenterServiceData(AppConfig.parkInfoManager.instance.parkId.toString())
            .enqueue(object : Callback<String> {

                // The hash code stands in for the code argument that response handlers fill with
                // the HTTP status.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.setEvent(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                // Retrofit returns a null body for unsuccessful HTTP statuses, so JSONObject(null)
                // fails and lands in the catch below. For example, an HTTP 500 reaches
                // handleException(e, 500).
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug("fetch SMS detail success", "response = ${response.body()}")
                        val jsonObject = JSONObject(response.body())
                        // getString coerces a numeric JSON value to text, so both "code":200 and
                        // "code":"200" match the "200" branch. A missing code key throws and is
                        // reported by the catch.
                        val code = jsonObject.getString("code")
                        // Any other code publishes the server's msg. If msg is absent, getString
                        // throws and the catch reports a parsing error with the HTTP status
                        // instead.
                        when (code) {
                            "200" -> {
                                // Publishes the body as received, not the parsed JSONObject.
                                fetchSMSDetailSuccess.setEvent(response.body())
                            }
                            else -> fetchRequestError.setEvent(jsonObject.getString("msg"))
                        }
                    } catch (e: Exception) {
                        // Unlike onFailure, a real HTTP status exists here, so response.code() is
                        // passed to the handler.
                        fetchRequestError.setEvent(ApiException.handleException(e, response.code()).toString())
                    }
                }

            })

    }

    /**
     * Fetches device-service SMS settings. Handling matches the center fetch exactly, including
     * the success event and the log label, so neither the observer nor the log can tell the two
     * results apart.
     */
    fun requestFetchDeviceData() {
        ParkingManagerHttp.getInstance().provideService(true)
            .fetchDeviceServiceData(AppConfig.parkInfoManager.instance.parkId.toString())
            .enqueue(object : Callback<String> {

                // Network or conversion failure before any response. Uses the same error reporting
                // as the other fetches.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.setEvent(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                // Same parse-and-dispatch as the center fetch. A null body or a missing field ends
                // in the catch with the HTTP status.
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug("fetch SMS detail success", "response = ${response.body()}")
                        val jsonObject = JSONObject(response.body())
                        val code = jsonObject.getString("code")
                        when (code) {
                            "200" -> {
                                fetchSMSDetailSuccess.setEvent(response.body())
                            }
                            else -> fetchRequestError.setEvent(jsonObject.getString("msg"))
                        }
                    } catch (e: Exception) {
                        fetchRequestError.setEvent(ApiException.handleException(e, response.code()).toString())
                    }
                }

            })

    }

    /**
     * Fetches free-service SMS settings. It shares fetchSMSDetailSuccess with the other fetches,
     * so only the shape of the JSON can tell its result apart.
     */
    fun requestFetchFreeServiceData() {
        ParkingManagerHttp.getInstance().provideService(true)
            .fetchFreeServiceData(AppConfig.parkInfoManager.instance.parkId.toString())
            .enqueue(object : Callback<String> {

                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.setEvent(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                // Same parse-and-dispatch flow. A "200" code forwards the raw body, any other code
                // forwards msg, and exceptions go to the catch.
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug("fetch SMS detail success", "response = ${response.body()}")
                        val jsonObject = JSONObject(response.body())
                        val code = jsonObject.getString("code")
                        when (code) {
                            "200" -> {
                                fetchSMSDetailSuccess.setEvent(response.body())
                            }
                            else -> fetchRequestError.setEvent(jsonObject.getString("msg"))
                        }
                    } catch (e: Exception) {
                        fetchRequestError.setEvent(ApiException.handleException(e, response.code()).toString())
                    }
                }

            })

    }

    /**
     * Fetches month-service SMS settings through fetchMonthServiceData, using the same park id and
     * the same result handling.
     */
    fun requestFetchMonthData() {
        ParkingManagerHttp.getInstance().provideService(true)
            .fetchMonthServiceData(AppConfig.parkInfoManager.instance.parkId.toString())
            .enqueue(object : Callback<String> {

                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.setEvent(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                // Identical handling to the other fetch callbacks. Only the endpoint differs.
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug("fetch SMS detail success", "response = ${response.body()}")
                        val jsonObject = JSONObject(response.body())
                        val code = jsonObject.getString("code")
                        when (code) {
                            "200" -> {
                                fetchSMSDetailSuccess.setEvent(response.body())
                            }
                            else -> fetchRequestError.setEvent(jsonObject.getString("msg"))
                        }
                    } catch (e: Exception) {
                        fetchRequestError.setEvent(ApiException.handleException(e, response.code()).toString())
                    }
                }

            })

    }

    /**
     * Fetches VIP-service SMS settings. Its results arrive on the same two events as every other
     * fetch.
     */
    fun requestFetchVIPData() {
        ParkingManagerHttp.getInstance().provideService(true)
            .fetchVIPServiceData(AppConfig.parkInfoManager.instance.parkId.toString())
            .enqueue(object : Callback<String> {

                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.setEvent(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                // Identical handling to the other fetch callbacks.
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug("fetch SMS detail success", "response = ${response.body()}")
                        val jsonObject = JSONObject(response.body())
                        val code = jsonObject.getString("code")
                        when (code) {
                            "200" -> {
                                fetchSMSDetailSuccess.setEvent(response.body())
                            }
                            else -> fetchRequestError.setEvent(jsonObject.getString("msg"))
                        }
                    } catch (e: Exception) {
                        fetchRequestError.setEvent(ApiException.handleException(e, response.code()).toString())
                    }
                }

            })

    }

    /**
     * Saves month-card reminder settings. The three strings go to the DTO unchecked, so any
     * validation of the day count, frequency or time format has to happen before calling.
     */
    fun requestSetMonthData(
        beforeExpireDays: String,
        frequency: String,
        sendTime: String
    ) {
        var requestDTO = FetchSmsSetMonthDataRequestDTO().apply {
            // The park id is assigned in its own type rather than converted to text as the fetch
            // methods do.
            parkId = AppConfig.parkInfoManager.instance.parkId
            this.beforeExpireDays = beforeExpireDays
            this.frequency = frequency
            this.sendTime = sendTime
        }
        // provideService(false) has Retrofit deserialize the body into
        // FetchSmsSetDeviceDataResponse. No manual JSON parsing and no try/catch are needed on
        // this path.
        ParkingManagerHttp.getInstance().provideService(false)
            .setMonthData(requestDTO)
            .enqueue(object : Callback<FetchSmsSetDeviceDataResponse> {

                // Transport failure for the save. It is reported on the same error event as the
                // fetches.
                override fun onFailure(call: Call<FetchSmsSetDeviceDataResponse>, t: Throwable) {
                    fetchRequestError.setEvent(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(
                    call: Call<FetchSmsSetDeviceDataResponse>,
                    response: Response<FetchSmsSetDeviceDataResponse>
                ) {
                    AppLogger.instance.debug(
                        "fetch SMS Set Month Data success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    // With a null body, the safe call yields null and null.toString() is "null",
                    // so the else branch runs. For example, an HTTP 404 without a parsed body
                    // publishes a null msg to fetchRequestError.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            // Publishes the whole response object, not just its code or msg.
                            fetchSetDeviceDataSuccess.setEvent(response.body())
                        }
                        else -> fetchRequestError.setEvent(response.body()?.msg)
                    }
                }

            })

    }

    /**
     * Saves center-service alert settings: the recipient phone list, the first and repeat
     * intervals, and the maximum send count. It uses the same DTO type as the device and free
     * savers.
     */
    fun requestSetCenterData(
        recvPhones: String,
        firstInterval: String,
        holdInterval: String,
        maxCount: String
    ) {
        var requestDTO = FetchSmsSetDeviceDataRequestDTO().apply {
            parkId = AppConfig.parkInfoManager.instance.parkId
            this.recvPhones = recvPhones
            this.firstInterval = firstInterval
            this.holdInterval = holdInterval
            this.maxCount = maxCount
        }
        // Goes through the typed setCenterData endpoint. Results arrive on the same events as the
        // other set calls.
        ParkingManagerHttp.getInstance().provideService(false)
            .setCenterData(requestDTO)
            .enqueue(object : Callback<FetchSmsSetDeviceDataResponse> {

                override fun onFailure(call: Call<FetchSmsSetDeviceDataResponse>, t: Throwable) {
                    fetchRequestError.setEvent(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                // Same dispatch as the month save. A code of "200" publishes the response, and
                // anything else, including a null body, publishes msg.
                override fun onResponse(
                    call: Call<FetchSmsSetDeviceDataResponse>,
                    response: Response<FetchSmsSetDeviceDataResponse>
                ) {
                    AppLogger.instance.debug(
                        "fetch SMS Set Device Data success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchSetDeviceDataSuccess.setEvent(response.body())
                        }
                        else -> fetchRequestError.setEvent(response.body()?.msg)
                    }
                }

            })

    }


    /**
     * Saves device-service alert settings. Its arguments and DTO match requestSetCenterData, and
     * only the endpoint differs.
     */
    fun requestSetDeviceData(
        recvPhones: String,
        firstInterval: String,
        holdInterval: String,
        maxCount: String
    ) {
        var requestDTO = FetchSmsSetDeviceDataRequestDTO().apply {
            parkId = AppConfig.parkInfoManager.instance.parkId
            this.recvPhones = recvPhones
            this.firstInterval = firstInterval
            this.holdInterval = holdInterval
            this.maxCount = maxCount
        }
        // Goes through the typed setDeviceData endpoint.
        ParkingManagerHttp.getInstance().provideService(false)
            .setDeviceData(requestDTO)
            .enqueue(object : Callback<FetchSmsSetDeviceDataResponse> {

                override fun onFailure(call: Call<FetchSmsSetDeviceDataResponse>, t: Throwable) {
                    fetchRequestError.setEvent(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                // Same code check as the other set callbacks. A null body falls to the error
                // branch with a null msg.
                override fun onResponse(
                    call: Call<FetchSmsSetDeviceDataResponse>,
                    response: Response<FetchSmsSetDeviceDataResponse>
                ) {
                    AppLogger.instance.debug(
                        "fetch SMS Set Device Data success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchSetDeviceDataSuccess.setEvent(response.body())
                        }
                        else -> fetchRequestError.setEvent(response.body()?.msg)
                    }
                }

            })

    }


    /**
     * Saves free-service alert settings with the same four fields as the center and device savers.
     */
    fun requestSetFreeData(
        recvPhones: String,
        firstInterval: String,
        holdInterval: String,
        maxCount: String
    ) {
        var requestDTO = FetchSmsSetDeviceDataRequestDTO().apply {
            parkId = AppConfig.parkInfoManager.instance.parkId
            this.recvPhones = recvPhones
            this.firstInterval = firstInterval
            this.holdInterval = holdInterval
            this.maxCount = maxCount
        }
        // Goes through the typed setFreeData endpoint.
        ParkingManagerHttp.getInstance().provideService(false)
            .setFreeData(requestDTO)
            .enqueue(object : Callback<FetchSmsSetDeviceDataResponse> {

                override fun onFailure(call: Call<FetchSmsSetDeviceDataResponse>, t: Throwable) {
                    fetchRequestError.setEvent(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                // Same code check and dispatch as the other set callbacks.
                override fun onResponse(
                    call: Call<FetchSmsSetDeviceDataResponse>,
                    response: Response<FetchSmsSetDeviceDataResponse>
                ) {
                    AppLogger.instance.debug(
                        "fetch SMS Set Device Data success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchSetDeviceDataSuccess.setEvent(response.body())
                        }
                        else -> fetchRequestError.setEvent(response.body()?.msg)
                    }
                }

            })

    }

    /**
     * Saves VIP reminder settings with the same three fields and DTO type as requestSetMonthData.
     */
    fun requestSetVIPData(beforeExpireDays: String, frequency: String, sendTime: String) {
        var requestDTO = FetchSmsSetMonthDataRequestDTO().apply {
            parkId = AppConfig.parkInfoManager.instance.parkId
            this.beforeExpireDays = beforeExpireDays
            this.frequency = frequency
            this.sendTime = sendTime
        }
        // Sends the month-style DTO to setVIPData. The response type is the same as for every
        // other set call.
        ParkingManagerHttp.getInstance().provideService(false)
            .setVIPData(requestDTO)
            .enqueue(object : Callback<FetchSmsSetDeviceDataResponse> {

                override fun onFailure(call: Call<FetchSmsSetDeviceDataResponse>, t: Throwable) {
                    fetchRequestError.setEvent(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                // Same dispatch as the month save, and even its log label reads as month data, so
                // log lines for the two cannot be told apart.
                override fun onResponse(
                    call: Call<FetchSmsSetDeviceDataResponse>,
                    response: Response<FetchSmsSetDeviceDataResponse>
                ) {
                    AppLogger.instance.debug(
                        "fetch SMS Set Month Data success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchSetDeviceDataSuccess.setEvent(response.body())
                        }
                        else -> fetchRequestError.setEvent(response.body()?.msg)
                    }
                }

            })

    }


}
