/*
 * Sends five kinds of network requests about one parking code and reports their results through
 * observable event fields, not return values. Each string-typed call parses the body as JSON and
 * branches on its "code" member. A "200" code passes the raw body string to that request's own
 * success event. Any other code, a transport failure or a parsing exception goes to the shared
 * fetchRequestError. An observer of that field therefore cannot tell which request failed from the
 * event alone.
 */
package com.android.icetech.car_park.basis.stuck.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.basis.stuck.entry.response.FetchStuckVehicleResponseDTO
import com.android.icetech.base.voice.entry.response.FetchCountEquitiesRequestDTO
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import app.net.http.HttpClientFactory
import app.evdarel.ParkingMangerApiService
import app.config2.http.ParkingManagerHttp
import base.config2.GlobalConfig2
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import org.json.JSONObject

class StuckVehicleVM : BaseViewModel() {
    /**
     * Holds the unparsed JSON text of one page of results, so the observer does its own parsing.
     */
    var fetchStuckVehicleSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchStuckVehicleCountSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Shared by all five requests; it carries either the server's "msg" text or the string form of
     * the ApiException built from a throwable.
     */
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchDataError: SingleLiveEvent<FetchStuckVehicleResponseDTO> = SingleLiveEvent()
    var fetchSingleParkVIPInfoSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchAuthUserSuccess: SingleLiveEvent<String> = SingleLiveEvent()



    /**
     * Each page holds 10 rows and index is sent unchanged as pageNo, so index 2 sends parkCode,
     * pageSize=10 and pageNo=2.
     */
    fun requestStuckVehicle(parkCode: String, index: Int) {
        val params = HashMap<String, Any>()
        params["parkCode"] = parkCode
        params["pageSize"] = 10
        params["pageNo"] = index
        // A new Retrofit instance and OkHttp client are built on every call here instead of using
        // ParkingManagerHttp. The scalars converter returns the body as a plain String for the
        // JSON handling below.
        Retrofit.Builder()
            .baseUrl(GlobalConfig2.baseUrl)
            .client(HttpClientFactory.createOkHttpClient())
            // answers come back on the main thread, where the events are set
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create<ParkingMangerApiService>(ParkingMangerApiService::class.java)
            .getEnexAlarm(params).enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    // No HTTP status exists on this path, so the throwable's hash code is passed
                    // where the response path passes response.code().
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode())
                        .toString()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug(
                            "fetch stuck vehicle success",
                            "response = " + Gson().toJson(response.body())
                        )
                        // A body that is not a JSON object makes this throw, and the catch below
                        // then reports the error with the HTTP status code.
                        val jsonObject = JSONObject(response.body())
                        // getString turns a numeric code into text, so a code sent as 200 or as
                        // "200" both match. A missing "code" key throws and falls into the catch.
                        when (jsonObject.getString("code")) {
                            "200" -> {
                                fetchStuckVehicleSuccess.value = response.body()
                            }
                            else -> {
                                // If "msg" is absent this throws too, so some error event is still
                                // sent.
                                fetchRequestError.value = jsonObject.getString("msg")
                            }
                        }
                    } catch (e: Exception) {
                        // This also catches an exception thrown by the logging line, so the
                        // success event is set only after logging succeeds.
                        fetchRequestError.value = ApiException.handleException(e, response.code())
                            .toString()
                    }
                }
            })
    }

    /**
     * Follows the same code/msg branching as requestStuckVehicle but uses the shared service from
     * ParkingManagerHttp.
     */
    fun requestAuthUser(parkCode: String) {
        ParkingManagerHttp.getInstance().provideNormalService(true).fetchAuthUser(
            parkCode
        ).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode())
                    .toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug(
                        "fetch auth user success",
                        "response = " + Gson().toJson(response.body())
                    )
                    val jsonObject = JSONObject(response.body())
                    when (jsonObject.getString("code")) {
                        "200" -> {
                            fetchAuthUserSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = jsonObject.getString("msg")
                        }
                    }
                } catch (e: Exception) {
                    fetchRequestError.value = ApiException.handleException(e, response.code())
                        .toString()
                }
            }
        })
    }

    /**
     * Reuses the single listener object below for every call instead of creating a new callback
     * each time.
     */
    fun requestSingleParkVIPInfo(parkCode: String) {
        ParkingManagerHttp.getInstance().provideNormalService(true).fetchSingleParkVIPInfo(parkCode)
            .enqueue(singleParkVIPInfoListener)
    }

    /**
     * This property initializer runs during construction, so the listener exists before
     * requestSingleParkVIPInfo can be called, even though it is declared later in the class.
     */
    private var singleParkVIPInfoListener = object : Callback<String> {
        override fun onFailure(call: Call<String>, t: Throwable) {
            fetchRequestError.value = ApiException.handleException(t, t.hashCode())
                .toString()
        }

        override fun onResponse(call: Call<String>, response: Response<String>) {
            try {
                AppLogger.debug(
                    "fetch single park vip info success",
                    "response = " + Gson().toJson(response.body())
                )
                val jsonObject = JSONObject(response.body())
                when (jsonObject.getString("code")) {
                    "200" -> {
                        // Successful results go to their own event and never reach the
                        // stuck-vehicle events, so observers of one request are not triggered by
                        // another.
                        fetchSingleParkVIPInfoSuccess.value = response.body()
                    }
                    else -> {
                        fetchRequestError.value = jsonObject.getString("msg")
                    }
                }
            } catch (e: Exception) {
                fetchRequestError.value = ApiException.handleException(e, response.code())
                    .toString()
            }
        }
    }


    /**
     * Sends the count result on its own event, separate from the paged list, so the two requests
     * can complete in either order.
     */
    fun requestStuckVehicleCount(parkCode: String) {
        ParkingManagerHttp.getInstance().provideNormalService(true).fetchStuckVehicleCount(parkCode)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode())
                        .toString()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug(
                            "fetch stuck vehicle count success",
                            "response = " + Gson().toJson(response.body())
                        )
                        val jsonObject = JSONObject(response.body())
                        when (jsonObject.getString("code")) {
                            "200" -> {
                                fetchStuckVehicleCountSuccess.value = response.body()
                            }
                            else -> {
                                fetchRequestError.value = jsonObject.getString("msg")
                            }
                        }
                    } catch (e: Exception) {
                        fetchRequestError.value = ApiException.handleException(e, response.code())
                            .toString()
                    }
                }
            })
    }

    /**
     * The type is fixed at "4" and only parkCode and userName vary between callers.
     */
    fun requestCountEquities(parkCode: String, userName: String) {
        val requestDTO = FetchCountEquitiesRequestDTO()
        requestDTO.parkCode = parkCode
        requestDTO.userName = userName
        requestDTO.type = "4"
        // The request body is a DTO object, and false is passed to provideNormalService here,
        // whereas the other shared-service calls pass true.
        ParkingManagerHttp.getInstance().provideNormalService(false).fetchCountEquities(requestDTO)
            .enqueue(object : Callback<Void> {
                // A Void callback has no body to parse, so a completed response of any status
                // sends no event. Only transport failures reach fetchRequestError.
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode())
                        .toString()
                }
            })
    }
}
