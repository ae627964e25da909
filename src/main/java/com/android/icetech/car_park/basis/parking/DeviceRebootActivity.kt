/*
 * Hosts three fragments in a LazyViewPager under a shared time-range bar with a start picker, an
 * end picker and a date filter popup. The fragment order in fragmentList matches PAGE_REBOOTING,
 * PAGE_NORMAL and PAGE_OFFLINE. initView binds the views, then builds the pager, the default range
 * and the three popups, in that order. Each accepted range change updates the startTime/endTime
 * fields, the two text views and the companion's saved copies, then posts EVENT_REFRESH_TIME on
 * EventBus. Tab taps move the pager and post a CHECK_NETWORK_* event, while swipes only restyle
 * the tabs. The companion keeps the range and park id in static fields, and its getters hand them
 * out to other code.
 */
package com.android.icetech.car_park.basis.parking

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.car_park.R
import app.devicemanager.adapter.FragmentListPagerAdapter
import app.ui.ResourceUtils
import app.ui.popup2.DateFilterPopUpWindow
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.ToastUtils
import app.util.time.DateUtils
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.viewpager.lazy.LazyViewPager
import com.android.icetech.car_park.basis.parking.fragment.DeviceNormalFragment
import com.android.icetech.car_park.basis.parking.fragment.DeviceOffLineFragment
import com.android.icetech.car_park.basis.parking.fragment.DeviceRebootingFragment
import org.greenrobot.eventbus.EventBus

/**
 * The activity is its own click listener for the title bar and header views, and its own page
 * listener for the pager, so tab taps and swipes both land in this class.
 */
class DeviceRebootActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener, LazyViewPager.OnPageChangeListener {

    override val layoutId: Int get() = R.layout.activity_device_reboot

    override fun inject() {}

    /**
     * These hold the current range as shown in tvStartTime and tvEndTime. Every path that sets one
     * also sets the matching text view and companion copy. The pickers validate against the text
     * views, not these fields, so all three copies must stay in step.
     */
    private var startTime: String = ""
    private var endTime: String = ""

    private lateinit var titleBarView: TitleBarView
    private lateinit var tvStartTime: TextView
    private lateinit var tvEndTime: TextView
    private lateinit var tvAllScreen: TextView
    private lateinit var ivRightDoc: ImageView
    private lateinit var ivStartDoc: ImageView
    private lateinit var ivEndDoc: ImageView
    private lateinit var msgView: MsgView
    private lateinit var viewLine: View
    private lateinit var relRebooting: RelativeLayout
    private lateinit var relNormal: RelativeLayout
    private lateinit var relOffline: RelativeLayout
    private lateinit var tvRebooting: TextView
    private lateinit var tvNormal: TextView
    private lateinit var tvOffLine: TextView
    private lateinit var viewRebooting: View
    private lateinit var viewNormal: View
    private lateinit var viewOffline: View
    private lateinit var viewPager: LazyViewPager

    /**
     * These are created once in initView and then reused. They are null only until then, so the
     * later !! calls assume initView has already run.
     */
    private var startTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null
    private var endTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null
    private var mDeviceRebootScreenPopUpWindow: DateFilterPopUpWindow? = null

    /**
     * This sets a header item to its idle look: a down arrow and grey text. selectColor below sets
     * the opposite look, used while the item's popup is open.
     */
    private fun resetColor(iv: ImageView, tv: TextView) {
        iv.setImageDrawable(ResourceUtils.instance.getDrawable(this, R.drawable.ic_down_arrow_doc))
        tv.setTextColor(ResourceUtils.instance.getColor(this, R.color.color_grey_333333))
    }

    private fun selectColor(iv: ImageView, tv: TextView) {
        iv.setImageDrawable(ResourceUtils.instance.getDrawable(this, R.drawable.ic_up_arrow_doc))
        tv.setTextColor(ResourceUtils.instance.getColor(this, R.color.color_blue_007EE6))
    }


