package com.android.icetech.base.event

/**
 * EventBus message: the month-card ids still chosen after duplicates were dropped.
 */
class EventUnSelectMonthId(var type: String, var list: MutableList<String>)
