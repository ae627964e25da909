package com.android.icetech.membership.buy.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.membership.buy.entry.request.FetchOrderInfoRequestDTO
import com.android.icetech.membership.buy.entry.response.FetchOrderInfoResponseDTO
import membership.http.MemberShipHttp
import d.l.b.e_2
import l.b_2
import l.d_2
import l.p_2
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
        val requestDTO = FetchOrderInfoRequestDTO()
        requestDTO.parkCode = parkCode
        requestDTO.payWay = payWay
        requestDTO.productId = productId
        MemberShipHttp.getInstance().provideNormalService(false).createOrder(requestDTO)
                .a(object : d_2<FetchOrderInfoResponseDTO> {
                    // Both requests post failures to the one fetchRequestError event, so its
                    // observer cannot tell which call failed.
                    override fun a(call: b_2<FetchOrderInfoResponseDTO>, t: Throwable) {
                        val exception = ApiException.handleException(t, t.hashCode())
                        fetchRequestError.value = exception.toString()
                    }

                    override fun a(call: b_2<FetchOrderInfoResponseDTO>, response: p_2<FetchOrderInfoResponseDTO>) {
                        AppLogger.instance.debug("fetch order info success","response = ${e_2().a(response.a())}")
                        // A null from response.a() makes ?.code null, and toString() then gives
                        // "null", so the error branch runs and posts a null message.
                        when (response.a()?.code.toString()) {
                            "200" -> fetchOrderInfoSuccess.value = response.a()
                            else -> fetchRequestError.value = response.a()?.msg
                        }
                    }
                })
    }

    //请求vip combo数据
    fun requestVIPComboData(parkCode: String) {
        MemberShipHttp.getInstance().provideNormalService(true)
                .getVipProduct(parkCode)
                .a(object : d_2<String> {
                    override fun a(call: b_2<String>, t: Throwable) {
                        val exception = ApiException.handleException(t, t.hashCode())
                        fetchRequestError.value = exception.toString()
                    }

                    override fun a(call: b_2<String>, response: p_2<String>) {
                        try {
                            AppLogger.instance.debug("fetch vip combo data success","response = ${e_2().a(response.a())}")
                            // Parsing sits inside the try, so a body that isn't JSON, or lacks a
                            // "code" or "msg" key, reaches the catch and is posted as an error.
                            val jsonObj = JSONObject(response.a())
                            // getString turns a numeric field into text, so both "code": 200 and
                            // "code": "200" match "200".
                            val code = jsonObj.getString("code")
                            // On success the raw response string is posted, not jsonObj.
                            when (code) {
                                "200" -> fetchVIPComboDataSuccess.value = response.a()
                                else -> fetchRequestError.value = jsonObj.getString("msg")
                            }
                        } catch (e: Exception) {
                            fetchRequestError.value = ApiException.handleException(e, response.b()).toString()
                        }
                    }

                })
    }

}
