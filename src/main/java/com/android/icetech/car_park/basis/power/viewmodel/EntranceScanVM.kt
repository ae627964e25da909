/*
 * Requests the entrance aisle list for a park and sends vehicle entry registrations, publishing
 * each outcome through one-shot events that the screen observes. Aisle results arrive as raw JSON
 * strings and are routed by their "code" field, while registration uses a typed response whose
 * code is compared as text. Transport failures and JSON errors from either request all land in
 * fetchRequestError. The two requests are independent, and neither waits on the other.
 */
package com.android.icetech.car_park.basis.power.viewmodel

import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.scan.entry.request.FetchRegisterEnterRequestDTO
import com.android.icetech.base.scan.entry.response.FetchRegisterEnterResponseDTO
import app.net.http.CommonHttp
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EntranceScanVM : BaseViewModel() {

    // 错误回调
    var fetchRequestError = SingleLiveEvent<String>()
    // 获取默认入场车道成功回调
    var fetchDefaultAisleSuccess = SingleLiveEvent<String>()
    // 载入默认数据错误
    var fetchDataError = SingleLiveEvent<String>()
    // 车辆登记成功
    var fetchRegisterEnterSuccess = SingleLiveEvent<FetchRegisterEnterResponseDTO>()
    // 车辆登记失败
    var fetchRegisterEnterError = SingleLiveEvent<FetchRegisterEnterResponseDTO>()

    /**
     * The type argument goes to getAisleList unchanged, and the success event carries the whole
     * body string, so observers parse the aisle list themselves.
     */
    fun requestAisleList(parkCode: String, type: Int) {
        ParkingManagerHttp.getInstance().provideNormalService(true).getAisleList(parkCode, type).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch in aisle success", "response = ${Gson().toJson(response.body())}")
                    // A missing or non-JSON body throws here and is reported through the catch
                    // with the HTTP status, not through fetchDataError.
                    val mJsonObject = JSONObject(response.body())
                    val code = mJsonObject.getString("code")
                    when (code) {
                        "200" -> {
                            // 200 成功
                            fetchDefaultAisleSuccess.postEvent(response.body())
                        }
                        else -> {
                            // A non-200 code forwards the entire raw body rather than only its
                            // msg, so observers read the reason from the JSON.
                            fetchDataError.postEvent(response.body())
                        }
                    }
                } catch (e: Exception) {
                    fetchRequestError.postEvent(ApiException.handleException(e,response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                // With no HTTP response, the hash code fills the code argument.
                fetchRequestError.postEvent(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }

    /**
     * 车辆登记
     * @param plateNum 车牌号
     * @param carType  车辆类型
     * @param aisleCode  车道
     * @param specialCar  特殊车辆类型
     */
    fun requestRegisterEnter(plateNum: String, image: String, aisleCode: String, carType: String, specialCar: String) {
        val mFetchRegisterEnterRequestDTO = FetchRegisterEnterRequestDTO()
        // The park code is read from ParkInfoManager at call time, so it must already be stored;
        // if the getter returns null, toString sends the text "null".
        mFetchRegisterEnterRequestDTO.setParkCode(ParkInfoManager.getInstance().getParkCode().toString())
        mFetchRegisterEnterRequestDTO.setPlateNum(plateNum) // 设置车牌号
        mFetchRegisterEnterRequestDTO.setImage(image)
        // parseInt runs before the request is made, so a non-numeric carType such as "A" throws
        // NumberFormatException here and neither callback ever fires.
        mFetchRegisterEnterRequestDTO.setCarType(Integer.parseInt(carType)) // 设置车类型
        mFetchRegisterEnterRequestDTO.setAisleCode(aisleCode) //设置入口编码
        mFetchRegisterEnterRequestDTO.setSpecialCar(specialCar) //设置特种车辆
        CommonHttp.getInstance().provideNormalService(false).registerEnter(mFetchRegisterEnterRequestDTO).enqueue(object : Callback<FetchRegisterEnterResponseDTO> {
            override fun onFailure(call: Call<FetchRegisterEnterResponseDTO>, t: Throwable) {
                fetchRequestError.postEvent(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<FetchRegisterEnterResponseDTO>, response: Response<FetchRegisterEnterResponseDTO>) {
                AppLogger.instance.debug("fetch register enter success", "response = ${Gson().toJson(response.body())}")
                // A null body makes the safe call yield null, whose toString is "null", so the
                // else branch posts a null DTO to fetchRegisterEnterError; if the code is the
                // number 200, toString gives "200" and it matches.
                val code = response.body()?.getCode().toString()
                when (code) {
                    "200" -> {
                        // 200 成功
                        fetchRegisterEnterSuccess.postEvent(response.body())
                    }
                    else -> {
                        fetchRegisterEnterError.postEvent(response.body())
                    }
                }
            }

        })
    }
}
