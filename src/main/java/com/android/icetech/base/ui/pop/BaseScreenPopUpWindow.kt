package com.android.icetech.base.ui.pop

import app.picker.BasePopUpWindow

/**
 * The name the filter popups extend: the drop-down window of app.picker.BasePopUpWindow.
 */
open class BaseScreenPopUpWindow<T> : BasePopUpWindow<T>() {

    /**
     * Inflates the filter's view and hands it to setup(); the filter popups that callers build
     * this way override it.
     */
    open fun builder(): T = throw UnsupportedOperationException("${javaClass.simpleName} has no builder")
}
