/*
 * Sends three month-card refund calls to the parking backend and reports each outcome through
 * single-shot live events that a screen observes. Each method builds its request, enqueues it
 * asynchronously and, on reply, posts either to its own success event or to the shared
 * fetchRequestError. That error event is written on a transport failure, on a code other than
 * "200", and on any exception while the reply is handled. The methods keep no state between calls,
 * so an observer can tell outcomes apart only by which event fires, and errors from all three
 * calls arrive on the same event.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.monthcard.entry.request.RefundAmountRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.RefundSubmitRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchRefundAmountResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductCheckResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MonthCardReturnMoneyVM : BaseViewModel() {

    //查询退款金额成功
    var fetchRefundAmountSuccess = SingleLiveEvent<FetchRefundAmountResponseDTO>()

    //提交回退成功
    var fetchRefundSubmitSuccess = SingleLiveEvent<MonthCardProductCheckResponseDTO>()

    //查询月卡信息成功
    var fetchCardInfoSuccess = SingleLiveEvent<String>()

    //请求错误
    var fetchRequestError = SingleLiveEvent<String>()


    /**
     * 获取退款金额
     */
    fun requestRefundAmount(cardId: String, newEndTime: String) {
        val request = RefundAmountRequestDTO()
        request.setCardId(cardId)
        request.setNewEndTime(newEndTime)
        // The refund type is fixed at "2" for this amount query, whereas requestRefundCard takes
        // the type from its caller.
        request.setRefundType("2")
        ParkingManagerHttp.getInstance().provideNormalService(false)
            .getRefundAmount(request).enqueue(object : Callback<FetchRefundAmountResponseDTO> {
                override fun onFailure(
                    call: Call<FetchRefundAmountResponseDTO>, t: Throwable
                ) {
                    // The error text comes from ApiException, which is given the throwable's hash
                    // code as its code argument because no HTTP response exists here.
                    fetchRequestError.setValue(
                        ApiException.handleException(
                            t, t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(
                    call: Call<FetchRefundAmountResponseDTO>,
                    response: Response<FetchRefundAmountResponseDTO>
                ) {
                    try {

                        // The body is serialized with Gson only for the debug log; a null body is
                        // logged as "null".
                        AppLogger.debug(
                            "fetch refund amount success",
                            "response = ${Gson().toJson(response.body())}"
                        )

                        val json = response.body()
                        // Calling toString lets a numeric or a string code both match, for example
                        // 200 becomes "200". If the body is null, json?.code is null, which gives
                        // "null", so the else branch runs.
                        if ("200" == json?.code.toString()) {
                            fetchRefundAmountSuccess.setValue(response.body())
                        } else {
                            // On a null body this posts null to the error event, because msg is
                            // read through a safe call.
                            fetchRequestError.setValue(response.body()?.msg)
                        }


                    } catch (e: java.lang.Exception) {
                        // Any exception thrown while handling the reply is turned into an error
                        // text tied to the HTTP status, for example 500, instead of escaping the
                        // callback.
                        fetchRequestError.setValue(
                            ApiException.handleException(
                                e, response.code()
                            ).toString()
                        )
                    }
                }
            })
    }


    /**
     * 提交退款信息
     */
    fun requestRefundCard(
        cardId: String,
        refundType: String,
        newEndTime: String,
        refundAmount: String,
        refundMethod: String,
        remark: String
    ) {

        // Every argument is copied unchanged into the request; this method does no validation or
        // formatting.
        val request = RefundSubmitRequestDTO()
        request.setCardId(cardId)
        request.setRefundType(refundType)
        request.setNewEndTime(newEndTime)
        request.setRefundAmount(refundAmount)
        request.setRefundMethod(refundMethod)
        request.setRemark(remark)

        // The full request, including the amount and the remark, is written to the debug log
        // before it is sent.
        AppLogger.debug(
            "fetch", "退款入参" + Gson().toJson(request)
        )

        ParkingManagerHttp.getInstance().provideNormalService(false)
            .submitRefund(request).enqueue(object : Callback<MonthCardProductCheckResponseDTO> {
                override fun onFailure(
                    call: Call<MonthCardProductCheckResponseDTO>, t: Throwable
                ) {
                    fetchRequestError.setValue(
                        ApiException.handleException(
                            t, t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(
                    call: Call<MonthCardProductCheckResponseDTO>,
                    response: Response<MonthCardProductCheckResponseDTO>
                ) {
                    try {

                        AppLogger.debug(
                            "fetch refund submit success",
                            "response = ${Gson().toJson(response.body())}"
                        )

                        val json = response.body()
                        // A success code posts the whole response object, and the observer reads
                        // whatever result fields it needs from it.
                        if ("200" == json?.code.toString()) {
                            fetchRefundSubmitSuccess.setValue(response.body())
                        } else {
                            fetchRequestError.setValue(response.body()?.msg)
                        }


                    } catch (e: java.lang.Exception) {
                        fetchRequestError.setValue(
                            ApiException.handleException(
                                e, response.code()
                            ).toString()
                        )
                    }
                }
            })
    }


    /**
     * 获取月卡信息
     */
    fun requestCardInfo(cardId: String) {
        // The call uses the true flag, unlike the other two calls, and the String callback shows
        // that this service returns the raw body text.
        ParkingManagerHttp.getInstance().provideNormalService(true)
            .getCardInfo(
                ParkInfoManager.getInstance().parkId.toString(), cardId
            ).enqueue(object : Callback<String?> {
                override fun onFailure(
                    call: Call<String?>, t: Throwable
                ) {
                    fetchRequestError.setValue(
                        ApiException.handleException(
                            t, t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(
                    call: Call<String?>, response: Response<String?>
                ) {
                    try {

                        AppLogger.debug(
                            "fetch card info success", "response = ${response.body()}"
                        )

                        // The raw body is parsed by hand. A body that is not JSON, or a missing
                        // "code" key, throws here and is reported through the catch below.
                        val obj = JSONObject(response.body())
                        val code = obj.getString("code")
                        when (code) {
                            "200" -> {
                                // On success the unparsed body string is posted, so the observer
                                // has to parse the card details itself.
                                fetchCardInfoSuccess.setValue(response.body())
                            }
                            else -> {
                                // getString throws if "msg" is missing, which sends the reply to
                                // the catch block instead of posting a message.
                                fetchRequestError.setValue(obj.getString("msg"))

                            }
                        }
                    } catch (e: java.lang.Exception) {
                        fetchRequestError.setValue(
                            ApiException.handleException(
                                e, response.code()
                            ).toString()
                        )
                    }
                }
            })
    }


}
