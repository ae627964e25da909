/*
 * Searches parking lots by name and passes the raw JSON reply to observers through three one-shot
 * events. requestParkList enqueues the call. Success and business errors both carry the whole
 * response body, which leaves parsing to the observer.
 */
package com.android.ellerix.obverex.viewmodel

import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.google.gson.Gson
import jalrozo.http.JalroZoHttp
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *
 * 选择车场
 *
 */
class DisasterSelectParkingVM : BaseViewModel() {
    var fetchParkListSuccess = SingleLiveEvent<String>()
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchDataError = SingleLiveEvent<String>()
    fun requestParkList( parkName: String) {
        JalroZoHttp.getInstance().provideService(true).fetchParkByName(parkName).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t,t.hashCode()).toString()
            }
            override fun onResponse(call: Call<String>, response: Response<String>) {
                AppLogger.debug("fetch park list success", "response = ${Gson().toJson(response.body())}")
                try{
                    val result: JSONObject = JSONObject(response.body())
                    // A reply whose code is missing or null reaches none of the three events.
                    if(!result.isNull("code") && result.has("code")){
                        val code = result.getString("code")
                        // For example, a reply with code "200" posts the complete body string to
                        // fetchParkListSuccess, not just its data field. Any other code posts that
                        // same body to fetchDataError.
                        if(code == "200"){
                            fetchParkListSuccess.value = response.body()
                        }else{
                            fetchDataError.value = response.body()
                        }
                    }
                } catch (e: Exception){
                    // Parse failures pass the HTTP status code to ApiException, whereas onFailure
                    // passes the throwable's hash code.
                    fetchRequestError.value = ApiException.handleException(e,response.code()).toString()
                }
            }
        })
    }
}
