/*
 * Loads one page of failed barrier-lift records for a park within a date range. The dates are
 * widened to full-day timestamps, packed into a BrakeErrorRequestDTO and sent with Retrofit, which
 * converts the reply into a BrakeErrorResponseDTO. A "200" code posts that object to the success
 * event. Any other code, a thrown exception or a transport failure posts a message string to the
 * error event.
 */
package com.android.icetech.car_park.operational.arrears.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.android.icetech.car_park.operational.arrears.entry.request.BrakeErrorRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.response.BrakeErrorResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 抬杆失败------------ViewModel
 */
class BrakeErrorVM : BaseViewModel() {
    var fetchBrakeErrorSuccess: SingleLiveEvent<BrakeErrorResponseDTO> = SingleLiveEvent()
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Hold the last bounds sent; each call overwrites both before building the request.
     */
    private var startTimePost = ""
    private var endTimePost = ""

    //抬杆失败请求
    fun requestBrakeError(parkCode: String, startTime: String,
                          endTime: String, index: Int) {
        // Inputs of 15 characters or fewer count as date-only, so a 10-character yyyy-MM-dd value
        // becomes "yyyy-MM-dd 00:00:00", while a 19-character full timestamp passes unchanged.
        startTimePost = if (startTime.length <= 15){
            "$startTime 00:00:00"
        }else{
            startTime
        }
        // The end bound is pushed to the last second of its day, so records from that whole day
        // fall inside the range.
        endTimePost = if (endTime.length <= 15){
            "$endTime 23:59:59"
        }else{
            endTime
        }

        val mRequestDTO = BrakeErrorRequestDTO()
        mRequestDTO.setParkCode(parkCode)
        mRequestDTO.setStartDate(startTimePost)
        mRequestDTO.setEndDate(endTimePost)
        mRequestDTO.setPageNo(index.toString())

        ParkingManagerHttp.instance.getApiService(false).fetchBrakeError(mRequestDTO)
            .enqueue(object : Callback<BrakeErrorResponseDTO> {
                override fun onResponse(call: Call<BrakeErrorResponseDTO>, response: Response<BrakeErrorResponseDTO>) {
                    try {
                        AppLogger
                            .debug("fetch brake error success", "response = " + Gson().toJson(response.body()))
                        // A null body turns this expression into the string "null", which takes
                        // the else branch.
                        when ((response.body()?.getCode()).toString()) {
                            "200" -> fetchBrakeErrorSuccess.setValue(response.body())
                            else -> fetchRequestError.setValue(response.body()?.getMsg())
                        }
                    } catch (ex: Exception) {
                        fetchRequestError.setValue(ApiException.handleException(ex, response.code())
                            .toString())
                    }
                }

                override fun onFailure(call: Call<BrakeErrorResponseDTO>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode())
                        .toString())
                }
            })

    }

}
