/*
 * Shows four usage counts in a full-screen popup over rootView. builder() inflates the layout,
 * sends taps on the backdrop and the confirm text to dismiss(), keeps the four TextViews and wraps
 * the view in a PopupWindow. setEntry(), show() and dismiss() only touch those lateinit fields, so
 * calling any of them before builder() throws UninitializedPropertyAccessException. builder,
 * setEntry and show each return this, so a caller can chain them in that order.
 */
package com.android.icetech.base.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.android.icetech.parking.R

/**
 * 会员权益: how many of each member service the park has used. Call builder() first, it makes the
 * views the other calls fill.
 */
class EquitiesDialog(private val context: Context, private val rootView: View) {

    private lateinit var popupWindow: PopupWindow
    private lateinit var tvAlarmCount: TextView
    private lateinit var tvDistinguishCount: TextView
    private lateinit var tvCallCount: TextView
    private lateinit var tvPhoneCount: TextView

    @SuppressLint("InflateParams")
    fun builder(): EquitiesDialog {
        val view = View.inflate(context, R.layout.dialog_equities, null)
        view.findViewById<View>(R.id.view_bg).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_know).setOnClickListener { dismiss() }
        tvAlarmCount = view.findViewById(R.id.tv_alarm_count)
        tvDistinguishCount = view.findViewById(R.id.tv_distinguish_count)
        tvCallCount = view.findViewById(R.id.tv_call_count)
        tvPhoneCount = view.findViewById(R.id.tv_phone_count)
        // Both dimensions are MATCH_PARENT so the backdrop view fills the screen, and a tap
        // anywhere outside the content closes the popup.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.isClippingEnabled = false
        return this
    }

    /** The counts of alarms, plate recognitions, voice calls and phone calls. */
    fun setEntry(alarmCount: String, distinguishCount: String, callCount: String, phoneCount: String): EquitiesDialog {
        tvAlarmCount.text = alarmCount
        tvDistinguishCount.text = distinguishCount
        tvCallCount.text = callCount
        tvPhoneCount.text = phoneCount
        return this
    }

    fun show(): EquitiesDialog {
        // Guarded so that calling show() again while the popup is visible does nothing.
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        }
        return this
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
