/*
 * Declares the park back end's HTTP endpoints as one Retrofit interface, for Retrofit to build at
 * runtime. It covers devices, SMS alarm services, free space, blacklists and visitors, coupons,
 * month cards with batch renewal and refunds, VIP cars, arrears, false plates, plate review and
 * vehicle registers. Nearly every POST sends a request DTO through @Body and decodes the reply
 * into a typed response DTO. Every GET puts its arguments in the query string or the path and
 * returns the body as a String. Many paths, request types and response types are shared between
 * methods, so changing one of them affects every method that uses it.
 */
package app.evdarel

import com.android.icetech.car_park.basis.alarm.entry.request.DeviceAlarmListRequestDTO
import com.android.icetech.car_park.basis.alarm.entry.response.FetchDeviceAlarmListResponseDTO
import com.android.icetech.car_park.basis.inventory.entry.request.FetchCarRegisterRequestDTO
import com.android.icetech.car_park.basis.inventory.entry.request.FetchFinishInventoryRequestDTO
import com.android.icetech.car_park.basis.inventory.entry.response.FetchCarRegisterResponseDTO
import com.android.icetech.car_park.basis.inventory.entry.response.FetchFinishInventoryResponseDTO
import com.android.icetech.car_park.basis.parking.entry.request.CompileRebootDeviceRequestDTO
import com.android.icetech.car_park.basis.parking.entry.request.DeviceRebootingRequestDTO
import com.android.icetech.car_park.basis.parking.entry.request.DeviceStateRequestDTO
import com.android.icetech.car_park.basis.parking.entry.request.FetchDeviceListBySNRequestDTO
import com.android.icetech.car_park.basis.parking.entry.request.FetchDeviceListRequestDTO
import com.android.icetech.base.p2p.entry.response.CompileDeviceResponseDTO
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceCompileHistoryResponseDTO
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceListResponseDTO
import com.android.icetech.car_park.basis.power.entry.request.FetchFindFreeRequestDTO
import com.android.icetech.car_park.basis.power.entry.request.FetchRegisterOutRequestDTO
import com.android.icetech.car_park.basis.power.entry.response.FetchBindOtherResponseDTO
import com.android.icetech.car_park.basis.power.entry.response.FetchFindFreeResponseDTO
import com.android.icetech.base.scan.entry.response.FetchRegisterEnterResponseDTO
import com.android.icetech.car_park.basis.sms.entry.request.FetchConfigInfoSettingRequestDTO
import com.android.icetech.car_park.basis.sms.entry.request.FetchSMSBuyRecordRequestDTO
import com.android.icetech.car_park.basis.sms.entry.request.FetchSMSOrderIngoRequestDTO
import com.android.icetech.car_park.basis.sms.entry.request.FetchSMSServiceDetailRequestDTO
import com.android.icetech.car_park.basis.sms.entry.request.FetchSmsSendRecordRequestDTO
import com.android.icetech.car_park.basis.sms.entry.request.FetchSmsSetDeviceDataRequestDTO
import com.android.icetech.car_park.basis.sms.entry.request.FetchSmsSetMonthDataRequestDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchConfigInfoSettingResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSBuyRecordResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSOrderIngoResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSProductListResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDetailResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSmsSendRecordResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSmsSetDeviceDataResponse
import com.android.icetech.car_park.basis.space.entry.request.FetchEditFreeSpaceRequestDTO
import com.android.icetech.car_park.basis.space.entry.request.FetchEditSpaceConfigRequestDTO
import com.android.icetech.car_park.basis.space.entry.request.FetchFreeSpaceRequestDTO
import com.android.icetech.car_park.basis.space.entry.response.FetchEditFreeSpaceResponseDTO
import com.android.icetech.car_park.basis.space.entry.response.FetchFreeSpaceResponseDTO
import com.android.icetech.car_park.basis.stuck.entry.request.StuckVehicleProcessRecordRequestDTO
import com.android.icetech.main.entry.response.FetchDeviceAlarmCountResponseDTO
import com.android.icetech.car_park.basis.stuck.entry.response.FetchStuckVehicleProcessRecordResponseDTO
import com.android.icetech.car_park.business.blacklist.entry.request.FetchBlackListCompileRequestDTO
import com.android.icetech.car_park.business.blacklist.entry.request.FetchBlackListDeleteAllRequestDTO
import com.android.icetech.car_park.business.blacklist.entry.request.FetchBlackListRequestDTO
import com.android.icetech.car_park.business.blacklist.entry.request.FetchDeleteBlackListRequestDTO
import com.android.icetech.car_park.business.blacklist.entry.request.FetchSendStateRequestDTO
import com.android.icetech.car_park.business.blacklist.entry.response.FetchBlackListDeleteAllResponseDTO
import com.android.icetech.car_park.business.blacklist.entry.response.FetchBlackListResponseDTO
import com.android.icetech.car_park.business.blacklist.entry.response.FetchDeleteBlackListResponseDTO
import com.android.icetech.car_park.business.blacklist.entry.response.FetchVisitListDeleteAllResponseDTO
import com.android.icetech.car_park.business.coupon.entry.request.FetchCouponSendRecordRequestDTO
import com.android.icetech.car_park.business.coupon.entry.request.FetchCouponUseRecordRequestDTO
import com.android.icetech.car_park.business.coupon.entry.request.FetchRepeatSendRequestDTO
import com.android.icetech.car_park.business.coupon.entry.response.FetchCouponSendRecordResponseDTO
import com.android.icetech.car_park.business.coupon.entry.response.FetchCouponUseRecordResponseDTO
import com.android.icetech.car_park.business.coupon.entry.response.FetchRepeatSendResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewCalculatePriceRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewCountCardStatusRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewPreviewDetailRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewRepeatListRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewSubmitRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.FetchCardRecordCountRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardComboCompileRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardComboManagerRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardCompanyNameListRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardCompileRecordRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardCompileRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardOpenManagerRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardPayOrderRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardProcessRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardProductCheckRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardProductDeleteRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardProductNameRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardProductRecordRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardRenewRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardReturnMoneyRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardSendStateRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardShellStateRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardTimeRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthDeleteCardAllRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthDeleteCardRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthResetSendStateRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.RefundAmountRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.RefundSubmitRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.BatchRenewPreviewDetailResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewCalculatePriceResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewCountCardStatusResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewCreateTaskResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewRepeatListResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewSubmitResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchCardRecordCountResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchMonthCardAllIdResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchRefundAmountResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboCompileResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompanyNameListResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardFetchPayResultResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardOpenManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardPayOrderResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProcessResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductCheckResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductNameResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductRecordResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardSendStateResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardTimeResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthDeleteCardResponseDTO
import com.android.icetech.car_park.business.value_card.entry.request.FetchValueCardRecordRequestDTO
import com.android.icetech.car_park.business.value_card.entry.response.FetchValueCardRecordResponseDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPBillingRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPCarCompileRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPCarManagerListRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPCompileRecordRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPDeleteCarRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPSendStateRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPTypeCompileRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPTypeDeleteRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPTypeListRequestDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPTypeNameRequestDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPBillingResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPCarManagerListResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPCompileRecordResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeCompileResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeListResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeNameResponseDTO
import com.android.icetech.car_park.business.visitor.entry.request.FetchDeleteVisitRequestDTO
import com.android.icetech.car_park.business.visitor.entry.request.FetchVisitCheckRequestDTO
import com.android.icetech.car_park.business.visitor.entry.request.FetchVisitCompileRequestDTO
import com.android.icetech.car_park.business.visitor.entry.request.FetchVisitDetailRequestDTO
import com.android.icetech.car_park.business.visitor.entry.request.FetchVisitListDeleteAllRequestDTO
import com.android.icetech.car_park.business.visitor.entry.request.FetchVisitorListRequestDTO
import com.android.icetech.car_park.business.visitor.entry.response.FetchVisitDetailResponseDTO
import com.android.icetech.car_park.business.visitor.entry.response.FetchVisitorListResponseDTO
import com.android.icetech.car_park.financial.entry.request.FetchRefundDetailRequestDTO
import com.android.icetech.car_park.financial.entry.response.FetchRefundDetailResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.request.BrakeErrorRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.request.FalsePlateListRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.request.FetchNotPayDeleteRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.request.OrderBackReviewRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.request.UnPaidNotPayRecordRequestDTO
import com.android.icetech.car_park.operational.arrears.entry.response.BrakeErrorResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchArrearsCountResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchFalsePlateListResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayDeleteResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayRecordResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.OrderBackReviewResponseDTO
import com.android.icetech.base.voice.entry.response.FetchCountEquitiesRequestDTO
import com.android.icetech.main.entry.request.PlateReviewCountRequestDTO
import com.android.icetech.car_park.operational.review.entry.request.PlateReviewRequestDTO
import com.android.icetech.car_park.operational.review.entry.request.PlateReviseRequestDTO
import com.android.icetech.car_park.operational.review.entry.request.ReviewRecordListRequestDTO
import com.android.icetech.car_park.operational.review.entry.response.FetchPlateReviewResponseDTO
import com.android.icetech.car_park.operational.review.entry.response.FetchPlateReviseResponseDTO
import com.android.icetech.car_park.operational.review.entry.response.FetchReviewRecordListResponseDTO
import com.android.icetech.car_park.operational.zombie.entry.request.FetchCleanCarRequestDTO
import com.android.icetech.car_park.operational.zombie.entry.response.FetchCleanCarResponseDTO

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for the park back end. Each method only builds a Call. Nothing goes over the
 * network until execute() or enqueue() runs it, and a Call can run only once, so a retry needs
 * clone(). Paths that start with "/" resolve from the host root and ignore any path in the base
 * URL. Paths without it are appended to the base URL's path, so the two groups here can reach
 * different prefixes under the same base URL.
 */
