/*
 * Loads one page of cleared zombie-car records from the PHP parking service and reports the
 * outcome through two single-fire events. requestZombieCarList widens date-only bounds to full-day
 * timestamps and stores them in the post fields. It then builds the request with the current park
 * code and enqueues an asynchronous Retrofit call. Observers get fetchCleanCarSuccess only when
 * the body's code is 200. fetchRequestError covers everything else, including transport failures.
 */
package com.android.icetech.car_park.operational.zombie.viewmodel

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.android.icetech.car_park.operational.zombie.entry.request.FetchCleanCarRequestDTO
import com.android.icetech.car_park.operational.zombie.entry.response.FetchCleanCarResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZombieCarClearRecordVM : BaseViewModel() {

    /**
     * 获取僵尸车列表
     */
    var fetchCleanCarSuccess = SingleLiveEvent<FetchCleanCarResponseDTO>()
    /**
     * Carries the exception text on a transport failure, or the body's msg when the code is not
     * 200.
     */
    var fetchRequestError = SingleLiveEvent<String>()


    /**
     * 作为提交使用的开始/结束时间
     */
    private var startTimePost = ""

    private var endTimePost = ""

    /**
     * 获取僵尸车列表数据
     */
    fun requestZombieCarList(
        plateNum: String,
        startTime: String,
        endTime: String,
        carType: List<String>,
        cleanType: List<String>,
        page: Int
    ) {

        // Strings of 15 characters or fewer are treated as bare dates, so a 10-character date gets
        // " 00:00:00" appended. Longer strings are sent unchanged.
        startTimePost = if (startTime.length <= 15) {
            "$startTime 00:00:00"
        } else startTime
        // The end bound is padded to 23:59:59 so the whole final day is included.
        endTimePost = if (endTime.length <= 15) {
            "$endTime 23:59:59"
        } else endTime


        val params =
            FetchCleanCarRequestDTO().apply {
                // The park code is read from the shared park info each time a request is built.
                parkCode = AppConfig.parkInfoManager.getParkInfo().parkCode.toString()
                this.plateNum = plateNum
                this.startTime = startTimePost
                this.endTime = endTimePost
                this.carType = carType
                this.cleanType = cleanType
                this.page = page
            }

        val httpManager = ParkingManagerHttp.getInstance()
        httpManager.providePHPService(false)
            .fetchCleanCarList(
                params
            ).enqueue(object : Callback<FetchCleanCarResponseDTO> {
                override fun onFailure(call: Call<FetchCleanCarResponseDTO>, t: Throwable) {
                    val apiException = ApiException.handleException(t, t.hashCode())
                    // The error text is the string form of the ApiException built from the
                    // throwable.
                    fetchRequestError.post(apiException.toString())
                }

                override fun onResponse(
                    call: Call<FetchCleanCarResponseDTO>,
                    response: Response<FetchCleanCarResponseDTO>
                ) {
                    AppLogger
                        .debug("fetch clean car list success", "response = ${Gson().toJson(response.body())}")

                    // The nullable code is turned into text, so a missing body or code becomes
                    // "null" and takes the error branch.
                    when (response.body()?.code.toString()) {
                        "200" -> fetchCleanCarSuccess.post(response.body())

                        else -> {
                            fetchRequestError.post(response.body()?.msg)
                        }
                    }
                }
            })
    }
}
