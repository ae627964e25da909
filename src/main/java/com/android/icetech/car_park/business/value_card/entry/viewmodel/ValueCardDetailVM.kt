/*
 * Fetches one value card's detail by id and hands the raw JSON reply to observers through one of
 * two single-fire events. The request is queued asynchronously. Its callback reads the reply's
 * code field: on "200" it posts the unparsed body, otherwise it posts the server's msg. Parse and
 * transport failures go to the same error event.
 */
package com.android.icetech.car_park.business.value_card.entry.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ValueCardDetailVM : BaseViewModel() {

    /**
     * Carries the whole reply text, not a parsed object, so observers must parse it themselves.
     */
    var fetchValueCardDetailSuccess = SingleLiveEvent<String>()
    var fetchRequestError = SingleLiveEvent<String>()

    fun requestValueCardDetail(id: String) {
        ParkingManagerHttp.getInstance().provideNormalService(true)
            .fetchValueCardDetail(id)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    AppLogger.instance.debug("fetch value card detail success", "response = " + response.body())
                    try {
                        val jo = JSONObject(response.body())
                        if (!jo.isNull("code") && jo.has("code")) {
                            when (jo.getString("code")) {
                                "200" -> fetchValueCardDetailSuccess.postEvent(response.body())
                                else -> fetchRequestError.postEvent(jo.getString("msg"))
                            }
                        }
                    } catch (e: Exception) {
                        // Reached when the body is not valid JSON, or when a reply with a code has
                        // no msg (getString throws then); it is reported with the HTTP status
                        // code.
                        fetchRequestError.postEvent(ApiException.handleException(e, response.code()).toString())
                    }

                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.postEvent(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }

}
