/*
 * Sends parking-space queries and edits for the current park to the PHP service through Retrofit,
 * and reports each outcome through one-shot events that the screen observes. Each request method
 * builds a request DTO, fills parkCode from AppConfig.ParkInfoManager, enqueues the call and
 * returns at once without waiting. A callback routes a body whose code reads "200" to that
 * method's own success event. Any other code, a missing body or a transport failure goes to the
 * shared fetchRequestError, so that event alone does not show which request failed.
 */
package com.android.icetech.car_park.basis.space.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.basis.space.entry.request.FetchEditFreeSpaceRequestDTO
import com.android.icetech.car_park.basis.space.entry.request.FetchEditSpaceConfigRequestDTO
import com.android.icetech.car_park.basis.space.entry.request.FetchFreeSpaceRequestDTO
import com.android.icetech.car_park.basis.space.entry.response.FetchEditFreeSpaceResponseDTO
import com.android.icetech.car_park.basis.space.entry.response.FetchFreeSpaceResponseDTO
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.android.icetech.base.config.AppConfig
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ParkSpaceUpdateVM : BaseViewModel() {
    /**
     * Carries the free-space query result; only requestFreeSpace sends on it.
     */
    var fetchFreeSpaceSuccess: SingleLiveEvent<FetchFreeSpaceResponseDTO> = SingleLiveEvent()
    var fetchEditFreeSpaceNewSuccess: SingleLiveEvent<FetchEditFreeSpaceResponseDTO> = SingleLiveEvent()
    var fetchEditFreeSpaceSuccess: SingleLiveEvent<FetchEditFreeSpaceResponseDTO> = SingleLiveEvent()
    var fetchEditSpaceConfigSuccess: SingleLiveEvent<FetchEditFreeSpaceResponseDTO> = SingleLiveEvent()
    /**
     * Shared by all four requests. It carries either the converted exception text for a transport
     * failure or the server's msg for a non-"200" code.
     */
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()

    fun requestFreeSpace() {
        val mFreeSpaceDTO = FetchFreeSpaceRequestDTO()
        mFreeSpaceDTO.parkCode = AppConfig.ParkInfoManager.getInstance().getParkCode().toString()

        ParkingManagerHttp.getInstance().providePHPService(false)
            .fetchFreeSpace(mFreeSpaceDTO)
            .enqueue(object : Callback<FetchFreeSpaceResponseDTO> {
                override fun onFailure(call: Call<FetchFreeSpaceResponseDTO>, t: Throwable) {
                    // Transport failures, such as no connection or a timeout, arrive here instead
                    // of onResponse. The throwable and its hash code are passed to ApiException,
                    // and the result is turned into text with toString.
                    fetchRequestError.sendValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<FetchFreeSpaceResponseDTO>, response: Response<FetchFreeSpaceResponseDTO>) {
                    AppLogger.debug("fetch free space success", "response = ${Gson().toJson(response.body())}")
                    // The code is turned into a String before matching, so a code whose text is
                    // "200" matches. A null body makes the subject the text "null", which falls to
                    // else and sends a null msg. The HTTP status itself is not checked.
                    when (response.body()?.code.toString()) {
                        "200" -> fetchFreeSpaceSuccess.sendValue(response.body())
                        else -> fetchRequestError.sendValue(response.body()?.msg)
                    }
                }

            })
    }

    /**
     * Calls the same fetchEditFreeSpace endpoint as requestEditFreeSpace but also sets regionId,
     * and it reports success on fetchEditFreeSpaceNewSuccess so observers can tell the two edits
     * apart.
     */
    fun requestEditFreeSpaceNew(freeSpace: String, regionId: String) {
        val mFreeSpaceDTO = FetchEditFreeSpaceRequestDTO()
        mFreeSpaceDTO.freeSpace = freeSpace
        mFreeSpaceDTO.parkCode = AppConfig.ParkInfoManager.getInstance().getParkCode().toString()
        mFreeSpaceDTO.regionId = regionId

        ParkingManagerHttp.getInstance().providePHPService(false)
            .fetchEditFreeSpace(mFreeSpaceDTO)
            .enqueue(object : Callback<FetchEditFreeSpaceResponseDTO> {
                override fun onFailure(call: Call<FetchEditFreeSpaceResponseDTO>, t: Throwable) {
                    fetchRequestError.sendValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<FetchEditFreeSpaceResponseDTO>, response: Response<FetchEditFreeSpaceResponseDTO>) {
                    AppLogger.debug("fetch edit free space success", "response = ${Gson().toJson(response.body())}")
                    when (response.body()?.code.toString()) {
                        "200" -> fetchEditFreeSpaceNewSuccess.sendValue(response.body())
                        else -> fetchRequestError.sendValue(response.body()?.msg)
                    }
                }

            })
    }

    /**
     * This edit sets no regionId, so that field keeps the DTO's default. A successful reply goes
     * to fetchEditFreeSpaceSuccess.
     */
    fun requestEditFreeSpace(freeSpace: String) {
        val mFreeSpaceDTO = FetchEditFreeSpaceRequestDTO()
        mFreeSpaceDTO.freeSpace = freeSpace
        mFreeSpaceDTO.parkCode = AppConfig.ParkInfoManager.getInstance().getParkCode().toString()

        ParkingManagerHttp.getInstance().providePHPService(false)
            .fetchEditFreeSpace(mFreeSpaceDTO)
            .enqueue(object : Callback<FetchEditFreeSpaceResponseDTO> {
                override fun onFailure(call: Call<FetchEditFreeSpaceResponseDTO>, t: Throwable) {
                    fetchRequestError.sendValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<FetchEditFreeSpaceResponseDTO>, response: Response<FetchEditFreeSpaceResponseDTO>) {
                    AppLogger.debug("fetch edit free space success", "response = ${Gson().toJson(response.body())}")
                    when (response.body()?.code.toString()) {
                        "200" -> fetchEditFreeSpaceSuccess.sendValue(response.body())
                        else -> fetchRequestError.sendValue(response.body()?.msg)
                    }
                }

            })
    }


    /**
     * The four flags are passed through as strings with no checks, and isCardcount fills the DTO's
     * cardcount field. The reply is parsed as FetchEditFreeSpaceResponseDTO, the same type the
     * free-space edits use.
     */
    fun requestEditSpaceConfig(calcSpaceMethod:String, delOrderCalcSpaceFlag:String, isCardcount:String, autoDelete:String) {
        val mFreeSpaceDTO = FetchEditSpaceConfigRequestDTO()
        mFreeSpaceDTO.parkCode = AppConfig.ParkInfoManager.getInstance().getParkCode().toString()
        mFreeSpaceDTO.calcSpaceMethod = calcSpaceMethod
        mFreeSpaceDTO.delOrderCalcSpaceFlag = delOrderCalcSpaceFlag
        mFreeSpaceDTO.cardcount = isCardcount
        mFreeSpaceDTO.autoDelete = autoDelete

        ParkingManagerHttp.getInstance().providePHPService(false)
            .fetchEditSpaceConfig(mFreeSpaceDTO)
            .enqueue(object : Callback<FetchEditFreeSpaceResponseDTO> {
                override fun onFailure(call: Call<FetchEditFreeSpaceResponseDTO>, t: Throwable) {
                    fetchRequestError.sendValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(call: Call<FetchEditFreeSpaceResponseDTO>, response: Response<FetchEditFreeSpaceResponseDTO>) {
                    // A successful reply is sent on fetchEditSpaceConfigSuccess, and every other
                    // outcome goes to the shared error event, as in the other three requests.
                    AppLogger.debug("fetch edit space config success", "response = ${Gson().toJson(response.body())}")
                    when (response.body()?.code.toString()) {
                        "200" -> fetchEditSpaceConfigSuccess.sendValue(response.body())
                        else -> fetchRequestError.sendValue(response.body()?.msg)
                    }
                }

            })
    }
}
