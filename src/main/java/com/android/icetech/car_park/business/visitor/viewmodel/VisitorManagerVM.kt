/*
 * Backs the visitor screens of a parking app: each request method builds a request DTO, adds the
 * current park code or park id from ParkInfoManager, and enqueues an asynchronous Retrofit call.
 * Results reach the UI only through the SingleLiveEvent fields below, which observers must watch
 * before calling. A response counts as success only when the body's code, turned into text, equals
 * "200". Any other code, or a missing body, sends the body's msg to an error event instead.
 * Transport failures always go to fetchRequestError. The two list queries share the startTimePost
 * and endTimePost fields.
 */
package com.android.icetech.car_park.business.visitor.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.blacklist.entry.request.FetchSendStateRequestDTO
import com.android.icetech.car_park.business.blacklist.entry.response.FetchDeleteBlackListResponseDTO
import com.android.icetech.car_park.business.blacklist.entry.response.FetchVisitListDeleteAllResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardSendStateResponseDTO
import com.android.icetech.car_park.business.visitor.entry.request.FetchDeleteVisitRequestDTO
import com.android.icetech.car_park.business.visitor.entry.request.FetchVisitCheckRequestDTO
import com.android.icetech.car_park.business.visitor.entry.request.FetchVisitListDeleteAllRequestDTO
import com.android.icetech.car_park.business.visitor.entry.request.FetchVisitorListRequestDTO
import com.android.icetech.car_park.business.visitor.entry.response.FetchVisitorListResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no request state beyond the two time fields, so calls may be made in any order and
 * repeated; each call gets its own callback object.
 */
class VisitorManagerVM : BaseViewModel() {
    /**
     * The full list query and the 500-row count query return the same DTO type, so they publish to
     * separate events to keep their observers apart.
     */
    var fetchVisitListSuccess = SingleLiveEvent<FetchVisitorListResponseDTO>()
    var fetchVisitListCountSuccess = SingleLiveEvent<FetchVisitorListResponseDTO>()
    /**
     * Shared by every method for transport failures and for every non-"200" code except send-data,
     * so an observer cannot tell which request failed from this event alone.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchSendStateSuccess = SingleLiveEvent<MonthCardSendStateResponseDTO>()
    var fetchCheckVisitSuccess = SingleLiveEvent<FetchDeleteBlackListResponseDTO>()
    var fetchDeleteVisitSuccess = SingleLiveEvent<FetchDeleteBlackListResponseDTO>()
    /**
     * Only requestSendData publishes here on success.
     */
    var fetchSendDataSuccess = SingleLiveEvent<FetchDeleteBlackListResponseDTO>()
    /**
     * Receives only send-data responses whose code is not "200"; a network failure of that same
     * call still lands in fetchRequestError.
     */
    var fetchSendDataError = SingleLiveEvent<String>()
    var fetchDeleteAllSuccess = SingleLiveEvent<FetchVisitListDeleteAllResponseDTO>()

    /**
     * Overwritten by each list call; the value is copied into the request DTO before enqueue, so a
     * later call does not change a request already sent.
     */
    private var startTimePost: String = ""
    private var endTimePost: String = ""

    /**
     * 查询访客数量列表（每页 500 条）
     */
    fun requestVisitorCountList(
        plateNum: String,
        startTime: String,
        endTime: String,
        visitStateList: MutableList<String>,
        checkStateList: MutableList<String>,
        fromList: MutableList<String>,
        page: Int
    ) {
        // 只有日期时补全为一天的起止时间
        if (startTime.length <= 15) {
            // Anything up to 15 characters is treated as a bare date, so a 10-character date gets
            // " 00:00:00" added and becomes 19 characters. A 16-character value with hours and
            // minutes passes through unchanged, seconds and all absent.
            startTimePost = "$startTime 00:00:00"
        } else {
            startTimePost = startTime
        }

        if (endTime.length <= 15) {
            // The end bound is padded to 23:59:59 so records from the whole final day are
            // included.
            endTimePost = "$endTime 23:59:59"
        } else {
            endTimePost = endTime
        }

        var params = FetchVisitorListRequestDTO()
        params.parkCode = ParkInfoManager.getInstance().parkCode.toString()
        params.plateNum = plateNum
        params.startTime = startTimePost
        params.endTime = endTimePost
        params.visitStatus = visitStateList
        params.checkStatus = checkStateList
        params.from = fromList
        params.page = page
        // The count variant asks for 500 rows per page; requestVisitorList leaves pageSize at the
        // DTO default.
        params.pageSize = 500


        ParkingManagerHttp.getInstance().providePHPService(false)
            .fetchVisitorList(params)
            .enqueue(object :
                Callback<FetchVisitorListResponseDTO> {
                override fun onFailure(call: Call<FetchVisitorListResponseDTO>, t: Throwable) {
                    // The throwable's hash code is passed as the code argument, and the text shown
                    // is the toString of whatever handleException returns.
                    fetchRequestError.value =
                        ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<FetchVisitorListResponseDTO>,
                    response: Response<FetchVisitorListResponseDTO>
                ) {
                    // The whole body is serialized to JSON on every response just for the debug
                    // log, including error responses.
                    AppLogger.instance.debug(
                        "fetch visitor list count success",
                        "response = " + Gson().toJson(
                            response.body()
                        )
                    )
                    // With no body, code?.toString() yields the text "null", which fails the
                    // check. The error event then receives a null msg, so observers must handle a
                    // null string.
                    if (response.body()?.code.toString() != "200") {
                        fetchRequestError.value = response.body()?.msg
                        return
                    }
                    // Setting value directly relies on Retrofit delivering Android callbacks on
                    // the main thread.
                    fetchVisitListCountSuccess.value = response.body()
                }
            })

    }

