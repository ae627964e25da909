/*
 * Menu screen opened through its ARouter path, with four rows that each start a test screen.
 * initListener wires the views that initView looked up, so initView must run first; reading an
 * unset lateinit property throws UninitializedPropertyAccessException. Clicks are dispatched by
 * view id in viewClick. The device-state row starts its screen by class name and the other three
 * by class literal. The title bar's back button finishes the activity.
 */
package com.ellerix.android.simulator

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.ellerix.android.simulator.enter.EnterTestActivity
import com.ellerix.android.simulator.exit.ExitTestActivity
import com.ellerix.android.simulator.pay.PayTestActivity

/**
 * 车场测试：设备状态、入场、出场、支付测试的入口
 */
@Route(path = "/simulator/simulatorMainActivity")
class SimulatorMainActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener {

    private lateinit var titleBarView: TitleBarView
    private lateinit var linDeviceState: LinearLayout
    private lateinit var linEnter: LinearLayout
    private lateinit var linExit: LinearLayout
    private lateinit var linPay: LinearLayout

    override val layoutId: Int
        get() = R.layout.activity_simulator_main

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        linDeviceState = findViewById(R.id.lin_device_state)
        linEnter = findViewById(R.id.lin_enter_test)
        linExit = findViewById(R.id.lin_exit_test)
        linPay = findViewById(R.id.lin_pay_test)
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        // Passing this makes the activity the listener for all four rows, which are then told
        // apart by id.
        linDeviceState.setOnClickListener(this)
        linEnter.setOnClickListener(this)
        linExit.setOnClickListener(this)
        linPay.setOnClickListener(this)
    }

    override fun viewClick(view: View) {
        if (view.id == R.id.lin_device_state) {
            // DeviceStateTestActivity joins the build with AppCleaner (its session-expired path)
            startActivity(Intent().setClassName(this, DEVICE_STATE_TEST))
            // Ends here because the when below has no branch for this id.
            return
        }
        // The when yields the Class to start, and its else returns from viewClick, so an unlisted
        // id starts nothing.
        val target = when (view.id) {
            R.id.lin_enter_test -> EnterTestActivity::class.java
            R.id.lin_exit_test -> ExitTestActivity::class.java
            R.id.lin_pay_test -> PayTestActivity::class.java
            else -> return
        }
        // An explicit intent for an activity of this app.
        startActivity(Intent(this, target))
    }

    override fun leftReturnOnClick() {
        // Closes only this menu and returns to the previous screen.
        finish()
    }

    companion object {
        /**
         * Named by a string rather than a class literal, so this file compiles without that class.
         * If the class is absent at run time, startActivity throws ActivityNotFoundException.
         */
        private const val DEVICE_STATE_TEST = "com.ellerix.android.simulator.device.DeviceStateTestActivity"
    }
}
