package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

class MonthCardProcessRequestDTO : Serializable
