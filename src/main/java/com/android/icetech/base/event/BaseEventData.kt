package com.android.icetech.base.event

/**
 * The common EventBus message: what happened ([type]), a number that goes with it ([status]) and
 * whether it succeeded.
 */
class BaseEventData(var type: String?, var status: Int, var isSuccess: Boolean)
