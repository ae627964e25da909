/*
 * Searches the park's VIP cars by owner or phone, one page at a time. requestVIPList builds a
 * request from the stored park code, the text and the page index, records it as the latest, and
 * enqueues it. The answer goes to fetchVIPCarSearchNameSuccess on code "200", and its message goes
 * to fetchRequestError otherwise.
 */
package com.android.icetech.car_park.business.vip.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.vip.entry.request.VIPCarManagerListRequestDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPCarManagerListResponseDTO
import app.ui.base.SingleLiveEvent
import app.config2.http.ParkingManagerHttp
import com.android.icetech.base.config.AppConfig
import app.util.log.AppLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VIPCarSearchNameVM : BaseViewModel() {

    var fetchVIPCarSearchNameSuccess = SingleLiveEvent<VIPCarManagerListResponseDTO>()

    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * The search sent last. An answer to an earlier one (a text typed over) is dropped, so only the
     * rows of the current text reach the screen.
     */
    private var lastRequest: VIPCarManagerListRequestDTO? = null

    fun requestVIPList(ownerOrPhone: String, index: Int) {
        val requestDTO = VIPCarManagerListRequestDTO()
        requestDTO.setParkCode(AppConfig.ParkInfoManager.getInstance().getParkCode().toString())
        requestDTO.setOwnerOrphone(ownerOrPhone)
        requestDTO.setPage(index)
        // Stored before enqueueing, so it is already the latest when the callback runs; a later
        // call, whether for new text or another page, replaces it.
        lastRequest = requestDTO

        ParkingManagerHttp.getInstance().providePHPService(false)
            .fetchVIPCarManagerList(requestDTO)
            .enqueue(object : Callback<VIPCarManagerListResponseDTO> {
                override fun onResponse(
                    call: Call<VIPCarManagerListResponseDTO>,
                    response: Response<VIPCarManagerListResponseDTO>
                ) {
                    // Reference identity, not field equality, is compared. Each call makes a fresh
                    // DTO, so two searches for the same text still count as different, and only
                    // the newer answer is handled.
                    if (requestDTO !== lastRequest) return
                    // Logs the body through its own string form rather than as JSON.
                    AppLogger.instance.debug(
                        "fetch vip search name success",
                        "response = " + response.body()
                    )
                    when (response.body()?.getCode().toString()) {
                        "200" -> {
                            fetchVIPCarSearchNameSuccess.postValue(response.body())
                        }
                        else -> {
                            fetchRequestError.postValue(response.body()?.getMsg())
                        }
                    }

                }

                override fun onFailure(call: Call<VIPCarManagerListResponseDTO>, t: Throwable) {
                    fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                }
            })

    }

}
