/*
 * Loads the detail of one inventory registration by id for the current park and reports it through
 * two one-shot events. The park code is not passed in but read from ParkInfoManager when the
 * request is built, so the detail always belongs to whichever park is current at call time. The
 * callback posts the raw JSON body when the code is "200" and an error string otherwise.
 */
package com.android.icetech.car_park.basis.inventory.viewmodel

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

class InventoryRegistrationDetailVM : BaseViewModel(){

    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent<String>()
    var fetchRegistrationDetailSuccess: SingleLiveEvent<String> = SingleLiveEvent<String>()

    fun requestRegistrationDetail(id:String){
        ParkingManagerHttp.instance.provideNormalService(true).fetchRegistrationDetail(ParkInfoManager.instance.getRealParkCode().toString(),id).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                // ApiException formats every error using the throwable's hash as the code.
                fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch registration detail Success success", "response = " + Gson().toJson(response.body()))
                    // Only a "code" equal to the string "200" counts as success; a missing body or
                    // a missing code throws into the catch below.
                    val jsonObject = JSONObject(response.body())
                    when (jsonObject.getString("code")) {
                        "200" -> {
                            fetchRegistrationDetailSuccess.postValue(response.body())
                        }
                        else -> {
                            fetchRequestError.postValue(jsonObject.getString("msg"))
                        }
                    }
                } catch (e: Exception) {
                    // Here the HTTP status is passed as the error code, not a hash.
                    fetchRequestError.postValue(ApiException.handleException(e, response.code()).toString())
                }
            }
        })
    }
}
