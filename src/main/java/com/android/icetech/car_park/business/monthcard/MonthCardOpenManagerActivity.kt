/*
 * Shows a paged, filterable list of month cards with per-card actions and batch delete and batch
 * renewal over a selection of cards. The filter state lives in plateNumb, startTime, endTime,
 * mCardStateList, cardOwner, xDay and the search text. refreshData, showExceptionView, onLoadMore
 * and onTextChanged pass that state to the view model. The LiveData observers in vmAfterCreate
 * append pages to mCardList, fill mAllCardIdList with every id that matches the filter, and chain
 * the batch steps: delete check, then delete, or status count, then repeat check, then a renewal
 * screen. Selection is kept as ids in selectedList, apart from the loaded rows, and the select-all
 * header compares its size with mAllCardIdList. EventBus events from other screens trigger
 * reloads, show errors or replace the selection.
 */
package com.android.icetech.car_park.business.monthcard

import app.picker.TimeRangePopup
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventDoubleStringDTO
import com.android.icetech.base.event.EventThrowableStringDTO
import com.android.icetech.base.event.EventUnSelectMonthId
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.msg.MsgView
import app.picker.HelpPopUpWindow
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.util.time.DateUtils
import com.android.icetech.base.utils.http.exception.ApiException
import app.startup.LoginUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import car.park.monthcard.adapter.MonthCardOpenAdapter
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardOpenManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardOpenManagerVM
import car_park.ui.dialog.MonthCardPauseFragmentDialog
import app.ui.popup2.MonthCardBatchDeletePopUpWindow
import app.ui.popup2.MonthCardBatchRenewalWarnPopUpWindow
import app.ui.popup2.MonthCardOpenCardScreenPopUpWindow
import app.ui.popup2.PlateListPopUpWindow
import app.keyboard.KeyboardSearchUtil
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered under the router path shown. The activity is its own listener for the title bar,
 * adapter rows, refresh and load-more callbacks and search-text changes. Most of those callbacks
 * end by changing the filter or selection fields and calling refreshData.
 */
