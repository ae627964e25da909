/*
 * Sends month-card requests for the current park and reports each answer through its own
 * SingleLiveEvent: the paged list, refunds, status changes, renewal checks, repeat lists and
 * two-step deletes. Each request method builds a request DTO and reads the park's id, code or name
 * from AppConfig.parkInfoManager. It then enqueues an asynchronous Retrofit call on either the
 * normal or the PHP service of ParkingManagerHttp. In every callback a body code of "200" goes to
 * the method's success event. Transport failures and other codes go to fetchRequestError, except
 * that a non-200 list answer goes to fetchDataError. The only shared state is the padded time
 * bounds and the last list request, and the list callback compares its own request with that last
 * request to drop stale answers.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewCountCardStatusRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewRepeatListRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardCompileRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardOpenManagerRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardReturnMoneyRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthDeleteCardAllRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthDeleteCardRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewCountCardStatusResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewRepeatListResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchMonthCardAllIdResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardOpenManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductCheckResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthDeleteCardResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Observers subscribe to one success event per operation, and all operations share
 * fetchRequestError, so an error cannot be traced back to the call that caused it by the event
 * alone.
 */
class MonthCardOpenManagerVM : BaseViewModel() {

    // 列表请求
    var fetchMonthCardOpenManagerSuccess = SingleLiveEvent<MonthCardOpenManagerResponseDTO>()
    // 退钱
    var fetchReturnMoneySuccess = SingleLiveEvent<MonthCardProductCheckResponseDTO>()
    //  续费
    var fetchCompileStateSuccess = SingleLiveEvent<MonthCardProductCheckResponseDTO>()
    //  获取 - 勾选后判断是否有已经存在的月卡
    var fetchBatchRenewCheckedMonthIdSuccess = SingleLiveEvent<FetchMonthCardAllIdResponseDTO>()
    //  获取续费筛选id - 所有
    var fetchCountCardStatusSuccess = SingleLiveEvent<FetchBatchRenewCountCardStatusResponseDTO>()
    //  获取批量续费部分重复id
    var fetchRepeatListSuccess = SingleLiveEvent<FetchBatchRenewRepeatListResponseDTO>()
    //  批量删除 - 前查询
    var fetchDeleteCardCheckSuccess = SingleLiveEvent<MonthDeleteCardResponseDTO>()
    //  批量删除 - 所有
    var fetchDeleteCardAllSuccess = SingleLiveEvent<MonthDeleteCardResponseDTO>()

    /**
     * Receives either the string form of ApiException.handleException(...) for thrown errors or
     * the server's msg for non-200 codes; when the body is null that msg is null too.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    /**
     * Carries the whole list response body on a non-200 code so the screen can read its fields; it
     * is null when the response had no body.
     */
    var fetchDataError = SingleLiveEvent<MonthCardOpenManagerResponseDTO>()

    /**
     * Set only by requestMonthCardOpenManager; the locals of the same name in
     * requestBatchRenewCheckedMonthId shadow these fields, so that method leaves them unchanged.
     */
    private var startTimePost = ""
    private var endTimePost = ""

    /**
     * The list request sent last. An answer to an earlier one (a query typed over, a search that
     * followed) is dropped, so only the rows of the current query reach the screen.
     */
    private var lastOpenManagerRequest: MonthCardOpenManagerRequestDTO? = null

