package com.android.ellerix.base.report.entry

import java.util.UUID

/**
 *desc:停留时长上报定义. A screen reports its entry once when it opens and once when it closes,
 * both with the same id of the visit in relationTriggerId, so the time spent is the gap between
 * the two triggerTimes.
 */
enum class TimeLengthReportEnum(
    val onPage: String,//当前页面路由
    val prevPage: String,//当上一个页面路由
    val type: String,
    val eventName: String,//自定义事件名字
    val remark: String,//描述
    val targetType: String,//主体页面
    val context: String//关联事件名称(包名地址)
) {

    /**
     *设备调试
     */
    TIME_COUNT_DEVICE_DEBUG(
        "DeviceDebugActivity",
        "",
        "3",
        "TIME_COUNT_DEVICE_DEBUG",
        "设备调试停留时长",
        "1",
        ""
    );

    companion object {
        /**
         * Builds the report bean of one open or close; a name with no entry gives a bare bean, as
         * in the other report enums.
         */
        fun create(eventName: String, targetId: String, relationTriggerId: String): ReportEvent.DataBean {
            val entry = values().firstOrNull { it.eventName == eventName } ?: return ReportEvent.DataBean()
            return ReportEvent.DataBean().apply {
                onPage = entry.onPage
                prevPage = entry.prevPage
                type = entry.type
                this.eventName = entry.eventName
                triggerId = UUID.randomUUID().toString()
                triggerTime = System.currentTimeMillis().toString()
                remark = entry.remark
                targetType = entry.targetType
                this.targetId = targetId
                context = entry.context
                this.relationTriggerId = relationTriggerId
            }
        }
    }
}
