/*
 * Sends the car park plate manual review requests and reports their results to observers through
 * SingleLiveEvent fields. Each request method builds a request DTO, enqueues it through
 * ParkingManagerHttp's Retrofit service and returns at once. Its callback then posts the parsed
 * body to the matching success event, or posts a message to an error event. The fields are the
 * only state the methods share. Callers must observe the events before the replies arrive.
 */
package com.android.icetech.car_park.operational.review.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.main.entry.response.FetchDeviceAlarmCountResponseDTO
import app.config2.http.ParkingManagerHttp
import com.android.icetech.base.voice.entry.response.FetchCountEquitiesRequestDTO
import com.android.icetech.main.entry.request.PlateReviewCountRequestDTO
import com.android.icetech.car_park.operational.review.entry.request.PlateReviewRequestDTO
import com.android.icetech.car_park.operational.review.entry.request.PlateReviseRequestDTO
import com.android.icetech.car_park.operational.review.entry.response.FetchPlateReviewResponseDTO
import com.android.icetech.car_park.operational.review.entry.response.FetchPlateReviseResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlateManualReviewVM : BaseViewModel() {

    ////////////////LiveData实例////////////////
    var fetchPlateReviewSuccess = SingleLiveEvent<FetchPlateReviewResponseDTO>()
    /**
     * Filled by requestPlateReviewCount, even though its type is the device alarm count response.
     */
    var fetchPlateReviewCountSuccess = SingleLiveEvent<FetchDeviceAlarmCountResponseDTO>()
    var fetchRevisePlateSuccess = SingleLiveEvent<FetchPlateReviseResponseDTO>()
    /**
     * Holds the raw JSON text of the VIP info reply, and only when its "code" is "200".
     */
    var fetchSingleParkVIPInfoSuccess = SingleLiveEvent<String>()
    /**
     * Shared error channel for every request: transport failures, JSON parse errors and non-200
     * messages. The message can be null when the body is missing.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    /**
     * Used only by requestPlateReview for non-200 replies. It carries the whole body, which may be
     * null, instead of a message.
     */
    var fetchDataError = SingleLiveEvent<FetchPlateReviewResponseDTO>()
    /**
     * Holds the raw JSON text of the auth user reply when its "code" is "200".
     */
    var fetchAuthUserSuccess = SingleLiveEvent<String>()

    /**
     * index is the page number and the page size is fixed at 10. Slashes in the times become
     * dashes and seconds are appended. For example, "x/y/z 10:15" becomes "x-y-z 10:15:00" as a
     * start time and "x-y-z 10:15:59" as an end time, so the last minute is fully included.
     */
    fun requestPlateReview(
        index: Int,
        startTime: String,
        endTime: String,
        parkCode: String
    ) {
        val param = PlateReviewRequestDTO()
        val detailedStartTime = startTime.replace("/", "-") + ":00"
        val detailedEndTime = endTime.replace("/", "-") + ":59"
        param.startTime = detailedStartTime
        param.endTime = detailedEndTime
        param.pageNo = index
        param.pageSize = 10
        param.parkCode = parkCode
        param.deviceNo = ""

        val callBack: Callback<FetchPlateReviewResponseDTO> = object : Callback<FetchPlateReviewResponseDTO> {

            override fun onFailure(call: Call<FetchPlateReviewResponseDTO>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<FetchPlateReviewResponseDTO>, response: Response<FetchPlateReviewResponseDTO>) {
                AppLogger.debug("fetch plate review success", "response = ${Gson().toJson(response.body())}")
                // A null body gives null.toString(), which is "null". That falls into the else
                // branch, and a numeric 200 becomes "200" and matches.
                val responseCode = response.body()?.code.toString()
                if (responseCode == "200") {
                    fetchPlateReviewSuccess.value = response.body()
                } else {
                    // Unlike the other requests, a failed code posts the body here rather than a
                    // message to fetchRequestError.
                    fetchDataError.value = response.body()
                }
            }
        }

        // enqueue runs the call asynchronously, so this method returns before either callback
        // runs.
        ParkingManagerHttp.getInstance().provideNormalService(false).fetchPlateReview(param).enqueue(callBack)
    }

    /**
     * Sends the order number and the new plate as given. There is no checking on this side, so the
     * server decides whether they are valid.
     */
    fun requestRevisePlate(
        orderNum: String,
        newPlateNum: String
    ) {
        val param = PlateReviseRequestDTO()
        param.orderNum = orderNum
        param.newPlateNum = newPlateNum

        val callBack: Callback<FetchPlateReviseResponseDTO> = object : Callback<FetchPlateReviseResponseDTO> {

            override fun onFailure(call: Call<FetchPlateReviseResponseDTO>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<FetchPlateReviseResponseDTO>, response: Response<FetchPlateReviseResponseDTO>) {
                AppLogger.debug("fetch plate revise success", "response = ${Gson().toJson(response.body())}")
                val responseCode = response.body()?.code.toString()
                // The same "null" string rule applies: a missing body is treated as a failure and
                // posts a null message.
                if (responseCode != "200") {
                    fetchRequestError.value = response.body()?.msg
                } else {
                    fetchRevisePlateSuccess.value = response.body()
                }
            }
        }

        ParkingManagerHttp.getInstance().provideNormalService(false).revisePlate(param).enqueue(callBack)
    }

    /**
     * Held as a single field, so every requestSingleParkVIPInfo call reuses this same callback
     * instance.
     */
    private val singleParkVIPInfoListener: Callback<String> = object : Callback<String> {

        override fun onFailure(call: Call<String>, t: Throwable) {
            fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
        }

        override fun onResponse(
            call: Call<String>,
            response: Response<String>
        ) {
            try {
                AppLogger.debug(
                    "fetch single park vip info success",
                    "response = ${Gson().toJson(response.body())}"
                )
                // The body is parsed by hand because this endpoint returns a plain string. A body
                // that is not a JSON object throws and is handled by the catch below.
                val jsonObject = JSONObject(response.body())
                // getString throws if "code" is absent, and a numeric code such as 200 is returned
                // as "200", so both forms match.
                val code = jsonObject.getString("code")
                if (code == "200") {
                    fetchSingleParkVIPInfoSuccess.value = response.body()
                } else {
                    // A non-200 reply without a "msg" key throws here, and the catch posts a
                    // handled exception instead.
                    fetchRequestError.value = jsonObject.getString("msg")
                }
            } catch (t: Exception) {
                // Here the HTTP status code is passed to handleException, while onFailure passes
                // the throwable's hash code.
                fetchRequestError.value = ApiException.handleException(t, response.code()).toString()
            }
        }
    }

    fun requestSingleParkVIPInfo(parkCode: String) {
        // Passes true to provideNormalService, like requestAuthUser; the typed-DTO requests pass
        // false.
        ParkingManagerHttp.getInstance().provideNormalService(true).fetchSingleParkVIPInfo(parkCode).enqueue(singleParkVIPInfoListener)
    }

    /**
     * Parses the reply the same way as the VIP info listener, but it creates a new callback for
     * each call.
     */
    fun requestAuthUser(parkCode: String) {
        val callBack: Callback<String> = object : Callback<String> {

            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch auth user success", "response = ${Gson().toJson(response.body())}")
                    val jsonObject = JSONObject(response.body())
                    val code = jsonObject.getString("code")
                    if (code == "200") {
                        fetchAuthUserSuccess.value = response.body()
                    } else {
                        fetchRequestError.value = jsonObject.getString("msg")
                    }
                } catch (t: Exception) {
                    fetchRequestError.value = ApiException.handleException(t, response.code()).toString()
                }
            }
        }

        ParkingManagerHttp.getInstance().provideNormalService(true).fetchAuthUser(parkCode).enqueue(callBack)
    }

    /**
     * Builds the time range exactly as requestPlateReview does, but with no paging fields. Keep
     * the two in step if the time format changes.
     */
    fun requestPlateReviewCount(
        parkCode: String,
        startTime: String,
        endTime: String
    ) {
        val param = PlateReviewCountRequestDTO()
        val detailedStartTime = startTime.replace("/", "-") + ":00"
        val detailedEndTime = endTime.replace("/", "-") + ":59"
        param.parkCode = parkCode
        param.startTime = detailedStartTime
        param.endTime = detailedEndTime

        val callBack: Callback<FetchDeviceAlarmCountResponseDTO> = object : Callback<FetchDeviceAlarmCountResponseDTO> {

            override fun onFailure(call: Call<FetchDeviceAlarmCountResponseDTO>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<FetchDeviceAlarmCountResponseDTO>, response: Response<FetchDeviceAlarmCountResponseDTO>) {
                AppLogger.debug("fetch plate review success", "response = ${Gson().toJson(response.body())}")
                val responseCode = response.body()?.code.toString()
                if (responseCode != "200") {
                    fetchRequestError.value = response.body()?.msg
                } else {
                    fetchPlateReviewCountSuccess.value = response.body()
                }
            }
        }

        ParkingManagerHttp.getInstance().provideNormalService(false).fetchPlateReviewCount(param).enqueue(callBack)
    }

    /**
     * Reports usage with type "2" and ignores the reply. Only a transport failure produces an
     * event.
     */
    fun requestCountEquities(parkCode: String, userName: String) {

        val callBack: Callback<Void> = object : Callback<Void> {

            override fun onFailure(call: Call<Void>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            // Every response, including HTTP error statuses, is dropped without posting anything.
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
            }
        }

        val param = FetchCountEquitiesRequestDTO()
        param.type = "2"
        param.parkCode = parkCode
        param.userName = userName

        ParkingManagerHttp.getInstance().provideNormalService(false).fetchCountEquities(param).enqueue(callBack)
    }
}
