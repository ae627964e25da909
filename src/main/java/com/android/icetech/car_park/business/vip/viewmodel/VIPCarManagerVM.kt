/*
 * Loads the park's VIP car list with filters and paging, and checks and performs the removal of a
 * single VIP car. Each request method builds its DTO, enqueues it on the same HTTP service, logs
 * the body as JSON and routes the result by its code. Code "200" goes to that method's own success
 * event, and anything else, including a missing body, goes to an error event. A non-200 answer to
 * the deletion check posts the whole body to fetchVIPCarCheckDeleteError, while the other calls
 * post just the message to fetchRequestError, which also receives every transport failure.
 */
package com.android.icetech.car_park.business.vip.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.vip.entry.request.VIPCarManagerListRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPDeleteCarRequestDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPCarManagerListResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeCompileResponseDTO
import app.ui.base.SingleLiveEvent
import app.config2.http.ParkingManagerHttp
import com.android.icetech.base.config.AppConfig
import app.util.log.AppLogger
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VIPCarManagerVM : BaseViewModel() {

    var fetchVIPCarManagerSuccess = SingleLiveEvent<VIPCarManagerListResponseDTO>()

    var fetchVIPCarCheckDeleteSuccess = SingleLiveEvent<VIPTypeCompileResponseDTO>()

    var fetchVIPCarCheckDeleteError = SingleLiveEvent<VIPTypeCompileResponseDTO>()

    var fetchVIPCarDeleteSuccess = SingleLiveEvent<VIPTypeCompileResponseDTO>()

    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * Padded forms of the last time bounds; rewritten on each requestVIPCarManager call and read
     * only inside it.
     */
    private var startTimePost = ""
    private var endTimePost = ""

    fun requestVIPCarManager(
        parkCode: String,
        plateNum: String,
        startTime: String,
        endTime: String,
        ownerOrPhone: String,
        vipStatus: List<String>,
        page: Int
    ) {

        val requestDTO = VIPCarManagerListRequestDTO()

        // 如果startTime参数为年月日，需末尾传入时分秒：00:00:00
        if (startTime.length <= 15) {
            startTimePost = "$startTime 00:00:00"
        } else {
            startTimePost = startTime
        }

        // 如果endTime参数为年月日，需末尾传入时分秒：23:59:59
        if (endTime.length <= 15) {
            endTimePost = "$endTime 23:59:59"
        } else {
            endTimePost = endTime
        }

        requestDTO.setParkCode(parkCode)
        requestDTO.setPlateNum(plateNum)
        requestDTO.setStartTime(startTimePost)
        requestDTO.setEndTime(endTimePost)
        requestDTO.setOwnerOrphone(ownerOrPhone)
        requestDTO.setVipStatus(vipStatus)
        requestDTO.setPage(page)

        ParkingManagerHttp.getInstance().providePHPService(false)
            .fetchVIPCarManagerList(requestDTO)
            .enqueue(object : Callback<VIPCarManagerListResponseDTO> {
                override fun onResponse(
                    call: Call<VIPCarManagerListResponseDTO>,
                    response: Response<VIPCarManagerListResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch vip car list success",
                        "response = " + Gson().toJson(response.body())
                    )
                    // A null body or code becomes the string "null" here and takes the else
                    // branch.
                    when (response.body()?.getCode().toString()) {
                        "200" -> {
                            fetchVIPCarManagerSuccess.postValue(response.body())
                        }
                        else -> {
                            fetchRequestError.postValue(response.body()?.getMsg())
                        }
                    }
                }

                override fun onFailure(call: Call<VIPCarManagerListResponseDTO>, t: Throwable) {
                    fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }

    // 检查是否可以进行删除车辆操作
    fun requestCheckDeleteVIPCar(vipId: String) {
        // The endpoint takes a list of ids, so the single id is wrapped in a one-element list.
        val deleteList = mutableListOf<String>()
        deleteList.add(vipId)
        val requestDTO = VIPDeleteCarRequestDTO()
        requestDTO.setParkCode(AppConfig.ParkInfoManager.getInstance().getParkCode().toString())
        requestDTO.setVipId(deleteList)
        // Setting deleteCheck to "1" is the only difference from requestDeleteVIPCar, which sends
        // the same kind of DTO to the same deleteVIPCar endpoint without it.
        requestDTO.setDeleteCheck("1")
        ParkingManagerHttp.getInstance().providePHPService(false)
            .deleteVIPCar(requestDTO)
            .enqueue(object : Callback<VIPTypeCompileResponseDTO> {
                override fun onResponse(
                    call: Call<VIPTypeCompileResponseDTO>,
                    response: Response<VIPTypeCompileResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch vip check delete success",
                        "response = " + Gson().toJson(response.body())
                    )
                    when (response.body()?.getCode().toString()) {
                        "200" -> {
                            fetchVIPCarCheckDeleteSuccess.postValue(response.body())
                        }
                        else -> {
                            // Unlike the other branches, the whole body is posted so observers get
                            // both its code and its message; with a missing body this posts null.
                            fetchVIPCarCheckDeleteError.postValue(response.body())
                        }
                    }
                }

                override fun onFailure(call: Call<VIPTypeCompileResponseDTO>, t: Throwable) {
                    fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }

    // 删除车辆
    fun requestDeleteVIPCar(vipId: String) {
        // Builds the same one-element id list as the check, but leaves deleteCheck unset.
        val deleteList = mutableListOf<String>()
        deleteList.add(vipId)
        val requestDTO = VIPDeleteCarRequestDTO()
        requestDTO.setParkCode(AppConfig.ParkInfoManager.getInstance().getParkCode().toString())
        requestDTO.setVipId(deleteList)
        ParkingManagerHttp.getInstance().providePHPService(false)
            .deleteVIPCar(requestDTO)
            .enqueue(object : Callback<VIPTypeCompileResponseDTO> {
                override fun onResponse(
                    call: Call<VIPTypeCompileResponseDTO>,
                    response: Response<VIPTypeCompileResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch vip delete success",
                        "response = " + Gson().toJson(response.body())
                    )
                    when (response.body()?.getCode().toString()) {
                        "200" -> {
                            // Success of the actual deletion goes to its own event, kept apart
                            // from the check's success event.
                            fetchVIPCarDeleteSuccess.postValue(response.body())
                        }
                        else -> {
                            fetchRequestError.postValue(response.body()?.getMsg())
                        }
                    }
                }

                override fun onFailure(call: Call<VIPTypeCompileResponseDTO>, t: Throwable) {
                    fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }

}
