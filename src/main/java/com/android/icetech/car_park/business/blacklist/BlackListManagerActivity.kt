/*
 * Shows the current park's black list as a paged, pull-to-refresh list, filtered by a date range,
 * by plate text typed on a custom search keyboard and by screening types, and supports single and
 * batch deletion, editing, viewing the reason and viewing the send state. User actions change the
 * filter fields and call refreshData, which resets paging and asks the view model for both the
 * full count list and the first page. LiveData observers then rebuild mBlackList, restore check
 * marks from the selection kept in postSelectBlackList (matched by blackId), and switch between
 * the list and an empty-state fragment. initView must run before initListener and vmAfterCreate,
 * because those use its lateinit views, the adapter and the popups. The activity is registered on
 * EventBus in inject and unregistered in onDestroy, so outside screens can trigger a reload.
 */
package com.android.icetech.car_park.business.blacklist

import app.picker.TimeRangePopup
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.picker.RemindPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.time.DateUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.blacklist.adapter.BlackListManagerAdapter
import com.android.icetech.car_park.business.blacklist.entry.response.FetchBlackListResponseDTO.DataBean.DataListBean
import com.android.icetech.car_park.business.blacklist.viewmodel.BlackListManagerVM
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.popup2.BlackListScreenPopUpWindow
import app.ui.popup2.MonthCardIssueStatePopup
import app.keyboard.KeyboardSearchUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the title bar, list item, refresh and load-more callbacks itself, so initListener can
 * pass this to each widget. Clicks on plain views arrive through viewClick, which switches on the
 * view id.
 */
