/*
 * Each public method builds a request, enqueues it on a service from RetrofitProvider and answers
 * only through the event fields, so callers observe events and get no return value. Calls made on
 * provideService(true) deliver the body as a String, which the method parses with JSONObject
 * inside a try. Calls made on provideService(false) deliver typed DTOs, which are branched on
 * their code without parsing. A code of "200" is the only success value checked. Every onFailure
 * shares failure(), and the three lane commands that share one reply type also share
 * successCallback().
 */
package com.android.icetech.main.viewmodel

import com.android.icetech.base.entry.BaseResponseModel
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.ellerix.base.voice.entry.response.FetchExitInfoResponseDTO
import com.android.icetech.main.entry.request.AllowExitRequestDTO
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
 * The exit lane's requests. Results reach ExitFragment through the events below: a server's
 * refusal goes to requestError as the reply's JSON (ExitFragment reads its code and msg), a
 * transport or parse failure to toast as a message.
 */
class ExitVM : BaseViewModel() {

    //录像 Success / Error
    var videoUrl = SingleLiveEvent<String>()
    /**
     * Only fetchVideo sends here, and it sends only the msg field of a non-200 reply, whereas the
     * other methods send refusals whole to requestError.
     */
    var errorMsg = SingleLiveEvent<String>()

    //开闸权限：有 / 无
    var showPaid = SingleLiveEvent<String>()
    /**
     * Any privilege reply without code "200" lands here, including one with no body, in which case
     * msg arrives as the text "null".
     */
    var hidePaid = SingleLiveEvent<String>()

    //开闸原因
    var brakeReason = SingleLiveEvent<String>()

    //刷新费用
    var findFree = SingleLiveEvent<BaseResponseModel<FindFreeResponseDTO>>()

    //语音播放
    var playTts = SingleLiveEvent<SuccessResponseDTO>()

    //放行
    var allowExit = SingleLiveEvent<SuccessResponseDTO>()

    //补缴并抬杆
    var brakeOpen = SingleLiveEvent<SuccessResponseDTO>()

    //关闸
    var closeBrake = SingleLiveEvent<String>()

    //出口车辆信息（由抓拍得到）
    var fetchAisle = SingleLiveEvent<FetchExitInfoResponseDTO>()

    //匹配车牌后的出口抓拍
    var matchingResult = SingleLiveEvent<String>()

    /**
     * Receives JSON text: either the raw body from the String services, or the typed body
     * re-serialized with Gson, which yields "null" when there is no body.
     */
    var requestError = SingleLiveEvent<String>()
    /**
     * Receives ApiException.handleException(...).toString() both for transport failures and for
     * String replies that fail to parse.
     */
    var toast = SingleLiveEvent<String>()

    /**
     * Every onFailure in this class calls this. It passes the throwable's hash code in the slot
     * where the parse-failure branches pass response.code().
     */
    private fun failure(t: Throwable) {
        toast.send(ApiException.handleException(t, t.hashCode()).toString())
    }

