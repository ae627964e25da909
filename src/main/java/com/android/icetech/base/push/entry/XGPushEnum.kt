package com.android.icetech.base.push.entry

/**
 * Where a tapped push leads: the push link carries skipType, and MainActivity opens the screen of
 * the entry whose skipType it contains (sourceName is that screen's route).
 */
enum class XGPushEnum(val skipType: String, val sourceName: String) {
    //应急预案
    SKIP_TYPE_CONTINGENCY_PLAN("contingencyPlan", "/disaster/contingencyPlanActivity"),

    //滞留车辆管理
    SKIP_TYPE_STUCK_VEHICLE_MANAGER("stuckVehicleManager", "/base/stuckVehicleManagerActivity")
}