@Route(path = "/parking/blackListManagerActivity")
class BlackListManagerActivity : BaseMVVMActivity<BlackListManagerVM>(), OnTitleClickListener,
    BlackListManagerAdapter.OnItemClickListener, SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener,
    OnRightTitleClickListener {
    private lateinit var titleBarView: TitleBarView
    private lateinit var edCarNumber: EditText
    private lateinit var tvStartTime: TextView
    private lateinit var tvAllScreen: TextView
    private lateinit var ivRightDoc: ImageView
    private lateinit var linAddBlackList: LinearLayout
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var recyclerView: RecyclerView
    private lateinit var relCheckAll: RelativeLayout
    private lateinit var frameLayout: FrameLayout
    private lateinit var viewDefault: View
    private lateinit var relSmart: RelativeLayout
    private lateinit var tvNum: TextView
    private lateinit var linCheckAll: LinearLayout
    private lateinit var ivCheck: ImageView
    private lateinit var tvDelete: TextView
    private lateinit var viewMsg: MsgView
    private var keyboardUtil: KeyboardSearchUtil? = null
    private var blackListManagerAdapter: BlackListManagerAdapter? = null
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null
    private var blackListScreenPopUpWindow: BlackListScreenPopUpWindow? = null
    /**
     * Rows loaded so far, across every fetched page, in the order they arrived. Adapter positions
     * index straight into this list.
     */
    private var mBlackList: MutableList<DataListBean> = mutableListOf()
    /**
     * Full result of the count request, replaced on each count response. Select-all copies from
     * here, so it covers rows that have not been paged in yet.
     */
    private var selectBlackList: MutableList<DataListBean> = mutableListOf()
    /**
     * Rows chosen for deletion. Row check marks are rebuilt from this list by blackId after each
     * page load.
     */
    private var postSelectBlackList: MutableList<DataListBean> = mutableListOf()
    /**
     * Screening type codes from the screen popup, sent with every list and count request. An empty
     * list adds no type filter.
     */
    private var typeList: MutableList<String> = mutableListOf()
    private var startTime = ""
    private var endTime = ""
    /**
     * Send status of the row whose send state was last opened. The send-state observer reads it to
     * label the close button and to decide whether dismissing resends.
     */
    private var currentSendState = "0"
    private var currentCardRecordId = ""
    private var isCheckAll = false
    private var isShowDelete = false
    private var isShowMonthDate = true
    /**
     * 1-based page number. refreshData resets it to 1, and onLoadMore raises it before requesting.
     */
    private var index = 1
    /**
     * Set only by onLoadMore, so the error observer can tell a failed page load from other
     * failures and roll index back.
     */
    private var isLoadingMore = false

    override val layoutId: Int
        get() = R.layout.activity_black_list_manager

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        edCarNumber = findViewById(R.id.ed_car_number)
        tvStartTime = findViewById(R.id.tv_start_time)
        linAddBlackList = findViewById(R.id.lin_add_black_list)
        tvAllScreen = findViewById(R.id.tv_all_screen)
        viewMsg = findViewById(R.id.view_msg)
        ivRightDoc = findViewById(R.id.iv_right_doc)
        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // The refresh helper is created here, but its listeners are attached only in initListener.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this)
        recyclerView = findViewById(R.id.recycler_view)
        relCheckAll = findViewById(R.id.rel_check_all)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        blackListManagerAdapter = BlackListManagerAdapter(this)
        recyclerView.setAdapter(blackListManagerAdapter)
        frameLayout = findViewById(R.id.frame_layout)
        viewDefault = findViewById(R.id.view_default)
        relSmart = findViewById(R.id.rel_smart)
        tvNum = findViewById(R.id.tv_num)
        linCheckAll = findViewById(R.id.lin_check_all)
        ivCheck = findViewById(R.id.iv_check)
        tvDelete = findViewById(R.id.tv_delete)
        // The date picker must exist before the keyboard touch handler runs, since that handler
        // dismisses it.
        initKeyBordUtils()
        // Sets startTime and endTime before vmAfterCreate sends the first request with them.
        initTime()
        initDatePicker()
        initBlackListPopupWindow()
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        linAddBlackList.setOnClickListener(this)
        tvStartTime.setOnClickListener(this)
        tvAllScreen.setOnClickListener(this)
        linCheckAll.setOnClickListener(this)
        blackListManagerAdapter?.setOnItemClickListener(this)
        smartRefreshUtils.setRefreshListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        titleBarView.setOnRightTitleClick(this)
        tvDelete.setOnClickListener(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun vmAfterCreate() {
        showLoadingDialog()
        // Both requests use the same filters. The count result feeds select-all and the selected
        // total, and the list result feeds the visible rows.
        mViewModel.requestBlackListCount(
            startTime, endTime, edCarNumber.getText().toString(),
            index, typeList
        )
        mViewModel.requestBlackList(
            startTime, endTime, edCarNumber.getText().toString(),
            index, typeList
        )
        // Page results are appended, never replaced; refreshData clears mBlackList first when a
        // fresh first page is wanted.
        mViewModel.fetchBlackListSuccess.observe(this, Observer { response ->
            hideLoading()
            // Clears the flag on success so a later error does not roll back a page that did load.
            isLoadingMore = false
            if (null != response) {
                smartRefreshLayout.setNoMoreData(false)
                val dataList = response.data?.dataList
                if (null != dataList && dataList.isNotEmpty()) {
                    smartRefreshUtils.success()
                    mBlackList.addAll(dataList)
                    // Every row is unchecked first and then re-checked only if its blackId is in
                    // postSelectBlackList. This keeps check marks consistent for newly appended
                    // pages. For example, after select-all has copied every counted row, page 2
                    // rows come back checked.
                    for (i in mBlackList.indices) {
                        mBlackList[i].isSelect = false
                    }
                    for (i in postSelectBlackList.indices) {
                        for (j in mBlackList.indices) {
                            if (postSelectBlackList[i].blackId == mBlackList[j].blackId) {
                                mBlackList[j].isSelect = true
                            }
                        }
                    }
                    blackListManagerAdapter?.updateData(mBlackList, isShowDelete)
                    blackListManagerAdapter?.notifyDataSetChanged()
                    smartRefreshLayout.setVisibility(View.VISIBLE)
                    relSmart.setVisibility(View.VISIBLE)
                    frameLayout.setVisibility(View.GONE)
                } else {
                    // An empty or missing page goes to addEmptyView, which decides between the
                    // empty state and no-more-data based on index.
                    smartRefreshUtils.autoRefresh()
                    addEmptyView()
                }
            }
        })
        mViewModel.fetchBlackListCountSuccess.observe(this, Observer { response ->
            hideLoading()
            if (null != response) {
                // The selection is rebuilt from scratch on every count response. Unless select-all
                // is on, earlier picks are dropped, so any refresh also resets a partial
                // selection.
                selectBlackList.clear()
                postSelectBlackList.clear()
                response.data!!.dataList?.let { selectBlackList.addAll(it) }
                if (isCheckAll) {
                    postSelectBlackList.addAll(selectBlackList)
                }
                tvNum.setText(postSelectBlackList.size.toString())
                // The check-all icon is on only when at least one row is selected and the
                // selection size equals the count list size. With 5 counted rows and 5 selected it
                // turns on; with 0 and 0 it stays off.
                if (postSelectBlackList.size > 0 && postSelectBlackList.size == selectBlackList.size) {
                    ivCheck.setImageResource(R.drawable.ic_check_true)
                    isCheckAll = true
                } else {
                    ivCheck.setImageResource(R.drawable.ic_check_false)
                    isCheckAll = false
                }
            }
        }
        )
        mViewModel.fetchDeleteBlackListSuccess.observe(this, Observer { response ->
            hideLoading()
            if (null != response) {
                ToastUtils.showToast(
                    this@BlackListManagerActivity,
                    ResourceUtils.getString(this@BlackListManagerActivity, R.string.str_delete_success)
                )
                refreshData()
            }
        })
        // Shows the send-state popup for the row chosen in onLookSendStateClickListener, using
        // currentSendState captured at click time.
        mViewModel.fetchSendStateSuccess.observe(this, Observer { response ->
            hideLoading()
            if (null != response) {
                val data = response.data
                if (null != data) {
                    MonthCardIssueStatePopup(this@BlackListManagerActivity, titleBarView)
                        .initViews()
                        .setCloseBtnText(
                            if (currentSendState == MonthCardIssueStateScreenEnum.TYPE_ERROR.code) ResourceUtils.getString(
                                this@BlackListManagerActivity,
                                R.string.str_reset_send
                            ) else ResourceUtils.getString(this@BlackListManagerActivity, R.string.str_close)
                        )
                        .setEntry(data)
                        .setOnDismissClickListener(object : MonthCardIssueStatePopup.OnDismissClickListener {
                            override fun onDismiss() {
                                // Only the error state turns dismissal into a resend of the stored
                                // record id for this park. Any other state simply closes the
                                // popup.
                                if (currentSendState == MonthCardIssueStateScreenEnum.TYPE_ERROR.code) {
                                    showLoadingDialog()
                                    mViewModel.requestSendData(
                                        currentCardRecordId,
                                        ParkInfoManager.getInstance().getParkCode().toString() + ""
                                    )
                                }
                            }
                        })
                        .show()
                }
            }
        })
        mViewModel.fetchSendDataSuccess.observe(this, Observer { response ->
                hideLoading()
                if (null != response) {
                    ToastUtils.showToast(
                        this@BlackListManagerActivity,
                        ResourceUtils.getString(this@BlackListManagerActivity, R.string.str_issued_success)
                    )
                }
            }
        )
        // The batch delete result is not inspected. Any callback shows the success toast and
        // reloads from page 1.
        mViewModel.fetchDeleteAllSuccess.observe(this, Observer { response ->
                hideLoading()
                ToastUtils.showToast(this@BlackListManagerActivity, "删除成功")
                refreshData()
            }
        )
        mViewModel.fetchRequestError.observe(this, Observer { msg ->
            hideLoading()
            // Undoes the increment from onLoadMore, so the next load-more asks for the same page
            // again. For example, index goes from 2 to 3 on load-more and back to 2 on failure.
            // The guard keeps index from going below 1.
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
            if (null != msg) {
                ToastUtils.showToast(this@BlackListManagerActivity, msg)
            }
        })
        // Records that this page was opened, tagged with the current park id.
        ReportManager.saveReportData(
            SelectPageReportEnum.create(
                "SELECT_BLACK_LIST_PAGE",
                ParkInfoManager.getInstance().getParkId().toString() + ""
            )
        )
    }


    /**
     * Puts the no-data exception fragment into frame_layout. The fragment is replaced on every
     * call, even when the list stays visible.
     */
    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_COMMON_NO_DATA"
        )
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
        // An empty page after page 1 means the end of the list was reached. The loaded rows stay
        // visible and load-more is closed. An empty first page shows the empty state instead.
        if (index >= 2) {
            smartRefreshLayout.setVisibility(View.VISIBLE)
            relSmart.setVisibility(View.VISIBLE)
            frameLayout.setVisibility(View.GONE)
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.setVisibility(View.GONE)
            relSmart.setVisibility(View.GONE)
            frameLayout.setVisibility(View.VISIBLE)
        }
    }

    /**
     * 初始化黑名单弹框
     */
    private fun initBlackListPopupWindow() {
        // Screening is handled entirely through callbacks. Closing restores the idle look, while
        // reset and confirm rewrite typeList and reload.
        blackListScreenPopUpWindow = BlackListScreenPopUpWindow(this, titleBarView).build()
            .setClosePopUpListener(object : BlackListScreenPopUpWindow.ClosePopUpListener {
                override fun onClose() {
                    resetScreenColor()
                }
            })
            .setResetListener(object : BlackListScreenPopUpWindow.ResetListener {
                // Reset removes every type filter, hides the count badge in favour of the arrow
                // icon, and reloads.
                override fun onReset() {
                    viewMsg.setVisibility(View.GONE)
                    ivRightDoc.setVisibility(View.VISIBLE)
                    resetScreenColor()
                    if (!typeList.isEmpty()) {
                        typeList.clear()
                    }
                    refreshData()
                }
            })
            .setConfirmListener(object : BlackListScreenPopUpWindow.ConfirmListener {
                // Replaces, rather than merges, the type filter with the confirmed codes before
                // reloading. A positive screenItemCount is shown as a badge in place of the arrow;
                // zero restores the idle look.
                override fun onConfirm(screenItemCount: Int, arrearsData: List<String>) {
                    if (!typeList.isEmpty()) {
                        typeList.clear()
                    }
                    if (!arrearsData.isEmpty()) {
                        typeList.addAll(arrearsData)
                    }
                    refreshData()
                    if (screenItemCount > 0) {
                        viewMsg.setText(screenItemCount.toString())
                        viewMsg.setVisibility(View.VISIBLE)
                        ivRightDoc.setVisibility(View.GONE)
                    } else {
                        viewMsg.setVisibility(View.GONE)
                        ivRightDoc.setVisibility(View.VISIBLE)
                        resetScreenColor()
                    }
                }
            })
    }

    /**
     * 初始化时间选择
     */
    private fun initDatePicker() {
        // The picker starts at its default start and current date-time and is told whether to show
        // month mode. Its two confirm callbacks set startTime and endTime in different formats.
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(this, titleBarView,
            OptionalTimePickerPopUpWindow.DEFAULT_START_TIME, OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME,
            isShowMonthDate)
            .setTips(ResourceUtils.getString(this, R.string.str_more_half_90))
            .setMaxRangeType(2)
            .setQuickButtonsVisible(true, true, false, false)
            .setLoop(false)
            .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
                override fun onClose() {
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            }).setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(selectDate: String?, isSingle: Boolean) {
                    // Reads year from characters 0–4 and month from characters 5–7 of selectDate.
                    // The range then runs from the first to the last day of that month. For
                    // example, a 30-day month gives an end of "-30 23:59:59". A day count outside
                    // 28–31 leaves endTime unchanged.
                    isShowMonthDate = true
                    tvStartTime.setText(
                        selectDate?.substring(0, 4) + ResourceUtils.getString(this@BlackListManagerActivity, R.string.str_year)
                                + selectDate?.substring(5, 7) + ResourceUtils.getString(this@BlackListManagerActivity, R.string.str_month)
                    )
                    val year = selectDate!!.substring(0, 4)
                    val month = selectDate.substring(5, 7)
                    val days = DateUtils.daysInMonth(Integer.valueOf(year), Integer.valueOf(month))
                    startTime = "$year-$month-01 00:00:00"
                    when (days) {
                        28 -> endTime = "$year-$month-28 23:59:59"
                        29 -> endTime = "$year-$month-29 23:59:59"
                        30 -> endTime = "$year-$month-30 23:59:59"
                        31 -> endTime = "$year-$month-31 23:59:59"
                    }
                    refreshData()
                }

                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(startTime: String?, endTime: String?, isSingle: Boolean) {
                    // The parameters shadow the fields, so the qualified names are needed to store
                    // them. A null value becomes the text "null".
                    this@BlackListManagerActivity.startTime = startTime.toString()
                    this@BlackListManagerActivity.endTime = endTime.toString()
                    isShowMonthDate = false
                    tvStartTime.setText(
                        startTime + " " + ResourceUtils.getString(this@BlackListManagerActivity, R.string.str_to) + " " + endTime
                    )
                    refreshData()
                }
            })
    }

    /**
     * 初始化键盘搜索
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils() {
        // The search keyboard is built lazily on first touch. That first time, the system soft
        // input is also suppressed for this field before the custom keyboard is shown.
        edCarNumber.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                optionalTimePickerPopUpWindow?.dismiss()
                if (keyboardUtil == null) {
                    keyboardUtil = KeyboardSearchUtil(this@BlackListManagerActivity, edCarNumber)
                    keyboardUtil?.hideSoftInputMethod()
                    keyboardUtil?.showKeyboard()
                } else {
                    keyboardUtil?.showKeyboard()
                }
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false
            }
        })
    }

    /**
     * 初始化时间
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        // Builds a full date-time string, goes back 90 days, and keeps the first ten characters of
        // each end. The initial range is therefore the last 90 days as date-only strings.
        val currentDate =
            DateUtils.getCurrentDateTime().replace("/", "-") + ":00"
        val oldDate =
            DateUtils.addDays(currentDate, -90)
        startTime = oldDate.substring(0, 10)
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        tvStartTime.setText(
            startTime + " " + ResourceUtils.getString(this@BlackListManagerActivity, R.string.str_to) + " " + endTime
        )
    }

    private fun refreshData() {
        // Notifies the adapter about the removed range before clearing. The stale rows are dropped
        // from view until the new page arrives.
        if (mBlackList.size > 0) {
            blackListManagerAdapter?.notifyItemRangeRemoved(0, mBlackList.size)
            mBlackList.clear()
        }
        index = 1
        showLoadingDialog()
        // Unlike onLoadMore, this also reloads the count list, which resets the selection in the
        // count observer.
        mViewModel.requestBlackListCount(
            startTime, endTime, edCarNumber.getText().toString(),
            index, typeList
        )
        mViewModel.requestBlackList(
            startTime, endTime, edCarNumber.getText().toString(),
            index, typeList
        )
    }

    /**
     * 重置筛选按钮文字颜色
     */
    private fun resetScreenColor() {
        tvAllScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        ivRightDoc.setImageDrawable(
            ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc)
        )
    }

    override fun viewClick(view: View) {
        val id = view.id
        // Each branch handles one view id registered in initListener; other ids are ignored.
        when (id) {
            R.id.lin_add_black_list -> {
                // Compile type "1" opens the compile screen for adding. Editing passes "2"
                // together with the row data.
                val intent = Intent(this, BlackListCompileActivity::class.java)
                intent.putExtra(
                    "BLACK_LIST_COMPILE_TYPE", "1"
                )
                startActivity(intent)
            }
            // Toggles the picker: a second tap closes it, otherwise it is handed the current
            // date-time with dashes turned into slashes.
            R.id.tv_start_time -> if (optionalTimePickerPopUpWindow!!.isShowing) {
                optionalTimePickerPopUpWindow?.dismiss()
            } else {
                optionalTimePickerPopUpWindow?.setDate(
                    DateUtils.getCurrentDateTime().replace("-", "/")
                )
            }
            // The screen button shows blue text and an up arrow while its popup is open, and
            // returns to grey with a down arrow when it closes.
            R.id.tv_all_screen -> if (blackListScreenPopUpWindow!!.isShowing()) {
                blackListScreenPopUpWindow?.dismiss()
                resetScreenColor()
            } else {
                blackListScreenPopUpWindow?.show()
                tvAllScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
                ivRightDoc.setImageDrawable(
                    ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc)
                )
            }
            R.id.lin_check_all -> {
                // The selection is cleared before the toggle, so selecting all never stacks on
                // earlier individual picks.
                postSelectBlackList.clear()
                if (mBlackList.size > 0) {
                    if (isCheckAll) {
                        ivCheck.setImageResource(R.drawable.ic_check_false)
                        isCheckAll = false
                        for (i in mBlackList.indices) {
                            mBlackList[i].isSelect = false
                        }
                        blackListManagerAdapter?.updateData(mBlackList, isShowDelete)
                        blackListManagerAdapter?.notifyDataSetChanged()
                    } else {
                        ivCheck.setImageResource(R.drawable.ic_check_true)
                        isCheckAll = true
                        for (i in mBlackList.indices) {
                            mBlackList[i].isSelect = true
                        }
                        blackListManagerAdapter?.updateData(mBlackList, isShowDelete)
                        blackListManagerAdapter?.notifyDataSetChanged()
                        // Select-all copies the full count list, not just the loaded rows. tvNum
                        // can therefore exceed the number of visible rows.
                        postSelectBlackList.addAll(selectBlackList)
                    }
                } else {
                    ToastUtils.showToast(this, "暂无黑名单数据")
                }
                tvNum.setText(postSelectBlackList.size.toString())
            }
            // Deletes everything in postSelectBlackList after a confirmation. With nothing
            // selected it only shows a toast.
            R.id.tv_delete -> if (postSelectBlackList.isNotEmpty()) {
                RemindPopUpWindow(this, titleBarView)
                    .initView()
                    .setFocusable(true)
                    .setContentMsg("确定删除黑名单数据吗?")
                    .setDefaultLeftClick()
                    .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                        override fun onRightClick() {
                            showLoadingDialog()
                            mViewModel.requestDeleteAll(postSelectBlackList)
                        }
                    })
                    .show()
            } else {
                ToastUtils.showToast(this, "请选择要删除的黑名单")
            }
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onRefresh() {
        refreshData()
    }

    /**
     * Toggles batch-delete mode. The title text, the check-all bar and the default view switch
     * together, and the adapter is told the mode so it can redraw the rows.
     */
    override fun rightTitleOnClick() {
        if (isShowDelete) {
            isShowDelete = false
            titleBarView.setRightTitleMessage("批量删除")
            relCheckAll.setVisibility(View.GONE)
            viewDefault.setVisibility(View.GONE)
        } else {
            isShowDelete = true
            titleBarView.setRightTitleMessage("取消")
            relCheckAll.setVisibility(View.VISIBLE)
            viewDefault.setVisibility(View.VISIBLE)
        }
        blackListManagerAdapter?.updateData(mBlackList, isShowDelete)
        blackListManagerAdapter?.notifyDataSetChanged()
    }

    override fun onItemClickListener(view: View, position: Int) {
        // Flips the row's check mark. A newly checked row is appended to the selection, while an
        // unchecked row is removed by matching blackId.
        mBlackList[position].isSelect = !mBlackList[position].isSelect
        if (mBlackList[position].isSelect) {
            postSelectBlackList.add(mBlackList[position])
        } else {
            if (postSelectBlackList.size > 0) {
                for (i in postSelectBlackList.indices) {
                    if (postSelectBlackList[i].blackId == mBlackList[position].blackId) {
                        // Removes the first selection entry with the same blackId. The method then
                        // refreshes the adapter, the check-all icon and the count, and returns at
                        // once so the loop does not continue over the shortened list.
                        postSelectBlackList.remove(postSelectBlackList[i])
                        blackListManagerAdapter?.updateData(mBlackList, isShowDelete)
                        blackListManagerAdapter?.notifyDataSetChanged()
                        if (postSelectBlackList.size > 0 && postSelectBlackList.size == selectBlackList.size) {
                            ivCheck.setImageResource(R.drawable.ic_check_true)
                            isCheckAll = true
                        } else {
                            ivCheck.setImageResource(R.drawable.ic_check_false)
                            isCheckAll = false
                        }
                        tvNum.setText(postSelectBlackList.size.toString())
                        return
                    }
                }
            }
        }
        // Reached after checking a row, or when an unchecked row had no match in the selection. It
        // repeats the same adapter, check-all and count refresh as the removal branch.
        blackListManagerAdapter?.updateData(mBlackList, isShowDelete)
        blackListManagerAdapter?.notifyDataSetChanged()
        if (postSelectBlackList.size > 0 && postSelectBlackList.size == selectBlackList.size) {
            ivCheck.setImageResource(R.drawable.ic_check_true)
            isCheckAll = true
        } else {
            ivCheck.setImageResource(R.drawable.ic_check_false)
            isCheckAll = false
        }
        tvNum.setText(postSelectBlackList.size.toString())
    }

    override fun onDeleteClickListener(view: View, position: Int) {
        RemindPopUpWindow(this, titleBarView).initView()
            .showSingleBtn(false)
            .setFocusable(true)
            .setContentMsg(ResourceUtils.getString(this, R.string.str_black_list_tips))
            .setDefaultLeftClick()
            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                override fun onRightClick() {
                    showLoadingDialog()
                    // Single delete sends only this row's blackId as text. On success the delete
                    // observer reloads from page 1.
                    mViewModel.requestDeleteBlackList(mBlackList[position].blackId.toString() + "")
                }
            })
            .show()
    }

    override fun onEditClickListener(view: View, position: Int) {
        val intent = Intent(this@BlackListManagerActivity, BlackListCompileActivity::class.java)
        intent.putExtra("BLACK_LIST_COMPILE_TYPE", "2")
        intent.putExtra("BLACK_LIST_COMPILE_DATA", mBlackList[position])
        startActivity(intent)
    }

    override fun onLoadMore() {
        // The page number is raised before the request. If the request fails, the error observer
        // lowers it again. Only the list is fetched here; the count list is left as it is.
        index++
        isLoadingMore = true
        showLoadingDialog()
        mViewModel.requestBlackList(
            startTime, endTime, edCarNumber.getText().toString(),
            index, typeList
        )
    }

    override fun onSelectClickListener(view: View, position: Int) {
        val dataListBean = mBlackList[position]
        // The statement screen is reached by its route, as the operational tab reaches it.
        val postcard = ARouter.getInstance().build("/parking/statementDataActivity")
        // Opens the statement screen with this row's plate number and an end time built from its
        // exit time.
        postcard.withInt("WEB_KEY_TYPE", 5)
        val exitTime =
            DateUtils.formatDateTime(dataListBean.exitTime!!.toLong() * 1000).replace("-", "/")
        postcard.withString("WEB_END_TIME", exitTime.substring(0, 16))
        postcard.withString("WEB_PLATE_NUM", dataListBean.plateNum)
        postcard.navigation(this)
    }

    override fun onSelectDetailClickListener(view: View, position: Int) {
        // Shows the row's reason in a one-button popup under the description title.
        RemindPopUpWindow(this, titleBarView).initView()
            .showSingleBtn(true)
            .setFocusable(true)
            .setRemindMsg(ResourceUtils.getString(this, R.string.str_desc))
            .setContentMsg(mBlackList[position].reason.toString() + "")
            .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                override fun onSingleClick() {
                }
            })
            .show()
    }

    override fun onLookSendStateClickListener(view: View, position: Int) {
        val dataListBean = mBlackList[position]
        // Stores the row's status and id before the request, so the send-state popup and a later
        // resend refer to this row. The request is sent only when blackId is present.
        currentSendState = dataListBean.sendStatus.toString()
        currentCardRecordId = dataListBean.blackId.toString()
        dataListBean.blackId?.let {
            showLoadingDialog()
            mViewModel.requestSendState(
                it,
                ParkInfoManager.getInstance().getParkCode().toString() + ""
            )
        }
    }

    override fun inject() {
        // Registered here and unregistered in onDestroy, so onEvent is called on the main thread
        // while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        // A keyboard search closes the custom keyboard if it is showing and then reloads with the
        // typed plate text. A black-list refresh event simply reloads.
        when (eventMsg.type) {
            "EVENT_KEYBOARD_SEARCH" -> {
                if (keyboardUtil != null) {
                    if (keyboardUtil!!.isShow) { // 软键盘打开的状态
                        keyboardUtil!!.hideKeyboard()
                    }
                }
                refreshData()
            }
            "EVENT_TYPE_REFRESH_BLACK_LIST" -> refreshData()
        }
    }
}
