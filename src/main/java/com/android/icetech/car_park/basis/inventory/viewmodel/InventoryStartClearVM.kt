/*
 * Drives the clear-out stage of a parking inventory: a pre-clear check, a live vehicle count, and
 * a finish request. The first two enqueue Retrofit calls returning raw JSON strings, check "code"
 * for "200", and forward the raw body or post "msg" to fetchRequestError. requestFinishInventory
 * sends a typed DTO and reports on its own pair of events, fetchFinishInventorySuccess and
 * fetchFinishInventoryError. Because of that split, a failed finish is never mixed with errors
 * from the check or count calls.
 */
package com.android.icetech.car_park.basis.inventory.viewmodel

import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.basis.inventory.entry.request.FetchFinishInventoryRequestDTO
import com.android.icetech.car_park.basis.inventory.entry.response.FetchFinishInventoryResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InventoryStartClearVM : BaseViewModel() {
    //        开始清场(清场前检查)
    var fetchBeforeCleanSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    //        清场动画(清场时车辆倒计时)
    var fetchInventoryNumSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    //        盘点中展示请求错误回调
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()
    //        结束清场(盘点)
    var fetchFinishInventorySuccess: SingleLiveEvent<FetchFinishInventoryResponseDTO> = SingleLiveEvent()
    //        结束清场(盘点)请求错误回调
    var fetchFinishInventoryError: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Sends only the current park code. Any exception while parsing the body is caught and
     * reported with the HTTP status.
     */
    fun requestBeforeClean() {
        ParkingManagerHttp.getInstance().provideNormalService(true).beforeClean(ParkInfoManager.getInstance().parkCode.toString()).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch before clean  success", "response = " + Gson().toJson(response.body()))
                    val jsonParser= JSONObject(response.body())
                    // getString returns numeric codes as text, so 200 and "200" both match.
                    when (jsonParser.getString("code")) {
                        "200" -> {
                            // The unparsed body is handed on, so the screen extracts whatever
                            // fields the check returned.
                            fetchBeforeCleanSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = jsonParser.getString("msg")
                        }
                    }

                } catch (e: Exception) {
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }
        })
    }

    /**
     * Fetches the live count with the park code. A successful raw body is posted to
     * fetchInventoryNumSuccess, which the field comment ties to the clear-out countdown. It can be
     * called repeatedly, and each reply fires one event.
     */
    fun requestLiveCount() {
        ParkingManagerHttp.getInstance().provideNormalService(true).getLiveCount(ParkInfoManager.getInstance().parkCode.toString()).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch live count success", "response = " + Gson().toJson(response.body()))
                    val jsonParser= JSONObject(response.body())
                    when (jsonParser.getString("code")) {
                        "200" -> {
                            fetchInventoryNumSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = jsonParser.getString("msg")
                        }
                    }

                } catch (e: Exception) {
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }
        })
    }

    /**
     * The type string is copied into the request unchanged and not validated here.
     */
    fun requestFinishInventory(type:String) {
        val fetchFinishInventoryRequestDTO = FetchFinishInventoryRequestDTO()
        //车场编码
        fetchFinishInventoryRequestDTO.parkCode = ParkInfoManager.getInstance().parkCode
        fetchFinishInventoryRequestDTO.type = type

        ParkingManagerHttp.getInstance().provideNormalService(false).finishInventory(fetchFinishInventoryRequestDTO).enqueue(object : Callback<FetchFinishInventoryResponseDTO> {
            override fun onFailure(call: Call<FetchFinishInventoryResponseDTO>, t: Throwable) {
                // A throwable without a message still posts an error, so the finish flow sees it.
                fetchFinishInventoryError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<FetchFinishInventoryResponseDTO>, response: Response<FetchFinishInventoryResponseDTO>) {
                AppLogger.debug("fetch finish inventory success", "response = " + Gson().toJson(response.body()))
                // A null body makes `?.code` null and toString() "null", so it takes the error
                // branch.
                when (response.body()?.code.toString()) {
                    "200" -> {
                        fetchFinishInventorySuccess.value = response.body()
                    }
                    else -> {
                        // Posts the server's msg to the finish-specific error event. This is null
                        // when the body or msg is absent.
                        fetchFinishInventoryError.value = response.body()?.msg
                    }
                }
            }
        })
    }
}
