/*
 * Declares the Retrofit endpoints for this module: one GET that returns the park list as raw text,
 * and two POSTs whose JSON bodies and replies map to DTOs.
 */
package aisle.api

import com.android.icetech.main.entry.response.FetchParkListResponseDTO
import com.android.icetech.aisle_release.entry.reponse.MatchingCarNumberResponseDTO
import com.android.icetech.main.entry.request.FetchParkByNameRequestDTO
import com.android.icetech.aisle_release.entry.request.MatchingCarNumberRequestDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AisleReleaseApi{
    /**
     * This Call yields a String, which fits the scalars-converting service from
     * provideService(true).
     */
    @GET("/manager/getParkList")
    fun fetchParkList(): Call<String>

    @POST("/boss/getParkByname")
    fun fetchParkByName(@Body request:FetchParkByNameRequestDTO):Call<FetchParkListResponseDTO>

    @POST("/manager/enterMatch")
    fun matchCarNumber(@Body request:MatchingCarNumberRequestDTO):Call<MatchingCarNumberResponseDTO>
}
