/*
 * Loads a parking lot's SMS service data through two asynchronous Retrofit calls, both keyed by
 * the park id read from AppConfig.ParkInfoManager. requestServiceState takes the configuration as
 * a raw String and reads its JSON "code" and "msg" itself. requestServiceDetail sends a typed
 * request for one page of detail records and reads the code from the typed response. Each outcome
 * is published on one of three SingleLiveEvent fields, and both calls report failures on the same
 * fetchRequestError.
 */
package com.android.icetech.car_park.basis.sms.viewmodel

import app.config2.http.ParkingManagerHttp
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.basis.sms.entry.request.FetchSMSServiceDetailRequestDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDetailResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SMSServiceNoticeVM : BaseViewModel() {
    /**
     * Carries the whole raw JSON body of a successful config request, so observers must parse it
     * themselves.
     */
    var fetchSMSConfigInfoSuccess = SingleLiveEvent<String?>()
    var fetchSmsServiceDetailSuccess: SingleLiveEvent<FetchSMSServiceDetailResponseDTO> =
        SingleLiveEvent()
    /**
     * Used by both requests for transport failures, parse failures and non-200 server messages
     * alike.
     */
    var fetchRequestError: SingleLiveEvent<String?> = SingleLiveEvent()


    /**
     * 请求短信服务配置信息
     */
    fun requestServiceState() {

        ParkingManagerHttp.getInstance().provideNormalService(true).fetchSMSConfigInfo(
            AppConfig.ParkInfoManager.getInstance().getParkId().toString()
        ).enqueue(object : Callback<String?> {
            override fun onFailure(call: Call<String?>, t: Throwable) {

                // No response exists here, so the throwable's hash code is passed as the code
                // argument instead of an HTTP status.
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String?>, responseDTO: Response<String?>) {
                AppLogger.debug(
                    "fetch config info success",
                    "response = " + responseDTO.body()
                )
                try {
                    // A body that is not a JSON object throws here and lands in the catch below,
                    // which reports it together with the HTTP status.
                    val jsonObject: JSONObject = JSONObject(responseDTO?.body())
                    // When "code" is missing or JSON null, no event is emitted at all, neither
                    // success nor error.
                    if (!jsonObject.isNull("code") && jsonObject.has("code")) {
                        val errorCode = jsonObject.getString("code")
                        // getString turns a numeric 200 into "200", so numeric and string codes
                        // both match.
                        if (errorCode == "200") {
                            //成功处理
                            fetchSMSConfigInfoSuccess.setValue(responseDTO?.body())
                        } else {

                            // If "msg" is absent, getString throws and the catch reports the error
                            // instead.
                            fetchRequestError.setValue(jsonObject.getString("msg"))
                        }
                    }

                } catch (e: Exception) {

                    fetchRequestError.setValue(ApiException.handleException(e, responseDTO.code()).toString())
                }


            }

        })


    }

    /**
     *   分页查询短信明细记录
     */
    fun requestServiceDetail(pageIndex: Int, moduleType: String) {

        // The page size is fixed at 10, and pageIndex is sent exactly as the caller passes it.
        val requestDTO = FetchSMSServiceDetailRequestDTO().apply {
            this.parkId = AppConfig.ParkInfoManager.getInstance().getParkId()
            this.pageIndex = pageIndex
            this.pageSize = 10
            this.moduleType = moduleType
        }
        ParkingManagerHttp.getInstance().provideNormalService(false)
            .fetchSMSServiceDetail(requestDTO).enqueue(object : Callback<FetchSMSServiceDetailResponseDTO> {
                override fun onFailure(call: Call<FetchSMSServiceDetailResponseDTO>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(
                    call: Call<FetchSMSServiceDetailResponseDTO>,
                    response: Response<FetchSMSServiceDetailResponseDTO>
                ) {
                    AppLogger.debug(
                        "fetch SMS buy  record list Info success",
                        "response = " + Gson().toJson(response.body())
                    )

                    // A null body gives null from the safe call and "null" from toString, so it
                    // falls into the else branch and emits a null message.
                    when (response.body()?.getCode().toString()) {
                        "200" -> {
                            fetchSmsServiceDetailSuccess.setValue(response.body())
                        }
                        else -> {
                            fetchRequestError.setValue(response.body()?.getMsg())
                        }
                    }
                }
            })

    }


}
