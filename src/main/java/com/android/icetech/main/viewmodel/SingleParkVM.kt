/*
 * Sends park and channel requests through RetrofitProvider and reports each outcome by setting one
 * of several SingleLiveEvent fields that the UI observes. Every request method builds its
 * parameters or DTO, enqueues the call asynchronously, and in the callback picks a success field
 * or an error field. Calls made with provideService(true) return a raw String that is parsed with
 * JSONObject to read "code". Calls made with provideService(false) return typed DTOs.
 * fetchRequestError is shared by all four methods, so an observer cannot tell from it alone which
 * request failed.
 */
package com.android.icetech.main.viewmodel

import app.network.RetrofitProvider
import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.base.voice.entry.response.FetchCountEquitiesRequestDTO
import com.android.icetech.main.entry.request.FetchBrokenEnableRequestDTO
import com.android.icetech.main.entry.response.FetchBrokenEnableResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SingleParkVM : BaseViewModel() {

    /**
     * Gets the handled exception text for transport failures and parse errors. It also gets the
     * server msg for non-200 broken-state and enable replies.
     */
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Carries the raw JSON text of the aisle list when its code is "200".
     */
    var fetchDefaultAisleSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchBrokenStateSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Holds the msg of a successful enable call made through requestBrokenEnableClose. The open
     * variant has its own field.
     */
    var fetchBrokenEnableCloseSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchBrokenEnableOpenSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Only requestAisleList writes this. It carries the full raw body, not just msg, when the code
     * is not "200".
     */
    var fetchDataError: SingleLiveEvent<String> = SingleLiveEvent()


    /**
     * Fetches the aisle list for parkCode and type, then posts the untouched body text. Observers
     * must parse it again.
     */
    fun requestAisleList(parkCode: String, type: Int) {

        RetrofitProvider.getInstance().provideService(true)
            .getAisleList(parkCode, type).enqueue(object : Callback<String?> {
                override fun onFailure(call: Call<String?>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<String?>, response: Response<String?>) {
                    try {
                        AppLogger.getInstance().debug("fetch in aisle success", "response = " + Gson().toJson(response.body()))
                        // JSONObject.getString turns a numeric code into text, so 200 and "200"
                        // both match. A null or non-JSON body, or one without "code", throws here
                        // and goes to the catch.
                        if (JSONObject(response.body()).getString("code") != "200") {
                            fetchDataError.setValue(response.body())
                        }else{
                            fetchDefaultAisleSuccess.setValue(response.body())
                        }
                    }catch (e : Exception){
                        // The HTTP status code, not a hash, is passed here, because a response did
                        // arrive.
                        fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                    }
                }
            })
    }

    /**
     * Sends a count request for this park and user with type fixed at "4".
     */
    fun requestCountEquities(parkCode: String, userName: String) {
        val fetchCountEquitiesRequestDTO = FetchCountEquitiesRequestDTO().apply {
            this.parkCode = parkCode
            this.userName = userName
            this.type = "4"
        }
        RetrofitProvider.getInstance().provideService(false)
            .fetchCountEquities(fetchCountEquitiesRequestDTO).enqueue(object : Callback<Void?> {
                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                // A response of any status posts no event. Only a transport failure reaches
                // fetchRequestError.
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                }
            })
    }

    /**
     * Reads the broken state of one channel and posts the raw body on success. The body is parsed
     * once for "code" and again for "msg".
     */
    fun requestBrokenState(parkCode : String, channelCode : String) {

        RetrofitProvider.getInstance().provideService(true)
            .fetchBrokenState(parkCode, channelCode).enqueue(object : Callback<String?> {
                override fun onFailure(call: Call<String?>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<String?>, response: Response<String?>) {
                    try {
                        AppLogger.getInstance().debug("fetch broken state success", "response = " + Gson().toJson(response.body()))
                        if (JSONObject(response.body()).getString("code") != "200") {
                            // If "msg" is missing, getString throws and the catch posts the
                            // handled exception text instead.
                            fetchRequestError.setValue(JSONObject(response.body()).getString("msg"))
                        } else {
                            fetchBrokenStateSuccess.setValue(response.body())
                        }
                    }catch (e : Exception){
                        fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                    }
                }
            })
    }

    /**
     * Sends the given enable value unchanged and reports success on fetchBrokenEnableOpenSuccess.
     * The request is identical to requestBrokenEnableClose, so only the method the caller picks
     * decides which success field fires.
     */
    fun requestBrokenEnableOpen(parkCode : String, channelCode : String,enable : String) {

        val fetchBrokenEnableRequestDTO  = FetchBrokenEnableRequestDTO().apply {
            this.parkCode = parkCode
            this.channelCode = channelCode
            this.enable = enable
        }

        RetrofitProvider.getInstance().provideService(false)
            .fetchBrokenEnable(fetchBrokenEnableRequestDTO)
            .enqueue(object : Callback<FetchBrokenEnableResponseDTO?> {
                override fun onFailure(call: Call<FetchBrokenEnableResponseDTO?>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<FetchBrokenEnableResponseDTO?>, response: Response<FetchBrokenEnableResponseDTO?>) {
                    AppLogger.getInstance().debug("fetch broken enable success", "response = " + Gson().toJson(response.body()))
                    try {
                        // A missing body gives a null code, which is not "200". The error field
                        // then gets a null msg.
                        if (response.body()?.code == "200") {
                            fetchBrokenEnableOpenSuccess.setValue(response.body()?.msg)

                        } else {
                            fetchRequestError.setValue(response.body()?.msg)
                        }
                    }catch (e : Exception){
                        fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                    }
                }
            })
    }

    /**
     * Same request as requestBrokenEnableOpen. A "200" reply posts its msg to
     * fetchBrokenEnableCloseSuccess instead.
     */
    fun requestBrokenEnableClose(parkCode : String, channelCode : String,enable : String) {

        val fetchBrokenEnableRequestDTO  = FetchBrokenEnableRequestDTO().apply {
            this.parkCode = parkCode
            this.channelCode = channelCode
            this.enable = enable
        }

        RetrofitProvider.getInstance().provideService(false)
            .fetchBrokenEnable(fetchBrokenEnableRequestDTO)
            .enqueue(object : Callback<FetchBrokenEnableResponseDTO?> {
                override fun onFailure(call: Call<FetchBrokenEnableResponseDTO?>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<FetchBrokenEnableResponseDTO?>, response: Response<FetchBrokenEnableResponseDTO?>) {
                    AppLogger.getInstance().debug("fetch broken enable success", "response = " + Gson().toJson(response.body()))
                    try {
                        if (response.body()?.code == "200") {
                            fetchBrokenEnableCloseSuccess.setValue(response.body()?.msg)

                        } else {
                            fetchRequestError.setValue(response.body()?.msg)
                        }
                    }catch (e : Exception){
                        fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                    }
                }
            })
    }
}
