/*
 * Wraps the entrance screen's server calls. Each request method builds its parameters, enqueues an
 * asynchronous Retrofit call through RetrofitProvider and reports the outcome by sending a value
 * on one of the SingleLiveEvent fields that the view observes. Calls made with
 * provideService(true) return raw String bodies, which are parsed here with JSONObject and judged
 * by their "code" field. Calls made with provideService(false) return typed DTOs, which are read
 * through getCode or getMsg. Transport failures from every request go to fetchRequestError, but
 * server rejections and parse errors are routed differently per method, so each observer must
 * watch the matching error event.
 */
package com.android.icetech.main.viewmodel

import com.android.icetech.base.entry.BaseResponseModel
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.main.entry.request.AllowEnterRequestDTO
import com.android.icetech.main.entry.request.CloseBrakeRequestDTO
import com.android.icetech.main.entry.request.FetchCloseBrakePrivilegeRequestDTO
import com.android.icetech.main.entry.request.FindFreeRequestDTO
import com.android.icetech.main.entry.request.PayCashRequestDTO
import com.android.icetech.main.entry.request.VoiceCallRequestDTO
import com.android.icetech.main.entry.response.FetchCloseBrakePrivilegeResponseDTO
import com.android.icetech.main.entry.response.FindFreeResponseDTO
import com.android.icetech.main.entry.response.SuccessResponseDTO
import app.network.RetrofitProvider
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds one event per outcome because every request finishes in a callback that runs after the
 * calling method has already returned.
 */
class EntranceVM : BaseViewModel() {

    //通用相关 Error
    var fetchDataError = SingleLiveEvent<String>()
    /**
     * Receives transport failures from every request and, for most methods, replies that could not
     * be parsed; requestTakePicture and requestCloseBrake also send the server's msg here when the
     * code is not "200".
     */
    var fetchRequestError = SingleLiveEvent<String>()

    //开闸原因 Success
    var fetchBrakeReasonSuccess = SingleLiveEvent<String>()

    //车辆详情 Success
    var fetchCarDetailSuccess = SingleLiveEvent<String>()

    var fetchSuccessSuccess = SingleLiveEvent<SuccessResponseDTO>()

    //允许进场 Success
    var fetchAllowEnterSuccess = SingleLiveEvent<String>()

    //开闸信息提交 Success
    var fetchCloseBrakeSuccess = SingleLiveEvent<String>()

    //查询开闸权限 Success
    var fetchCloseBrakePrivilegeSuccess = SingleLiveEvent<String>()

    //查询开闸权限 Error
    var fetchCloseBrakePrivilegeError = SingleLiveEvent<String>()

    //拍照-从摄像机 Success
    var fetchTakePictureSuccess = SingleLiveEvent<String>()

    //语音播放 Success
    var fetchVoiceCallSuccess = SingleLiveEvent<SuccessResponseDTO>()

    //现金支付 Success
    var fetchPayCashSuccess = SingleLiveEvent<SuccessResponseDTO>()

    //录像 Success
    var fetchVideoWebSuccess = SingleLiveEvent<String>()

    //录像 Error
    var fetchVideoWebError = SingleLiveEvent<String>()

