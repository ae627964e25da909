/*
 * Declares the park-management HTTP endpoints as a Retrofit interface: park and aisle lists,
 * current entry and exit lane details, car and VIP lookups, pictures and video addresses, fleet
 * mode, alarm and recheck counts, and the lane actions of letting cars in or out, opening or
 * closing the barrier, taking cash and playing voice. Most GET methods return Call<String>, so the
 * caller receives the raw body and parses it itself. POST methods send their DTO through @Body and
 * decode a typed response, with three exceptions: findFree wraps its payload in BaseResponseModel,
 * fetchCountEquities returns Call<Void> and keeps no body, and appLogin posts without a body.
 * Paths that start with "/" resolve from the host root. "login/applogin/" has no leading slash, so
 * it resolves under the path of the base URL.
 */
package app.main.api

import com.android.icetech.base.entry.BaseResponseModel
import com.android.icetech.base.voice.entry.response.FetchCountEquitiesRequestDTO
import com.android.icetech.main.entry.request.AllowEnterRequestDTO
import com.android.icetech.main.entry.request.AllowExitRequestDTO
import com.android.icetech.main.entry.request.CloseBrakeRequestDTO
import com.android.icetech.main.entry.request.DeviceAlarmCountRequestDTO
import com.android.icetech.main.entry.request.FetchBrokenEnableRequestDTO
import com.android.icetech.main.entry.request.FetchCloseBrakePrivilegeRequestDTO
import com.android.icetech.main.entry.request.FetchParkByNameRequestDTO
import com.android.icetech.main.entry.request.FindFreeRequestDTO
import com.android.icetech.main.entry.request.OpenBrakeRequestDTO
import com.android.icetech.main.entry.request.PayCashRequestDTO
import com.android.icetech.main.entry.request.PlateReviewCountRequestDTO
import com.android.icetech.main.entry.request.VoiceCallRequestDTO
import com.android.icetech.main.entry.response.FetchBrokenEnableResponseDTO
import com.android.icetech.main.entry.response.FetchCloseBrakePrivilegeResponseDTO
import com.android.icetech.main.entry.response.FetchDeviceAlarmCountResponseDTO
import com.android.icetech.main.entry.response.FetchOpenSassResponseDTO
import com.android.icetech.main.entry.response.FetchParkListResponseDTO
import com.android.icetech.main.entry.response.FindFreeResponseDTO
import com.android.icetech.main.entry.response.SuccessResponseDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MainApiService {
    //    获取停车场列表
    @GET("/manager/getParkList")
    fun getParkList(): Call<String>

    //    BOSS版本号获取
    @GET("/boss/getVersion")
    fun getBossVersion(): Call<String>

    //    VIP车
    @GET("/app/vip/getSingleParkVipInfo")
    fun getSingleParkVIPInfo(@Query("parkCode") parkCode: String): Call<String>

    //    获取通道列表
    @GET("/manager/getAisleList")
    fun getAisleList(
        @Query("parkCode") parkCode: String,
        @Query("type") type: Int
    ): Call<String>

    //    获取出口信息
    @GET("/manager/getExitInfo")
    fun getExitInfo(
        @Query("parkCode") parkCode: String, @Query("aisleCode") aisleCode: String
    ): Call<String>

    //    获取当前车道详情
    @GET("/manager/getCurrExitInfo")
    fun getCurrExitInfo(
        @Query("parkCode") parkCode: String, @Query("aisleCode") aisleCode: String
    ): Call<String>

    //    获取图片
    @GET("/app/vip/getPicture")
    fun getPicture(
        @Query("parkCode") parkCode: String, @Query("aisleCode") aisleCode: String, @Query(
            "type"
        ) type: String
    ): Call<String>

    //    抬杆原因
    @GET("/manager/getBrakeReason")
    fun getBrakeReason(
        @Query("parkCode") parkCode: String, @Query(
            "type"
        ) type: Int
    ): Call<String>

    //    车辆详情
    @GET("/manager/getCarDetail")
    fun requestCarDetail(
        @Query("parkCode") parkCode: String,
        @Query("aisleCode") aisleCode: String,
        @Query("plateNumber") plateNumber: String,
        @Query("type") type: Int
    ): Call<String>

    //    获取入场信息
    @GET("/manager/getEnterInfo")
    fun getEnterInfo(
        @Query("parkCode") parkCode: String,
        @Query("aisleCode") aisleCode: String
    ): Call<String>

    //    获取实时通道详情
    @GET("/manager/getCurrEnterInfo")
    fun getCurrEnterInfo(
        @Query("parkCode") parkCode: String,
        @Query("aisleCode") aisleCode: String
    ): Call<String>

    //应用信息
    @GET("/boss/appInfo")
    fun getAppInfo(): Call<String>

    //应用登录
    @POST("login/applogin/")
    fun appLogin(): Call<FetchOpenSassResponseDTO>

    //手动抓拍照片
    @GET("/manager/takePicture")
    fun takePicture(
        @Query("parkCode") parkCode: String,
        @Query("aisleCode") aisleCode: String,
        @Query("type") type: String
    ): Call<String>

    //VIP管理接口
    //    获取VIP权益
    @GET("/app/vip/getEquities")
    fun getEquities(@Query("parkCode") parkCode: String): Call<String>

    //    远程登录
    @GET("/remote/login")
    fun remoteLogin(@Query("sn") sn: String): Call<String>

    //    获取当前用户
    @GET("/manager/currentUser")
    fun getCurrentUser(): Call<String>

    //    获取通知相关消息
    @GET("/boss/notice")
    fun getNotice(): Call<String>

    //    视频地址
    @GET("/manager/video/url")
    fun getVideoUrl(
        @Query("parkCode") parkCode: String,
        @Query("channelCode") channelCode: String,
        @Query("deviceType") deviceType: String,
        @Query("clientAgent") clientAgent: String
    ): Call<String>

    //    notpay查询数据
    @GET("/manager/notpay/list")
    fun fetchBackOrderList(
        @Query("parkCode") parkCode: String,
        @Query("plateNum") plateNum: String,
        @Query("mendPayType") mendPayType: String,
        @Query("orderNum") orderNum: String
    ): Call<String>

    //    获取授权用户
    @GET("/app/vip/getAuthUser")
    fun getAuthUser(@Query("parkCode") parkCode: String): Call<String>

    /**
     * Unlike the other /app/vip calls, this one sends no parkCode, so the server must pick the
     * park from the request context alone. The body comes back as an unparsed String.
     */
    @GET("/app/vip/parkNum")
    fun getParkNum(): Call<String>

//    VIP通道列表
    @GET("/app/vip/channelList")
    fun getVipChannelList(@Query("pageNo") pageNo: Int, @Query("parkCode") parkCode: String): Call<String>

    //    获取金额对账单
    @GET("/manager/moneyReport")
    fun getMoneyReport(@Query("parkCode") parkCode: String): Call<String>

    //    开启车队模式
    @POST("/manager/fleet/mode/enable")
    fun fetchBrokenEnable(@Body body: FetchBrokenEnableRequestDTO): Call<FetchBrokenEnableResponseDTO>

    //    滞留车辆
    @GET("/manager/retention/count")
    fun fetchStuckVehicleCount(@Query("parkCode") parkCode: String): Call<String>

    //    设备告警数量
    @POST("/manager/countDeviceAlarm")
    fun countDeviceAlarm(@Body body: DeviceAlarmCountRequestDTO): Call<FetchDeviceAlarmCountResponseDTO>

    // 车队模式状态
    @GET("/manager/fleet/mode/status")
    fun fetchBrokenState(
        @Query("parkCode") parkCode: String,
        @Query("channelCode") channelCode: String
    ): Call<String>

    //    出入场信息
    @GET("/manager/inout/yuneasy/info")
    fun getYuneasyInfo(
        @Query("parkId") parkId: String,
        @Query("aisleCode") aisleCode: String
    ): Call<String>

    //    车牌复核数量
    @POST("/manager/plate/recheck/count")
    fun countPlateRecheck(@Body body: PlateReviewCountRequestDTO): Call<FetchDeviceAlarmCountResponseDTO>

    //    权益统计
    @POST("/app/vip/countEquities")
    fun fetchCountEquities(@Body request: FetchCountEquitiesRequestDTO): Call<Void>

    //    按名称查询停车场
    @POST("/boss/getParkByname")
    fun getParkByName (@Body body: FetchParkByNameRequestDTO): Call<FetchParkListResponseDTO>

    /**
     * This is the only call whose response is wrapped in BaseResponseModel, with
     * FindFreeResponseDTO as its payload. Every other typed call returns its DTO directly, so a
     * caller reaches the result through the wrapper here.
     */
    @POST("/manager/findFree")
    fun findFree(@Body body: FindFreeRequestDTO): Call<BaseResponseModel<FindFreeResponseDTO>>

    //    入场放行
    @POST("/manager/allowEnter")
    fun allowEnter(@Body body: AllowEnterRequestDTO): Call<SuccessResponseDTO>

    //    放行出口车辆
    @POST("/manager/allowExit")
    fun allowExit(@Body body: AllowExitRequestDTO): Call<SuccessResponseDTO>

    //    开闸
    @POST("/manager/openBrake")
    fun openBrake(@Body body: OpenBrakeRequestDTO): Call<SuccessResponseDTO>

    //    关闸
    @POST("/manager/closeBrake")
    fun closeBrake(@Body body: CloseBrakeRequestDTO): Call<SuccessResponseDTO>

    //    现金缴费
    @POST("/manager/payCash")
    fun payCash(@Body body: PayCashRequestDTO): Call<SuccessResponseDTO>

    //    语音播放
    @POST("/manager/voiceCall")
    fun voiceCall(@Body body: VoiceCallRequestDTO): Call<SuccessResponseDTO>

    //    关闸权限
    @POST("/manager/closeBrakePrivilege")
    fun fetchCloseBrakePrivilege(@Body body: FetchCloseBrakePrivilegeRequestDTO): Call<FetchCloseBrakePrivilegeResponseDTO>


}
