/*
 * Declares the membership endpoints for Retrofit. The GET methods send a parkCode or pageNo query
 * and return the raw body as Call<String>, leaving parsing to the caller. The POST methods send a
 * request DTO as the body and return a response DTO. A service from provideNormalService(true)
 * therefore fits the GET methods, and one from provideNormalService(false) fits the POST methods.
 */
package membership.vip.api

import com.android.icetech.membership.buy.entry.request.FetchOrderInfoRequestDTO
import com.android.icetech.membership.buy.entry.response.FetchOrderInfoResponseDTO
import com.android.icetech.membership.setting.request.FetchAuthUserVipRequestDTO
import com.android.icetech.membership.setting.response.FetchAuthUserVipResponseDTO
import com.android.icetech.membership.trial.entry.request.MembershipTrialRequestDTO
import com.android.icetech.membership.trial.entry.response.MembershipTrialResponseDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every path begins with "/", so Retrofit resolves each one against the host root of the base URL.
 * Any path segment in that base URL is dropped.
 */
interface VipApiService {

    /**
     * 查询会员套餐
     */
    @GET("/app/vip/getVipProduct")
    fun getVipProduct(@Query("parkCode") parkCode: String): Call<String>

    /**
     * 获取会员权益
     */
    @GET("/app/vip/getEquities")
    fun getEquities(@Query("parkCode") parkCode: String): Call<String>

    /**
     * 编辑授权用户
     */
    @GET("/app/vip/editAuthUser")
    fun editAuthUser(@Query("parkCode") parkCode: String): Call<String>

    /**
     * 创建订单
     */
    @POST("/app/vip/order")
    fun createOrder(@Body request: FetchOrderInfoRequestDTO): Call<FetchOrderInfoResponseDTO>

    /**
     * 查询会员授权信息
     */
    @POST("/app/vip/authUserVip")
    fun fetchAuthUserVip(@Body request: FetchAuthUserVipRequestDTO): Call<FetchAuthUserVipResponseDTO>

    /**
     * 开通会员
     */
    @POST("/app/vip/openVip")
    fun openVip(@Body request: MembershipTrialRequestDTO): Call<MembershipTrialResponseDTO>

    /**
     * 会员购买记录
     */
    @GET("/app/vip/vipRecord")
    fun fetchVipRecord(@Query("pageNo") pageNo: Int): Call<String>

    /**
     * 单个停车场会员权益
     */
    @GET("/app/vip/getSingleParkVipInfo")
    fun getSingleParkVipInfo(@Query("parkCode") parkCode: String): Call<String>
}
