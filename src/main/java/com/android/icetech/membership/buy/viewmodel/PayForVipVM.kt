/*
 * Sends two asynchronous Retrofit requests for a VIP purchase: one creates an order and one
 * fetches a park's VIP products. Results reach observers through three one-shot events. Both calls
 * post to the same error event, so that event alone does not say which request failed. A call
 * succeeds only when the payload's code is "200", whatever the HTTP status. The order arrives as a
 * typed DTO, while the product list stays a raw JSON string that is read only for code and msg and
 * then passed on unchanged.
 */
package com.android.icetech.membership.buy.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.membership.buy.entry.request.FetchOrderInfoRequestDTO
import com.android.icetech.membership.buy.entry.response.FetchOrderInfoResponseDTO
import membership.http.MemberShipHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject

class PayForVipVM : BaseViewModel() {
    /**
     * combo 数据
     */
    var fetchVIPComboDataSuccess: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * 下单
     */
    var fetchOrderInfoSuccess: SingleLiveEvent<FetchOrderInfoResponseDTO> = SingleLiveEvent()

    /**
     * 请求失败
     */
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()

    //请求订单信息
    fun requestOrderInfo(parkCode: String, payWay: String, productId: String) {
        // The request DTO is filled straight from the three arguments, with no checks on empty or
        // invalid values.
        val requestDTO = FetchOrderInfoRequestDTO()
        requestDTO.parkCode = parkCode
        requestDTO.payWay = payWay
        requestDTO.productId = productId
        // enqueue returns at once, so the caller learns of the outcome only through the events,
        // not from this method's return.
        MemberShipHttp.getInstance().provideNormalService(false).createOrder(requestDTO)
                .enqueue(object : Callback<FetchOrderInfoResponseDTO> {
                    override fun onFailure(call: Call<FetchOrderInfoResponseDTO>, t: Throwable) {
                        val exception = ApiException.handleException(t, t.hashCode())
                        fetchRequestError.value = exception.toString()
                    }

                    // Retrofit calls onResponse for any status the server answered, including
                    // non-2xx ones, so HTTP errors are handled by the code check below and not in
                    // onFailure.
                    override fun onResponse(call: Call<FetchOrderInfoResponseDTO>, response: Response<FetchOrderInfoResponseDTO>) {
                        AppLogger.instance.debug("fetch order info success","response = ${Gson().toJson(response.body())}")
                        // A null from response.body() makes ?.code null, and toString() then gives
                        // "null", so the error branch runs and posts a null message.
                        when (response.body()?.code.toString()) {
                            "200" -> fetchOrderInfoSuccess.value = response.body()
                            else -> fetchRequestError.value = response.body()?.msg
                        }
                    }
                })
    }

    //请求vip combo数据
    fun requestVIPComboData(parkCode: String) {
        MemberShipHttp.getInstance().provideNormalService(true)
                .getVipProduct(parkCode)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        val exception = ApiException.handleException(t, t.hashCode())
                        fetchRequestError.value = exception.toString()
                    }

                    // Unlike the order request, this one compares a code read from the raw string,
                    // so it needs no typed DTO.
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.instance.debug("fetch vip combo data success","response = ${Gson().toJson(response.body())}")
                            val jsonObj = JSONObject(response.body())
                            // getString turns a numeric value into text, so both {"code":200} and
                            // {"code":"200"} give "200" and take the success branch.
                            val code = jsonObj.getString("code")
                            when (code) {
                                "200" -> fetchVIPComboDataSuccess.value = response.body()
                                else -> fetchRequestError.value = jsonObj.getString("msg")
                            }
                        } catch (e: Exception) {
                            // A body that is not a JSON object, or that lacks code or msg, throws
                            // and ends up here, and it is converted using the HTTP status code.
                            fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                        }
                    }

                })
    }

}
