/*
 * Drives a device management screen through three independent requests: a count query, a paged and
 * filtered device list, and a batch reboot. Each call is enqueued asynchronously, and its callback
 * publishes the result on one of the SingleLiveEvent fields, which are the only state the calls
 * share. The count query parses a raw JSON string by hand, while the list and reboot calls receive
 * typed response DTOs and branch on their code field. All three send transport failures to the one
 * fetchRequestError event, and the count and reboot calls also send non-200 codes there, so an
 * observer of it cannot tell which request failed.
 */
package com.android.icetech.car_park.basis.parking.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.manager.ParkInfoManager
import app.util.log.AppLogger
import com.android.icetech.car_park.basis.parking.entry.request.CompileRebootDeviceRequestDTO
import com.android.icetech.car_park.basis.parking.entry.request.FetchDeviceListRequestDTO
import com.android.icetech.base.p2p.entry.response.CompileDeviceResponseDTO
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceListResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceManagerVM : BaseViewModel() {

    var fetchRequestError = SingleLiveEvent<String>()
    var fetchDeviceListSuccess = SingleLiveEvent<FetchDeviceListResponseDTO>()
    /**
     * Set only by requestDeviceList, for a response whose code is not "200"; it carries the whole
     * body, which can be null.
     */
    var fetchDataError = SingleLiveEvent<FetchDeviceListResponseDTO>()
    var fetchDeviceRebootSuccess = SingleLiveEvent<String>()
    /**
     * Carries just the "data" value of the count response as a string, not the whole body.
     */
    var fetchHandlerDeviceNowCountSuccess = SingleLiveEvent<String>()

    fun requestHandlerDeviceNowCount() {
        ParkingManagerHttp.getInstance().provideDisasterService(true).fetchHandlerDeviceNowCount("2")
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                    AppLogger.debug(
                        "fetch handler device now count success", "response = " + Gson().toJson(
                            responseDTO?.body()
                        )
                    )
                    try {
                        val jsonObj = JSONObject(responseDTO.body())
                        val code: String
                        if (jsonObj.isNull("code")) {

                        } else if (jsonObj.has("code")) {
                            code = jsonObj.getString("code")
                            // Unlike the list call, success publishes only the "data" value and a
                            // non-200 code publishes only "msg" on fetchRequestError; if either
                            // key is absent, getString throws and the catch reports that instead.
                            when (code) {
                                "200" -> fetchHandlerDeviceNowCountSuccess?.setValue(jsonObj.getString("data"))
                                else -> fetchRequestError?.setValue(jsonObj.getString("msg"))
                            }
                        }

                    } catch (e: Exception) {
                        fetchRequestError?.setValue(
                            com.android.icetech.base.utils.http.exception.ApiException.handleException(
                                e,
                                responseDTO?.code() ?: 0
                            ).toString()
                        )
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError?.setValue(
                        com.android.icetech.base.utils.http.exception.ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }
            })
    }


    /**
     * @param protocolTypesList 通讯协议
     * @param statusList 设备状态
     * @param offlineDuration 时长
     * @param index 页码
     */
    fun requestDeviceList(
        sn: String,
        protocolTypesList: List<String>,
        statusList: List<String>,
        offlineDuration: String,
        deviceTypesList: List<String>,
        index: Int
    ) {

        // fall back to the default device types when none are selected
        val list = ArrayList<String>()
        // The caller's list is copied into a new one, so the request DTO does not hold the
        // caller's list instance.
        if (deviceTypesList.isNotEmpty()) {
            list.addAll(deviceTypesList)
        } else {
            list.add("1")
            list.add("2")
            list.add("4")
            list.add("5")
            list.add("6")
            list.add("8")
        }


        // Page size is fixed at 10, so callers page only by changing index; the park id is read
        // from ParkInfoManager when the request is built, not passed in.
        val dto = FetchDeviceListRequestDTO().apply {
            serialNumber = sn
            parkId = ParkInfoManager.getInstance().getParkId()
            protocolTypes = protocolTypesList
            status = statusList
            // The this. qualifier is needed because the parameter offlineDuration shadows the DTO
            // property inside apply; without it the name resolves to the read-only parameter and
            // the assignment does not compile.
            this.offlineDuration = offlineDuration
            deviceTypes = list
            pageNo = index
            pageSize = 10
            nonSn = 0
        }
        ParkingManagerHttp.getInstance().provideDisasterService(false)
            .fetchDeviceList(dto).enqueue(object : Callback<FetchDeviceListResponseDTO> {
                override fun onResponse(
                    call: Call<FetchDeviceListResponseDTO>,
                    responseDTO: Response<FetchDeviceListResponseDTO>
                ) {
                    AppLogger.debug(
                        "fetch device list success", "response = " + Gson().toJson(
                            responseDTO?.body()
                        )
                    )
                    // This local dto shadows the request DTO of the enclosing method; here it is
                    // the response body, possibly null.
                    val dto = responseDTO?.body()
                    // A null body or null code becomes the string "null", which falls to the else
                    // branch, so fetchDataError can be given null.
                    val code: String = dto?.code.toString()
                    when (code) {
                        "200" -> fetchDeviceListSuccess?.setValue(responseDTO?.body())
                        else -> fetchDataError?.setValue(responseDTO?.body())
                    }
                }

                // Retrofit calls this only for transport or conversion failures; HTTP error
                // statuses arrive in onResponse with a null body instead.
                override fun onFailure(call: Call<FetchDeviceListResponseDTO>, t: Throwable) {
                    fetchRequestError?.setValue(
                        com.android.icetech.base.utils.http.exception.ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }
            })
    }

    /**
     * One request covers every serial number in selectSnList, so the outcome is reported once for
     * the whole batch, with the body's msg on success and on failure alike.
     */
    fun requestRebootDevice(selectSnList: List<String>) {

        val dto = CompileRebootDeviceRequestDTO().apply {
            handlerType = 2
            serialNumbers = selectSnList
        }
        ParkingManagerHttp.getInstance().provideDisasterService(false)
            .rebootDevice(dto).enqueue(object : Callback<CompileDeviceResponseDTO> {
                override fun onResponse(
                    call: Call<CompileDeviceResponseDTO>,
                    responseDTO: Response<CompileDeviceResponseDTO>
                ) {
                    AppLogger.debug(
                        "fetch reboot device success", "response = " + Gson().toJson(
                            responseDTO?.body()
                        )
                    )
                    // This branches on the code in the body. A null body, as on a non-2xx response,
                    // makes it "null", and the emitted msg is then null.
                    val code: String = responseDTO?.body()?.code.toString()
                    when (code) {
                        "200" -> {
                            fetchDeviceRebootSuccess?.setValue(responseDTO?.body()?.msg)
                        }
                        else -> {
                            fetchRequestError?.setValue(responseDTO?.body()?.msg)
                        }
                    }
                }

                override fun onFailure(call: Call<CompileDeviceResponseDTO>, t: Throwable) {
                    fetchRequestError?.setValue(
                        com.android.icetech.base.utils.http.exception.ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }
            })
    }


}