    /**
    批量续费筛选前的请求
     */
    fun requestCountCardStatus(monthIds:List<String>){
        // Keyed by parkId rather than parkCode, together with the ids the caller selected.
        val requestDTO = BatchRenewCountCardStatusRequestDTO()
        requestDTO.parkId = AppConfig.parkInfoManager.instance.parkId
        requestDTO.monthIds = monthIds
        // enqueue returns at once; the result arrives later in one of the two callbacks below,
        // never as a return value of this method.
        ParkingManagerHttp.getInstance().provideNormalService(false)
                .batchRenewCountCardStatus(requestDTO)
                .enqueue(object : Callback<FetchBatchRenewCountCardStatusResponseDTO> {
                    override fun onFailure(call: Call<FetchBatchRenewCountCardStatusResponseDTO>, t: Throwable) {
                        // A network or conversion failure is mapped by
                        // ApiException.handleException, and its string form is published; the
                        // throwable's hash code is passed as the code argument.
                        fetchRequestError.sendValue(ApiException.handleException(t,t.hashCode()).toString())
                    }

                    override fun onResponse(
                            call: Call<FetchBatchRenewCountCardStatusResponseDTO>,
                            response: Response<FetchBatchRenewCountCardStatusResponseDTO>) {
                        try {
                            // Logs the body as JSON before branching, so a body that Gson cannot
                            // serialise throws here and is handled by the catch below.
                            AppLogger.debug("fetch batch renew count card status success","response = " + Gson().toJson(response.body()))
                            // The code is compared as text: a code of 200 becomes "200" and
                            // succeeds, while a missing body or code becomes "null" and takes the
                            // else branch with a null message.
                            when (response.body()?.code.toString()) {
                                "200" -> fetchCountCardStatusSuccess.sendValue(response.body())
                                else -> fetchRequestError.sendValue(response.body()?.msg)
                            }
                        } catch (e:Exception){
                            // Any exception inside the try, such as one raised while logging or
                            // dispatching, is reported with the HTTP status from response.code()
                            // rather than the body code.
                            fetchRequestError.sendValue(ApiException.handleException(e,response.code()).toString())
                        }
                    }
                })
    }

    /**
    分页获取批量续费重复的月卡信息
     */
    fun requestRepeatList(monthIds:List<String>,pageNo:Int){
        val requestDTO = BatchRenewRepeatListRequestDTO()
        requestDTO.monthIds = monthIds
        requestDTO.parkId = AppConfig.parkInfoManager.instance.parkId
        requestDTO.pageNo = pageNo
        // Page size is fixed at 10, so the caller moves only pageNo to walk through the repeated
        // cards.
        requestDTO.pageSize = 10
        ParkingManagerHttp.getInstance().provideNormalService(false)
                .getBatchRenewRepeatList(requestDTO)
                .enqueue(object : Callback<FetchBatchRenewRepeatListResponseDTO> {
                    // Same failure mapping as the other requests; there is no retry, and the
                    // caller must request the page again.
                    override fun onFailure(call: Call<FetchBatchRenewRepeatListResponseDTO>, t: Throwable) {
                        fetchRequestError.sendValue(ApiException.handleException(t,t.hashCode()).toString())
                    }

                    override fun onResponse(
                            call: Call<FetchBatchRenewRepeatListResponseDTO>,
                            response: Response<FetchBatchRenewRepeatListResponseDTO>) {
                        try {
                            AppLogger.debug("fetch repeat list success","response = " + Gson().toJson(response.body()))
                            // Only a "200" body reaches fetchRepeatListSuccess; the caller gets no
                            // page number back, so it must keep track of which page it asked for.
                            when (response.body()?.code.toString()) {
                                "200" -> fetchRepeatListSuccess.sendValue(response.body())
                                else -> fetchRequestError.sendValue(response.body()?.msg)
                            }
                        } catch (e:Exception){
                            fetchRequestError.sendValue(ApiException.handleException(e,response.code()).toString())
                        }
                    }
                })
    }

