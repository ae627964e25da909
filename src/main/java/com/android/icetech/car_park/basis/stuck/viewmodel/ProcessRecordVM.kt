/*
 * Queries one page of stuck-vehicle processing records for a park code within a time range. Before
 * sending, it fills in a default entry/exit type filter and turns the start and end strings into
 * second-precision timestamps. The outcome goes to one of three events. Success bodies go to
 * fetchProcessRecordSuccess. Transport failures go to fetchRequestError as a string. Any response
 * without code 200 goes to fetchDataError as the full response body.
 */
package com.android.icetech.car_park.basis.stuck.viewmodel

import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.basis.stuck.entry.request.StuckVehicleProcessRecordRequestDTO
import com.android.icetech.car_park.basis.stuck.entry.response.FetchStuckVehicleProcessRecordResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProcessRecordVM : BaseViewModel() {

    var fetchProcessRecordSuccess: SingleLiveEvent<FetchStuckVehicleProcessRecordResponseDTO> =
        SingleLiveEvent()
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchDataError: SingleLiveEvent<FetchStuckVehicleProcessRecordResponseDTO> = SingleLiveEvent()


    fun requestProcessRecord(
        parkCode: String,
        inAndOutType: List<String>,
        startTime: String,
        endTime: String,
        pageNo: Int
    ) {
        val typeList: MutableList<String> = ArrayList()
        val requestDTO = StuckVehicleProcessRecordRequestDTO()
        // An empty filter is widened to both types "1" and "2" rather than sent empty.
        if (!inAndOutType.isEmpty()) {
            typeList.addAll(inAndOutType)
        } else {
            typeList.add("1")
            typeList.add("2")
        }
        //日期分隔符换成"-",并补全秒数
        val parkTime = startTime.replace("/", "-") + ":00"
        // The start is padded with ":00" and the end with ":59", so with minute-precision input
        // both boundary minutes are fully included in the range.
        val leaveTime = endTime.replace("/", "-") + ":59"

        requestDTO.apply {
            this.parkCode = parkCode
            this.inandoutType = typeList
            this.startTime = parkTime
            this.endTime = leaveTime
            this.pageNo=pageNo
            // Pages always hold 10 records, and pageNo is passed through unchanged.
            this.pageSize=10
        }
        ParkingManagerHttp.getInstance().provideNormalService(false)
            .fetchStuckVehicleProcessRecord(requestDTO).enqueue(object : Callback<FetchStuckVehicleProcessRecordResponseDTO> {
                override fun onFailure(
                    call: Call<FetchStuckVehicleProcessRecordResponseDTO>,
                    t: Throwable
                ) {
                    // No HTTP status exists on failure, so the throwable's hash code is passed as
                    // the code argument.
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())

                }

                override fun onResponse(
                    call: Call<FetchStuckVehicleProcessRecordResponseDTO>,
                    response: Response<FetchStuckVehicleProcessRecordResponseDTO>
                ) {
                    AppLogger.debug(
                        "fetch process record success",
                        "response = " + Gson().toJson(response.body())
                    )
                    // A null body yields the string "null", which goes to the else branch.
                    when (response.body()?.getCode().toString()) {
                        "200" -> {

                            fetchProcessRecordSuccess.setValue(response.body())
                        }
                        else -> {


                            // The whole body, possibly null, is handed over so observers can read
                            // its code and message themselves.
                            fetchDataError.setValue(response.body())

                        }
                    }
                }

            })
    }
}
