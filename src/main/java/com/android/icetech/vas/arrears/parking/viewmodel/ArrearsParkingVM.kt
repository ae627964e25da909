/*
 * Asks the server for a park list and for a user's info, then passes each reply to one of three
 * single-shot events that observers listen to. Both requests follow the same path. The Retrofit
 * call runs asynchronously, and the raw string body is parsed as JSON. A "code" of "200" publishes
 * the whole body string on the matching success event, and any other code publishes the server's
 * "msg" on the shared error event. Transport failures and bodies that fail to parse also land on
 * that error event as ApiException text, so fetchRequestError alone does not say which request
 * failed.
 */
package com.android.icetech.vas.arrears.parking.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.vas.arrears.entry.request.ParkListRequestDTO
import vas.http.VasHttpProvider
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArrearsParkingVM : BaseViewModel() {

    /**
     * Carries the unparsed JSON body string, so the observer does its own parsing of the park
     * list.
     */
    var fetchParkListSuccess = SingleLiveEvent<String?>()
    /**
     * Shared by both requests; it holds either the server's "msg" or the text that
     * ApiException.handleException produces.
     */
    var fetchRequestError = SingleLiveEvent<String?>()
    var fetchUserInfoSuccess = SingleLiveEvent<String?>()

    fun requestParkList(parkName: String) {
        ParkListRequestDTO().setParkName(parkName)
        VasHttpProvider.instance.getApiService(true).fetchParkList(parkName, "100").enqueue(object : Callback<String?> {

            override fun onFailure(call: Call<String?>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String?>, responseDTO: Response<String?>) {
                AppLogger.debug("fetch public video success", "response = " + Gson().toJson(responseDTO.body()))
                try {
                    val response = JSONObject(responseDTO.body())
                    // When "code" is absent or JSON null, neither event fires, so observers get no
                    // signal at all for that reply.
                    if(!response.isNull("code") && response.has("code")) {
                        when(response.getString("code")) {
                            "200" -> {
                                fetchParkListSuccess.setValue(responseDTO.body())
                            }
                            else -> {
                                fetchRequestError.setValue(response.getString("msg"))
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A body that is not a JSON object throws in the JSONObject constructor and is
                    // reported here with the HTTP status code. So does a non-200 reply with no
                    // "msg", because getString throws.
                    fetchRequestError.setValue(ApiException.handleException(e, responseDTO.code()).toString())
                }
            }
        })
    }

    fun requestUserInfo(parkId: String) {
        VasHttpProvider.instance.getApiService(true).fetchUserInfo(parkId).enqueue(object : Callback<String?> {

            override fun onFailure(call: Call<String?>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String?>, responseDTO: Response<String?>) {
                AppLogger.debug("fetch user info success", "response = " + Gson().toJson(responseDTO.body()))
                try {
                    val response = JSONObject(responseDTO.body())
                    if(!response.isNull("code") && response.has("code")) {
                        when(response.getString("code")) {
                            "200" -> {
                                fetchUserInfoSuccess.setValue(responseDTO.body())
                            }
                            else -> {
                                fetchRequestError.setValue(response.getString("msg"))
                            }
                        }
                    }
                } catch (e: Exception) {
                    fetchRequestError.setValue(ApiException.handleException(e, responseDTO.code()).toString())
                }
            }
        })
    }

}
