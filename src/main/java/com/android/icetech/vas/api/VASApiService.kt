/*
 * Declares the Retrofit endpoints for public videos, the recovery park list, recovery applications
 * and recovery details. Each path starts with a slash, so Retrofit resolves it from the host root
 * of the base URL. Three calls return the raw body as a String, and apply returns a parsed DTO.
 */
package com.android.icetech.vas.api

import com.android.icetech.vas.arrears.entry.request.RecoveryApplyRequestDTO
import com.android.icetech.vas.arrears.entry.response.FetchRecoveryApplyResponseDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface VASApiService {

    @GET("/manager/public/video")
    fun fetchPublicVideo(@Query(value = "path") path: String): Call<String>

    @GET("/manager/recovery/park/list")
    fun fetchParkList(@Query(value = "parkName") name: String,
                    @Query(value = "limit") limit: String): Call<String>

    @POST("/manager/recovery/apply")
    fun apply(@Body request: RecoveryApplyRequestDTO): Call<FetchRecoveryApplyResponseDTO>

    @GET("/manager/recovery/detail")
    fun fetchUserInfo(@Query(value = "parkId") parkId: String): Call<String>
}