    /**
     * 查询访客列表
     */
    fun requestVisitorList(
        plateNum: String,
        startTime: String,
        endTime: String,
        visitStateList: MutableList<String>,
        checkStateList: MutableList<String>,
        fromList: MutableList<String>,
        page: Int
    ) {
        // 只有日期时补全为一天的起止时间
        if (startTime.length <= 15) {
            // Same date-only padding rule as the count query, and it writes to the same shared
            // fields.
            startTimePost = "$startTime 00:00:00"
        } else {
            startTimePost = startTime
        }

        if (endTime.length <= 15) {
            endTimePost = "$endTime 23:59:59"
        } else {
            endTimePost = endTime
        }

        var params = FetchVisitorListRequestDTO()
        params.parkCode = ParkInfoManager.getInstance().parkCode.toString()
        params.plateNum = plateNum
        params.startTime = startTimePost
        params.endTime = endTimePost
        params.visitStatus = visitStateList
        params.checkStatus = checkStateList
        params.from = fromList
        // pageSize is not set here, so the page length comes from the DTO or the server default.
        params.page = page

        ParkingManagerHttp.getInstance().providePHPService(false)
            .fetchVisitorList(params)
            .enqueue(object :
                Callback<FetchVisitorListResponseDTO> {
                override fun onFailure(call: Call<FetchVisitorListResponseDTO>, t: Throwable) {
                    fetchRequestError.value =
                        ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<FetchVisitorListResponseDTO>,
                    response: Response<FetchVisitorListResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch visitor list success",
                        "response = " + Gson().toJson(
                            response.body()
                        )
                    )
                    if (response.body()?.code.toString() != "200") {
                        fetchRequestError.value = response.body()?.msg
                        return
                    }
                    // Only this path feeds fetchVisitListSuccess; error handling matches the count
                    // query.
                    fetchVisitListSuccess.value = response.body()
                }
            })

    }

    /**
     * 请求查询发送状态
     */
    fun requestSendState(
        serviceId: String,
        parkCode: String
    ) {
        var params = FetchSendStateRequestDTO()
        // Uses the park id from ParkInfoManager together with the caller-supplied parkCode, rather
        // than the manager's park code.
        params.parkId = ParkInfoManager.getInstance().parkId.toString()
        params.serviceId = serviceId
        // The same fixed service type is used by requestSendData, so the state query and the send
        // target the same kind of service.
        params.serviceType = 22
        params.parkCode = parkCode
        ParkingManagerHttp.getInstance().providePHPService(false).fetchSendState(params).enqueue(object :
            Callback<MonthCardSendStateResponseDTO> {
            override fun onFailure(call: Call<MonthCardSendStateResponseDTO>, t: Throwable) {
                fetchRequestError.value =
                    ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(
                call: Call<MonthCardSendStateResponseDTO>,
                response: Response<MonthCardSendStateResponseDTO>
            ) {
                AppLogger.instance.debug(
                    "fetch send state success",
                    "response = " + Gson().toJson(
                        response.body()
                    )
                )
                if (response.body()?.code.toString() != "200") {
                    fetchRequestError.value = response.body()?.msg
                    return
                }
                // Success and errors here share fetchRequestError with the other queries; unlike
                // sendData, this call has no dedicated error event.
                fetchSendStateSuccess.value = response.body()
            }
        })
    }

    /**
     * 发送数据
     */
    fun requestSendData(
        serviceId: String,
        parkCode: String
    ) {
        // The request is built exactly as in requestSendState; only the endpoint and the result
        // events differ.
        var params = FetchSendStateRequestDTO()
        params.parkId = ParkInfoManager.getInstance().parkId.toString()
        params.serviceId = serviceId
        params.serviceType = 22
        params.parkCode = parkCode

        ParkingManagerHttp.getInstance().providePHPService(false).sendData(params).enqueue(object :
            Callback<FetchDeleteBlackListResponseDTO> {
            override fun onFailure(call: Call<FetchDeleteBlackListResponseDTO>, t: Throwable) {
                fetchRequestError.value =
                    ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(
                call: Call<FetchDeleteBlackListResponseDTO>,
                response: Response<FetchDeleteBlackListResponseDTO>
            ) {
                AppLogger.instance.debug(
                    "fetch send data success",
                    "response = " + Gson().toJson(
                        response.body()
                    )
                )
                if (response.body()?.code.toString() != "200") {
                    fetchSendDataError.value = response.body()?.msg
                    return
                }
                fetchSendDataSuccess.value = response.body()
            }

        })

    }

    /**
     * 删除信息
     */
    fun requestDelete(visitId: String) {
        var params = FetchDeleteVisitRequestDTO()
        params.parkCode = ParkInfoManager.getInstance().parkCode.toString()
        params.visitId = visitId
        // deleteCheck is always sent as the fixed value "1"; callers cannot change it.
        params.deleteCheck = "1"

        ParkingManagerHttp.getInstance().providePHPService(false)
            .deleteVisit(params)
            .enqueue(object :
                Callback<FetchDeleteBlackListResponseDTO> {
                override fun onFailure(call: Call<FetchDeleteBlackListResponseDTO>, t: Throwable) {
                    fetchRequestError.value =
                        ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<FetchDeleteBlackListResponseDTO>,
                    response: Response<FetchDeleteBlackListResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch delete visit success",
                        "response = " + Gson().toJson(
                            response.body()
                        )
                    )
                    // A non-"200" code leaves fetchDeleteVisitSuccess untouched, so the UI should
                    // refresh only on the success event.
                    if (response.body()?.code.toString() != "200") {
                        fetchRequestError.value = response.body()?.msg
                        return
                    }
                    fetchDeleteVisitSuccess.value = response.body()
                }
            })

    }


    /**
     * 单独核对
     */
    fun requestCheck(
        visitId: String,
        checkStatus: String,
        feedBack: String
    ) {
        var params = FetchVisitCheckRequestDTO()
        params.parkCode = ParkInfoManager.getInstance().parkCode.toString()
        params.visitId = visitId
        // checkStatus and feedBack are passed through as given, with no validation; an empty
        // feedBack is sent as is.
        params.checkStatus = checkStatus
        params.feedBack = feedBack

        ParkingManagerHttp.getInstance().providePHPService(false)
            .checkVisit(params)
            .enqueue(object :
                Callback<FetchDeleteBlackListResponseDTO> {
                override fun onFailure(call: Call<FetchDeleteBlackListResponseDTO>, t: Throwable) {
                    fetchRequestError.value =
                        ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<FetchDeleteBlackListResponseDTO>,
                    response: Response<FetchDeleteBlackListResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch check visit success",
                        "response = " + Gson().toJson(
                            response.body()
                        )
                    )
                    if (response.body()?.code.toString() != "200") {
                        fetchRequestError.value = response.body()?.msg
                        return
                    }
                    fetchCheckVisitSuccess.value = response.body()
                }
            })

    }

    /**
     * 删除所有选中
     */
    fun requestDeleteAll(idList: List<FetchVisitorListResponseDTO.DataBean.DataListBean>) {
        // visitIdList collects the ids in the order of the selected beans. visitIdList2 is the
        // request DTO that carries them.
        val visitIdList = mutableListOf<String>()
        val visitIdList2 = FetchVisitListDeleteAllRequestDTO()
        for (bean in idList) {
            // A bean whose visitId is null contributes the text "null". An empty selection still
            // sends a request with an empty id list.
            visitIdList.add(bean.visitId.toString())
        }
        visitIdList2.visitIds = visitIdList
        // onsiteCar is always "1" for this bulk delete.
        visitIdList2.onsiteCar = "1"
        visitIdList2.parkCode = ParkInfoManager.getInstance().parkCode.toString()


        // Unlike every other method, this one goes through provideService instead of
        // providePHPService.
        ParkingManagerHttp.getInstance().provideService(false)
            .deleteAllVisits(visitIdList2)
            .enqueue(object :
                Callback<FetchVisitListDeleteAllResponseDTO> {
                override fun onFailure(call: Call<FetchVisitListDeleteAllResponseDTO>, t: Throwable) {
                    fetchRequestError.value =
                        ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<FetchVisitListDeleteAllResponseDTO>,
                    response: Response<FetchVisitListDeleteAllResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch delete all success",
                        "response = " + Gson().toJson(
                            response.body()
                        )
                    )
                    if (response.body()?.code.toString() != "200") {
                        fetchRequestError.value = response.body()?.msg
                        return
                    }
                    // A single success event covers the whole batch; no per-id result is read from
                    // the response here.
                    fetchDeleteAllSuccess.value = response.body()
                }
            })

    }

}
