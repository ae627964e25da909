/*
 * Declares the parking management HTTP API as a Retrofit interface. Retrofit generates the
 * implementation, and each method only builds a Call; no request is sent until the caller executes
 * or enqueues it. POST methods with @Body hand their DTO to the configured converter, while most
 * GET methods return Call<String> so the caller parses the raw response text itself. Paths
 * starting with a slash resolve against the host root of the base URL. Paths without one, such as
 * park/device/info, hxzx/api/device and park/p2p/handler/device, are appended to the base URL's
 * own path.
 */
package app.net.api

import com.android.icetech.base.entry.BaseResponseModel
import com.android.ellerix.base.p2p.entry.request.P2PCompileRequestDTO
import com.android.icetech.base.p2p.entry.response.CompileDeviceResponseDTO
import com.android.ellerix.base.report.entry.ReportEvent
import com.android.icetech.base.scan.entry.request.FetchRegisterEnterRequestDTO
import com.android.icetech.base.scan.entry.response.FetchRegisterEnterResponseDTO
import com.android.icetech.main.entry.request.AllowEnterRequestDTO
import com.android.icetech.main.entry.request.AllowExitRequestDTO
import com.android.icetech.main.entry.request.FindFreeRequestDTO
import com.android.icetech.main.entry.request.OpenBrakeRequestDTO
import com.android.icetech.main.entry.request.PayCashRequestDTO
import com.android.icetech.main.entry.request.VoiceCallRequestDTO
import com.android.icetech.base.voice.entry.response.FetchCountEquitiesRequestDTO
import com.android.icetech.main.entry.response.FindFreeResponseDTO
import com.android.icetech.main.entry.response.SuccessResponseDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every query parameter here is a non-null String or Int, so Retrofit always sends it, and an
 * empty string still goes out as an empty value.
 */
interface CommonApiService {
    @POST("/manager/checkInEnter")
    fun registerEnter(@Body bean: FetchRegisterEnterRequestDTO): Call<FetchRegisterEnterResponseDTO>

    /**
     * Call<Void> discards the response body, so callers can only judge success from the HTTP
     * status.
     */
    @POST("/analysis/user/report")
    fun reportEvent(@Body event: ReportEvent): Call<Void>

    @POST("/manager/allowEnter")
    fun allowEnter(@Body bean: AllowEnterRequestDTO): Call<SuccessResponseDTO>

    @POST("/manager/allowExit")
    fun allowExit(@Body bean: AllowExitRequestDTO): Call<SuccessResponseDTO>

    @POST("/manager/openBrake")
    fun openBrake(@Body bean: OpenBrakeRequestDTO): Call<SuccessResponseDTO>

    /**
     * As with reportEvent, the result carries no body, only the HTTP status.
     */
    @POST("/app/vip/countEquities")
    fun countEquities(@Body bean: FetchCountEquitiesRequestDTO): Call<Void>

    //获取车场剩余车位、和剩余可用车位
    @GET("/manager/freespace")
    fun getFreespace(@Query("parkCode") parkCode: String): Call<String>

    //获取通道信息
    @GET("/manager/getAisleList")
    fun getAisleList(@Query("parkCode") parkCode: String, @Query("type") type: Int): Call<String>

    //获取入口信息
    @GET("/manager/getCurrEnterInfo")
    fun getCurrEnterInfo(@Query("parkCode") parkCode: String, @Query("aisleCode") aisleCode: String): Call<String>

    //获取出口界面信息
    @GET("/manager/getCurrExitInfo")
    fun getCurrExitInfo(@Query("parkCode") parkCode: String, @Query("aisleCode") aisleCode: String): Call<String>

    //获车场内车辆信息进行车牌搜索
    @GET("/manager/getCarDetail")
    fun getCarDetail(@Query("parkCode") parkCode: String, @Query("aisleCode") aisleCode: String,
                     @Query("plateNumber") plateNumber: String, @Query("type") type: Int): Call<String>

