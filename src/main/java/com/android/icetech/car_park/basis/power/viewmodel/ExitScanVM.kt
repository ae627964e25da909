/*
 * Handles the server calls for an exit-lane scan screen: it looks up a default aisle, the park's
 * payment methods and a vehicle's type, checks an exit order's payment state, registers the exit
 * and binds an order. Each request method enqueues an asynchronous Retrofit call and reports back
 * only by setting one of the SingleLiveEvent fields, so a screen must observe those fields before
 * calling. The three String-typed calls parse the raw body with JSONObject and branch on its
 * "code", while the three DTO-typed calls branch on the typed body's code. Every onFailure, and
 * every exception caught while parsing a raw body, posts the text of ApiException.handleException
 * to fetchRequestError.
 */
package com.android.icetech.car_park.basis.power.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.ui.ResourceUtils
import com.android.icetech.car_park.basis.power.entry.request.FetchFindFreeRequestDTO
import com.android.icetech.car_park.basis.power.entry.request.FetchRegisterOutRequestDTO
import com.android.icetech.car_park.basis.power.entry.response.FetchBindOtherResponseDTO
import com.android.icetech.car_park.basis.power.entry.response.FetchFindFreeResponseDTO
import com.android.icetech.base.scan.entry.response.FetchRegisterEnterResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExitScanVM : BaseViewModel() {

    /**
     * Shared error channel: it gets handleException text for failed calls and unparseable bodies,
     * and it also gets the server "msg" for rejected pay-way and bind-order requests, so observers
     * cannot tell the two kinds apart by type.
     */
    var fetchRequestError: SingleLiveEvent<String?> = SingleLiveEvent()
    /**
     * Carries the whole raw JSON body, not a parsed aisle, so the observer parses it again.
     */
    var fetchDefaultAisleSuccess: SingleLiveEvent<String?> = SingleLiveEvent()
    var fetchFindFreeSuccess: SingleLiveEvent<FetchFindFreeResponseDTO?> = SingleLiveEvent()
    /**
     * Gets the body for any code other than "200", including null when the HTTP response had no
     * body.
     */
    var fetchRegisterOutError: SingleLiveEvent<FetchRegisterEnterResponseDTO?> = SingleLiveEvent()
    var fetchPayWaySuccess: SingleLiveEvent<String?> = SingleLiveEvent()
    var fetchCarTypeSuccess: SingleLiveEvent<String?> = SingleLiveEvent()
    var fetchBindOrderSuccess: SingleLiveEvent<FetchBindOtherResponseDTO?> = SingleLiveEvent()
    var fetchRegisterOutSuccess: SingleLiveEvent<FetchRegisterEnterResponseDTO?> = SingleLiveEvent()
    /**
     * Set only for code "3002". The whole body is passed on so the screen can read its fields.
     */
    var fetchFindFreeError: SingleLiveEvent<FetchFindFreeResponseDTO?> = SingleLiveEvent()
    /**
     * Gets only the "msg" for codes other than "200" and "3002". It is null when the body is null.
     */
    var fetchFindFreeOtherError: SingleLiveEvent<String?> = SingleLiveEvent()
    /**
     * Gets the raw body of non-200 aisle and car-type replies, so the observer must extract the
     * message itself.
     */
    var fetchDataError: SingleLiveEvent<String?> = SingleLiveEvent()

    /**
     * 获取默认离场通道
     */
    fun requestAisleList(parkCode: String, type: Int) {
        // The call is typed as String, so the body arrives unparsed and is decoded with JSONObject
        // below.
        ParkingManagerHttp.getInstance().provideNormalService(true).getAisleList(parkCode, type)
                .enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.debug("fetch in aisle success", "response = " + Gson().toJson(response.body()))
                            // A null body throws here, as does non-JSON text. Retrofit returns a
                            // null body for non-2xx statuses. Both cases land in the catch, which
                            // passes the HTTP status to handleException.
                            val obj = JSONObject(response.body())
                            // getString coerces a numeric code, so {"code":200} yields "200" and
                            // matches. A missing "code" key throws JSONException into the catch.
                            when (obj.getString("code")) {
                                "200" -> {
                                    fetchDefaultAisleSuccess.value = response.body()
                                }
                                else -> {
                                    fetchDataError.value = response.body()
                                }
                            }
                        } catch (t: Exception) {
                            fetchRequestError.value = ApiException.handleException(t, response.code()).toString()
                        }
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        // Here the Throwable's hash code goes to handleException where onResponse
                        // passes the HTTP status.
                        fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }
                })
    }

    /**
     * 查询停车场配置的收款方式
     */
    fun requestPayWay(parkCode: String) {
        // The parkCode argument is used as given here, unlike the later calls, which read it from
        // ParkInfoManager.
        ParkingManagerHttp.getInstance().provideNormalService(true).getPayWay(parkCode).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                AppLogger.debug("fetch park pay way success", "response = " + response.body())
                try {
                    val obj = JSONObject(response.body())
                    // A missing or JSON-null "code" fails these checks, so nothing is posted and
                    // observers receive no event for that reply.
                    if (!obj.isNull("code")) {
                        if (obj.has("code")) {
                            when (obj.getString("code")) {
                                "200" -> {
                                    fetchPayWaySuccess.value = response.body()
                                }
                                else -> {
                                    // If the error reply has no "msg", getString throws, and the
                                    // catch reports handleException text with the HTTP status
                                    // instead.
                                    fetchRequestError.value = obj.getString("msg")
                                }
                            }
                        }
                    }
                } catch (t: Exception) {
                    fetchRequestError.value = ApiException.handleException(t, response.code()).toString()
                }
            }
        })
    }

    /*
     * 获取车辆类型
     * */
    fun requestCarType(plateNum: String, aisleCode: String) {
        ParkingManagerHttp.getInstance().provideNormalService(true)
                .getCarType(ParkInfoManager.getInstance().parkCode.toString(), plateNum, aisleCode)
                .enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.debug("fetch car Type success", "response = " + Gson().toJson(response.body()))
                            val obj = JSONObject(response.body())
                            when (obj.getString("code")) {
                                "200" -> {
                                    fetchCarTypeSuccess.value = response.body()
                                }
                                else -> {
                                    fetchDataError.value = response.body()
                                }
                            }
                        } catch (t: Exception) {
                            fetchRequestError.value = ApiException.handleException(t, response.code()).toString()
                        }
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }
                })
    }

    /**
     * 离场查询订单支付结果
     */
    fun requestFindFree(aisleCode: String, orderNum: String, plateNumber: String, carType: String) {
        // The request DTO is built with apply, so bare names such as parkCode and source refer to
        // DTO fields, while this.x distinguishes fields from same-named parameters.
        val dto = FetchFindFreeRequestDTO().apply {
            parkCode = ParkInfoManager.getInstance().parkCode
            this.aisleCode = aisleCode
            // An empty order number is not copied, so the DTO keeps its own default for orderNum.
            if (ResourceUtils.isNotEmpty(orderNum)) this.orderNum = orderNum
            this.plateNumber = plateNumber
            this.carType = carType
            source = "1"
        }

        // The response is converted straight to a DTO, so there is no try/catch. Retrofit sends
        // conversion errors to onFailure instead.
        ParkingManagerHttp.getInstance().provideNormalService(false).findFree(dto)
                .enqueue(object : Callback<FetchFindFreeResponseDTO> {
                    override fun onFailure(call: Call<FetchFindFreeResponseDTO>, t: Throwable) {
                        fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<FetchFindFreeResponseDTO>, res: Response<FetchFindFreeResponseDTO>) {
                        AppLogger.debug("fetch find free success", "response = " + Gson().toJson(res.body()))
                        // toString() makes the comparison work for a numeric or a string code. A
                        // null body becomes "null" and takes the else branch. For example, an HTTP
                        // 500 reply has a null body, so fetchFindFreeOtherError receives null.
                        when (res.body()?.code.toString()) {
                            "200" -> {
                                fetchFindFreeSuccess.value = res.body()
                            }
                            "3002" -> {
                                fetchFindFreeError.value = res.body()
                            }
                            else -> {
                                fetchFindFreeOtherError.value = res.body()?.msg
                            }
                        }
                    }
                })
    }

    /**
     * 离场登记
     */
    fun requestRegisterOut(aisleCode: String, orderNum: String, image: String,
                           carType: String, specialCar: String, plateNum: String, isCashPay: String) {
        // The cashPay flag is passed through as a string exactly as the caller supplies it.
        val dto = FetchRegisterOutRequestDTO().apply {
            parkCode = ParkInfoManager.getInstance().parkCode
            this.aisleCode = aisleCode
            this.orderNum = orderNum
            this.image = image
            this.carType = carType
            this.specialCar = specialCar
            this.plateNum = plateNum
            cashPay = isCashPay
        }

        ParkingManagerHttp.getInstance().provideNormalService(false).registerOut(dto)
                .enqueue(object : Callback<FetchRegisterEnterResponseDTO> {
                    override fun onFailure(call: Call<FetchRegisterEnterResponseDTO>, t: Throwable) {
                        fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<FetchRegisterEnterResponseDTO>, res: Response<FetchRegisterEnterResponseDTO>) {
                        AppLogger.debug("fetch register out success", "response = " + Gson().toJson(res.body()))
                        // Any code other than "200", or a null body, goes to fetchRegisterOutError
                        // with the whole body. Its observer must therefore handle a null value.
                        when (res.body()?.code.toString()) {
                            "200" -> {
                                fetchRegisterOutSuccess.value = res.body()
                            }
                            else -> {
                                fetchRegisterOutError.value = res.body()
                            }
                        }
                    }
                })
    }

    /**
     * 绑定订单
     */
    fun requestBindOrder(aisleCode: String, orderNum: String, image: String,
                         carType: String, specialCar: String, plateNum: String) {
        // Reuses the exit-registration request DTO but leaves cashPay unset, so the field keeps
        // the DTO's default.
        val dto = FetchRegisterOutRequestDTO().apply {
            parkCode = ParkInfoManager.getInstance().parkCode
            this.aisleCode = aisleCode
            this.orderNum = orderNum
            this.image = image
            this.carType = carType
            this.specialCar = specialCar
            this.plateNum = plateNum
        }

        ParkingManagerHttp.getInstance().provideNormalService(false).bindOrder(dto)
                .enqueue(object : Callback<FetchBindOtherResponseDTO> {
                    override fun onFailure(call: Call<FetchBindOtherResponseDTO>, t: Throwable) {
                        fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<FetchBindOtherResponseDTO>, res: Response<FetchBindOtherResponseDTO>) {
                        AppLogger.debug("fetch register out success", "response = " + Gson().toJson(res.body()))
                        // Unlike the find-free call, every non-200 reply goes to the shared
                        // fetchRequestError as the server's "msg". A null body or missing msg
                        // posts null there.
                        when (res.body()?.code.toString()) {
                            "200" -> {
                                fetchBindOrderSuccess.value = res.body()
                            }
                            else -> {
                                fetchRequestError.value = res.body()?.msg
                            }
                        }
                    }
                })
    }
}
