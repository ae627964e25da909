/*
 * Runs three independent asynchronous requests for value cards: a paged, filtered record search, a
 * send-state lookup and a repeat-send action. Each request has its own success event, but all
 * three share one error event, so an error observer cannot tell which request failed. Typed
 * replies are checked by turning their code into a string and comparing it with "200". The
 * send-state reply is a plain string and is parsed with org.json first. Transport failures on
 * every request are converted by ApiException before being posted.
 */
package com.android.icetech.car_park.business.value_card.entry.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.coupon.entry.request.FetchRepeatSendRequestDTO
import com.android.icetech.car_park.business.coupon.entry.response.FetchRepeatSendResponseDTO
import com.android.icetech.car_park.business.value_card.entry.request.FetchValueCardRecordRequestDTO
import com.android.icetech.car_park.business.value_card.entry.response.FetchValueCardRecordResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ValueCardRecordVM : BaseViewModel() {

    var fetchValueCardRecordSuccess = SingleLiveEvent<FetchValueCardRecordResponseDTO>()
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchRepeatSendListSuccess = SingleLiveEvent<FetchRepeatSendResponseDTO>()
    /**
     * Carries the raw reply text of the send-state lookup.
     */
    var fetchSendStateSuccess = SingleLiveEvent<String>()


    /**
     * Each call fetches one page: pageNo is passed through unchanged and the page size is fixed at
     * ten, so a caller wanting more rows must request further pages.
     */
    fun requestValueCardRecord(parkCode: String, plateNum: String, startTime: String,
                               endTime: String, nameOrTelNo: String, cardOpertype: List<String>, pageNo: String) {
        val dto = FetchValueCardRecordRequestDTO()
        dto.parkCode = parkCode
        dto.plateNum = plateNum
        dto.startTime = startTime
        dto.endTime = endTime
        dto.nameOrTelNo = nameOrTelNo
        dto.cardOpertypeList = cardOpertype
        dto.pageSize = "10"
        dto.pageNo = pageNo
        ParkingManagerHttp.getInstance().provideNormalService(false)
            .fetchValueCardRecord(dto)
            .enqueue(object : Callback<FetchValueCardRecordResponseDTO?> {
                override fun onResponse(call: Call<FetchValueCardRecordResponseDTO?>, response: Response<FetchValueCardRecordResponseDTO?>) {
                    AppLogger.instance.debug("fetch value card record success", "response = " + Gson().toJson(response.body()))
                    // A null body makes the safe call yield null, whose toString() is "null", so
                    // it takes the else branch and posts a null message; a numeric code of 200
                    // becomes "200" and matches.
                    when (response.body()?.code.toString()) {
                        "200" -> fetchValueCardRecordSuccess.postEvent(response.body())
                        else -> fetchRequestError.postEvent(response.body()?.msg)
                    }
                }

                override fun onFailure(call: Call<FetchValueCardRecordResponseDTO?>, t: Throwable) {
                    fetchRequestError.postEvent(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }

    /**
     * Looks up the send state of one service in a park; the middle argument sent with every lookup
     * is the fixed string "36".
     */
    fun requestSendState(parkId: String, serviceId: String) {
        ParkingManagerHttp.getInstance().provideNormalService(true)
            .fetchSendState(parkId, "36", serviceId)
            .enqueue(object : Callback<String?> {
                override fun onResponse(call: Call<String?>, response: Response<String?>) {
                    AppLogger.instance.debug("fetch send state success", "response = " + response.body())
                    try {
                        val jo = JSONObject(response.body())
                        // A reply lacking a non-null code is reported as an error.
                        if (!jo.isNull("code") && jo.has("code")) {
                            when (jo.getString("code")) {
                                "200" -> fetchSendStateSuccess.postEvent(response.body())
                                else -> fetchRequestError.postEvent(jo.getString("msg"))
                            }
                        } else {
                            // optString gives an empty string when msg is absent, so a reply with
                            // neither code nor msg posts an empty message instead of reaching the
                            // catch block.
                            fetchRequestError.postEvent(jo.optString("msg"))
                        }
                    } catch (e: Exception) {
                        // Reached when the body is not valid JSON, or when a reply with a code
                        // lacks msg, because getString throws in that case.
                        fetchRequestError.postEvent(ApiException.handleException(e, response.code()).toString())
                    }

                }

                override fun onFailure(call: Call<String?>, t: Throwable) {
                    fetchRequestError.postEvent(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }

    fun requestRepeatSend(parkId: String, serviceId: String) {
        val dto = FetchRepeatSendRequestDTO()
        dto.parkId = parkId
        dto.serviceId = serviceId
        // Every repeat send from here uses service type "7"; the reply's code then decides between
        // the list success event and the shared error event.
        dto.serviceType = "7"

        ParkingManagerHttp.getInstance().provideNormalService(false)
            .fetchRepeatSend(dto)
            .enqueue(object : Callback<FetchRepeatSendResponseDTO> {
                override fun onResponse(call: Call<FetchRepeatSendResponseDTO>, response: Response<FetchRepeatSendResponseDTO>) {
                    try {
                        AppLogger.instance.debug("fetch repeat send success", "response = " + Gson().toJson(response.body()))
                        when (response.body()?.code.toString()) {
                            "200" -> fetchRepeatSendListSuccess.postEvent(response.body())
                            else -> fetchRequestError.postEvent(response.body()?.msg)
                        }
                    } catch (e: Exception) {
                        // Guards the logging and branching above; any exception is reported with
                        // the HTTP status code.
                        fetchRequestError.postEvent(ApiException.handleException(e, response.code()).toString())
                    }

                }

                override fun onFailure(call: Call<FetchRepeatSendResponseDTO>, t: Throwable) {
                    // Passes t.hashCode() where the other handlers pass response.code(), because
                    // onFailure has no response to read a status from.
                    fetchRequestError.postEvent(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }

}