    /**
     * 开闸原因
     */
    fun requestBrakeReason(parkCode: String) {
        // Fetches the brake reasons for the given park as a raw JSON string; the literal 1 is the
        // same on every call.
        RetrofitProvider.getInstance()
            .provideService(true)
            .getBrakeReason(parkCode, 1)
            .enqueue(object : Callback<String> {
                // Turns the Throwable into text through ApiException.handleException, passing its
                // hashCode as the code because no HTTP response exists on this path.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.send(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        // Gson().toJson on a String body logs it as a quoted, escaped JSON string,
                        // not as the object itself.
                        AppLogger.debug("fetch brake reason success", "response = ${Gson().toJson(response.body())}")
                        // JSONObject throws for a body that is not a JSON object, and getString
                        // throws when "code" is absent; both land in the catch below. getString
                        // also turns numbers into text, so {"code":200} still matches "200".
                        val json = JSONObject(response.body())
                        val code = json.getString("code")
                        when (code) {
                            "200" -> {
                                fetchBrakeReasonSuccess.send(response.body())
                            }
                            else -> fetchDataError.send(response.body())
                        }
                    } catch (e: Exception) {
                        // Parse failures use the HTTP status from response.code(); a non-2xx
                        // reply, whose body Retrofit leaves null, cannot be parsed and so arrives
                        // here with its status, e.g. 500.
                        fetchRequestError.send(
                            ApiException.handleException(
                                e,
                                response.code()
                            ).toString()
                        )
                    }
                }
            })
    }

    /**
     * 开闸权限
     */
    fun requestCloseBrakePrivilege(aisleCode: String) {
        val requestDTO = FetchCloseBrakePrivilegeRequestDTO()
        // The park code comes from ParkInfoManager rather than a parameter; the string template
        // turns a null code into the text "null".
        requestDTO.setParkCode("${ParkInfoManager.getInstance().parkCode}")
        requestDTO.setAisleCode(aisleCode)
        RetrofitProvider.getInstance()
            .provideService(false)
            .fetchCloseBrakePrivilege(requestDTO)
            .enqueue(object : Callback<FetchCloseBrakePrivilegeResponseDTO> {
                // Same transport-failure conversion as the other requests: handleException with
                // the Throwable's hashCode, sent on fetchRequestError.
                override fun onFailure(call: Call<FetchCloseBrakePrivilegeResponseDTO>, t: Throwable) {
                    fetchRequestError.send(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(
                    call: Call<FetchCloseBrakePrivilegeResponseDTO>,
                    response: Response<FetchCloseBrakePrivilegeResponseDTO>
                ) {
                    // The log call sits outside the try, so only the branching below is guarded by
                    // the catch.
                    AppLogger.debug("fetch close brake privilege success", "response = ${Gson().toJson(response.body())}")
                    try {
                        // A null body makes the subject null, which falls to else and sends a null
                        // message on fetchCloseBrakePrivilegeError.
                        when (response.body()?.getCode()) {
                            "200" -> {
                                fetchCloseBrakePrivilegeSuccess.send(response.body()?.getMsg())
                            }
                            else -> {
                                fetchCloseBrakePrivilegeError.send(response.body()?.getMsg())
                            }
                        }
                    } catch (e: Exception) {
                        fetchRequestError.send(
                            ApiException.handleException(
                                e,
                                response.code()
                            ).toString()
                        )
                    }
                }
            })
    }

    /**
     * 拍照-从摄像机
     */
    fun requestTakePicture(aisleCode: String) {
        // Asks the camera on the given aisle of the current park for a picture and parses the raw
        // JSON reply the same way as the brake reason.
        RetrofitProvider.getInstance()
            .provideService(true)
            .takePicture("${ParkInfoManager.getInstance().parkCode}", aisleCode, "1")
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.send(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug("fetch take picture success", "response = ${Gson().toJson(response.body())}")
                        val json = JSONObject(response.body())
                        val code = json.getString("code")
                        when (code) {
                            "200" -> {
                                fetchTakePictureSuccess.send(response.body())
                            }
                            else -> {
                                // Unlike the brake reason, a rejection sends only its msg, and on
                                // the general fetchRequestError; a reply without a msg throws here
                                // and is reported through the catch with the HTTP status instead.
                                fetchRequestError.send(json.getString("msg"))
                            }
                        }
                    } catch (e: Exception) {
                        fetchRequestError.send(
                            ApiException.handleException(
                                e,
                                response.code()
                            ).toString()
                        )
                    }
                }
            })
    }

    /**
     * 录像
     */
    fun requestVideoWeb(parkCode: String, channelCode: String) {
        // Requests the video address for one park channel; the two literal arguments are fixed for
        // every call.
        RetrofitProvider.getInstance()
            .provideService(true)
            .getVideoUrl(parkCode, channelCode, "9", "1")
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.send(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug("fetch web video success", "response = ${Gson().toJson(response.body())}")
                        val json = JSONObject(response.body())
                        val code = json.getString("code")
                        when (code) {
                            "200" -> {
                                fetchVideoWebSuccess.send(response.body())
                            }
                            else -> {
                                // Server rejections go to the dedicated fetchVideoWebError with
                                // the msg only, while parse errors and transport failures use
                                // fetchRequestError.
                                fetchVideoWebError.send(json.getString("msg"))
                            }
                        }
                    } catch (e: Exception) {
                        fetchRequestError.send(
                            ApiException.handleException(
                                e,
                                response.code()
                            ).toString()
                        )
                    }
                }
            })
    }

    /**
     * Sends a free-pass query built from the order and timing fields; the reply is only logged,
     * and no success or data-error event is sent, so callers hear back only through
     * fetchRequestError on a transport failure.
     */
    fun requestFindFree(
        parkCode: String,
        aisleCode: String,
        plateNumber: String,
        enterTime: String,
        exitTime: String,
        orderNum: String,
        carType: Int
    ) {
        val requestDTO = FindFreeRequestDTO()
        requestDTO.setParkCode(parkCode)
        requestDTO.setAisleCode(aisleCode)
        requestDTO.setPlateNumber(plateNumber)
        requestDTO.setEnterTime(enterTime)
        requestDTO.setExitTime(exitTime)
        requestDTO.setOrderNum(orderNum)
        // carType is sent as its decimal text, e.g. 2 becomes "2".
        requestDTO.setCarType("$carType")
        RetrofitProvider.getInstance()
            .provideService(false)
            .findFree(requestDTO)
            .enqueue(object : Callback<BaseResponseModel<FindFreeResponseDTO>> {
                override fun onFailure(call: Call<BaseResponseModel<FindFreeResponseDTO>>, t: Throwable) {
                    fetchRequestError.send(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(
                    call: Call<BaseResponseModel<FindFreeResponseDTO>>,
                    response: Response<BaseResponseModel<FindFreeResponseDTO>>
                ) {
                    AppLogger.debug("fetch find free success", "response = ${Gson().toJson(response.body())}")
                }
            })
    }

    /**
     * 允许进场
     */
    fun requestAllowEnter(
        parkCode: String,
        aisleCode: String,
        plateNumber: String,
        type: Int,
        carType: Int,
        specialCar: String,
        orderNum: String,
        remark: String,
        enterTime: String
    ) {
        // All nine parameters are copied one-to-one into the request DTO; unlike
        // requestCloseBrakePrivilege, parkCode comes from the caller, not from ParkInfoManager.
        val requestDTO = AllowEnterRequestDTO()
        requestDTO.setParkCode(parkCode)
        requestDTO.setAisleCode(aisleCode)
        requestDTO.setPlateNumber(plateNumber)
        requestDTO.setType(type)
        requestDTO.setCarType(carType)
        requestDTO.setSpecialCar(specialCar)
        requestDTO.setOrderNum(orderNum)
        requestDTO.setRemark(remark)
        requestDTO.setEnterTime(enterTime)
        RetrofitProvider.getInstance()
            .provideService(false)
            .allowEnter(requestDTO)
            .enqueue(object : Callback<SuccessResponseDTO> {
                override fun onFailure(call: Call<SuccessResponseDTO>, t: Throwable) {
                    fetchRequestError.send(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(call: Call<SuccessResponseDTO>, response: Response<SuccessResponseDTO>) {
                    AppLogger.debug("fetch allow enter success", "response = ${Gson().toJson(response.body())}")
                    try {
                        // Success is decided by the message text "成功", not by the code field, so a
                        // reply with code "200" but any other msg goes to fetchDataError.
                        when (response.body()?.getMsg()) {
                            "成功" -> {
                                fetchAllowEnterSuccess.send(response.body()?.getMsg())
                            }
                            else -> {
                                // Gson().toJson of a null body gives the text "null", so a missing
                                // body still produces a data error rather than an exception.
                                fetchDataError.send(Gson().toJson(response.body()))
                            }
                        }
                    } catch (e: Exception) {
                        fetchRequestError.send(
                            ApiException.handleException(
                                e,
                                response.code()
                            ).toString()
                        )
                    }
                }
            })
    }

    /**
     * 语音播放
     */
    fun requestVoiceCall(
        parkCode: String,
        aisleCode: String,
        plateNumber: String,
        parkTime: Long,
        fee: String,
        orderNum: String,
        hasNotPay: Boolean,
        orderNums: List<String>
    ) {
        // Builds the voice request from the caller's values as given; fee stays text and parkTime
        // stays a Long, both matching the DTO setters.
        val requestDTO = VoiceCallRequestDTO()
        requestDTO.setParkCode(parkCode)
        requestDTO.setAisleCode(aisleCode)
        requestDTO.setPlateNumber(plateNumber)
        requestDTO.setParkTime(parkTime)
        requestDTO.setFee(fee)
        requestDTO.setOrderNum(orderNum)
        requestDTO.setHasNotPay(hasNotPay)
        requestDTO.setOrderNums(orderNums)
        RetrofitProvider.getInstance()
            .provideService(false)
            .voiceCall(requestDTO)
            .enqueue(object : Callback<SuccessResponseDTO> {
                override fun onFailure(call: Call<SuccessResponseDTO>, t: Throwable) {
                    fetchRequestError.send(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(call: Call<SuccessResponseDTO>, response: Response<SuccessResponseDTO>) {
                    AppLogger.debug("fetch voice call success", "response = ${Gson().toJson(response.body())}")
                    // There is no try here; a null body falls to else and is reported as the text
                    // "null" on fetchDataError, while a success sends the whole reply DTO.
                    when (response.body()?.getCode()) {
                        "200" -> {
                            fetchVoiceCallSuccess.send(response.body())
                        }
                        else -> {
                            fetchDataError.send(Gson().toJson(response.body()))
                        }
                    }
                }
            })
    }

    /**
     * 现金支付
     */
    fun requestPayCash(
        parkCode: String,
        aisleCode: String,
        plateNum: String,
        orderNum: String,
        carType: Int,
        paidOrderList: List<String>,
        type: Int
    ) {
        // Fills the cash-payment request; type is converted to text, e.g. 1 becomes "1", while
        // carType stays an Int, matching the DTO setters.
        val requestDTO = PayCashRequestDTO()
        requestDTO.setParkCode(parkCode)
        requestDTO.setAisleCode(aisleCode)
        requestDTO.setPlateNum(plateNum)
        requestDTO.setOrderNum(orderNum)
        requestDTO.setCarType(carType)
        // The caller's list of already-paid orders is sent under the DTO's orderNums field.
        requestDTO.setOrderNums(paidOrderList)
        requestDTO.setType("$type")
        RetrofitProvider.getInstance()
            .provideService(false)
            .payCash(requestDTO)
            .enqueue(object : Callback<SuccessResponseDTO> {
                override fun onFailure(call: Call<SuccessResponseDTO>, t: Throwable) {
                    fetchRequestError.send(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(call: Call<SuccessResponseDTO>, response: Response<SuccessResponseDTO>) {
                    AppLogger.debug("fetch pay cash", "response = ${Gson().toJson(response.body())}")
                    when (response.body()?.getCode()) {
                        "200" -> {
                            fetchPayCashSuccess.send(response.body())
                        }
                        else -> {
                            // The !! only asserts Gson's result, which is the text "null" rather
                            // than a null reference when the body is missing.
                            fetchDataError.send(Gson().toJson(response.body())!!)
                        }
                    }
                }
            })
    }

    /**
     * 获取车辆相关信息接口
     */
    fun requestCarDetail(parkCode: String, aisleCode: String, plateNumber: String, type: Int) {
        // Looks up a vehicle by park, aisle, plate and type, with the reply returned as raw JSON
        // text.
        RetrofitProvider.getInstance()
            .provideService(true)
            .requestCarDetail(parkCode, aisleCode, plateNumber, type)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.send(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug("fetch car detail success", "response = ${Gson().toJson(response.body())}")
                        val json = JSONObject(response.body())
                        val code = json.getString("code")
                        when (code) {
                            "200" -> {
                                fetchCarDetailSuccess.send(response.body())
                            }
                            else -> {
                                fetchDataError.send(response.body())
                            }
                        }
                    } catch (e: Exception) {
                        // Unlike the other raw-string requests, a body that cannot be parsed is
                        // reported on fetchDataError rather than fetchRequestError, so the
                        // car-detail observer sees both server rejections and parse errors on a
                        // single event.
                        fetchDataError.send(
                            ApiException.handleException(
                                e,
                                response.code()
                            ).toString()
                        )
                    }
                }
            })
    }

    /**
     * 开闸信息提交
     */
    fun requestCloseBrake(aisleCode: String, imagePath: String) {
        val requestDTO = CloseBrakeRequestDTO()
        // The park code is passed directly, without the string template used in
        // requestCloseBrakePrivilege, so a null value reaches the setter as null rather than as
        // the text "null".
        requestDTO.setParkCode(ParkInfoManager.getInstance().parkCode)
        requestDTO.setAisleCode(aisleCode)
        // The record type is the literal "1" on every submission.
        requestDTO.setRecordType("1")
        requestDTO.setImagePath(imagePath)
        RetrofitProvider.getInstance()
            .provideService(false)
            .closeBrake(requestDTO)
            .enqueue(object : Callback<SuccessResponseDTO> {
                override fun onFailure(call: Call<SuccessResponseDTO>, t: Throwable) {
                    fetchRequestError.send(
                        ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }

                override fun onResponse(call: Call<SuccessResponseDTO>, response: Response<SuccessResponseDTO>) {
                    AppLogger.debug("fetch close brake success", "response = ${Gson().toJson(response.body())}")
                    try {
                        // Success sends only msg on fetchCloseBrakeSuccess; a non-200 code or a
                        // null body sends msg, possibly null, on fetchRequestError.
                        when (response.body()?.getCode()) {
                            "200" -> {
                                fetchCloseBrakeSuccess.send(response.body()?.getMsg())
                            }
                            else -> {
                                fetchRequestError.send(response.body()?.getMsg())
                            }
                        }
                    } catch (e: Exception) {
                        fetchRequestError.send(
                            ApiException.handleException(
                                e,
                                response.code()
                            ).toString()
                        )
                    }
                }
            })
    }
}
