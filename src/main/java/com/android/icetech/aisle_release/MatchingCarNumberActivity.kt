/*
 * Lists candidate vehicle records for a park, fetched page by page through MatchingCarNumberVM,
 * and lets the user pick one to return over EventBus. inject reads the park code and plate from
 * the intent, initView builds the list, keyboard hook and date picker, and vmAfterCreate sends the
 * first request and observes one success stream and two error streams. Reload paths reset index to
 * 1 before requesting; load more raises index, and both error observers lower it again. Each
 * successful page is appended to dataList and handed to the adapter. A row is returned only when
 * its plate has the same length as the plate the screen was opened with and
 * ResourceUtils.isAlmostEqual accepts the pair.
 */
package com.android.icetech.aisle_release

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.aisle_release.adapter.MatchingCarNumberAdapter
import com.android.icetech.aisle_release.entry.reponse.MatchingCarNumberResponseDTO
import com.android.icetech.aisle_release.ui.DIYSearchKeyboardView
import app.keyboard.KeyboardSearchUtil
import com.android.icetech.aisle_release.viewmodle.MatchingCarNumberVM
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventMatchingCarNumberData
import com.android.icetech.base.event.MatchingCarNumberDataDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.picker.TimeRangePopup
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.util.time.DateUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 匹配出场车牌
 * */
