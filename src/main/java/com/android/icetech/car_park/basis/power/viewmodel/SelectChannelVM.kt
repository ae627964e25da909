/*
 * Loads two things for a channel-selection screen: the current park's free-space figure and a list
 * of aisles for a given park code and type. Each request method enqueues an asynchronous Retrofit
 * call, parses the body as JSON and branches on its "code" field, with "200" posting the raw body
 * to the matching success event. Non-200 replies are routed differently: free space posts the
 * server's "msg" text to fetchRequestError, while the aisle list posts the whole body to
 * fetchDataError. Parse and transport failures from either request go to fetchRequestError.
 */
package com.android.icetech.car_park.basis.power.viewmodel

import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectChannelVM : BaseViewModel() {
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchDefaultAisleSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchFreeSpaceSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Only requestAisleList posts here, and only for a parsed reply whose code is not "200".
     */
    var fetchDataError: SingleLiveEvent<String> = SingleLiveEvent()

    fun requestFreeSpace() {
        ParkingManagerHttp.getInstance().provideNormalService(true).getFreeSpace(ParkInfoManager.getInstance().getParkId().toString())
            .enqueue(object : Callback<String?> {
                override fun onResponse(call: Call<String?>, response: Response<String?>) {
                    try {
                        AppLogger.debug("fetch free space success", "response = " + Gson().toJson(response.body()))
                        val jsonObject = JSONObject(response.body())
                        val code = jsonObject.getString("code")
                        // "200" marks a successful request
                        when (code) {
                            "200" -> {
                                fetchFreeSpaceSuccess.postEvent(response.body())
                            }
                            else -> {
                                // Unlike OperationResultVM, this sends only the "msg" text. If
                                // "msg" is absent, getString throws and the catch posts
                                // ApiException text instead.
                                fetchRequestError.postEvent(jsonObject.getString("msg"))
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        fetchRequestError.postEvent(ApiException.handleException(e, response.code()).toString())
                    }
                }

                override fun onFailure(call: Call<String?>, t: Throwable) {
                    fetchRequestError.postEvent( ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }

    /**
     * The parkCode argument is passed through unchanged, while requestFreeSpace reads its park id
     * from ParkInfoManager. type is forwarded to getAisleList with no check here.
     */
    fun requestAisleList(parkCode: String, type: Int) {
        ParkingManagerHttp.getInstance().provideNormalService(true).getAisleList(parkCode, type).enqueue(object : Callback<String?> {
                override fun onResponse(call: Call<String?>, response: Response<String?>) {
                    try {
                        AppLogger.debug("fetch in aisle success", "response = " + Gson().toJson(response.body()))
                        val jsonObject = JSONObject(response.body())
                        val code = jsonObject.getString("code")
                        when (code) {
                            "200" -> {
                                fetchDefaultAisleSuccess.postEvent(response.body())
                            }
                            else -> {
                                fetchDataError.postEvent(response.body())
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        // A malformed aisle reply goes to fetchRequestError, not fetchDataError,
                        // so a screen watching only fetchDataError misses it.
                        fetchRequestError.postEvent(ApiException.handleException(e, response.code()).toString())
                    }
                }

                override fun onFailure(call: Call<String?>, t: Throwable) {
                    fetchRequestError.postEvent(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }
}