interface ParkingMangerApiService {

    /**
     * There are no parameters on this POST, but Retrofit still sends a request body, an empty one,
     * because POST carries a body.
     */
    @POST("/manager/sms_alarm/product/list")
    fun fetchProductList(): Call<FetchSMSProductListResponseDTO>

    //设备告警
    @POST("/manager/deviceAlarmList")
    fun fetchDeviceAlarmList(@Body request: DeviceAlarmListRequestDTO): Call<FetchDeviceAlarmListResponseDTO>

    /**
     * The register routes under /manager/car/registers split by verb. This create route and the
     * clean route below take DTO bodies, while page, check, detail, live count, the enter lists
     * and the clean page and detail are GET queries that return raw strings.
     */
    @POST("/manager/car/registers/create")
    fun fetchCarRegister(@Body request: FetchCarRegisterRequestDTO): Call<FetchCarRegisterResponseDTO>

    /**
     * Shares the registers/clean prefix with the clean/page, clean/detail and before/clean GETs
     * further down.
     */
    @POST("/manager/car/registers/clean")
    fun finishInventory(@Body request: FetchFinishInventoryRequestDTO): Call<FetchFinishInventoryResponseDTO>

    /**
     * There is no leading slash, so this path resolves relative to the base URL's path rather than
     * from the host root like the "/manager" routes.
     */
    @POST("park/ws/handler/device")
    fun rebootDevice(@Body request: CompileRebootDeviceRequestDTO): Call<CompileDeviceResponseDTO>

    /**
     * This shares its path with fetchDeviceCompileHistory. Only the request body type differs, so
     * the server tells the two apart from the body fields.
     */
    @POST("park/handler/device/record")
    fun searchDeviceReboot(@Body request: DeviceRebootingRequestDTO): Call<FetchDeviceCompileHistoryResponseDTO>

    /**
     * This uses the same path and response type as searchDeviceReboot, with a different
     * body.
     */
    @POST("park/handler/device/record")
    fun fetchDeviceCompileHistory(@Body request: DeviceStateRequestDTO): Call<FetchDeviceCompileHistoryResponseDTO>

    /**
     * This uses the same path as fetchDeviceList. The request DTO decides which fields the server
     * receives.
     */
    @POST("park/user/device/list")
    fun fetchDeviceListBySerialNumber(@Body request: FetchDeviceListBySNRequestDTO): Call<FetchDeviceListResponseDTO>

