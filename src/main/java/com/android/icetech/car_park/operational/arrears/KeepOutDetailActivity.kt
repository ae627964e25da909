/*
 * Shows a detail screen with a title bar, several text fields and a picture view. initView looks
 * the views up in the layout; initListener then wires the title bar's return button so that
 * tapping it closes the screen. initListener relies on initView having run first.
 */
package com.android.icetech.car_park.operational.arrears

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.arrears.viewmodel.KeepOutDetailVM

/**
 * 欠费管理--禁出车详情
 */
class KeepOutDetailActivity : BaseMVVMActivity<KeepOutDetailVM>(), OnTitleClickListener {
    override val layoutId: Int
        get() = R.layout.activity_keep_out_detail

    override fun inject() {

    }

    /**
     * These views are lateinit and assigned only in initView, so reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvAisleName: TextView
    private lateinit var mTvPlate: TextView
    private lateinit var mTvCarType: TextView
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvInAisleName: TextView
    private lateinit var mIvPicture: ImageView

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvAisleName = findViewById(R.id.tv_aisle_name)
        mTvPlate = findViewById(R.id.tv_plate)
        mTvCarType = findViewById(R.id.tv_car_type)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvInAisleName = findViewById(R.id.tv_in_aisle_name)
        mIvPicture = findViewById(R.id.iv_picture)
    }

    override fun initListener() {
        // This activity is registered as the return listener, so leftReturnOnClick runs when the
        // return button is tapped.
        mTitleBarView.setOnLeftReturnClick(this)
    }

    override fun leftReturnOnClick() {
        // Closes the screen without setting a result.
        finish()
    }

    override fun viewClick(view: View) {
    }

    /**
     * No view model data is read here, so the text and image views keep whatever the layout
     * defines.
     */
    override fun vmAfterCreate() {
    }

}
