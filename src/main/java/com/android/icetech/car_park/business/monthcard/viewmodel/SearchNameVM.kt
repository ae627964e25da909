/*
 * Looks up company names for month cards by owner text and page, one request per call, and reports
 * replies through single-shot live events. lastRequest is overwritten on every call and compared
 * when each reply arrives, so a reply that is not the newest is ignored. A "200" code goes to
 * fetchSearNameSuccess, any other reply goes to fetchDataError, and a transport failure goes to
 * fetchRequestError as text.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardCompanyNameListRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompanyNameListResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The request target comes from ParkInfoManager's park code, so results belong to whichever park
 * is current when each call is made.
 */
class SearchNameVM : BaseViewModel() {

    //查询公司名称成功
    var fetchSearNameSuccess = SingleLiveEvent<MonthCardCompanyNameListResponseDTO>()

    //返回数据错误
    var fetchDataError = SingleLiveEvent<MonthCardCompanyNameListResponseDTO>()


    //请求错误
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * The search sent last. An answer to an earlier one (a text typed over) is dropped, so only the
     * names of the current text reach the screen.
     */
    private var lastRequest: MonthCardCompanyNameListRequestDTO? = null


    /**
     * 获取公司名称
     */
    fun requestCompanyName(cardOwner: String, index: Int) {
        val request = MonthCardCompanyNameListRequestDTO()
        request.setCardOwner(cardOwner)
        request.setPage(index)
        request.setParkCode(
            ParkInfoManager.getInstance().parkCode.toString()
        )
        // The request is recorded before it is enqueued, so even a very fast reply is compared
        // with this request and not with the one before it.
        lastRequest = request
        ParkingManagerHttp.getInstance().providePHPService(false).getCompanyNameList(request)
            .enqueue(object : Callback<MonthCardCompanyNameListResponseDTO> {
                override fun onFailure(
                    call: Call<MonthCardCompanyNameListResponseDTO>, t: Throwable
                ) {
                    fetchRequestError.setValue(
                        ApiException.handleException(
                            t, t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(
                    call: Call<MonthCardCompanyNameListResponseDTO>,
                    response: Response<MonthCardCompanyNameListResponseDTO>
                ) {
                    // The check compares object identity, and every call creates a new request
                    // object. Typing "a" and then "ab" sends two requests; if the reply for "a"
                    // arrives after "ab" has been sent, it fails this check and is dropped, even
                    // if the two requests hold equal values.
                    if (request !== lastRequest) return
                    AppLogger.debug(
                        "fetch month card search name success",
                        "response = ${Gson().toJson(response.body())}"
                    )

                    val json = response.body()
                    if ("200" == json?.code.toString()) {
                        fetchSearNameSuccess.setValue(response.body())
                    } else {
                        // The whole response object, possibly null, is posted here, so the
                        // observer can read its code and msg rather than receiving a ready-made
                        // text.
                        fetchDataError.setValue(response.body())
                    }
                }
            })
    }
}