    /**
     * Both pickers anchor to viewLine, so initView must find that view first. A pick that fails
     * validation only shows a toast and returns. The range, the labels and the saved copies stay
     * unchanged, and no event is posted.
     */
    private fun initDatePicker() {

        startTimeCustomDatePicker = DatePickerYMDHMPopUpWindow(this,
                viewLine, object : DatePickerYMDHMPopUpWindow.OnTimeSelectedListener {
            override fun onTimeSelected(timestamp: String) {
                resetColor(ivStartDoc, tvStartTime)
                // The new start is checked against the end time currently displayed, not against
                // the endTime field.
                if (!DateUtils.isTimeRangeValid(timestamp, tvEndTime.text.toString())) {
                    ToastUtils.instance.showToast(this@DeviceRebootActivity, ResourceUtils.instance.getString(this@DeviceRebootActivity, R.string.str_start_time_more_end_time))
                    return
                }
                // The steps run in this order: field, label, static copy, then broadcast. Any
                // listener that reads the companion getters when the event arrives already sees
                // the new start.
                startTime = timestamp
                tvStartTime.text = startTime
                savedStartTime = startTime
                EventBus.getDefault().post(EventThirdStringDTO(EVENT_REFRESH_TIME, startTime, endTime))
            }
        }, DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE, DatePickerYMDHMPopUpWindow.DEFAULT_END_DATE)
                .setTitle(ResourceUtils.instance.getString(this, R.string.str_start_date))
                .setLoop(false)
                .setOnDismissListener(object : DatePickerYMDHMPopUpWindow.OnDismissListener {
                    override fun onDismiss() {
                        resetColor(ivStartDoc, tvStartTime)
                    }
                })


        endTimeCustomDatePicker = DatePickerYMDHMPopUpWindow(this,
                viewLine,
                object : DatePickerYMDHMPopUpWindow.OnTimeSelectedListener {
                    override fun onTimeSelected(timestamp: String) {
                        resetColor(ivEndDoc, tvEndTime)
                        // The end is accepted only when compareDateTime(displayed start, chosen
                        // end) returns 2 or 3. Any other result shows the end-before-start toast
                        // and drops the pick.
                        if (DateUtils.compareDateTime(tvStartTime.text.toString(), timestamp) != 2
                                && DateUtils.compareDateTime(tvStartTime.text.toString(), timestamp) != 3) {
                            ToastUtils.instance.showToast(this@DeviceRebootActivity, ResourceUtils.instance.getString(this@DeviceRebootActivity, R.string.str_end_time_more_start_time))
                            return
                        }
                        endTime = timestamp
                        tvEndTime.text = endTime
                        savedEndTime = endTime
                        EventBus.getDefault().post(EventThirdStringDTO(EVENT_REFRESH_TIME, startTime, endTime))
                    }
                }, DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE, DatePickerYMDHMPopUpWindow.DEFAULT_END_DATE)
                .setTitle(ResourceUtils.instance.getString(this, R.string.str_end_date))
                .setLoop(false)
                .setOnDismissListener(object : DatePickerYMDHMPopUpWindow.OnDismissListener {
                    override fun onDismiss() {
                        resetColor(ivEndDoc, tvEndTime)
                    }
                })

    }