@Route(path = "/aisle/matchingCarNumberActivity")
class MatchingCarNumberActivity : BaseMVVMActivity<MatchingCarNumberVM>(), OnTitleClickListener,
    SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener,
    MatchingCarNumberAdapter.OnItemClickListener, TextWatcher {

    /**
     * Intent extra keys. FETCH_MATCHING_CAR_NUMBER carries the park code and
     * FETCH_MATCHING_CAR_NUMBER_PLATE carries the plate. MATCHING_CAR_NUMBER_ACTIVITY is the
     * fragment tag used when a 404 error puts the exception fragment in place.
     */
    companion object {
        const val FETCH_MATCHING_CAR_NUMBER = "FETCH_MATCHING_CAR_NUMBER"
        const val FETCH_MATCHING_CAR_NUMBER_PLATE = "FETCH_MATCHING_CAR_NUMBER_PLATE"
        const val MATCHING_CAR_NUMBER_ACTIVITY = "MATCHING_CAR_NUMBER_ACTIVITY"
    }

    private lateinit var titleBarView: TitleBarView
    private lateinit var frameNoData: FrameLayout
    private lateinit var lineRootView: RelativeLayout
    private lateinit var dismissView: TextView
    private lateinit var switchView: ImageView
    private lateinit var searchEdit: EditText
    private lateinit var smartRefresh: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var keyboardView: DIYSearchKeyboardView
    private lateinit var deleteEditedView: ImageView
    private lateinit var timeView: TextView
    private lateinit var matchingCarNumberAdapter: MatchingCarNumberAdapter
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    /**
     * Stays null until the search field is first touched, so every use goes through a safe call.
     */
    private var keyboardUtil: KeyboardSearchUtil? = null
    /**
     * Assigned in initDatePicker during initView. The tv_time click uses !! on it, so it must be
     * built before any click can arrive.
     */
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null
    private val exceptionFragment: ExceptionFragment = ExceptionFragment()
    /**
     * Accumulates rows across pages. The search-event, switch, refresh and time-confirm paths
     * clear it before requesting page 1.
     */
    private var dataList = mutableListOf<MatchingCarNumberResponseDTO.DataBean>()
    private var parkCode = ""
    /**
     * plateNumbers is the search filter sent with every request and changes as the user searches.
     * localPlateNumbers keeps the plate from the intent, and onItemClick compares rows against it.
     */
    private var plateNumbers = ""
    private var localPlateNumbers = ""
    private var startTime = ""
    private var endTime = ""
    /**
     * Toggled by the iv_switch button and sent as a flag on every request.
     */
    private var isNoPalate = false
    /**
     * Passed to the picker constructor with the initial value true. The confirm callbacks then set
     * it to true for a single-month pick and false for a range pick.
     */
    private var isShowMonthDate = true
    /**
     * One-based page number for requestMatchingCarNumber.
     */
    private var index = 1

    override val layoutId: Int
        get() = R.layout.activity_matching_car_number

    override fun viewClick(v: View) {
        when (v.id) {
            // Flips the icon and the flag, drops the rows already shown and restarts at page 1. A
            // request is sent only when getNetworkType does not return -1.
            R.id.iv_switch -> {
                if (!isNoPalate) {
                    switchView.setImageResource(R.drawable.ic_switch_select)
                    isNoPalate = true
                } else {
                    switchView.setImageResource(R.drawable.ic_switch_un_select)
                    isNoPalate = false
                }
                if (dataList.isNotEmpty()) {
                    dataList.clear()
                    matchingCarNumberAdapter.notifyDataSetChanged()
                }
                index = 1
                if (NetworkUtils.getNetworkType(this) != -1) {
                    showLoadingDialog()
                    getViewModel().requestMatchingCarNumber(parkCode, plateNumbers, startTime, endTime, isNoPalate, index)
                }
            }
            // Closes the custom keyboard, clears the search text and filter, and requests page 1
            // with no plate filter.
            R.id.tv_dismiss -> {
                keyboardUtil?.let {
                    if (it.isShow) it.hideKeyboard()
                }
                index = 1
                // Clearing the text fires onTextChanged with empty text, which leaves the buttons
                // as they were, so the two lines below hide them explicitly.
                searchEdit.setText("")
                plateNumbers = ""
                deleteEditedView.visibility = View.GONE
                dismissView.visibility = View.GONE
                if (NetworkUtils.getNetworkType(this) != -1) {
                    showLoadingDialog()
                    getViewModel().requestMatchingCarNumber(parkCode, plateNumbers, startTime, endTime, isNoPalate, index)
                }
            }
            // Clears only the visible text. plateNumbers keeps its last value until a keyboard
            // search or dismiss replaces it.
            R.id.iv_delete_edited -> {
                searchEdit.setText("")
                deleteEditedView.visibility = View.GONE
            }
            // Toggles the picker. When it is closed, setDate receives the current date-time with
            // every '-' replaced by '/'.
            R.id.tv_time -> {
                keyboardUtil?.let {
                    if (it.isShow) it.hideKeyboard()
                }
                if (optionalTimePickerPopUpWindow!!.isShowing) {
                    optionalTimePickerPopUpWindow!!.dismiss()
                } else {
                    optionalTimePickerPopUpWindow!!.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                }
            }
        }
    }

    /**
     * Every view used here is lateinit and bound in initView, so this must run after initView.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        switchView.setOnClickListener(this)
        dismissView.setOnClickListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
        matchingCarNumberAdapter.setOnItemClickListener(this)
        deleteEditedView.setOnClickListener(this)
        timeView.setOnClickListener(this)
        searchEdit.addTextChangedListener(this)
    }

    /**
     * Binds the views, builds the refresh helper in pure scroll mode and the adapter, then
     * installs the keyboard touch hook. It also sets the default range on timeView and builds the
     * picker, which tv_time clicks later depend on.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        lineRootView = findViewById(R.id.lin_root_view)
        titleBarView = findViewById(R.id.view_title_bar)
        frameNoData = findViewById(R.id.frame_no_data)
        dismissView = findViewById(R.id.tv_dismiss)
        switchView = findViewById(R.id.iv_switch)
        searchEdit = findViewById(R.id.ed_search)
        smartRefresh = findViewById(R.id.view_smart)
        recyclerView = findViewById(R.id.view_recycler)
        keyboardView = findViewById(R.id.keyboard_view)
        deleteEditedView = findViewById(R.id.iv_delete_edited)
        timeView = findViewById(R.id.tv_time)
        smartRefreshUtils = SmartRefreshUtils.create(smartRefresh, this)
            .pureScrollMode()
        recyclerView.layoutManager = LinearLayoutManager(this)
        matchingCarNumberAdapter = MatchingCarNumberAdapter(this)
        recyclerView.adapter = matchingCarNumberAdapter
        initKeyBordUtils()
        initTime()
        initDatePicker()
    }

    /**
     * Registers with EventBus here; onDestroy unregisters. Each extra is copied only when present,
     * so a missing extra leaves the field as "".
     */
    override fun inject() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        if (intent != null && intent.getStringExtra(FETCH_MATCHING_CAR_NUMBER) != null) {
            parkCode = intent.getStringExtra(FETCH_MATCHING_CAR_NUMBER)!!
        }
        if (intent != null && intent.getStringExtra(FETCH_MATCHING_CAR_NUMBER_PLATE) != null) {
            plateNumbers = intent.getStringExtra(FETCH_MATCHING_CAR_NUMBER_PLATE)!!
            localPlateNumbers = intent.getStringExtra(FETCH_MATCHING_CAR_NUMBER_PLATE)!!
        }
    }

    /**
     * Without a network, frame_no_data receives the exception fragment with type
     * EXCEPTION_TYPE_NO_NEW_WORK instead of a request.
     */
    override fun vmAfterCreate() {
        if (NetworkUtils.getNetworkType(this) != -1) {
            showLoadingDialog()
            getViewModel().requestMatchingCarNumber(parkCode, plateNumbers, startTime, endTime, isNoPalate, index)
        } else {
            val bundle = Bundle()
            bundle.putString(
                "EXCEPTION_TYPE",
                "EXCEPTION_TYPE_NO_NEW_WORK"
            )
            replaceFragment(
                supportFragmentManager, R.id.frame_no_data,
                exceptionFragment, "FRAGMENT_EXCEPTION", bundle
            )
        }
        // Appends the returned page to the rows already held. A null response or null data list
        // throws at the !!.
        getViewModel().fetchMatchingCarNumberSuccess.observe(this, Observer {
            hideLoading()
            dataList.addAll(it?.data!!)
            matchingCarNumberAdapter.dataList = dataList
            matchingCarNumberAdapter.notifyDataSetChanged()
            // When rows exist, the list is shown and load more is re-enabled. An empty total hides
            // the list, shows the no-data frame and starts an automatic refresh.
            if (dataList.isNotEmpty()) {
                smartRefreshUtils.success()
                smartRefresh.setNoMoreData(false)
                smartRefresh.visibility = View.VISIBLE
                frameNoData.visibility = View.GONE
            } else {
                smartRefresh.visibility = View.GONE
                frameNoData.visibility = View.VISIBLE
                smartRefreshUtils.autoRefresh()
            }
        })
        // Server error codes decide the reaction. 3003 and 3005 post CAMERA_NO_CLIENT, 404 shows
        // the no-data fragment, 401 opens a dialog leading to login, and any other code shows its
        // message as a toast.
        getViewModel().fetchDataError.observe(this, Observer {
            hideLoading()
            when (it.code) {
                "3003" -> {
                    EventBus.getDefault().post(BaseEventData("CAMERA_NO_CLIENT", 0, true))
                }
                "3005" -> {
                    EventBus.getDefault().post(BaseEventData("CAMERA_NO_CLIENT", 0, true))
                }
                "404" -> {
                    val bundle = Bundle()
                    bundle.putString(
                        "EXCEPTION_TYPE",
                        "EXCEPTION_TYPE_NO_DATA"
                    )
                    replaceFragment(
                        supportFragmentManager, R.id.frame_no_data,
                        exceptionFragment, MATCHING_CAR_NUMBER_ACTIVITY, bundle
                    )
                    // An index of 2 or more means an empty later page, so the list stays visible
                    // and load more is closed. A 404 on page 1 shows the no-data frame instead.
                    if (index >= 2) {
                        smartRefresh.visibility = View.VISIBLE
                        frameNoData.visibility = View.GONE
                        smartRefresh.finishLoadMoreWithNoMoreData()
                    } else {
                        smartRefresh.visibility = View.GONE
                        frameNoData.visibility = View.VISIBLE
                    }
                }
                "401" -> {
                    RemindPopUpWindow(this, lineRootView)
                        .initView()
                        .setContentMsg(it.msg!!)
                        .setFocusable(false)
                        .showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            // Resets app state through AppCleaner, opens the login screen and
                            // closes this one.
                            override fun onClick() {
                                AppCleaner.resetAll()
                                ARouter.getInstance().build("/login/loginActivity").navigation()
                                finish()
                            }
                        })
                        .show()
                }
                else -> {
                    ToastUtils.showToast(this@MatchingCarNumberActivity, it.msg!!)
                }
            }
            // Undoes the increment from onLoadMore so the same page can be retried. For example,
            // load more raises 2 to 3, the request fails, index returns to 2, and the next load
            // more asks for page 3 again.
            if (index > 1) {
                index--
            }
        })
        // A request-level failure delivers a message string. index is lowered as above, and a
        // non-null message is shown as a toast.
        getViewModel().fetchRequestError.observe(this, Observer {
            hideLoading()
            if (index > 1) {
                index--
            }
            it?.let { s ->
                ToastUtils.showToast(this@MatchingCarNumberActivity, s)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Default range runs from three days before now to today. Each end is cut to its first ten
     * characters and shown as "start to end".
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        val start = DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/", "-") + ":00", -3)
        startTime = start.substring(0, 10)
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        timeView.text = startTime + " " + ResourceUtils.getString(this, R.string.str_to) + " " + endTime
    }

    /**
     * Builds the picker anchored on the title bar with tips, range limits, quick buttons and no
     * looping. Close only dismisses it; each confirm callback updates the range and reloads
     * through refreshData.
     */
    private fun initDatePicker() {
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(
            this,
            titleBarView,
            OptionalTimePickerPopUpWindow.DEFAULT_START_TIME,
            OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME,
            isShowMonthDate
        )
            .setTips(ResourceUtils.getString(this, R.string.str_more_half_90))
            .setMaxRangeType(2)
            .setQuickButtonsVisible(true, true, false, false)
            .setLoop(false)
            .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
                override fun onClose() {
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            })
            .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(selectedTime: String?, selectMonthMode: Boolean) {
                    isShowMonthDate = true
                    timeView.text = selectedTime?.substring(0, 4) + ResourceUtils.getString(
                        this@MatchingCarNumberActivity,
                        R.string.str_year
                    ) +
                            selectedTime?.substring(5, 7) + ResourceUtils.getString(
                        this@MatchingCarNumberActivity,
                        R.string.str_month
                    )
                    // selectedTime holds the year at characters 0-3 and the month at 5-6. The range becomes
                    // the whole month: day 01 at 00:00:00 to the last day at 23:59:59, so a 30-day
                    // month ends on "-30 23:59:59". A day count outside 28..31 leaves endTime
                    // unchanged.
                    val day = DateUtils.daysInMonth(selectedTime?.substring(0, 4)!!.toInt(), selectedTime.substring(5, 7).toInt())
                    // startTime here carries a time of day, unlike the date-only default from
                    // initTime.
                    startTime = selectedTime.substring(0, 4) + "-" + selectedTime.substring(5, 7) + "-01 00:00:00"
                    when (day) {
                        28 -> {
                            endTime =
                                selectedTime.substring(0, 4) + "-" + selectedTime.substring(5, 7) + "-28 23:59:59"
                        }
                        29 -> {
                            endTime =
                                selectedTime.substring(0, 4) + "-" + selectedTime.substring(5, 7) + "-29 23:59:59"
                        }
                        30 -> {
                            endTime =
                                selectedTime.substring(0, 4) + "-" + selectedTime.substring(5, 7) + "-30 23:59:59"
                        }
                        31 -> {
                            endTime =
                                selectedTime.substring(0, 4) + "-" + selectedTime.substring(5, 7) + "-31 23:59:59"
                        }
                    }
                    refreshData()
                }

                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(startTime: String?, endTime: String?, selectMonthMode: Boolean) {
                    this@MatchingCarNumberActivity.startTime = startTime.toString()
                    this@MatchingCarNumberActivity.endTime = endTime.toString()
                    isShowMonthDate = false
                    timeView.text = this@MatchingCarNumberActivity.startTime + " " + ResourceUtils.getString(
                        this@MatchingCarNumberActivity,
                        R.string.str_to
                    ) + " " + this@MatchingCarNumberActivity.endTime
                    refreshData()
                }
            })
    }

    /**
     * Notifies the removal while dataList still holds its old size, then clears it and requests
     * page 1 with the current filters.
     */
    private fun refreshData() {
        if (dataList.size > 0) {
            matchingCarNumberAdapter.notifyItemRangeRemoved(0, this.dataList.size)
            dataList.clear()
        }
        index = 1
        showLoadingDialog()
        getViewModel().requestMatchingCarNumber(parkCode, plateNumbers, startTime, endTime, isNoPalate, index)
    }

    /**
     * The custom keyboard is created on the first touch, and the system soft input is suppressed
     * for the field. Later touches just show the custom keyboard again. Returning false lets the
     * EditText still handle the touch itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils() {
        searchEdit.setOnTouchListener { _, _ ->
            if (keyboardUtil == null) {
                keyboardUtil = KeyboardSearchUtil(this, searchEdit)
                keyboardUtil?.hideSoftInputMethod()
                keyboardUtil?.showKeyboard()
            } else keyboardUtil?.showKeyboard()
            false
        }
    }

    /**
     * Unregistering pairs with the registration in inject.
     */
    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData(null, 0, false))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EVENT_KEYBOARD_SEARCH" -> {
                // A search from the custom keyboard closes it, takes the trimmed text as the new
                // filter, drops current rows and requests page 1.
                keyboardUtil?.let {
                    if (it.isShow) it.hideKeyboard()
                }
                index = 1
                plateNumbers = searchEdit.text.toString().trim()
                dataList.clear()
                matchingCarNumberAdapter.notifyDataSetChanged()
                if (NetworkUtils.getNetworkType(this) != -1) {
                    showLoadingDialog()
                    getViewModel().requestMatchingCarNumber(parkCode, plateNumbers, startTime, endTime, isNoPalate, index)
                }
            }
            "EXCEPTION EVENT" -> {
                // A successful exception-fragment event retries the request. The current index and
                // filters are kept, with no reset to page 1.
                if (eventMsg.isSuccess) {
                    if (NetworkUtils.getNetworkType(this) != -1) {
                        showLoadingDialog()
                        getViewModel().requestMatchingCarNumber(parkCode, plateNumbers, startTime, endTime, isNoPalate, index)
                    }
                }
            }
        }
    }

    /**
     * A click listener with an empty onClick, for reminders that need nothing done on confirm.
     */
    private class NoOpCallback : RemindPopUpWindow.OnSingleClickListener {
        override fun onClick() {
        }
    }

    /**
     * A single-button reminder anchored to the title bar. Confirming it runs NoOpCallback's empty
     * onClick.
     */
    private fun reminder(msg: String) {
        // Unlike the 401 dialog, which is anchored on the root view and not focusable, this one
        // sits on the title bar and is focusable.
        RemindPopUpWindow(this, titleBarView)
            .initView()
            .setContentMsg(msg)
            .setFocusable(true)
            .showSingleBtn(true)
            .setDefaultLeftClick()
            .setSingleOnClickListener(NoOpCallback())
            .show()
    }

    /**
     * With opening plate "A12345" (6 characters), an 8-character row plate fails the length check
     * and shows str_compatible_versions. A same-length plate still needs isAlmostEqual to pass. A
     * match copies six fields into the DTO, posts EVENT_MATCHING_DATA and closes. With no opening
     * plate, the str_input_out_plate reminder is shown.
     */
    override fun onItemClick(view: View, pos: Int) {
        if (ResourceUtils.isNotEmpty(localPlateNumbers)) {
            if (localPlateNumbers.length == dataList[pos].plateNumber.toString().length) {
                if (ResourceUtils.isAlmostEqual(localPlateNumbers, dataList[pos].plateNumber.toString())) {
                    val matchingCarNumberDataDTO = MatchingCarNumberDataDTO()
                    matchingCarNumberDataDTO.carType = dataList[pos].carType
                    matchingCarNumberDataDTO.enterTime = dataList[pos].enterTime
                    matchingCarNumberDataDTO.imgUrl = dataList[pos].imgUrl
                    matchingCarNumberDataDTO.orderNum = dataList[pos].orderNum
                    matchingCarNumberDataDTO.plateNumber = dataList[pos].plateNumber
                    matchingCarNumberDataDTO.type = dataList[pos].type
                    EventBus.getDefault().post(EventMatchingCarNumberData("EVENT_MATCHING_DATA", matchingCarNumberDataDTO))
                    finish()
                } else {
                    reminder(ResourceUtils.getString(this, R.string.str_compatible_versions))
                }
            } else {
                reminder(ResourceUtils.getString(this, R.string.str_compatible_versions))
            }
        } else {
            reminder(ResourceUtils.getString(this, R.string.str_input_out_plate))
        }
    }

    /**
     * Back first closes the custom keyboard if it is open and keeps the screen. Otherwise back
     * finishes the screen. The method returns false for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keyboardUtil?.let {
                if (it.isShow) {
                    it.hideKeyboard()
                    return false
                }
            }
            finish()
        }
        return false
    }

    /**
     * Advances the page before requesting. The error observers step it back on failure.
     */
    override fun onLoadMore() {
        index++
        showLoadingDialog()
        getViewModel().requestMatchingCarNumber(parkCode, plateNumbers, startTime, endTime, isNoPalate, index)
    }

    /**
     * Pull-to-refresh restarts at page 1 with an empty list, keeping the current filters and time
     * range.
     */
    override fun onRefresh() {
        index = 1
        if (dataList.isNotEmpty()) {
            dataList.clear()
            matchingCarNumberAdapter.notifyDataSetChanged()
        }
        showLoadingDialog()
        getViewModel().requestMatchingCarNumber(parkCode, plateNumbers, startTime, endTime, isNoPalate, index)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Any non-empty text shows both the delete and dismiss buttons. Empty text leaves their
        // visibility as it was, so the clear paths set it themselves.
        if (s!!.isNotEmpty()) {
            deleteEditedView.visibility = View.VISIBLE
            dismissView.visibility = View.VISIBLE
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
}
