package com.android.icetech.base.ui.pop

import app.picker.BasePopUpWindow

/**
 * The name the filter popups extend: the drop-down window of app.picker.BasePopUpWindow.
 */
open class BaseScreenPopUpWindow<T> : BasePopUpWindow<T>()
