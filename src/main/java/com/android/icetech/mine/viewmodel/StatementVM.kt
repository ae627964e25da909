/*
 * Fetches report reconciliation data for one park code and publishes it through a success event or
 * an error event. On success the whole raw response body is emitted, so the observer must parse
 * the JSON itself. The view model only checks the envelope's code field.
 */
package com.android.icetech.mine.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.mine.http.MineHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject

class StatementVM : BaseViewModel() {

    // 报表对账
    var reportAccountsSuccess = SingleLiveEvent<String>()
    var reportAccountsError = SingleLiveEvent<String>()

    /**
     * 根据停车场编码获取报表对账
     *
     * @param parkCode  停车场编码
     */
    fun requestReportAccounts(parkCode: String) {
        MineHttp.getInstance()
                .provideService(true)
                .reportAccounts(parkCode)
                .enqueue(object : Callback<String?> {
                    override fun onFailure(call: Call<String?>, t: Throwable) {
                        reportAccountsError.setValue(ApiException.handleException(t,
                                t.hashCode()).toString())
                    }

                    // Any exception from parsing the body, or from getString on a missing key,
                    // goes to the catch block. There it is reported with the HTTP status code from
                    // response.code().
                    override fun onResponse(call: Call<String?>, response: Response<String?>) {
                        try {
                            AppLogger.debug("fetch report accounts success", "response = ${Gson().toJson(response.body())}")
                            val jsonObject = JSONObject(response.body())
                            when (jsonObject.getString("code") == "200") {
                                true -> {
                                    // The unparsed body string is emitted, not the JSONObject
                                    // already built here.
                                    reportAccountsSuccess.setValue(response.body())
                                }
                                else -> {
                                    // A code other than "200" emits the server's msg. If msg is
                                    // absent, getString throws and the catch block reports
                                    // instead.
                                    reportAccountsError.setValue(jsonObject.getString("msg"))
                                }
                            }
                        } catch (e: Exception) {
                            reportAccountsError.setValue(ApiException.handleException(e,
                                    response.code()).toString())
                        }
                    }
                })
    }
}