    /**
    批量删除月卡
     */
    fun requestDeleteAllCard(deleteType:String,cardId:List<String>,deleteAll:String){
        // Unlike the check request, this body carries deleteAll and no deleteCheck; both flags are
        // passed through as the caller's strings without checking.
        val requestDTO = MonthDeleteCardAllRequestDTO()
        requestDTO.deleteType = deleteType
        requestDTO.cardId = cardId
        requestDTO.parkName = AppConfig.parkInfoManager.instance.parkName
        requestDTO.parkId = AppConfig.parkInfoManager.instance.parkId
        requestDTO.parkCode = AppConfig.parkInfoManager.instance.parkCode
        requestDTO.deleteAll = deleteAll
        // The full request is logged as JSON before sending, including the card ids.
        AppLogger.debug("fetch","入参" + Gson().toJson(requestDTO))
        // Deletes go to the PHP service, while the count, repeat and id requests use the normal
        // service.
        ParkingManagerHttp.getInstance().providePHPService(false)
                .monthDeleteCardAll(requestDTO)
                .enqueue(object : Callback<MonthDeleteCardResponseDTO> {
                    override fun onFailure(call: Call<MonthDeleteCardResponseDTO>, t: Throwable) {
                        fetchRequestError.sendValue(ApiException.handleException(t,t.hashCode()).toString())
                    }

                    override fun onResponse(
                            call: Call<MonthDeleteCardResponseDTO>,
                            response: Response<MonthDeleteCardResponseDTO>) {
                        try {
                            AppLogger.debug("fetch delete card  success","response = " + Gson().toJson(response.body()))
                            // Success is published on fetchDeleteCardAllSuccess, a separate event
                            // from the check, although both carry a MonthDeleteCardResponseDTO.
                            when (response.body()?.code.toString()) {
                                "200" -> fetchDeleteCardAllSuccess.sendValue(response.body())
                                else -> fetchRequestError.sendValue(response.body()?.msg)
                            }
                        } catch (e:Exception){
                            fetchRequestError.sendValue(ApiException.handleException(e,response.code()).toString())
                        }
                    }
                })
    }

    /**
     * 删除的检测
     */
    fun requestDeleteCardCheck(deleteType:String,cardId:List<String>,deleteCheck:String){
        // Sends the same park fields and card ids as requestDeleteAllCard, but with the
        // deleteCheck flag, and reports to fetchDeleteCardCheckSuccess.
        val requestDTO = MonthDeleteCardRequestDTO()
        requestDTO.deleteType = deleteType
        requestDTO.cardId = cardId
        requestDTO.deleteCheck = deleteCheck
        requestDTO.parkName = AppConfig.parkInfoManager.instance.parkName
        requestDTO.parkId = AppConfig.parkInfoManager.instance.parkId
        requestDTO.parkCode = AppConfig.parkInfoManager.instance.parkCode
        AppLogger.debug("fetch","检测删除 入参" + Gson().toJson(requestDTO))
        ParkingManagerHttp.getInstance().providePHPService(false)
                .monthDeleteCardCheck(requestDTO)
                .enqueue(object : Callback<MonthDeleteCardResponseDTO> {
                    override fun onFailure(call: Call<MonthDeleteCardResponseDTO>, t: Throwable) {
                        fetchRequestError.sendValue(ApiException.handleException(t,t.hashCode()).toString())
                    }

                    override fun onResponse(
                            call: Call<MonthDeleteCardResponseDTO>,
                            response: Response<MonthDeleteCardResponseDTO>) {
                        try {
                            AppLogger.debug("fetch delete card check success","response = " + Gson().toJson(response.body()))
                            // A "200" here only means the check call succeeded; whatever the body
                            // reports about the cards is left for the observer to read.
                            when (response.body()?.code.toString()) {
                                "200" -> fetchDeleteCardCheckSuccess.sendValue(response.body())
                                else -> fetchRequestError.sendValue(response.body()?.msg)
                            }
                        } catch (e:Exception){
                            fetchRequestError.sendValue(ApiException.handleException(e,response.code()).toString())
                        }
                    }
                })
    }