    /**
     * This builds the filter popup anchored to viewLine. Confirm may replace the whole range and
     * sets the count badge. Reset only clears the badge. Dismiss restores the header item's idle
     * look.
     */
    private fun initDeviceRebootScreenPopUpWindow() {
        mDeviceRebootScreenPopUpWindow = DateFilterPopUpWindow(this, this.viewLine).build()
                .setOnDismissClickListener(object : DateFilterPopUpWindow.OnDismissClickListener {
                    override fun onDismiss() {
                        resetColor(ivRightDoc, tvAllScreen)
                    }
                })
                .setConfirmListener(object : DateFilterPopUpWindow.OnConfirmListener {
                    override fun onConfirm(selectNum: Int, dateDescribe: String) {

                        // A blank description keeps the current range. Otherwise the start becomes
                        // the description with dashes turned to slashes, and the end becomes the
                        // current time cut to minutes.
                        if (ResourceUtils.instance.isNotEmpty(dateDescribe)) {
                            startTime = dateDescribe.replace("-", "/")
                            val endDate = DateUtils.getCurrentDateTime()
                            // For a current time shaped yyyy-MM-dd HH:mm:ss, the first 16
                            // characters give yyyy/MM/dd HH:mm. A string shorter than 16
                            // characters would make substring throw.
                            endTime = endDate.substring(0, 16).replace("-", "/")
                            savedStartTime = startTime
                            savedEndTime = endTime
                            tvStartTime.text = startTime
                            tvEndTime.text = endTime
                        }
                        resetColor(ivRightDoc, tvAllScreen)
                        // selectNum drives the badge. Above zero, the count replaces the arrow.
                        // Zero or less brings the arrow back. For example, 2 shows "2" in msgView
                        // and hides ivRightDoc.
                        if (selectNum > 0) {
                            msgView.text = selectNum.toString()
                            msgView.visibility = View.VISIBLE
                            ivRightDoc.visibility = View.GONE
                        } else {
                            msgView.visibility = View.GONE
                            ivRightDoc.visibility = View.VISIBLE
                        }
                        // The event is posted on every confirm, even when a blank description left
                        // the range unchanged.
                        EventBus.getDefault().post(EventThirdStringDTO(EVENT_REFRESH_TIME, startTime, endTime))

                    }
                })
                .setResetListener(object : DateFilterPopUpWindow.OnResetListener {
                    // Reset clears the badge only. startTime and endTime keep whatever was last
                    // set, and those values are posted again.
                    override fun onReset() {
                        resetColor(ivRightDoc, tvAllScreen)
                        msgView.visibility = View.GONE
                        ivRightDoc.visibility = View.VISIBLE
                        EventBus.getDefault().post(EventThirdStringDTO(EVENT_REFRESH_TIME, startTime, endTime))

                    }
                })

    }

    /**
     * The rebooting tab starts out bold, to match PAGE_REBOOTING at index 0 of fragmentList.
     */
    private fun initTextStyle() {
        tvRebooting.paint.isFakeBoldText = true
        tvNormal.paint.isFakeBoldText = false
        tvOffLine.paint.isFakeBoldText = false

    }

    /**
     * The default range runs from midnight today to now. For a current time shaped yyyy-MM-dd
     * HH:mm:ss, the first 10 characters plus " 00:00" give yyyy/MM/dd 00:00 for the start, and the
     * first 16 give yyyy/MM/dd HH:mm for the end.
     */
    private fun initTime() {
        startTime = "${DateUtils.getCurrentDateTime().substring(0, 10).replace("-", "/")} 00:00"
        endTime = DateUtils.getCurrentDateTime().substring(0, 16).replace("-", "/")
        tvStartTime.text = startTime
        tvEndTime.text = endTime
        savedStartTime = startTime
        savedEndTime = endTime
        // The park id is captured once, when the view is built. Nothing else in this class updates
        // it.
        savedParkId = ParkInfoManager.getInstance().getParkId()

    }

    /**
     * The order of the fragments added here must match the PAGE_ constants, because setCurrentItem
     * and onPageSelected use those constants as pager indexes.
     */
    private var fragmentList: MutableList<Fragment> = ArrayList()

    private fun initViewPager() {
        viewPager.offscreenPageLimit = 0
        fragmentList.add(DeviceRebootingFragment())
        fragmentList.add(DeviceNormalFragment())
        fragmentList.add(DeviceOffLineFragment())
        // The cast succeeds because fragmentList was created as an ArrayList.
        val mAdapter = FragmentListPagerAdapter(supportFragmentManager, fragmentList as ArrayList<Fragment>)
        viewPager.adapter = mAdapter
    }

