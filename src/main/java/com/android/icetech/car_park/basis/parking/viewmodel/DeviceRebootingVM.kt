/*
 * Queries reboot records for one park over a minute-resolution time window and reports the result
 * through three single-shot events. requestRebootingList normalises the two times, builds the
 * request and enqueues it on the disaster service. The callback sends a transport failure to
 * fetchRequestError as text, a body whose code is 200 to fetchDeviceListSuccess, and any other
 * body to fetchDataError. Observers should subscribe to all three before calling, because each
 * result is posted only once.
 */
package com.android.icetech.car_park.basis.parking.viewmodel

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.basis.parking.entry.request.DeviceRebootingRequestDTO
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceCompileHistoryResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceRebootingVM : BaseViewModel() {

    //获取设备重启记录
    val fetchDeviceListSuccess = SingleLiveEvent<FetchDeviceCompileHistoryResponseDTO>()
    val fetchRequestError = SingleLiveEvent<String>()
    val fetchDataError = SingleLiveEvent<FetchDeviceCompileHistoryResponseDTO>()



    fun requestRebootingList(
        startTime: String,endTime : String,parkId: String

    ) {

        // Slashes become dashes and seconds are appended, so a value shaped like yyyy/MM/dd HH:mm
        // becomes yyyy-MM-dd HH:mm:00; the end gets :59 so that its whole last minute is included.
        val start  = "$startTime".replace("/","-") + ":00"
        val end  = "$endTime".replace("/","-") + ":59"

        val status = ArrayList<String>().apply {
            add("0")
        }
        val request = DeviceRebootingRequestDTO().apply {
           this.startTime = start
            this.endTime = end
            this.parkId = parkId
            this.handlerType = "2"
            this.pageNo = 1
            // Only the first page of up to 1000 records is requested; later pages are never
            // fetched.
            this.pageSize = 1000
            this.status = status
        }

        ParkingManagerHttp.getInstance().provideDisasterService(false).searchDeviceReboot(request)
            .enqueue(object : Callback<FetchDeviceCompileHistoryResponseDTO> {
                override fun onFailure(call: Call<FetchDeviceCompileHistoryResponseDTO>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<FetchDeviceCompileHistoryResponseDTO>, response: Response<FetchDeviceCompileHistoryResponseDTO>) {
                    AppLogger.instance.debug("fetch device rebooting  success", "response = ${Gson().toJson(response.body())}")
                    // A null body turns into the text null here, so it reaches fetchDataError with
                    // a null value.
                    when (response.body()?.code.toString()) {
                        "200" -> fetchDeviceListSuccess.setValue(response.body())
                        else -> fetchDataError.setValue(response.body())
                    }
                }
            })

    }

}
