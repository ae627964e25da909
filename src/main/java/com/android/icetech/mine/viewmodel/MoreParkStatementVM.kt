/*
 * Fetches a paged park money list and a report for one park, and both requests send every failure
 * to fetchRequestError. requestMineParkList sends a typed DTO and reads code and msg directly from
 * the deserialized reply. requestReportAccounts gets a raw String, parses it with JSONObject and
 * passes the unchanged body to reportAccountsSuccess when code is "200". The two calls do not
 * depend on each other and can be made in any order.
 */
package com.android.icetech.mine.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.mine.http.MineHttp
import com.android.icetech.mine.request.FetchVIPParkListRequestDTO
import com.android.icetech.mine.response.FetchVIPParkListResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MoreParkStatementVM : BaseViewModel() {

    //查询失败
    var fetchRequestError = SingleLiveEvent<String>()

    //车场
    var fetchMineParkListSuccess = SingleLiveEvent<FetchVIPParkListResponseDTO>()
    //获取财务对账数据成功
    var reportAccountsSuccess = SingleLiveEvent<String>()

    fun requestMineParkList(parkCode: String, index: Int) {
        val dto = FetchVIPParkListRequestDTO()
        dto.parkCode = parkCode
        // Unlike the list request in MineParkVM, parkTypes is never set here, so the DTO keeps
        // whatever default it was built with.
        dto.pageNo = index

        val call = MineHttp.getInstance().provideService(false).fetchVipParkMoney(dto)

        call.enqueue(object : Callback<FetchVIPParkListResponseDTO> {
            override fun onFailure(call: Call<FetchVIPParkListResponseDTO>, t: Throwable) {
                ApiException.handleException(t, t.hashCode()).let {
                    fetchRequestError.value = it.toString()
                }
            }

            override fun onResponse(
                call: Call<FetchVIPParkListResponseDTO>,
                response: Response<FetchVIPParkListResponseDTO>
            ) {
                AppLogger.instance.debug(
                    "fetch statement list list success",
                    "response = " + Gson().toJson(response.body())
                )

                // A null body or any code other than "200" sends the server msg to the error
                // observer, and that msg may be null.
                when (response.body()?.code == "200") {
                    true -> fetchMineParkListSuccess.value = response.body()
                    else -> fetchRequestError.value = response.body()?.msg
                }
            }
        })
    }

    fun requestReportAccounts(parkCode: String) {
        val call = MineHttp.getInstance().provideService(true).reportAccounts(parkCode)

        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                ApiException.handleException(t, t.hashCode()).let {
                    fetchRequestError.value = it.toString()
                }
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug(
                        "fetch report accounts success",
                        "response = " + Gson().toJson(response.body())
                    )

                    val dto = JSONObject(response.body())

                    when (dto.getString("code") == "200") {
                        // Observers receive the raw JSON text and must parse it themselves.
                        true -> reportAccountsSuccess.value = response.body()
                        else -> fetchRequestError.value = dto.getString("msg")
                    }
                } catch (e: Exception) {
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }
        })
    }
}
