/*
 * Defines a fixed table of page-view report entries and a factory that turns an entry's event name
 * into a filled ReportEvent.DataBean. Each enum constant stores a page route, an event name and a
 * Chinese remark. In every constant, type and targetType are "1", and prevPage, context and
 * relationTriggerId are empty. Each constant's targetId holds the park id that was read when the
 * enum class was first initialized. The companion's create matches its argument against string
 * literals and copies the matching constant's fields into a new bean. It then stamps the bean with
 * a fresh random UUID and the current epoch milliseconds, and takes targetId either from the
 * caller or from the park selected at call time.
 */
package com.android.ellerix.base.report.entry

import com.android.icetech.base.config.AppConfig
import app.ui.ResourceUtils
import java.util.UUID

/**
 *desc:搜索项点击上报定义
 */
enum class SelectPageReportEnum(
    val onPage: String,//当前页面路由
    val prevPage: String,//当上一个页面路由
    val type: String,
    val eventName: String,//自定义事件名字
    val remark: String,//描述
    val targetType: String,//主体页面
    val targetId: String,//主体页面id
    val context: String,//关联事件名称(包名地址)
    val relationTriggerId: String//关联事件id
) {

    /**
     *通道放行管理
     */
    SELECT_AREA_RELEASE_PAGE(
        "AisleSingleParkFragment",
        "",
        "1",
        "SELECT_AREA_RELEASE_PAGE",
        "通道放行管理浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     *设备调试
     */
    SELECT_DEVICE_DEBUG_PAGE(
        "DeviceDebugActivity",
        "",
        "1",
        "SELECT_DEVICE_DEBUG_PAGE",
        "设备调试浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     *滞留车辆管理
     */
    SELECT_STUCK_VEHICLE_MANAGER_PAGE(
        "StuckVehicleManagerActivity",
        "",
        "1",
        "SELECT_STUCK_VEHICLE_MANAGER_PAGE",
        "滞留车辆管理浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     *滞留车辆列表
     */
    SELECT_STUCK_VEHICLE_LIST_PAGE(
        "StuckVehicleActivity",
        "",
        "1",
        "SELECT_STUCK_VEHICLE_LIST_PAGE",
        "滞留车辆列表浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     *设备管理
     */
    SELECT_DEVICE_MANAGER_PAGE(
        "DeviceManagerActivity",
        "",
        "1",
        "SELECT_DEVICE_MANAGER_PAGE",
        "设备管理浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     *设备重启
     */
    SELECT_DEVICE_REBOOT_PAGE(
        "P2PCompleteCompileActivity",
        "",
        "1",
        "SELECT_DEVICE_REBOOT_PAGE",
        "设备重启浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     *设备告警
     */
    SELECT_DEVICE_ALARM_PAGE(
        "DeviceAlarmActivity",
        "",
        "1",
        "SELECT_DEVICE_ALARM_PAGE",
        "设备告警浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 应急开闸
     */
    SELECT_OPEN_BRAKE_PAGE(
        "ContingencyOpenBrakeActivity",
        "",
        "1",
        "SELECT_OPEN_BRAKE_PAGE",
        "应急开闸浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 在场车辆
     */
    SELECT_PRESENCE_OF_VEHICLES_PAGE(
        "StatementDataActivity",
        "",
        "1",
        "SELECT_PRESENCE_OF_VEHICLES_PAGE",
        "在场车辆浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 离场车辆
     */
    SELECT_LEAVE_VEHICLES_PAGE(
        "StatementDataActivity",
        "",
        "1",
        "SELECT_LEAVE_VEHICLES_PAGE",
        "离场车辆浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 支付明细
     */
    SELECT_PAYMENT_DETAIL_PAGE(
        "StatementDataActivity",
        "",
        "1",
        "SELECT_PAYMENT_DETAIL_PAGE",
        "支付明细浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 车牌人工复审
     */
    SELECT_PLATE_REVIEW_PAGE(
        "PlateManualReviewListActivity",
        "",
        "1",
        "SELECT_PLATE_REVIEW_PAGE",
        "车牌人工复审浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 临停车支付占比分析
     */
    SELECT_IN_PARKING_STATISTICS_PAGE(
        "StatisticsActivity",
        "",
        "1",
        "SELECT_IN_PARKING_STATISTICS_PAGE",
        "临停车支付占比分析浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 收入分析
     */
    SELECT_IN_COMING_STATISTICS_PAGE(
        "StatisticsActivity",
        "",
        "1",
        "SELECT_IN_COMING_STATISTICS_PAGE",
        "收入分析浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 停车时长分析
     */
    SELECT_PARKING_TIME_STATISTICS_PAGE(
        "StatisticsActivity",
        "",
        "1",
        "SELECT_PARKING_TIME_STATISTICS_PAGE",
        "停车时长分析浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 出入口流量分析
     */
    SELECT_TRAFFIC_STATISTICS_PAGE(
        "StatisticsActivity",
        "",
        "1",
        "SELECT_TRAFFIC_STATISTICS_PAGE",
        "出入口流量分析浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 日报表
     */
    SELECT_DAILY_REPORT_PAGE(
        "FinancialManagerActivity",
        "",
        "1",
        "SELECT_DAILY_REPORT_PAGE",
        "日报表浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 月报表
     */
    SELECT_MONTH_REPORT_PAGE(
        "FinancialManagerActivity",
        "",
        "1",
        "SELECT_MONTH_REPORT_PAGE",
        "月报表浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 年报表
     */
    SELECT_YEAR_REPORT_PAGE(
        "FinancialManagerActivity",
        "",
        "1",
        "SELECT_YEAR_REPORT_PAGE",
        "年报表浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 月卡套餐管理
     */
    SELECT_MONTH_CARD_COMBO_MANAGER_PAGE(
        "MonthCardComboManagerActivity",
        "",
        "1",
        "SELECT_MONTH_CARD_COMBO_MANAGER_PAGE",
        "月卡套餐管理浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 月卡开卡管理
     */
    SELECT_MONTH_CARD_OPEN_CARD_PAGE(
        "MonthCardOpenManagerActivity",
        "",
        "1",
        "SELECT_MONTH_CARD_OPEN_CARD_PAGE",
        "月卡开卡管理浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * VIP车辆类型管理
     */
    SELECT_VIP_CAR_TYPE_MANAGER_PAGE(
        "VIPCarTypeManagerActivity",
        "",
        "1",
        "SELECT_VIP_CAR_TYPE_MANAGER_PAGE",
        "VIP车辆类型管理浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * VIP车辆管理
     */
    SELECT_VIP_CAR_MANAGER_PAGE(
        "VIPCarTypeManagerActivity",
        "",
        "1",
        "SELECT_VIP_CAR_MANAGER_PAGE",
        "VIP车辆管理浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 断电应急
     */
    SELECT_DETERMINE_EMERGENCY_TRAFFIC(
        "PlateScanActivity",
        "",
        "1",
        "SELECT_DETERMINE_EMERGENCY_TRAFFIC_PAGE",
        "断电应急浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 车辆盘点
     */
    SELECT_VEHICLE_INVENTORY_RECOMMEND(
        "VehicleInventoryRecommendActivity",
        "",
        "1",
        "SELECT_VEHICLE_INVENTORY_RECOMMEND_PAGE",
        "车辆盘点浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 余位修改
     */
    SELECT_PARKING_SPACE_UPDATE(
        "ParkSpaceUpdateActivity",
        "",
        "1",
        "SELECT_PARKING_SPACE_UPDATE_PAGE",
        "余位修改浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 黑名单管理
     */
    SELECT_BLACK_LIST_PAGE(
        "BlackListManagerActivity",
        "",
        "1",
        "SELECT_BLACK_LIST_PAGE",
        "黑名单管理浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 短信通知服务
     */
    SELECT_SMS_DETAIL_PAGE(
        "SMSServiceDescActivity",
        "",
        "1",
        "SELECT_SMS_DETAIL_PAGE",
        "短信通知服务浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 访客车辆管理
     */
    SELECT_VISITOR_PAGE(
        "VisitorManagerActivity",
        "",
        "1",
        "SELECT_VISITOR_PAGE",
        "访客车辆管理浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 僵尸车辆清理记录
     */
    SELECT_ZOMBIE_PAGE(
        "ZombieCarClearRecordActivity",
        "",
        "1",
        "SELECT_ZOMBIE_PAGE",
        "僵尸车辆清理记录浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 逃费追缴
     */
    SELECT_ARREARS_RECORD_PAGE(
        "ArrearsRecordActivity",
        "",
        "1",
        "SELECT_ARREARS_RECORD_PAGE",
        "逃费追缴浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 车场模拟器
     */
    SELECT_PARKING_MOCK_PAGE(
        "SimulatorMainActivity",
        "",
        "1",
        "SELECT_PARKING_MOCK_PAGE",
        "车场模拟器浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 工单管理
     */
    SELECT_WORK_ORDER_PAGE(
        "WorkOrderManagerActivity",
        "",
        "1",
        "SELECT_WORK_ORDER_PAGE",
        "工单管理浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 优惠券使用记录
     */
    SELECT_COUPON_USE_RECORD(
        "CouponUseRecordActivity",
        "",
        "1",
        "SELECT_COUPON_USE_RECORD",
        "优惠券使用记录浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 优惠券发送记录
     */
    SELECT_COUPON_SEND_RECORD(
        "CouponSendRecordActivity",
        "",
        "1",
        "SELECT_COUPON_SEND_RECORD",
        "优惠券发送记录浏览量",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    ),

    /**
     * 接听电话
     */
    SELECT_ANSWER_CALL(
        "CallEventService",
        "",
        "1",
        "SELECT_ANSWER_CALL",
        "接听电话",
        "1",
        AppConfig.parkInfoManager.getInstance().getParkId().toString(),
        "",
        ""
    );




    /**
     * The factory sits in the companion, so callers can write SelectPageReportEnum.create without
     * holding a constant. The companion has no enum instance as its receiver. Inside the apply
     * blocks below, bare names such as onPage and remark therefore resolve to the bean's own
     * properties. The exceptions are eventName and targetId, which the parameters shadow. Every
     * value has to be read through a fully qualified constant.
     */
    companion object {
        /**
         * Builds a report bean for one page view. The eventName argument must equal an entry's
         * eventName field, which is not always the constant's name. A non-empty targetId replaces
         * the current park id. A name with no matching branch gets a bean that this method
         * has filled with nothing.
         */
        fun create(eventName: String, targetId: String): ReportEvent.DataBean {
            // The when is a statement, and every branch ends in return, so a match exits at once.
            // Strings are compared with equals, so case and surrounding spaces must match exactly.
            // For example, "select_area_release_page" hits no branch and ends at the final return.
            // The literals are all distinct, so no branch hides another.
            when (eventName) {

                //搜索项点击上报
                "SELECT_AREA_RELEASE_PAGE" -> {
                    // apply runs the block with the new bean as its receiver and then yields that
                    // same bean, and that bean is what gets returned. None of the values assigned
                    // inside is computed from another assigned value.
                    return ReportEvent.DataBean().apply {
                        // Each branch reads every field from one named constant. When adding or
                        // editing a branch, every line must name the same constant. Otherwise a
                        // bean can go out whose route and event name belong to two different
                        // pages.
                        onPage = SelectPageReportEnum.SELECT_AREA_RELEASE_PAGE.onPage
                        // prevPage is empty in every entry, so every bean built here carries a
                        // blank previous route, whatever page the user came from.
                        prevPage = SelectPageReportEnum.SELECT_AREA_RELEASE_PAGE.prevPage
                        // type is "1" for every entry, so this field never tells one page report
                        // from another. Only eventName and remark differ between the entries.
                        type = SelectPageReportEnum.SELECT_AREA_RELEASE_PAGE.type
                        // The this qualifier targets the bean's property. A bare eventName here is
                        // the function parameter. In a matched branch the parameter already equals
                        // the constant's eventName, but without the qualifier nothing would be
                        // written to the bean.
                        this.eventName = SelectPageReportEnum.SELECT_AREA_RELEASE_PAGE.eventName
                        // A new random UUID (36 characters including hyphens) is drawn on every
                        // call. Two beans for the same page, even ones built in the same
                        // millisecond, therefore get different trigger ids.
                        triggerId = UUID.randomUUID().toString()
                        // The current epoch milliseconds are stored as a decimal string, taken
                        // when the bean is built. The value follows the device clock, so beans
                        // built on different devices or after a clock change are not strictly
                        // ordered.
                        triggerTime = System.currentTimeMillis().toString()
                        // The remark is copied as stored. All entries except SELECT_ANSWER_CALL
                        // have a remark ending in the suffix 浏览量.
                        remark = SelectPageReportEnum.SELECT_AREA_RELEASE_PAGE.remark
                        // targetType is "1" in every entry, so the targetId chosen below is always
                        // paired with the same target type.
                        targetType = SelectPageReportEnum.SELECT_AREA_RELEASE_PAGE.targetType
                        // The caller's id wins when ResourceUtils.isNotEmpty accepts it. Otherwise
                        // the park id selected at call time is used. An empty
                        // caller id therefore never reaches the bean.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            // The qualifier is required. Inside apply, the bare name targetId is
                            // the parameter, and Kotlin rejects assigning to a parameter because
                            // parameters are val. Dropping this. would not compile.
                            this.targetId = targetId
                        } else {
                            // The fallback is the park selected when this call runs, read again
                            // on every call.
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        // context comes from the entry, not from the caller, and every entry holds
                        // an empty string. The bean's context is blank whichever branch builds it.
                        context = SelectPageReportEnum.SELECT_AREA_RELEASE_PAGE.context
                        // relationTriggerId is empty in every entry. Nothing in this method copies
                        // another bean's triggerId into it, so no built bean refers to an earlier
                        // one.
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_AREA_RELEASE_PAGE.relationTriggerId
                    }
                }

                "SELECT_DEVICE_DEBUG_PAGE" -> {
                    // Worked example: create("SELECT_DEVICE_DEBUG_PAGE", "") gives onPage
                    // "DeviceDebugActivity", prevPage "", type "1", remark 设备调试浏览量, targetType
                    // "1", and empty context and relationTriggerId. The targetId is the park id
                    // read during this call.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_DEVICE_DEBUG_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_DEVICE_DEBUG_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_DEVICE_DEBUG_PAGE.type
                        this.eventName = SelectPageReportEnum.SELECT_DEVICE_DEBUG_PAGE.eventName
                        // The enum holds no trigger id, and a fresh one is drawn here on every
                        // call. Building a bean twice for the debug page therefore never reuses a
                        // triggerId.
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_DEVICE_DEBUG_PAGE.remark
                        targetType = SelectPageReportEnum.SELECT_DEVICE_DEBUG_PAGE.targetType
                        // With targetId "42", the bean carries "42" and the park manager is not
                        // consulted. With "", the else path runs and reads the park id at this
                        // moment.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_DEVICE_DEBUG_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_DEVICE_DEBUG_PAGE.relationTriggerId
                    }
                }

                "SELECT_STUCK_VEHICLE_MANAGER_PAGE" -> {
                    // This branch is for the stuck-vehicle manager page. Its route,
                    // StuckVehicleManagerActivity, differs from StuckVehicleActivity in the next
                    // branch, and the two event names differ too, so views of the two screens are
                    // reported separately.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_STUCK_VEHICLE_MANAGER_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_STUCK_VEHICLE_MANAGER_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_STUCK_VEHICLE_MANAGER_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_STUCK_VEHICLE_MANAGER_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        // The time is taken at the same moment as the UUID on the previous line.
                        // Both values describe this one call, not the moment the enum was loaded.
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_STUCK_VEHICLE_MANAGER_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_STUCK_VEHICLE_MANAGER_PAGE.targetType
                        // When this test fails, the bean gets the park selected right now. That
                        // can differ from the id stored in the constant if the park changed after
                        // the enum was first loaded.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_STUCK_VEHICLE_MANAGER_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_STUCK_VEHICLE_MANAGER_PAGE.relationTriggerId
                    }
                }

                "SELECT_STUCK_VEHICLE_LIST_PAGE" -> {
                    // This branch matches only "SELECT_STUCK_VEHICLE_LIST_PAGE". The route copied
                    // below is StuckVehicleActivity, not the manager route of the branch above.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_STUCK_VEHICLE_LIST_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_STUCK_VEHICLE_LIST_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_STUCK_VEHICLE_LIST_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_STUCK_VEHICLE_LIST_PAGE.eventName
                        // The UUID is drawn inside apply, so each call yields a distinct bean. Two
                        // views of the list page one after the other carry different triggerId
                        // values but the same eventName.
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_STUCK_VEHICLE_LIST_PAGE.remark
                        targetType = SelectPageReportEnum.SELECT_STUCK_VEHICLE_LIST_PAGE.targetType
                        // Example: create("SELECT_STUCK_VEHICLE_LIST_PAGE", "9") gives a bean with
                        // targetId "9". The same call with "" gives the current park id as a
                        // string.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_STUCK_VEHICLE_LIST_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_STUCK_VEHICLE_LIST_PAGE.relationTriggerId
                    }
                }

                "SELECT_DEVICE_MANAGER_PAGE" -> {
                    // This branch copies only from SELECT_DEVICE_MANAGER_PAGE, whose route is
                    // DeviceManagerActivity. The debug page's DeviceDebugActivity route belongs to
                    // its own branch.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_DEVICE_MANAGER_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_DEVICE_MANAGER_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_DEVICE_MANAGER_PAGE.type
                        this.eventName = SelectPageReportEnum.SELECT_DEVICE_MANAGER_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        // The value comes from System.currentTimeMillis, so it follows the wall
                        // clock. If the clock is set back between two calls, a later bean can
                        // carry a smaller time string.
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_DEVICE_MANAGER_PAGE.remark
                        targetType = SelectPageReportEnum.SELECT_DEVICE_MANAGER_PAGE.targetType
                        // The caller's id is passed through without trimming or conversion.
                        // Whatever string passes the check appears in the bean unchanged.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_DEVICE_MANAGER_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_DEVICE_MANAGER_PAGE.relationTriggerId
                    }
                }

                "SELECT_DEVICE_REBOOT_PAGE" -> {
                    // The stored route for the reboot entry is P2PCompleteCompileActivity. onPage
                    // is taken as stored and is not derived from the event name. Matching depends
                    // only on the literal "SELECT_DEVICE_REBOOT_PAGE".
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_DEVICE_REBOOT_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_DEVICE_REBOOT_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_DEVICE_REBOOT_PAGE.type
                        this.eventName = SelectPageReportEnum.SELECT_DEVICE_REBOOT_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_DEVICE_REBOOT_PAGE.remark
                        targetType = SelectPageReportEnum.SELECT_DEVICE_REBOOT_PAGE.targetType
                        // Renaming the constant would not affect this check. Only the literal
                        // above and the constant's eventName field decide which callers land here.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_DEVICE_REBOOT_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_DEVICE_REBOOT_PAGE.relationTriggerId
                    }
                }

                "SELECT_DEVICE_ALARM_PAGE" -> {
                    // Worked example: create("SELECT_DEVICE_ALARM_PAGE", "7") gives onPage
                    // "DeviceAlarmActivity", eventName "SELECT_DEVICE_ALARM_PAGE", remark 设备告警浏览量
                    // and targetId "7".
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_DEVICE_ALARM_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_DEVICE_ALARM_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_DEVICE_ALARM_PAGE.type
                        this.eventName = SelectPageReportEnum.SELECT_DEVICE_ALARM_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_DEVICE_ALARM_PAGE.remark
                        targetType = SelectPageReportEnum.SELECT_DEVICE_ALARM_PAGE.targetType
                        // Whether a given string counts as present is decided only by
                        // ResourceUtils.isNotEmpty. This branch adds no check of its own on the
                        // caller's id.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_DEVICE_ALARM_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_DEVICE_ALARM_PAGE.relationTriggerId
                    }
                }

                "SELECT_OPEN_BRAKE_PAGE" -> {
                    // This branch is for the emergency gate-opening page, with route
                    // ContingencyOpenBrakeActivity. Its event name and remark are unique to this
                    // entry, so reports for it are not confused with the device pages.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_OPEN_BRAKE_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_OPEN_BRAKE_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_OPEN_BRAKE_PAGE.type
                        this.eventName = SelectPageReportEnum.SELECT_OPEN_BRAKE_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_OPEN_BRAKE_PAGE.remark
                        targetType = SelectPageReportEnum.SELECT_OPEN_BRAKE_PAGE.targetType
                        // Example: with targetId "" and the selected park's id reading as 15, the
                        // bean's targetId is "15". Reading is done through getParkId().toString()
                        // on each call.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_OPEN_BRAKE_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_OPEN_BRAKE_PAGE.relationTriggerId
                    }
                }

                "SELECT_PRESENCE_OF_VEHICLES_PAGE" -> {
                    // StatementDataActivity is the route of three entries: this one,
                    // SELECT_LEAVE_VEHICLES_PAGE and SELECT_PAYMENT_DETAIL_PAGE. onPage alone
                    // cannot tell their reports apart, so eventName and remark do.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_PRESENCE_OF_VEHICLES_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_PRESENCE_OF_VEHICLES_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_PRESENCE_OF_VEHICLES_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_PRESENCE_OF_VEHICLES_PAGE.eventName
                        // Each of the three StatementDataActivity branches draws its own UUID. A
                        // bean's triggerId says nothing about which of the three statement views
                        // produced it.
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_PRESENCE_OF_VEHICLES_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_PRESENCE_OF_VEHICLES_PAGE.targetType
                        // The park fallback is the same here as in the other two
                        // StatementDataActivity branches. Beans for all three views can carry the
                        // same targetId within one session.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_PRESENCE_OF_VEHICLES_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_PRESENCE_OF_VEHICLES_PAGE.relationTriggerId
                    }
                }

                "SELECT_LEAVE_VEHICLES_PAGE" -> {
                    // This is the second of the three StatementDataActivity entries. The
                    // departed-vehicle view is marked only by eventName
                    // "SELECT_LEAVE_VEHICLES_PAGE" and its remark 离场车辆浏览量.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_LEAVE_VEHICLES_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_LEAVE_VEHICLES_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_LEAVE_VEHICLES_PAGE.type
                        this.eventName = SelectPageReportEnum.SELECT_LEAVE_VEHICLES_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_LEAVE_VEHICLES_PAGE.remark
                        targetType = SelectPageReportEnum.SELECT_LEAVE_VEHICLES_PAGE.targetType
                        // Example: create("SELECT_LEAVE_VEHICLES_PAGE", "3") gives onPage
                        // "StatementDataActivity" and targetId "3". The same call for the presence
                        // view gives the same route and id but a different eventName.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_LEAVE_VEHICLES_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_LEAVE_VEHICLES_PAGE.relationTriggerId
                    }
                }

                "SELECT_PAYMENT_DETAIL_PAGE" -> {
                    // This is the last StatementDataActivity entry. The payment-detail view is
                    // identified only by eventName "SELECT_PAYMENT_DETAIL_PAGE" and its remark
                    // 支付明细浏览量.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_PAYMENT_DETAIL_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_PAYMENT_DETAIL_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_PAYMENT_DETAIL_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_PAYMENT_DETAIL_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_PAYMENT_DETAIL_PAGE.remark
                        targetType = SelectPageReportEnum.SELECT_PAYMENT_DETAIL_PAGE.targetType
                        // The check sees only the string passed in. A caller that passes its own
                        // page's id gets that id, with no check that it names a park.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_PAYMENT_DETAIL_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_PAYMENT_DETAIL_PAGE.relationTriggerId
                    }
                }

                "SELECT_PLATE_REVIEW_PAGE" -> {
                    // This branch is for the plate manual-review list. Its route,
                    // PlateManualReviewListActivity, appears in no other entry, so onPage alone
                    // already identifies this report.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_PLATE_REVIEW_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_PLATE_REVIEW_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_PLATE_REVIEW_PAGE.type
                        this.eventName = SelectPageReportEnum.SELECT_PLATE_REVIEW_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_PLATE_REVIEW_PAGE.remark
                        targetType = SelectPageReportEnum.SELECT_PLATE_REVIEW_PAGE.targetType
                        // With targetId "", the bean carries the current park id. With any value
                        // that ResourceUtils.isNotEmpty accepts, it carries that value.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_PLATE_REVIEW_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_PLATE_REVIEW_PAGE.relationTriggerId
                    }
                }

                "SELECT_IN_PARKING_STATISTICS_PAGE" -> {
                    // StatisticsActivity is shared by four entries: this one,
                    // SELECT_IN_COMING_STATISTICS_PAGE, SELECT_PARKING_TIME_STATISTICS_PAGE and
                    // SELECT_TRAFFIC_STATISTICS_PAGE. The analysis being viewed shows only in
                    // eventName and remark.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_IN_PARKING_STATISTICS_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_IN_PARKING_STATISTICS_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_IN_PARKING_STATISTICS_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_IN_PARKING_STATISTICS_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_IN_PARKING_STATISTICS_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_IN_PARKING_STATISTICS_PAGE.targetType
                        // Example: create("SELECT_IN_PARKING_STATISTICS_PAGE", "") gives onPage
                        // "StatisticsActivity", remark 临停车支付占比分析浏览量 and the current park id as
                        // targetId.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_IN_PARKING_STATISTICS_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_IN_PARKING_STATISTICS_PAGE.relationTriggerId
                    }
                }

                "SELECT_IN_COMING_STATISTICS_PAGE" -> {
                    // This is the second StatisticsActivity entry, for the income analysis. A typo
                    // in this literal would silently send income views to the empty bean at the
                    // end of the method.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_IN_COMING_STATISTICS_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_IN_COMING_STATISTICS_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_IN_COMING_STATISTICS_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_IN_COMING_STATISTICS_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_IN_COMING_STATISTICS_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_IN_COMING_STATISTICS_PAGE.targetType
                        // The caller's id is preferred over the park id, so a statistics screen
                        // can report a target other than the selected park by passing it in.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_IN_COMING_STATISTICS_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_IN_COMING_STATISTICS_PAGE.relationTriggerId
                    }
                }
                "SELECT_PARKING_TIME_STATISTICS_PAGE" -> {
                    // This is the third StatisticsActivity entry, for the parking-duration
                    // analysis. Its literal and the constant's eventName are both
                    // "SELECT_PARKING_TIME_STATISTICS_PAGE" and must stay equal.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_PARKING_TIME_STATISTICS_PAGE.onPage
                        prevPage =
                            SelectPageReportEnum.SELECT_PARKING_TIME_STATISTICS_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_PARKING_TIME_STATISTICS_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_PARKING_TIME_STATISTICS_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_PARKING_TIME_STATISTICS_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_PARKING_TIME_STATISTICS_PAGE.targetType
                        // Example: create("SELECT_PARKING_TIME_STATISTICS_PAGE", "12") gives
                        // targetId "12", onPage "StatisticsActivity" and remark 停车时长分析浏览量.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_PARKING_TIME_STATISTICS_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_PARKING_TIME_STATISTICS_PAGE.relationTriggerId
                    }
                }
                "SELECT_TRAFFIC_STATISTICS_PAGE" -> {
                    // This is the fourth StatisticsActivity entry, for the entrance and exit
                    // traffic analysis. Like the other three, it differs from its siblings only in
                    // eventName and remark.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_TRAFFIC_STATISTICS_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_TRAFFIC_STATISTICS_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_TRAFFIC_STATISTICS_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_TRAFFIC_STATISTICS_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_TRAFFIC_STATISTICS_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_TRAFFIC_STATISTICS_PAGE.targetType
                        // The fallback reads the park manager's instance afresh inside this
                        // branch. A park switch just before the call shows up in this bean.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_TRAFFIC_STATISTICS_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_TRAFFIC_STATISTICS_PAGE.relationTriggerId
                    }
                }
                "SELECT_DAILY_REPORT_PAGE" -> {
                    // FinancialManagerActivity is the route for three entries: the daily, monthly
                    // and yearly reports. This branch covers the daily report, marked by
                    // "SELECT_DAILY_REPORT_PAGE" and remark 日报表浏览量.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_DAILY_REPORT_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_DAILY_REPORT_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_DAILY_REPORT_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_DAILY_REPORT_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_DAILY_REPORT_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_DAILY_REPORT_PAGE.targetType
                        // Example: create("SELECT_DAILY_REPORT_PAGE", "") gives onPage
                        // "FinancialManagerActivity", type "1", targetType "1" and the park id
                        // read now.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_DAILY_REPORT_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_DAILY_REPORT_PAGE.relationTriggerId
                    }
                }

                "SELECT_MONTH_REPORT_PAGE" -> {
                    // This is the monthly report entry on the same FinancialManagerActivity route.
                    // Only the literal "SELECT_MONTH_REPORT_PAGE" leads here, and
                    // "SELECT_MONTH_CARD_OPEN_CARD_PAGE" is a different entry.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_MONTH_REPORT_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_MONTH_REPORT_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_MONTH_REPORT_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_MONTH_REPORT_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_MONTH_REPORT_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_MONTH_REPORT_PAGE.targetType
                        // Daily, monthly and yearly beans use the same targetId rule. With the
                        // same caller id, all three carry the same targetId and differ in
                        // eventName, remark, triggerId and triggerTime.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_MONTH_REPORT_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_MONTH_REPORT_PAGE.relationTriggerId
                    }
                }
                "SELECT_YEAR_REPORT_PAGE" -> {
                    // This is the yearly report entry, the third on FinancialManagerActivity. Its
                    // remark is 年报表浏览量.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_YEAR_REPORT_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_YEAR_REPORT_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_YEAR_REPORT_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_YEAR_REPORT_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_YEAR_REPORT_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_YEAR_REPORT_PAGE.targetType
                        // Example: create("SELECT_YEAR_REPORT_PAGE", "5") gives targetId "5".
                        // Passing "" instead gives the park id at call time.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_YEAR_REPORT_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_YEAR_REPORT_PAGE.relationTriggerId
                    }
                }

                "SELECT_MONTH_CARD_COMBO_MANAGER_PAGE" -> {
                    // This branch is for the monthly-card plan management page, with route
                    // MonthCardComboManagerActivity. Its literal must equal the constant's
                    // eventName, "SELECT_MONTH_CARD_COMBO_MANAGER_PAGE", exactly.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_MONTH_CARD_COMBO_MANAGER_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_MONTH_CARD_COMBO_MANAGER_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_MONTH_CARD_COMBO_MANAGER_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_MONTH_CARD_COMBO_MANAGER_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_MONTH_CARD_COMBO_MANAGER_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_MONTH_CARD_COMBO_MANAGER_PAGE.targetType
                        // The else path here does not fall back to the id stored in
                        // SELECT_MONTH_CARD_COMBO_MANAGER_PAGE. It calls the park manager anew.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_MONTH_CARD_COMBO_MANAGER_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_MONTH_CARD_COMBO_MANAGER_PAGE.relationTriggerId
                    }
                }

                "SELECT_MONTH_CARD_OPEN_CARD_PAGE" -> {
                    // This branch is for the monthly-card opening page, with route
                    // MonthCardOpenManagerActivity. Its event name shares the prefix SELECT_MONTH_
                    // with the report and plan entries, but the equality match keeps them apart.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_MONTH_CARD_OPEN_CARD_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_MONTH_CARD_OPEN_CARD_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_MONTH_CARD_OPEN_CARD_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_MONTH_CARD_OPEN_CARD_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_MONTH_CARD_OPEN_CARD_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_MONTH_CARD_OPEN_CARD_PAGE.targetType
                        // Example: create("SELECT_MONTH_CARD_OPEN_CARD_PAGE", "") gives remark
                        // 月卡开卡管理浏览量 and the park id read during the call.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_MONTH_CARD_OPEN_CARD_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_MONTH_CARD_OPEN_CARD_PAGE.relationTriggerId
                    }
                }

                "SELECT_VIP_CAR_TYPE_MANAGER_PAGE" -> {
                    // VIPCarTypeManagerActivity is the route of both this entry and
                    // SELECT_VIP_CAR_MANAGER_PAGE. The two VIP screens are told apart only by
                    // eventName and remark.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_VIP_CAR_TYPE_MANAGER_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_VIP_CAR_TYPE_MANAGER_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_VIP_CAR_TYPE_MANAGER_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_VIP_CAR_TYPE_MANAGER_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_VIP_CAR_TYPE_MANAGER_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_VIP_CAR_TYPE_MANAGER_PAGE.targetType
                        // The VIP type and VIP vehicle beans follow the same rule. With the same
                        // caller id, both carry the same targetId and route.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_VIP_CAR_TYPE_MANAGER_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_VIP_CAR_TYPE_MANAGER_PAGE.relationTriggerId
                    }
                }

                "SELECT_VIP_CAR_MANAGER_PAGE" -> {
                    // This is the VIP vehicle entry. Its onPage is VIPCarTypeManagerActivity, the
                    // same as the type entry above, so a bean's route cannot tell which VIP screen
                    // was viewed.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_VIP_CAR_MANAGER_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_VIP_CAR_MANAGER_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_VIP_CAR_MANAGER_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_VIP_CAR_MANAGER_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_VIP_CAR_MANAGER_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_VIP_CAR_MANAGER_PAGE.targetType
                        // Example: create("SELECT_VIP_CAR_MANAGER_PAGE", "20") gives onPage
                        // "VIPCarTypeManagerActivity", eventName "SELECT_VIP_CAR_MANAGER_PAGE" and
                        // targetId "20".
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_VIP_CAR_MANAGER_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_VIP_CAR_MANAGER_PAGE.relationTriggerId
                    }
                }

                "SELECT_DETERMINE_EMERGENCY_TRAFFIC_PAGE" -> {
                    // The literal carries a _PAGE suffix that the constant's name lacks. Passing
                    // SELECT_DETERMINE_EMERGENCY_TRAFFIC.name gives
                    // "SELECT_DETERMINE_EMERGENCY_TRAFFIC", which matches no branch and returns
                    // the empty bean. Callers must pass the eventName field instead.
                    return ReportEvent.DataBean().apply {
                        // The constant named here and the literal above differ in spelling, so the
                        // pairing cannot be checked by eye from the names. The constant's
                        // eventName field is what ties the two together.
                        onPage = SelectPageReportEnum.SELECT_DETERMINE_EMERGENCY_TRAFFIC.onPage
                        prevPage = SelectPageReportEnum.SELECT_DETERMINE_EMERGENCY_TRAFFIC.prevPage
                        type = SelectPageReportEnum.SELECT_DETERMINE_EMERGENCY_TRAFFIC.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_DETERMINE_EMERGENCY_TRAFFIC.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_DETERMINE_EMERGENCY_TRAFFIC.remark
                        targetType =
                            SelectPageReportEnum.SELECT_DETERMINE_EMERGENCY_TRAFFIC.targetType
                        // Example: create("SELECT_DETERMINE_EMERGENCY_TRAFFIC_PAGE", "") gives
                        // onPage "PlateScanActivity", remark 断电应急浏览量 and the current park id.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context = SelectPageReportEnum.SELECT_DETERMINE_EMERGENCY_TRAFFIC.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_DETERMINE_EMERGENCY_TRAFFIC.relationTriggerId
                    }
                }

                "SELECT_VEHICLE_INVENTORY_RECOMMEND_PAGE" -> {
                    // The constant SELECT_VEHICLE_INVENTORY_RECOMMEND has no _PAGE suffix, but its
                    // eventName and this literal do. Using the enum's name as the argument misses
                    // this branch.
                    return ReportEvent.DataBean().apply {
                        // The route VehicleInventoryRecommendActivity is copied from the
                        // unsuffixed constant, while the bean's eventName gets the suffixed
                        // string.
                        onPage = SelectPageReportEnum.SELECT_VEHICLE_INVENTORY_RECOMMEND.onPage
                        prevPage = SelectPageReportEnum.SELECT_VEHICLE_INVENTORY_RECOMMEND.prevPage
                        type = SelectPageReportEnum.SELECT_VEHICLE_INVENTORY_RECOMMEND.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_VEHICLE_INVENTORY_RECOMMEND.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_VEHICLE_INVENTORY_RECOMMEND.remark
                        targetType =
                            SelectPageReportEnum.SELECT_VEHICLE_INVENTORY_RECOMMEND.targetType
                        // Example: create("SELECT_VEHICLE_INVENTORY_RECOMMEND_PAGE", "4") gives
                        // targetId "4" and remark 车辆盘点浏览量.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_VEHICLE_INVENTORY_RECOMMEND.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_VEHICLE_INVENTORY_RECOMMEND.relationTriggerId
                    }
                }

                "SELECT_PARKING_SPACE_UPDATE_PAGE" -> {
                    // This is the third entry whose constant name and eventName differ. The
                    // literal "SELECT_PARKING_SPACE_UPDATE_PAGE" matches, and
                    // "SELECT_PARKING_SPACE_UPDATE" falls through to the empty bean.
                    return ReportEvent.DataBean().apply {
                        // The route ParkSpaceUpdateActivity is read from
                        // SELECT_PARKING_SPACE_UPDATE, the constant without the suffix.
                        onPage = SelectPageReportEnum.SELECT_PARKING_SPACE_UPDATE.onPage
                        prevPage = SelectPageReportEnum.SELECT_PARKING_SPACE_UPDATE.prevPage
                        type = SelectPageReportEnum.SELECT_PARKING_SPACE_UPDATE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_PARKING_SPACE_UPDATE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_PARKING_SPACE_UPDATE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_PARKING_SPACE_UPDATE.targetType
                        // With targetId "", the bean uses the park id read now. The remark copied
                        // below is 余位修改浏览量.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_PARKING_SPACE_UPDATE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_PARKING_SPACE_UPDATE.relationTriggerId
                    }
                }

                "SELECT_BLACK_LIST_PAGE" -> {
                    // This branch is for the blacklist management page, with route
                    // BlackListManagerActivity. Here the constant's name and eventName are
                    // identical, so either string reaches this branch.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_BLACK_LIST_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_BLACK_LIST_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_BLACK_LIST_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_BLACK_LIST_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_BLACK_LIST_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_BLACK_LIST_PAGE.targetType
                        // Example: create("SELECT_BLACK_LIST_PAGE", "") gives onPage
                        // "BlackListManagerActivity", type "1" and the current park id.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_BLACK_LIST_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_BLACK_LIST_PAGE.relationTriggerId
                    }
                }

                "SELECT_SMS_DETAIL_PAGE" -> {
                    // This branch is for the SMS notification service page, with route
                    // SMSServiceDescActivity. The literal matches both the constant's name and its
                    // eventName.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_SMS_DETAIL_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_SMS_DETAIL_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_SMS_DETAIL_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_SMS_DETAIL_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_SMS_DETAIL_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_SMS_DETAIL_PAGE.targetType
                        // The caller's id wins whenever it is accepted. A screen reporting this
                        // page with a non-empty id never sends the park id.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_SMS_DETAIL_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_SMS_DETAIL_PAGE.relationTriggerId
                    }
                }

                "SELECT_VISITOR_PAGE" -> {
                    // This branch is for visitor-vehicle management, with route
                    // VisitorManagerActivity. Its remark is 访客车辆管理浏览量.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_VISITOR_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_VISITOR_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_VISITOR_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_VISITOR_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_VISITOR_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_VISITOR_PAGE.targetType
                        // Example: create("SELECT_VISITOR_PAGE", "31") gives targetId "31". With
                        // "" the park id is read during the call.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_VISITOR_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_VISITOR_PAGE.relationTriggerId
                    }
                }

                "SELECT_ZOMBIE_PAGE" -> {
                    // ZombieCarClearRecordActivity appears only here. The caller's targetId still
                    // overrides the park id when ResourceUtils.isNotEmpty accepts it.
                    return ReportEvent.DataBean().apply {
                        // The constant's route, name and eventName all come from
                        // SELECT_ZOMBIE_PAGE. Renaming the constant without updating this literal
                        // would leave the literal matching only if eventName is kept.
                        onPage = SelectPageReportEnum.SELECT_ZOMBIE_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_ZOMBIE_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_ZOMBIE_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_ZOMBIE_PAGE.eventName
                        // This branch draws its own UUID like every other branch, so a
                        // zombie-record view never shares a triggerId with another page's report.
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_ZOMBIE_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_ZOMBIE_PAGE.targetType
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_ZOMBIE_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_ZOMBIE_PAGE.relationTriggerId
                    }
                }

                "SELECT_ARREARS_RECORD_PAGE" -> {
                    // This branch is for the fee-evasion recovery page, with route
                    // ArrearsRecordActivity. Its remark is 逃费追缴浏览量.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_ARREARS_RECORD_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_ARREARS_RECORD_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_ARREARS_RECORD_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_ARREARS_RECORD_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_ARREARS_RECORD_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_ARREARS_RECORD_PAGE.targetType
                        // Example: create("SELECT_ARREARS_RECORD_PAGE", "") gives onPage
                        // "ArrearsRecordActivity" and the park id read now as targetId.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_ARREARS_RECORD_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_ARREARS_RECORD_PAGE.relationTriggerId
                    }
                }

                "SELECT_PARKING_MOCK_PAGE" -> {
                    // This branch is for the parking simulator page, with route
                    // SimulatorMainActivity. Its bean has the same shape as the others: type "1",
                    // targetType "1", and blank prevPage, context and relationTriggerId.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_PARKING_MOCK_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_PARKING_MOCK_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_PARKING_MOCK_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_PARKING_MOCK_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_PARKING_MOCK_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_PARKING_MOCK_PAGE.targetType
                        // Example: create("SELECT_PARKING_MOCK_PAGE", "2") gives targetId "2". The
                        // remark copied is 车场模拟器浏览量.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_PARKING_MOCK_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_PARKING_MOCK_PAGE.relationTriggerId
                    }
                }

                "SELECT_WORK_ORDER_PAGE" -> {
                    // This branch is for the work-order management page, with route
                    // WorkOrderManagerActivity. The literal and eventName are both
                    // "SELECT_WORK_ORDER_PAGE".
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_WORK_ORDER_PAGE.onPage
                        prevPage = SelectPageReportEnum.SELECT_WORK_ORDER_PAGE.prevPage
                        type = SelectPageReportEnum.SELECT_WORK_ORDER_PAGE.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_WORK_ORDER_PAGE.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_WORK_ORDER_PAGE.remark
                        targetType =
                            SelectPageReportEnum.SELECT_WORK_ORDER_PAGE.targetType
                        // The fallback reads the park manager at call time, as in every other
                        // branch here.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_WORK_ORDER_PAGE.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_WORK_ORDER_PAGE.relationTriggerId
                    }
                }

                "SELECT_COUPON_USE_RECORD" -> {
                    // This event name has no _PAGE suffix. It still equals the constant's name, so
                    // both the name and the eventName field reach this branch. The route is
                    // CouponUseRecordActivity.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_COUPON_USE_RECORD.onPage
                        prevPage = SelectPageReportEnum.SELECT_COUPON_USE_RECORD.prevPage
                        type = SelectPageReportEnum.SELECT_COUPON_USE_RECORD.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_COUPON_USE_RECORD.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_COUPON_USE_RECORD.remark
                        targetType =
                            SelectPageReportEnum.SELECT_COUPON_USE_RECORD.targetType
                        // Example: create("SELECT_COUPON_USE_RECORD", "") gives remark 优惠券使用记录浏览量
                        // and the current park id.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_COUPON_USE_RECORD.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_COUPON_USE_RECORD.relationTriggerId
                    }
                }

                "SELECT_COUPON_SEND_RECORD" -> {
                    // This is the coupon-sending record page, with route CouponSendRecordActivity.
                    // It is kept apart from the usage record only by eventName and remark.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_COUPON_SEND_RECORD.onPage
                        prevPage = SelectPageReportEnum.SELECT_COUPON_SEND_RECORD.prevPage
                        type = SelectPageReportEnum.SELECT_COUPON_SEND_RECORD.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_COUPON_SEND_RECORD.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        remark = SelectPageReportEnum.SELECT_COUPON_SEND_RECORD.remark
                        targetType =
                            SelectPageReportEnum.SELECT_COUPON_SEND_RECORD.targetType
                        // The caller's id, when accepted, replaces the park id here as well. Use
                        // and send records built with the same id therefore carry the same
                        // targetId.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_COUPON_SEND_RECORD.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_COUPON_SEND_RECORD.relationTriggerId
                    }
                }

                "SELECT_ANSWER_CALL" -> {
                    // The route copied for this entry is CallEventService. It is the only entry
                    // whose remark, 接听电话, lacks the 浏览量 suffix the other entries end with.
                    return ReportEvent.DataBean().apply {
                        onPage = SelectPageReportEnum.SELECT_ANSWER_CALL.onPage
                        prevPage = SelectPageReportEnum.SELECT_ANSWER_CALL.prevPage
                        type = SelectPageReportEnum.SELECT_ANSWER_CALL.type
                        this.eventName =
                            SelectPageReportEnum.SELECT_ANSWER_CALL.eventName
                        triggerId = UUID.randomUUID().toString()
                        triggerTime = System.currentTimeMillis().toString()
                        // The remark is copied as stored. Beans from this branch carry 接听电话, while
                        // every other branch's remark ends with 浏览量.
                        remark = SelectPageReportEnum.SELECT_ANSWER_CALL.remark
                        targetType =
                            SelectPageReportEnum.SELECT_ANSWER_CALL.targetType
                        // Example: create("SELECT_ANSWER_CALL", "") gives onPage
                        // "CallEventService" and the park id read during the call.
                        if (ResourceUtils.isNotEmpty(targetId)) {
                            this.targetId = targetId
                        } else {
                            this.targetId =
                                AppConfig.parkInfoManager.getInstance().getParkId().toString()
                        }
                        context =
                            SelectPageReportEnum.SELECT_ANSWER_CALL.context
                        relationTriggerId =
                            SelectPageReportEnum.SELECT_ANSWER_CALL.relationTriggerId
                    }
                }

            }
            // Any string without a branch ends here, including entry names that differ from their
            // eventName. No field is assigned on this path, so the bean keeps its constructor's
            // defaults, and the caller's targetId is dropped.
            return ReportEvent.DataBean()
        }
    }
}
