/*
 * Sends the VIP type edit, billing-rule and park-region requests and turns each reply into a
 * one-shot event for the screen. Each public method builds its request, enqueues it asynchronously
 * and returns at once, and the result arrives later through the Retrofit callback. All three
 * methods share fetchRequestError for transport failures and non-200 replies, while each success
 * goes to its own event. No call depends on another, so they can be issued in any order.
 */
package com.android.icetech.car_park.business.vip.viewmodel

import app.config2.http.ParkingManagerHttp
import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.vip.entry.request.VIPBillingRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPTypeCompileRequestDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPBillingResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeCompileResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VIPCarTypeApplyVM : BaseViewModel() {
    /**
     * 1.VIP车辆类型编辑相关
     */

    /**
     * 请求失败
     */
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * fetch region data
     */
    var fetchParkRegionSuccess = SingleLiveEvent<String>()

    /**
     * billing interface success
     */
    var fetchParkBillingSuccess = SingleLiveEvent<VIPBillingResponseDTO>()

    /**
     * vip compile interface success
     */
    var fetchVIPCompileSuccess = SingleLiveEvent<VIPTypeCompileResponseDTO>()

    /**
     * request compile interface
     */
    fun requestVIPCompile(vipTypeId: String, parkCode: String, typeName: String, discountType: String, discountAmong: String, regionCharge: List<VIPTypeCompileRequestDTO.RegionChargeBean>) {
        // Every field is copied from the arguments unchanged; note that the discountAmong argument
        // is stored as discountAmount.
        val compileRequestDTO = VIPTypeCompileRequestDTO()
        compileRequestDTO.vipTypeId = vipTypeId
        compileRequestDTO.parkCode = parkCode
        compileRequestDTO.typeName = typeName
        compileRequestDTO.discountType = discountType
        compileRequestDTO.discountAmount = discountAmong
        compileRequestDTO.regionCharge = regionCharge
        AppLogger.i("fetch add vip request data ", "request = ${Gson().toJson(compileRequestDTO)}")
        ParkingManagerHttp.instance.providePHPService(false).requestVIPTypeCompile(compileRequestDTO).enqueue(object : Callback<VIPTypeCompileResponseDTO> {
            override fun onFailure(call: Call<VIPTypeCompileResponseDTO>, t: Throwable) {
                // On a network or conversion failure, the throwable is turned into a message
                // through ApiException and posted as an error.
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<VIPTypeCompileResponseDTO>, response: Response<VIPTypeCompileResponseDTO>) {
                AppLogger.i("fetch vip compile success", "response = ${Gson().toJson(response.body())}")
                // The code is compared as text, so a numeric 200 and the string "200" both match.
                // When the body is null, the expression becomes "null" and the else branch posts a
                // null message.
                when (response.body()?.code.toString()) {
                    "200" -> fetchVIPCompileSuccess.value = response.body()
                    else -> fetchRequestError.value = response.body()?.msg
                }
            }
        })
    }

    fun requestBilling(parkCode: String) {
        val billing = VIPBillingRequestDTO()
        billing.parkCode = parkCode
        ParkingManagerHttp.instance.providePHPService(false).requestVIPBilling(billing).enqueue(object : Callback<VIPBillingResponseDTO> {
            override fun onFailure(call: Call<VIPBillingResponseDTO>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<VIPBillingResponseDTO>, response: Response<VIPBillingResponseDTO>) {
                AppLogger.i("fetch vip billing success", "response = ${Gson().toJson(response.body())}")
                // Same rule as the edit reply: only code "200" counts as success, and the whole
                // body is forwarded.
                when (response.body()?.code.toString()) {
                    "200" -> fetchParkBillingSuccess.value = response.body()
                    else -> fetchRequestError.value = response.body()?.msg
                }
            }
        })

    }

    fun requestParkArea(parkCode: String) {
        // The region reply is read as a raw String and forwarded unparsed on success, so the
        // observer must parse the JSON itself.
        ParkingManagerHttp.instance.provideNormalService(true).fetchRegionData(parkCode)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        AppLogger.i("fetch park area success", "response = ${response.body()}")
                        try {
                            // A null body makes !! throw, and the catch below turns that into an
                            // error message, just as it does for text that is not valid JSON.
                            val responseJson = JSONObject(response.body()!!)
                            // If code is absent or JSON null, neither event fires and the observer
                            // gets no reply at all.
                            if (!responseJson.isNull("code") && responseJson.has("code")) {
                                val code = responseJson.getString("code")
                                // getString also returns a numeric code as text, so a 200 stored
                                // as a number still matches. A missing msg throws and lands in the
                                // catch.
                                when (code) {
                                    "200" -> fetchParkRegionSuccess.value = response.body()
                                    else -> fetchRequestError.value = responseJson.getString("msg")
                                }
                            }
                        } catch (e: Exception) {
                            // Here the HTTP status of the response is passed to ApiException,
                            // whereas the onFailure paths pass the throwable's hashCode.
                            fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                        }

                    }
                })
    }
}
