/*
 * Loads the detail of one coupon push record by its id and passes the raw JSON text on.
 * requestCouponSendRecordDetail enqueues the call, then its callback parses the body only to read
 * code and msg and sets either fetchCouponSendRecordDetailSuccess or fetchRequestError.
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
 * @description: 优惠推送详情VM
 */
class CouponSendRecordDetailVM : BaseViewModel() {


    var fetchCouponSendRecordDetailSuccess = SingleLiveEvent<String>()
    var fetchRequestError = SingleLiveEvent<String>()


    /**
     * 请求优惠推送记录详情
     */
    fun requestCouponSendRecordDetail(id: String) =
        ParkingManagerHttp.getInstance()
            .provideNormalService(true)
            .getCouponSendRecordDetail(id)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    // Network or conversion failures pass the throwable's hash code where the
                    // catch below passes the HTTP status.
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                    AppLogger.instance.debug(
                        "fetch coupon send record detail success",
                        "response = ${responseDTO.body()}"
                    )
                    try {
                        // A null or non-JSON body throws here and ends in the catch with the HTTP
                        // status code.
                        val responseBean = JSONObject(responseDTO.body()!!)
                        // When the JSON has no code, or code is null, neither event is set.
                        if (!responseBean.isNull("code") && responseBean.has("code")) {
                            val code = responseBean.getString("code")
                            // A numeric code 200 also reads as "200". On success the body string
                            // is posted unparsed, leaving the observer to read the record fields.
                            when (code) {
                                "200" -> {
                                    fetchCouponSendRecordDetailSuccess.value = responseDTO.body()
                                }
                                else -> {
                                    // A missing msg key throws, so the catch reports the error.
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
