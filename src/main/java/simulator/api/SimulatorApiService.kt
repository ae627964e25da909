/*
 * Retrofit interface for the simulator's calls to the parking platform. Retrofit builds the
 * implementation, and each method only returns a Call, which sends nothing until it is executed or
 * enqueued. The two GET calls take the park code as a query parameter and hand back the body as a
 * String. The POST calls send a request DTO as the body and map the answer to a response DTO.
 * enterDebug and exitDebug share the same request and response types and differ only in the path.
 */
package simulator.api

import com.ellerix.android.simulator.device.entry.request.FetchCompileBrakeRequestDTO
import com.ellerix.android.simulator.device.entry.request.FetchDeviceListRequestDTO
import com.ellerix.android.simulator.device.entry.response.FetchCompileBrakeResponseDTO
import com.android.icetech.disaster_plan.entry.response.FetchDeviceListResponseDTO
import com.ellerix.android.simulator.enter.entry.request.FetchEnterDebugRequestDTO
import com.ellerix.android.simulator.enter.entry.request.FetchShowSayRequestDTO
import com.ellerix.android.simulator.enter.entry.response.FetchEnterDebugResponseDTO
import com.ellerix.android.simulator.enter.entry.response.FetchShowSayResponseDTO
import com.ellerix.android.simulator.pay.entry.request.FetchPayDebugRequestDTO
import com.ellerix.android.simulator.pay.entry.response.FetchPayDebugResponseDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths with a leading "/" resolve from the host root and drop any path in the base URL.
 * "park/user/device/list" has no leading slash, so it resolves under the base URL's path.
 */
interface SimulatorApiService {
    /**
     * Returns the raw response body as text, which the caller parses.
     */
    @GET("/manager/getAisleList")
    fun fetchAisleList(@Query("parkCode") parkCode: String, @Query("type") aisleType:Int): Call<String>

    /**
     * Like fetchAisleList, this answers raw text. Both codes go into the query string unchanged,
     * so any checking of them is left to the server and the caller.
     */
    @GET("/manager/deviceStatus")
    fun fetchDeviceState(@Query("parkCode") parkCode: String,@Query("aisleCode") aisleCode: String):Call<String>

    /**
     * 操作闸机
     */
    @POST("/manager/barriergateOper")
    fun fetchCompileBrake(@Body devicesInfoRequestDTO: FetchCompileBrakeRequestDTO)
            : Call<FetchCompileBrakeResponseDTO>

    /**
     * 进场测试
     *
     */
    @POST("/manager/enterDebug")
    fun enterDebug(@Body enterDebugRequestDTO: FetchEnterDebugRequestDTO)
            : Call<FetchEnterDebugResponseDTO>

    /**
     * 出场测试
     *
     */
    @POST("/manager/exitDebug")
    fun exitDebug(@Body enterDebugRequestDTO: FetchEnterDebugRequestDTO)
            : Call<FetchEnterDebugResponseDTO>

    /**
     * 屏显
     *
     */
    @POST("/manager/showSayDebug")
    fun showSayDebug(@Body enterDebugRequestDTO: FetchShowSayRequestDTO)
            : Call<FetchShowSayResponseDTO>

    /**
     * 支付缴费测试
     *
     */
    @POST("/manager/payDebug")
    fun payDebug(@Body enterDebugRequestDTO: FetchPayDebugRequestDTO)
            : Call<FetchPayDebugResponseDTO>

    /**
     * 获取设备列表
     *
     */
    @POST("park/user/device/list")
    fun fetchDeviceList(@Body chargeOrderRequestDTO: FetchDeviceListRequestDTO)
            : Call<FetchDeviceListResponseDTO>
}
