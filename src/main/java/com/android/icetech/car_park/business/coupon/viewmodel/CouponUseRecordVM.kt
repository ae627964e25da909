/*
 * Builds a paged, filtered query for coupon-use records and publishes the typed response through
 * one of two one-shot events. Start and end values are first padded to whole-day bounds, stored in
 * fields, and copied into the request object together with the filters and page number. The
 * success event fires only when the body's code reads "200". Any other code, or a missing body,
 * sends the msg to the error event instead.
 */
package com.android.icetech.car_park.business.coupon.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.coupon.entry.request.FetchCouponUseRecordRequestDTO
import com.android.icetech.car_park.business.coupon.entry.response.FetchCouponUseRecordResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CouponUseRecordVM : BaseViewModel() {
    /**
     * Both fields hold the padded bounds of the most recent call and are overwritten on every
     * request.
     */
    private var startTimePost = ""
    private var endTimePost = ""
    var fetchCouponSendListSuccess: SingleLiveEvent<FetchCouponUseRecordResponseDTO> = SingleLiveEvent()
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()

    fun requestCouponSendList(parkCode: String, merchantName: String, plateNum: String, startTime: String, endTime: String,
                              typeList:List<String>, fromList:List<String>,
                              pageNo: Int) {
        // Date-only values are widened to cover the whole day
        startTimePost =  if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        // A 10-character value gets " 23:59:59" appended. A 19-character value with a time already
        // present passes through unchanged, as does anything longer than 15 characters.
        endTimePost = if(endTime.length <= 15) "$endTime 23:59:59" else endTime

        val coupons = FetchCouponUseRecordRequestDTO()
        coupons.parkCode = parkCode
        coupons.merchantName = merchantName
        coupons.plateNum = plateNum
        coupons.startTime = startTimePost
        coupons.endTime = endTimePost
        coupons.typeList = typeList
        coupons.fromList = fromList
        // The page number is forwarded as given; paging state is not tracked here.
        coupons.pageNo = pageNo

        val call = ParkingManagerHttp.getInstance().provideNormalService(
            false
        ).fetchCouponUseRecordList(coupons)
        call.enqueue(object : Callback<FetchCouponUseRecordResponseDTO> {
            override fun onFailure(call: Call<FetchCouponUseRecordResponseDTO>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<FetchCouponUseRecordResponseDTO>, response: Response<FetchCouponUseRecordResponseDTO>) {
                try {
                    // The body is serialized only for logging; an exception here is caught below
                    // like any other parsing failure.
                    AppLogger.debug("fetch coupon use list success", "response = " + Gson().toJson(response.body()))
                    // If the body is null, the safe call yields the text "null", which is not
                    // "200". The error event then receives a null message.
                    if(response.body()?.code.toString() != "200"){
                        fetchRequestError.setValue(response.body()?.msg)
                    }else{
                        fetchCouponSendListSuccess.setValue(response.body())
                    }
                } catch (ex: Exception) {
                    // The HTTP status code, not a body code, is passed when building the exception
                    // description.
                    fetchRequestError.setValue(ApiException.handleException(ex, response.code()).toString())
                }
            }
        })
    }
}