@Route(path = "/parking/monthCardOpenManagerActivity")
class MonthCardOpenManagerActivity : BaseMVVMActivity<MonthCardOpenManagerVM>(),
    OnTitleClickListener,
    OnRightTitleClickListener, MonthCardOpenAdapter.OnItemClickListener,
    SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener, TextWatcher {

    /**
     * Root container. The plate list, freeze confirmation and help popups are anchored to it.
     */
    private lateinit var mLineRoot: LinearLayout
    /**
     * Title bar. It anchors the date picker and most confirmation popups, and its left and right
     * clicks come back through leftReturnOnClick and rightTitleOnClick.
     */
    private lateinit var mTitleBarView: TitleBarView
    /**
     * Filter header text. It turns blue while the screen popup is open and goes back to grey
     * through resetScreenColor or resetColor.
     */
    private lateinit var mTvAllScreen: TextView
    /**
     * Shows the active time range or the picked month. It is written by initTime and by both
     * picker confirm callbacks.
     */
    private lateinit var mTvStartTime: TextView
    /**
     * Entry point for adding a card. initView hides it when monthCardSwitch is 1.
     */
    private lateinit var mLinAddMonthCard: LinearLayout
    /**
     * Select-all checkbox image. It is swapped between the checked and unchecked drawables
     * wherever the selection count is compared with mAllCardIdList.
     */
    private lateinit var mIvSelectAll: ImageView
    private lateinit var mTvDeleteAll: TextView
    private lateinit var mTvFreeAll: TextView
    /**
     * Label next to the select-all box. It shows str_all_choose2 when selectedList and
     * mAllCardIdList have the same size, and str_all_choose otherwise.
     */
    private lateinit var mTvSelect: TextView
    /**
     * Shows selectedList.size. Each handler that clears or edits the selection rewrites it.
     */
    private lateinit var mTvSize: TextView
    /**
     * Batch action bar. It stays hidden when monthCardSwitch is 1, and is shown only once the
     * loaded list has rows.
     */
    private lateinit var mLinDelete: LinearLayout
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Holds ExceptionFragment for the no-data and no-network states. It is shown in place of
     * mSmartRefreshLayout, never together with it.
     */
    private lateinit var mFrameLayout: FrameLayout
    /**
     * Badge with the number of active filters from the screen popup. While it is visible,
     * mIvRightDoc is hidden.
     */
    private lateinit var mMsgView: MsgView
    private lateinit var mLinScreen: RelativeLayout
    /**
     * Arrow beside the filter header: up while the screen popup is open, down otherwise.
     */
    private lateinit var mIvRightDoc: ImageView
    private lateinit var mViewLine: View
    /**
     * Search box. Its current text goes into every list and id request, and each text change
     * starts a reload from page 1 through onTextChanged.
     */
    private lateinit var mEdSearch: EditText

    /**
     * Filter popup, built once in initOpenCardScreenPopupWindow. viewClick dereferences it with
     * !!, so it must be built before the header can be tapped.
     */
    private var mothCardOpenCardScreenPopUpWindow: MonthCardOpenCardScreenPopUpWindow? = null
    /**
     * Helper around mSmartRefreshLayout, created in initView in pure scroll mode. It delivers
     * onRefresh and onLoadMore to this activity.
     */
    private var mSmartRefreshUtils: SmartRefreshUtils? = null
    private lateinit var monthCardOpenManagerAdapter: MonthCardOpenAdapter
    /**
     * Declared as TimeRangePopup but built in initDatePicker as an OptionalTimePickerPopUpWindow.
     * viewClick uses it with !!.
     */
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null
    /**
     * Card state filter. The screen popup's confirm replaces it as a whole, and its reset empties
     * it.
     */
    private var mCardStateList = mutableListOf<String>()
    /**
     * Every row loaded so far, across pages, in display order. Adapter callbacks index into it by
     * position, so it must match what was last passed to setEntry.
     */
    private var mCardList = mutableListOf<MonthCardOpenManagerResponseDTO.DataBean.DataListBean>()
    /**
     * Ids of all cards that match the current filter, including pages not loaded yet. Only the id
     * observer rebuilds it, and its size decides whether the selection counts as all.
     */
    private var mAllCardIdList = mutableListOf<String>()
    /**
     * Ids of the selected cards. After a select-all it can hold ids from unloaded pages; the page
     * observer marks those rows selected as they arrive.
     */
    private var selectedList = mutableListOf<String>()
    /**
     * Ids that the delete check reported as cars still parked. onRemove takes them out of the
     * selection.
     */
    private var currentInCarIdList = mutableListOf<String>()
    /**
     * The selection minus the parked ids. onRemove builds it and sends it for deletion.
     */
    private var outCarIdList = mutableListOf<String>()

    //是否显示月份日期注册时间
    private var isShowMonthDate = true

    //开通 日期
    private var startTime = ""
    /**
     * Its format depends on who set it: yyyy-MM-dd from initTime, yyyy-MM-dd HH:mm:ss from a month
     * pick, the picker's own strings from a range pick, or a slash-separated value from a quick
     * tip.
     */
    private var endTime = ""

    //关联企业
    private var cardOwner = ""

    //到期天数
    private var xDay = ""

    //车牌号
    private var plateNumb = ""

    //分页起始数
    private var index = 1
    /**
     * True only between onLoadMore and that page's response or error. The error observers use it
     * to step index back.
     */
    private var isLoadingMore = false
    /**
     * Optional card id filter from the CARD_ID_ARRAY extra, otherwise empty. It is sent with every
     * list request but not with the all-ids request.
     */
    private var cardIdArr = mutableListOf<String>()

    //键盘搜索
    private var keyboardUtil: KeyboardSearchUtil? = null

    /**
     * Uses a custom plate keyboard instead of the system one. The helper is created on the first
     * touch of the search box and reused after that.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils() {
        mEdSearch.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (keyboardUtil == null) {
                    // Lazy creation: the first touch builds the helper and suppresses the system
                    // input method before showing the plate keyboard.
                    keyboardUtil = KeyboardSearchUtil(this@MonthCardOpenManagerActivity, mEdSearch)
                    //隐藏系统键盘（不让键盘弹出来）
                    keyboardUtil?.hideSoftInputMethod()
                    //显示输入车牌号
                    keyboardUtil?.showKeyboard()
                    // Closes the other popups so only the keyboard is open, and puts the filter
                    // header back to grey with a down arrow.
                    optionalTimePickerPopUpWindow?.dismiss()
                    mothCardOpenCardScreenPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    //显示输入车牌号
                    keyboardUtil?.showKeyboard()
                    optionalTimePickerPopUpWindow?.dismiss()
                    mothCardOpenCardScreenPopUpWindow?.dismiss()
                    resetScreenColor()
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // itself.
                return false
            }
        })
    }

    //筛选
    private fun initOpenCardScreenPopupWindow() {
        // Builds the filter popup anchored under mLinScreen. Confirm and reset both write the
        // filter fields, clear the selection and reload.
        mothCardOpenCardScreenPopUpWindow = MonthCardOpenCardScreenPopUpWindow(this, mLinScreen)
            .builder()
            .setClosePopUpListener(object : MonthCardOpenCardScreenPopUpWindow.ClosePopUpListener {
                override fun onClosePopUp() {
                    resetScreenColor()
                }
            })
            .setConfirmListener(object : MonthCardOpenCardScreenPopUpWindow.ConfirmListener {
                // Copies the popup's choices into the filter fields. msgCount only drives the
                // badge.
                override fun onConfirm(
                    msgCount: Int,
                    fastTip: String,
                    monthCardState: List<String>,
                    xDay: String,
                    companyName: String,
                    plateNumber: String
                ) {
                    // A non-empty quick tip replaces the time range. The start is the tip with
                    // dashes turned into slashes, and the end is the current time cut to 16
                    // characters (minutes, for a yyyy-MM-dd HH:mm:ss value), also with slashes.
                    if (ResourceUtils.instance.isNotEmpty(fastTip)) {
                        startTime = fastTip.replace("-", "/")
                        var date = DateUtils.getCurrentDateTime()
                        endTime = date.substring(0, 16).replace("-", "/")
                    }
                    // The state list is replaced, not merged. An empty monthCardState leaves no
                    // state filter.
                    if (mCardStateList.isNotEmpty()) {
                        mCardStateList.clear()
                    }
                    if (monthCardState.isNotEmpty()) {
                        mCardStateList.addAll(monthCardState)
                    }
                    this@MonthCardOpenManagerActivity.xDay = xDay
                    this@MonthCardOpenManagerActivity.cardOwner = companyName
                    this@MonthCardOpenManagerActivity.plateNumb = plateNumber
                    // The old selection is dropped before the reload, so no id from the previous
                    // result set stays selected.
                    selectedList.clear()
                    mTvSize.text = selectedList.size.toString()
                    refreshData()
                    // With one or more active filters the badge shows the count in place of the
                    // arrow. With zero the arrow returns and the header goes back to grey.
                    if (msgCount > 0) {
                        mMsgView.text = msgCount.toString()
                        mMsgView.visibility = View.VISIBLE
                        mIvRightDoc.visibility = View.GONE
                    } else {
                        mMsgView.visibility = View.GONE
                        mIvRightDoc.visibility = View.VISIBLE
                        resetScreenColor()
                    }
                }
            })
            .setResetListener(object : MonthCardOpenCardScreenPopUpWindow.ResetListener {
                // Clears state, owner, days and plate. startTime and endTime are kept, so the time
                // range survives a reset.
                override fun onReset() {
                    mMsgView.visibility = View.GONE
                    mIvRightDoc.visibility = View.VISIBLE
                    resetScreenColor()
                    //重置数据
                    if (mCardStateList.isNotEmpty()) {
                        mCardStateList.clear()
                    }
                    cardOwner = ""
                    xDay = ""
                    plateNumb = ""
                    selectedList.clear()
                    mTvSize.text = selectedList.size.toString()
                    refreshData()
                }
            })
    }

    //选择开通时间
    private fun initDatePicker() {
        // The picker spans DEFAULT_START_TIME to CURRENT_DATE_TIME. isShowMonthDate is read only
        // here, at construction. Both confirm callbacks rewrite startTime, endTime and
        // mTvStartTime, clear the selection and reload.
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(
            this,
            mTitleBarView,
            OptionalTimePickerPopUpWindow.DEFAULT_START_TIME,
            OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME,
            isShowMonthDate
        )
            .setTips(
                ResourceUtils.instance.getString(
                    this,
                    R.string.str_more_one_year_record
                )
            )
            .setLoop(false)
            .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
                // Closing only dismisses the picker; the filter is left as it was.
                override fun onClose() {
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            })
            .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(startTimeMonth: String?, isToday: Boolean) {
                    // Records that the header now shows a month and not a range. The picker itself
                    // is not rebuilt.
                    isShowMonthDate = true
                    //重置时间
                    val year = startTimeMonth?.substring(0, 4)
                    val month = startTimeMonth?.substring(5, 7)
                    // Label: the year text, the localized year suffix, the month text, then the
                    // localized month suffix.
                    mTvStartTime.text = year + ResourceUtils.instance.getString(
                        this@MonthCardOpenManagerActivity,
                        R.string.str_year
                    ) + month +
                            ResourceUtils.instance.getString(
                                this@MonthCardOpenManagerActivity,
                                R.string.str_month
                            )
                    var count = startTimeMonth?.substring(0, 4)!!.toInt()
                    var currentMonth = startTimeMonth.substring(5, 7).toInt()
                    // The last day comes from DateUtils.daysInMonth. For example, a February that
                    // it reports as 29 days gives an end of yyyy-02-29 23:59:59.
                    var days = DateUtils.daysInMonth(count, currentMonth)
                    startTime =
                        "${startTimeMonth.substring(0, 4)}-${startTimeMonth.substring(5, 7)}-01 00:00:00"
                    // Only 28, 29, 30 and 31 are handled. Any other return value leaves endTime as
                    // it was.
                    when (days) {
                        28 -> endTime =
                            "${startTimeMonth.substring(0, 4)}-${startTimeMonth.substring(5, 7)}-28 23:59:59"

                        29 -> endTime =
                            "${startTimeMonth.substring(0, 4)}-${startTimeMonth.substring(5, 7)}-29 23:59:59"

                        30 -> endTime =
                            "${startTimeMonth.substring(0, 4)}-${startTimeMonth.substring(5, 7)}-30 23:59:59"

                        31 -> endTime =
                            "${startTimeMonth.substring(0, 4)}-${startTimeMonth.substring(5, 7)}-31 23:59:59"
                    }
                    selectedList.clear()
                    mTvSize.text = selectedList.size.toString()
                    refreshData()
                }

                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(
                    startTime: String?,
                    endTime: String?,
                    isTodayEnabled: Boolean
                ) {
                    this@MonthCardOpenManagerActivity.startTime = startTime.toString()
                    this@MonthCardOpenManagerActivity.endTime = endTime.toString()
                    // Switches the header back to range display.
                    isShowMonthDate = false
                    mTvStartTime.text =
                        this@MonthCardOpenManagerActivity.startTime + " " +
                                ResourceUtils.instance.getString(
                                    this@MonthCardOpenManagerActivity,
                                    R.string.str_to
                                ) + " " +
                                this@MonthCardOpenManagerActivity.endTime
                    selectedList.clear()
                    mTvSize.text = selectedList.size.toString()
                    refreshData()
                }
            })
    }

    /**
     * 列表的空白布局类型
     */
    private fun addEmptyView() {
        val extras = Bundle()
        extras.putString(
            "EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA"
        )
        replaceFragment(
            supportFragmentManager, R.id.frame_layout, ExceptionFragment(),
            "FRAGMENT_EXCEPTION", extras
        )
        if (index >= 2) {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Same grey text and down arrow as resetScreenColor, but for the views passed in. viewClick
     * calls it with the filter header views.
     */
    private fun resetColor(imageView: ImageView, textView: TextView) {
        imageView.setImageDrawable(
            ResourceUtils.instance.getDrawable(this, R.drawable.ic_down_arrow_doc)
        )
        textView.setTextColor(
            ResourceUtils.instance.getColor(this, R.color.color_grey_333333)
        )
    }


    /**
     * Full reload. It empties the shown rows, resets paging to page 1, shows the loading dialog
     * and sends two requests: the first page, and the ids of every matching card. The observers in
     * vmAfterCreate hide the dialog.
     */
    private fun refreshData() {
        if (mCardList.size > 0) {
            // The RecyclerView is told the current rows are gone before the list is emptied, so
            // its count is not out of step with the data.
            monthCardOpenManagerAdapter.notifyItemRangeRemoved(0, mCardList.size)
            mCardList.clear()
        }
        index = 1
        showLoadingDialog()
        mViewModel.requestMonthCardOpenManager(
            plateNumb,
            startTime,
            endTime,
            mCardStateList,
            cardOwner,
            xDay,
            mEdSearch.text.toString(),
            index,
            cardIdArr
        )

        // The all-ids request takes no page number and no cardIdArr. It returns every id the
        // filter matches, which select-all and the all-selected check depend on.
        mViewModel.requestBatchRenewCheckedMonthId(
            plateNumb,
            startTime,
            endTime,
            mCardStateList,
            cardOwner,
            xDay,
            mEdSearch.text.toString()
        )
    }

    /**
     * Idle look of the filter header: grey text and a down arrow. viewClick switches it to blue
     * with an up arrow while the popup is open.
     */
    private fun resetScreenColor() {
        mTvAllScreen.setTextColor(
            ResourceUtils.instance.getColor(this, R.color.color_grey_333333)
        )
        mIvRightDoc.setImageDrawable(
            ResourceUtils.instance.getDrawable(this, R.drawable.ic_down_arrow_doc)
        )
    }

    /**
     * Used for the first load and for the EXCEPTION EVENT message. A network state of -1 shows the
     * no-network fragment and sends nothing.
     */
    private fun showExceptionView() {
        if (NetworkUtils.instance.getNetworkState(this) == -1) {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
            initExceptionView()
        } else {
            // With a network it sends the same two requests as refreshData, but keeps the current
            // index and the rows already loaded.
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            showLoadingDialog()
            mViewModel.requestMonthCardOpenManager(
                plateNumb,
                startTime,
                endTime,
                mCardStateList,
                cardOwner,
                xDay,
                mEdSearch.text.toString(),
                index,
                cardIdArr
            )

            mViewModel.requestBatchRenewCheckedMonthId(
                plateNumb,
                startTime,
                endTime,
                mCardStateList,
                cardOwner,
                xDay,
                mEdSearch.text.toString()
            )
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_month_card_open_manager

    /**
     * Needs initView to have run first, because the lateinit views and the adapter are read here.
     * The activity is the click listener for these views, and viewClick switches on the same ids.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTitleBarView.setOnRightTitleClick(this)
        mTvAllScreen.setOnClickListener(this)
        mTvStartTime.setOnClickListener(this)
        mLinAddMonthCard.setOnClickListener(this)
        mIvSelectAll.setOnClickListener(this)
        mTvDeleteAll.setOnClickListener(this)
        mTvFreeAll.setOnClickListener(this)
        monthCardOpenManagerAdapter.setItemClickListener(this)
        mSmartRefreshUtils?.setRefreshListener(this)
        mSmartRefreshUtils?.setLoadMoreListener(this)
        mEdSearch.addTextChangedListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mLineRoot = findViewById(R.id.lin_root_view)
        mTitleBarView = findViewById(R.id.title_bar)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvAllScreen = findViewById(R.id.tv_all_screen)
        mLinAddMonthCard = findViewById(R.id.lin_add_month_card)
        mIvSelectAll = findViewById(R.id.iv_select_all)
        mTvDeleteAll = findViewById(R.id.tv_delete_all)
        mTvFreeAll = findViewById(R.id.tv_free_all)
        mTvSelect = findViewById(R.id.tv_select)
        mTvSize = findViewById(R.id.tv_size)
        mLinDelete = findViewById(R.id.lin_delete)
        // When monthCardSwitch is 1 the add entry is hidden. A null AppConfig instance makes the
        // comparison false, so the entry is shown.
        if (AppConfig.getInstance()?.monthCardSwitch == 1) {
            mLinAddMonthCard.visibility = View.GONE
        } else {
            mLinAddMonthCard.visibility = View.VISIBLE
        }
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // Pure scroll mode on the helper. Refresh and load more still arrive through the listeners
        // set in initListener.
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this).pureScrollMode()
        mRecyclerView = findViewById(R.id.recycler_view)
        mFrameLayout = findViewById(R.id.frame_layout)
        mMsgView = findViewById(R.id.view_msg)
        mLinScreen = findViewById(R.id.lin_screen)
        mIvRightDoc = findViewById(R.id.iv_right_doc)
        mViewLine = findViewById(R.id.view_line)
        mEdSearch = findViewById(R.id.ed_search)
        mEdSearch.maxLines = 1
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        monthCardOpenManagerAdapter = MonthCardOpenAdapter(this)
        mRecyclerView.adapter = monthCardOpenManagerAdapter
        initKeyBordUtils()
        // initTime keeps any range already in startTime and endTime, for example from the intent
        // in inject, and fills defaults only when both are empty.
        initTime()
        initDatePicker()
        initOpenCardScreenPopupWindow()
        if (AppConfig.getInstance()?.monthCardSwitch == 1) {
            mLinDelete.visibility = View.GONE
        }
    }


    /**
     * Reads the launch extras into the filter fields. A missing START_TIME or END_TIME becomes an
     * empty string. When present, CARD_ID_ARRAY must be a serializable list of strings, otherwise
     * the cast throws.
     */
    override fun inject() {
        ARouter.getInstance().inject(this)
        // Enables the @Subscribe onEvent handlers below. onDestroy undoes it.
        EventBus.getDefault().register(this)
        startTime = intent.getStringExtra("START_TIME") ?: ""
        endTime = intent.getStringExtra("END_TIME") ?: ""
        if (intent.getSerializableExtra("CARD_ID_ARRAY") != null) {
            cardIdArr =
                intent.getSerializableExtra("CARD_ID_ARRAY") as MutableList<String>
        }
    }

    /**
     * Starts the first load through showExceptionView, then subscribes to each view model result.
     * Most observers hide the loading dialog first, because each request is preceded by
     * showLoadingDialog.
     */
    override fun vmAfterCreate() {
        showExceptionView()

        //批量删除
        mViewModel.fetchDeleteCardAllSuccess.observe(this) {
            hideLoading()
            it?.let {
                ToastUtils.instance.showToast(
                    this, ResourceUtils.instance.getString(
                        this,
                        R.string.str_delete_success
                    )
                )
                selectedList.clear()
                selectedList.clear()
                mTvSize.text = selectedList.size.toString()
                refreshData()
            }
        }
        //检测删除月卡车辆
        mViewModel.fetchDeleteCardCheckSuccess.observe(this) {
            hideLoading()
            it?.let {
                // Remembers the parked ids so onRemove can take them out of the selection.
                if (it.data!!.isParking == "1") {
                    currentInCarIdList.clear()
                    if (it.data!!.inCardId != null && it.data!!.inCardId!!.isNotEmpty()) {
                        currentInCarIdList.addAll(it.data!!.inCardId!!)
                    }
                    AppLogger.instance.debug(
                        "fetch",
                        "（不能删除的数据）在场的车辆删除的数据" + Gson().toJson(currentInCarIdList)
                    )
                    // Content is the server's message. isParking(true) is set so that the popup
                    // offers both remove choices.
                    MonthCardBatchDeletePopUpWindow(this, mTitleBarView).builder()
                        .setContent(it.msg.toString())
                        .isParking(true)
                        .setRemoveClickListener(object : MonthCardBatchDeletePopUpWindow.DeleteMonthCardInfo {
                            // Deletes the whole selection, third argument "1", after a second
                            // confirmation.
                            override fun onRemoveAll() {
                                RemindPopUpWindow(this@MonthCardOpenManagerActivity, mTitleBarView)
                                    .initView()
                                    .setRemindMsg(
                                        ResourceUtils.instance.getString(
                                            this@MonthCardOpenManagerActivity,
                                            R.string.str_month_card_warn
                                        )
                                    )
                                    .setContentMsg(
                                        ResourceUtils.instance.getString(
                                            this@MonthCardOpenManagerActivity,
                                            R.string.str_deleta_all11
                                        )
                                    )
                                    .setDefaultLeftClick()
                                    .setFocusable(true)
                                    .setRightOnClickListener(object :
                                        RemindPopUpWindow.OnRightClickListener {
                                        override fun onRightClick() {
                                            // The first argument is "1" when the selection is as
                                            // large as the full matched id set, otherwise "2". The
                                            // same rule applies in viewClick's delete check. Only
                                            // the sizes are compared, not the ids.
                                            if (selectedList.size == mAllCardIdList.size) {
                                                //全部删除
                                                showLoadingDialog()
                                                mViewModel.requestDeleteAllCard(
                                                    "1",
                                                    selectedList, "1"
                                                )
                                            } else {
                                                showLoadingDialog()
                                                mViewModel.requestDeleteAllCard(
                                                    "2",
                                                    selectedList, "1"
                                                )
                                            }
                                        }
                                    }).show()
                            }

                            // Deletes only the cars not parked. For example, selected [a, b, c]
                            // with parked [b] gives outCarIdList [a, c].
                            override fun onRemove() {
                                outCarIdList.clear()
                                outCarIdList.addAll(selectedList)
                                //移除在场的车辆
                                outCarIdList.removeAll(currentInCarIdList)
                                AppLogger.instance.debug(
                                    "fetch",
                                    "移除在场数据后，剩余的数据：" + Gson().toJson(outCarIdList)
                                )
                                RemindPopUpWindow(this@MonthCardOpenManagerActivity, mTitleBarView)
                                    .initView()
                                    .setRemindMsg(
                                        ResourceUtils.instance.getString(
                                            this@MonthCardOpenManagerActivity,
                                            R.string.str_month_card_warn
                                        )
                                    )
                                    .setContentMsg(
                                        ResourceUtils.instance.getString(
                                            this@MonthCardOpenManagerActivity,
                                            R.string.str_deleta_all11
                                        )
                                    )
                                    .setDefaultLeftClick()
                                    .setFocusable(true)
                                    .setRightOnClickListener(object :
                                        RemindPopUpWindow.OnRightClickListener {
                                        override fun onRightClick() {
                                            // The "1" or "2" choice still compares selectedList
                                            // with the full id set, while the ids sent are
                                            // outCarIdList, with third argument "2".
                                            if (selectedList.size == mAllCardIdList.size) {
                                                //全部删除
                                                showLoadingDialog()
                                                mViewModel.requestDeleteAllCard(
                                                    "1",
                                                    outCarIdList, "2"
                                                )
                                            } else {
                                                showLoadingDialog()
                                                mViewModel.requestDeleteAllCard(
                                                    "2",
                                                    outCarIdList, "2"
                                                )
                                            }
                                        }
                                    }).show()
                            }
                        }).show()

                } else {
                    // No selected car is parked. The content is the localized warning with the
                    // selection count filled in, and only onRemoveAll sends a request.
                    MonthCardBatchDeletePopUpWindow(this, mTitleBarView).builder()
                        .setContent(
                            ResourceUtils.instance.getFormattedString(
                                this, R.string.str_month_card_warn28,
                                selectedList.size.toString()
                            )
                        )
                        .isParking(false)
                        .setRemoveClickListener(object : MonthCardBatchDeletePopUpWindow.DeleteMonthCardInfo {
                            override fun onRemove() {
                                //没有在场的车辆进行删除
                            }

                            // After confirmation this deletes the whole selection, using the same
                            // "1" or "2" rule as the parked branch.
                            override fun onRemoveAll() {
                                RemindPopUpWindow(this@MonthCardOpenManagerActivity, mTitleBarView)
                                    .initView()
                                    .setRemindMsg(
                                        ResourceUtils.instance.getString(
                                            this@MonthCardOpenManagerActivity,
                                            R.string.str_month_card_warn
                                        )
                                    )
                                    .setContentMsg(
                                        ResourceUtils.instance.getString(
                                            this@MonthCardOpenManagerActivity,
                                            R.string.str_deleta_all11
                                        )
                                    )
                                    .setDefaultLeftClick()
                                    .setFocusable(true)
                                    .setRightOnClickListener(object :
                                        RemindPopUpWindow.OnRightClickListener {
                                        override fun onRightClick() {
                                            if (selectedList.size == mAllCardIdList.size) {
                                                //全部删除
                                                showLoadingDialog()
                                                mViewModel.requestDeleteAllCard(
                                                    "1",
                                                    selectedList, "1"
                                                )
                                            } else {
                                                showLoadingDialog()
                                                mViewModel.requestDeleteAllCard(
                                                    "2",
                                                    selectedList, "1"
                                                )
                                            }
                                        }
                                    }).show()
                            }
                        }).show()
                }
            }
        }

        //免审统计
        mViewModel.fetchCountCardStatusSuccess.observe(this) {
            hideLoading()
            it?.let {
                if (it.data != null) {
                    if (it.data!!.totalCardCount > 0) {
                        val monthReNewalWarnPopUpWindow =
                            MonthCardBatchRenewalWarnPopUpWindow(
                                this,
                                mTitleBarView
                            ).builder()
                        monthReNewalWarnPopUpWindow.setData(it.data!!)
                            .setRemoveClickListener(object :
                                MonthCardBatchRenewalWarnPopUpWindow.RenewClickListener {
                                // Removes the cards that cannot be renewed from both the loaded
                                // rows and selectedList, refreshes the header, then continues to
                                // the repeat check only if something is still selected.
                                override fun onRenew(canNoRenewList: MutableList<String>) {
                                    //取消选中不能续费的车辆
                                    for (i in mCardList.indices) {
                                        for (j in canNoRenewList.indices) {
                                            if (mCardList[i].cardId == canNoRenewList[j]) {
                                                mCardList[i].isSelect = false
                                            }
                                        }
                                    }
                                    monthCardOpenManagerAdapter.setEntry(mCardList)
                                    monthCardOpenManagerAdapter.notifyDataSetChanged()

                                    //移除之前选中的id,得到剩余
                                    selectedList.removeAll(canNoRenewList)
                                    AppLogger.instance.debug(
                                        "fetch 移除后剩余选中个数",
                                        "${selectedList.size}个 ，数据为：" + Gson().toJson(
                                            selectedList
                                        )
                                    )
                                    if (selectedList.size == mAllCardIdList.size) {
                                        mTvSelect.text = ResourceUtils.instance.getString(
                                            this@MonthCardOpenManagerActivity,
                                            R.string.str_all_choose2
                                        )
                                        mIvSelectAll.setImageResource(R.drawable.ic_select_check_box)
                                    } else {
                                        mTvSelect.text = ResourceUtils.instance.getString(
                                            this@MonthCardOpenManagerActivity,
                                            R.string.str_all_choose
                                        )
                                        mIvSelectAll.setImageResource(R.drawable.ic_un_select_check_box)
                                    }
                                    mTvSize.text = selectedList.size.toString()
                                    //续费查重
                                    if (selectedList.size > 0) {
                                        showLoadingDialog()
                                        // The repeat check runs on the remaining selection. Its
                                        // result arrives in fetchRepeatListSuccess.
                                        mViewModel.requestRepeatList(selectedList, 1)
                                    } else {
                                        ToastUtils.instance.showToast(
                                            this@MonthCardOpenManagerActivity,
                                            ResourceUtils.instance.getString(
                                                this@MonthCardOpenManagerActivity,
                                                R.string.str_base_broken_error4
                                            )
                                        )
                                    }

                                }
                            })
                        monthReNewalWarnPopUpWindow.show()
                    } else {
                        //续费查重
                        showLoadingDialog()
                        mViewModel.requestRepeatList(selectedList, 1)
                    }
                }
            }
        }

        //续费查重
        mViewModel.fetchRepeatListSuccess.observe(this) {
            hideLoading()
            it?.let {
                if (it.data != null && it.data!!.total > 0) {
                    //有重复数据
                    val intent = Intent(
                        this@MonthCardOpenManagerActivity,
                        MonthCardCheckRepeatActivity::class.java
                    )
                    // The selection is passed as a Serializable extra. A mutableListOf list is an
                    // ArrayList on the JVM, which is Serializable.
                    intent.putExtra("MONTH_IDS", selectedList as Serializable)
                    startActivity(intent)
                } else {
                    if (selectedList.size > 0) {
                        //去续费
                        val intent = Intent(
                            this@MonthCardOpenManagerActivity,
                            MonthCardBatchRenewalActivity::class.java
                        )
                        intent.putExtra("MONTH_IDS", selectedList as Serializable)
                        startActivity(intent)
                    } else {
                        ToastUtils.instance.showToast(
                            this, ResourceUtils.instance.getString(
                                this,
                                R.string.str_deleta_all3
                            )
                        )
                    }
                }
            }
        }

        //批量操作获取全部id
        mViewModel.fetchBatchRenewCheckedMonthIdSuccess.observe(this) {
            hideLoading()
            it?.let {
                mAllCardIdList.clear()
                if (it.data != null && it.data!!.isNotEmpty()) {
                    mAllCardIdList.addAll(it.data!!)
                }
                if (selectedList.size == mAllCardIdList.size && selectedList.size > 0) {
                    mTvSelect.text = ResourceUtils.instance.getString(
                        this@MonthCardOpenManagerActivity,
                        R.string.str_all_choose2
                    )
                    mIvSelectAll.setImageResource(R.drawable.ic_select_check_box)
                } else {
                    mTvSelect.text = ResourceUtils.instance.getString(
                        this@MonthCardOpenManagerActivity,
                        R.string.str_all_choose
                    )
                    mIvSelectAll.setImageResource(R.drawable.ic_un_select_check_box)
                }
                mTvSize.text = selectedList.size.toString()
            }
        }
        //开卡列表
        mViewModel.fetchMonthCardOpenManagerSuccess.observe(this) {
            hideLoading()
            isLoadingMore = false
            mSmartRefreshLayout.setNoMoreData(false)
            // A non-empty page is appended to the loaded rows. An empty or missing page goes to
            // the else branch and addEmptyView, which keeps earlier pages visible when index is 2
            // or more. (The emptiness test used to come before the null test and threw on a page
            // without dataList.)
            if (it.data != null && !it.data?.dataList.isNullOrEmpty()) {
                // Appends to what is already loaded. On a reload, refreshData has emptied
                // mCardList first, so page 1 starts from zero rows.
                mSmartRefreshUtils?.success()
                mCardList.addAll(it.data?.dataList!!)
                if (AppConfig.getInstance()?.monthCardSwitch == 1) {
                    mLinDelete.visibility = View.GONE
                } else {
                    if (mCardList.size > 0) {
                        mLinDelete.visibility = View.VISIBLE
                    }
                }
                // Marks each loaded row, earlier pages included, whose id is in selectedList. This
                // is how a select-all that picked ids from unloaded pages shows them ticked once
                // they arrive.
                for (i in mCardList.indices) {
                    for (j in selectedList.indices) {
                        if (mCardList[i].cardId == selectedList[j]) {
                            mCardList[i].isSelect = true
                        }
                    }
                }
                // All selected needs equal sizes and a non-empty selection.
                if (selectedList.size == mAllCardIdList.size && selectedList.size > 0) {
                    mTvSelect.text = ResourceUtils.instance.getString(
                        this@MonthCardOpenManagerActivity,
                        R.string.str_all_choose2
                    )
                    mIvSelectAll.setImageResource(R.drawable.ic_select_check_box)
                } else {
                    mTvSelect.text = ResourceUtils.instance.getString(
                        this@MonthCardOpenManagerActivity,
                        R.string.str_all_choose
                    )
                    mIvSelectAll.setImageResource(R.drawable.ic_un_select_check_box)
                }
                mTvSize.text = selectedList.size.toString()
                // The whole list is handed to the adapter each time, then fully redrawn.
                monthCardOpenManagerAdapter.setEntry(mCardList)
                monthCardOpenManagerAdapter.notifyDataSetChanged()
                mSmartRefreshLayout.visibility = View.VISIBLE
                mFrameLayout.visibility = View.GONE
            } else {
                mSmartRefreshUtils?.autoRefresh()
                if (AppConfig.getInstance()?.monthCardSwitch == 1) {
                    mLinDelete.visibility = View.GONE
                } else {
                    // The batch bar stays only if earlier pages left rows on screen.
                    if (mCardList.size > 0) {
                        mLinDelete.visibility = View.VISIBLE
                    } else {
                        mLinDelete.visibility = View.GONE
                    }
                }
                addEmptyView()
            }
        }
        // Refund or state edit succeeded: toast, drop the selection and reload.
        mViewModel.fetchReturnMoneySuccess.observe(this) {
            hideLoading()
            it?.let {
                ToastUtils.instance.showToast(
                    this,
                    ResourceUtils.instance.getString(this, R.string.str_compile_success)
                )
                selectedList.clear()
                mTvSize.text = selectedList.size.toString()
                refreshData()
            }
        }
        mViewModel.fetchCompileStateSuccess.observe(this) {
            hideLoading()
            it?.let {
                ToastUtils.instance.showToast(
                    this,
                    ResourceUtils.instance.getString(this, R.string.str_compile_success)
                )
                selectedList.clear()
                mTvSize.text = selectedList.size.toString()
                refreshData()
            }
        }
        // Business errors go to commonErrorResponseData. A failed load more steps index back so
        // the next attempt asks for the same page. For example, a failed page 3 leaves index at 2,
        // and the next onLoadMore requests 3 again.
        mViewModel.fetchDataError.observe(this) {
            hideLoading()
            it?.let {
                commonErrorResponseData(it)
            }
            if (isLoadingMore) {
                isLoadingMore = false
                // The guard keeps index at 1 or above.
                if (index > 1) index--
            }
        }
        // Transport errors arrive as a plain message string and are shown as a toast, with the
        // same paging rollback.
        mViewModel.fetchRequestError.observe(this) {
            hideLoading()
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
            it?.let {
                ToastUtils.instance.showToast(this, it)
            }
        }

        //埋点
        ReportManager.saveReportData(
            SelectPageReportEnum.create(
                "SELECT_MONTH_CARD_OPEN_CARD_PAGE",
                AppConfig.getInstance()?.parkId.toString()
            )
        )
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Calls the three onEvent overloads directly with blank messages, then ends the registration
     * made in inject.
     */
    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        onEvent(EventThrowableStringDTO("", null))
        onEvent(EventDoubleStringDTO("", ""))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Opens the apply screen in edit mode, source "2", with the card at this row.
     */
    override fun onEditClickListener(view: View, position: Int) {
        val intent =
            Intent(this@MonthCardOpenManagerActivity, MonthCardCarApplyActivity::class.java)
        //编辑
        intent.putExtra("MONTH_CARD_FROM_SOURCE", "2")
        intent.putExtra(
            "MONTH_CARD_DATA",
            mCardList[position]
        )
        startActivity(intent)
    }

    /**
     * Handles events posted by other screens. Most refresh events show a toast, clear the
     * selection and reload. Keyboard search hides the plate keyboard first, and EXCEPTION EVENT
     * runs showExceptionView again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                showExceptionView()
            }
            "EVENT_TYPE_REFRESH_PAUSE" -> {
                ToastUtils.instance.showToast(
                    this, ResourceUtils.instance.getString(
                        this,
                        R.string.str_compile_success
                    )
                )
                selectedList.clear()
                mTvSize.text = selectedList.size.toString()
                refreshData()
            }
            "EVENT_KEYBOARD_SEARCH" -> {
                keyboardUtil?.let {
                    if (it.isShow) {
                        //隐藏键盘
                        it.hideKeyboard()
                    }
                }
                selectedList.clear()
                mTvSize.text = selectedList.size.toString()
                refreshData()
            }
            "EVENT_TYPE_REFRESH_AND_CLOSE" -> {
                ToastUtils.instance.showToast(
                    this,
                    ResourceUtils.instance.getString(this, R.string.str_open_card_success)
                )
                selectedList.clear()
                mTvSize.text = selectedList.size.toString()
                refreshData()
            }
            "EVENT_TYPE_REFRESH_AND_RENEW" -> {
                selectedList.clear()
                mTvSelect.text = ResourceUtils.instance.getString(
                    this, R.string.str_all_choose
                )
                mIvSelectAll.setImageResource(
                    R.drawable.ic_un_select_check_box
                )
                mTvSize.text = selectedList.size.toString()
                selectedList.clear()
                mTvSize.text = selectedList.size.toString()
                refreshData()
            }
        }
    }

    /**
     * Picks the confirmation text by comparing the row's button label with the localized freeze
     * string. FreezeListener receives the card, this activity and that label.
     */
    override fun onFreezeClickListener(view: View, position: Int, freezeState: String) {
        val mCardBean = mCardList[position]
        RemindPopUpWindow(this, mLineRoot).initView()
            .setDefaultLeftClick()
            .setContentMsg(
                if (freezeState == ResourceUtils.instance.getString(this, R.string.str_freeze)) {
                    ResourceUtils.instance.getString(
                        this,
                        R.string.str_month_card_freeze
                    )
                } else {
                    ResourceUtils.instance.getString(
                        this,
                        R.string.str_month_card_dismiss_freeze
                    )
                }
            )
            .setRightOnClickListener(FreezeListener(mCardBean, this, freezeState))
            .setFocusable(true)
            .show()
    }

    /**
     * Opens the detail screen with the tapped card.
     */
    override fun onItemClickListener(view: View, position: Int) {
        val intent =
            Intent(this@MonthCardOpenManagerActivity, MonthCardOpenManagerDetailActivity::class.java)
        intent.putExtra("MONTH_CARD_OPEN_MANAGER_DETAIL", mCardList[position])
        startActivity(intent)
    }

    /**
     * Requests the next page only; the all-ids list does not change with paging. For example,
     * index 1 becomes 2 and the observer appends page 2.
     */
    override fun onLoadMore() {
        index++
        isLoadingMore = true
        showLoadingDialog()
        mViewModel.requestMonthCardOpenManager(
            plateNumb,
            startTime,
            endTime,
            mCardStateList,
            cardOwner,
            xDay,
            mEdSearch.text.toString(),
            index,
            cardIdArr
        )
    }

    /**
     * A label equal to the localized pause string opens the pause dialog for this card id; a null
     * card id shows nothing. Any other label asks for confirmation and hands over to
     * PauseListener.
     */
    override fun onPauseClickListener(view: View, position: Int, pauseState: String) {
        val mCardBean = mCardList[position]
        if (pauseState == ResourceUtils.instance.getString(this, R.string.str_pause)) {
            var monthCardPauseDialog: DialogFragment? = null
            mCardBean.cardId?.let {
                monthCardPauseDialog = MonthCardPauseFragmentDialog.newInstance(it)
            }
            monthCardPauseDialog?.show(
                supportFragmentManager,
                "MonthCardPauseFragmentDialog"
            )
        } else {
            RemindPopUpWindow(this, mTitleBarView).initView()
                .setFocusable(true)
                .setContentMsg(
                    ResourceUtils.instance.getString(
                        this, R.string.str_month_pause
                    )
                )
                .setRemindMsg(
                    ResourceUtils.instance.getString(
                        this,
                        R.string.str_rest_month_card
                    )
                )
                .setDefaultLeftClick()
                .setRightOnClickListener(PauseListener(mCardBean, this, pauseState))
                .show()
        }
    }

    /**
     * The plate list popup opens only when the row has plate data.
     */
    override fun onPlateNumClickListener(view: View, position: Int) {
        val plateNumData = mCardList[position].plateNumData
        if (plateNumData != null) {
            PlateListPopUpWindow(
                this,
                mLineRoot
            ).createView().setPlateList(plateNumData).show()
        }
    }

    /**
     * Opens the apply screen in renewal mode, source "3", with the card at this row.
     */
    override fun onReNewClickListener(view: View, position: Int) {
        val intent =
            Intent(this@MonthCardOpenManagerActivity, MonthCardCarApplyActivity::class.java)
        //续费
        intent.putExtra("MONTH_CARD_FROM_SOURCE", "3")
        intent.putExtra(
            "MONTH_CARD_DATA", mCardList[position]
        )
        startActivity(intent)
    }

    /**
     * Pull to refresh is a full reload: page 1, the ids again, and the selection kept.
     */
    override fun onRefresh() {
        refreshData()
    }

    /**
     * Only the card id goes to the refund screen, and it may be null.
     */
    override fun onReturnMoneyClickListener(view: View, position: Int) {
        val mCardBean = mCardList[position]
        //退款
        val cardId = mCardBean.cardId
        val intent =
            Intent(this@MonthCardOpenManagerActivity, MonthCardReturnMoneyActivity::class.java)
        intent.putExtra("CARD_ID", cardId)
        startActivity(intent)
    }

    /**
     * Toggles one row. Deselecting removes the first matching id and returns right after updating
     * the header, so the removal inside the loop never meets a shifted index.
     */
    override fun onSelectCardClickListener(view: View, position: Int) {
        if (mCardList[position].isSelect) {
            mCardList[position].isSelect = false
            for (i in selectedList.indices) {
                if (selectedList[i] == mCardList[position].cardId) {
                    AppLogger.instance.debug(
                        "fetch",
                        "当前的ID ${selectedList[i]}---position= $i" + "----剩余数量" + Gson().toJson(
                            selectedList
                        )
                    )
                    selectedList.removeAt(i)
                    if (selectedList.size == mAllCardIdList.size) {
                        mTvSelect.text = ResourceUtils.instance.getString(
                            this@MonthCardOpenManagerActivity,
                            R.string.str_all_choose2
                        )
                        mIvSelectAll.setImageResource(R.drawable.ic_select_check_box)
                    } else {
                        mTvSelect.text = ResourceUtils.instance.getString(
                            this@MonthCardOpenManagerActivity,
                            R.string.str_all_choose
                        )
                        mIvSelectAll.setImageResource(R.drawable.ic_un_select_check_box)
                    }
                    mTvSize.text = selectedList.size.toString()
                    monthCardOpenManagerAdapter.setEntry(mCardList)
                    monthCardOpenManagerAdapter.notifyDataSetChanged()
                    return
                }
            }
            // Reached only when the row was ticked but its id was not in selectedList. The common
            // header update below still runs.
            AppLogger.instance.debug("fetch", "剩余的数量" + Gson().toJson(selectedList))
        } else {
            mCardList[position].isSelect = true
            // toString turns a null card id into the text "null" before it is stored.
            selectedList.add(mCardList[position].cardId.toString())
        }
        if (selectedList.size == mAllCardIdList.size) {
            mTvSelect.text = ResourceUtils.instance.getString(
                this@MonthCardOpenManagerActivity,
                R.string.str_all_choose2
            )
            mIvSelectAll.setImageResource(R.drawable.ic_select_check_box)
        } else {
            mTvSelect.text = ResourceUtils.instance.getString(
                this@MonthCardOpenManagerActivity,
                R.string.str_all_choose
            )
            mIvSelectAll.setImageResource(R.drawable.ic_un_select_check_box)
        }
        mTvSize.text = selectedList.size.toString()
        monthCardOpenManagerAdapter.setEntry(mCardList)
        monthCardOpenManagerAdapter.notifyDataSetChanged()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Each keystroke reloads from page 1 with the new search text. Unlike refreshData, it shows no
     * loading dialog and keeps the selection.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (mCardList.size > 0) {
            monthCardOpenManagerAdapter.notifyItemRangeRemoved(0, mCardList.size)
            mCardList.clear()
        }
        index = 1
        mViewModel.requestMonthCardOpenManager(
            plateNumb,
            startTime, endTime, mCardStateList, cardOwner, xDay, mEdSearch.text.toString(),
            index, cardIdArr
        )
        mViewModel.requestBatchRenewCheckedMonthId(
            plateNumb,
            startTime, endTime, mCardStateList, cardOwner, xDay, mEdSearch.text.toString()
        )
    }

    /**
     * Right title button shows the help text for this screen.
     */
    override fun rightTitleOnClick() {
        HelpPopUpWindow(this, mLineRoot).builder()
            .setContentRes(R.string.str_month_card_help_apply).show()
    }

    /**
     * 404 shows the empty view. 401 shows a dialog with a single button that clears the login,
     * opens the login route and closes this screen. Any other code shows the server message as a
     * toast.
     */
    private fun commonErrorResponseData(responeData: MonthCardOpenManagerResponseDTO) {
        when (responeData.code) {
            "404" -> addEmptyView()
            "401" -> {
                RemindPopUpWindow(this, mTitleBarView).initView()
                    .setContentMsg(responeData.msg!!)
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(
                        ResourceUtils.instance.getString(
                            this,
                            R.string.str_base_ok
                        )
                    )
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                        override fun onSingleClick() {
                            LoginUtils.instance.clearLoginInfo()
                            ARouter.getInstance().build("/login/loginActivity")
                                .navigation()
                            finish()
                        }
                    })
                    .show()
            }
            else -> ToastUtils.instance.showToast(this, responeData.msg!!)
        }
    }


    /**
     * Shows the no-network fragment; the caller has already hidden the list.
     */
    private fun initExceptionView() {
        val extras = Bundle()
        extras.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_NEW_WORK"
        )
        replaceFragment(
            supportFragmentManager, R.id.frame_layout, ExceptionFragment(),
            "FRAGMENT_EXCEPTION", extras
        )
    }

    /**
     * 初始化时间
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        if (!ResourceUtils.instance.isNotEmpty(startTime) && !ResourceUtils.instance.isNotEmpty(
                endTime
            )
        ) {//外部没传时间
            // The current time has slashes turned into dashes and ":00" appended before 365 days
            // are subtracted.
            startTime =
                DateUtils.addDays(
                    DateUtils.getCurrentDateTime().replace("/", "-") + ":00", -365
                ).substring(0, 10)
            endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        }
        mTvStartTime.text =
            startTime + " " + ResourceUtils.instance.getString(this, R.string.str_to) + " " + endTime
    }

    /**
     * Click handling for the header, add entry and batch buttons bound in initListener.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            // Hides the keyboard and the filter popup, then toggles the picker. If it is showing
            // it is dismissed; otherwise setDate is called with the current time in slashed form.
            R.id.tv_start_time -> {
                keyboardUtil?.hideKeyboard()
                mothCardOpenCardScreenPopUpWindow?.dismiss()
                resetColor(mIvRightDoc, mTvAllScreen)
                if (optionalTimePickerPopUpWindow!!.isShowing) {
                    optionalTimePickerPopUpWindow!!.dismiss()
                } else {
                    optionalTimePickerPopUpWindow!!.setDate(
                        DateUtils.getCurrentDateTime().replace("-", "/")

                    )
                }
            }
            // Toggles the filter popup. The header turns blue with an up arrow while the popup is
            // open.
            R.id.tv_all_screen -> {
                keyboardUtil?.hideKeyboard()
                if (mothCardOpenCardScreenPopUpWindow!!.isShowing()) {
                    mothCardOpenCardScreenPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    mothCardOpenCardScreenPopUpWindow?.show()
                    mTvAllScreen.setTextColor(
                        ResourceUtils.instance.getColor(this, R.color.color_blue_007EE6)
                    )
                    mIvRightDoc.setImageDrawable(
                        ResourceUtils.instance.getDrawable(this, R.drawable.ic_up_arrow_doc)
                    )
                }
            }
            // Opens the apply screen in add mode, source "1".
            R.id.lin_add_month_card -> {
                keyboardUtil?.hideKeyboard()
                val intent =
                    Intent(
                        this@MonthCardOpenManagerActivity,
                        MonthCardCarApplyActivity::class.java
                    )
                intent.putExtra(
                    "MONTH_CARD_FROM_SOURCE",
                    "1"
                )
                startActivity(intent)
            }
            // Toggles on size only. For example, with 120 matching ids, 20 loaded rows and 5
            // selected, the selection becomes all 120 and the 20 rows are ticked; later pages are
            // ticked when they load. With 0 of 0 the clear branch runs.
            R.id.iv_select_all -> {
                if (selectedList.size == mAllCardIdList.size) {
                    selectedList.clear()
                    for (i in 0 until mCardList.size) {
                        mCardList[i].isSelect = false
                    }
                    monthCardOpenManagerAdapter.setEntry(mCardList)
                    monthCardOpenManagerAdapter.notifyDataSetChanged()
                    mTvSelect.text = ResourceUtils.instance.getString(
                        this@MonthCardOpenManagerActivity, R.string.str_all_choose
                    )
                    mIvSelectAll.setImageResource(
                        R.drawable.ic_un_select_check_box
                    )

                } else {
                    selectedList.clear()
                    selectedList.addAll(mAllCardIdList)
                    AppLogger.instance.debug(
                        "fetch",
                        "全选后的所有数据" + Gson().toJson(selectedList)
                    )
                    for (i in 0 until mCardList.size) {
                        mCardList[i].isSelect = true
                    }
                    monthCardOpenManagerAdapter.setEntry(mCardList)
                    monthCardOpenManagerAdapter.notifyDataSetChanged()
                    mTvSelect.text = ResourceUtils.instance.getString(
                        this@MonthCardOpenManagerActivity, R.string.str_all_choose2
                    )
                    mIvSelectAll.setImageResource(
                        R.drawable.ic_select_check_box
                    )
                }
                mTvSize.text = selectedList.size.toString()
            }
            // Empty selection: toast only. More than 500: a notice with the count and no request.
            // Otherwise the delete check runs, with "1" for the whole matched set and "2" for part
            // of it.
            R.id.tv_delete_all -> {
                if (selectedList.size > 0) {
                    if (selectedList.size > 500) {
                        RemindPopUpWindow(this, mTitleBarView).initView()
                            .showSingleBtn(true)
                            .setContentMsg(
                                ResourceUtils.instance.getFormattedString(
                                    this,
                                    R.string.str_base_broken_error6,
                                    selectedList.size
                                )
                            )
                            .setSingleBtnContent(
                                ResourceUtils.instance.getString(
                                    this,
                                    R.string.str_i_know
                                )
                            )
                            .setSingleOnClickListener(DeleteLimitListener())
                            .show()
                    } else {
                        if (selectedList.size == mAllCardIdList.size) {
                            //全部删除
                            showLoadingDialog()
                            mViewModel.requestDeleteCardCheck(
                                "1",
                                selectedList, "1"
                            )
                        } else {
                            showLoadingDialog()
                            mViewModel.requestDeleteCardCheck(
                                "2",
                                selectedList, "1"
                            )
                        }
                    }
                } else {
                    ToastUtils.instance.showToast(
                        this, ResourceUtils.instance.getString(
                            this,
                            R.string.str_base_broken_error3
                        )
                    )
                }
            }
            // Batch renewal starts with the status count for up to 2000 selected cards. Above that
            // a limit notice is shown, and an empty selection shows a toast.
            R.id.tv_free_all -> {
                if (selectedList.size > 0) {
                    if (selectedList.size <= 2000) {
                        showLoadingDialog()
                        mViewModel.requestCountCardStatus(selectedList)
                    } else {
                        RemindPopUpWindow(this, mTitleBarView).initView()
                            .showSingleBtn(true)
                            .setContentMsg(
                                ResourceUtils.instance.getFormattedString(
                                    this,
                                    R.string.str_base_broken_error5,
                                    selectedList.size
                                )
                            )
                            .setSingleBtnContent(
                                ResourceUtils.instance.getString(
                                    this,
                                    R.string.str_i_know
                                )
                            )
                            .setSingleOnClickListener(FreeLimitListener())
                            .show()
                    }
                } else {
                    ToastUtils.instance.showToast(
                        this,
                        ResourceUtils.instance.getString(this, R.string.str_base_broken_error4)
                    )
                }
            }
        }
    }

    /**
     * A pause failure arrives with its throwable. ApiException.handleException turns it into the
     * toast text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventThrowableStringDTO) {
        when (eventMsg.key) {
            "EVENT_TYPE_REFRESH_PAUSE_ERROR" -> {
                ToastUtils.instance.showToast(
                    this,
                    ApiException.handleException(
                        eventMsg.value1,
                        eventMsg.value1.hashCode()
                    )
                )
            }
        }
    }

    /**
     * Replaces the selection with the ids sent back by another screen and reloads. Because
     * mCardList is emptied here first, refreshData skips its notifyItemRangeRemoved call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventUnSelectMonthId) {
        when (eventMsg.type) {
            "SELECT_RENEW_MONTH_ID" -> {
                selectedList.clear()
                mCardList.clear()
                selectedList.addAll(eventMsg.list)
                // The header is set to unselected until the id and page observers compare the new
                // selection with the reloaded id set.
                mTvSelect.text = ResourceUtils.instance.getString(
                    this, R.string.str_all_choose
                )
                mIvSelectAll.setImageResource(
                    R.drawable.ic_un_select_check_box
                )
                mTvSize.text = selectedList.size.toString()
                AppLogger.instance.debug("fetch", "选中的集合${selectedList.size}")
                mTvSize.text = selectedList.size.toString()
                refreshData()
            }
        }
    }

    /**
     * Pause errors arrive here as plain text and are shown as a toast. A company name is passed on
     * to the filter popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventDoubleStringDTO) {
        when (eventMsg.key) {
            "EVENT_TYPE_REFRESH_PAUSE_ERROR" -> {
                ToastUtils.instance.showToast(this, eventMsg.value1!!)
            }
            "EVENT_TYPE_REFRESH_MONTH_COMPANY_NAME" -> {
                mothCardOpenCardScreenPopUpWindow?.setCompanyName(eventMsg.value1)
            }
        }
    }

}
