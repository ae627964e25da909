/*
 * Fetches the park list as raw JSON text and publishes either the list or an error message to two
 * single-shot observers. A reply with code "200" sends the whole body to fetchParkListSuccess.
 * Otherwise fetchParkListError receives the server msg, a transport failure or a parse failure.
 */
package com.android.icetech.mine.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.mine.http.MineHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PersonalInformationVM : BaseViewModel() {

    //车场列表
    var fetchParkListSuccess = SingleLiveEvent<String>()

    //接口请求错误
    var fetchParkListError = SingleLiveEvent<String>()

    fun requestParkList() {
        val call = MineHttp.getInstance().provideService(true).getParkList()

        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                ApiException.handleException(t, t.hashCode()).let {
                    fetchParkListError.value = it.toString()
                }
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch park list success", "response = " + Gson().toJson(response.body()))

                    val dto = JSONObject(response.body())

                    when (dto.getString("code") == "200") {
                        true -> fetchParkListSuccess.value = response.body()
                        else -> fetchParkListError.value = dto.getString("msg")
                    }
                } catch (e: Exception) {
                    // A body that is not a JSON object, or that lacks the code or msg key, ends
                    // here and is reported with the HTTP status code.
                    fetchParkListError.value = ApiException.handleException(e, response.code()).toString()
                }
            }
        })
    }
}
