package com.android.icetech.aisle_release.viewmodle

import aisle.http.AisleReleaseHttp
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.main.entry.response.FetchParkListResponseDTO
import com.android.icetech.main.entry.request.FetchParkByNameRequestDTO
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import d.l.b.e_2
import org.json.JSONObject
import l.b_2
import l.d_2
import l.p_2

/**
 * Exposes park list results as one-shot events that observers consume once.
 */
class SelectParkingVM : BaseViewModel() {

    var fetchParkListSuccess = SingleLiveEvent<String>()
    var fetchParkListError = SingleLiveEvent<String>()
    var fetchParkListByNameSuccess = SingleLiveEvent<FetchParkListResponseDTO>()
    var fetchParkListByNameError = SingleLiveEvent<String>()
    var fetchParkNoDataError = SingleLiveEvent<String>()

    fun requestParkList() {

        AisleReleaseHttp.instance.provideService(true).fetchParkList()
            .a(object : d_2<String> {
                override fun a(call: b_2<String>, t: Throwable) {
                    // The throwable's hash code is passed as the code argument, where the response
                    // path passes response.b() instead.
                    val e = ApiException.handleException(t, t.hashCode())
                    fetchParkListError.postValue(e.toString())
                }

                override fun a(call: b_2<String>, response: p_2<String>) {
                    try {
                        AppLogger.instance.debug(
                            "fetch park list success",
                            "response = \$" + e_2().a(response.a())
                        )
                        val jsonObject = JSONObject(response.a())
                        // When msg is missing or JSON null, no event fires at all and observers
                        // get no result.
                        if (jsonObject.has("msg") && !jsonObject.isNull("msg")) {
                            // Success needs an exact match on this msg literal; the whole raw
                            // string, not the parsed object, is posted to observers.
                            if (jsonObject.getString("msg") == "成功") {
                                fetchParkListSuccess.postValue(response.a())
                            } else {
                                // Any other msg text goes straight to observers as the error
                                // message.
                                fetchParkListError.postValue(jsonObject.getString("msg"))
                            }
                        }
                    } catch (e: Exception) {
                        // Reached on invalid JSON or on anything else thrown above, including the
                        // debug log call.
                        val apiException = ApiException.handleException(e, response.b())
                        fetchParkListError.postValue(apiException.toString())
                    }
                }
            })
    }

    fun requestParkByName(parkName: String) {
        val requestDTO = FetchParkByNameRequestDTO()
        requestDTO.parkName = parkName
        AisleReleaseHttp.instance.provideService(false).fetchParkByName(requestDTO)
            .a(object : d_2<FetchParkListResponseDTO> {
                override fun a(call: b_2<FetchParkListResponseDTO>, t: Throwable) {
                    val apiException = ApiException.handleException(t, t.hashCode())
                    fetchParkListByNameError.postValue(apiException.toString())
                }

                override fun a(
                    call: b_2<FetchParkListResponseDTO>,
                    response: p_2<FetchParkListResponseDTO>
                ) {
                    AppLogger.instance.debug(
                        "fetch park by name success",
                        "response = \$" + e_2().a((response.a()))
                    )
                    // Codes compare as strings, so a numeric or padded code falls through to the
                    // generic error branch.
                    if (response.a()!!.code == "200") {
                        fetchParkListByNameSuccess.postValue(response.a())
                    } else if (response.a()!!.code == "404") {
                        // 404 means no matching park and goes to its own event with the server
                        // msg, not to the error event.
                        fetchParkNoDataError.postValue(response.a()!!.msg)
                    } else {
                        fetchParkListByNameError.postValue(response.a().toString())
                    }
                }
            })
    }
}
