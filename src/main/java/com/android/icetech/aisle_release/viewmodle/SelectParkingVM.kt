/*
 * Fetches the park list and searches parks by name through AisleReleaseHttp. Each asynchronous
 * Retrofit result becomes a value posted on one of the SingleLiveEvent fields that observers
 * watch. Callbacks run off the caller's thread, so results go out through postValue rather than
 * being returned. The list request yields a raw JSON string judged by its msg field. The name
 * search yields a typed DTO judged by its code field, with a separate event for the 404 case.
 */
package com.android.icetech.aisle_release.viewmodle

import aisle.http.AisleReleaseHttp
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.main.entry.response.FetchParkListResponseDTO
import com.android.icetech.main.entry.request.FetchParkByNameRequestDTO
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectParkingVM : BaseViewModel() {

    /**
     * Success carries the whole raw response body, not a parsed list, so observers must parse it
     * themselves.
     */
    var fetchParkListSuccess = SingleLiveEvent<String>()
    var fetchParkListError = SingleLiveEvent<String>()
    var fetchParkListByNameSuccess = SingleLiveEvent<FetchParkListResponseDTO>()
    var fetchParkListByNameError = SingleLiveEvent<String>()
    var fetchParkNoDataError = SingleLiveEvent<String>()

    /**
     * Success needs msg to be present, non-null and equal to the fixed literal checked below. Any
     * other msg text is posted as the error. A body with no usable msg posts nothing at all.
     */
    fun requestParkList() {

        AisleReleaseHttp.getInstance().provideService(true).fetchParkList()
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    // The throwable's hash code is passed as the code argument, where the response
                    // path passes response.code() instead.
                    val e = ApiException.handleException(t, t.hashCode())
                    fetchParkListError.postValue(e.toString())
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug(
                            "fetch park list success",
                            "response = \$" + Gson().toJson(response.body())
                        )
                        // A null body, or text that is not a JSON object, throws here and ends in
                        // the catch, which reports it with the HTTP status code.
                        val jsonObject = JSONObject(response.body())
                        if (jsonObject.has("msg") && !jsonObject.isNull("msg")) {
                            if (jsonObject.getString("msg") == "成功") {
                                fetchParkListSuccess.postValue(response.body())
                            } else {
                                fetchParkListError.postValue(jsonObject.getString("msg"))
                            }
                        }
                    } catch (e: Exception) {
                        val apiException = ApiException.handleException(e, response.code())
                        fetchParkListError.postValue(apiException.toString())
                    }
                }
            })
    }

    fun requestParkByName(parkName: String) {
        val requestDTO = FetchParkByNameRequestDTO()
        requestDTO.parkName = parkName
        // Unlike the list request, this passes false to provideService and expects a parsed DTO
        // instead of a string.
        AisleReleaseHttp.getInstance().provideService(false).fetchParkByName(requestDTO)
            .enqueue(object : Callback<FetchParkListResponseDTO> {
                override fun onFailure(call: Call<FetchParkListResponseDTO>, t: Throwable) {
                    val apiException = ApiException.handleException(t, t.hashCode())
                    fetchParkListByNameError.postValue(apiException.toString())
                }

                override fun onResponse(
                    call: Call<FetchParkListResponseDTO>,
                    response: Response<FetchParkListResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch park by name success",
                        "response = \$" + Gson().toJson((response.body()))
                    )
                    // Codes are compared as strings. "200" posts the whole DTO, and "404" posts
                    // only its msg on the no-data event. Anything else, including a null body,
                    // posts the body's toString() as an error.
                    if (response.body()?.code == "200") {
                        fetchParkListByNameSuccess.postValue(response.body())
                    } else if (response.body()?.code == "404") {
                        fetchParkNoDataError.postValue(response.body()?.msg)
                    } else {
                        fetchParkListByNameError.postValue(response.body().toString())
                    }
                }
            })
    }
}
