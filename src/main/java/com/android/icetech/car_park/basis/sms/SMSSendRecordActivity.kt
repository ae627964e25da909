/*
 * Shows a paged list of sent SMS records that can be filtered by plate number, receiving phone, a
 * time window and message-type, device and channel selections. initView binds the views and builds
 * the keyboards, the default 30-day window, the date picker and the filter popup; initListener
 * reads views that initView assigns, so initView must run first. vmAfterCreate requests the
 * channel list and the first page, then observes the view model's results. Every filter change
 * goes through refreshData or an equivalent block, which resets index to 1 and sends the current
 * startTime, endTime, filter lists and both search fields. onLoadMore asks for the next page, and
 * the error observer steps index back.
 */
package com.android.icetech.car_park.basis.sms

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.scan.entry.response.FetchAisleListResponseDTO
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.picker.TimeRangePopup
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import com.android.icetech.base.utils.keyboard.inject.ActivityInjector
import app.ui.ResourceUtils
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.sms.adapter.SMSSendRecordAdapter
import com.android.icetech.car_park.basis.sms.entry.response.FetchSmsSendRecordResponseDTO
import com.android.icetech.car_park.basis.sms.viewmodel.SMSSendRecordVM
import app.ui.popup2.SMSSendRecordScreenPopUpWindow
import app.keyboard.KeyboardSearchUtil
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own listener for the title bar, list item taps, pull-to-refresh and load-more, so
 * each of those callbacks below is routed here.
 */
