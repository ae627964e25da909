/*
 * Sends an edit request for one blacklist entry to the parking server and reports the result
 * through two one-shot events. The request method copies its six arguments into a request object
 * and enqueues the call without blocking. A transport failure or a reply whose code is not 200
 * goes to the error event, and a 200 reply goes to the success event with the response body.
 */
package com.android.icetech.car_park.business.blacklist.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.blacklist.entry.request.FetchBlackListCompileRequestDTO
import com.android.icetech.car_park.business.blacklist.entry.response.FetchDeleteBlackListResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 修改黑名单信息 viewModel
 *
 */
class BlackListCompileVM : BaseViewModel() {

    /**
     * Fires with the parsed response body only when the server's code field reads 200.
     */
    var fetchCompileBlackListSuccess = SingleLiveEvent<FetchDeleteBlackListResponseDTO>()
    /**
     * Carries the error text for both network failures and non-200 replies; the text can be null
     * when the body is missing.
     */
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * 请求修改黑名单信息
     *
     * @param parkCode
     * @param blackId
     * @param plateNum
     * @param owner
     * @param carType
     * @param reason
     */
    fun requestBlackListInfo(parkCode:String,blackId: String, plateNum: String, owner: String, carType: String, reason: String) {
        val requestDTO = FetchBlackListCompileRequestDTO()
        requestDTO.parkCode = parkCode
        requestDTO.blackId = blackId
        requestDTO.plateNum = plateNum
        requestDTO.owner = owner
        requestDTO.carType = carType
        requestDTO.reason = reason
        ParkingManagerHttp.getInstance().providePHPService(false).fetchBlackListCompile(requestDTO).enqueue(object : Callback<FetchDeleteBlackListResponseDTO> {
            override fun onFailure(call: Call<FetchDeleteBlackListResponseDTO>, t: Throwable) {
                // Turns the throwable into an ApiException, and its string form is sent as the
                // error message.
                val apiException = ApiException.handleException(t, t.hashCode())
                fetchRequestError.sendEvent(apiException.toString())
            }

            override fun onResponse(call: Call<FetchDeleteBlackListResponseDTO>, response: Response<FetchDeleteBlackListResponseDTO>) {
                AppLogger.debug("fetch compile black list success", "response = " + Gson().toJson(response.body()))
                // A null body gives "null" here, so it falls into the else branch. For example,
                // code 200 becomes "200" and counts as success, while code 500 goes to the error
                // event.
                when (response.body()?.code.toString()) {
                    "200" -> {
                        //success
                        fetchCompileBlackListSuccess.sendEvent(response.body())
                    }
                    else -> {
                        // Sends the server's msg, which is null when there is no body.
                        fetchRequestError.sendEvent(response.body()?.msg)
                    }
                }
            }
        })
    }
}