    /**
     * fetchDeviceListBySerialNumber posts to this same path. Both decode into
     * FetchDeviceListResponseDTO, so that type has to fit the replies to either body.
     */
    @POST("park/user/device/list")
    fun fetchDeviceList(@Body request: FetchDeviceListRequestDTO): Call<FetchDeviceListResponseDTO>

    @POST("/manager/findFee")
    fun findFree(@Body request: FetchFindFreeRequestDTO): Call<FetchFindFreeResponseDTO>

    /**
     * This takes the same request type as bindOrder but posts to a different path.
     */
    @POST("/manager/checkInExit")
    fun registerOut(@Body request: FetchRegisterOutRequestDTO): Call<FetchRegisterEnterResponseDTO>

    /**
     * Writes to sms_alarm/config, which fetchSMSConfigInfo reads back through a GET on
     * /manager/sms_alarm/config/info/{parkId}.
     */
    @POST("/manager/sms_alarm/config/update")
    fun updateConfigInfo(@Body request: FetchConfigInfoSettingRequestDTO): Call<FetchConfigInfoSettingResponseDTO>

    /**
     * This has the same request and response types as fetchSmsBuyRecordList. Only the path differs.
     */
    @POST("/manager/sms_alarm/order/sum")
    fun fetchSmsBuyRecordNum(@Body request: FetchSMSBuyRecordRequestDTO): Call<FetchSMSBuyRecordResponseDTO>

    /**
     * Posts to sms_alarm/order/payment. The one-argument fetchPayState reads
     * /manager/sms_alarm/order/info/{orderNum}, in the same order family.
     */
    @POST("/manager/sms_alarm/order/payment")
    fun fetchOrderInfo(@Body request: FetchSMSOrderIngoRequestDTO): Call<FetchSMSOrderIngoResponseDTO>

    /**
     * oper_record/page and send_record/page below are separate paged routes, each with its own
     * request and response DTOs.
     */
    @POST("/manager/sms_alarm/oper_record/page")
    fun fetchSMSServiceDetail(@Body request: FetchSMSServiceDetailRequestDTO): Call<FetchSMSServiceDetailResponseDTO>

    @POST("/manager/sms_alarm/send_record/page")
    fun fetchSendRecord(@Body request: FetchSmsSendRecordRequestDTO): Call<FetchSmsSendRecordResponseDTO>

    /**
     * Each SMS rule update pairs with a GET under the same rule name, here rule_pnc_center/update
     * with fetchCenterServiceData. This call, setFreeData and setDeviceData all take
     * FetchSmsSetDeviceDataRequestDTO as their body.
     */
    @POST("/manager/sms_alarm/rule_pnc_center/update")
    fun setCenterData(@Body request: FetchSmsSetDeviceDataRequestDTO): Call<FetchSmsSetDeviceDataResponse>

    /**
     * rule_month/update pairs with fetchMonthServiceData. Its body type is also the body for
     * setVIPData, and all five rule updates decode into FetchSmsSetDeviceDataResponse.
     */
    @POST("/manager/sms_alarm/rule_month/update")
    fun setMonthData(@Body request: FetchSmsSetMonthDataRequestDTO): Call<FetchSmsSetDeviceDataResponse>

    /**
     * editFreeSpace and editSpaceConfig both decode into FetchEditFreeSpaceResponseDTO, although
     * their request DTOs differ.
     */
    @POST("/Parkmanage/editFreeSpace")
    fun fetchEditFreeSpace(@Body request: FetchEditFreeSpaceRequestDTO): Call<FetchEditFreeSpaceResponseDTO>

    @POST("/Parkmanage/editSpaceConfig")
    fun fetchEditSpaceConfig(@Body request: FetchEditSpaceConfigRequestDTO): Call<FetchEditFreeSpaceResponseDTO>

    /**
     * This /Parkmanage free space POST is a separate route from getFreeSpace, the GET at
     * /manager/freespace that takes only parkCode and returns a raw string.
     */
    @POST("/Parkmanage/freeSpaceData")
    fun fetchFreeSpace(@Body request: FetchFreeSpaceRequestDTO): Call<FetchFreeSpaceResponseDTO>

    /**
     * The handling records come back typed here, while fetchStuckVehicleCount reads
     * /manager/retention/count as a raw string.
     */
    @POST("/manager/channel/alarm/handler/list")
    fun fetchStuckVehicleProcessRecord(@Body request: StuckVehicleProcessRecordRequestDTO): Call<FetchStuckVehicleProcessRecordResponseDTO>

    /**
     * Several write calls here decode into FetchDeleteBlackListResponseDTO: blacklist edits and
     * deletes, sendData, and the visitor delete, check and edit calls. A change to that type
     * affects all of them.
     */
    @POST("/Parkmanage/editBlackplate")
    fun fetchBlackListCompile(@Body request: FetchBlackListCompileRequestDTO): Call<FetchDeleteBlackListResponseDTO>

    /**
     * The bulk delete sits under /manager/business/blacklist and has its own response type. The
     * single edit and delete calls use /Parkmanage routes instead.
     */
    @POST("/manager/business/blacklist/delete")
    fun deleteAll(@Body request: FetchBlackListDeleteAllRequestDTO): Call<FetchBlackListDeleteAllResponseDTO>

    @POST("/Parkmanage/blackList")
    fun fetchBlackList(@Body request: FetchBlackListRequestDTO): Call<FetchBlackListResponseDTO>

    @POST("/Parkmanage/deleteBlackplate")
    fun deleteBlackList(@Body request: FetchDeleteBlackListRequestDTO): Call<FetchDeleteBlackListResponseDTO>

    /**
     * Posts FetchSendStateRequestDTO to /sendinfo/sendData. The POST overload of fetchSendState
     * sends the same body type to /sendinfo/sendStatus and decodes MonthCardSendStateResponseDTO
     * instead.
     */
    @POST("/sendinfo/sendData")
    fun sendData(@Body request: FetchSendStateRequestDTO): Call<FetchDeleteBlackListResponseDTO>

