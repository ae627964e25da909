package login.api

import com.android.icetech.base.entry.BaseResponseModel
import com.android.icetech.parking.login.request.CheckForgetPasswordRequestDTO
import com.android.icetech.parking.login.request.ForgetPassWordRequestDTO
import com.android.icetech.parking.login.request.LoginRequestDTO
import com.android.icetech.parking.login.response.CheckForgetPasswordResponseDTO
import com.android.icetech.parking.login.response.ForgetPassWordResponseDTO
import com.android.icetech.parking.login.response.LoginResponseDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *@描述：登陆相关
 */
interface LoginServiceApi {

    /**
     * 获取验证码接口
     */
    @GET("/mp/my/send")
    fun requestPhoneCode(@Query("mobile") phone: String): Call<String>

    /**
     * @param [request] 登录接口
     */
    @POST("manager/login")
    @Headers("CONTENT_TYPE:application/Json")
    fun login(@Body request: LoginRequestDTO): Call<BaseResponseModel<LoginResponseDTO>>


    /**
     * @param [request] 获取手机号接口
     */
    @POST("/boss/getUserPhone")
    @Headers("CONTENT_TYPE:application/Json")
    fun forgetPassword(@Body request: ForgetPassWordRequestDTO): Call<BaseResponseModel<ForgetPassWordResponseDTO>>


    /**
     * @param [request] 重置密码状态
     */
    @POST("/boss/updatePwd")
    fun checkForgetPassword(@Body request: CheckForgetPasswordRequestDTO): Call<CheckForgetPasswordResponseDTO>

}
