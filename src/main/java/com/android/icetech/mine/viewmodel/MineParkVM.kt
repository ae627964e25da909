/*
 * Loads one page of a park list through a typed Retrofit call and reports the result through two
 * single-shot observers. requestMineParkList builds the request DTO from its arguments and sends
 * it. A reply with code "200" goes to fetchMineParkListSuccess, and everything else goes to
 * fetchRequestError, including transport failures.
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MineParkVM : BaseViewModel() {

    //接口请求错误
    var fetchRequestError = SingleLiveEvent<String>()

    //我的车场
    var fetchMineParkListSuccess = SingleLiveEvent<FetchVIPParkListResponseDTO>()

    /**
     * index is sent as the page number and parkTypes as the filter list. Each call is a separate
     * request, and the view model keeps no paging state between calls.
     */
    fun requestMineParkList(parkCode: String, index: Int, parkTypes: List<String>) {
        val dto = FetchVIPParkListRequestDTO()
        dto.parkCode = parkCode
        dto.pageNo = index
        dto.parkTypes = parkTypes

        val call = MineHttp.getInstance().provideService(false).fetchVipParkList(dto)

        call.enqueue(object : Callback<FetchVIPParkListResponseDTO> {
            override fun onFailure(call: Call<FetchVIPParkListResponseDTO>, t: Throwable) {
                // Network or conversion failures never reach onResponse, so their converted
                // message goes to the same error observer as server-side errors.
                ApiException.handleException(t, t.hashCode()).let {
                    fetchRequestError.value = it.toString()
                }
            }

            override fun onResponse(
                call: Call<FetchVIPParkListResponseDTO>,
                response: Response<FetchVIPParkListResponseDTO>
            ) {
                AppLogger.instance.debug("fetch mine park list success", "response = " + Gson().toJson(response.body()))

                // A non-2xx reply or an empty body gives null here, which fails the "200" check.
                // Anything but code "200", including a null body, goes to fetchRequestError with
                // the server msg. That msg may itself be null.
                when (response.body()?.code == "200") {
                    true -> fetchMineParkListSuccess.value = response.body()
                    else -> fetchRequestError.value = response.body()?.msg
                }
            }
        })
    }
}