    /**
     * 录像
     */
    fun fetchVideo(parkCode: String, aisleCode: String) {
        RetrofitProvider.getInstance()
            .provideService(true)
            .getVideoUrl(parkCode, aisleCode, "9", "1")
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) = failure(t)

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        // Gson writes the String body as a quoted JSON string, so the log shows it
                        // with its inner quotes escaped.
                        AppLogger.debug("fetch exit video success", "response = ${Gson().toJson(response.body())}")
                        // Parsing inside the try means a body that is not a JSON object with
                        // string code and msg goes to the catch below instead of throwing out of
                        // the callback.
                        val json = JSONObject(response.body())
                        // On "200" the whole body goes to videoUrl, not an extracted address.
                        when (json.getString("code")) {
                            "200" -> videoUrl.send(response.body())
                            else -> errorMsg.send(json.getString("msg"))
                        }
                    } catch (e: Exception) {
                        // Retrofit leaves body() null for a non-2xx status, so such replies also
                        // fail to parse and are reported here with their status, for example 500.
                        toast.send(ApiException.handleException(e, response.code()).toString())
                    }
                }
            })
    }

    /**
     * 开闸权限：有权限时显示关闸按钮组
     */
    fun fetchPaidState(aisleCode: String) {
        val requestDTO = FetchCloseBrakePrivilegeRequestDTO()
        // The template turns a null park code into the text "null" instead of passing null.
        requestDTO.setParkCode("${ParkInfoManager.getInstance().parkCode}")
        requestDTO.setAisleCode(aisleCode)
        RetrofitProvider.getInstance()
            .provideService(false)
            .fetchCloseBrakePrivilege(requestDTO)
            .enqueue(object : Callback<FetchCloseBrakePrivilegeResponseDTO> {
                override fun onFailure(call: Call<FetchCloseBrakePrivilegeResponseDTO>, t: Throwable) = failure(t)

                override fun onResponse(
                    call: Call<FetchCloseBrakePrivilegeResponseDTO>,
                    response: Response<FetchCloseBrakePrivilegeResponseDTO>
                ) {
                    AppLogger.debug("fetch exit close brake privilege", "response = ${Gson().toJson(response.body())}")
                    // The body is typed, so there is no try. A null body makes the safe call yield
                    // null and falls to hidePaid like any non-200 code, and both events carry only
                    // msg.
                    when (response.body()?.getCode()) {
                        "200" -> showPaid.send("${response.body()?.getMsg()}")
                        else -> hidePaid.send("${response.body()?.getMsg()}")
                    }
                }
            })
    }

    /**
     * 开闸原因（出口）
     */
    fun fetchBrakeReason(parkCode: String) {
        RetrofitProvider.getInstance()
            .provideService(true)
            .getBrakeReason(parkCode, 2)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) = failure(t)

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug("fetch exit brake reason success", "response = ${Gson().toJson(response.body())}")
                        // On success the raw body goes to brakeReason for the observer to parse,
                        // and a non-200 body goes unchanged to requestError.
                        when (JSONObject(response.body()).getString("code")) {
                            "200" -> brakeReason.send(response.body())
                            else -> requestError.send(response.body())
                        }
                    } catch (e: Exception) {
                        // Reached when the body is missing or is not a JSON object with a code
                        // string, which includes every non-2xx reply.
                        toast.send(ApiException.handleException(e, response.code()).toString())
                    }
                }
            })
    }

    /**
     * 刷新费用
     */
    fun refreshMoney(
        parkCode: String,
        aisleCode: String,
        plateNumber: String,
        enterTime: String,
        exitTime: String,
        orderNum: String,
        carType: Int
    ) {
        // All arguments are copied into the request as given, and nothing is checked here.
        val requestDTO = FindFreeRequestDTO()
        requestDTO.setParkCode(parkCode)
        requestDTO.setAisleCode(aisleCode)
        requestDTO.setPlateNumber(plateNumber)
        requestDTO.setEnterTime(enterTime)
        requestDTO.setExitTime(exitTime)
        requestDTO.setOrderNum(orderNum)
        // The request takes the car type as text, so 1 is sent as "1".
        requestDTO.setCarType("$carType")
        RetrofitProvider.getInstance()
            .provideService(false)
            .findFree(requestDTO)
            .enqueue(object : Callback<BaseResponseModel<FindFreeResponseDTO>> {
                override fun onFailure(call: Call<BaseResponseModel<FindFreeResponseDTO>>, t: Throwable) = failure(t)

                override fun onResponse(
                    call: Call<BaseResponseModel<FindFreeResponseDTO>>,
                    response: Response<BaseResponseModel<FindFreeResponseDTO>>
                ) {
                    AppLogger.debug("fetch exit find free success", "response = ${Gson().toJson(response.body())}")
                    // Success sends the whole model, not only its data. Other codes re-serialize
                    // the model, so requestError gets JSON text just as it does from the String
                    // services.
                    when (response.body()?.code) {
                        "200" -> findFree.send(response.body())
                        else -> requestError.send(Gson().toJson(response.body()))
                    }
                }
            })
    }

    /**
     * 语音播放
     */
    fun playTts(
        parkCode: String,
        aisleCode: String,
        plateNumber: String,
        parkTime: Long,
        fee: String,
        orderNum: String,
        hasNotPay: Boolean,
        orderNums: List<String>
    ) {
        // Both the single orderNum and the orderNums list are sent, and the reply goes through
        // successCallback to the playTts event.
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
            .enqueue(successCallback("fetch exit voice call success", playTts))
    }

    /**
     * 放行（出场）
     */
    fun payForExit(
        parkCode: String,
        aisleCode: String,
        plateNumber: String,
        type: Int,
        carType: Int,
        specialCar: String,
        enterTime: String,
        exitTime: String,
        totalPrice: Double,
        paidPrice: Double,
        discountPrice: Double,
        needPayPrice: Double,
        orderNum: String
    ) {
        // The four price arguments share their names with the fields of FindFreeResponseDTO, and
        // they are forwarded as given, not recomputed.
        val requestDTO = AllowExitRequestDTO()
        requestDTO.setParkCode(parkCode)
        requestDTO.setAisleCode(aisleCode)
        requestDTO.setPlateNumber(plateNumber)
        requestDTO.setType(type)
        requestDTO.setCarType(carType)
        requestDTO.setSpecialCar(specialCar)
        requestDTO.setEnterTime(enterTime)
        requestDTO.setExitTime(exitTime)
        requestDTO.setTotalPrice(totalPrice)
        requestDTO.setPaidPrice(paidPrice)
        requestDTO.setDiscountPrice(discountPrice)
        requestDTO.setNeedPayPrice(needPayPrice)
        requestDTO.setOrderNum(orderNum)
        RetrofitProvider.getInstance()
            .provideService(false)
            .allowExit(requestDTO)
            .enqueue(successCallback("fetch allow exit success", allowExit))
    }

    /**
     * 补缴（现金）并抬杆
     */
    fun payAndOpen(
        parkCode: String,
        aisleCode: String,
        plateNum: String,
        orderNum: String,
        carType: Int,
        paidOrderList: List<String>
    ) {
        val requestDTO = PayCashRequestDTO()
        requestDTO.setParkCode(parkCode)
        requestDTO.setAisleCode(aisleCode)
        // This request sets the plate with setPlateNum, while the other requests use
        // setPlateNumber.
        requestDTO.setPlateNum(plateNum)
        requestDTO.setOrderNum(orderNum)
        requestDTO.setCarType(carType)
        // The list of paid orders is stored under orderNums, next to the single orderNum.
        requestDTO.setOrderNums(paidOrderList)
        RetrofitProvider.getInstance()
            .provideService(false)
            .payCash(requestDTO)
            .enqueue(successCallback("fetch exit pay cash success", brakeOpen))
    }

    /**
     * 关闸（出口）
     */
    fun closeBrake(aisleCode: String) {
        val requestDTO = CloseBrakeRequestDTO()
        // The park code comes from ParkInfoManager here, not from an argument as in refreshMoney
        // and the lane commands.
        requestDTO.setParkCode(ParkInfoManager.getInstance().parkCode)
        requestDTO.setAisleCode(aisleCode)
        requestDTO.setRecordType("2")
        RetrofitProvider.getInstance()
            .provideService(false)
            .closeBrake(requestDTO)
            .enqueue(object : Callback<SuccessResponseDTO> {
                override fun onFailure(call: Call<SuccessResponseDTO>, t: Throwable) = failure(t)

                override fun onResponse(call: Call<SuccessResponseDTO>, response: Response<SuccessResponseDTO>) {
                    AppLogger.debug("fetch exit close brake success", "response = ${Gson().toJson(response.body())}")
                    // Success sends only msg to closeBrake, and other codes send the re-serialized
                    // body to requestError.
                    when (response.body()?.getCode()) {
                        "200" -> closeBrake.send("${response.body()?.getMsg()}")
                        else -> requestError.send(Gson().toJson(response.body()))
                    }
                }
            })
    }

    /**
     * 匹配车牌后，抓拍出口图片
     */
    fun fetchMatching(aisleCode: String) {
        // Like closeBrake, this reads the park code from ParkInfoManager at call time, but through
        // a template, so a null code is sent as "null".
        RetrofitProvider.getInstance()
            .provideService(true)
            .takePicture("${ParkInfoManager.getInstance().parkCode}", aisleCode, "2")
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) = failure(t)

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug("fetch exit take picture success", "response = ${Gson().toJson(response.body())}")
                        // On "200" the raw body goes to matchingResult unparsed, and other codes
                        // send it to requestError.
                        when (JSONObject(response.body()).getString("code")) {
                            "200" -> matchingResult.send(response.body())
                            else -> requestError.send(response.body())
                        }
                    } catch (e: Exception) {
                        // This is the same catch as in the other String services: a missing or
                        // non-JSON body is reported with the HTTP status.
                        toast.send(ApiException.handleException(e, response.code()).toString())
                    }
                }
            })
    }

    /**
     * Replies of the typed POST calls: "200" goes to the given event, anything else to requestError.
     */
    private fun successCallback(log: String, success: SingleLiveEvent<SuccessResponseDTO>): Callback<SuccessResponseDTO> {
        // Each call builds a new callback, which fixes the log tag and the target event. playTts,
        // payForExit and payAndOpen share it, and a null body falls to requestError as "null".
        return object : Callback<SuccessResponseDTO> {
            override fun onFailure(call: Call<SuccessResponseDTO>, t: Throwable) = failure(t)

            override fun onResponse(call: Call<SuccessResponseDTO>, response: Response<SuccessResponseDTO>) {
                AppLogger.debug(log, "response = ${Gson().toJson(response.body())}")
                when (response.body()?.getCode()) {
                    "200" -> success.send(response.body())
                    else -> requestError.send(Gson().toJson(response.body()))
                }
            }
        }
    }
}
