/*
 * Fetches one refund record's detail by park id and discount number and passes the raw JSON text
 * on. requestCouponRefundDetail enqueues an asynchronous call, and its callback sets either
 * fetchCouponRefundDetailSuccess or fetchRequestError, so a screen needs to observe both.
 */
package com.android.icetech.car_park.business.coupon.viewmodel

import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.config2.http.ParkingManagerHttp
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @description: 减免回退记录详情VM
 */
class CouponReturnDetailVM : BaseViewModel() {


    var fetchCouponRefundDetailSuccess = SingleLiveEvent<String>()
    var fetchRequestError = SingleLiveEvent<String>()


    /**
     * 请求减免退回详情
     */
    fun requestCouponRefundDetail(parkId: String, discountNo: String) =
        ParkingManagerHttp.getInstance()
            .provideNormalService(true)
            .getCouponRefundDetail(parkId, discountNo)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    // The second argument here is the throwable's hash code, not an HTTP status as
                    // in the catch below.
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                    AppLogger.instance.debug(
                        "fetch coupon refund detail success",
                        "response = ${responseDTO.body()}"
                    )
                    try {
                        // A null body makes the !! throw and unparsable text makes JSONObject
                        // throw, so both reach the catch and post an error built from the HTTP
                        // status.
                        val responseBean = JSONObject(responseDTO.body()!!)
                        // When code is absent or JSON null, neither event is set.
                        if (!responseBean.isNull("code") && responseBean.has("code")) {
                            val code = responseBean.getString("code")
                            // getString turns a numeric 200 into "200", so {"code":200} and
                            // {"code":"200"} both succeed and the whole body text is posted.
                            when (code) {
                                "200" -> {
                                    fetchCouponRefundDetailSuccess.value = responseDTO.body()
                                }
                                else -> {
                                    // If msg is missing, getString throws and the catch posts an
                                    // error instead.
                                    fetchRequestError.value = responseBean.getString("msg")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        fetchRequestError.value = ApiException.handleException(e, responseDTO.code()).toString()
                    }
                }
            })
}
