/*
 * Sends month card package requests to the parking manager service to list, delete, review and
 * shelve packages, and reports each outcome through one-shot LiveData events that the screen
 * observes. Each method builds a request DTO and enqueues it asynchronously with Retrofit. The
 * callback posts the body to that method's success event when its code reads "200". Network
 * failures post the handled exception's text to fetchRequestError. For other codes, the list call
 * posts the whole body to fetchDataError, while the other three post only the body's msg to
 * fetchRequestError. The list call takes the park code as an argument; delete, review and shelve
 * read it from the app's park info.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardComboManagerRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardProductDeleteRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardShellStateRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductCheckResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MonthCardComboManagerVM : BaseViewModel() {
    /**
     * Shared by every request here, so an observer cannot tell which call produced a given error
     * message.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchMonthCardProductDeleteSuccess = SingleLiveEvent<MonthCardProductCheckResponseDTO>()
    var fetchMonthCardShellStateSuccess = SingleLiveEvent<MonthCardProductCheckResponseDTO>()
    var fetchMonthCardProductCheckSuccess = SingleLiveEvent<MonthCardProductCheckResponseDTO>()
    var fetchMonthCardComboManagerSuccess = SingleLiveEvent<com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO>()
    var fetchDataError = SingleLiveEvent<com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO>()
    /**
     * Hold the normalized range from the most recent list request; each call overwrites them
     * before building the DTO.
     */
    private var startTimePost = ""
    private var endTimePost = ""

    //月卡套餐管理
    fun requestMonthCardComboManagerList(parkCode: String, startTime: String, endTime: String,checkStatus: List<String>,status: List<String>, page: Int) {
        // Strings of 15 characters or fewer count as bare dates and are widened to cover the whole
        // day, so a 10-character yyyy-MM-dd value gets " 00:00:00" here and " 23:59:59" below.
        // Longer strings pass through unchanged. An empty string also gets the suffix and becomes
        // " 00:00:00".
        startTimePost = if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        endTimePost = if (endTime.length <= 15) "$endTime 23:59:59" else endTime

        val dto = MonthCardComboManagerRequestDTO().apply {
            this.checkStatus=checkStatus
            this.status=status
            this.parkCode = parkCode
            this.startTime = startTimePost
            this.endTime = endTimePost
            this.page = page
        }
        // enqueue returns at once, and results arrive only through the events. On Android,
        // Retrofit delivers the callbacks on the main thread, which is what assigning
        // LiveData.value requires.
        ParkingManagerHttp.getInstance().providePHPService(false).monthCardComboList(dto)
            .enqueue( object : Callback<MonthCardComboManagerResponseDTO> {
                override fun onFailure(call: Call<MonthCardComboManagerResponseDTO>, t: Throwable) {
                    // Transport-level failures, such as no connection or a timeout, end up here as
                    // a readable string rather than a response body.
                    fetchRequestError.value = ApiException.handleException(t,t.hashCode()).toString()
                }

                override fun onResponse(call: Call<MonthCardComboManagerResponseDTO>, response: Response<MonthCardComboManagerResponseDTO>) {
                    AppLogger.debug("fetch month card combo manager success", "response = " + Gson().toJson(response.body()))
                    // A null body makes code.toString() yield "null", so a non-2xx HTTP reply or
                    // an empty body falls to the else branch and posts null to fetchDataError.
                    when (response.body()?.code.toString()) {
                        "200" -> fetchMonthCardComboManagerSuccess.value = response.body()
                        else -> fetchDataError.value = response.body()
                    }
                }
            })
    }

    //删除
    fun requestMonthCardProductDelete(productId: String) {
        val dto = MonthCardProductDeleteRequestDTO().apply {
            this.productId=productId
            this.parkCode = AppConfig.ParkInfoManager.getInstance().getParkCode()
        }
        ParkingManagerHttp.getInstance().providePHPService(false).monthCardProductDelete(dto)
            .enqueue( object :Callback<MonthCardProductCheckResponseDTO>{
                override fun onFailure(call: Call<MonthCardProductCheckResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t,t.hashCode()).toString()
                }

                override fun onResponse(call: Call<MonthCardProductCheckResponseDTO>, response: Response<MonthCardProductCheckResponseDTO>) {
                    AppLogger.debug("fetch month card product delete success", "response = " + Gson().toJson(response.body()))

                    // Unlike the list call, failures here report only msg, which is null when the
                    // body is missing.
                    when(response.body()?.code.toString()){
                        "200" ->  fetchMonthCardProductDeleteSuccess.value = response.body()
                        else -> fetchRequestError.value = response.body()?.msg
                    }
                }
            })
    }
    //审核
    fun requestMonthCardProductCheck(productId: String,checkStatus:String,feedBack:String) {
        val dto = com.android.icetech.car_park.business.monthcard.entry.request.MonthCardProductCheckRequestDTO().apply {
            this.checkStatus=checkStatus
            this.productId=productId
            this.feedBack=feedBack
            this.parkCode = AppConfig.ParkInfoManager.getInstance().getParkCode()
        }
        ParkingManagerHttp.getInstance().providePHPService(false).monthCardProductCheck(dto)
            .enqueue( object : Callback<MonthCardProductCheckResponseDTO> {
                override fun onFailure(call: Call<MonthCardProductCheckResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t,t.hashCode()).toString()
                }

                override fun onResponse(call: Call<MonthCardProductCheckResponseDTO>, response: Response<MonthCardProductCheckResponseDTO>) {
                    AppLogger.debug("fetch month card product check success", "response = " + Gson().toJson(response.body()))
                    // A missing body or code falls back to 0, giving "0", so the else branch
                    // handles it and posts msg, which may be null.
                    when( Integer.valueOf(response.body()?.code?:0).toString()){
                        "200" ->  {
                            fetchMonthCardProductCheckSuccess.value = response.body()
                        }
                        else -> fetchRequestError.value = response.body()?.msg
                    }
                }
            })
    }

    //上下架
    fun requestMonthCardShellState(checkStatus: String, productId:String) {
        // Shelving sends its state in the same checkStatus field the review request uses, together
        // with the product and current park.
        val dto = MonthCardShellStateRequestDTO().apply {
            this.checkStatus=checkStatus
            this.productId=productId
            this.parkCode = AppConfig.ParkInfoManager.getInstance().getParkCode()
        }
        ParkingManagerHttp.getInstance().providePHPService(false).monthCardShellState(dto)
            .enqueue( object :Callback<MonthCardProductCheckResponseDTO>{
                override fun onFailure(call: Call<MonthCardProductCheckResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t,t.hashCode()).toString()
                }

                override fun onResponse(call: Call<MonthCardProductCheckResponseDTO>, response: Response<MonthCardProductCheckResponseDTO>) {
                    AppLogger.debug("fetch month card shell state success", "response = " + Gson().toJson(response.body()))

                    // The same "null" fallback as the other calls applies, so an empty reply is
                    // reported as an error with a null message.
                    when(response.body()?.code.toString()){
                        "200" ->  fetchMonthCardShellStateSuccess.value = response.body()
                        else -> fetchRequestError.value = response.body()?.msg
                    }
                }
            })
    }
}