    /**
     * 月卡退钱
     */
    fun requestReturnMoney(cardId:String,refund:String,remark:String){
        // The refund amount and remark are sent as the caller's strings with no parsing or range
        // check.
        val requestDTO = MonthCardReturnMoneyRequestDTO()
        requestDTO.cardId = cardId
        // parkCode is converted with toString here and in the status request, while the list
        // request assigns it directly.
        requestDTO.parkCode = AppConfig.parkInfoManager.instance.parkCode.toString()
        requestDTO.refund = refund
        requestDTO.remark = remark
        // Channel and method are fixed constants on every refund and are not taken from the
        // caller.
        requestDTO.payChannel = "2"
        requestDTO.payMethod = "0"
        ParkingManagerHttp.getInstance().providePHPService(false)
                .monthCardReturnMoney(requestDTO)
                .enqueue(object : Callback<MonthCardProductCheckResponseDTO> {
                    override fun onFailure(call: Call<MonthCardProductCheckResponseDTO>, t: Throwable) {
                        fetchRequestError.sendValue(ApiException.handleException(t,t.hashCode()).toString())
                    }

                    override fun onResponse(
                            call: Call<MonthCardProductCheckResponseDTO>,
                            response: Response<MonthCardProductCheckResponseDTO>) {
                        // Unlike the count, repeat, delete and id callbacks, this one has no
                        // try/catch, so an exception thrown while logging or dispatching is not
                        // turned into a fetchRequestError event.
                        AppLogger.debug("fetch month card return money success","response = " + Gson().toJson(response.body()))
                        when (response.body()?.code.toString()) {
                            "200" -> fetchReturnMoneySuccess.sendValue(response.body())
                            else -> fetchRequestError.sendValue(response.body()?.msg)
                        }
                    }
                })
    }

    /**
     * 月卡续费
     */
    fun requestMonthCardCompileState(cardStatus:String,cardId:String,startTime:String,endTime:String){
        // The new status and the period bounds are sent exactly as given, without the date padding
        // that the list requests apply.
        val requestDTO = MonthCardCompileRequestDTO()
        requestDTO.cardStatus = cardStatus
        requestDTO.cardId = cardId
        requestDTO.startTime = startTime
        requestDTO.endTime = endTime
        requestDTO.parkCode = AppConfig.parkInfoManager.instance.parkCode.toString()
        ParkingManagerHttp.getInstance().providePHPService(false)
                .monthCardCompileState(requestDTO)
                .enqueue(object : Callback<MonthCardProductCheckResponseDTO> {
                    override fun onFailure(call: Call<MonthCardProductCheckResponseDTO>, t: Throwable) {
                        fetchRequestError.sendValue(ApiException.handleException(t,t.hashCode()).toString())
                    }

                    override fun onResponse(call: Call<MonthCardProductCheckResponseDTO>, response: Response<MonthCardProductCheckResponseDTO>) {
                        // Like the refund callback, this one has no try/catch, and it reports to
                        // its own fetchCompileStateSuccess event.
                        AppLogger.debug("fetch month card compile state success","response = " + Gson().toJson(response.body()))
                        when (response.body()?.code.toString()) {
                            "200" -> fetchCompileStateSuccess.sendValue(response.body())
                            else -> fetchRequestError.sendValue(response.body()?.msg)
                        }
                    }
                })
    }

    /**
    月/续费重复验证
     */
    fun requestBatchRenewCheckedMonthId(
            spaceNum:String,startTime:String,endTime:String,cardStatus:List<String>,
            cardOwner:String,xDay:String,plateNumb:String
    ){

        // A bound of 15 characters or fewer is treated as a bare date: a 10-character yyyy-MM-dd
        // value gains " 00:00:00", a 19-character yyyy-MM-dd HH:mm:ss value is sent unchanged, and
        // an empty string becomes " 00:00:00".
        val startTimePost = if(startTime.length<=15)startTime + " 00:00:00" else startTime
        // The end bound is padded to 23:59:59 so that a date-only end includes the whole of that
        // last day.
        val endTimePost = if(endTime.length<=15)endTime + " 23:59:59" else endTime
        val requestDTO = MonthCardOpenManagerRequestDTO()
        // Uses the list filters but keys by parkId and sets no page or cardIdArr, so the answer
        // covers every matching card and not just one page.
        requestDTO.parkId = AppConfig.parkInfoManager.instance.parkId
        requestDTO.startTime  = startTimePost
        requestDTO.endTime = endTimePost
        requestDTO.cardStatus = cardStatus
        requestDTO.cardOwner = cardOwner
        requestDTO.xDay = xDay
        requestDTO.plateNum = plateNumb
        requestDTO.spaceNum = spaceNum
        ParkingManagerHttp.getInstance().provideNormalService(false)
                .batchRenewCheckedMonthId(requestDTO)
                .enqueue(object : Callback<FetchMonthCardAllIdResponseDTO> {
                    override fun onFailure(call: Call<FetchMonthCardAllIdResponseDTO>, t: Throwable) {
                        fetchRequestError.sendValue(ApiException.handleException(t,t.hashCode()).toString())
                    }

                    override fun onResponse(
                            call: Call<FetchMonthCardAllIdResponseDTO>,
                            response: Response<FetchMonthCardAllIdResponseDTO>) {
                        try {
                            AppLogger.debug("fetch batch renew checked month id success","response = " + Gson().toJson(response.body()))
                            when (response.body()?.code.toString()) {
                                "200" -> fetchBatchRenewCheckedMonthIdSuccess.sendValue(response.body())
                                else -> fetchRequestError.sendValue(response.body()?.msg)
                            }
                        } catch (e:Exception){
                            fetchRequestError.sendValue(ApiException.handleException(e,response.code()).toString())
                        }
                    }
                })
    }

