/*
 * Shows an introduction screen with four tabs and some buttons. Each tab swaps a different
 * fragment into the frame_layout container, and the buttons open ArrearsSupplierOpenActivity with
 * a TYPE extra of "1" or "2". initView binds every view into lateinit fields and shows the
 * car-following fragment with its tab bolded. initListener then registers this activity as the
 * listener for the title bar, the custom scroll view and each clickable text. Taps go through
 * viewClick, which restyles all four tabs and replaces the fragment, and scroll events go through
 * onScroll, which fades the header image over the first 276 of scroll before swapping the header
 * to dark title text and icons.
 */
package com.android.icetech.vas.arrears.service

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import app.ui.ResourceUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.vas.arrears.open.ArrearsSupplierOpenActivity
import arrears.service.fragment.CarFollowingServiceFragment
import arrears.service.fragment.FalsePlateServiceFragment
import arrears.service.fragment.KeepOutServiceFragment
import arrears.service.fragment.PullBackServiceFragment
import com.android.icetech.vas.ui.ScrollViewCustom
import com.ice.im.membership_system.R

/**
 * 欠费服务介绍
 */
@Route(path = "/vas/arrearsServiceIntroductionActivity")
class ArrearsServiceIntroductionActivity : BaseMVVMActivity<BaseNoneVM>(),
    OnTitleClickListener, ScrollViewCustom.OnScrollListener {

    /**
     * Dispatches on the clicked view's id. The four tab branches share one pattern: the chosen tab
     * is fake-bolded, gets the dark color and 15sp and shows its underline, while the other three
     * are unbolded, greyed, set to 13sp and lose their underlines. Every branch sets all four
     * tabs, so the result never depends on which tab was selected before.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_car_follow -> {
                //加粗
                val selectPaint = mTvCarFollow.paint
                val unSelectPaint = mTvFalsePlate.paint
                val unSelectPaint2 = mTvPullBack.paint
                val unSelectPaint3 = mTvKeepOut.paint
                selectPaint.isFakeBoldText = true
                unSelectPaint.isFakeBoldText = false //取消加粗效果
                unSelectPaint2.isFakeBoldText = false
                unSelectPaint3.isFakeBoldText = false
                mViewLine1.visibility = View.VISIBLE
                mViewLine2.visibility = View.GONE
                mViewLine3.visibility = View.GONE
                mViewLine4.visibility = View.GONE
                mTvCarFollow.setTextColor(ResourceUtils.getColor(this, R.color.color_black_1A1A1A))
                mTvPullBack.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_767676))
                mTvFalsePlate.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_767676))
                mTvKeepOut.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_767676))
                mTvCarFollow.textSize = 15F
                mTvPullBack.textSize = 13F
                mTvFalsePlate.textSize = 13F
                mTvKeepOut.textSize = 13F
                // A new fragment instance is created on every tap, including a tap on the tab
                // already shown; the tag passed is the fragment's class name.
                replaceFragment(
                    supportFragmentManager,
                    R.id.frame_layout,
                    CarFollowingServiceFragment(),
                    "CarFollowingServiceFragment",
                    null
                )
            }

            // Same restyling as the car-follow branch with the pull-back tab selected and the
            // second underline shown.
            R.id.tv_pull_back -> {
                //加粗
                val selectPaint = mTvPullBack.paint
                val unSelectPaint = mTvFalsePlate.paint
                val unSelectPaint2 = mTvCarFollow.paint
                val unSelectPaint3 = mTvKeepOut.paint
                selectPaint.isFakeBoldText = true
                unSelectPaint.isFakeBoldText = false //取消加粗效果
                unSelectPaint2.isFakeBoldText = false
                unSelectPaint3.isFakeBoldText = false
                mViewLine1.visibility = View.GONE
                mViewLine2.visibility = View.VISIBLE
                mViewLine3.visibility = View.GONE
                mViewLine4.visibility = View.GONE
                mTvCarFollow.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_767676))
                mTvPullBack.setTextColor(ResourceUtils.getColor(this, R.color.color_black_1A1A1A))
                mTvFalsePlate.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_767676))
                mTvKeepOut.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_767676))
                mTvCarFollow.textSize = 13F
                mTvPullBack.textSize = 15F
                mTvFalsePlate.textSize = 13F
                mTvKeepOut.textSize = 13F
                replaceFragment(
                    supportFragmentManager,
                    R.id.frame_layout,
                    PullBackServiceFragment(),
                    "PullBackServiceFragment",
                    null
                )
            }

            // Same restyling with the false-plate tab selected and the third underline shown.
            R.id.tv_false_plate -> {
                //加粗
                val selectPaint = mTvFalsePlate.paint
                val unSelectPaint = mTvPullBack.paint
                val unSelectPaint2 = mTvCarFollow.paint
                val unSelectPaint3 = mTvKeepOut.paint
                selectPaint.isFakeBoldText = true
                unSelectPaint.isFakeBoldText = false //取消加粗效果
                unSelectPaint2.isFakeBoldText = false
                unSelectPaint3.isFakeBoldText = false
                mViewLine1.visibility = View.GONE
                mViewLine2.visibility = View.GONE
                mViewLine3.visibility = View.VISIBLE
                mViewLine4.visibility = View.GONE
                mTvCarFollow.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_767676))
                mTvPullBack.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_767676))
                mTvFalsePlate.setTextColor(ResourceUtils.getColor(this, R.color.color_black_1A1A1A))
                mTvKeepOut.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_767676))
                mTvCarFollow.textSize = 13F
                mTvPullBack.textSize = 13F
                mTvFalsePlate.textSize = 15F
                mTvKeepOut.textSize = 13F
                replaceFragment(
                    supportFragmentManager,
                    R.id.frame_layout,
                    FalsePlateServiceFragment(),
                    "FalsePlateServiceFragment",
                    null
                )

            }

            // Same restyling with the keep-out tab selected and the fourth underline shown.
            R.id.tv_keep_out -> {
                //加粗
                val selectPaint = mTvKeepOut.paint
                val unSelectPaint = mTvPullBack.paint
                val unSelectPaint2 = mTvCarFollow.paint
                val unSelectPaint3 = mTvFalsePlate.paint
                selectPaint.isFakeBoldText = true
                unSelectPaint.isFakeBoldText = false //取消加粗效果
                unSelectPaint2.isFakeBoldText = false
                unSelectPaint3.isFakeBoldText = false
                mViewLine1.visibility = View.GONE
                mViewLine2.visibility = View.GONE
                mViewLine3.visibility = View.GONE
                mViewLine4.visibility = View.VISIBLE
                mTvCarFollow.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_767676))
                mTvPullBack.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_767676))
                mTvFalsePlate.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_767676))
                mTvKeepOut.setTextColor(ResourceUtils.getColor(this, R.color.color_black_1A1A1A))
                mTvCarFollow.textSize = 13F
                mTvPullBack.textSize = 13F
                mTvFalsePlate.textSize = 13F
                mTvKeepOut.textSize = 15F
                replaceFragment(
                    supportFragmentManager,
                    R.id.frame_layout,
                    KeepOutServiceFragment(),
                    "KeepOutServiceFragment",
                    null
                )

            }
            // Both open buttons launch the same screen with TYPE "1"; the trial button below
            // builds the same Intent except for passing "2".
            R.id.tv_open_vip,R.id.tv_open -> {
             startActivity(Intent(this,ArrearsSupplierOpenActivity::class.java).putExtra("TYPE", "1"))
            }
            R.id.tv_try -> {
                startActivity(Intent(this,ArrearsSupplierOpenActivity::class.java).putExtra("TYPE", "2"))
            }
        }

    }


    /**
     * Every id looked up in initView is expected in this layout.
     */
    override val layoutId: Int
        get() = R.layout.activity_arrears_service_introduction

    override fun inject() {

    }

    /**
     * Reads the lateinit view fields, so it must run after initView has assigned them; otherwise
     * Kotlin throws UninitializedPropertyAccessException on the first access.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mScrollView.setOnScrollListener(this)
        mTvCarFollow.setOnClickListener(this)
        mTvPullBack.setOnClickListener(this)
        mTvFalsePlate.setOnClickListener(this)
        mTvKeepOut.setOnClickListener(this)
        mTvOpenVip.setOnClickListener(this)
        mTvOpen.setOnClickListener(this)
        mTvTry.setOnClickListener(this)
    }

    /**
     * Binds all views and applies the transparent title bar with white title and back icon. This
     * is the same styling onScroll sets for offsets up to 276, so the header looks the same before
     * the first scroll event.
     */
    override fun initView() {
        setStatusBarTextColor(false)
        mTitleBarView = findViewById(R.id.title_bar)
        mTitleBarView.setTitleColor(R.color.color_white_FFFFFF)
        mTitleBarView.setBackIcon(R.drawable.ic_left_back_white)
        mTitleBarView.setBackGroundColor(R.color.color_transparent_00000000)
        mScrollView = findViewById(R.id.view_scroll)
        mIvBg = findViewById(R.id.iv_bg)
        mTvCarFollow = findViewById(R.id.tv_car_follow)
        mTvPullBack = findViewById(R.id.tv_pull_back)
        mTvFalsePlate = findViewById(R.id.tv_false_plate)
        mTvKeepOut = findViewById(R.id.tv_keep_out)
        mFrameLayout = findViewById(R.id.frame_layout)
        mTvOpenVip = findViewById(R.id.tv_open_vip)
        mTvOpen = findViewById(R.id.tv_open)
        mTvTry = findViewById(R.id.tv_try)
        mViewLine1 = findViewById(R.id.view_line1)
        mViewLine2 = findViewById(R.id.view_line2)
        mViewLine3 = findViewById(R.id.view_line3)
        mViewLine4 = findViewById(R.id.view_line4)
        mLinView = findViewById(R.id.lin_view)
        //加粗
        val selectPaint = mTvCarFollow.paint
        selectPaint.isFakeBoldText = true
        // The car-following fragment is shown first, matching the tab bolded above.
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            CarFollowingServiceFragment(),
            "CarFollowingServiceFragment",
            null
        )
    }

    override fun vmAfterCreate() {

    }

    /**
     * Only endScrollY is used. Offsets from 0 to 276 inclusive fall in the first branch because it
     * is checked first, so the else branch handles only values above 276.
     */
    override fun onScroll(startScrollX: Int, startScrollY: Int, endScrollX: Int, endScrollY: Int) {
        val y = endScrollY + 0
        // 顶部图片区域内按滚动距离渐变背景透明度
        if (y <= 276) {
            mLinView.visibility = View.GONE
            setStatusBarTextColor(false)
            // Image opacity falls linearly with scroll: y = 0 gives alpha 1, y = 138 gives 0.5 and
            // y = 276 gives 0. Beyond that, the else branch restores full opacity with a different
            // image.
            val alpha = y.toFloat()/276
            mIvBg.alpha = 1 - alpha
            mTitleBarView.setTitleColor(R.color.color_white_FFFFFF)
            mTitleBarView.setBackIcon(R.drawable.ic_left_back_white)
            mTitleBarView.setBackGroundColor(R.color.color_transparent_00000000)
            // The image and title bar styling are reapplied on every scroll event in this range,
            // so scrolling back up undoes what the else branch set.
            mIvBg.setImageResource(R.drawable.ic_arrears_service_title)
        } else if(y>=276){
            if (y>=2600){
                mLinView.visibility = View.GONE
            }else{
                mLinView.visibility = View.GONE
            }
            // Past the fade range the status bar call receives true instead of false, and the
            // title and back icon turn dark. The title bar background is not touched here and
            // keeps the transparent color set in initView and the first branch.
            setStatusBarTextColor(true)
            mIvBg.setImageResource( R.drawable.ic_white_bg)
            mTitleBarView.setTitleColor(R.color.color_black_181818)
            mTitleBarView.setBackIcon(R.drawable.ic_back)
            mIvBg.alpha = 1f
        }
    }

    /**
     * View references assigned once in initView and read by the listeners and onScroll.
     */
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mScrollView: ScrollViewCustom
    private lateinit var mIvBg: ImageView
    private lateinit var mTvCarFollow: TextView
    private lateinit var mTvPullBack: TextView
    private lateinit var mTvFalsePlate: TextView
    private lateinit var mTvKeepOut: TextView
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mTvOpenVip: TextView
    private lateinit var mTvOpen: TextView
    private lateinit var mTvTry: TextView
    private lateinit var mLinView: LinearLayout
    /**
     * Underlines for the four tabs, in the order car-follow, pull-back, false-plate, keep-out;
     * each tab tap leaves exactly one of them visible.
     */
    private lateinit var mViewLine1: View
    private lateinit var mViewLine2: View
    private lateinit var mViewLine3: View
    private lateinit var mViewLine4: View

    /**
     * The title bar's back button closes this activity.
     */
    override fun leftReturnOnClick() {
        finish()
    }


}
