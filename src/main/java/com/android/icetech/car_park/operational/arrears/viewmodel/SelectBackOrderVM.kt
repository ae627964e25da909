/*
 * ViewModel that runs three asynchronous Retrofit requests for a parking back-order screen: a
 * back-order list lookup, a deletion of unpaid records and a chain video lookup. Each request is
 * enqueued, and its callback posts the result to its own SingleLiveEvent. All three share
 * fetchDataError for transport failures, non-200 codes and parse errors, so an observer of that
 * event cannot tell which request failed. The calls are independent and need no order; the last
 * callback to finish sets the event value.
 */
package com.android.icetech.car_park.operational.arrears.viewmodel

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.operational.arrears.entry.request.FetchNotPayDeleteRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayDeleteResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The success events carry the raw JSON string for the list and video requests, but the parsed DTO
 * for the deletion request.
 */
class SelectBackOrderVM : BaseViewModel() {
    var fetchNotPayDeleteListSuccess = SingleLiveEvent<FetchNotPayDeleteResponseDTO>()
    var fetchChainVideoSuccess = SingleLiveEvent<String>()
    var fetchBackOrderListSuccess = SingleLiveEvent<String>()
    var fetchDataError = SingleLiveEvent<String>()

    /**
     * 订单列表
     */
    fun requestBackOrderList(plateNum: String, orderNum: String, type: String) {
        // The park code comes from the app-wide config singleton, not from a parameter, unlike
        // requestNotPayDelete, which takes it from the caller.
        val parkCode = AppConfig.instance.parkCode.toString()
        val http = ParkingManagerHttp.instance
        val backOrderListService = http.provideNormalService(true)
        val fetchBackOrders =
            backOrderListService.fetchBackOrderList(parkCode, plateNum, type, orderNum)
        fetchBackOrders.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                // On a transport failure the throwable's hashCode is passed where the response
                // paths pass the HTTP status code.
                fetchDataError.value =
                    ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                AppLogger.debug(
                    "fetch back order list success",
                    "response = " + Gson().toJson(responseDTO.body())
                );
                try {
                    // Any exception thrown while parsing the body or reading msg falls through to
                    // the catch, which reports it with the HTTP status code.
                    var jsonObject = JSONObject(responseDTO.body());
                    // If code is absent or JSON null, neither event is posted and observers
                    // receive nothing.
                    if (!jsonObject.isNull("code")) {
                        if (jsonObject.has("code")) {
                            // getString converts a numeric code to text, so both 200 and "200" in
                            // the JSON match the check below.
                            var code = jsonObject.getString("code");
                            if (code != "200") {
                                fetchDataError.value = jsonObject.getString("msg")
                            } else {
                                // The unparsed body is posted, so observers must parse the order
                                // list themselves.
                                fetchBackOrderListSuccess.value = responseDTO.body();
                            }
                        }
                    }
                } catch (e: Exception) {
                    fetchDataError.value =
                        ApiException.handleException(e, responseDTO.code()).toString()
                }
            }
        })
    }

    /**
     * 删除欠费订单
     */
    fun requestNotPayDelete(
        parkCode: String,
        reason: String,
        ids: List<Int>,
        aisleCode:String) {
        val request = FetchNotPayDeleteRequestDTO()
        request.parkCode = parkCode
        request.reason = reason
        // The ids list is stored by reference in the request, not copied.
        request.ids = ids
        request.aisleCode = aisleCode

        val http = ParkingManagerHttp.instance
        val notPayDeleteService = http.provideNormalService(false)
        val fetchBackOrders = notPayDeleteService.deleteNotPayRecords(request)
        fetchBackOrders.enqueue(object : Callback<FetchNotPayDeleteResponseDTO> {
            override fun onFailure(call: Call<FetchNotPayDeleteResponseDTO>, t: Throwable) {
                fetchDataError.value =
                    ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(
                call: Call<FetchNotPayDeleteResponseDTO>,
                response: Response<FetchNotPayDeleteResponseDTO>
            ) {
                AppLogger.debug(
                    "fetch not pay delete success",
                    "response = " + Gson().toJson(response.body())
                );
                var notPayDeleteBean = response.body()
                // With a null body the safe call yields null, and toString gives "null", which is
                // not "200", so the error branch posts a null msg.
                var code = notPayDeleteBean?.code.toString();
                if (code != "200") {
                    fetchDataError.value = response.body()?.msg
                } else {
                    fetchNotPayDeleteListSuccess.value = response.body();
                }
            }
        })
    }

    fun requestChainVideo(type: String, id: String) {
        val http = ParkingManagerHttp.instance
        val chainVideoService = http.provideNormalService(true)
        val chainVideo = chainVideoService.fetchChainVideo(type, id)
        chainVideo.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchDataError.value =
                    ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                // Unlike the other two requests, this one logs the raw body without Gson.
                AppLogger.debug(
                    "fetch chain video success",
                    "response = " + responseDTO.body()
                );
                try {
                    var jsonObject = JSONObject(responseDTO.body());
                    if (!jsonObject.isNull("code")) {
                        if (jsonObject.has("code")) {
                            var code = jsonObject.getString("code");
                            if (code != "200") {
                                fetchDataError.value = jsonObject.getString("msg")
                            } else {
                                // The video payload reaches observers as the whole raw response
                                // string, code and msg included.
                                fetchChainVideoSuccess.value = responseDTO.body();
                            }
                        }
                    }
                } catch (e: Exception) {
                    fetchDataError.value =
                        ApiException.handleException(e, responseDTO.code()).toString()
                }
            }
        })
    }
}
