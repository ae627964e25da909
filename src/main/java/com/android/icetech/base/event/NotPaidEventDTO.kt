package com.android.icetech.base.event

/**
 * EventBus message: the unpaid orders picked for payment ([value]) and their total ([value2]).
 */
class NotPaidEventDTO(var key: String, var value: Any?, var value2: String)
