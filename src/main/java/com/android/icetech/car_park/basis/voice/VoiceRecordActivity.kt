/*
 * Runs a car-park voice-call record screen: four fragment pages in a LazyViewPager under a
 * four-tab row, a park field, start and end date-time pickers and a screening popup. initView
 * binds the views, then builds the tab style, pager, park info, default times, pickers and popup
 * in that order. Clicks go through viewClick. The chosen park id and the start and end time
 * strings live in fields, and when a new park or time is accepted they are posted together on
 * EventBus as an EventFourStringDTO keyed EVENT_REFRESH_TIME. A park picked elsewhere comes back
 * as an EventThirdStringDTO, which is why the activity registers itself with EventBus in inject.
 */
package com.android.icetech.car_park.basis.voice

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.EventFourStringDTO
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.ui.viewpager.lazy.LazyViewPager
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.voice.fragment.VoiceRecordAllCallsFragment
import com.android.icetech.car_park.basis.voice.fragment.VoiceRecordHaveAnsweredFragment
import com.android.icetech.car_park.basis.voice.fragment.VoiceRecordNoAnswerFragment
import com.android.icetech.car_park.basis.voice.fragment.VoiceRecordReceivedCallFragment
import app.fragment.pager.FragmentListPagerAdapter
import app.ui.popup2.VoiceRecordScreenPopUpWindow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter route path under which the activity is opened; the park field below navigates the same
 * way to another route.
 */
@Route(path = "/parking/voiceRecordActivity")
class VoiceRecordActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener, LazyViewPager.OnPageChangeListener {
    /**
     * Both pickers and the screen popup are nullable only until initView builds them, so the click
     * handlers dereference them with !!.
     */
    private var startTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null
    private var endTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null
    private var mVoiceRecordScreenPopUpWindow: VoiceRecordScreenPopUpWindow? = null
    /**
     * Holds the pager's fragments in the order of the ALL_CALLS..NO_ANSWER_CALL constants, so a
     * tab index and a pager position are the same number.
     */
    private var fragmentList: MutableList<Fragment> = mutableListOf()

    companion object {
        // Key of the refresh event this activity posts; its payload is start time, end time and
        // park id, in that order.
        const val EVENT_REFRESH_TIME = "EVENT_REFRESH_TIME"
        // Page indexes 0 to 3, used both by the tab clicks and by onPageSelected; they must match
        // the order fragments are added in initViewPager.
        const val ALL_CALLS = 0
        const val RECEIVED_CALL = 1
        const val HAS_ANSWER_CALL = 2
        const val NO_ANSWER_CALL = 3
    }

    /**
     * Time strings in the slash-separated form built by initTime and returned by the pickers;
     * empty is allowed and skips the start-time range check.
     */
    private var startTime = ""
    private var endTime = ""
    /**
     * Park name and id are set from ParkInfoManager at start, from EVENT_UPDATE_PARK_NAME later,
     * and passed to the park picker route.
     */
    private var currentParkName = ""
    private var currentParkId = ""
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvSearch: TextView
    private lateinit var mIvClear: ImageView
    private lateinit var mTvStartTime: TextView
    private lateinit var mIvStartDoc: ImageView
    private lateinit var mTvEndTime: TextView
    private lateinit var mIvEndDoc: ImageView
    private lateinit var mTvScreen: TextView
    private lateinit var mIvScreenDoc: ImageView
    private lateinit var mMsgView: MsgView
    private lateinit var mViewPager: LazyViewPager
    private lateinit var mViewLine: View
    /*****************导航栏*****************/
    private lateinit var mTvAllCalls: TextView
    private lateinit var mTvReceivedCall: TextView
    private lateinit var mTvHasAnswer: TextView
    private lateinit var mTvNoAnswer: TextView
    private lateinit var mRelAllCall: RelativeLayout
    private lateinit var mRelReceivedCall: RelativeLayout
    private lateinit var mRelHasAnswer: RelativeLayout
    private lateinit var mRelVoiceNoCall: RelativeLayout
    private lateinit var mViewAll: View
    private lateinit var mViewCall: View
    private lateinit var mViewHaveAnswer: View
    private lateinit var mViewNoAnswer: View

