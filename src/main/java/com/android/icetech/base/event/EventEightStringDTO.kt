package com.android.icetech.base.event

/**
 * EventBus message: a [key] naming the event and seven values.
 */
class EventEightStringDTO(
    var key: String,
    var value1: String?,
    var value2: String?,
    var value3: String?,
    var value4: String?,
    var value5: String?,
    var value6: String?,
    var value7: String?
)