    /**
     * The click handlers are registered with this activity, and viewClick below switches on the
     * ids of these views. Swipes reach onPageSelected through the page listener.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        tvStartTime.setOnClickListener(this)
        tvEndTime.setOnClickListener(this)
        tvAllScreen.setOnClickListener(this)
        relRebooting.setOnClickListener(this)
        relNormal.setOnClickListener(this)
        relOffline.setOnClickListener(this)
        viewPager.setOnPageChangeListener(this)
    }


    /**
     * Each of the three header items toggles its own popup and closes the other two first, so the
     * popups opened here are not open together. The arrow and text colours follow the open state.
     */
    override fun viewClick(view: View) {
        when (view.id) {

            R.id.tv_all_screen ->//筛选弹出
            {
                startTimeCustomDatePicker?.dismiss()
                endTimeCustomDatePicker?.dismiss()
                resetColor(ivStartDoc, tvStartTime)
                resetColor(ivEndDoc, tvEndTime)
                resetColor(ivStartDoc, tvStartTime)
                if (mDeviceRebootScreenPopUpWindow!!.isShowing()) {
                    mDeviceRebootScreenPopUpWindow?.dismiss()
                    resetColor(ivRightDoc, tvAllScreen)
                } else {
                    mDeviceRebootScreenPopUpWindow?.show()
                    selectColor(ivRightDoc, tvAllScreen)
                }
            }

            R.id.tv_start_time ->//开始时间
            {
                endTimeCustomDatePicker?.dismiss()
                mDeviceRebootScreenPopUpWindow?.dismiss()
                resetColor(ivEndDoc, tvEndTime)
                resetColor(ivRightDoc, tvAllScreen)

                // startTimeCustomDatePicker was created in initDatePicker, so the !! holds once
                // initView has run.
                if (startTimeCustomDatePicker!!.isShowing()) {
                    startTimeCustomDatePicker?.dismiss()
                    resetColor(ivStartDoc, tvStartTime)
                } else {
                    val currentDateTime = DateUtils.getCurrentDateTime()
                    val slashDateTime = currentDateTime.replace("-", "/")
                    // On each opening, the picker is seeded with the current time, with dashes
                    // turned to slashes, not with the start already chosen.
                    startTimeCustomDatePicker?.setDate(slashDateTime)
                    selectColor(ivStartDoc, tvStartTime)
                }
            }
            R.id.tv_end_time -> {
                startTimeCustomDatePicker?.dismiss()
                mDeviceRebootScreenPopUpWindow?.dismiss()
                resetColor(ivStartDoc, tvStartTime)
                resetColor(ivRightDoc, tvAllScreen)

                if (endTimeCustomDatePicker!!.isShowing()) {
                    endTimeCustomDatePicker?.dismiss()
                    resetColor(ivEndDoc, tvEndTime)
                } else {
                    val currentDateTime = DateUtils.getCurrentDateTime()
                    val slashDateTime = currentDateTime.replace("-", "/")
                    endTimeCustomDatePicker?.setDate(slashDateTime)
                    selectColor(ivEndDoc, tvEndTime)
                }
            }
            // A tab tap bolds its label, moves the pager and posts a CHECK_NETWORK_* event with 0
            // and true. A swipe goes through onPageSelected instead and posts nothing.
            R.id.rel_rebooting -> {
                tvRebooting.paint.isFakeBoldText = true
                tvNormal.paint.isFakeBoldText = false
                tvOffLine.paint.isFakeBoldText = false
                selectPage(PAGE_REBOOTING, viewRebooting, viewNormal, viewOffline)
                EventBus.getDefault().post(BaseEventData(CHECK_NETWORK_REBOOTING, 0, true))
            }
            R.id.rel_normal -> {
                tvNormal.paint.isFakeBoldText = true
                tvRebooting.paint.isFakeBoldText = false
                tvOffLine.paint.isFakeBoldText = false
                selectPage(PAGE_NORMAL, viewNormal, viewRebooting, viewOffline)
                EventBus.getDefault().post(BaseEventData(CHECK_NETWORK_NORMAL, 0, true))
            }
            R.id.rel_offline -> {
                tvOffLine.paint.isFakeBoldText = true
                tvRebooting.paint.isFakeBoldText = false
                tvNormal.paint.isFakeBoldText = false
                selectPage(PAGE_OFFLINE, viewOffline, viewRebooting, viewNormal)
                EventBus.getDefault().post(BaseEventData(CHECK_NETWORK_ERROR, 0, true))
            }

            else -> {
            }
        }
    }

    /**
     * This smooth-scrolls to pos and shows only the chosen tab's underline. INVISIBLE, not GONE,
     * keeps the other underlines' space in the layout.
     */
    private fun selectPage(pos: Int, selectView: View, unView1: View, unView2: View) {
        viewPager.setCurrentItem(pos, true)
        selectView.visibility = View.VISIBLE
        unView1.visibility = View.INVISIBLE
        unView2.visibility = View.INVISIBLE
    }


    override fun vmAfterCreate() {
    }