    /**
     * Registration happens here rather than in initView so the subscriber exists before any
     * park-update event can arrive; onDestroy unregisters it.
     */
    override fun inject() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
    }

    override val layoutId: Int
        get() = R.layout.activity_voice_record

    /**
     * Every clickable view, including the tab containers, shares this activity as its listener and
     * is told apart by id in viewClick.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvSearch.setOnClickListener(this)
        mIvClear.setOnClickListener(this)
        mTvStartTime.setOnClickListener(this)
        mTvEndTime.setOnClickListener(this)
        mTvScreen.setOnClickListener(this)
        mViewPager.setOnPageChangeListener(this)
        mRelAllCall.setOnClickListener(this)
        mRelReceivedCall.setOnClickListener(this)
        mRelHasAnswer.setOnClickListener(this)
        mRelVoiceNoCall.setOnClickListener(this)
    }

    /**
     * Views must be bound before the init calls below, since each of them writes to or anchors on
     * these views.
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvSearch = findViewById(R.id.tv_search)
        mIvClear = findViewById(R.id.iv_clear)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mIvStartDoc = findViewById(R.id.iv_start_doc)
        mTvEndTime = findViewById(R.id.tv_end_time)
        mIvEndDoc = findViewById(R.id.iv_end_doc)
        mTvScreen = findViewById(R.id.tv_all_screen)
        mIvScreenDoc = findViewById(R.id.iv_right_doc)
        mViewLine = findViewById(R.id.view_line)
        mMsgView = findViewById(R.id.view_msg)
        mViewPager = findViewById(R.id.view_vp)
        /*****************************导航标题栏**********************************/
        mTvAllCalls = findViewById(R.id.tv_all_calls)
        mTvReceivedCall = findViewById(R.id.tv_received_call)
        mTvHasAnswer = findViewById(R.id.tv_has_answer)
        mTvNoAnswer = findViewById(R.id.tv_no_answer)
        mRelAllCall = findViewById(R.id.rel_all_calls)
        mRelReceivedCall = findViewById(R.id.rel_received_call)
        mRelHasAnswer = findViewById(R.id.rel_has_answer)
        mRelVoiceNoCall = findViewById(R.id.rel_voice_no_call)
        mViewAll = findViewById(R.id.view_all)
        mViewCall = findViewById(R.id.view_call)
        mViewHaveAnswer = findViewById(R.id.view_have_answer)
        mViewNoAnswer = findViewById(R.id.view_no_answer)
        // Tab style is set to the ALL_CALLS state so the bold tab matches the pager's first page
        // before any swipe or tap.
        initTextStyle()
        initViewPager()
        initParkInfo()
        initTime()
        initDatePicker()
        initVoiceRecordScreenPopUpWindow()
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun vmAfterCreate() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // An empty key matches no branch of onEvent, so this call leaves the fields and views as
        // they are.
        onEvent(EventThirdStringDTO("", "", ""))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the view updates inside are made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventThirdStringDTO) {
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {
                // Null values become empty strings, so the fields never hold null even if the
                // sender leaves them out.
                currentParkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                currentParkId = DeviceUiHelper.nullToEmpty(eventMsg.value2)
                mTvSearch.text = currentParkName
                mIvClear.visibility = View.VISIBLE
                // A new park restarts the refresh with the current time range unchanged.
                EventBus.getDefault().post(EventFourStringDTO(EVENT_REFRESH_TIME, startTime, endTime, currentParkId))
            }
        }
    }

    /**
     * Builds both pickers anchored on mViewLine. Each one resets its field's arrow and colour on
     * pick, dismiss or cancel, checks the range, and only on success stores the time, shows it and
     * posts the refresh event.
     */
    private fun initDatePicker() {
        startTimeCustomDatePicker = DatePickerYMDHMPopUpWindow(
            this, mViewLine, DatePickerYMDHMPopUpWindow.OnTimeSelectedListener { time ->
                resetColor(mIvStartDoc, mTvStartTime)
                // The range check runs only when both an end time and a picked time exist; with
                // either one empty, the pick is accepted as is.
                if (ResourceUtils.isNotEmpty(endTime) && ResourceUtils.isNotEmpty(time)) {
                    // Compares against the end field's text, which always mirrors endTime because
                    // the two are set together. If the range is invalid, a toast is shown and
                    // startTime stays unchanged.
                    if (!DateUtils.isTimeRangeValid(time, mTvEndTime.text.toString())) {
                        ToastUtils.showToast(
                            this@VoiceRecordActivity,
                            ResourceUtils.getString(this@VoiceRecordActivity, R.string.str_start_time_more_end_time)
                        )
                        return@OnTimeSelectedListener
                    }
                }
                startTime = time!!
                mTvStartTime.text = startTime
                // Posted only after the field and label are updated, so the event carries the
                // newly picked start time.
                EventBus.getDefault().post(EventFourStringDTO(EVENT_REFRESH_TIME, startTime, endTime, currentParkId))
            }, DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE, DatePickerYMDHMPopUpWindow.DEFAULT_END_DATE
        )
            .setTitle(ResourceUtils.getString(this, R.string.str_start_date))
            .setCancelable(true)
            .setCancelable(false)
            .setOnDismissListener(object : DatePickerYMDHMPopUpWindow.OnDismissListener {
                override fun onDismiss() {
                    resetColor(mIvStartDoc, mTvStartTime)
                }
            })
            .setOnCancelListener(object : DatePickerYMDHMPopUpWindow.OnCancelListener {
                override fun onCancel() {
                    resetColor(mIvStartDoc, mTvStartTime)
                }
            })
        endTimeCustomDatePicker = DatePickerYMDHMPopUpWindow(
            this, mViewLine, DatePickerYMDHMPopUpWindow.OnTimeSelectedListener { time ->
                resetColor(mIvEndDoc, mTvEndTime)
                // A pick is rejected with a toast when compareDateTime returns anything other than
                // 2 or 3; only those two results let the end time through.
                if (DateUtils.compareDateTime(mTvStartTime.text.toString(), time) != 2) {
                    if (DateUtils.compareDateTime(
                            mTvStartTime.text.toString(),
                            time
                        ) != 3
                    ) {
                        ToastUtils.showToast(
                            this@VoiceRecordActivity,
                            ResourceUtils.getString(this@VoiceRecordActivity, R.string.str_end_time_more_start_time)
                        )
                        return@OnTimeSelectedListener
                    }
                }
                // Reached only when the pick was accepted by the checks above, so a rejected end
                // time leaves the previous value and label in place.
                endTime = time
                mTvEndTime.text = endTime
                EventBus.getDefault().post(EventFourStringDTO(EVENT_REFRESH_TIME, startTime, endTime, currentParkId))
            }, DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE, DatePickerYMDHMPopUpWindow.DEFAULT_END_DATE
        )
            .setTitle(ResourceUtils.getString(this, R.string.str_end_date))
            .setCancelable(true)
            .setCancelable(false)
            .setOnDismissListener(object : DatePickerYMDHMPopUpWindow.OnDismissListener {
                override fun onDismiss() {
                    resetColor(mIvEndDoc, mTvEndTime)
                }
            })
            .setOnCancelListener(object : DatePickerYMDHMPopUpWindow.OnCancelListener {
                override fun onCancel() {
                    resetColor(mIvEndDoc, mTvEndTime)
                }
            })
    }

    /**
     * Seeds the park from ParkInfoManager without posting a refresh; the clear icon is shown
     * because a park name is filled in.
     */
    private fun initParkInfo() {
        mTvSearch.hint = ResourceUtils.getString(this, R.string.str_input_park_names)
        // The !! makes the screen fail at startup if the manager has no current park name or id.
        currentParkName = ParkInfoManager.getInstance().getParkName()!!
        currentParkId = ParkInfoManager.getInstance().getParkId()!!
        mTvSearch.text = ParkInfoManager.getInstance().getParkName()
        mIvClear.visibility = View.VISIBLE
    }

    /**
     * Exactly one tab is bold; this and each tab branch in viewClick and onPageSelected set all
     * four typefaces so none is left bold from before.
     */
    private fun initTextStyle() {
        mTvNoAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        mTvAllCalls.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        mTvReceivedCall.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        mTvHasAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    /**
     * Default range is from the start of today to now. The dash-to-slash replace makes the strings
     * match the slash form used by the pickers' setDate calls.
     */
    private fun initTime() {
        // Takes the first 10 characters, the date part if getCurrentDateTime returns a yyyy-MM-dd
        // HH:mm:ss form, and appends 00:00 for midnight.
        startTime = "${DateUtils.getCurrentDateTime().substring(0, 10).replace("-", "/", false)} 00:00"
        // Keeps 16 characters, so the end is the current time to the minute with seconds cut off.
        endTime = DateUtils.getCurrentDateTime().substring(0, 16).replace("-", "/", false)
        mTvStartTime.text = startTime
        mTvEndTime.text = endTime
    }

    /**
     * Fragment order here defines which page each tab index opens.
     */
    private fun initViewPager() {
        mViewPager.offscreenPageLimit = 0
        fragmentList.add(VoiceRecordAllCallsFragment())
        fragmentList.add(VoiceRecordReceivedCallFragment())
        fragmentList.add(VoiceRecordHaveAnsweredFragment())
        fragmentList.add(VoiceRecordNoAnswerFragment())
        supportFragmentManager?.let {
            // The cast holds because mutableListOf builds a java.util.ArrayList on the JVM.
            val adapter = FragmentListPagerAdapter(it, fragmentList as ArrayList<Fragment>)
            mViewPager.adapter = adapter
        }
    }

    /**
     * Builds the screen popup. A confirmed count above zero shows it as a badge in place of the
     * arrow. Reset, a zero count and dismissal all restore the arrow and grey colour.
     */
    private fun initVoiceRecordScreenPopUpWindow() {
        mVoiceRecordScreenPopUpWindow = VoiceRecordScreenPopUpWindow(this, mViewLine)
            .builder()
            .setOnDismissClickListener(object : VoiceRecordScreenPopUpWindow.OnDismissClickListener {
                override fun onDismissClick() {
                    resetScreenColor()
                }
            })
            .setResetListener(object : VoiceRecordScreenPopUpWindow.OnResetListener {
                override fun onReset() {
                    mMsgView.visibility = View.GONE
                    mIvScreenDoc.visibility = View.VISIBLE
                    resetScreenColor()
                }
            })
            .setConfirmListener(object : VoiceRecordScreenPopUpWindow.OnConfirmListener {
                override fun onConfirm(count: Int, fastTip: String) {
                    // Badge and arrow are shown one at a time: a positive count hides the arrow,
                    // otherwise the badge is hidden and the arrow shown again.
                    if (count > 0) {
                        mMsgView.text = "$count"
                        mMsgView.visibility = View.VISIBLE
                        mIvScreenDoc.visibility = View.GONE
                    } else {
                        mMsgView.visibility = View.GONE
                        mIvScreenDoc.visibility = View.VISIBLE
                        resetScreenColor()
                    }
                }
            })
    }

    /**
     * Closed state of a dropdown field: down arrow and grey text. selectColor is its open
     * counterpart, and every open, close and pick keeps one pair of them in step.
     */
    private fun resetColor(imageView: ImageView, textView: TextView) {
        imageView.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
        textView.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
    }

    /**
     * Open state: up arrow and blue text, applied when a picker or the screen popup is toggled on.
     */
    private fun selectColor(imageView: ImageView, textView: TextView) {
        imageView.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc))
        textView.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
    }

    /**
     * Same grey and down-arrow reset as resetColor, fixed to the screen field, for the popup
     * callbacks.
     */
    private fun resetScreenColor() {
        mTvScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        mIvScreenDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
    }

    /**
     * Routes every click by view id. The three dropdown fields close the other two before toggling
     * their own, so at most one of them is open at a time.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_search -> {
                // Opens the park selection screen with the current name and code; its result is
                // received through onEvent as EVENT_UPDATE_PARK_NAME.
                ARouter.getInstance().build("/disaster/disasterSelectParkingActivity")
                    .withString("FETCH_PARKING_NAME", currentParkName)
                    .withString("FETCH_PARKING_CODE", currentParkId)
                    .navigation()
            }
            R.id.iv_clear -> {
                // Clearing empties the id and the label but keeps currentParkName, and posts no
                // refresh; a later tap on the park field still passes the old name with an empty
                // code.
                currentParkId = ""
                mTvSearch.text = currentParkId
                mIvClear.visibility = View.GONE
            }
            R.id.tv_start_time -> {
                // Closes the other two dropdowns and greys their fields before toggling this one.
                endTimeCustomDatePicker?.dismiss()
                mVoiceRecordScreenPopUpWindow?.dismiss()
                resetColor(mIvEndDoc, mTvEndTime)
                resetColor(mIvScreenDoc, mTvScreen)
                // A second tap while showing closes the picker and resets the field; otherwise the
                // picker is set to the current date-time with dashes turned to slashes, and the
                // field is drawn as open.
                if (startTimeCustomDatePicker!!.isShowing()) {
                    startTimeCustomDatePicker?.dismiss()
                    resetColor(mIvStartDoc, mTvStartTime)
                } else {
                    startTimeCustomDatePicker?.setDate(DateUtils.getCurrentDateTime().replace("-", "/", false))
                    selectColor(mIvStartDoc, mTvStartTime)
                }
            }
            R.id.tv_end_time -> {
                startTimeCustomDatePicker?.dismiss()
                mVoiceRecordScreenPopUpWindow?.dismiss()
                resetColor(mIvStartDoc, mTvStartTime)
                resetColor(mIvScreenDoc, mTvScreen)
                if (endTimeCustomDatePicker!!.isShowing()) {
                    endTimeCustomDatePicker?.dismiss()
                    resetColor(mIvEndDoc, mTvEndTime)
                } else {
                    endTimeCustomDatePicker?.setDate(DateUtils.getCurrentDateTime().replace("-", "/", false))
                    selectColor(mIvEndDoc, mTvEndTime)
                }
            }
            // Same toggle pattern as the time fields, but the popup is shown with show() and both
            // time pickers are the ones closed.
            R.id.tv_all_screen -> {
                startTimeCustomDatePicker?.dismiss()
                endTimeCustomDatePicker?.dismiss()
                resetColor(mIvStartDoc, mTvStartTime)
                resetColor(mIvEndDoc, mTvEndTime)
                if (mVoiceRecordScreenPopUpWindow!!.isShowing()) {
                    mVoiceRecordScreenPopUpWindow?.dismiss()
                    resetColor(mIvScreenDoc, mTvScreen)
                } else {
                    mVoiceRecordScreenPopUpWindow?.show()
                    selectColor(mIvScreenDoc, mTvScreen)
                }
            }
            // Each tab branch bolds its own label and passes its own indicator first to
            // selectPage, which shows the first indicator and hides the other three.
            R.id.rel_all_calls -> {
                mTvNoAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvAllCalls.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mTvReceivedCall.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvHasAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                selectPage(ALL_CALLS, mViewAll, mViewCall, mViewHaveAnswer, mViewNoAnswer)
            }
            R.id.rel_received_call -> {
                mTvNoAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvAllCalls.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvReceivedCall.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mTvHasAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                selectPage(RECEIVED_CALL, mViewCall, mViewAll, mViewHaveAnswer, mViewNoAnswer)
            }
            R.id.rel_has_answer -> {
                mTvNoAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvAllCalls.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvReceivedCall.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvHasAnswer.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                selectPage(HAS_ANSWER_CALL, mViewHaveAnswer, mViewAll, mViewCall, mViewNoAnswer)
            }
            R.id.rel_voice_no_call -> {
                mTvNoAnswer.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mTvAllCalls.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvReceivedCall.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvHasAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                selectPage(NO_ANSWER_CALL, mViewNoAnswer, mViewAll, mViewCall, mViewHaveAnswer)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Keeps tab text and indicators in step when the page is changed by swiping rather than by
     * tapping a tab. Exactly one tab is bold at a time.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            ALL_CALLS -> {
                mTvNoAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvAllCalls.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mTvReceivedCall.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvHasAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mViewAll.visibility = View.VISIBLE
                mViewCall.visibility = View.INVISIBLE
                mViewHaveAnswer.visibility = View.INVISIBLE
                mViewNoAnswer.visibility = View.INVISIBLE
            }
            RECEIVED_CALL -> {
                mTvNoAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvAllCalls.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvReceivedCall.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mTvHasAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mViewAll.visibility = View.INVISIBLE
                mViewCall.visibility = View.VISIBLE
                mViewHaveAnswer.visibility = View.INVISIBLE
                mViewNoAnswer.visibility = View.INVISIBLE
            }
            HAS_ANSWER_CALL -> {
                mTvNoAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvAllCalls.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvReceivedCall.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvHasAnswer.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mViewAll.visibility = View.INVISIBLE
                mViewCall.visibility = View.INVISIBLE
                mViewHaveAnswer.visibility = View.VISIBLE
                mViewNoAnswer.visibility = View.INVISIBLE
            }
            NO_ANSWER_CALL -> {
                mTvNoAnswer.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mTvAllCalls.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvReceivedCall.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTvHasAnswer.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mViewAll.visibility = View.INVISIBLE
                mViewCall.visibility = View.INVISIBLE
                mViewHaveAnswer.visibility = View.INVISIBLE
                mViewNoAnswer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Switches the pager to currentPage and shows only the first indicator passed. The parameter
     * names follow the ALL_CALLS case, but callers pass the chosen tab's indicator first.
     */
    private fun selectPage(currentPage: Int, itemViewAll: View, itemViewCall: View,
                           itemViewHaveAnswer: View, itemViewNoAnswer: View) {
        // false jumps straight to the page without the smooth-scroll animation.
        mViewPager.setCurrentItem(currentPage, false)
        itemViewAll.visibility = View.VISIBLE
        itemViewCall.visibility = View.INVISIBLE
        itemViewHaveAnswer.visibility = View.INVISIBLE
        itemViewNoAnswer.visibility = View.INVISIBLE
    }
}
