/*
 * Drives the work-order create and edit screen by sending Retrofit calls through WorkOrderHttp and
 * publishing each outcome on one of the SingleLiveEvent fields below. Each request method builds
 * its parameters, enqueues the call and returns at once, so results arrive later and in no fixed
 * order. Endpoints typed as String are parsed with JSONObject and their raw body is forwarded on
 * success. Endpoints typed with a response DTO read its code field instead. Every failure, whether
 * a transport error, a non-200 business code or a parsing exception, funnels into the shared
 * fetchDataError event unless a method routes a specific code elsewhere.
 */
package com.ellerix.android.work_order.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.ui.pop.entry.enum_.WorkOrderPriorityScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.WorkOrderTypeEnum
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.ui.ResourceUtils
import com.google.gson.Gson
import com.ellerix.android.work_order.entry.request.FetchUserDeviceListRequestDTO
import com.ellerix.android.work_order.entry.request.FetchWorkOrderCreateRequestDTO
import com.ellerix.android.work_order.entry.response.FetchUserDeviceListResponseDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderCreateResponseDTO
import com.ellerix.android.work_order.http.WorkOrderHttp
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkOrderCreateVM : BaseViewModel() {

    /**
     * 工单创建ViewModel
     */

    var fetchPublicVideoSuccess = SingleLiveEvent<String>()
    /**
     * Fired only by requestCurrentUser when the body's code is "401", carrying the server's msg
     * text.
     */
    var fetchCurrentUserNeedExitError = SingleLiveEvent<String>()
    /**
     * Receives the whole raw JSON body string on code "200", so observers must parse it
     * themselves.
     */
    var fetchCurrentUserSuccess = SingleLiveEvent<String>()
    /**
     * Gets the parsed DTO on code "200"; there is no paging beyond the single request made by
     * requestUserDevice.
     */
    var fetchUserDeviceListSuccess = SingleLiveEvent<FetchUserDeviceListResponseDTO>()
    /**
     * Set to an empty string when the device list returns code "404", keeping that case apart from
     * fetchDataError.
     */
    var fetchUserDeviceListError = SingleLiveEvent<String>()
    /**
     * Like fetchCurrentUserSuccess and fetchWorkOrderDetailSuccess, this carries the unparsed
     * response body.
     */
    var fetchWorkOrderServerSuccess = SingleLiveEvent<String>()
    /**
     * Create and edit both deliver FetchWorkOrderCreateResponseDTO, but on separate events so an
     * observer can tell which call finished.
     */
    var fetchWorkOrderCreateSuccess = SingleLiveEvent<FetchWorkOrderCreateResponseDTO>()
    var fetchWorkOrderEditSuccess = SingleLiveEvent<FetchWorkOrderCreateResponseDTO>()
    var fetchWorkOrderDetailSuccess = SingleLiveEvent<String>()
    /**
     * Shared error sink for every request: it gets either the server's msg or
     * ApiException.handleException(...).toString(), so its text can come from the server or from
     * the app.
     */
    var fetchDataError = SingleLiveEvent<String>()

    /**
     * fetch current user
     */
    fun requestCurrentUser() {
        // The flag is true for every String-typed endpoint here and false for every DTO-typed one
        // (create, device list, edit); its effect lives in WorkOrderHttp.
        WorkOrderHttp.getInstance().provideNormalService(true)
                .getCurrentUser()
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        // Transport failures pass t.hashCode() as the code argument, whereas the
                        // catch blocks below pass the HTTP status.
                        fetchDataError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            // Gson().toJson on a String body logs it as a quoted, escaped JSON
                            // string literal rather than as the raw text.
                            AppLogger.instance.debug("fetch current user", "response = " + Gson().toJson(response.body()))
                            // A body that is not a JSON object makes this throw, and the catch
                            // below then reports the HTTP status through handleException.
                            val json = JSONObject(response.body())
                            // 获取状态码
                            if (json.getString("code") == "200") {
                                // 调用成功，直接将值返回
                                fetchCurrentUserSuccess.setValue(response.body())
                            } else if (json.getString("code") == "401") {
                                // 需要退出重登陆
                                fetchCurrentUserNeedExitError.setValue(json.getString("msg"))
                            } else {
                                // Any code other than "200" or "401" lands here. If msg is absent,
                                // getString throws and the catch reports instead.
                                fetchDataError.setValue(json.getString("msg"))
                            }
                        } catch (e: Exception) {
                            // JSON解析异常
                            fetchDataError.value = ApiException.handleException(e, response.code()).toString()
                        }
                    }
                })
    }

    /**
     * fetch work order create
     */
    fun requestWorkOrderCreate(parkId: String, priority: String, type: String,
                               deviceType: String, softwareOption: String, channelCode: String,
                               deviceNo: String, deviceVersion: String, phone: String, remark: String,
                               imageUrl: String, serialNumber: String) {
        // Only some fields are always sent. Device and software fields depend on the priority/type
        // pair chosen below.
        val dto = FetchWorkOrderCreateRequestDTO()
        dto.parkId = parkId
        dto.priority = priority
        dto.type = type
        // Device details are attached only for very urgent or urgent priority combined with an
        // equipment repair or upgrade type. For example, urgent plus software problem leaves all
        // four device fields unset. deviceNo is sent as productModel.
        if (((priority == WorkOrderPriorityScreenEnum.TYPE_VERY_URGENT.code || priority == WorkOrderPriorityScreenEnum.TYPE_URGENT.code)
                        && (type == WorkOrderTypeEnum.TYPE_EQUIPMENT_FAILURE_REPAIR.code || type == WorkOrderTypeEnum.TYPE_EQUIPMENT_UPGRADE_AND_COMMISSIONING.code))) {
            dto.deviceType = deviceType
            dto.channelCode = channelCode
            dto.productModel = deviceNo
            dto.deviceVersion = deviceVersion
        }
        // The software option needs priority exactly urgent, so very urgent plus software problem
        // does not send it.
        if (priority == WorkOrderPriorityScreenEnum.TYPE_URGENT.code && type == WorkOrderTypeEnum.TYPE_SOFTWARE_PROBLEM.code) {
            dto.setSoftwareOption(softwareOption)
        }
        dto.phone = phone
        dto.remark = remark
        dto.imageUrl = imageUrl
        // Skips the literal text "null" as well as whatever ResourceUtils treats as empty, so such
        // values are never sent.
        if (serialNumber != "null" && ResourceUtils.getInstance().isNotEmpty(serialNumber)) {
            dto.serialNumber = serialNumber
        }
        WorkOrderHttp.getInstance().provideNormalService(false)
                .createWorkOrder(dto)
                .enqueue(object : Callback<FetchWorkOrderCreateResponseDTO> {
                    override fun onFailure(call: Call<FetchWorkOrderCreateResponseDTO>, t: Throwable) {
                        fetchDataError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<FetchWorkOrderCreateResponseDTO>, response: Response<FetchWorkOrderCreateResponseDTO>) {
                        try {
                            AppLogger.instance.debug("fetch user device create success", "response = " + Gson().toJson(response.body()))
                            val responseDTO = response.body()
                            // If the body is null, the safe call yields null and toString() gives
                            // "null". Control then goes to the else branch, which posts a null
                            // msg.
                            val json = responseDTO?.code.toString()
                            // 获取状态码
                            if (json == "200") {
                                // 调用成功，直接将值返回
                                fetchWorkOrderCreateSuccess.setValue(response.body())
                            } else {
                                // Any non-"200" code, including a missing body, reports
                                // responseDTO?.msg, which may be null.
                                fetchDataError.setValue(responseDTO?.msg)
                            }
                        } catch (e: Exception) {
                            fetchDataError.value = ApiException.handleException(e, response.code()).toString()
                        }
                    }
                })
    }

    /**
     * 获取公共视频
     */
    fun requestPublicVideo(path: String) {
        // Despite the name, this is the call addImagePath relies on to resolve a path.
        WorkOrderHttp.getInstance().provideNormalService(true).getPublicVideo(path)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchDataError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                        AppLogger.instance.debug("fetch public video success", "response = " + responseDTO.body())
                        try {
                            val json = JSONObject(responseDTO.body())
                            // 进行业务码判断
                            if (!json.isNull("code") && json.has("code")) {
                                val statusCode = json.getString("code")
                                if (statusCode != "200") {
                                    fetchDataError.value = json.getString("msg")
                                } else {
                                    // Success forwards the raw body string, leaving extraction of
                                    // the address to the observer.
                                    fetchPublicVideoSuccess.value = responseDTO.body()
                                }
                            }
                        } catch (e: Exception) {
                            // Catches both JSON parsing failures and a missing msg on a non-"200"
                            // code.
                            fetchDataError.value = ApiException.handleException(e, responseDTO.code()).toString()
                        }
                    }
                })
    }

    /**
     * 图片上传成功：取其访问地址，由 fetchPublicVideoSuccess 送回
     */
    fun addImagePath(path: String) {
        // Only delegates. The outcome arrives on fetchPublicVideoSuccess or fetchDataError, not
        // through a return value.
        requestPublicVideo(path)
    }

    /**
     * 获取用户设备列表
     */
    fun requestUserDevice(parkCode: String) {
        // Always asks for page "1" with size "100", so at most 100 devices are requested for the
        // park.
        val dto = FetchUserDeviceListRequestDTO()
        dto.parkCode = parkCode
        dto.pageNo = "1"
        dto.pageSize = "100"
        WorkOrderHttp.getInstance().provideNormalService(false)
                .getUserDeviceList(dto)
                .enqueue(object : Callback<FetchUserDeviceListResponseDTO> {
                    override fun onFailure(call: Call<FetchUserDeviceListResponseDTO>, t: Throwable) {
                        fetchDataError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<FetchUserDeviceListResponseDTO>, response: Response<FetchUserDeviceListResponseDTO>) {
                        try {
                            AppLogger.instance.debug("fetch user device list success", "response = " + Gson().toJson(response.body()))
                            val responseDTO = response.body()
                            val json = responseDTO?.code.toString()
                            // 获取状态码
                            when (json) {
                                "200" -> // 调用成功，直接将值返回
                                    fetchUserDeviceListSuccess.setValue(response.body())
                                "404" -> fetchUserDeviceListError.setValue("")
                                else -> fetchDataError.setValue(responseDTO?.msg)
                            }
                        } catch (e: Exception) {
                            // Reached only if logging or event dispatch throws, since the DTO path
                            // does no JSON parsing here.
                            fetchDataError.value = ApiException.handleException(e, response.code()).toString()
                        }
                    }
                })
    }

    /**
     * 获取工单详情
     */
    fun requestWorkOrderDetail(workOrderId: String) {
        // The id is passed straight to getWorkOrderDetail; how it is placed in the request is
        // defined by WorkOrderHttp.
        WorkOrderHttp.getInstance().provideNormalService(true)
                .getWorkOrderDetail(workOrderId)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchDataError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.instance.debug("fetch work order detail", "response = " + response.body())
                            // Same pattern as requestCurrentUser, but without the "401" branch, so
                            // a re-login code here just reaches fetchDataError.
                            val json = JSONObject(response.body())
                            // 获取状态码
                            if (json.getString("code") == "200") {
                                // 调用成功，直接将值返回
                                fetchWorkOrderDetailSuccess.setValue(response.body())
                            } else {
                                // A missing msg throws and is handled by the catch, which reports
                                // the HTTP status instead.
                                fetchDataError.setValue(json.getString("msg"))
                            }
                        } catch (e: Exception) {
                            fetchDataError.setValue(ApiException.handleException(e, response.code()).toString())
                        }
                    }
                })
    }

    /**
     * 获取请求工单处理人
     */
    fun requestWorkOrderServer(parkCode: String) {
        // Takes the park code and returns the candidate handlers as the raw JSON body on
        // fetchWorkOrderServerSuccess.
        WorkOrderHttp.getInstance().provideNormalService(true)
                .getWorkOrderServer(parkCode)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchDataError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.instance.debug("fetch work order server", "response = " + Gson().toJson(response.body()))
                            // A non-object body throws, and the catch turns it into a
                            // handleException message.
                            val json = JSONObject(response.body())
                            // 获取状态码
                            if (json.getString("code") == "200") {
                                // 调用成功，直接将值返回
                                fetchWorkOrderServerSuccess.setValue(response.body())
                            } else {
                                fetchDataError.setValue(json.getString("msg"))
                            }
                        } catch (e: Exception) {
                            fetchDataError.setValue(ApiException.handleException(e, response.code()).toString())
                        }
                    }
                })
    }

    /**
     * fetch work order edit
     */
    fun requestWorkOrderEdit(workOrderId: String, parkId: String, priority: String, type: String,
                             deviceType: String, softwareOption: String, channelCode: String,
                             deviceNo: String, deviceVersion: String, phone: String, remark: String,
                             imageUrl: String, serialNumber: String) {
        // Builds the same request DTO as requestWorkOrderCreate, adding workOrderId so the server
        // knows which order to edit. The field rules below repeat the create rules exactly.
        val dto = FetchWorkOrderCreateRequestDTO()
        dto.workOrderId = workOrderId
        dto.parkId = parkId
        dto.priority = priority
        dto.type = type
        // Setting serialNumber before the device fields has no effect on the result, because each
        // assignment touches a separate field.
        if (serialNumber != "null" && ResourceUtils.getInstance().isNotEmpty(serialNumber)) {
            dto.serialNumber = serialNumber
        }
        // Same priority/type gate as in create. Any change to one method's rules should be copied
        // to the other to keep create and edit consistent.
        if (((priority == WorkOrderPriorityScreenEnum.TYPE_VERY_URGENT.code || priority == WorkOrderPriorityScreenEnum.TYPE_URGENT.code)
                        && (type == WorkOrderTypeEnum.TYPE_EQUIPMENT_FAILURE_REPAIR.code || type == WorkOrderTypeEnum.TYPE_EQUIPMENT_UPGRADE_AND_COMMISSIONING.code))) {
            dto.deviceType = deviceType
            dto.channelCode = channelCode
            dto.productModel = deviceNo
            dto.deviceVersion = deviceVersion
        }
        if (priority == WorkOrderPriorityScreenEnum.TYPE_URGENT.code && type == WorkOrderTypeEnum.TYPE_SOFTWARE_PROBLEM.code) {
            dto.setSoftwareOption(softwareOption)
        }
        dto.phone = phone
        dto.remark = remark
        dto.imageUrl = imageUrl
        // Uses the same service flag as create and the same response DTO type, differing only in
        // the endpoint and the success event.
        WorkOrderHttp.getInstance().provideNormalService(false)
                .editWorkOrder(dto)
                .enqueue(object : Callback<FetchWorkOrderCreateResponseDTO> {
                    override fun onFailure(call: Call<FetchWorkOrderCreateResponseDTO>, t: Throwable) {
                        fetchDataError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<FetchWorkOrderCreateResponseDTO>, response: Response<FetchWorkOrderCreateResponseDTO>) {
                        try {
                            AppLogger.instance.debug("fetch user device edit success", "response = " + Gson().toJson(response.body()))
                            val responseDTO = response.body()
                            // A null body gives "null" here, so the edit is reported through
                            // fetchDataError with a possibly null msg.
                            val json = responseDTO?.code.toString()
                            // 获取状态码
                            if (json == "200") {
                                // 调用成功，直接将值返回
                                fetchWorkOrderEditSuccess.setValue(response.body())
                            } else {
                                fetchDataError.setValue(responseDTO?.msg)
                            }
                        } catch (e: Exception) {
                            // Catches exceptions from logging or dispatch and reports them with
                            // the HTTP status code.
                            fetchDataError.value = ApiException.handleException(e, response.code()).toString()
                        }
                    }
                })
    }
}
