/*
 * A view model that sends VIP-car requests to the parking service and hands each outcome to the UI
 * through one-shot events. Each public method fills a request DTO, logs some of it, and enqueues
 * an asynchronous Retrofit call. Each callback then posts the body to the success event for that
 * request or posts a message to the shared error event. The methods share no state apart from
 * these event fields, so calls can be made in any order, and their replies can arrive in any
 * order.
 */
package com.android.icetech.car_park.business.vip.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.vip.entry.request.PlateNumberDataRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPCarCompileRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPTypeListRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPTypeNameRequestDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeCompileResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeListResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeNameResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VIPCarApplyVM : BaseViewModel() {

    /**
     * All five requests report network failures and non-200 replies here, so an observer cannot
     * tell which request failed from this event alone.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchVIPCarCompileSuccess = SingleLiveEvent<VIPTypeCompileResponseDTO>()
    /**
     * Filled only by requestCheckVIPCarCompile, while fetchVIPCarCompileSuccess is filled only by
     * requestVIPCarCompile, although both call the same endpoint.
     */
    var fetchCheckVIPCarCompileSuccess = SingleLiveEvent<VIPTypeCompileResponseDTO>()
    /**
     * Filled by the one-argument requestVIPCarType overload, while fetchVIPTypeNameSuccess below
     * is filled by the two-argument overload, so each screen can observe only its own reply.
     */
    var fetchVIPEditTypeNameSuccess = SingleLiveEvent<VIPTypeNameResponseDTO>()
    var fetchVIPTypeNameSuccess = SingleLiveEvent<VIPTypeNameResponseDTO>()
    var fetchVIPTypeListSuccess = SingleLiveEvent<VIPTypeListResponseDTO>()

    fun requestCheckVIPCarCompile(
        parkCode: String,
        vipId: String,
        typeId: String,
        startDate: String,
        endDate: String,
        remark: String,
        plateList: List<PlateNumberDataRequestDTO>
    ) {
        val requestDTO = VIPCarCompileRequestDTO()
        requestDTO.parkCode = parkCode
        requestDTO.vipId = vipId
        requestDTO.typeId = typeId
        requestDTO.startDate = startDate
        requestDTO.endDate = endDate
        requestDTO.remark = remark
        requestDTO.plateNumData = plateList
        // Setting vipCheck to "1" is the only difference between this request body and the one
        // built by requestVIPCarCompile; the rest of the flow is the same.
        requestDTO.vipCheck = "1"
        AppLogger.i(
            "fetch check vip compile",
            "request data = " + Gson().toJson(requestDTO)
        )
        // enqueue returns at once, and the result arrives later in onFailure or onResponse, never
        // in both for the same call. On Android, Retrofit delivers these callbacks on the main
        // thread.
        ParkingManagerHttp.getInstance().providePHPService(false)
            .addVipCar(requestDTO)
            .enqueue(object : Callback<VIPTypeCompileResponseDTO> {
                override fun onFailure(call: Call<VIPTypeCompileResponseDTO?>, t: Throwable) {
                    // onFailure covers failures where no HTTP response came back.
                    // ApiException.handleException wraps the throwable, and its string form
                    // becomes the error text.
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode())
                        .toString())
                }

                override fun onResponse(
                    call: Call<VIPTypeCompileResponseDTO?>,
                    response: Response<VIPTypeCompileResponseDTO>
                ) {
                    AppLogger.i(
                        "fetch check vip compile success",
                        "response = " + Gson().toJson(response.body())
                    )
                    // The code is compared by its string form. A null body turns this into "null",
                    // which goes to the else branch and posts the HTTP status message as the error.
                    if (response.body()?.code.toString() == "200") {
                        fetchCheckVIPCarCompileSuccess.setValue(response.body())
                    } else {
                        // The server's msg is preferred, and the HTTP reason phrase is used only
                        // when the body or its msg is null. For example, a body with code 500 and
                        // msg "x" posts "x", while a 404 with no parsed body posts
                        // response.message().
                        fetchRequestError.setValue(response.body()?.msg ?: response.message())
                    }
                }
            })
    }

    fun requestVIPCarCompile(
        parkCode: String,
        vipId: String,
        typeId: String,
        startDate: String,
        endDate: String,
        remark: String,
        plateList: List<PlateNumberDataRequestDTO>
    ) {
        val requestDTO = VIPCarCompileRequestDTO()
        requestDTO.parkCode = parkCode
        requestDTO.vipId = vipId
        requestDTO.typeId = typeId
        requestDTO.startDate = startDate
        requestDTO.endDate = endDate
        requestDTO.remark = remark
        requestDTO.plateNumData = plateList
        // Unlike the check variant, this request leaves vipCheck unset and logs no request data
        // before sending.
        ParkingManagerHttp.getInstance().providePHPService(false)
            .addVipCar(requestDTO)
            .enqueue(object : Callback<VIPTypeCompileResponseDTO> {
                override fun onFailure(call: Call<VIPTypeCompileResponseDTO?>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode())
                        .toString())
                }

                override fun onResponse(
                    call: Call<VIPTypeCompileResponseDTO?>,
                    response: Response<VIPTypeCompileResponseDTO>
                ) {
                    AppLogger.i(
                        "fetch vip compile success",
                        "response = " + Gson().toJson(response.body())
                    )
                    // Comparing string forms means the test passes whether code holds the number
                    // 200 or the string "200". A non-2xx HTTP status usually leaves body() null,
                    // which fails the test.
                    if (response.body()?.code.toString() == "200") {
                        fetchVIPCarCompileSuccess.setValue(response.body())
                    } else {
                        fetchRequestError.setValue(response.body()?.msg ?: response.message())
                    }
                }
            })
    }

    /**
     * Sends only the park code and leaves the type-name field unset in the request.
     */
    fun requestVIPCarType(parkCode: String) {
        val requestDTO = VIPTypeNameRequestDTO()
        requestDTO.parkCode = parkCode
        ParkingManagerHttp.getInstance().providePHPService(false)
            .getVipTypeName(requestDTO)
            .enqueue(object : Callback<VIPTypeNameResponseDTO> {
                override fun onFailure(call: Call<VIPTypeNameResponseDTO?>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode())
                        .toString())
                }

                override fun onResponse(
                    call: Call<VIPTypeNameResponseDTO?>,
                    response: Response<VIPTypeNameResponseDTO>
                ) {
                    AppLogger.i(
                        "fetch vip type name success",
                        "response = " + Gson().toJson(response.body())
                    )
                    if (response.body()?.code.toString() == "200") {
                        fetchVIPEditTypeNameSuccess.setValue(response.body())
                    } else {
                        fetchRequestError.setValue(response.body()?.msg ?: response.message())
                    }
                }
            })
    }

    /**
     * Same endpoint and DTO as the one-argument overload, but with the type name set, and the
     * reply goes to a different success event.
     */
    fun requestVIPCarType(parkCode: String, vipTypeName: String) {
        val requestDTO = VIPTypeNameRequestDTO()
        requestDTO.parkCode = parkCode
        // The name is set through setViptypeName rather than a property, which keeps the spelling
        // the DTO exposes.
        requestDTO.setViptypeName(vipTypeName)
        AppLogger.i(
            "fetch",
            "入参 VIPTypeName " + Gson().toJson(requestDTO)
        )
        ParkingManagerHttp.getInstance().providePHPService(false)
            .getVipTypeName(requestDTO)
            .enqueue(object : Callback<VIPTypeNameResponseDTO> {
                override fun onFailure(call: Call<VIPTypeNameResponseDTO?>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode())
                        .toString())
                }

                override fun onResponse(
                    call: Call<VIPTypeNameResponseDTO?>,
                    response: Response<VIPTypeNameResponseDTO>
                ) {
                    AppLogger.i(
                        "fetch vip type name success",
                        "response = " + Gson().toJson(response.body())
                    )
                    if (response.body()?.code.toString() == "200") {
                        // A reply counts as success only when its code is 200, even if the HTTP
                        // call itself succeeded.
                        fetchVIPTypeNameSuccess.setValue(response.body())
                    } else {
                        fetchRequestError.setValue(response.body()?.msg ?: response.message())
                    }
                }
            })
    }

    /**
     * Fetches the VIP entries for one type in one park.
     */
    fun requestVIPTypeList(parkCode: String, vipTypeId: String) {
        val requestDTO = VIPTypeListRequestDTO()
        requestDTO.parkCode = parkCode
        requestDTO.vipTypeId = vipTypeId
        // The page is always 1, so only the first page the server returns is ever requested, and
        // callers cannot ask for later pages.
        requestDTO.page = 1
        AppLogger.i(
            "fetch",
            "入参 fetchVIPTypeList " + Gson().toJson(requestDTO)
        )
        ParkingManagerHttp.getInstance().providePHPService(false)
            .fetchVIPTypeList(requestDTO)
            .enqueue(object : Callback<VIPTypeListResponseDTO> {
                override fun onFailure(call: Call<VIPTypeListResponseDTO?>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode())
                        .toString())
                }

                override fun onResponse(
                    call: Call<VIPTypeListResponseDTO?>,
                    response: Response<VIPTypeListResponseDTO>
                ) {
                    AppLogger.i(
                        "fetch vip type list success",
                        "response = " + Gson().toJson(response.body())
                    )
                    if (response.body()?.code.toString() == "200") {
                        // The whole body is passed on, and any paging or list handling is left to
                        // the observer.
                        fetchVIPTypeListSuccess.setValue(response.body())
                    } else {
                        // Any reply whose code is not 200, including an empty body, ends up here
                        // with the same msg-then-reason-phrase fallback as the other requests.
                        fetchRequestError.setValue(response.body()?.msg ?: response.message())
                    }
                }
            })
    }


}
