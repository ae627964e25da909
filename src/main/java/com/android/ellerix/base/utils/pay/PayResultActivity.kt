/*
 * Shows the outcome of a payment passed in the PAY_RESULT_STATE extra, with the title, icon and
 * label switching together between the success and failure strings and drawables, and a done label
 * that closes the screen.
 */
package com.android.ellerix.base.utils.pay

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.parking.R

/**
 * 支付结果: PAY_RESULT_STATE "SUCCESS" shows the payment as made, anything else as not made.
 */
class PayResultActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        DeviceInfo.makeStatusBarTransparent(this)
        DeviceInfo.setStatusBarDark(true, this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_result)
        val titleBar: TitleBarView = findViewById(R.id.title_bar)
        // The back arrow is hidden, so the done label or the system back key is the way out.
        titleBar.hideLeftBack()
        val payTypeIcon: ImageView = findViewById(R.id.iv_pay_type)
        val payTypeText: TextView = findViewById(R.id.tv_pay_type)
        val stateText: TextView = findViewById(R.id.tv_state)
        // Only the exact string "SUCCESS" counts as paid. A missing extra gives null, which
        // compares unequal, so the failure view shows.
        val paid = intent.getStringExtra("PAY_RESULT_STATE") == "SUCCESS"
        val message = ResourceUtils.getString(this, if (paid) R.string.str_pay_success else R.string.str_pay_error)
        titleBar.setTitleMessage(message)
        payTypeIcon.setImageResource(if (paid) R.drawable.ic_pay_success else R.drawable.ic_pay_error)
        payTypeText.text = message
        stateText.text = ResourceUtils.getString(this, R.string.str_done)
        stateText.setOnClickListener { finish() }
    }
}
