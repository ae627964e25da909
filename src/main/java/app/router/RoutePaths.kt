/*
 * Holds the string paths used to register and open screens and services through ARouter, sorted by
 * their first segment. The values are compile-time constants, so they can appear in annotation
 * arguments, and they are inlined into every caller; a changed path therefore takes effect only
 * after both the callers and the annotated targets are rebuilt.
 */
package app.router

/**
 * ARouter路由常量
 */
object RoutePaths {
    /**
     * By default ARouter takes the first path segment as the group and loads that group's route
     * table on the first navigation into it; a path needs a leading slash and at least two
     * segments.
     */
    const val simulatorMainActivity = "/simulator/simulatorMainActivity"

    const val personalInformationActivity = "/mine/personalInformationActivity"
    const val settingActivity = "/mine/settingActivity"
    const val moreParkStatementActivity = "/mine/moreParkStatementActivity"
    const val singleParkStatementActivity = "/mine/singleParkStatementActivity"
    const val mineParkActivity = "/mine/mineParkActivity"
    const val updatePasswordActivity = "/mine/updatePasswordActivity"

    const val mainActivity = "/main/mainActivity"

    /**
     * The /base entries mix service providers with activities. ConfigServiceRouter fetches the
     * services by class rather than through these strings. yunEasySDKConfigImpl ends in Impl while
     * its siblings end in Service, but only its value has to match the registered path.
     */
    const val yunEasySDKConfigImpl = "/base/yunEasySDKConfigImpl"
    const val p2PSDKConfigService = "/base/p2PSDKConfigService"
    const val dHVideoSDKConfigService = "/base/dHVideoSDKConfigService"
    const val uMConfigService = "/base/uMConfigService"
    /**
     * This route is in /base, although stuckVehicleActivity below is in /parking; the group comes
     * from the value, not from where the constant is listed.
     */
    const val stuckVehicleManagerActivity = "/base/stuckVehicleManagerActivity"
    const val xGPushSDKConfigService = "/base/xGPushSDKConfigService"
    const val photoPickerSDKConfigService = "/base/photoPickerSDKConfigService"
    const val p2PCompleteCompileActivity = "/base/p2PCompleteCompileActivity"

    const val arrearsServiceIntroductionActivity = "/vas/arrearsServiceIntroductionActivity"

    const val blackListManagerActivity = "/parking/blackListManagerActivity"
    const val valueCardRecordActivity = "/parking/valueCardRecordActivity"
    const val couponUseRecordActivity = "/parking/couponUseRecordActivity"
    const val couponSendRecordActivity = "/parking/couponSendRecordActivity"
    const val vIPCarManagerCompileActivity = "/parking/vIPCarManagerCompileActivity"
    const val vIPCarManagerActivity = "/parking/vIPCarManagerActivity"
    const val vIPCarTypeManagerActivity = "/parking/vIPCarTypeManagerActivity"
    const val monthCardComboCompileActivity = "/parking/monthCardComboCompileActivity"
    const val monthCardCompileActivity = "/parking/monthCardCompileActivity"
    const val monthCardOpenManagerActivity = "/parking/monthCardOpenManagerActivity"
    const val monthCardComboManagerActivity = "/parking/monthCardComboManagerActivity"
    const val refundReportFormsActivity = "/parking/refundReportFormsActivity"
    const val financialManagerActivity = "/parking/financialManagerActivity"

    /**
     * statementDataActivity is listed among the membership paths, but its value puts it in the
     * /parking group.
     */
    const val statementDataActivity = "/parking/statementDataActivity"
    const val vIPBuyRecordActivity = "/membership/vIPBuyRecordActivity"
    const val membershipTrialActivity = "/membership/membershipTrialActivity"
    const val operationServiceSettingActivity = "/membership/operationServiceSettingActivity"
    const val userInviolableRightsActivity = "/membership/userInviolableRightsActivity"
    const val imageDetailActivity = "/aisle/imageDetailActivity"
    const val matchingCarNumberActivity = "/aisle/matchingCarNumberActivity"
    const val selectParkingActivity = "/aisle/selectParkingActivity"
    const val memberShipApplyActivity = "/membership/memberShipApplyActivity"
    const val disasterSelectParkingActivity = "/disaster/disasterSelectParkingActivity"
    const val contingencyPlanActivity = "/disaster/contingencyPlanActivity"
    const val videoActivity = "/parking/videoActivity"
    const val falsePlateDetailActivity = "/parking/falsePlateDetailActivity"
    const val pullBackDetailActivity = "/parking/pullBackDetailActivity"
    const val selectBackOrderActivity = "/parking/selectBackOrderActivity"
    const val operationResultActivity = "/parking/operationResultActivity"
    const val bigImageActivity = "/parking/bigImageActivity"
    /**
     * These two values capitalize the final segment, unlike their neighbours; matching is by exact
     * string, so the registered path must use the same case.
     */
    const val arrearsRecordActivity = "/parking/ArrearsRecordActivity"
    const val parkSpaceUpdateActivity = "/parking/ParkSpaceUpdateActivity"
    const val inventoryScanResultActivity = "/parking/inventoryScanResultActivity"
    const val vehicleInventoryActivity = "/parking/vehicleInventoryActivity"
    const val selectChannelActivity = "/parking/selectChannelActivity"
    const val plateScanResultActivity = "/parking/plateScanResultActivity"
    const val deviceDebugActivity = "/parking/deviceDebugActivity"
    const val sMSServiceDescActivity = "/parking/sMSServiceDescActivity"
    const val zombieCarClearRecordActivity = "/parking/zombieCarClearRecordActivity"
    const val plateManualReviewListActivity = "/parking/plateManualReviewListActivity"
    const val registrationRecordActivity = "/parking/registrationRecordActivity"
    const val stuckVehicleActivity = "/parking/stuckVehicleActivity"
    const val voiceRecordActivity = "/parking/voiceRecordActivity"
    const val deviceAlarmActivity = "/parking/deviceAlarmActivity"

    /**
     * /login and /privacy each have only one route in this object.
     */
    const val loginActivity = "/login/loginActivity"

    const val privacyActivity = "/privacy/privacyActivity"

    /**
     * Listed apart from the block above, but still in /parking, like the next three entries.
     */
    const val deviceManagerActivity = "/parking/deviceManagerActivity"

    const val selectDeviceActivity = "/parking/selectDeviceActivity"

    const val statisticsActivity = "/parking/statisticsActivity"

    const val visitorManagerActivity = "/parking/visitorManagerActivity"

    /**
     * The group segment here contains an underscore; it is still taken literally as the first
     * segment.
     */
    const val workOrderServerActivity = "/work_order/workOrderServerActivity"

    const val workOrderManagerActivity = "/work_order/workOrderManagerActivity"

}
