/*
 * Loads a page of VIP types for a park within a time range and runs the two-step removal of a VIP
 * type: a check call followed by the actual delete. Every method enqueues an asynchronous request
 * and returns immediately. The callback posts the whole reply body to a success event when its
 * code reads "200", and otherwise posts the server message to an error event. The check step has
 * its own error event, so the screen can tell a refused check apart from a failed delete or list
 * load, which share fetchRequestError. Nothing here enforces calling the check before the delete.
 */
package com.android.icetech.car_park.business.vip.viewmodel

import app.config2.http.ParkingManagerHttp
import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.vip.entry.request.VIPTypeDeleteRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPTypeListRequestDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeCompileResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeListResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VIPCarTypeManagerVM : BaseViewModel() {
    /**
     * VIP车列表，选中车类型
     */

    /**
     * VIP车请求失败
     */
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * VIP车列表
     */
    var fetchVIPTypeListSuccess = SingleLiveEvent<VIPTypeListResponseDTO>()

    /**
     * 删除VIP车 检测 接口
     */
    var fetchVIPTypeCheckDeleteSuccess = SingleLiveEvent<VIPTypeCompileResponseDTO>()
    /**
     * Receives only the server message of a non-200 check reply; transport failures of the check
     * still go to fetchRequestError.
     */
    var fetchVIPTypeCheckDeleteError = SingleLiveEvent<String>()

    /**
     * 删除VIP车 成功
     */
    var fetchVIPTypeDeleteSuccess = SingleLiveEvent<VIPTypeCompileResponseDTO>()

    /**
     * These hold the padded time range of the last list request and are overwritten on every call.
     */
    private var startTimePost = ""
    private var endTimePost = ""
    /**
     * fetch vip type list data
     */
    fun requestVIPTypeList(parkCode: String, startTime: String, endTime: String, discountType: List<String>, page: Int) {
        val typeListRequestDTO = VIPTypeListRequestDTO()
        // A date-only value such as yyyy-MM-dd (10 chars) gets the start of the day appended and
        // becomes yyyy-MM-dd 00:00:00. A value of 16 chars or more, such as yyyy-MM-dd HH:mm:ss
        // (19), is sent as is.
        startTimePost = if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        // The end follows the same rule but is padded to the last second of the day, so a
        // date-only range covers both whole days.
        endTimePost = if (endTime.length <= 15) "$endTime 23:59:59" else endTime

        typeListRequestDTO.startTime = startTimePost
        typeListRequestDTO.endTime = endTimePost
        typeListRequestDTO.parkCode = parkCode
        typeListRequestDTO.discountType = discountType
        // page is passed through unchanged and not stored, so the caller must track which page to
        // ask for next.
        typeListRequestDTO.page = page
        ParkingManagerHttp.instance.providePHPService(false).fetchVIPTypeList(typeListRequestDTO)
                .enqueue(object : Callback<VIPTypeListResponseDTO> {
                    override fun onFailure(call: Call<VIPTypeListResponseDTO>, t: Throwable) {
                        fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<VIPTypeListResponseDTO>, response: Response<VIPTypeListResponseDTO>) {
                        AppLogger.i("fetch vip type list success", "response = ${Gson().toJson(response.body())}")
                        // The ?. chain means a null body or a null code yields null, which falls
                        // into the error branch with a null message.
                        when (response.body()?.code?.toString()) {
                            "200" -> fetchVIPTypeListSuccess.value = response.body()
                            else -> fetchRequestError.value = response.body()?.msg
                        }
                    }
                })
    }

    fun requestDeleteVIP(parkCode: String, vipTypeId: String) {
        // The request carries a list of ids, but this method always sends exactly one.
        val vipTypeIds = ArrayList<String>()
        vipTypeIds.add(vipTypeId)
        val deleteRequestDTO = VIPTypeDeleteRequestDTO()
        deleteRequestDTO.parkCode = parkCode
        deleteRequestDTO.vipTypeId = vipTypeIds
        deleteRequestDTO.deleteCheck = "2"//删除检测 1检测.2删除.
        ParkingManagerHttp.instance.providePHPService(false).requestVIPTypeDelete(deleteRequestDTO)
                .enqueue(object : Callback<VIPTypeCompileResponseDTO> {
                    override fun onFailure(call: Call<VIPTypeCompileResponseDTO>, t: Throwable) {
                        fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<VIPTypeCompileResponseDTO>, response: Response<VIPTypeCompileResponseDTO>) {
                        AppLogger.i("fetch vip type delete success", "response = ${Gson().toJson(response.body())}")
                        when (response.body()?.code?.toString()) {
                            "200" -> fetchVIPTypeDeleteSuccess.value = response.body()
                            else -> fetchRequestError.value = response.body()?.msg
                        }
                    }
                })
    }

    /**
     * Uses the same endpoint and request shape as requestDeleteVIP and differs only in
     * deleteCheck, so the two replies are told apart solely by which event fires.
     */
    fun requestCheckDeleteVIP(parkCode: String, vipTypeId: String) {
        val vipTypeIds = ArrayList<String>()
        vipTypeIds.add(vipTypeId)
        val deleteRequestDTO = VIPTypeDeleteRequestDTO()
        deleteRequestDTO.parkCode = parkCode
        deleteRequestDTO.vipTypeId = vipTypeIds
        deleteRequestDTO.deleteCheck = "1"//删除检测 1检测.2删除.
        ParkingManagerHttp.instance.providePHPService(false).requestVIPTypeDelete(deleteRequestDTO)
                .enqueue(object : Callback<VIPTypeCompileResponseDTO> {
                    override fun onFailure(call: Call<VIPTypeCompileResponseDTO>, t: Throwable) {
                        fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<VIPTypeCompileResponseDTO>, response: Response<VIPTypeCompileResponseDTO>) {
                        AppLogger.i("fetch vip type check delete success", "response = ${Gson().toJson(response.body())}")
                        // A non-200 check reply is routed to the check-specific error event rather
                        // than the shared one.
                        when (response.body()?.code?.toString()) {
                            "200" -> fetchVIPTypeCheckDeleteSuccess.value = response.body()
                            else -> fetchVIPTypeCheckDeleteError.value = response.body()?.msg
                        }
                    }
                })

    }
}
