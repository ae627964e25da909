package com.android.icetech.base.frame

/**
 * The view model of a screen that has no data of its own.
 */
class BaseNoneVM : BaseViewModel()
