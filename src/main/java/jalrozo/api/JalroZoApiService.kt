package jalrozo.api

import com.android.icetech.base.p2p.entry.response.CompileDeviceResponseDTO
import com.android.icetech.disaster_plan.communication.entry.request.CommunicationProtocolListRequestDTO
import com.android.icetech.disaster_plan.communication.entry.request.CommunicationProtocolRequestDTO
import com.android.icetech.disaster_plan.communication.entry.request.FetchCommunicationProtocolDeviceRequestDTO
import com.android.icetech.disaster_plan.entry.response.FetchDeviceCompileHistoryResponseDTO
import com.android.icetech.disaster_plan.entry.response.FetchDeviceListResponseDTO
import com.android.icetech.disaster_plan.opened.entry.request.FetchOpenBrakeRequestDTO
import com.android.icetech.disaster_plan.opened.entry.request.OpenBrakeListRequestDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Body

/**
 * The GET methods return Call<String> and work only on a service from provideService(true), whose
 * Retrofit has the scalars converter. The POST methods take DTO bodies and need the Gson service
 * from provideService(false). fetchDeviceList and queryDeviceRecord are each overloaded on one
 * endpoint, and the request body type alone picks the overload.
 */
interface JalroZoApiService {

    /**
     *故障设备统计
     */
    @GET("park/user/fault/device/count")
    fun requestFaultDeviceCount(): Call<String>

    /**
     * 查询设备当前数量
     */
    @GET("park/handler/device/now/count")
    fun requestHandlerDeviceNowCount(
        @Query(
            "handlerType"
        ) handlerType: String
    ): Call<String>

    /**
     * 根据名称查询停车场
     */
    @GET("park/by/name")
    fun fetchParkByName(
        @Query(
            "parkName"
        ) parkName: String
    ): Call<String>


    /**
     * 获取通信报文编制记录
     */
    @POST("park/handler/device/record")
    fun queryDeviceRecord(@Body request: CommunicationProtocolListRequestDTO): Call<FetchDeviceCompileHistoryResponseDTO>

    /**
     * 通信报文终端选择列表
     */
    @POST("park/user/device/list")
    fun fetchDeviceList(@Body request: FetchCommunicationProtocolDeviceRequestDTO): Call<FetchDeviceListResponseDTO>

    /**
     * 通信报文编制设备
     */
    @POST("park/ws/handler/device")
    fun compileDevice(@Body communicationProtocolRequestDTO: CommunicationProtocolRequestDTO): Call<CompileDeviceResponseDTO>

    /**
     * 选择闸机列表
     */
    @POST("park/user/device/list")
    fun fetchDeviceList(@Body request: FetchOpenBrakeRequestDTO): Call<FetchDeviceListResponseDTO>

    /**
     * 获取开闸/关闭闸编制记录
     */
    @POST("park/handler/device/record")
    fun queryDeviceRecord(@Body openBrakeListRequestDTO: OpenBrakeListRequestDTO): Call<FetchDeviceCompileHistoryResponseDTO>
}