    /**
     * The coupon send and use lists are POSTs with DTO bodies. Their detail views,
     * getCouponSendRecordDetail and getCouponUseRecordDetail, are GETs keyed only by id.
     */
    @POST("/manager/discount/sendList")
    fun fetchCouponSendRecord(@Body request: FetchCouponSendRecordRequestDTO): Call<FetchCouponSendRecordResponseDTO>

    @POST("/manager/discount/usedList")
    fun fetchCouponUseRecordList(@Body request: FetchCouponUseRecordRequestDTO): Call<FetchCouponUseRecordResponseDTO>

    /**
     * repeatSend sits directly under /manager, outside the discount prefix of the two coupon lists
     * above.
     */
    @POST("/manager/repeatSend")
    fun fetchRepeatSend(@Body request: FetchRepeatSendRequestDTO): Call<FetchRepeatSendResponseDTO>

    /**
     * The batch renew routes share the /manager/batchRenew prefix. calculatePrice,
     * countCardStatus, create/task, preview, repeatList, checkedMonthId and submit are POSTs,
     * while conflictList and conflictRemove are GETs keyed by taskId.
     */
    @POST("/manager/batchRenew/calculatePrice")
    fun calculateBatchRenewPrice(@Body request: BatchRenewCalculatePriceRequestDTO): Call<FetchBatchRenewCalculatePriceResponseDTO>

    /**
     * createBatchRenewTask posts this same request type to a different path.
     */
    @POST("/manager/batchRenew/countCardStatus")
    fun batchRenewCountCardStatus(@Body request: BatchRenewCountCardStatusRequestDTO): Call<FetchBatchRenewCountCardStatusResponseDTO>

    @POST("/manager/batchRenew/preview")
    fun monthCardPreviewDetail(@Body request: BatchRenewPreviewDetailRequestDTO): Call<BatchRenewPreviewDetailResponseDTO>

    @POST("/manager/batchRenew/repeatList")
    fun getBatchRenewRepeatList(@Body request: BatchRenewRepeatListRequestDTO): Call<FetchBatchRenewRepeatListResponseDTO>

    @POST("/manager/batchRenew/submit")
    fun submitBatchRenew(@Body request: BatchRenewSubmitRequestDTO): Call<FetchBatchRenewSubmitResponseDTO>

    /**
     * The /month routes cover products, cards and their records. Several write routes among them
     * decode into MonthCardProductCheckResponseDTO, so that type must match each of their replies.
     */
    @POST("/month/cardRecordCount")
    fun fetchCardRecordCount(@Body request: FetchCardRecordCountRequestDTO): Call<FetchCardRecordCountResponseDTO>

    /**
     * productAdd has its own request and response DTOs, unlike monthCardComboCompile, which posts
     * to productList.
     */
    @POST("/month/productAdd")
    fun addMonthCardProduct(@Body request: MonthCardComboCompileRequestDTO): Call<MonthCardComboCompileResponseDTO>

    /**
     * monthCardComboCompile has the same path, body type and response type as this call, so equal
     * bodies give identical requests from either method.
     */
    @POST("/month/productList")
    fun monthCardComboList(@Body request: MonthCardComboManagerRequestDTO): Call<MonthCardComboManagerResponseDTO>

    /**
     * This uses the same path as monthCardOpenManager, with a different body and response type. Each
     * response DTO has to match what the server returns for its own body.
     */
    @POST("/month/cardList")
    fun getCompanyNameList(@Body request: MonthCardCompanyNameListRequestDTO): Call<MonthCardCompanyNameListResponseDTO>

    @POST("/month/cardRecord")
    fun monthCardCompileRecord(@Body request: MonthCardCompileRecordRequestDTO): Call<MonthCardCompileRecordResponseDTO>

    /**
     * monthStatus decodes into MonthCardProductCheckResponseDTO, the same reply type used by
     * productCheck, productDelete, monthReturn, productStatus, /month/sendData and the refund
     * submit.
     */
    @POST("/month/monthStatus")
    fun monthCardCompileState(@Body request: MonthCardCompileRequestDTO): Call<MonthCardProductCheckResponseDTO>

    /**
     * MonthCardOpenManagerRequestDTO is also the body for batchRenewCheckedMonthId, which sits
     * under /manager/batchRenew rather than /month.
     */
    @POST("/month/cardList")
    fun monthCardOpenManager(@Body request: MonthCardOpenManagerRequestDTO): Call<MonthCardOpenManagerResponseDTO>

    /**
     * This is a relative path with no leading slash, like monthCardPayState, which takes the
     * same request type.
     */
    @POST("month/preOrder")
    fun monthCardPayOrder(@Body request: MonthCardPayOrderRequestDTO): Call<MonthCardPayOrderResponseDTO>

    /**
     * monthAdd and monthRenew take different request DTOs but both decode into
     * MonthCardProcessResponseDTO.
     */
    @POST("/month/monthAdd")
    fun addMonthCard(@Body request: MonthCardProcessRequestDTO): Call<MonthCardProcessResponseDTO>

    @POST("/month/productCheck")
    fun monthCardProductCheck(@Body request: MonthCardProductCheckRequestDTO): Call<MonthCardProductCheckResponseDTO>

    @POST("/month/productDelete")
    fun monthCardProductDelete(@Body request: MonthCardProductDeleteRequestDTO): Call<MonthCardProductCheckResponseDTO>

    /**
     * productName and productRecord each have their own pair of request and response DTOs.
     */
    @POST("/month/productName")
    fun getMonthCardProductName(@Body request: MonthCardProductNameRequestDTO): Call<MonthCardProductNameResponseDTO>

    @POST("/month/productRecord")
    fun getMonthCardProductRecord(@Body request: MonthCardProductRecordRequestDTO): Call<MonthCardProductRecordResponseDTO>

    @POST("/month/monthRenew")
    fun renewMonthCard(@Body request: MonthCardRenewRequestDTO): Call<MonthCardProcessResponseDTO>

    @POST("/month/monthReturn")
    fun monthCardReturnMoney(@Body request: MonthCardReturnMoneyRequestDTO): Call<MonthCardProductCheckResponseDTO>

