package com.android.icetech.base.event

/**
 * EventBus message: the plate-matching screen's choice.
 */
class EventMatchingCarNumberData(var type: String, var matchingData: MatchingCarNumberDataDTO)
