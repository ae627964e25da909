/*
 * Acts as a pass-through screen: once created, it logs the park name from its launch intent,
 * forwards the park and channel extras to the route /main/mainActivity in a new task through
 * ARouter, and finishes. The view, listener and click hooks do nothing, so vmAfterCreate carries
 * all the work.
 */
package com.android.icetech.base.notification

import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.R
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import app.util.log.AppLogger
import com.android.icetech.base.voice.StuckVehicleManagerActivity

class NotificationEmptyActivity : BaseMVVMActivity<BaseNoneVM>() {
    override val layoutId: Int
        get() = R.layout.activity_notification_empty

    override fun inject() {
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun vmAfterCreate() {
        AppLogger.instance.debug("fetch ", "NotificationEmptyActivity 接收车场名称" + intent.getStringExtra(StuckVehicleManagerActivity.PARK_NAME))

        // Each extra is copied under the same key, and Kotlin's toString on a missing (null) extra
        // yields the text "null", so the target receives that string instead of no value.
        ARouter.getInstance().build("/main/mainActivity")
            .withString(StuckVehicleManagerActivity.PARK_NAME, intent.getStringExtra(StuckVehicleManagerActivity.PARK_NAME).toString())
            .withString(StuckVehicleManagerActivity.PARK_ID, intent.getStringExtra(StuckVehicleManagerActivity.PARK_ID).toString())
            .withString(StuckVehicleManagerActivity.PARK_CODE, intent.getStringExtra(StuckVehicleManagerActivity.PARK_CODE).toString())
            .withString("CHANNEL_TYPE", intent.getStringExtra("CHANNEL_TYPE").toString())
            .withString("CHANNEL_CODE", intent.getStringExtra("CHANNEL_CODE").toString())
            .withString("CHANNEL_NAME", intent.getStringExtra("CHANNEL_NAME").toString())
            .withString("DATA_COLLECTION", intent.getStringExtra("DATA_COLLECTION").toString())
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()

        // Finishing right after navigating takes this activity off the back stack, so Back from
        // the main screen does not return here.
        finish()
    }

    override fun viewClick(view: View) {
    }
}
