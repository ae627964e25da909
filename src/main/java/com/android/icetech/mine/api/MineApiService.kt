/*
 * Declares the Retrofit endpoints for the manager account, VIP parks and app version. The GET
 * methods return raw String bodies. The POST methods send and receive DTOs. Callers obtain an
 * implementation from MineHttp.provideService.
 */
package com.android.icetech.mine.api

import com.android.icetech.mine.request.FetchVIPParkListRequestDTO
import com.android.icetech.mine.request.UpdatePasswordRequestDTO
import com.android.icetech.mine.response.FetchVIPParkListResponseDTO
import com.android.icetech.mine.response.UpdatePasswordResponseDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Description: 我的模块请求接口
 */
interface MineApiService {

    /**
     * Each path starts with "/", so Retrofit resolves it against the host root of the base URL and
     * drops any path segment in that URL.
     */
    @POST("/manager/updatePwd")
    fun updatePassword(@Body request: UpdatePasswordRequestDTO): Call<UpdatePasswordResponseDTO>

    /**
     * The body arrives as a plain String, which the caller must parse itself.
     */
    @GET("/manager/getParkList")
    fun getParkList(): Call<String>

    @POST("/app/vip/parkList")
    fun fetchVipParkList(@Body request: FetchVIPParkListRequestDTO): Call<FetchVIPParkListResponseDTO>

    @POST("/app/vip/parkMoneyList")
    fun fetchVipParkMoney(@Body request: FetchVIPParkListRequestDTO): Call<FetchVIPParkListResponseDTO>

    @GET("/manager/currentUser")
    fun getCurrentUser(): Call<String>

    /**
     * parkCode is sent as a URL query parameter, not in a body.
     */
    @GET("/manager/reportAccounts")
    fun reportAccounts(@Query("parkCode") parkCode: String): Call<String>

    @GET("/manager/exit")
    fun exit(): Call<String>

    @GET("/boss/getVersion")
    fun getVersion(): Call<String>
}
