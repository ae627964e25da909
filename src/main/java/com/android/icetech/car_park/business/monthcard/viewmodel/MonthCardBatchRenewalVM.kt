package com.android.icetech.car_park.business.monthcard.viewmodel

import app.config2.http.ParkingManagerHttp
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewCalculatePriceRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewCountCardStatusRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewPreviewDetailRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewSubmitRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardProductNameRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.BatchRenewPreviewDetailResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewCalculatePriceResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewCreateTaskResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewSubmitResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductNameResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Batch renewal of month cards: a renewal task is made for the chosen cards, priced by the
 * chosen method, previewed, and submitted. Every failure goes to errorMsgLiveData.
 */
class MonthCardBatchRenewalVM : BaseViewModel() {

    var createTaskLiveData = SingleLiveEvent<FetchBatchRenewCreateTaskResponseDTO>()
    var calculatePriceLiveData = SingleLiveEvent<FetchBatchRenewCalculatePriceResponseDTO>()
    var productNameLiveData = SingleLiveEvent<MonthCardProductNameResponseDTO>()
    var previewDetailLiveData = SingleLiveEvent<BatchRenewPreviewDetailResponseDTO>()
    var submitLiveData = SingleLiveEvent<FetchBatchRenewSubmitResponseDTO>()
    /** A submit the platform refused because some cards conflict with other renewals. */
    var conflictLiveData = SingleLiveEvent<FetchBatchRenewSubmitResponseDTO>()
    var errorMsgLiveData = SingleLiveEvent<String>()

    /**
     * Calls back on the main thread with the body when its code is "200"; any other answer or a
     * failure posts its message.
     */
    private fun <T> callback(tag: String, code: (T?) -> String?, msg: (T?) -> String?, success: (T?) -> Unit) = object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            errorMsgLiveData.value = ApiException.handleException(t, t.hashCode()).toString()
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            AppLogger.instance.debug(tag, "response = " + Gson().toJson(response.body()))
            if (code(response.body()) == "200") success(response.body()) else errorMsgLiveData.value = msg(response.body())
        }
    }

    /** Makes the renewal task of the cards; its id is what every later call sends. */
    fun createTask(monthIds: List<String>) {
        val request = BatchRenewCountCardStatusRequestDTO()
        request.monthIds = monthIds
        ParkingManagerHttp.instance.provideNormalService(false).createBatchRenewTask(request)
            .enqueue(callback("fetch batch renew create task success", { it?.code?.toString() }, { it?.msg }) {
                createTaskLiveData.value = it
            })
    }

    /**
     * Prices the task: renewMethod "1" renews each card with its own product, "2" with productId,
     * "3" up to endTime at dayPrice a day (chargeType "2", by day).
     */
    fun calculatePrice(taskId: String, renewMethod: String, chargeType: String, productId: String, endTime: String, dayPrice: String) {
        val request = BatchRenewCalculatePriceRequestDTO()
        request.taskId = taskId
        request.renewMethod = renewMethod
        request.chargeType = chargeType
        request.productId = productId
        request.endTime = endTime
        request.dayPrice = dayPrice
        ParkingManagerHttp.instance.provideNormalService(false).calculateBatchRenewPrice(request)
            .enqueue(callback("fetch batch renew calculate price success", { it?.code?.toString() }, { it?.msg }) {
                calculatePriceLiveData.value = it
            })
    }

    /** The products of the park, for renewing with one product. */
    fun fetchProductNames(parkId: String) {
        val request = MonthCardProductNameRequestDTO()
        request.parkId = parkId
        request.parkCode = ParkInfoManager.getInstance().getParkCode().toString()
        ParkingManagerHttp.instance.providePHPService(false).getMonthCardProductName(request)
            .enqueue(callback("fetch month card product name success", { it?.code?.toString() }, { it?.msg }) {
                productNameLiveData.value = it
            })
    }

    /** The first page of what the task will renew, for the confirmation of the total. */
    fun fetchPreviewDetail(taskId: String) {
        val request = BatchRenewPreviewDetailRequestDTO()
        request.taskId = taskId
        request.pageNo = 1
        request.pageSize = 10
        ParkingManagerHttp.instance.provideNormalService(false).monthCardPreviewDetail(request)
            .enqueue(callback("fetch batch renew preview success", { it?.code?.toString() }, { it?.msg }) {
                previewDetailLiveData.value = it
            })
    }

    /** Submits the task; cards in conflict with other renewals come back for resolving. */
    fun submitRenew(taskId: String) {
        val request = BatchRenewSubmitRequestDTO()
        request.taskId = taskId
        ParkingManagerHttp.instance.provideNormalService(false).submitBatchRenew(request)
            .enqueue(callback("fetch batch renew submit success", { it?.code?.toString() }, { it?.msg }) {
                if ((it?.data?.conflictCount ?: 0) > 0) conflictLiveData.value = it else submitLiveData.value = it
            })
    }
}
