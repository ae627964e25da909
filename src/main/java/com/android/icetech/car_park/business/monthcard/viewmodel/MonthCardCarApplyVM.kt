/*
 * Each request builds its DTO and stamps the park code, read from ParkInfoManager at call time. It
 * then enqueues the request on the PHP service. One shared callback factory checks the reply's
 * code against "200". A match posts the body to the matching event; anything else posts the
 * message to fetchRequestError. Saving and renewing both post to fetchSubmitSuccess, so an
 * observer cannot tell them apart from the event alone.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import app.config2.http.ParkingManagerHttp
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardProcessRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardProductNameRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardRenewRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardTimeRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProcessResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductNameResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardTimeResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Opening, editing and renewing one month card: the park's products, the period a product gives
 * from a start date, and the submit. Every failure goes to fetchRequestError.
 */
class MonthCardCarApplyVM : BaseViewModel() {
    var fetchProductNameSuccess = SingleLiveEvent<MonthCardProductNameResponseDTO>()
    var fetchCardTimeSuccess = SingleLiveEvent<MonthCardTimeResponseDTO>()
    var fetchSubmitSuccess = SingleLiveEvent<MonthCardProcessResponseDTO>()
    /**
     * Receives either the reply's msg or text from ApiException. It can be set to null when a
     * reply has no body or no msg.
     */
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * code and msg pull the two values out of whatever reply type T is, so one callback serves
     * every request here.
     */
    private fun <T> callback(tag: String, code: (T?) -> String?, msg: (T?) -> String?, success: (T?) -> Unit) = object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            // The body is logged before the check, so failing replies are logged too.
            AppLogger.instance.debug(tag, "response = " + Gson().toJson(response.body()))
            // A missing body gives a null code, which fails the check. For example, an HTTP error
            // with no body posts msg(null), which is null, as the error.
            if (code(response.body()) == "200") success(response.body()) else fetchRequestError.value = msg(response.body())
        }
    }

    /**
     * Unlike the batch renewal product request, this one sets no parkId, only the park code.
     */
    fun requestProductNames() {
        val request = MonthCardProductNameRequestDTO()
        // The park code is read at each call, not kept in this class.
        request.parkCode = ParkInfoManager.getInstance().getParkCode().toString()
        ParkingManagerHttp.instance.providePHPService(false).getMonthCardProductName(request)
            .enqueue(callback("fetch month card product name success", { it?.code?.toString() }, { it?.msg }) {
                fetchProductNameSuccess.value = it
            })
    }

    /** The period that buyNum times the product gives from startTime. */
    fun requestCardTime(cardId: String, productId: String, buyNum: String, startTime: String) {
        val request = MonthCardTimeRequestDTO()
        request.parkCode = ParkInfoManager.getInstance().getParkCode().toString()
        request.cardId = cardId
        request.productId = productId
        request.buyNum = buyNum
        request.startTime = startTime
        ParkingManagerHttp.instance.providePHPService(false).getMonthCardTime(request)
            .enqueue(callback("fetch month card time success", { it?.code?.toString() }, { it?.msg }) {
                fetchCardTimeSuccess.value = it
            })
    }

    /** Opens a card, or saves an edited one (with its cardId). */
    fun requestSaveCard(request: MonthCardProcessRequestDTO) {
        // Writes the park code into the caller's own request object before it is sent.
        request.parkCode = ParkInfoManager.getInstance().getParkCode().toString()
        ParkingManagerHttp.instance.providePHPService(false).addMonthCard(request)
            .enqueue(callback("fetch month card add success", { it?.code?.toString() }, { it?.msg }) {
                fetchSubmitSuccess.value = it
            })
    }

    /**
     * Renewals share fetchSubmitSuccess with saves, so the screen must track which one it asked
     * for.
     */
    fun requestRenewCard(request: MonthCardRenewRequestDTO) {
        request.parkCode = ParkInfoManager.getInstance().getParkCode().toString()
        ParkingManagerHttp.instance.providePHPService(false).renewMonthCard(request)
            .enqueue(callback("fetch month card renew success", { it?.code?.toString() }, { it?.msg }) {
                fetchSubmitSuccess.value = it
            })
    }
}