    /**
     * The views must be bound before the init helpers run. initTime writes to the text views, and
     * the popups anchor to viewLine.
     */
    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        tvStartTime = findViewById(R.id.tv_start_time)
        tvEndTime = findViewById(R.id.tv_end_time)
        tvAllScreen = findViewById(R.id.tv_all_screen)
        ivRightDoc = findViewById(R.id.iv_right_doc)
        ivStartDoc = findViewById(R.id.iv_start_doc)
        ivEndDoc = findViewById(R.id.iv_end_doc)
        msgView = findViewById(R.id.view_msg)
        viewLine = findViewById(R.id.view_line)
        relRebooting = findViewById(R.id.rel_rebooting)
        relNormal = findViewById(R.id.rel_normal)
        relOffline = findViewById(R.id.rel_offline)
        tvRebooting = findViewById(R.id.tv_rebooting)
        tvNormal = findViewById(R.id.tv_normal)
        tvOffLine = findViewById(R.id.tv_offline)
        viewRebooting = findViewById(R.id.view_rebooting)
        viewNormal = findViewById(R.id.view_normal)
        viewOffline = findViewById(R.id.view_offline)
        viewPager = findViewById(R.id.view_vp)

        initTextStyle()
        initViewPager()
        initTime()
        initDatePicker()
        initDeviceRebootScreenPopUpWindow()
    }

    override fun leftReturnOnClick() {
        finish()
    }


    /**
     * The popups are checked in order, and only the first one found showing is dismissed. The !!
     * calls assume initView created all three.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mDeviceRebootScreenPopUpWindow!!.isShowing()) {
            mDeviceRebootScreenPopUpWindow?.dismiss()
        } else if (endTimeCustomDatePicker!!.isShowing()) {
            endTimeCustomDatePicker?.dismiss()
        } else if (startTimeCustomDatePicker!!.isShowing()) {
            startTimeCustomDatePicker?.dismiss()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * This applies the same tab styling as the tab taps, for swipes. Positions outside 0 to 2
     * change nothing.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            PAGE_NORMAL -> {
                tvNormal.paint.isFakeBoldText = true
                tvRebooting.paint.isFakeBoldText = false
                tvOffLine.paint.isFakeBoldText = false
                viewNormal.visibility = View.VISIBLE
                viewRebooting.visibility = View.INVISIBLE
                viewOffline.visibility = View.INVISIBLE
            }
            PAGE_OFFLINE -> {
                tvOffLine.paint.isFakeBoldText = true
                tvRebooting.paint.isFakeBoldText = false
                tvNormal.paint.isFakeBoldText = false
                viewOffline.visibility = View.VISIBLE
                viewRebooting.visibility = View.INVISIBLE
                viewNormal.visibility = View.INVISIBLE
            }
            PAGE_REBOOTING -> {
                tvRebooting.paint.isFakeBoldText = true
                tvNormal.paint.isFakeBoldText = false
                tvOffLine.paint.isFakeBoldText = false
                viewRebooting.visibility = View.VISIBLE
                viewNormal.visibility = View.INVISIBLE
                viewOffline.visibility = View.INVISIBLE
            }
            else -> {
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    companion object {
        /**
         * This is read once, when the companion object is first initialised.
         */
        var appConfigValue: String? = AppConfig.getInstance().getConfigValue()
        const val PAGE_REBOOTING: Int = 0
        const val PAGE_NORMAL: Int = 1
        const val PAGE_OFFLINE: Int = 2
        const val CHECK_NETWORK_REBOOTING: String = "CHECK_NETWORK_REBOOTING"
        const val CHECK_NETWORK_NORMAL: String = "CHECK_NETWORK_NORMAL"
        const val CHECK_NETWORK_ERROR: String = "CHECK_NETWORK_ERROR"
        const val EVENT_REFRESH_TIME: String = "EVENT_REFRESH_TIME"
        /**
         * These are static, so their values outlive this activity and are shared by every caller
         * of the getters. Each new instance overwrites them in initTime, and range changes
         * overwrite them after that.
         */
        var savedStartTime = ""
        var savedEndTime = ""
        var savedParkId: String? = null

        /** The range and park the tabs load with (the tabs read these names). */
        fun getStartTime(): String = savedStartTime

        fun getEndTime(): String = savedEndTime

        fun getParkId(): String? = savedParkId
    }
}
