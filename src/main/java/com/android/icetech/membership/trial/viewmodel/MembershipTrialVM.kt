/*
 * Requests a trial membership for a park through an asynchronous HTTP call and reports the outcome
 * through two one-shot live events. The caller passes a park code to requestTrialVIP. A body code
 * of 200 sends the body message to fetchOpenVIPSuccess. Any other response, and any network
 * failure, sends a message string to fetchRequestError.
 */
package com.android.icetech.membership.trial.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import membership.http.MemberShipHttp
import com.android.icetech.membership.trial.entry.request.MembershipTrialRequestDTO
import com.android.icetech.membership.trial.entry.response.MembershipTrialResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MembershipTrialVM : BaseViewModel() {

    /**
     * 开通试用会员成功
     */
    var fetchOpenVIPSuccess = SingleLiveEvent<String>()

    /**
     * 请求错误提示
     */
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * 试用VIP会员开通接口
     */
    fun requestTrialVIP(parkCode: String) {
        val dto = MembershipTrialRequestDTO()

        dto.parkCode = parkCode

        // enqueue runs the request in the background. On Android, Retrofit delivers these
        // callbacks on the main thread, so the events can be set with value rather than posted.
        MemberShipHttp.getInstance().provideNormalService(false)
            .openVip(dto)
            .enqueue(object : Callback<MembershipTrialResponseDTO> {
                override fun onFailure(call: Call<MembershipTrialResponseDTO>, t: Throwable) {
                    // The throwable is turned into a message by ApiException, with its hash code
                    // as the second argument, and the result's text is what observers receive.
                    fetchRequestError.value = (ApiException.handleException(
                        t,
                        t.hashCode()
                    ).toString())
                }

                override fun onResponse(
                    call: Call<MembershipTrialResponseDTO>,
                    response: Response<MembershipTrialResponseDTO>
                ) {
                    // Gson writes a missing body as the text null, so the log line still appears
                    // on an empty response.
                    AppLogger.debug(
                        "fetch trial vip success",
                        "response = ${Gson().toJson(response.body())}"
                    )

                    // The code is compared as text. A missing body yields "null" and falls to the
                    // error branch, which then posts the HTTP status message.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            // On success the body's msg is forwarded as is and may be null.
                            fetchOpenVIPSuccess.setValue(response.body()?.msg)
                        }
                        else -> {
                            // The body's own msg takes precedence. The HTTP reason phrase is used
                            // only when the body or its msg is null.
                            fetchRequestError.value = (response.body()?.msg ?: response.message())
                        }
                    }
                }

            })
    }


}
