/*
 * Hosts one of six arrears-record fragments in a single frame and rebuilds it whenever the tab,
 * sub-tab or park filter changes. Two string fields drive the choice: currentPage ("1" to "4")
 * picks the main tab and type ("1" or "2") picks the sub-tab. Every rebuild passes the current
 * park code in a fresh Bundle under StuckVehicleManagerActivity.PARK_CODE, and that code is empty
 * until a park is chosen. The filter changes in two ways: an EventBus event sets it, and the clear
 * icon resets it. Both then reload whichever fragment the tab and sub-tab select.
 */
package com.android.icetech.car_park.operational.arrears

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.car_park.R
import app.arrears.pullback.BrakeErrorFragment
import app.arrears.pullback.EnterPullBackFragment
import app.arrears.pullback.ExitPullBackFragment
import app.arrears.pullback.FalsePlateFragment
import app.arrears.pullback.PaidUpFragment
import app.arrears.pullback.UnpaidFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path, so other screens can open it through the router as well
 * as by an Intent. Clicks on the title bar come back through the two title listener interfaces,
 * and clicks on views come back through viewClick.
 */
@Route(path = "/parking/ArrearsRecordActivity")
class ArrearsRecordActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener,
        OnRightTitleClickListener {

    /**
     * These references are held statically, so every instance shares them, and each new instance's
     * initView overwrites them. onDestroy clears a reference only if it still points at that
     * instance's own view.
     */
    companion object {
        var titleBar: TitleBarView? = null
        var viewLine: View? = null
        var viewLine2: View? = null
    }

    /**
     * Main tab: "1" car following, "2" pull back, "3" false plate, "4" brake error. Any value
     * other than "1" to "3" is treated as the brake error tab when the fragment is rebuilt.
     */
    private var currentPage: String = "1"

    /**
     * Park filter. An empty code is what every fragment receives when no park is selected.
     */
    private var parkName = ""
    private var parkCode = ""

    /**
     * Sub-tab, and its meaning depends on currentPage. On tab "1", "1" means unpaid and "2" means
     * paid up. On tab "2", "1" means enter and "2" means exit. Tabs "3" and "4" ignore it.
     */
    private var type = "1"

    private lateinit var mTvSearch: TextView
    private lateinit var mIvClear: ImageView

    private lateinit var mTvUnpaid: TextView
    private lateinit var mTvPaidUp: TextView

    private lateinit var mTvEnter: TextView
    private lateinit var mTvExit: TextView

    private lateinit var mRelCarFollowing: RelativeLayout
    private lateinit var mTvCarFollowing: TextView
    private lateinit var mViewCarFollowing: View

    private lateinit var mRelPullBack: RelativeLayout
    private lateinit var mTvPullBack: TextView
    private lateinit var mViewPullBack: View

    private lateinit var mRelFalsePlate: RelativeLayout
    private lateinit var mTvFalsePlate: TextView
    private lateinit var mViewFalsePlate: View

    private lateinit var mRelBrakeError: RelativeLayout
    private lateinit var mTvBrakeError: TextView
    private lateinit var mViewBrakeError: View

    /**
     * The two sub-tab rows. The car-following row is shown only on tab "1" and the car-info row
     * only on tab "2". Both are hidden on tabs "3" and "4".
     */
    private lateinit var mLinCarFollowing: LinearLayout
    private lateinit var mLinCarInfo: LinearLayout

    /**
     * Reports this page as selected, together with the current park id as a string. The report
     * happens once per creation, not on every tab switch.
     */
    override fun vmAfterCreate() {
        ReportManager.put(
                SelectPageReportEnum.create(
                        "SELECT_ARREARS_RECORD_PAGE",
                        AppConfig.ParkInfoManager.getInstance().getParkId().toString()
                )
        )
    }

    override val layoutId: Int
        get() = R.layout.activity_arrears_record

    /**
     * The subscription must be removed in onDestroy. Otherwise EventBus keeps a reference to the
     * destroyed activity and still delivers events to it.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
    }

    /**
     * Every lateinit view used here must already be assigned by initView, or the access throws.
     * titleBar is nullable, so a null reference just skips the registration. The ids registered
     * here are exactly the ones viewClick switches on.
     */
    override fun initListener() {
        titleBar?.setOnLeftReturnClick(this)
        titleBar?.setOnRightTitleClick(this)
        mIvClear.setOnClickListener(this)
        mTvSearch.setOnClickListener(this)
        mTvUnpaid.setOnClickListener(this)
        mTvPaidUp.setOnClickListener(this)
        mRelCarFollowing.setOnClickListener(this)
        mRelPullBack.setOnClickListener(this)
        mRelFalsePlate.setOnClickListener(this)
        mRelBrakeError.setOnClickListener(this)
        mTvEnter.setOnClickListener(this)
        mTvExit.setOnClickListener(this)
    }

    /**
     * Finds every view, resets the park filter to empty and loads the default state. That state is
     * the car-following tab in bold with the unpaid list, matching the starting values currentPage
     * "1" and type "1".
     */
    override fun initView() {
        titleBar = findViewById(R.id.title_bar)
        viewLine = findViewById(R.id.view_line)
        mTvSearch = findViewById(R.id.tv_search)
        mIvClear = findViewById(R.id.iv_clear)
        mTvSearch.hint = ResourceUtils.instance.getString(
                this,
                R.string.str_input_park_names
        )
        // The clear icon only appears once a park has been chosen (see onEvent), so it starts out
        // gone.
        mIvClear.visibility = View.GONE
        parkName = ""
        parkCode = ""
        mTvUnpaid = findViewById(R.id.tv_unpaid)
        mTvPaidUp = findViewById(R.id.tv_paid_up)

        mTvEnter = findViewById(R.id.tv_enter)
        mTvExit = findViewById(R.id.tv_exit)

        mRelCarFollowing = findViewById(R.id.rel_car_following)
        mTvCarFollowing = findViewById(R.id.tv_car_following)
        mViewCarFollowing = findViewById(R.id.view_car_following)

        mRelPullBack = findViewById(R.id.rel_pull_back)
        mTvPullBack = findViewById(R.id.tv_pull_back)
        mViewPullBack = findViewById(R.id.view_pull_back)

        mRelFalsePlate = findViewById(R.id.rel_false_plate)
        mTvFalsePlate = findViewById(R.id.tv_false_plate)
        mViewFalsePlate = findViewById(R.id.view_false_plate)

        mRelBrakeError = findViewById(R.id.rel_brake_error)
        mTvBrakeError = findViewById(R.id.tv_brake_error)
        mViewBrakeError = findViewById(R.id.view_brake_error)
        mLinCarFollowing = findViewById(R.id.lin_car_following)
        mLinCarInfo = findViewById(R.id.lin_car_info)
        viewLine2 = findViewById(R.id.view_line2)

        // Only the bold flag is set at startup. The colours, sizes and indicator lines for the
        // default tab come from the layout itself.
        val selectPaint = mTvCarFollowing.paint
        selectPaint.isFakeBoldText = true
        // The initial fragment gets an empty park code because both filter fields were cleared a
        // few lines above.
        val bundle = Bundle()
        bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
        replaceFragment(
                supportFragmentManager,
                R.id.frame_layout,
                UnpaidFragment(),
                "UnpaidFragment",
                bundle
        )
    }

    /**
     * Dispatches every click by view id. Each tab or sub-tab branch restyles the views, updates
     * currentPage and/or type, and then replaces the fragment in frame_layout with a new instance
     * that carries parkCode.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            // Clears the park filter and reloads the current tab with an empty code. The fragment
            // choice mirrors onEvent. For example, with currentPage "2" and type "2", this loads
            // ExitPullBackFragment with PARK_CODE set to empty.
            R.id.iv_clear -> {
                mTvSearch.text = ""
                parkName = ""
                parkCode = ""
                mIvClear.visibility = View.GONE
                // Tab "1" chooses between the unpaid and paid-up lists by type.
                if (currentPage == "1") {
                    if (type == "1") {
                        val bundle = Bundle()
                        bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                        replaceFragment(
                                supportFragmentManager,
                                R.id.frame_layout,
                                UnpaidFragment(),
                                "UnpaidFragment",
                                bundle
                        )
                    } else {
                        val bundle = Bundle()
                        bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                        replaceFragment(
                                supportFragmentManager,
                                R.id.frame_layout,
                                PaidUpFragment(),
                                "PaidUpFragment",
                                bundle
                        )
                    }
                } else if (currentPage == "2") {
                    // Tab "2" chooses the enter or exit fragment by type, under a single tag.
                    val bundle = Bundle()
                    bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                    replaceFragment(
                            supportFragmentManager,
                            R.id.frame_layout,
                            if (type == "1") EnterPullBackFragment() else ExitPullBackFragment(),
                            "PullBackFragment",
                            bundle
                    )

                } else if (currentPage == "3") {
                    val bundle = Bundle()
                    bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                    replaceFragment(
                            supportFragmentManager,
                            R.id.frame_layout,
                            FalsePlateFragment(),
                            "FalsePlateFragment",
                            bundle
                    )
                } else {
                    // Reached for tab "4" and for any other currentPage value.
                    val bundle = Bundle()
                    bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                    replaceFragment(
                            supportFragmentManager,
                            R.id.frame_layout,
                            BrakeErrorFragment(),
                            "KeepOutFragment",
                            bundle
                    )
                }
            }
            R.id.tv_search -> {
                // Opens the park selection screen through ARouter and passes the current filter
                // name and code. The NEED_PARK_CODE flag is set to true.
                ARouter
                        .getInstance()
                        .build("/disaster/disasterSelectParkingActivity")
                        .withString("FETCH_PARKING_NAME", parkName)
                        .withString("FETCH_PARKING_CODE", parkCode)
                        .withBoolean("NEED_PARK_CODE", true)
                        .navigation()
            }
            // Unpaid sub-tab. The selected button gets the shadow background and black text, and
            // the other gets a transparent background and grey text. currentPage is left
            // unchanged.
            R.id.tv_unpaid -> {
                type = "1"
                mTvUnpaid.setBackgroundResource(R.drawable.ic_white_shadow_bg)
                mTvPaidUp.setBackgroundColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_transparent_00000000
                        )
                )
                mTvUnpaid.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_black_000000
                        )
                )
                mTvPaidUp.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_86A2B9
                        )
                )
                // The fragment is rebuilt even if this sub-tab was already selected, so a repeat
                // tap reloads the list.
                val bundle = Bundle()
                bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        UnpaidFragment(),
                        "UnpaidFragment",
                        bundle
                )
            }
            // Paid-up sub-tab. It mirrors the unpaid branch with the roles swapped and sets type
            // to "2".
            R.id.tv_paid_up -> {
                type = "2"
                mTvPaidUp.setBackgroundResource(R.drawable.ic_white_shadow_bg)
                mTvUnpaid.setBackgroundColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_transparent_00000000
                        )
                )
                mTvPaidUp.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_black_000000
                        )
                )
                mTvUnpaid.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_86A2B9
                        )
                )
                val bundle = Bundle()
                bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        PaidUpFragment(),
                        "PaidUpFragment",
                        bundle
                )
            }
            // Enter sub-tab of the pull-back tab. It shares the type field with the unpaid/paid
            // pair, so "1" here means enter.
            R.id.tv_enter -> {
                type = "1"
                mTvEnter.setBackgroundResource(R.drawable.ic_white_shadow_bg)
                mTvExit.setBackgroundColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_transparent_00000000
                        )
                )
                mTvEnter.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_black_000000
                        )
                )
                mTvExit.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_86A2B9
                        )
                )
                val bundle = Bundle()
                bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        EnterPullBackFragment(),
                        "UnpaidFragment",
                        bundle
                )
            }
            // Exit sub-tab. After this, type "2" makes both onEvent and the clear action rebuild
            // the exit fragment while currentPage stays "2".
            R.id.tv_exit -> {
                type = "2"
                mTvExit.setBackgroundResource(R.drawable.ic_white_shadow_bg)
                mTvEnter.setBackgroundColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_transparent_00000000
                        )
                )
                mTvExit.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_black_000000
                        )
                )
                mTvEnter.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_86A2B9
                        )
                )
                val bundle = Bundle()
                bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        ExitPullBackFragment(),
                        "PaidUpFragment",
                        bundle
                )
            }
            // Car-following tab. The selected title becomes bold, dark, 15sp and underlined by its
            // indicator view, while the other three titles become normal, grey and 13sp.
            R.id.rel_car_following -> {
                val selectPaint = mTvCarFollowing.paint
                val unSelectPaint = mTvFalsePlate.paint
                val unSelectPaint2 = mTvPullBack.paint
                val unSelectPaint3 = mTvBrakeError.paint
                selectPaint.isFakeBoldText = true
                unSelectPaint.isFakeBoldText = false
                unSelectPaint2.isFakeBoldText = false
                unSelectPaint3.isFakeBoldText = false
                currentPage = "1"
                mTvCarFollowing.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_black_1A1A1A
                        )
                )
                mTvPullBack.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_767676
                        )
                )
                mTvFalsePlate.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_767676
                        )
                )
                mTvBrakeError.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_767676
                        )
                )
                // The sizes are in scaled pixels, because TextView.textSize interprets a bare
                // float as sp.
                mTvCarFollowing.textSize = 15f
                mTvPullBack.textSize = 13f
                mTvFalsePlate.textSize = 13f
                mTvBrakeError.textSize = 13f
                mViewCarFollowing.visibility = View.VISIBLE
                mViewPullBack.visibility = View.INVISIBLE
                mViewFalsePlate.visibility = View.INVISIBLE
                mViewBrakeError.visibility = View.INVISIBLE
                // Shows the unpaid/paid sub-tab row and hides the enter/exit row.
                mLinCarFollowing.visibility = View.VISIBLE
                mLinCarInfo.visibility = View.GONE
                // Resets the sub-tab to unpaid and restyles both buttons to match. Without this, a
                // "2" left over from the exit sub-tab would highlight the wrong button and
                // misroute the next reload.
                type = "1"
                mTvUnpaid.setBackgroundResource(R.drawable.ic_white_shadow_bg)
                mTvPaidUp.setBackgroundColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_transparent_00000000
                        )
                )
                mTvUnpaid.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_black_000000
                        )
                )
                mTvPaidUp.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_86A2B9
                        )
                )
                val bundle = Bundle()
                bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        UnpaidFragment(),
                        "UnpaidFragment",
                        bundle
                )

            }
            // Pull-back tab. It applies the same title styling as the other tabs, then always
            // starts on the enter sub-tab.
            R.id.rel_pull_back -> {
                val selectPaint = mTvPullBack.paint
                val unSelectPaint = mTvFalsePlate.paint
                val unSelectPaint2 = mTvCarFollowing.paint
                val unSelectPaint3 = mTvBrakeError.paint
                selectPaint.isFakeBoldText = true
                unSelectPaint.isFakeBoldText = false
                unSelectPaint2.isFakeBoldText = false
                unSelectPaint3.isFakeBoldText = false
                currentPage = "2"
                mTvCarFollowing.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_767676
                        )
                )
                mTvPullBack.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_black_1A1A1A
                        )
                )
                mTvFalsePlate.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_767676
                        )
                )
                mTvBrakeError.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_767676
                        )
                )
                // Restores the enter/exit buttons to the enter-selected look, so the highlight
                // agrees with the type "1" set below.
                mTvEnter.setBackgroundResource(R.drawable.ic_white_shadow_bg)
                mTvExit.setBackgroundColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_transparent_00000000
                        )
                )
                mTvEnter.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_black_000000
                        )
                )
                mTvExit.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_86A2B9
                        )
                )
                // Sets type to "1" so that a later park selection or clear reloads the enter
                // fragment, not the exit one.
                type = "1"
                mTvCarFollowing.textSize = 13f
                mTvPullBack.textSize = 15f
                mTvFalsePlate.textSize = 13f
                mTvBrakeError.textSize = 13f
                mViewCarFollowing.visibility = View.INVISIBLE
                mViewPullBack.visibility = View.VISIBLE
                mViewFalsePlate.visibility = View.INVISIBLE
                mViewBrakeError.visibility = View.INVISIBLE
                // Swaps the visible sub-tab row to enter/exit.
                mLinCarFollowing.visibility = View.GONE
                mLinCarInfo.visibility = View.VISIBLE
                val bundle = Bundle()
                bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        EnterPullBackFragment(),
                        "PullBackFragment",
                        bundle
                )

            }
            // False-plate tab. It has no sub-tabs, so both rows are hidden and type keeps whatever
            // value it had. The reload paths ignore type for this tab.
            R.id.rel_false_plate -> {
                val selectPaint = mTvFalsePlate.paint
                val unSelectPaint = mTvPullBack.paint
                val unSelectPaint2 = mTvCarFollowing.paint
                val unSelectPaint3 = mTvBrakeError.paint
                selectPaint.isFakeBoldText = true
                unSelectPaint.isFakeBoldText = false
                unSelectPaint2.isFakeBoldText = false
                unSelectPaint3.isFakeBoldText = false
                // currentPage "3" selects FalsePlateFragment in both onEvent and the clear action.
                currentPage = "3"
                mTvCarFollowing.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_767676
                        )
                )
                mTvPullBack.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_767676
                        )
                )
                mTvFalsePlate.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_black_1A1A1A
                        )
                )
                mTvBrakeError.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_767676
                        )
                )

                mTvCarFollowing.textSize = 13f
                mTvPullBack.textSize = 13f
                mTvFalsePlate.textSize = 15f
                mTvBrakeError.textSize = 13f
                mViewCarFollowing.visibility = View.INVISIBLE
                mViewPullBack.visibility = View.INVISIBLE
                mViewFalsePlate.visibility = View.VISIBLE
                mViewBrakeError.visibility = View.INVISIBLE
                mLinCarFollowing.visibility = View.GONE
                mLinCarInfo.visibility = View.GONE
                val bundle = Bundle()
                bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        FalsePlateFragment(),
                        "FalsePlateFragment",
                        bundle
                )
            }
            // Brake-error tab. It is styled like the other tabs. Like the false-plate tab it has
            // no sub-tab row and leaves type unchanged.
            R.id.rel_brake_error -> {
                val selectPaint = mTvBrakeError.paint
                val unSelectPaint = mTvPullBack.paint
                val unSelectPaint2 = mTvCarFollowing.paint
                val unSelectPaint3 = mTvFalsePlate.paint
                selectPaint.isFakeBoldText = true
                unSelectPaint.isFakeBoldText = false
                unSelectPaint2.isFakeBoldText = false
                unSelectPaint3.isFakeBoldText = false
                currentPage = "4"
                mTvCarFollowing.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_767676
                        )
                )
                mTvPullBack.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_767676
                        )
                )
                mTvFalsePlate.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_grey_767676
                        )
                )
                mTvBrakeError.setTextColor(
                        ResourceUtils.instance.getColor(
                                this,
                                R.color.color_black_1A1A1A
                        )
                )
                mTvCarFollowing.textSize = 13f
                mTvPullBack.textSize = 13f
                mTvFalsePlate.textSize = 13f
                mTvBrakeError.textSize = 15f
                mViewCarFollowing.visibility = View.INVISIBLE
                mViewPullBack.visibility = View.INVISIBLE
                mViewFalsePlate.visibility = View.INVISIBLE
                mViewBrakeError.visibility = View.VISIBLE
                // Both sub-tab rows are hidden.
                mLinCarFollowing.visibility = View.GONE
                mLinCarInfo.visibility = View.GONE
                val bundle = Bundle()
                bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        BrakeErrorFragment(),
                        "KeepOutFragment",
                        bundle
                )
            }
        }
    }

    /**
     * The left title button closes this screen.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Unregisters from EventBus and releases the shared static view references.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The identity check matters when a second instance is open. Suppose instance A opens and
        // then B opens, so B's views replace A's in the statics. When A is destroyed, its own
        // title_bar differs from B's, so B's reference survives.
        if (titleBar === findViewById<TitleBarView>(R.id.title_bar)) titleBar = null
        if (viewLine === findViewById<View>(R.id.view_line)) viewLine = null
        if (viewLine2 === findViewById<View>(R.id.view_line2)) viewLine2 = null
    }

    /**
     * Delivered on the main thread, so the handler can update views and replace fragments
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventThirdStringDTO) {
        // Only the park-name update key is handled, and events with any other key are ignored.
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {
                // value1 is used as the display name and value2 as the code sent to the fragments.
                parkName = DeviceUiHelper.instance.nullToEmpty(eventMsg.value1)
                parkCode = DeviceUiHelper.instance.nullToEmpty(eventMsg.value2)
                mTvSearch.text = parkName
                // Shows the clear icon so the filter can be removed again.
                mIvClear.visibility = View.VISIBLE
                // Reloads the current tab with the new code, using the same selection as the clear
                // action. For example, with currentPage "1" and type "2", this gives
                // PaidUpFragment with the chosen code.
                if (currentPage == "1") {
                    if (type == "1") {
                        val bundle = Bundle()
                        bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                        replaceFragment(
                                supportFragmentManager,
                                R.id.frame_layout,
                                UnpaidFragment(),
                                "UnpaidFragment",
                                bundle
                        )
                    } else {
                        val bundle = Bundle()
                        bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                        replaceFragment(
                                supportFragmentManager,
                                R.id.frame_layout,
                                PaidUpFragment(),
                                "PaidUpFragment",
                                bundle
                        )
                    }
                } else if (currentPage == "2") {
                    // On the pull-back tab the fragment still follows type, so the selected enter
                    // or exit view is kept.
                    val bundle = Bundle()
                    bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                    replaceFragment(
                            supportFragmentManager,
                            R.id.frame_layout,
                            if (type == "1") EnterPullBackFragment() else ExitPullBackFragment(),
                            "PullBackFragment",
                            bundle
                    )
                } else if (currentPage == "3") {
                    val bundle = Bundle()
                    bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                    replaceFragment(
                            supportFragmentManager,
                            R.id.frame_layout,
                            FalsePlateFragment(),
                            "FalsePlateFragment",
                            bundle
                    )

                } else {
                    // Covers tab "4" and any unexpected currentPage value.
                    val bundle = Bundle()
                    bundle.putString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                    replaceFragment(
                            supportFragmentManager,
                            R.id.frame_layout,
                            BrakeErrorFragment(),
                            "KeepOutFragment",
                            bundle
                    )
                }
            }
        }
    }

    /**
     * The right title button opens the delete-record screen.
     */
    override fun rightTitleOnClick() {
        val intent = Intent(this, ArrearsDeleteRecordActivity::class.java)
        // Passes the current park code, which is empty if no park has been selected.
        intent.putExtra(StuckVehicleManagerActivity.PARK_CODE, parkCode)
        startActivity(intent)
    }
}
