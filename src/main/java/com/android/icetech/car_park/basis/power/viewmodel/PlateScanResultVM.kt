package com.android.icetech.car_park.basis.power.viewmodel

import com.android.icetech.base.frame.BaseViewModel

/**
 * 车牌识别结果页面的VM: the screen only hosts the entry or exit fragment, each with a view model
 * of its own, and asks nothing itself.
 */
class PlateScanResultVM : BaseViewModel()
