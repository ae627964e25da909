/*
 * Sends park, channel and device requests through the shared Retrofit services and reports every
 * outcome through single-shot live events. Each method enqueues one call, and its callback turns
 * the reply into an event. Replies that return text are parsed as JSON: a "code" of "200" fires
 * the matching success event with the raw body string, and any other code fires fetchDataError
 * with the reply's "msg". Parse errors and transport failures go to fetchDataError as well, so one
 * error event is shared by nearly every request. The only state kept between calls is the last
 * park code sent for the channel list.
 */
package com.android.icetech.main.viewmodel

import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import app.network.RetrofitProvider
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.base.voice.entry.response.FetchCountEquitiesRequestDTO
import com.android.icetech.main.entry.request.FetchBrokenEnableRequestDTO
import com.android.icetech.main.entry.response.FetchBrokenEnableResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MoreParkVM : BaseViewModel() {
    /**
     * Success events carry the whole unparsed response body, so observers parse the JSON
     * themselves.
     */
    var fetchMoreParkChannelListSuccess = SingleLiveEvent<String>()
    var fetchMoreChannelFeatureSuccess = SingleLiveEvent<String>()
    var fetchVipPictureSuccess = SingleLiveEvent<String>()
    var fetchDeviceDebugUrlSuccess = SingleLiveEvent<String>()
    /**
     * Shared error sink for every request except remote login. An observer cannot tell from the
     * event alone which request failed.
     */
    var fetchDataError = SingleLiveEvent<String>()
    var fetchMoreParkChannelListError = SingleLiveEvent<String>()
    var fetchBrokenStateSuccess = SingleLiveEvent<String>()
    var fetchBrokenEnableCloseSuccess = SingleLiveEvent<String>()
    var fetchBrokenEnableOpenSuccess = SingleLiveEvent<String>()
    /**
     * Holds the normalized park code from the most recent channel-list request. It is overwritten
     * on each call before the request goes out.
     */
    private var newParkCode = ""


    fun requestMoreParkChannelList(index: Int, parkCode: String) {
        // The caller may pass the literal text "null" when no park is selected
        if (parkCode == "null") {
            newParkCode = ""
        } else {
            newParkCode = parkCode
        }
        // The index is passed through unchanged. After normalization, "null" is sent as an empty
        // park code.
        RetrofitProvider.getInstance().provideService(true).getVipChannelList(index, newParkCode).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch more park channel list success", "response = " + Gson().toJson(response.body()))
                    // A missing body or a body that is not JSON throws here, and the catch below
                    // turns that into an error event built from the HTTP status.
                    val jsonRootBean = JSONObject(response.body())
                    // getString also accepts a numeric code, so both 200 and "200" match the
                    // branch below. A reply without "code" throws and goes to the catch.
                    val code = jsonRootBean.getString("code")
                    when (code) {
                        "200" -> {
                            fetchMoreParkChannelListSuccess.setValue(response.body())
                        }
                        else -> {
                            // getString throws if "msg" is absent, which sends the reply to the
                            // catch path instead.
                            fetchDataError.setValue(jsonRootBean.getString("msg"))
                        }
                    }
                } catch (e: Exception) {
                    // Reached for HTTP errors whose body is not JSON, because Retrofit's body() is
                    // null when the response is unsuccessful.
                    fetchDataError.setValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                // Network-level failure, such as a timeout or no connection. The throwable's hash
                // code is passed where the response paths pass an HTTP status.
                fetchDataError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }


    fun requestChannelFeature(parkId: String, aisleCode: String) {
        // Follows the same parse-then-dispatch path as the channel list, but with no parameter
        // normalization.
        RetrofitProvider.getInstance().provideService(true).getYuneasyInfo(parkId, aisleCode).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch channel feature success", "response = " + Gson().toJson(response.body()))
                    val jsonRootBean = JSONObject(response.body())
                    val code = jsonRootBean.getString("code")
                    when (code) {
                        "200" -> {
                            fetchMoreChannelFeatureSuccess.setValue(response.body())
                        }
                        else -> {
                            fetchDataError.setValue(jsonRootBean.getString("msg"))
                        }
                    }
                } catch (e: Exception) {
                    fetchDataError.setValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchDataError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }

    fun requestPicture(parkCode: String, aisleCode: String, type: String) {
        // The type string is forwarded to the service as given and is not validated here.
        RetrofitProvider.getInstance().provideService(true).getPicture(parkCode, aisleCode, type).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch vip picture success", "response = " + response.body())
                    val jsonRootBean = JSONObject(response.body())
                    val code = jsonRootBean.getString("code")
                    when (code) {
                        "200" -> {
                            fetchVipPictureSuccess.setValue(response.body())
                        }
                        else -> {
                            fetchDataError.setValue(jsonRootBean.getString("msg"))
                        }
                    }
                } catch (e: Exception) {
                    fetchDataError.setValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchDataError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }

    fun requestRemoteLogin(sn: String) {
        // This is the only request that uses the disaster service instead of the usual service.
        RetrofitProvider.getInstance().provideDisasterService(true).remoteLogin(sn).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch remote login success", "response = " + response.body())
                    val jsonRootBean = JSONObject(response.body())
                    val code = jsonRootBean.getString("code")
                    when (code) {
                        "200" -> {
                            // The returned base is suffixed with a fixed page path, so a "data"
                            // value of "X" gives "X/h5/h5index.html".
                            val url = jsonRootBean.getString("data") + "/h5/h5index.html"
                            // This is the only event this method can fire. Other codes, parse
                            // errors and transport failures emit nothing, so observers never hear
                            // of those outcomes.
                            fetchDeviceDebugUrlSuccess.setValue(url)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
            }
        })
    }

    fun requestCountEquities(parkCode: String, userName: String) {
        val fetchCountEquitiesRequestDTO = FetchCountEquitiesRequestDTO()
        fetchCountEquitiesRequestDTO.parkCode = parkCode
        fetchCountEquitiesRequestDTO.userName = userName
        // The type is always fixed to "4" for this request, whatever the caller passes.
        fetchCountEquitiesRequestDTO.type = "4"
        // The response has no body type, so a reply from the server counts as done whatever its
        // status. Only a transport failure produces an event.
        RetrofitProvider.getInstance().provideService(false).fetchCountEquities(fetchCountEquitiesRequestDTO).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                fetchDataError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }

    fun requestBrokenState(parkCode: String, channelCode: String) {
        // Uses the same parse path as the other text requests. A "200" reply hands the raw state
        // JSON to fetchBrokenStateSuccess.
        RetrofitProvider.getInstance().provideService(true).fetchBrokenState(parkCode, channelCode).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch broken state success", "response = " + Gson().toJson(response.body()))
                    val jsonRootBean = JSONObject(response.body())
                    val code = jsonRootBean.getString("code")
                    when (code) {
                        "200" -> {
                            fetchBrokenStateSuccess.setValue(response.body())
                        }
                        else -> {
                            fetchDataError.setValue(jsonRootBean.getString("msg"))
                        }
                    }
                } catch (e: Exception) {
                    fetchDataError.setValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchDataError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }


    fun requestBrokenEnableOpen(parkCode: String, channelCode: String, enable: String) {
        val requestDTO = FetchBrokenEnableRequestDTO()
        requestDTO.parkCode = parkCode
        requestDTO.channelCode = channelCode
        requestDTO.enable = enable
        // The reply is converted straight into FetchBrokenEnableResponseDTO, so no manual JSON
        // parsing happens here. This request and requestBrokenEnableClose send the same DTO; they
        // differ only in which success event fires.
        RetrofitProvider.getInstance().provideService(false).fetchBrokenEnable(requestDTO).enqueue(object : Callback<FetchBrokenEnableResponseDTO> {
            override fun onResponse(call: Call<FetchBrokenEnableResponseDTO>, response: Response<FetchBrokenEnableResponseDTO>) {
                AppLogger.debug("fetch broken enable success", "response = " + Gson().toJson(response.body()))
                try {
                    // A null body, for example on an HTTP error, makes the code null, so control
                    // takes the else branch.
                    if (response.body()?.code == "200") {
                        // On success the event carries the server's message text, not the full
                        // body.
                        fetchBrokenEnableOpenSuccess.setValue(response.body()?.msg)
                    } else {
                        // With a null body this emits a null message, so observers of
                        // fetchDataError must handle null.
                        fetchDataError.setValue(response.body()?.msg)
                    }
                } catch (e: Exception) {
                    fetchDataError.setValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<FetchBrokenEnableResponseDTO>, t: Throwable) {
                fetchDataError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }

    /**
     * The caller picks the event by which method it calls. The enable value is forwarded
     * unchanged, so this method does not itself force the channel closed.
     */
    fun requestBrokenEnableClose(parkCode: String, channelCode: String, enable: String) {
        val requestDTO = FetchBrokenEnableRequestDTO()
        requestDTO.parkCode = parkCode
        requestDTO.channelCode = channelCode
        requestDTO.enable = enable
        RetrofitProvider.getInstance().provideService(false).fetchBrokenEnable(requestDTO).enqueue(object : Callback<FetchBrokenEnableResponseDTO> {
            override fun onResponse(call: Call<FetchBrokenEnableResponseDTO>, response: Response<FetchBrokenEnableResponseDTO>) {
                AppLogger.debug("fetch broken enable success", "response = " + Gson().toJson(response.body()))
                try {
                    if (response.body()?.code == "200") {
                        // Only this event separates a close result from an open result, because
                        // both replies share the same DTO and the same error event.
                        fetchBrokenEnableCloseSuccess.setValue(response.body()?.msg)
                    } else {
                        fetchDataError.setValue(response.body()?.msg)
                    }
                } catch (e: Exception) {
                    fetchDataError.setValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<FetchBrokenEnableResponseDTO>, t: Throwable) {
                // A transport failure on either toggle reaches the same fetchDataError, so the UI
                // cannot tell an open failure from a close failure.
                fetchDataError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }
}