    /**
     * Three send-status calls decode into MonthCardSendStateResponseDTO: this one,
     * postVIPSendState and the POST overload of fetchSendState.
     */
    @POST("/month/monthSendStatus")
    fun fetchMonthCardSendState(@Body request: MonthCardSendStateRequestDTO): Call<MonthCardSendStateResponseDTO>

    @POST("/month/productStatus")
    fun monthCardShellState(@Body request: MonthCardShellStateRequestDTO): Call<MonthCardProductCheckResponseDTO>

    @POST("/month/getCardTime")
    fun getMonthCardTime(@Body request: MonthCardTimeRequestDTO): Call<MonthCardTimeResponseDTO>

    /**
     * This uses the same path as monthDeleteCardCheck. The all-cards case and the single-card case
     * differ only by the request body type.
     */
    @POST("/month/deletecard")
    fun monthDeleteCardAll(@Body request: MonthDeleteCardAllRequestDTO): Call<MonthDeleteCardResponseDTO>

    @POST("/month/deletecard")
    fun monthDeleteCardCheck(@Body request: MonthDeleteCardRequestDTO): Call<MonthDeleteCardResponseDTO>

    /**
     * Posts to /month/sendData, a different route from the /sendinfo/sendData used by sendData.
     * The two differ in path, body type and response type.
     */
    @POST("/month/sendData")
    fun postResetSendState(@Body request: MonthResetSendStateRequestDTO): Call<MonthCardProductCheckResponseDTO>

    /**
     * calculateRefundAmount and submit share the /manager/refund prefix with getCardInfo, which
     * reads cardInfo by GET using parkId and cardId.
     */
    @POST("/manager/refund/calculateRefundAmount")
    fun getRefundAmount(@Body request: RefundAmountRequestDTO): Call<FetchRefundAmountResponseDTO>

    @POST("/manager/refund/submit")
    fun submitRefund(@Body request: RefundSubmitRequestDTO): Call<MonthCardProductCheckResponseDTO>

    /**
     * The stored card record list is a POST with a body, while fetchValueCardDetail reads one
     * record by id through a GET.
     */
    @POST("/manager/storedcard/record/list")
    fun fetchValueCardRecord(@Body request: FetchValueCardRecordRequestDTO): Call<FetchValueCardRecordResponseDTO>

    /**
     * The chargeapi and vipcard routes have no leading slash, so they sit under the base URL's
     * path.
     */
    @POST("chargeapi/dataList")
    fun requestVIPBilling(@Body request: VIPBillingRequestDTO): Call<VIPBillingResponseDTO>

    /**
     * addVipCar, deleteVIPCar, requestVIPTypeCompile and requestVIPTypeDelete all decode into
     * VIPTypeCompileResponseDTO.
     */
    @POST("vipcard/vipAdd")
    fun addVipCar(@Body request: VIPCarCompileRequestDTO): Call<VIPTypeCompileResponseDTO>

    @POST("vipcard/vipList")
    fun fetchVIPCarManagerList(@Body request: VIPCarManagerListRequestDTO): Call<VIPCarManagerListResponseDTO>

    @POST("vipcard/vipRecord")
    fun postVIPCompileRecord(@Body request: VIPCompileRecordRequestDTO): Call<VIPCompileRecordResponseDTO>

    @POST("vipcard/vipDelete")
    fun deleteVIPCar(@Body request: VIPDeleteCarRequestDTO): Call<VIPTypeCompileResponseDTO>

    /**
     * vipSendStatus decodes into the month card type MonthCardSendStateResponseDTO rather than a
     * type of its own.
     */
    @POST("vipcard/vipSendStatus")
    fun postVIPSendState(@Body request: VIPSendStateRequestDTO): Call<MonthCardSendStateResponseDTO>

    @POST("vipcard/viptypeAdd")
    fun requestVIPTypeCompile(@Body request: VIPTypeCompileRequestDTO): Call<VIPTypeCompileResponseDTO>

    @POST("vipcard/viptypeDelete")
    fun requestVIPTypeDelete(@Body request: VIPTypeDeleteRequestDTO): Call<VIPTypeCompileResponseDTO>

    @POST("vipcard/viptypeList")
    fun fetchVIPTypeList(@Body request: VIPTypeListRequestDTO): Call<VIPTypeListResponseDTO>

    @POST("vipcard/viptypeName")
    fun getVipTypeName(@Body request: VIPTypeNameRequestDTO): Call<VIPTypeNameResponseDTO>

    @POST("/Parkmanage/deleteVisit")
    fun deleteVisit(@Body request: FetchDeleteVisitRequestDTO): Call<FetchDeleteBlackListResponseDTO>

    @POST("/Parkmanage/checkVisit")
    fun checkVisit(@Body request: FetchVisitCheckRequestDTO): Call<FetchDeleteBlackListResponseDTO>

    @POST("/Parkmanage/editVisit")
    fun fetchVisitCompile(@Body request: FetchVisitCompileRequestDTO): Call<FetchDeleteBlackListResponseDTO>

    /**
     * visitInfo returns a typed detail DTO, and visitList further down returns
     * FetchVisitorListResponseDTO. The other /Parkmanage visitor writes share the blacklist
     * response type.
     */
    @POST("/Parkmanage/visitInfo")
    fun fetchVisitDetail(@Body request: FetchVisitDetailRequestDTO): Call<FetchVisitDetailResponseDTO>

    /**
     * The bulk visitor delete sits under /manager/business/visit, beside the blacklist bulk delete
     * under /manager/business/blacklist, and has its own response DTO.
     */
    @POST("/manager/business/visit/delete")
    fun deleteAllVisits(@Body request: FetchVisitListDeleteAllRequestDTO): Call<FetchVisitListDeleteAllResponseDTO>

    @POST("/Parkmanage/visitList")
    fun fetchVisitorList(@Body request: FetchVisitorListRequestDTO): Call<FetchVisitorListResponseDTO>

    /**
     * This is the only /boss route with a request body. getPayWay and fetchRegionData are GETs
     * under /boss/{parkCode}.
     */
    @POST("/boss/refund/list")
    fun fetchRefundDetail(@Body request: FetchRefundDetailRequestDTO): Call<FetchRefundDetailResponseDTO>

    @POST("/manager/barrierException/list")
    fun fetchBrakeError(@Body request: BrakeErrorRequestDTO): Call<BrakeErrorResponseDTO>

