/*
 * Hosts two tabs, current and history inventory registrations, in one frame layout and shows the
 * current tab on start. Tapping a tab restyles both labels and replaces the frame's content with a
 * new fragment for that tab. The activity loads no data of its own, so its view model hooks stay
 * empty.
 */
package com.android.icetech.car_park.basis.inventory

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import car.park.inventory.history.InventoryHistoryFragment
import car.park.inventory.history.InventoryNowFragment

@Route(path = "/parking/registrationRecordActivity")
class InventoryRegistrationRecordActivity : BaseMVVMActivity<BaseNoneVM>(),
    OnTitleClickListener {

    private lateinit var mTvNow: TextView
    private lateinit var mTvHistory: TextView

    companion object {
        /**
         * Kept in the companion object, so every instance of this activity shares it and each call
         * to initView overwrites it.
         */
        lateinit var mTitleBarView: TitleBarView
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_now -> {
                // The chosen tab gets the shadow background and black text; the other tab becomes
                // transparent with grey text.
                mTvNow.setBackgroundResource(R.drawable.ic_white_shadow_bg)
                mTvHistory.setBackgroundColor(ResourceUtils.getColor(this, R.color.color_transparent_00000000))

                mTvNow.setTextColor(ResourceUtils.getColor(this, R.color.color_black_000000))
                mTvHistory.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_86A2B9))

                // A new fragment is built on every tap, even a tap on the tab already shown.
                replaceFragment(
                    supportFragmentManager,
                    R.id.frame_layout,
                    InventoryNowFragment(),
                    "InventoryNowFragment",
                    null
                )
            }
            // Same as the current-tab branch with the two labels' roles swapped.
            R.id.tv_history -> {
                mTvHistory.setBackgroundResource(R.drawable.ic_white_shadow_bg)
                mTvNow.setBackgroundColor(ResourceUtils.getColor(this, R.color.color_transparent_00000000))

                mTvHistory.setTextColor(ResourceUtils.getColor(this, R.color.color_black_000000))
                mTvNow.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_86A2B9))
                replaceFragment(
                    supportFragmentManager,
                    R.id.frame_layout,
                    InventoryHistoryFragment(),
                    "InventoryHistoryFragment",
                    null
                )
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_registration_record

    override fun initListener() {
        // Relies on the views found in initView, including the shared title bar.
        mTitleBarView.setOnLeftReturnClick(this)
        mTvNow.setOnClickListener(this)
        mTvHistory.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvNow = findViewById(R.id.tv_now)
        mTvHistory = findViewById(R.id.tv_history)

        // Shows the current tab by default, before any tab has been tapped.
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            InventoryNowFragment(),
            "InventoryNowFragment",
            null
        )
    }

    /**
     * No intent extras are read because the fragments need no input from here.
     */
    override fun inject() {
    }

    /**
     * BaseNoneVM carries no requests, so there is nothing to observe.
     */
    override fun vmAfterCreate() {
    }

    override fun leftReturnOnClick() {
        finish()
    }
}
