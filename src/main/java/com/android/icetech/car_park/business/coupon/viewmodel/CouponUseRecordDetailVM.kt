/*
 * Fetches one coupon-use record by id and reports the outcome through two one-shot events: the
 * untouched JSON body string on success, or an error text. The body is parsed by hand only to read
 * its code field. A code of "200" publishes the whole body, any other code publishes the server's
 * msg, and transport or parsing failures become an ApiException description.
 */
package com.android.icetech.car_park.business.coupon.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CouponUseRecordDetailVM : BaseViewModel() {
    var fetchCouponUseDetailSuccess: SingleLiveEvent<String> = SingleLiveEvent<String>()
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent<String>()

    fun requestCouponUseRecordDetail(id: String) {
        val call = ParkingManagerHttp.getInstance().provideNormalService(
            true
        ).getCouponUseRecordDetail(id)
        // The request runs asynchronously, so callers must observe the two events rather than
        // expect a return value.
        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                AppLogger.debug("fetch coupon use record detail success", "response = " + responseDTO.body())
                try {
                    // A null or non-JSON body throws here and is reported through the catch block
                    // with the HTTP status code.
                    val jsonObject = JSONObject(responseDTO.body())
                    // When the code field is absent or JSON null, neither event fires and
                    // observers receive nothing.
                    if (!jsonObject.isNull("code") && jsonObject.has("code")) {
                        val code = jsonObject.getString("code")
                        // The code is compared as a string, so a numeric 200 in the JSON still
                        // matches after getString.
                        if (code == "200"){
                            fetchCouponUseDetailSuccess.setValue(responseDTO.body())
                        }else{
                            fetchRequestError.setValue(jsonObject.getString("msg"))
                        }
                    }
                } catch (ex: Exception) {
                    fetchRequestError.setValue(
                        ApiException.handleException(
                            ex,
                            responseDTO.code()
                        ).toString()
                    )
                }
            }

        })
    }
}
