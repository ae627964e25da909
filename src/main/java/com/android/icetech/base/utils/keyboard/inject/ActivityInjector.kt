package com.android.icetech.base.utils.keyboard.inject

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.Window
import android.widget.EditText
import com.android.icetech.base.utils.keyboard.KeyboardUtils

/**
 * 键盘收起: once injected into a screen, a touch that starts outside the focused edit field hides
 * the soft keyboard, so a screen of search fields closes its keyboard like a tap on empty space.
 */
object ActivityInjector {

    fun inject(activity: Activity) {
        val original: Window.Callback = activity.window.callback
        activity.window.callback = object : Window.Callback by original {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val focused = activity.currentFocus
                    if (focused is EditText) {
                        val bounds = Rect()
                        focused.getGlobalVisibleRect(bounds)
                        if (!bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
                            KeyboardUtils.hideKeyboard(focused, activity)
                        }
                    }
                }
                return original.dispatchTouchEvent(event)
            }
        }
    }
}