    /**
     * orderBack/list pairs with orderBack/count in fetchFalsePlateCount and with the GET
     * fetchPullBackDetail at orderBack/detail.
     */
    @POST("/manager/orderBack/list")
    fun fetchFalsePlateList(@Body request: FalsePlateListRequestDTO): Call<FetchFalsePlateListResponseDTO>

    /**
     * The notpay routes mix verbs: delete, count and record are POSTs, while list and detail are
     * GETs that return raw strings.
     */
    @POST("/manager/notpay/delete")
    fun deleteNotPayRecords(@Body request: FetchNotPayDeleteRequestDTO): Call<FetchNotPayDeleteResponseDTO>

    @POST("/manager/orderBack/review")
    fun orderBackReview(@Body request: OrderBackReviewRequestDTO): Call<OrderBackReviewResponseDTO>

    /**
     * This call shares UnPaidNotPayRecordRequestDTO with fetchNotPayRecordList. Its reply type,
     * FetchArrearsCountResponseDTO, is also used by the two false plate counts.
     */
    @POST("/manager/notpay/count")
    fun fetchArrearsCount(@Body request: UnPaidNotPayRecordRequestDTO): Call<FetchArrearsCountResponseDTO>

    /**
     * With Call<Void>, Retrofit discards the response body, so success can only be read from the
     * HTTP status.
     */
    @POST("/app/vip/countEquities")
    fun fetchCountEquities(@Body request: FetchCountEquitiesRequestDTO): Call<Void>

    /**
     * The plate recheck count decodes into FetchDeviceAlarmCountResponseDTO, from the main
     * module's response package, not the review module's own DTOs.
     */
    @POST("/manager/plate/recheck/count")
    fun fetchPlateReviewCount(@Body request: PlateReviewCountRequestDTO): Call<FetchDeviceAlarmCountResponseDTO>

    @POST("/manager/plate/recheck/list")
    fun fetchPlateReview(@Body request: PlateReviewRequestDTO): Call<FetchPlateReviewResponseDTO>

    @POST("/manager/plate/recheck/modify")
    fun revisePlate(@Body request: PlateReviseRequestDTO): Call<FetchPlateReviseResponseDTO>

    /**
     * Posts to /manager/made/plate/list, outside the plate/recheck prefix of the three calls
     * above.
     */
    @POST("/manager/made/plate/list")
    fun fetchReviewRecordList(@Body request: ReviewRecordListRequestDTO): Call<FetchReviewRecordListResponseDTO>

    @POST("/order/cleancar")
    fun fetchCleanCarList(@Body request: FetchCleanCarRequestDTO): Call<FetchCleanCarResponseDTO>

    /**
     * The GET methods from here on return the raw body as a String for the caller to parse.
     * Retrofit's built-in converters don't produce String, so these calls depend on a converter
     * factory that does being registered on the Retrofit instance.
     */
    @GET("/app/vip/getSingleParkVipInfo")
    fun fetchSingleParkVIPInfo(
        @Query("parkCode") parkCode: String
    ): Call<String>

    /**
     * This shares its path with getAllAisle, which leaves the type query parameter out
     * altogether.
     */
    @GET("/manager/getAisleList")
    fun getAisleList(
        @Query("parkCode") parkCode: String,
        @Query("type") type: Int
    ): Call<String>

