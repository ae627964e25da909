/*
 * Wraps six park-management HTTP calls: listing and counting blacklist entries, deleting one or
 * several, pushing data and reading its send state. Every request method has the same steps. It
 * fills a request DTO, mostly with the park code or id from AppConfig. It enqueues an asynchronous
 * Retrofit call and returns at once. When the callback runs, it publishes the response body on a
 * SingleLiveEvent chosen for that request. Every failure from all six requests goes to the single
 * shared fetchRequestError event.
 */
package com.android.icetech.car_park.business.blacklist.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.blacklist.entry.request.FetchBlackListDeleteAllRequestDTO
import com.android.icetech.car_park.business.blacklist.entry.request.FetchBlackListRequestDTO
import com.android.icetech.car_park.business.blacklist.entry.request.FetchDeleteBlackListRequestDTO
import com.android.icetech.car_park.business.blacklist.entry.request.FetchSendStateRequestDTO
import com.android.icetech.car_park.business.blacklist.entry.response.FetchBlackListDeleteAllResponseDTO
import com.android.icetech.car_park.business.blacklist.entry.response.FetchBlackListResponseDTO
import com.android.icetech.car_park.business.blacklist.entry.response.FetchDeleteBlackListResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardSendStateResponseDTO
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.config.AppConfig
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BlackListManagerVM : BaseViewModel() {
    /**
     * Observers subscribe to these event instances, so assigning a new SingleLiveEvent to any of
     * these vars would leave existing observers listening to the old one.
     */
    var fetchBlackListSuccess = SingleLiveEvent<FetchBlackListResponseDTO>()
    var fetchDeleteBlackListSuccess = SingleLiveEvent<FetchDeleteBlackListResponseDTO>()
    /**
     * This is kept apart from fetchBlackListSuccess, so a screen can tell a count/bulk fetch from
     * a normal page fetch even though both carry the same DTO type.
     */
    var fetchBlackListCountSuccess = SingleLiveEvent<FetchBlackListResponseDTO>()
    var fetchSendStateSuccess = SingleLiveEvent<MonthCardSendStateResponseDTO>()
    var fetchDeleteAllSuccess = SingleLiveEvent<FetchBlackListDeleteAllResponseDTO>()
    var fetchSendDataSuccess = SingleLiveEvent<FetchDeleteBlackListResponseDTO>()
    /**
     * Receives either the server's msg or the text of ApiException.handleException from any of the
     * six requests, so an observer cannot tell which call failed. It can also receive null when
     * the body or its msg is missing.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    /**
     * Scratch fields written by both list requests just before their DTO is built. They only live
     * between normalisation and DTO assignment within one call, so a later call simply overwrites
     * them.
     */
    private var startTimePost = ""
    private var endTimePost = ""
    fun requestBlackList(
        startTime: String,
        endTime: String,
        plateNum: String,
        page: Int,
        operateType: List<String>
    ) {
        // Dates without a time part are widened to the whole day
        startTimePost = if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        // Example: a 10-character day string becomes that string plus " 23:59:59" (19 characters).
        // A string of 16 or more characters, which presumably already has a time, is sent
        // unchanged.
        endTimePost = if (endTime.length <= 15) "$endTime 23:59:59" else endTime
        val requestDTO = FetchBlackListRequestDTO()
        // The park code comes from global config here, not from a parameter, so the list always
        // covers the currently configured park.
        requestDTO.parkCode = AppConfig.instance.getParkCode().toString()
        requestDTO.startTime = startTimePost
        requestDTO.endTime = endTimePost
        requestDTO.plateNum = plateNum
        requestDTO.page = page
        requestDTO.operateType = operateType
        // enqueue runs the call asynchronously. The method returns before any result, and the
        // outcome arrives only through the events set in the callbacks below.
        ParkingManagerHttp.instance.providePHPService(false).fetchBlackList(requestDTO)
            .enqueue(object : Callback<FetchBlackListResponseDTO> {
                override fun onFailure(call: Call<FetchBlackListResponseDTO>, t: Throwable) {
                    // Network or conversion failures land here, and the exception's converted form
                    // is published as a string.
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<FetchBlackListResponseDTO>,
                    response: Response<FetchBlackListResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch black list success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    // Comparing code.toString() with "200" handles any code type. If the body is
                    // null, as Retrofit gives for non-2xx HTTP responses, the safe call yields
                    // "null" and the else branch runs.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchBlackListSuccess.value = response.body()
                        }
                        else -> {
                            // For a null body this posts null to the error event, so observers
                            // must tolerate a null message.
                            fetchRequestError.value = response.body()?.msg
                        }
                    }
                }
            })
    }

    /**
     * Sends the same request as requestBlackList but with pageSize 500, so one page can gather up
     * to 500 matching entries. The result goes to fetchBlackListCountSuccess instead of the list
     * event.
     */
    fun requestBlackListCount(
        startTime: String,
        endTime: String,
        plateNum: String,
        page: Int,
        operateType: List<String>
    ) {
        startTimePost = if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        endTimePost = if (endTime.length <= 15) "$endTime 23:59:59" else endTime
        val requestDTO = FetchBlackListRequestDTO()
        requestDTO.parkCode = AppConfig.instance.getParkCode().toString()
        requestDTO.startTime = startTimePost
        requestDTO.endTime = endTimePost
        requestDTO.plateNum = plateNum
        requestDTO.page = page
        // Only this method sets pageSize. requestBlackList leaves the DTO's default page size.
        requestDTO.pageSize = 500
        requestDTO.operateType = operateType
        ParkingManagerHttp.instance.providePHPService(false).fetchBlackList(requestDTO)
            .enqueue(object : Callback<FetchBlackListResponseDTO> {
                override fun onFailure(call: Call<FetchBlackListResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<FetchBlackListResponseDTO>,
                    response: Response<FetchBlackListResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch black list count success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchBlackListCountSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = response.body()?.msg
                        }
                    }
                }
            })
    }

    /**
     * Unlike the blacklist calls, this takes the park code from the caller and sends the parkId
     * from config. It reuses the send-state request DTO but leaves serviceType unset.
     */
    fun requestSendData(serviceId: String, parkCode: String) {
        val requestDTO = FetchSendStateRequestDTO()
        requestDTO.parkId = AppConfig.instance.getParkId().toString()
        requestDTO.serviceId = serviceId
        requestDTO.parkCode = parkCode
        ParkingManagerHttp.instance.providePHPService(false).sendData(requestDTO)
            .enqueue(object : Callback<FetchDeleteBlackListResponseDTO> {
                override fun onFailure(call: Call<FetchDeleteBlackListResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<FetchDeleteBlackListResponseDTO>,
                    response: Response<FetchDeleteBlackListResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch send data success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            // The reply is parsed as FetchDeleteBlackListResponseDTO, so its
                            // success event shares that type with the single-delete result.
                            fetchSendDataSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = response.body()?.msg
                        }
                    }
                }
            })
    }

    /**
     * Deletes one entry by its id in the configured park. Success is reported on
     * fetchDeleteBlackListSuccess with the server's body.
     */
    fun requestDeleteBlackList(blackId: String) {
        val requestDTO = FetchDeleteBlackListRequestDTO()
        requestDTO.parkCode = AppConfig.instance.getParkCode().toString()
        requestDTO.blackId = blackId
        ParkingManagerHttp.instance.providePHPService(false).deleteBlackList(requestDTO)
            .enqueue(object : Callback<FetchDeleteBlackListResponseDTO> {
                override fun onFailure(call: Call<FetchDeleteBlackListResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<FetchDeleteBlackListResponseDTO>,
                    response: Response<FetchDeleteBlackListResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch delete black list success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchDeleteBlackListSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = response.body()?.msg
                        }
                    }
                }
            })
    }

    /**
     * Collects each selected item's blackId as a string, in list order, and sends them in one
     * batch request. An empty list still sends a request with no ids.
     */
    fun requestDeleteAll(idList: List<FetchBlackListResponseDTO.DataBean.DataListBean>) {
        val ids = ArrayList<String>()
        val requestDTO = FetchBlackListDeleteAllRequestDTO()
        idList.forEach {
            // toString() is applied to each id, so the request always carries string ids whatever
            // type blackId has.
            ids.add(it.blackId.toString())
        }
        requestDTO.blacklistIds = ids
        requestDTO.parkCode = AppConfig.instance.getParkCode().toString()
        // This is the only call made through provideApiService; the other five use
        // providePHPService.
        ParkingManagerHttp.instance.provideApiService(false).deleteAll(requestDTO)
            .enqueue(object : Callback<FetchBlackListDeleteAllResponseDTO> {
                override fun onFailure(
                    call: Call<FetchBlackListDeleteAllResponseDTO>,
                    t: Throwable
                ) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<FetchBlackListDeleteAllResponseDTO>,
                    response: Response<FetchBlackListDeleteAllResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch delete all success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchDeleteAllSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = response.body()?.msg
                        }
                    }
                }
            })
    }

    /**
     * Asks for the send status of a service in the given park. It fills the same DTO fields as
     * requestSendData and also sets serviceType to 10.
     */
    fun requestSendState(serviceId: String, parkCode: String) {
        val requestDTO = FetchSendStateRequestDTO()
        requestDTO.parkId = AppConfig.instance.getParkId().toString()
        requestDTO.serviceId = serviceId
        requestDTO.serviceType = 10
        requestDTO.parkCode = parkCode
        ParkingManagerHttp.instance.providePHPService(false).fetchSendState(requestDTO)
            .enqueue(object : Callback<MonthCardSendStateResponseDTO> {
                override fun onFailure(call: Call<MonthCardSendStateResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<MonthCardSendStateResponseDTO>,
                    response: Response<MonthCardSendStateResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch send state success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            // The result type comes from the month-card package, so this event
                            // carries the same send-state DTO used there.
                            fetchSendStateSuccess.value = response.body()
                        }
                        else -> {
                            // As in the other callbacks, any body whose code is not 200 is
                            // reported only by its msg. The rest of the body is dropped.
                            fetchRequestError.value = response.body()?.msg
                        }
                    }
                }
            })
    }
}
