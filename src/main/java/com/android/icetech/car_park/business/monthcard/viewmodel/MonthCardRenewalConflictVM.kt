/*
 * Loads renewal-conflict pages for a batch task and clears a task's conflict data through the
 * normal service of ParkingManagerHttp. Both replies arrive as raw JSON text and are parsed with
 * JSONObject. Code "200" posts the unparsed body string to that call's success event, so observers
 * must parse it again. Any other code posts the msg field to the shared fetchRequestError. A null
 * body, malformed JSON, or a missing code or msg key throws inside the try and is reported through
 * ApiException.handleException with the HTTP status code.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MonthCardRenewalConflictVM : BaseViewModel() {
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchRemoveConflictDataSuccess = SingleLiveEvent<String>()
    var fetchCardConflictSuccess = SingleLiveEvent<String>()

    fun requestConflict(taskId: String, pageNo: Int) {
        // Asks for page pageNo of the task's conflicts at a fixed ten rows per page.
        ParkingManagerHttp.instance.provideNormalService(true).monthCardConflict(taskId, pageNo, 10)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    // With no HTTP reply there is no status code, so the throwable's hash code is
                    // passed instead.
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug("fetch card conflict success", "response = " + response.body())

                        // The !! throws on an empty body, and the catch below reports it like any
                        // parse failure.
                        val jsonObject = JSONObject(response.body()!!)
                        // The code is read as a string, so a JSON number 200 is also read as "200"
                        // and matches.
                        when (jsonObject.getString("code")) {
                            "200" -> {
                                fetchCardConflictSuccess.value = response.body()
                            }
                            else -> {
                                fetchRequestError.value = jsonObject.getString("msg")
                            }
                        }
                    } catch (e: Exception) {
                        // Here a response exists, so its HTTP status code is passed with the
                        // exception.
                        fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                    }
                }
            })
    }

    /**
     * Clears the task's conflict data in one call with no paging; on success the raw body goes to
     * fetchRemoveConflictDataSuccess.
     */
    fun requestRemoveConflictData(taskId: String) {
        ParkingManagerHttp.instance.provideNormalService(true).monthCardRemoveConflictData(taskId)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug("fetch remove card conflict success", "response = " + response.body())

                        // An empty body or invalid JSON throws here and is caught below.
                        val jsonObject = JSONObject(response.body()!!)
                        when (jsonObject.getString("code")) {
                            "200" -> {
                                fetchRemoveConflictDataSuccess.value = response.body()
                            }
                            else -> {
                                fetchRequestError.value = jsonObject.getString("msg")
                            }
                        }
                    } catch (e: Exception) {
                        // Reports parse errors and missing keys together with the HTTP status code
                        // of the reply.
                        fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                    }
                }
            })
    }

}