class SMSSendRecordActivity : BaseMVVMActivity<SMSSendRecordVM>(), OnTitleClickListener,
    SMSSendRecordAdapter.OnItemClickListener, SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {

    /**
     * 标题栏
     */
    private lateinit var titleBarView: TitleBarView

    /**
     * 车牌号
     */
    private lateinit var searchEdit: EditText

    /**
     * 电话
     */
    private lateinit var searchPhoneEdit: EditText

    /**
     * 清空电话小图标
     */
    private lateinit var clearPhoneIcon: ImageView

    /**
     * 清空车牌小图标
     */
    private lateinit var clearIcon: ImageView

    /**
     * 时间段展示
     */
    private lateinit var startTimeText: TextView

    /**
     * 靠右的小图标
     */
    private lateinit var rightDocIcon: ImageView

    /**
     * 全部筛选
     */
    private lateinit var allScreenText: TextView

    /**
     * 筛选角标
     */
    private lateinit var msgView: MsgView

    /**
     * 弹窗挂载
     */
    private lateinit var screenLayout: RelativeLayout

    /**
     * 刷新加载控件
     */
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    /**
     * Wraps smartRefreshLayout in pure scroll mode; its listeners, set in initListener, route a
     * pull-down to onRefresh and a bottom pull to onLoadMore.
     */
    private lateinit var smartRefreshUtils: SmartRefreshUtils

    /**
     * 与SmartRefreshLayout搭配的RecyclerView
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * 空状态
     */
    private lateinit var frameLayout: FrameLayout

    /**
     * 软键盘，车牌输入框
     */
    private var keyboardUtil: KeyboardSearchUtil? = null

    /**
     * SMSSendRecordAdapter
     */
    private var smsSendRecordAdapter: SMSSendRecordAdapter? = null

    /**
     * 日期时间段弹框
     */
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null

    /**
     * 发送记录筛选
     */
    private var smsSendRecordScreenPopUpWindow: SMSSendRecordScreenPopUpWindow? = null

    /**
     * 开始时间
     */
    private var startTime = ""

    /**
     * 结束时间
     */
    private var endTime = ""

    /**
     * 当前是否按照"月"展示
     */
    private var isShowMonthDate = true

    /**
     * 页码
     */
    private var index = 1

    /**
     * 消息类型
     */
    private var smsTypeList: MutableList<String> = mutableListOf()

    /**
     * 设备
     */
    private var deviceList: MutableList<String> = mutableListOf()

    /**
     * 通道
     */
    private var channelList: MutableList<String> = mutableListOf()

    /**
     * 通道列表
     */
    private var aisleList: MutableList<FetchAisleListResponseDTO.DataBean> = mutableListOf()

    /**
     * SMS发送记录列表
     */
    private var smsSendRecordList: MutableList<FetchSmsSendRecordResponseDTO.DataBean.DataListBean> = mutableListOf()

    /**
     * 添加空状态
     */
    private fun addEmptyView() {
        // The no-data ExceptionFragment is placed into frame_layout on every empty result,
        // whichever branch below then decides whether that container is visible.
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        // index of 2 or more means a later page came back empty, so the list stays on screen and
        // the footer switches to no-more-data; an empty first page hides the list and shows the
        // empty-state container instead.
        if (index >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化日历弹窗
     */
    private fun initDatePicker() {
        // The picker is bounded from DEFAULT_START_TIME to today plus 90 days, with dashes swapped
        // for slashes, and opens in month mode because isShowMonthDate is still true at
        // construction time.
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(this, titleBarView, OptionalTimePickerPopUpWindow.DEFAULT_START_TIME, DateUtils.addDays(DateUtils.getCurrentDateTime(), 90).replace("-", "/"), isShowMonthDate)
            .setTips(ResourceUtils.getString(this, R.string.str_more_half_90))
            .setMaxRangeType(2)
            .setQuickButtonsVisible(true, true, false, false)
            .setLoop(false)
            .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
                // Closing only dismisses the popup; startTime, endTime and the list stay as they
                // were.
                override fun onClose() {
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            })
            .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(startTimeStr: String?, endTimeStr: String?, dateFLag: Boolean) {
                    // Range mode stores both strings exactly as the picker returns them; a null
                    // argument becomes the text "null" through toString.
                    startTime = startTimeStr.toString()
                    endTime = endTimeStr.toString()
                    isShowMonthDate = false
                    startTimeText.text = "$startTime ${ResourceUtils.getString(this@SMSSendRecordActivity, R.string.str_to)} $endTime"
                    //刷新数据
                    refreshData()
                }

                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(currentDateStr: String?, dateFlag: Boolean) {
                    // Month mode expects currentDateStr to carry the four-digit year at characters
                    // 0-3 and the two-digit month at 5-6, with any separator at index 4, and it
                    // builds the label from those pieces plus the year and month resources.
                    isShowMonthDate = true
                    startTimeText.text = "${currentDateStr?.substring(0, 4)}${ResourceUtils.getString(this@SMSSendRecordActivity, R.string.str_year)}${currentDateStr?.substring(5, 7)}${ResourceUtils.getString(this@SMSSendRecordActivity, R.string.str_month)}"
                    // A null currentDateStr throws at the !!, and non-digit year or month
                    // characters throw in toInt.
                    val daysInMonth = DateUtils.daysInMonth(currentDateStr?.substring(0, 4)!!.toInt(), currentDateStr.substring(5, 7).toInt())
                    // The window always starts on day 01 at 00:00:00 and, via the when below, ends
                    // on the month's last day at 23:59:59; a 30-day month gives an end day of 30.
                    startTime = "${currentDateStr.substring(0, 4)}-${currentDateStr.substring(5, 7)}-01 00:00:00"
                    // Only 28, 29, 30 and 31 are matched; any other value from daysInMonth leaves
                    // endTime at whatever it held before.
                    when (daysInMonth) {
                        31 -> {
                            //每月31天的情况
                            endTime = "${currentDateStr.substring(0, 4)}-${currentDateStr.substring(5, 7)}-31 23:59:59"
                        }
                        30 -> {
                            //每月30天的情况
                            endTime = "${currentDateStr.substring(0, 4)}-${currentDateStr.substring(5, 7)}-30 23:59:59"
                        }
                        29 -> {
                            //某月29天的情况
                            endTime = "${currentDateStr.substring(0, 4)}-${currentDateStr.substring(5, 7)}-29 23:59:59"
                        }
                        28 -> {
                            //某月28天的情况
                            endTime = "${currentDateStr.substring(0, 4)}-${currentDateStr.substring(5, 7)}-28 23:59:59"
                        }
                    }
                    //刷新数据
                    refreshData()
                }
            })
    }

    /**
     * 软键盘监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils() {
        // The first touch on the plate field lazily creates KeyboardSearchUtil bound to
        // searchEdit, suppresses the system IME and shows the custom keyboard; later touches reuse
        // that instance.
        searchEdit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (keyboardUtil == null) {
                    keyboardUtil = KeyboardSearchUtil(this@SMSSendRecordActivity, searchEdit)
                    keyboardUtil?.hideSoftInputMethod()
                    keyboardUtil?.showKeyboard()
                    // The system IME opened for the phone field is closed so only one keyboard is
                    // on screen at a time.
                    KeyboardUtils.hideSoftInput(searchPhoneEdit, this@SMSSendRecordActivity)
                    resetScreenColor()
                } else {
                    KeyboardUtils.hideSoftInput(searchPhoneEdit, this@SMSSendRecordActivity)
                    keyboardUtil?.showKeyboard()
                    resetScreenColor()
                }
                // Returning false leaves the touch unconsumed, so the EditText still gains focus
                // and places its cursor.
                return false
            }
        })
        // The reverse of the plate field: the custom keyboard is hidden (if it was ever created)
        // and the system IME is shown for the phone field.
        searchPhoneEdit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                keyboardUtil?.hideKeyboard()
                KeyboardUtils.showSoftInput(searchPhoneEdit, this@SMSSendRecordActivity)
                resetScreenColor()
                return false
            }
        })
    }

    /**
     * 发送记录筛选
     */
    private fun initSendRecordPopUpWindow() {
        // The filter popup is anchored to screenLayout and reports back through three callbacks:
        // reset, dismiss and confirm.
        smsSendRecordScreenPopUpWindow = SMSSendRecordScreenPopUpWindow(this, screenLayout)
            .builder()
            .setResetListener(object : SMSSendRecordScreenPopUpWindow.OnResetListener {
                // Reset empties all three filter lists and hides the badge before reloading, so
                // the next request carries no type, device or channel filters.
                override fun onReset() {
                    //重置角标内容
                    msgView.visibility = View.GONE
                    rightDocIcon.visibility = View.VISIBLE
                    resetScreenColor()
                    smsTypeList.clear()
                    deviceList.clear()
                    channelList.clear()
                    //刷新数据
                    refreshData()
                }
            })
            .setOnDismissClickListener(object : SMSSendRecordScreenPopUpWindow.OnDismissClickListener {
                // Dismissing without confirming only restores the collapsed styling; the filter
                // lists keep their previous selections.
                override fun onDismissClick() {
                    resetScreenColor()
                }
            })
            .setConfirmListener(object : SMSSendRecordScreenPopUpWindow.OnConfirmListener {
                // The three lists are cleared and then refilled, so an empty selection in any
                // group removes that filter rather than keeping the old one.
                override fun onConfirm(dialogPopAmount: Int, msgList: List<String>, deviceLists: List<String>, areaList: List<String>) {
                    smsTypeList.clear()
                    deviceList.clear()
                    channelList.clear()
                    if (msgList.isNotEmpty()) {
                        smsTypeList.addAll(msgList)
                    }
                    if (deviceLists.isNotEmpty()) {
                        deviceList.addAll(deviceLists)
                    }
                    if (areaList.isNotEmpty()) {
                        channelList.addAll(areaList)
                    }
                    //请求列表数据
                    refreshData()
                    // dialogPopAmount drives the badge: a count of 3 shows "3" in msgView in place
                    // of the arrow, and 0 hides the badge, brings the arrow back and resets the
                    // colors.
                    if (dialogPopAmount > 0) {
                        msgView.text = dialogPopAmount.toString()
                        msgView.visibility = View.VISIBLE
                        rightDocIcon.visibility = View.GONE
                    } else {
                        msgView.visibility = View.GONE
                        rightDocIcon.visibility = View.VISIBLE
                        resetScreenColor()
                    }
                }
            })
    }

    /**
     * 初始化时间
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        // Slashes in the current time become dashes and ":00" is appended before stepping back 30
        // days; both ends keep only their first 10 characters, so the default window runs from the
        // date 30 days back to today.
        startTime = DateUtils.addDays("${DateUtils.getCurrentDateTime().replace("/", "-")}:00", -30).substring(0, 10)
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        startTimeText.text = "$startTime ${ResourceUtils.getString(this, R.string.str_to)} $endTime"
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // The adapter is told the old rows are removed before the list is cleared, so its item
        // count matches the now-empty backing list.
        smsSendRecordAdapter?.notifyItemRangeRemoved(0, smsSendRecordList.size)
        smsSendRecordList.clear()
        index = 1
        // The loading dialog shown here is hidden by whichever of the three observers in
        // vmAfterCreate fires next.
        showLoadingDialog()
        mViewModel.requestSendRecord(index, smsTypeList, deviceList, channelList, searchEdit.text.toString(), searchPhoneEdit.text.toString(), startTime, endTime)
    }

    /**
     * 复位文字和靠右的小图标颜色
     */
    private fun resetScreenColor() {
        // Undoes the expanded styling (blue text, up arrow) that viewClick applies when the filter
        // popup opens.
        allScreenText.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        rightDocIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
    }

    /**
     * 控件点击回调结果
     *
     * @param v 被点击的控件
     */
    override fun viewClick(v: View) {
        when (v.id) {
            // Both keyboards are hidden and the filter popup is closed before the picker is
            // toggled, so only one overlay is open at a time.
            R.id.tv_start_time -> {
                //时间段操作
                keyboardUtil?.hideKeyboard()
                KeyboardUtils.hideSoftInput(searchPhoneEdit, this@SMSSendRecordActivity)
                smsSendRecordScreenPopUpWindow?.dismiss()
                resetScreenColor()
                // initDatePicker runs inside initView, so the picker is already built by the time
                // a click can arrive; while it is hidden, setDate is called with the current time
                // in slash form.
                if (optionalTimePickerPopUpWindow!!.isShowing()) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    optionalTimePickerPopUpWindow?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                }
            }
            R.id.tv_all_screen -> {
                //点击筛选事件
                keyboardUtil?.hideKeyboard()
                KeyboardUtils.hideSoftInput(searchPhoneEdit, this@SMSSendRecordActivity)
                // Toggles the filter popup and keeps the text color and arrow icon in step with
                // its open or closed state.
                if (smsSendRecordScreenPopUpWindow!!.isShowing()) {
                    //收起
                    smsSendRecordScreenPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    //展开
                    smsSendRecordScreenPopUpWindow?.show()
                    allScreenText.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
                    rightDocIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc))
                }
            }
            R.id.iv_clear ->{
                //清空车牌
                searchEdit.setText("")
                refreshData()
            }
            R.id.iv_clear_phone ->{
                //清空电话号码
                searchPhoneEdit.setText("")
                refreshData()
            }
        }
    }

    /**
     * 获取activity布局id
     *
     * @return 返回activity对应的layoutId
     */
    override val layoutId: Int
        get() = R.layout.activity_sms_send_record

    /**
     * 初始化监听
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        startTimeText.setOnClickListener(this)
        allScreenText.setOnClickListener(this)
        // The adapter is created in initView, so the safe call only matters if this runs before
        // it.
        smsSendRecordAdapter?.setOnItemClickListener(this)
        smartRefreshUtils.setRefreshListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        clearIcon.setOnClickListener(this)
        clearPhoneIcon.setOnClickListener(this)
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every keystroke toggles the clear icon, drops the shown rows and requests page 1
            // with both search fields; unlike refreshData, no loading dialog is shown.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && ResourceUtils.isNotEmpty(s.toString())) {
                    clearIcon.visibility = View.VISIBLE
                } else {
                    clearIcon.visibility = View.GONE
                }
                smsSendRecordAdapter?.notifyItemRangeRemoved(0, smsSendRecordList.size)
                smsSendRecordList.clear()
                index = 1
                mViewModel.requestSendRecord(index, smsTypeList, deviceList, channelList, searchEdit.text.toString(), searchPhoneEdit.text.toString(), startTime, endTime)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        searchPhoneEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Mirrors the plate watcher for the phone field, so typing in either field reloads
            // page 1 with both current values.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && ResourceUtils.isNotEmpty(s.toString())) {
                    clearPhoneIcon.visibility = View.VISIBLE
                } else {
                    clearPhoneIcon.visibility = View.GONE
                }
                smsSendRecordAdapter?.notifyItemRangeRemoved(0, smsSendRecordList.size)
                smsSendRecordList.clear()
                index = 1
                mViewModel.requestSendRecord(index, smsTypeList, deviceList, channelList, searchEdit.text.toString(), searchPhoneEdit.text.toString(), startTime, endTime)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * 初始化控件
     */
    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        searchEdit = findViewById(R.id.ed_search)
        searchPhoneEdit = findViewById(R.id.ed_search_phone)
        clearPhoneIcon = findViewById(R.id.iv_clear_phone)
        clearIcon = findViewById(R.id.iv_clear)
        searchEdit.hint = ResourceUtils.getString(this, R.string.str_input_plate)
        searchPhoneEdit.hint = ResourceUtils.getString(this, R.string.str_sms_accept_phone)
        startTimeText = findViewById(R.id.tv_start_time)
        rightDocIcon = findViewById(R.id.iv_right_doc)
        allScreenText = findViewById(R.id.tv_all_screen)
        msgView = findViewById(R.id.view_msg)
        screenLayout = findViewById(R.id.lin_screen)
        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // pureScrollMode is applied before the RecyclerView and adapter are attached to this
        // layout's content.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this).pureScrollMode()
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        smsSendRecordAdapter = SMSSendRecordAdapter(this)
        recyclerView.adapter = smsSendRecordAdapter
        frameLayout = findViewById(R.id.frame_layout)
        // These four setups depend on views assigned above: the keyboards use both EditTexts,
        // initTime writes startTimeText, the date picker anchors on titleBarView and the filter
        // popup mounts on screenLayout.
        initKeyBordUtils()
        initTime()
        initDatePicker()
        initSendRecordPopUpWindow()
        ActivityInjector.inject(this)
    }

    /**
     * ----------------------------------------- eventBus 注入 -----------------------------------------
     */
    override fun inject() {
        // Registration is required for onEvent to receive keyboard search events and is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * ----------------------------------------- 业务相关 -----------------------------------------
     */
    override fun vmAfterCreate() {
        // The channel list and the first page are requested one after the other, with one loading
        // dialog shown for both; each observer calls hideLoading when its result arrives.
        showLoadingDialog()
        mViewModel.requestAllAisle()
        mViewModel.requestSendRecord(index, smsTypeList, deviceList, channelList, searchEdit.text.toString(), searchPhoneEdit.text.toString(), startTime, endTime)
        // Observers attach after the requests are sent; LiveData delivers the latest value once
        // the activity is active, so a response that arrives early still reaches them.
        mViewModel.fetchDefaultAisleSuccess.observe(this, object : Observer<String?> {
            override fun onChanged(it: String?) {
                hideLoading()
                if (it != null) {
                    //作为通道数据回调返回
                    val fetchAisleListResponseDTO: FetchAisleListResponseDTO = Gson().fromJson(it, FetchAisleListResponseDTO::class.java)
                    if (fetchAisleListResponseDTO.data != null && fetchAisleListResponseDTO.data!!.isNotEmpty()) {
                        // Channels are appended rather than replaced, so each delivery adds its
                        // entries to aisleList before the whole list is handed to the filter
                        // popup.
                        aisleList.addAll(fetchAisleListResponseDTO.data!!)
                        smsSendRecordScreenPopUpWindow?.setChannelData(aisleList)
                    }
                }
            }
        })
        mViewModel.fetchSmsUpdateConfigSuccess.observe(this, object : Observer<FetchSmsSendRecordResponseDTO?> {
            override fun onChanged(it: FetchSmsSendRecordResponseDTO?) {
                hideLoading()
                if (it != null) {
                    // No-more-data is cleared on every response, so load-more becomes available
                    // again after an earlier empty page ended it.
                    smartRefreshLayout.setNoMoreData(false)
                    if (it.data != null && it.data!!.dataList != null && it.data!!.dataList!!.isNotEmpty()) {
                        //展示列表
                        smartRefreshUtils.success()
                        // Rows of a later page are appended; a first page replaces the rows
                        // already shown.
                        if (index == 1) smsSendRecordList.clear()
                        smsSendRecordList.addAll(it.data!!.dataList!!)
                        smsSendRecordAdapter?.setData(smsSendRecordList)
                        smsSendRecordAdapter?.notifyDataSetChanged()
                        smartRefreshLayout.visibility = View.VISIBLE
                        frameLayout.visibility = View.GONE
                    } else {
                        //展示空状态
                        smartRefreshUtils.autoRefresh()
                        addEmptyView()
                    }
                }
            }
        })
        mViewModel.fetchRequestError.observe(this, object : Observer<String?> {
            override fun onChanged(it: String?) {
                hideLoading()
                // A failed page is undone so the next load-more asks for it again; if page 3
                // fails, index goes back to 2, and page 1 never drops below 1.
                if (index > 1) {
                    index--
                }
                if (it != null) {
                    ToastUtils.showToast(this@SMSSendRecordActivity, it)
                }
            }
        })
    }

    /**
     * 点击左上角图标事件
     */
    override fun leftReturnOnClick() {
        // The system IME is closed before finish so it does not stay open over the previous
        // screen.
        KeyboardUtils.hideSoftInput(searchPhoneEdit, this)
        finish()
    }

    /**
     * Activity销毁的时候将注册的EventBus消息注销
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus事件监听回调
     *
     * @param eventMsg 消息对象
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        // The keyboard search event closes the custom keyboard if it is showing, then reloads page
        // 1 with the current plate text.
        when (eventMsg.type) {
            "EVENT_KEYBOARD_SEARCH" -> {
                //软键盘搜索事件
                if (keyboardUtil != null && keyboardUtil!!.isShow) keyboardUtil?.hideKeyboard()
                refreshData()
            }
        }
    }

    /**
     * 自定义控件回调
     */

    /**
     * 底部加载时方法回调
     */
    override fun onLoadMore() {
        // index moves forward before the request; the error observer steps it back if that page
        // fails.
        index++
        showLoadingDialog()
        mViewModel.requestSendRecord(index, smsTypeList, deviceList, channelList, searchEdit.text.toString(), searchPhoneEdit.text.toString(), startTime, endTime)
    }

    /**
     * 下拉刷新时回调
     */
    override fun onRefresh() {
        // Pull-to-refresh takes the same path as any filter change, so it keeps all current
        // filters and both search texts.
        refreshData()
    }

    /**
     * 点击方法回调
     */
    override fun onSelectContentClickListener(v: View, position: Int) {
        // position indexes smsSendRecordList, the same list handed to the adapter through setData,
        // so the tapped row's smsContent is shown in a single-button popup.
        RemindPopUpWindow(this@SMSSendRecordActivity, titleBarView)
            .initView().setFocusable(true)
            .showSingleBtn(true)
            .setRemindMsg(ResourceUtils.getString(this@SMSSendRecordActivity, R.string.str_sms_content))
            .setContentMsg("${smsSendRecordList[position].smsContent}")
            .setSingleBtnContent(ResourceUtils.getString(this@SMSSendRecordActivity, R.string.str_close))
            .setSingleOnClickListener(ContentDialogCloseListener()
            ).show()
    }

    class ContentDialogCloseListener : RemindPopUpWindow.OnSingleClickListener {
        override fun onClick() {

        }
    }
}