    /**
     * Looks up a device by serialNumber under /manager; getParkDeviceInfo below sends the same
     * parameter to a path resolved relative to the base URL.
     */
    @GET("/manager/device/info/vo")
    fun getDeviceInfoVo(@Query("serialNumber") serialNumber: String): Call<String>

    @GET("park/device/info")
    fun getParkDeviceInfo(@Query("serialNumber") serialNumber: String): Call<String>

    //登陆信息
    @GET("/manager/currentUser")
    fun fetchCurrentUser(): Call<String>

    @GET("/manager/video/h5url")
    fun getVideoH5Url(
        @Query("sn") sn: String, @Query("clientAgent") clientAgent: String
    ): Call<String>

    /**
     * getVideoH5Url identifies the camera by sn alone, but this method identifies it by parkCode
     * plus channelCode; both pass clientAgent through unchanged.
     */
    @GET("/manager/video/url")
    fun getVideoUrl(
        @Query("parkCode") parkCode: String,
        @Query("channelCode") channelCode: String, @Query("clientAgent") clientAgent: String
    ): Call<String>

    //通道告警处理
    @GET("/manager/channel/alarm/handler")
    fun handleChannelAlarm(
        @Query("parkId") parkId: String,
        @Query("channelCode") channelCode: String
    ): Call<Void>

    /**
     * 获取入场告警类型
     */
    @FormUrlEncoded
    @POST("/manager/getEnexAlarm")
    fun getEnexAlarm(@FieldMap params: Map<String, String>): Call<String>
    /**
     * 获取手动抬杆原因
     */
    @GET("/manager/getBrakeReason")
    fun getBrakeReason(
        @Query("parkCode") parkCode: String, @Query("type") type: Int): Call<String>

    /*语音播报*/
    @POST("/manager/voiceCall")
    fun voiceCall(@Body bean: VoiceCallRequestDTO): Call<SuccessResponseDTO>

    /*通过SN查询设备信息*/
    @GET("hxzx/api/device")
    fun getDeviceBySn(@Query("sn") sn: String): Call<String>

    /**
     * 获取滞留车辆数量
     */
    @GET("/manager/retention/count")
    fun fetchStuckVehicleCount(@Query("parkCode") parkCode: String): Call<String>

    @GET("/manager/getEnterInfo")
    fun getEnterInfo(@Query("parkCode") parkCode: String, @Query("aisleCode") aisleCode: String): Call<String>

    /**
     * type is sent as a String here, while getAisleList, getCarDetail and getBrakeReason take an
     * Int type.
     */
    @GET("/manager/getPassageWayExitInfo")
    fun getPassageWayExitInfo(@Query("parkCode") parkCode: String, @Query("aisleCode") aisleCode: String,  @Query("type") type: String): Call<String>

    @GET("/app/vip/getSingleParkVipInfo")
    fun getSingleParkVipInfo(@Query("parkCode") parkCode: String): Call<String>

    /**
     * This is the only method whose response is wrapped in BaseResponseModel, so the converter
     * must decode that envelope along with its FindFreeResponseDTO payload.
     */
    @POST("/manager/findFree")
    fun findFree(@Body bean: FindFreeRequestDTO): Call<BaseResponseModel<FindFreeResponseDTO>>

    @POST("/manager/payCash")
    fun payCash(@Body bean: PayCashRequestDTO): Call<SuccessResponseDTO>


    @GET("/app/call/getByMobile")
    fun getCallByMobile(@Query("mobile") mobile: String): Call<String>

    /*获取认证用户信息*/
    @GET("/app/vip/getAuthUser")
    fun getAuthUser(@Query("parkCode") parkCode: String): Call<String>


    /**
     * Returns a typed CompileDeviceResponseDTO rather than raw text, unlike the device lookups
     * that return Call<String>.
     */
    @POST("park/p2p/handler/device")
    fun compileDevice(@Body bean: P2PCompileRequestDTO): Call<CompileDeviceResponseDTO>
}