    /**
     *  月卡列表请求
     */
    fun requestMonthCardOpenManager(
            spaceNum:String, startTime:String, endTime:String, cardStatus:List<String>,
            cardOwner:String, xDay:String, plateNumb:String, page:Int, cardIdArr:List<String>
    ){
        // A new DTO per call matters: the callback compares identities, so reusing one object
        // would stop stale answers from being told apart.
        val requestDTO = MonthCardOpenManagerRequestDTO()
        // Same padding rule as the renewal check, but stored in the fields so the last list
        // query's bounds stay on the view model.
        startTimePost = if(startTime.length<=15)startTime + " 00:00:00" else startTime
        endTimePost = if(endTime.length<=15)endTime + " 23:59:59" else endTime
        requestDTO.parkCode  = AppConfig.parkInfoManager.instance.parkCode
        requestDTO.startTime  = startTimePost
        requestDTO.endTime = endTimePost
        requestDTO.cardStatus = cardStatus
        requestDTO.cardOwner = cardOwner
        requestDTO.xDay = xDay
        requestDTO.page = page
        requestDTO.plateNum = plateNumb
        requestDTO.spaceNum = spaceNum
        // The ids already chosen by the caller are sent along with the filters; an empty list is
        // passed as it is.
        requestDTO.cardIdArr = cardIdArr
        // Must be assigned before enqueue so that the callback of this call can recognise itself
        // as the latest one.
        lastOpenManagerRequest = requestDTO
        ParkingManagerHttp.getInstance().providePHPService(false)
                .monthCardOpenManager(requestDTO)
                .enqueue(object : Callback<MonthCardOpenManagerResponseDTO> {
                    override fun onFailure(call: Call<MonthCardOpenManagerResponseDTO>, t: Throwable) {
                        // Failures are not filtered by lastOpenManagerRequest, so a network error
                        // from a superseded list call still reaches fetchRequestError.
                        fetchRequestError.sendValue(ApiException.handleException(t,t.hashCode()).toString())
                    }

                    override fun onResponse(
                            call: Call<MonthCardOpenManagerResponseDTO>,
                            response: Response<MonthCardOpenManagerResponseDTO>) {
                        AppLogger.debug("fetch month card open manager list success","response = " + Gson().toJson(response.body()))
                        // The check uses reference identity: if request A is sent and then request
                        // B, A's late answer finds A !== B and is dropped after logging. This
                        // holds even when A and B hold the same filters.
                        if (requestDTO !== lastOpenManagerRequest) return
                        // A non-200 list answer goes to fetchDataError rather than
                        // fetchRequestError, so the screen receives the whole body instead of only
                        // its message.
                        when (response.body()?.code.toString()) {
                            "200" -> fetchMonthCardOpenManagerSuccess.sendValue(response.body())
                            else -> fetchDataError.sendValue(response.body())
                        }
                    }
                })
    }
}
