/*
 * Edits a parking-lot visitor record and loads a visit's details through the parking manager HTTP
 * service. Each request method builds a request DTO stamped with the current park code from
 * AppConfig, then enqueues an asynchronous Retrofit call and returns at once. Results come back
 * through three event fields: a success event per request, plus one error event shared by both
 * requests. Observers therefore cannot tell from fetchRequestError alone which request failed.
 */
package com.android.icetech.car_park.business.visitor.viewmodel

import app.config2.http.ParkingManagerHttp
import app.util.log.AppLogger
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.blacklist.entry.response.FetchDeleteBlackListResponseDTO
import com.android.icetech.car_park.business.visitor.entry.request.FetchVisitCompileRequestDTO
import com.android.icetech.car_park.business.visitor.entry.request.FetchVisitDetailRequestDTO
import com.android.icetech.car_park.business.visitor.entry.response.FetchVisitDetailResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VisitorCompileVM : BaseViewModel() {
    /**
     * Gets the whole response body of an edit call whose code reads "200"; its type is the
     * response DTO that fetchVisitCompile is declared to return.
     */
    var fetchVisitCompileSuccess = SingleLiveEvent<FetchDeleteBlackListResponseDTO>()
    var fetchVisitDetailSuccess = SingleLiveEvent<FetchVisitDetailResponseDTO>()
    /**
     * Error text from either request: ApiException's string form on transport failure, or the
     * server's msg otherwise, which is null when the body is missing.
     */
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * Every field is sent as a string exactly as given; isAuto is stored in the DTO's auto field,
     * and visitId picks the record to change.
     */
    fun requestVisitCompile(
        visitId: String,
        plateNum: String,
        startTime: String,
        endTime: String,
        inoutMore: String,
        inoutNum: String,
        visitName: String,
        visitPhone: String,
        masterName: String,
        masterPhone: String,
        masterNum: String,
        reason: String,
        from: String,
        isAuto: String
    ) {
        val requestDTO = FetchVisitCompileRequestDTO().apply {
            // The park code is read from the AppConfig singleton at call time, so the request
            // targets whichever park is current then.
            parkCode = AppConfig.getInstance().parkCode.toString()
            this.visitId = visitId
            this.plateNum = plateNum
            this.startTime = startTime
            this.endTime = endTime
            this.inoutMore = inoutMore
            this.inoutNum = inoutNum
            this.visitName = visitName
            this.visitPhone = visitPhone
            this.masterName = masterName
            this.masterPhone = masterPhone
            this.masterNum = masterNum
            this.reason = reason
            this.from = from
            this.auto = isAuto
        }
        // enqueue returns immediately; setting value directly rather than posting relies on
        // Retrofit's Android default of running callbacks on the main thread.
        ParkingManagerHttp.getInstance().provideNormalService(false)
            .fetchVisitCompile(requestDTO).enqueue(object : Callback<FetchDeleteBlackListResponseDTO?> {
                override fun onFailure(
                    call: Call<FetchDeleteBlackListResponseDTO?>,
                    t: Throwable
                ) {
                    // Network and conversion failures reach only the error event, never the
                    // success event.
                    ApiException.handleException(t, t.hashCode()).apply {
                        fetchRequestError.value = toString()
                    }
                }

                override fun onResponse(
                    call: Call<FetchDeleteBlackListResponseDTO?>,
                    response: Response<FetchDeleteBlackListResponseDTO?>
                ) {
                    AppLogger.debug(
                        "fetch visitor compile success", "response = " + Gson().toJson(
                            response.body()
                        )
                    )
                    // The code is compared as text: a code of 200 gives "200" and succeeds, a null
                    // body gives "null" and falls to else with a null msg, and 500 sends the
                    // server's msg.
                    when (response.body()?.code.toString()) {
                        "200" -> fetchVisitCompileSuccess.value = response.body()
                        else -> fetchRequestError.value = response.body()?.msg
                    }
                }

            })
    }

    /**
     * Issues the same detail request as VisitorDetailVM, but its failures land in this class's
     * shared fetchRequestError.
     */
    fun requestVisitorInfo(visitId: String) {
        val requestDTO = FetchVisitDetailRequestDTO().apply {
            parkCode = AppConfig.getInstance().parkCode.toString()
            this.visitId = visitId
        }
        ParkingManagerHttp.getInstance().provideNormalService(false)
            .fetchVisitDetail(requestDTO).enqueue(object : Callback<FetchVisitDetailResponseDTO?> {
                override fun onFailure(
                    call: Call<FetchVisitDetailResponseDTO?>,
                    t: Throwable
                ) {
                    ApiException.handleException(t, t.hashCode()).apply {
                        fetchRequestError.value = toString()
                    }
                }

                override fun onResponse(
                    call: Call<FetchVisitDetailResponseDTO?>,
                    response: Response<FetchVisitDetailResponseDTO?>
                ) {
                    AppLogger.debug("fetch visitor detail success", "response = " + Gson().toJson(response.body()))
                    // The same "200" text check as the edit call applies, and a missing body again
                    // yields a null error message.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchVisitDetailSuccess.value = response.body()
                        }
                        else -> fetchRequestError.value = response.body()?.msg
                    }
                }
            })
    }
}