    /**
     * Int query values are sent through toString(). For example, pageNo = 2 becomes "pageNo=2" and
     * pageSize = 20 becomes "pageSize=20".
     */
    @GET("/manager/batchRenew/conflictList")
    fun monthCardConflict(
        @Query("taskId") taskId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<String>

    /**
     * Both values go into the query string in parameter order, so type "a" and id "5" give
     * "/manager/evidence/video?type=a&id=5".
     */
    @GET("/manager/evidence/video")
    fun fetchChainVideo(
        @Query("type") type: String,
        @Query("id") id: String
    ): Call<String>

    /**
     * Overloads the POST fetchSendState declared later. Kotlin picks this one for three String
     * arguments and the POST one for a FetchSendStateRequestDTO. This one reaches
     * /manager/sendInfo, the other /sendinfo/sendStatus.
     */
    @GET("/manager/sendInfo")
    fun fetchSendState(
        @Query("parkId") parkId: String,
        @Query("serviceType") serviceType: String,
        @Query("serviceId") serviceId: String
    ): Call<String>

    /**
     * Retrofit URL-encodes query values. Every parameter here is a non-null String, so an empty
     * value is still sent, as "plateNum=", rather than being dropped. Retrofit only omits a query
     * parameter whose value is null.
     */
    @GET("/manager/notpay/list")
    fun fetchBackOrderList(
        @Query("parkCode") parkCode: String,
        @Query("plateNum") plateNum: String,
        @Query("mendPayType") mendPayType: String,
        @Query("orderNum") orderNum: String
    ): Call<String>

    /**
     * pageNo is a String here, unlike the Int pageNo in monthCardConflict, so callers
     * pass it already formatted.
     */
    @GET("/manager/car/registers/page")
    fun fetchInventoryRecords(
        @Query("parkCode") parkCode: String,
        @Query("plateNum") plateNum: String,
        @Query("pageNo") pageNo: String,
        @Query("type") type: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Call<String>

    @FormUrlEncoded
    @POST("/manager/getEnexAlarm")
    fun getEnexAlarm(@FieldMap paramets: Map<String, @JvmSuppressWildcards Any>): Call<String>

    /**
     * This uses the same request type as registerOut but a different response type.
     */
    @POST("/manager/bindOrder")
    fun bindOrder(@Body request: FetchRegisterOutRequestDTO): Call<FetchBindOtherResponseDTO>

    @POST("/manager/sms_alarm/order/page")
    fun fetchSmsBuyRecordList(@Body request: FetchSMSBuyRecordRequestDTO): Call<FetchSMSBuyRecordResponseDTO>

    /**
     * rule_pnc_charge/update pairs with fetchFreeServiceData at rule_pnc_charge/info/{parkId}.
     */
    @POST("/manager/sms_alarm/rule_pnc_charge/update")
    fun setFreeData(@Body request: FetchSmsSetDeviceDataRequestDTO): Call<FetchSmsSetDeviceDataResponse>

    /**
     * rule_vip/update pairs with fetchVIPServiceData and takes the same body type as setMonthData.
     */
    @POST("/manager/sms_alarm/rule_vip/update")
    fun setVIPData(@Body request: FetchSmsSetMonthDataRequestDTO): Call<FetchSmsSetDeviceDataResponse>

    /**
     * Overload of the GET fetchSendState above. A FetchSendStateRequestDTO argument selects this
     * POST version.
     */
    @POST("/sendinfo/sendStatus")
    fun fetchSendState(@Body request: FetchSendStateRequestDTO): Call<MonthCardSendStateResponseDTO>

    /**
     * Creating the task takes the same body type as batchRenewCountCardStatus.
     */
    @POST("/manager/batchRenew/create/task")
    fun createBatchRenewTask(@Body request: BatchRenewCountCardStatusRequestDTO): Call<FetchBatchRenewCreateTaskResponseDTO>

    /**
     * This has the same path, request type and response type as monthCardComboList.
     */
    @POST("/month/productList")
    fun monthCardComboCompile(@Body request: MonthCardComboManagerRequestDTO): Call<MonthCardComboManagerResponseDTO>

    /**
     * This takes the same request type as monthCardOpenManager.
     */
    @POST("/manager/batchRenew/checkedMonthId")
    fun batchRenewCheckedMonthId(@Body request: MonthCardOpenManagerRequestDTO): Call<FetchMonthCardAllIdResponseDTO>

    /**
     * This takes the same request type as monthCardPayOrder and, like it, has no leading slash.
     */
    @POST("month/payResult")
    fun monthCardPayState(@Body request: MonthCardPayOrderRequestDTO): Call<MonthCardFetchPayResultResponseDTO>

    /**
     * FalsePlateListRequestDTO is shared by four calls: fetchFalsePlateList, getFalsePlateList,
     * fetchFalsePlateCount and getFalsePlateCount. They span two path families, orderBack and shamplate.
     */
    @POST("/manager/shamplate/page")
    fun getFalsePlateList(@Body request: FalsePlateListRequestDTO): Call<FetchFalsePlateListResponseDTO>

    @POST("/manager/notpay/record")
    fun fetchNotPayRecordList(@Body request: UnPaidNotPayRecordRequestDTO): Call<FetchNotPayRecordResponseDTO>

    /**
     * getSingleParkVipInfo and getAuthUser share the /app/vip prefix, and each takes only
     * parkCode.
     */
    @GET("/app/vip/getAuthUser")
    fun fetchAuthUser(
        @Query("parkCode") parkCode: String
    ): Call<String>

    /**
     * This is a relative path, like the other "park/" routes. pageNo is an Int sent through
     * toString().
     */
    @GET("park/device/offline/record")
    fun fetchOfflineRecord(
        @Query("deviceNo") deviceNo: String,
        @Query("pageNo") pageNo: Int
    ): Call<String>

    /**
     * enter/list/like and enter/list send the same two query parameters to different paths, so the
     * caller picks the route by picking the method.
     */
    @GET("/manager/car/registers/enter/list/like")
    fun enterCarListLike(
        @Query("parkCode") parkCode: String,
        @Query("plateNum") plateNum: String
    ): Call<String>

    /**
     * aisleCode is nullable, so passing null leaves it out of the URL, while parkCode and plateNum
     * are always sent. Non-ASCII plate characters are percent-encoded as UTF-8 in the query.
     */
    @GET("/manager/carinfo/inpark")
    fun fetchCarInfoByPlateNumber(
        @Query("parkCode") parkCode: String,
        @Query("plateNum") plateNum: String,
        @Query("aisleCode") aisleCode: String?
    ): Call<String>

    /**
     * pageNo and pageSize are both Strings here, so callers pass them already formatted.
     */
    @GET("/manager/car/registers/clean/page")
    fun fetchClearPageRecord(
        @Query("parkCode") parkCode: String,
        @Query("plateNum") plateNum: String,
        @Query("pageNo") pageNo: String,
        @Query("pageSize") pageSize: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Call<String>

    /**
     * rule_device/update pairs with fetchDeviceServiceData at rule_device/info/{parkId}.
     */
    @POST("/manager/sms_alarm/rule_device/update")
    fun setDeviceData(@Body request: FetchSmsSetDeviceDataRequestDTO): Call<FetchSmsSetDeviceDataResponse>

    /**
     * orderBack/count and getFalsePlateCount's shamplate/count take the same body and reply types
     * and differ only by path.
     */
    @POST("/manager/orderBack/count")
    fun fetchFalsePlateCount(@Body request: FalsePlateListRequestDTO): Call<FetchArrearsCountResponseDTO>

    /**
     * This is a relative path, so it resolves under the base URL's path.
     */
    @GET("park/handler/device/now/count")
    fun fetchHandlerDeviceNowCount(@Query("handlerType") handlerType: String): Call<String>

    /**
     * The registration detail and the clean detail in getClearRecordDetail both key on parkCode
     * and id.
     */
    @GET("/manager/car/registers/detail")
    fun fetchRegistrationDetail(
        @Query("parkCode") parkCode: String,
        @Query("id") id: String
    ): Call<String>

    /**
     * Unlike fetchCarInfoByPlateNumber, aisleCode here is non-null, so it is always sent, as
     * "aisleCode=" when empty. With "P1", "A1" and "C2" the query is
     * "?parkCode=P1&plateNum=A1&aisleCode=C2".
     */
    @GET("/manager/getCarType")
    fun getCarType(
        @Query("parkCode") parkCode: String, @Query("plateNum") plateNum: String,
        @Query("aisleCode") aisleCode: String
    ): Call<String>

    @POST("/manager/shamplate/count")
    fun getFalsePlateCount(@Body request: FalsePlateListRequestDTO): Call<FetchArrearsCountResponseDTO>

    @GET("/manager/freespace")
    fun getFreeSpace(@Query("parkCode") parkCode: String): Call<String>

    @GET("/manager/car/registers/enter/list")
    fun enterCarList(@Query("parkCode") parkCode: String, @Query("plateNum") plateNum: String): Call<String>

    /**
     * The shamplate detail keys on parkId, while the orderBack detail in fetchPullBackDetail keys
     * on parkCode. Both also send id and orderNum.
     */
    @GET("/manager/shamplate/detail")
    fun fetchFalsePlateDetail(
        @Query("parkId") parkId: String,
        @Query("id") id: String,
        @Query("orderNum") orderNum: String
    ): Call<String>

    /**
     * A relative path like the other park/ device routes, so it resolves under the base URL's
     * path. The serial number travels as a query value.
     */
    @GET("park/device/info")
    fun fetchDeviceDetail(@Query("serialNumber") serialNumber: String): Call<String>

    @GET("/manager/discount/refundDetail")
    fun getCouponRefundDetail(
        @Query("parkId") parkId: String,
        @Query("discountNo") discountNo: String
    ): Call<String>

    @GET("/manager/orderBack/detail")
    fun fetchPullBackDetail(
        @Query("parkCode") parkCode: String,
        @Query("id") id: String,
        @Query("orderNum") orderNum: String
    ): Call<String>

    @GET("/manager/car/registers/live/count")
    fun getLiveCount(@Query("parkCode") parkCode: String): Call<String>

    @GET("/manager/car/registers/check")
    fun checkRegister(
        @Query("parkCode") parkCode: String,
        @Query("plateNum") plateNum: String
    ): Call<String>

    @GET("/manager/retention/count")
    fun fetchStuckVehicleCount(@Query("parkCode") parkCode: String): Call<String>

    /**
     * Shares the taskId query parameter with conflictList in monthCardConflict but sends no paging
     * values.
     */
    @GET("/manager/batchRenew/conflictRemove")
    fun monthCardRemoveConflictData(@Query("taskId") taskId: String): Call<String>

    /**
     * The notpay detail keys on parkCode and id, like the register detail routes.
     */
    @GET("/manager/notpay/detail")
    fun fetchArrearsDetail(
        @Query("parkCode") parkCode: String,
        @Query("id") id: String
    ): Call<String>

    /**
     * Path values are URL-encoded before substitution, so parkId "12" gives
     * "/manager/sms_alarm/config/info/12", while a "/" inside the value would be sent as %2F
     * rather than starting a new segment.
     */
    @GET("/manager/sms_alarm/config/info/{parkId}")
    fun fetchSMSConfigInfo(
        @Path("parkId") parkId: String
    ): Call<String>

    @GET("/manager/refund/cardInfo")
    fun getCardInfo(
        @Query("parkId") parkId: String,
        @Query("cardId") cardId: String
    ): Call<String>

    @GET("/manager/sms_alarm/rule_pnc_center/info/{parkId}")
    fun fetchCenterServiceData(
        @Path("parkId") parkId: String
    ): Call<String>

    /**
     * Overloads the one-argument fetchPayState below. Two Strings select this query version at
     * /manager/queryPayResult, and one String selects the path version under sms_alarm/order/info.
     */
    @GET("/manager/queryPayResult")
    fun fetchPayState(
        @Query("parkCode") parkCode: String,
        @Query("tradeNo") tradeNo: String
    ): Call<String>

    @GET("/manager/sms_alarm/rule_month/info/{parkId}")
    fun fetchMonthServiceData(
        @Path("parkId") parkId: String
    ): Call<String>

    @GET("/manager/car/registers/clean/detail")
    fun getClearRecordDetail(
        @Query("parkCode") parkCode: String,
        @Query("id") id: String
    ): Call<String>

    @GET("/manager/sms_alarm/rule_vip/info/{parkId}")
    fun fetchVIPServiceData(
        @Path("parkId") parkId: String
    ): Call<String>

    /**
     * The coupon send and use detail GETs send only id, while getCouponRefundDetail sends parkId
     * and discountNo.
     */
    @GET("/manager/discount/usedDetail")
    fun getCouponUseRecordDetail(
        @Query("id") id: String
    ): Call<String>

    /**
     * The placeholder sits in the middle of the path. For example, parkCode "P1" gives
     * "/boss/P1/pay/way".
     */
    @GET("/boss/{parkCode}/pay/way")
    fun getPayWay(
        @Path("parkCode") parkCode: String
    ): Call<String>

    @GET("/manager/storedcard/record/detail")
    fun fetchValueCardDetail(
        @Query("id") id: String
    ): Call<String>

    @GET("/manager/sms_alarm/rule_pnc_charge/info/{parkId}")
    fun fetchFreeServiceData(
        @Path("parkId") parkId: String
    ): Call<String>

    /**
     * With no type parameter, this sends only parkCode to the same path as getAisleList.
     */
    @GET("/manager/getAisleList")
    fun getAllAisle(
        @Query("parkCode") parkCode: String
    ): Call<String>

    /**
     * The template list uses the same trailing {parkId} path pattern as the SMS rule and config
     * info GETs.
     */
    @GET("/manager/sms_alarm/template/list/{parkId}")
    fun getSMSMode(
        @Path("parkId") parkId: String
    ): Call<String>

    /**
     * A single String selects this overload. orderNum fills the path, so "A1" gives
     * "/manager/sms_alarm/order/info/A1".
     */
    @GET("/manager/sms_alarm/order/info/{orderNum}")
    fun fetchPayState(
        @Path("orderNum") orderNum: String
    ): Call<String>

    /**
     * Same /boss/{parkCode} pattern as getPayWay, ending in park/region instead of pay/way.
     */
    @GET("/boss/{parkCode}/park/region")
    fun fetchRegionData(
        @Path("parkCode") parkCode: String
    ): Call<String>

    @GET("/manager/sms_alarm/rule_device/info/{parkId}")
    fun fetchDeviceServiceData(
        @Path("parkId") parkId: String
    ): Call<String>

    @GET("/manager/discount/sendDetail")
    fun getCouponSendRecordDetail(
        @Query("id") id: String
    ): Call<String>

    /**
     * before/clean takes only parkCode, like live/count, while the other register GETs also send a
     * plate number, an id or paging values.
     */
    @GET("/manager/car/registers/before/clean")
    fun beforeClean(
        @Query("parkCode") parkCode: String
    ): Call<String>

}
