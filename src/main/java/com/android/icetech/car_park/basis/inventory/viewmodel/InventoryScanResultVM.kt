/*
 * Wraps five parking-inventory HTTP lookups behind one ViewModel and reports every outcome through
 * single-shot events that a screen observes. Each request method reads the current park code from
 * ParkInfoManager, enqueues a Retrofit call, and in the callback either fires that request's own
 * success event or the shared fetchRequestError. The four raw-string endpoints are parsed with
 * JSONObject and checked for a "code" of "200", and on success the untouched body string is passed
 * on for the observer to parse. requestCarRegister instead receives a typed DTO and checks its
 * code field. No call depends on another, so they can run in any order.
 */
package com.android.icetech.car_park.basis.inventory.viewmodel

import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import app.net.http.CommonHttp
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.basis.inventory.entry.request.FetchCarRegisterRequestDTO
import com.android.icetech.car_park.basis.inventory.entry.response.FetchCarRegisterResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InventoryScanResultVM : BaseViewModel() {
    //        盘点查询剩余车位
    var fetchFreeSpaceSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    //        盘点查询复检结果
    var fetchCheckRegisterSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    //        盘点查询车辆车辆是否在场
    var fetchEnterCarListSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    //        盘点查询车辆车辆是否在场(模糊查询)
    var fetchEnterCarListLikeSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    //        盘点查询请求错误回调
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()
    //        线下放行(盘点车辆回场)
    var fetchCarRegisterSuccess: SingleLiveEvent<FetchCarRegisterResponseDTO> = SingleLiveEvent()

    /**
     * This is the only request in the class built from CommonHttp rather than ParkingManagerHttp.
     * The park code is read at call time, so a park switch takes effect on the next call.
     */
    fun requestFreeSpace() {
        CommonHttp.getInstance().provideNormalService(true).getFreespace(ParkInfoManager.getInstance().parkCode.toString()).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                // A transport failure is turned into text by ApiException, with the throwable's
                // hashCode as the second argument. The response parse path below passes the HTTP
                // status instead.
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch free space success", "response = " + Gson().toJson(response.body()))
                    // If the body is not a JSON object, or lacks "code" or "msg", the parse or
                    // getString throws. The catch below then reports it with the HTTP status.
                    val jsonParser= JSONObject(response.body())
                    // getString coerces numbers to text, so both "code":200 and "code":"200" reach
                    // the success branch.
                    when (jsonParser.getString("code")) {
                        "200" -> {
                            // The whole raw JSON string is forwarded, not an extracted field, so
                            // the observer must parse it again.
                            fetchFreeSpaceSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = jsonParser.getString("msg")
                        }
                    }

                } catch (e: Exception) {
                    // The status code from response.code() goes to ApiException, so a non-JSON
                    // error page still yields an error message.
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }
        })
    }


    /**
     * Assembles the request DTO from the two arguments plus the current park code, then posts it
     * as a typed body.
     */
    fun requestCarRegister(imageUrl:String,orderNum:String) {
        val fetchCarRegisterRequestDTO = FetchCarRegisterRequestDTO()
        fetchCarRegisterRequestDTO.imageUrl = imageUrl
        fetchCarRegisterRequestDTO.orderNum = orderNum
        fetchCarRegisterRequestDTO.parkCode = ParkInfoManager.getInstance().parkCode.toString()
        ParkingManagerHttp.getInstance().provideNormalService(false).fetchCarRegister(fetchCarRegisterRequestDTO).enqueue(object : Callback<FetchCarRegisterResponseDTO> {
            override fun onFailure(call: Call<FetchCarRegisterResponseDTO>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<FetchCarRegisterResponseDTO>, response: Response<FetchCarRegisterResponseDTO>) {
                AppLogger.debug("fetch car register success", "response = " + Gson().toJson(response.body()))
                // With a null body, `?.code` yields null and toString() gives "null", so a missing
                // body falls to the else branch. For example, an HTTP 500 with no parsable body
                // ends there.
                when (response.body()?.code.toString()) {
                    "200" -> {
                        fetchCarRegisterSuccess.value = response.body()
                    }
                    else -> {
                        // This may post null when the body or its msg is absent, so observers of
                        // fetchRequestError must handle a null value.
                        fetchRequestError.value = response.body()?.msg
                    }
                }
            }
        })
    }


    /**
     * Sends the park code and plate number. The 200-or-msg handling matches requestFreeSpace, but
     * the raw body goes to fetchCheckRegisterSuccess.
     */
    fun requestCheckRegister(plateNum: String) {
        ParkingManagerHttp.getInstance().provideNormalService(true).checkRegister(ParkInfoManager.getInstance().parkCode.toString(),plateNum).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch check register success", "response = " + Gson().toJson(response.body()))
                    val jsonParser= JSONObject(response.body())
                    when (jsonParser.getString("code")) {
                        "200" -> {
                            fetchCheckRegisterSuccess.value = response.body()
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
     * Exact-plate lookup whose raw body feeds fetchEnterCarListSuccess. Its error handling mirrors
     * the other string requests.
     */
    fun requestEnterCarList(plateNum: String) {
        ParkingManagerHttp.getInstance().provideNormalService(true).enterCarList(ParkInfoManager.getInstance().parkCode.toString(),plateNum).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch enter car list success", "response = " + Gson().toJson(response.body()))
                    val jsonParser= JSONObject(response.body())
                    when (jsonParser.getString("code")) {
                        "200" -> {
                            fetchEnterCarListSuccess.value = response.body()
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
     * Same arguments as requestEnterCarList but calls enterCarListLike. Results go to a separate
     * event, so exact and like lookups can be observed independently.
     */
    fun requestEnterCarListLike(plateNum: String) {
        ParkingManagerHttp.getInstance().provideNormalService(true).enterCarListLike(ParkInfoManager.getInstance().parkCode.toString(),plateNum).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch enter car list like success", "response = " + Gson().toJson(response.body()))
                    val jsonParser= JSONObject(response.body())
                    when (jsonParser.getString("code")) {
                        "200" -> {
                            fetchEnterCarListLikeSuccess.value = response.body()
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
}
