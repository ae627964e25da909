/*
 * Keeps fixed reporting metadata for click events on the lane release screen, the stuck vehicle
 * management screen and the stuck vehicle list, and turns an event name into a
 * ReportEvent.DataBean. Each constant bundles a page name, an event name, a Chinese remark and a
 * default target id. buildData matches the caller's string to a constant, copies its fields into a
 * new bean, stamps a random trigger id and the current time, and lets a caller target id that
 * ResourceUtils.isNotEmpty accepts replace the default. The default target id is the string form
 * of ParkInfoManager.instance.count(), read once per constant when the enum class is first
 * initialized, so no call to buildData reads the manager again.
 */
package com.android.ellerix.base.report.entry

import com.android.icetech.base.manager.ParkInfoManager
import app.ui.ResourceUtils
import java.util.UUID

/**
 * Each constant passes nine positional String arguments in the order of this parameter list, so
 * swapping two of them, for example remark and targetType, still compiles but reports the values
 * under the wrong keys. Every parameter is a non-null String, so buildData never copies a null out
 * of a constant. Each constant's eventName argument is spelled the same as the constant's own
 * name, so the reported eventName equals the string callers pass to buildData.
 */
enum class ClickReportEnum private constructor(
    val onPage: String,
    val prevPage: String,
    val type: String,
    val eventName: String,
    val remark: String,
    val targetType: String,
    val targetId: String,
    val context: String,
    val relationTriggerId: String
) {

    //放行管理
    CLICK_AREA_RELEASE_CATCH_PICTURE(
        "AisleSingleParkFragment",
        "",
        "2",
        "CLICK_AREA_RELEASE_CATCH_PICTURE",
        "通道放行管理抓拍车牌",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),

    /**
     * All entries share type "2" and targetType "1". They also leave prevPage, context and
     * relationTriggerId empty. buildData copies these fields unchanged, so a new entry that
     * needs other values must get them here.
     */
    CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN(
        "AisleSingleParkFragment",
        "",
        "2",
        "CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN",
        "通道放行管理非机动车开闸",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Remark reads as lane release management, allow entry. Like every constant here, its targetId
     * argument is evaluated during enum initialization. If count() returned 4 at that moment, the
     * stored default stays "4" for the life of the class.
     */
    CLICK_AREA_RELEASE_ALLOW_ENTRY(
        "AisleSingleParkFragment",
        "",
        "2",
        "CLICK_AREA_RELEASE_ALLOW_ENTRY",
        "通道放行管理允许入场",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Voice intercom from the lane release screen. The stuck vehicle group below has no matching
     * call entry, so this event is only ever reported with onPage AisleSingleParkFragment.
     */
    CLICK_AREA_RELEASE_TO_CALL(
        "AisleSingleParkFragment",
        "",
        "2",
        "CLICK_AREA_RELEASE_TO_CALL",
        "通道放行管理语音对讲",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Barrier opening for a special case on the lane release screen. It shares onPage, type and
     * targetType with the cash payment opening below, so eventName and remark are the only fields
     * that tell the two apart in a report.
     */
    CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE(
        "AisleSingleParkFragment",
        "",
        "2",
        "CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE",
        "通道放行管理特殊情况开闸",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Barrier opening after cash payment on the lane release screen. The stuck vehicle screen has
     * a twin entry with the same type and targetType but a different onPage, eventName and remark.
     */
    CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE(
        "AisleSingleParkFragment",
        "",
        "2",
        "CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE",
        "通道放行管理现金缴费开闸",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Remark reads as refresh fee on the lane release screen. The constant name is the lookup key
     * in buildData, so callers must pass CLICK_AREA_RELEASE_REFRESH_FREE spelled exactly as
     * declared, case included.
     */
    CLICK_AREA_RELEASE_REFRESH_FREE(
        "AisleSingleParkFragment",
        "",
        "2",
        "CLICK_AREA_RELEASE_REFRESH_FREE",
        "通道放行管理刷新费用",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Voice broadcast from the lane release screen. buildData tests this name after
     * CLICK_AREA_RELEASE_MATCH_PLATE, the reverse of the declaration order. Constant names are
     * unique, so the order of the tests does not change which bean is built.
     */
    CLICK_AREA_RELEASE_PLAY_TTS(
        "AisleSingleParkFragment",
        "",
        "2",
        "CLICK_AREA_RELEASE_PLAY_TTS",
        "通道放行管理语音播报",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Remark reads as match the entry parking lot. As in every entry, the default targetId here is
     * the park count captured at initialization. A caller that knows the concrete target passes it
     * as buildData's targetId to replace that default.
     */
    CLICK_AREA_RELEASE_MATCH_PLATE(
        "AisleSingleParkFragment",
        "",
        "2",
        "CLICK_AREA_RELEASE_MATCH_PLATE",
        "通道放行管理匹配入场车场",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Remark reads as allow exit on the lane release screen. It is the last lane entry; the stuck
     * vehicle group that follows switches onPage to StuckVehicleManagerActivity.
     */
    CLICK_AREA_RELEASE_ALLOW_PLAY(
        "AisleSingleParkFragment",
        "",
        "2",
        "CLICK_AREA_RELEASE_ALLOW_PLAY",
        "通道放行管理允许出场",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),

    //滞留车辆
    CLICK_STUCK_VEHICLE_CATCH_PICTURE(
        "StuckVehicleManagerActivity",
        "",
        "2",
        "CLICK_STUCK_VEHICLE_CATCH_PICTURE",
        "滞留车辆抓拍现场车牌",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),

    /**
     * Non-motor vehicle barrier opening from the stuck vehicle screen. The stuck vehicle group
     * repeats the lane group's actions except voice intercom. Each action has its own constant
     * name, so reports from the two screens never share an eventName.
     */
    CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN(
        "StuckVehicleManagerActivity",
        "",
        "2",
        "CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN",
        "滞留车辆非机动车开闸",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Allow entry from the stuck vehicle screen. It is the same action as the lane version but is
     * reported under StuckVehicleManagerActivity, so a report consumer can split the two by onPage
     * alone.
     */
    CLICK_STUCK_VEHICLE_ALLOW_ENTRY(
        "StuckVehicleManagerActivity",
        "",
        "2",
        "CLICK_STUCK_VEHICLE_ALLOW_ENTRY",
        "滞留车辆允许入场",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Special case barrier opening from the stuck vehicle screen. A new constant added here also
     * needs a matching branch in buildData. The lookup there lists each constant by hand, and an
     * unlisted name falls through to the empty bean.
     */
    CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE(
        "StuckVehicleManagerActivity",
        "",
        "2",
        "CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE",
        "滞留车辆特殊情况开闸",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Cash payment barrier opening from the stuck vehicle screen. Its own branch in buildData
     * copies it into the bean field by field.
     */
    CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE(
        "StuckVehicleManagerActivity",
        "",
        "2",
        "CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE",
        "滞留车辆现金缴费开闸",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Fee refresh from the stuck vehicle screen. Its remark, onPage and eventName differ from the
     * lane entry; all other fixed fields are identical.
     */
    CLICK_STUCK_VEHICLE_REFRESH_FREE(
        "StuckVehicleManagerActivity",
        "",
        "2",
        "CLICK_STUCK_VEHICLE_REFRESH_FREE",
        "滞留车辆刷新费用",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Remark reads as stuck vehicle notification voice broadcast. Its buildData branch comes
     * before the match plate branch, the same as the declaration order here.
     */
    CLICK_STUCK_VEHICLE_PLAY_TTS(
        "StuckVehicleManagerActivity",
        "",
        "2",
        "CLICK_STUCK_VEHICLE_PLAY_TTS",
        "滞留车辆通知语音播报",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Entry parking lot matching from the stuck vehicle screen. As with the others, its stored
     * targetId is only used when ResourceUtils.isNotEmpty rejects buildData's targetId argument.
     */
    CLICK_STUCK_VEHICLE_MATCH_PLATE(
        "StuckVehicleManagerActivity",
        "",
        "2",
        "CLICK_STUCK_VEHICLE_MATCH_PLATE",
        "滞留车辆匹配入场车场",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),
    /**
     * Allow exit from the stuck vehicle screen, the last entry under StuckVehicleManagerActivity.
     * The callback entry after it is reported from StuckVehicleActivity instead.
     */
    CLICK_STUCK_VEHICLE_ALLOW_PLAY(
        "StuckVehicleManagerActivity",
        "",
        "2",
        "CLICK_STUCK_VEHICLE_ALLOW_PLAY",
        "滞留车辆允许出场",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    ),

    //滞留车辆列表
    CLICK_STUCK_VEHICLE_BACK_PHONE(
        "StuckVehicleActivity",
        "",
        "2",
        "CLICK_STUCK_VEHICLE_BACK_PHONE",
        "滞留车辆列表回拨",
        "1",
        ParkInfoManager.instance.count().toString(),
        "",
        ""
    );

    /**
     * Holds no state of its own. buildData reads only the constants, the clock and a random UUID,
     * so calls are independent of each other and of call order.
     */
    companion object {
        // Looks the entry up by its constant name; unknown names yield an empty bean.
        fun buildData(eventName:String, targetId:String): ReportEvent.DataBean {

            // Matches on the enum's built-in name using exact, case-sensitive String equality, so
            // lowercase input misses every branch. Each of the 20 constants has exactly one
            // branch. The first match returns, and the remaining tests are skipped.
            if (eventName == CLICK_AREA_RELEASE_CATCH_PICTURE.name) {
                // A new bean is created on every call, so the returned object is never shared with
                // another caller of buildData.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_AREA_RELEASE_CATCH_PICTURE.onPage
                dataBean.prevPage = CLICK_AREA_RELEASE_CATCH_PICTURE.prevPage
                dataBean.type = CLICK_AREA_RELEASE_CATCH_PICTURE.type
                dataBean.eventName = CLICK_AREA_RELEASE_CATCH_PICTURE.eventName
                // A random UUID string, so two clicks on the same button get different triggerId
                // values, even within the same millisecond.
                dataBean.triggerId = UUID.randomUUID().toString()
                // Milliseconds since the Unix epoch as decimal digits. The value is taken at the
                // moment the bean is built, not when the enum was loaded.
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_AREA_RELEASE_CATCH_PICTURE.remark
                dataBean.targetType = CLICK_AREA_RELEASE_CATCH_PICTURE.targetType
                // The caller's targetId wins when ResourceUtils.isNotEmpty accepts it. For
                // example, if "P7" is accepted, buildData("CLICK_AREA_RELEASE_CATCH_PICTURE",
                // "P7") reports targetId "P7".
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    // Otherwise the stored default is used. If count() returned 3 when the enum
                    // was initialized, targetId becomes "3", whatever the count is now.
                    dataBean.targetId = CLICK_AREA_RELEASE_CATCH_PICTURE.targetId
                }

                // context and relationTriggerId are empty in every constant, so each bean built
                // here carries empty strings for both unless a caller sets them afterwards.
                dataBean.context = CLICK_AREA_RELEASE_CATCH_PICTURE.context
                dataBean.relationTriggerId = CLICK_AREA_RELEASE_CATCH_PICTURE.relationTriggerId
                // Returns at once, so no later branch can overwrite this bean.
                return dataBean
            } else if (eventName == CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN.name) {
                // Branch for the lane non-motor vehicle opening. It runs the same steps as the
                // first branch, with every fixed field read from this constant.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN.onPage
                dataBean.prevPage = CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN.prevPage
                dataBean.type = CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN.type
                dataBean.eventName = CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN.remark
                dataBean.targetType = CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN.targetType
                // Same override rule as the first branch: the argument replaces the default only
                // when isNotEmpty accepts it.
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN.targetId
                }

                dataBean.context = CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN.context
                dataBean.relationTriggerId =
                    CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_AREA_RELEASE_ALLOW_ENTRY.name) {
                // Lane allow entry. Every field is read from this one constant. A branch that read
                // another constant's field would report mixed metadata without any compile error.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_AREA_RELEASE_ALLOW_ENTRY.onPage
                dataBean.prevPage = CLICK_AREA_RELEASE_ALLOW_ENTRY.prevPage
                dataBean.type = CLICK_AREA_RELEASE_ALLOW_ENTRY.type
                dataBean.eventName = CLICK_AREA_RELEASE_ALLOW_ENTRY.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_AREA_RELEASE_ALLOW_ENTRY.remark
                dataBean.targetType = CLICK_AREA_RELEASE_ALLOW_ENTRY.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_AREA_RELEASE_ALLOW_ENTRY.targetId
                }

                dataBean.context = CLICK_AREA_RELEASE_ALLOW_ENTRY.context
                dataBean.relationTriggerId = CLICK_AREA_RELEASE_ALLOW_ENTRY.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_AREA_RELEASE_TO_CALL.name) {
                // Lane voice intercom. It has no stuck vehicle counterpart further down, matching
                // the constants.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_AREA_RELEASE_TO_CALL.onPage
                dataBean.prevPage = CLICK_AREA_RELEASE_TO_CALL.prevPage
                dataBean.type = CLICK_AREA_RELEASE_TO_CALL.type
                dataBean.eventName = CLICK_AREA_RELEASE_TO_CALL.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_AREA_RELEASE_TO_CALL.remark
                dataBean.targetType = CLICK_AREA_RELEASE_TO_CALL.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_AREA_RELEASE_TO_CALL.targetId
                }

                dataBean.context = CLICK_AREA_RELEASE_TO_CALL.context
                dataBean.relationTriggerId = CLICK_AREA_RELEASE_TO_CALL.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE.name) {
                // Lane special case opening. triggerId and triggerTime are fresh on each call;
                // every other field except targetId is fixed by the constant.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE.onPage
                dataBean.prevPage = CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE.prevPage
                dataBean.type = CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE.type
                dataBean.eventName = CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE.remark
                dataBean.targetType = CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE.targetId
                }

                dataBean.context = CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE.context
                dataBean.relationTriggerId =
                    CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE.name) {
                // Lane cash payment opening. The bean differs from its stuck vehicle twin only in
                // onPage, eventName, remark and the fresh trigger fields.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE.onPage
                dataBean.prevPage = CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE.prevPage
                dataBean.type = CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE.type
                dataBean.eventName = CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE.remark
                dataBean.targetType = CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE.targetId
                }

                dataBean.context = CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE.context
                dataBean.relationTriggerId =
                    CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_AREA_RELEASE_REFRESH_FREE.name) {
                // Lane fee refresh. The caller's string must equal this constant's name exactly
                // for the branch to run.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_AREA_RELEASE_REFRESH_FREE.onPage
                dataBean.prevPage = CLICK_AREA_RELEASE_REFRESH_FREE.prevPage
                dataBean.type = CLICK_AREA_RELEASE_REFRESH_FREE.type
                dataBean.eventName = CLICK_AREA_RELEASE_REFRESH_FREE.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_AREA_RELEASE_REFRESH_FREE.remark
                dataBean.targetType = CLICK_AREA_RELEASE_REFRESH_FREE.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_AREA_RELEASE_REFRESH_FREE.targetId
                }

                dataBean.context = CLICK_AREA_RELEASE_REFRESH_FREE.context
                dataBean.relationTriggerId = CLICK_AREA_RELEASE_REFRESH_FREE.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_AREA_RELEASE_MATCH_PLATE.name) {
                // MATCH_PLATE is tested before PLAY_TTS although it is declared after it. Names
                // are unique, so this order has no effect on the result.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_AREA_RELEASE_MATCH_PLATE.onPage
                dataBean.prevPage = CLICK_AREA_RELEASE_MATCH_PLATE.prevPage
                dataBean.type = CLICK_AREA_RELEASE_MATCH_PLATE.type
                dataBean.eventName = CLICK_AREA_RELEASE_MATCH_PLATE.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_AREA_RELEASE_MATCH_PLATE.remark
                dataBean.targetType = CLICK_AREA_RELEASE_MATCH_PLATE.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_AREA_RELEASE_MATCH_PLATE.targetId
                }

                dataBean.context = CLICK_AREA_RELEASE_MATCH_PLATE.context
                dataBean.relationTriggerId = CLICK_AREA_RELEASE_MATCH_PLATE.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_AREA_RELEASE_PLAY_TTS.name) {
                // Lane voice broadcast. This branch is reached only after the MATCH_PLATE test
                // above has failed.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_AREA_RELEASE_PLAY_TTS.onPage
                dataBean.prevPage = CLICK_AREA_RELEASE_PLAY_TTS.prevPage
                dataBean.type = CLICK_AREA_RELEASE_PLAY_TTS.type
                dataBean.eventName = CLICK_AREA_RELEASE_PLAY_TTS.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_AREA_RELEASE_PLAY_TTS.remark
                dataBean.targetType = CLICK_AREA_RELEASE_PLAY_TTS.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_AREA_RELEASE_PLAY_TTS.targetId
                }

                dataBean.context = CLICK_AREA_RELEASE_PLAY_TTS.context
                dataBean.relationTriggerId = CLICK_AREA_RELEASE_PLAY_TTS.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_AREA_RELEASE_ALLOW_PLAY.name) {
                // Lane allow exit, the last lane branch. Names that fail here go on to the stuck
                // vehicle tests.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_AREA_RELEASE_ALLOW_PLAY.onPage
                dataBean.prevPage = CLICK_AREA_RELEASE_ALLOW_PLAY.prevPage
                dataBean.type = CLICK_AREA_RELEASE_ALLOW_PLAY.type
                dataBean.eventName = CLICK_AREA_RELEASE_ALLOW_PLAY.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_AREA_RELEASE_ALLOW_PLAY.remark
                dataBean.targetType = CLICK_AREA_RELEASE_ALLOW_PLAY.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_AREA_RELEASE_ALLOW_PLAY.targetId
                }

                dataBean.context = CLICK_AREA_RELEASE_ALLOW_PLAY.context
                dataBean.relationTriggerId = CLICK_AREA_RELEASE_ALLOW_PLAY.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_STUCK_VEHICLE_CATCH_PICTURE.name) {
                // First stuck vehicle branch. onPage becomes StuckVehicleManagerActivity, which
                // separates these reports from the lane screen beyond the event name.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_STUCK_VEHICLE_CATCH_PICTURE.onPage
                dataBean.prevPage = CLICK_STUCK_VEHICLE_CATCH_PICTURE.prevPage
                dataBean.type = CLICK_STUCK_VEHICLE_CATCH_PICTURE.type
                dataBean.eventName = CLICK_STUCK_VEHICLE_CATCH_PICTURE.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_STUCK_VEHICLE_CATCH_PICTURE.remark
                dataBean.targetType = CLICK_STUCK_VEHICLE_CATCH_PICTURE.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_STUCK_VEHICLE_CATCH_PICTURE.targetId
                }

                dataBean.context = CLICK_STUCK_VEHICLE_CATCH_PICTURE.context
                dataBean.relationTriggerId = CLICK_STUCK_VEHICLE_CATCH_PICTURE.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN.name) {
                // Stuck vehicle non-motor opening. The targetId fallback below uses this
                // constant's own stored count string.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN.onPage
                dataBean.prevPage = CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN.prevPage
                dataBean.type = CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN.type
                dataBean.eventName = CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN.remark
                dataBean.targetType = CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN.targetId
                }

                dataBean.context = CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN.context
                dataBean.relationTriggerId =
                    CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_STUCK_VEHICLE_ALLOW_ENTRY.name) {
                // Stuck vehicle allow entry, built field by field like every other branch.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_STUCK_VEHICLE_ALLOW_ENTRY.onPage
                dataBean.prevPage = CLICK_STUCK_VEHICLE_ALLOW_ENTRY.prevPage
                dataBean.type = CLICK_STUCK_VEHICLE_ALLOW_ENTRY.type
                dataBean.eventName = CLICK_STUCK_VEHICLE_ALLOW_ENTRY.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_STUCK_VEHICLE_ALLOW_ENTRY.remark
                dataBean.targetType = CLICK_STUCK_VEHICLE_ALLOW_ENTRY.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_STUCK_VEHICLE_ALLOW_ENTRY.targetId
                }

                dataBean.context = CLICK_STUCK_VEHICLE_ALLOW_ENTRY.context
                dataBean.relationTriggerId = CLICK_STUCK_VEHICLE_ALLOW_ENTRY.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE.name) {
                // Stuck vehicle special case opening. When the targetId argument is rejected, it
                // reports the count string stored when the enum was initialized.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE.onPage
                dataBean.prevPage = CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE.prevPage
                dataBean.type = CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE.type
                dataBean.eventName = CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE.remark
                dataBean.targetType = CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE.targetId
                }

                dataBean.context = CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE.context
                dataBean.relationTriggerId =
                    CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE.name) {
                // Stuck vehicle cash payment opening. Fields are assigned in the same order as the
                // lane version, so the two branches line up field for field.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE.onPage
                dataBean.prevPage = CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE.prevPage
                dataBean.type = CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE.type
                dataBean.eventName = CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE.remark
                dataBean.targetType = CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE.targetId
                }

                dataBean.context = CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE.context
                dataBean.relationTriggerId =
                    CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_STUCK_VEHICLE_REFRESH_FREE.name) {
                // Stuck vehicle fee refresh. The matched name must be
                // CLICK_STUCK_VEHICLE_REFRESH_FREE exactly.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_STUCK_VEHICLE_REFRESH_FREE.onPage
                dataBean.prevPage = CLICK_STUCK_VEHICLE_REFRESH_FREE.prevPage
                dataBean.type = CLICK_STUCK_VEHICLE_REFRESH_FREE.type
                dataBean.eventName = CLICK_STUCK_VEHICLE_REFRESH_FREE.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_STUCK_VEHICLE_REFRESH_FREE.remark
                dataBean.targetType = CLICK_STUCK_VEHICLE_REFRESH_FREE.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_STUCK_VEHICLE_REFRESH_FREE.targetId
                }

                dataBean.context = CLICK_STUCK_VEHICLE_REFRESH_FREE.context
                dataBean.relationTriggerId = CLICK_STUCK_VEHICLE_REFRESH_FREE.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_STUCK_VEHICLE_PLAY_TTS.name) {
                // Stuck vehicle voice broadcast. Here it is tested before MATCH_PLATE, the same as
                // the declaration order.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_STUCK_VEHICLE_PLAY_TTS.onPage
                dataBean.prevPage = CLICK_STUCK_VEHICLE_PLAY_TTS.prevPage
                dataBean.type = CLICK_STUCK_VEHICLE_PLAY_TTS.type
                dataBean.eventName = CLICK_STUCK_VEHICLE_PLAY_TTS.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_STUCK_VEHICLE_PLAY_TTS.remark
                dataBean.targetType = CLICK_STUCK_VEHICLE_PLAY_TTS.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_STUCK_VEHICLE_PLAY_TTS.targetId
                }

                dataBean.context = CLICK_STUCK_VEHICLE_PLAY_TTS.context
                dataBean.relationTriggerId = CLICK_STUCK_VEHICLE_PLAY_TTS.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_STUCK_VEHICLE_MATCH_PLATE.name) {
                // Stuck vehicle entry lot matching, reached only after every earlier name test has
                // failed.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_STUCK_VEHICLE_MATCH_PLATE.onPage
                dataBean.prevPage = CLICK_STUCK_VEHICLE_MATCH_PLATE.prevPage
                dataBean.type = CLICK_STUCK_VEHICLE_MATCH_PLATE.type
                dataBean.eventName = CLICK_STUCK_VEHICLE_MATCH_PLATE.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_STUCK_VEHICLE_MATCH_PLATE.remark
                dataBean.targetType = CLICK_STUCK_VEHICLE_MATCH_PLATE.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_STUCK_VEHICLE_MATCH_PLATE.targetId
                }

                dataBean.context = CLICK_STUCK_VEHICLE_MATCH_PLATE.context
                dataBean.relationTriggerId = CLICK_STUCK_VEHICLE_MATCH_PLATE.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_STUCK_VEHICLE_ALLOW_PLAY.name) {
                // Stuck vehicle allow exit, the last of the StuckVehicleManagerActivity branches.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_STUCK_VEHICLE_ALLOW_PLAY.onPage
                dataBean.prevPage = CLICK_STUCK_VEHICLE_ALLOW_PLAY.prevPage
                dataBean.type = CLICK_STUCK_VEHICLE_ALLOW_PLAY.type
                dataBean.eventName = CLICK_STUCK_VEHICLE_ALLOW_PLAY.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_STUCK_VEHICLE_ALLOW_PLAY.remark
                dataBean.targetType = CLICK_STUCK_VEHICLE_ALLOW_PLAY.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_STUCK_VEHICLE_ALLOW_PLAY.targetId
                }

                dataBean.context = CLICK_STUCK_VEHICLE_ALLOW_PLAY.context
                dataBean.relationTriggerId = CLICK_STUCK_VEHICLE_ALLOW_PLAY.relationTriggerId
                return dataBean
            } else if (eventName == CLICK_STUCK_VEHICLE_BACK_PHONE.name) {
                // Callback from the list. It is the only branch whose onPage is
                // StuckVehicleActivity, and the last name tested before the fallback.
                var dataBean = ReportEvent.DataBean()
                dataBean.onPage = CLICK_STUCK_VEHICLE_BACK_PHONE.onPage
                dataBean.prevPage = CLICK_STUCK_VEHICLE_BACK_PHONE.prevPage
                dataBean.type = CLICK_STUCK_VEHICLE_BACK_PHONE.type
                dataBean.eventName = CLICK_STUCK_VEHICLE_BACK_PHONE.eventName
                dataBean.triggerId = UUID.randomUUID().toString()
                dataBean.triggerTime = System.currentTimeMillis().toString()
                dataBean.remark = CLICK_STUCK_VEHICLE_BACK_PHONE.remark
                dataBean.targetType = CLICK_STUCK_VEHICLE_BACK_PHONE.targetType
                if (ResourceUtils.isNotEmpty(targetId)) {
                    dataBean.targetId = targetId
                } else {
                    dataBean.targetId = CLICK_STUCK_VEHICLE_BACK_PHONE.targetId
                }

                dataBean.context = CLICK_STUCK_VEHICLE_BACK_PHONE.context
                dataBean.relationTriggerId = CLICK_STUCK_VEHICLE_BACK_PHONE.relationTriggerId
                return dataBean
            }

            // Reached for any name that matched none of the 20 branches. This path sets no
            // triggerId, triggerTime or targetId, so the caller's targetId argument is not carried
            // over.
            return ReportEvent.DataBean()
        }
    }
}
