/*
 * Shows a paged, filterable list of the current park's visitor records. From that list the user
 * can audit, issue, edit, open, or delete records one at a time or in bulk. The filters are held
 * in activity fields: plate text, a start/end time, and visit, check and channel status lists.
 * refreshData resets to page 1 and asks VisitorManagerVM for both the count list and the first
 * page, while onLoadMore asks only for the next page. Observers registered in vmAfterCreate append
 * rows, restore selection flags from postSelectBlackList by visitId, and switch between the list
 * and an empty-state fragment. initListener depends on the views and adapter that initView
 * assigns, and the EventBus registration made in inject is released in onDestroy.
 */
package com.android.icetech.car_park.business.visitor

import app.picker.TimeRangePopup
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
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
import com.android.icetech.car_park.business.visitor.adapter.VisitorManagerAdapter
import com.android.icetech.car_park.business.visitor.entry.response.FetchVisitorListResponseDTO
import com.android.icetech.car_park.business.visitor.viewmodel.VisitorManagerVM
import app.ui.popup2.MonthCardCheckPopUpWindow
import app.ui.popup2.MonthCardIssueStatePopup
import app.ui.popup2.VisitorManagerScreenPopUpWindow
import app.keyboard.KeyboardSearchUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 访客管理
 */
@Route(path = "/parking/visitorManagerActivity")
class VisitorManagerActivity : BaseMVVMActivity<VisitorManagerVM>(), OnTitleClickListener,
    VisitorManagerAdapter.OnItemClickListener, SmartRefreshUtils.LoadMoreListener,
    SmartRefreshUtils.RefreshListener,OnRightTitleClickListener{

    /**
     * Intent extra key for the visit id, used when opening VisitorCompileActivity in edit form and
     * when opening VisitorDetailActivity.
     */
    companion object {
        /**
         * 访客id
         */
        const val VISIT_TYPE_ID = "VISIT_TYPE_ID"
    }
    /**
     * 是否能够删除
     */
    private var isShowDelete = false
    /**
     * 是否全选
     */
    private var isCheckAll: Boolean = false

    /***
     * 标题
     */
    private lateinit var mTitleBarView: TitleBarView

    /***
     * 车牌号
     */
    private lateinit var mEdCarNumber: EditText

    /***
     * 时间
     */
    private lateinit var mTvStartTime: TextView

    /***
     * 添加黑名单
     */
    private lateinit var mLinAddBlackList: LinearLayout

    /***
     * 线
     */
    private lateinit var mViewLine: View

    /***
     * 信息
     */
    private lateinit var mMsgView: MsgView

    /***
     * 右侧箭头
     */
    private lateinit var mIvRightDoc: ImageView

    /***
     * 全部筛选
     */
    private lateinit var mTvAllScreen: TextView

    /***
     * 框架布局
     */
    private lateinit var mFrameLayout: FrameLayout

    /***
     * 灵巧刷新布局
     */
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout

    /***
     * 灵巧刷新工具
     */
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils

    /***
     * 列表
     */
    private lateinit var mRecyclerView: RecyclerView

    /***
     * 全选入口
     */
    private lateinit var mRelCheckAll: RelativeLayout

    /***
     * 默认视图
     */
    private lateinit var mViewDefault: View

    /***
     * 刷新区域布局
     */
    private lateinit var mRelSmart: RelativeLayout

    /***
     * 选中数量
     */
    private lateinit var mTvNum: TextView

    /***
     * 全选栏
     */
    private lateinit var mLinCheckAll: LinearLayout

    /***
     * 全选图标
     */
    private lateinit var mIvCheck: ImageView

    /***
     * 删除视图
     */
    private lateinit var mTvDelete: TextView

    /***
     * 键盘工具
     */
    private var keyboardUtil: KeyboardSearchUtil? = null

    /***
     * 时间选取POP WIN
     */
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null

    /***
     * 筛选POP WIN
     */
    private var visitorManagerScreenPopUpWindow: VisitorManagerScreenPopUpWindow? = null

    /***
     * 访问者适配器
     */
    private var visitorManagerAdapter: VisitorManagerAdapter? = null

    /***
     * 当前发送状态
     */
    private var currentSendState = "0"
    /***
     * 当前卡记录编号
     */
    private var currentCardRecordId = ""

    /***
     * 开始时间
     */
    private var startTime = ""

    /***
     * 结束时间
     */
    private var endTime = ""

    /***
     * 页码
     */
    private var index = 1
    /**
     * Set by onLoadMore and cleared when a page arrives or a request fails. The error observer
     * reads it to roll index back, so that a failed page is requested again on the next load-more.
     */
    private var isLoadingMore = false

    /***
     * 显示月度日期
     */
    private var isShowMonthDate = true

    /***
     * 审核状态列表
     */
    private var checkStateList = mutableListOf<String>()

    /***
     * 来源列表
     */
    private var fromList = mutableListOf<String>()

    /***
     * 访问状态列表
     */
    private var visitStatusList = mutableListOf<String>()

    /**
     * Rows from every page loaded since the last refreshData, appended in page order. Adapter
     * callbacks pass positions that index straight into this list, so it must stay in step with
     * what the adapter was last given.
     */
    private var mVisitorList = mutableListOf<FetchVisitorListResponseDTO.DataBean.DataListBean>()

    /**
     * Filled only from the count-list response, which can hold more records than the pages loaded
     * so far. Its size is the total that the selection count is compared with to decide whether
     * the check-all icon is shown as checked.
     */
    private var selectBlackList = mutableListOf<FetchVisitorListResponseDTO.DataBean.DataListBean>()

    /**
     * Records the user has selected for bulk deletion, passed as-is to requestDeleteAll. After
     * each page load, rows whose visitId appears here get isSelect set again, so selections
     * survive paging.
     */
    private var postSelectBlackList = mutableListOf<FetchVisitorListResponseDTO.DataBean.DataListBean>()
    /***
     * 添加空视图
     */
    private fun addEmptyView() {
        // Puts the no-data ExceptionFragment into frame_layout, then chooses what stays visible
        // based on which page came back empty.
        val args = Bundle()
        args.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", args)
        // index of 2 or more means a load-more page returned nothing, so the rows already shown
        // stay visible and the refresh layout is told that no more data follows. On page 1 the
        // list areas are hidden and the fragment container is shown instead.
        if(index>=2){
            mSmartRefreshLayout.visibility = View.VISIBLE
            mRelSmart.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        }else{
            mSmartRefreshLayout.visibility = View.GONE
            mRelSmart.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the time picker anchored on the title bar, with the selectable end set 90 days past
     * the current time (dashes turned into slashes). isShowMonthDate is read only here, at
     * construction, so later changes to that field do not reach this popup instance. Both confirm
     * callbacks write startTime and endTime and then call refreshData.
     */
    private fun initDatePicker() {
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(
            this,
            mTitleBarView,
            OptionalTimePickerPopUpWindow.DEFAULT_START_TIME,
            DateUtils.addDays(DateUtils.getCurrentDateTime(), 90).replace("-", "/"),
            isShowMonthDate)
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
                        override fun onSingleConfirm(date: String?, showTimePicker: Boolean) {
                            isShowMonthDate = true
                            // The year and month are read from fixed positions 0–4 and 5–7 of the
                            // picked string, so the code relies on a four-digit year, one
                            // separator, then a two-digit month.
                            mTvStartTime.text = date?.substring(0, 4) + ResourceUtils.getString(this@VisitorManagerActivity, R.string.str_year) + date?.substring(5, 7) + ResourceUtils.getString(this@VisitorManagerActivity, R.string.str_month)
                            // Used to set the last day of the picked month. For example, month 04
                            // gives 30, which yields startTime "…-04-01 00:00:00" and endTime
                            // "…-04-30 23:59:59". February in a leap year gives 29.
                            val daysInMonth = DateUtils.daysInMonth(date?.substring(0, 4)!!.toInt(), date.substring(5, 7).toInt())
                            startTime  = date.substring(0, 4) +"-" + date.substring(5, 7) + "-01 00:00:00"
                            // Only 28 to 31 are matched. Any other result leaves endTime as it was
                            // before this pick.
                            when (daysInMonth) {
                                28 -> {
                                    endTime  = date.substring(0, 4) +"-" + date.substring(5, 7) + "-28 23:59:59"
                                }
                                29 -> {
                                    endTime  = date.substring(0, 4) + "-" + date.substring(5, 7) + "-29 23:59:59"
                                }
                                30 -> {
                                    endTime  = date.substring(0, 4) + "-" + date.substring(5, 7) + "-30 23:59:59"
                                }
                                31 -> {
                                    endTime  = date.substring(0, 4) + "-" + date.substring(5, 7) + "-31 23:59:59"
                                }
                            }
                            refreshData()
                        }

                        @SuppressLint("SetTextI18n")
                        override fun onRangeConfirm(startDate: String?, endDate: String?, showTimePicker: Boolean) {
                            // The range bounds are stored unchanged. Calling toString on a null
                            // bound stores the text "null", which is then sent with the request.
                            startTime  = startDate.toString()
                            endTime  = endDate.toString()
                            // Flags range mode. Since the popup only read this value in
                            // initDatePicker, the flag records the last mode chosen rather than
                            // reconfiguring the picker.
                            isShowMonthDate = false
                            mTvStartTime.text = startTime + " " + ResourceUtils.getString(this@VisitorManagerActivity, R.string.str_to) + " " + endTime
                            refreshData()
                        }
                    })
    }

    /**
     * Each touch on the plate field shows the custom search keyboard. KeyboardSearchUtil is
     * created lazily on the first touch, and the system soft input is hidden only at that
     * creation. Every touch also closes both popups and resets the filter header's colours, so
     * only one input surface is open at a time.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils() {
        //输入车牌号
        mEdCarNumber.setOnTouchListener { _, _ ->
            if (keyboardUtil == null) {
                keyboardUtil = KeyboardSearchUtil(this, mEdCarNumber)
                keyboardUtil?.hideSoftInputMethod()
                keyboardUtil?.showKeyboard()
                optionalTimePickerPopUpWindow?.dismiss()
                visitorManagerScreenPopUpWindow?.dismiss()
                resetScreenColor()
            } else {
                keyboardUtil?.showKeyboard()
                optionalTimePickerPopUpWindow?.dismiss()
                visitorManagerScreenPopUpWindow?.dismiss()
                resetScreenColor()
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles it
            // itself, for example placing the cursor.
            false
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initTime(){
        // The default range is the last 90 days. The current time is switched to dashes and given
        // ":00" before 90 days are subtracted. Both ends are then cut to their first 10
        // characters, the date part, and shown joined by the "to" string.
        startTime  = DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/","-")+":00",-90).substring(0,10)
        endTime = DateUtils.getCurrentDateTime().substring(0,10)
        mTvStartTime.text = startTime + " " + ResourceUtils.getString(this, R.string.str_to) + " " + endTime
    }
    /**
     * The filter popup is anchored under mViewLine. Confirm replaces the three filter lists and
     * reloads. Reset clears them and reloads. Closing the popup only restores the header colours.
     */
    private fun initVisitorManagerScreenPopUpWindow() {
        visitorManagerScreenPopUpWindow = VisitorManagerScreenPopUpWindow(this, mViewLine)
            .builder()
            .setClosePopUpListener(object : VisitorManagerScreenPopUpWindow.ClosePopUpListener {
                    override fun onClose() {
                        resetScreenColor()
                    }
                })
            .setConfirmListener(object : VisitorManagerScreenPopUpWindow.ConfirmListener {
                    override fun onConfirm(selectCount: Int, fastTip: String, visitState: List<String>,
                                           checkState: List<String>, channelState: List<String>
                    ) {
                        // The field lists are cleared in place and refilled from the popup's
                        // choices. An empty choice therefore leaves that filter empty, and the
                        // same list objects keep being passed to every later request.
                        if(!checkStateList.isNullOrEmpty()){
                            checkStateList.clear()
                        }
                        if(!fromList.isNullOrEmpty()){
                            fromList.clear()
                        }
                        if(!visitStatusList.isNullOrEmpty()){
                            visitStatusList.clear()
                        }
                        if (visitState.isNotEmpty()) {
                            visitStatusList.addAll(visitState)
                        }
                        if (checkState.isNotEmpty()) {
                            checkStateList.addAll(checkState)
                        }
                        if (channelState.isNotEmpty()) {
                            fromList.addAll(channelState)
                        }
                        refreshData()
                        // selectCount drives the badge. For example, 2 gives a badge reading "2"
                        // in place of the arrow, and 0 hides the badge, shows the arrow, and
                        // restores the header colours.
                        if(selectCount>0){
                            mMsgView.text = selectCount.toString()
                            mMsgView.visibility = View.VISIBLE
                            mIvRightDoc.visibility = View.GONE
                        }else{
                            mMsgView.visibility = View.GONE
                            mIvRightDoc.visibility = View.VISIBLE
                            resetScreenColor()
                        }
                    }
                })
            .setResetListener(object : VisitorManagerScreenPopUpWindow.ResetListener {
                    // Reset clears all three filters and reloads, whatever was chosen before.
                    override fun onReset() {
                        mMsgView.visibility = View.GONE
                        mIvRightDoc.visibility = View.VISIBLE
                        resetScreenColor()
                        if(!checkStateList.isNullOrEmpty()){
                            checkStateList.clear()
                        }
                        if(!fromList.isNullOrEmpty()){
                            fromList.clear()
                        }
                        if(!visitStatusList.isNullOrEmpty()){
                            visitStatusList.clear()
                        }
                        refreshData()
                    }
                })
    }

    /**
     * Starts a fresh query with the current filters and plate text. Old rows are dropped, index
     * goes back to 1, and both the count list (for selection totals) and page 1 of the list are
     * requested.
     */
    private fun refreshData(){
        if(mVisitorList.size>0){
            // The removal is reported to the adapter while mVisitorList still has its old size, so
            // the notified range matches the rows being dropped.
            visitorManagerAdapter?.notifyItemRangeRemoved(0,mVisitorList.size)
            mVisitorList.clear()
        }
        index=1
        showLoadingDialog()
        mViewModel.requestVisitorCountList(mEdCarNumber.text.toString(),startTime, endTime, visitStatusList, checkStateList, fromList,index)
        mViewModel.requestVisitorList(mEdCarNumber.text.toString(),startTime, endTime, visitStatusList, checkStateList, fromList,index)
    }

    /**
     * Restores the filter header to grey text with a down arrow. This is the closed-popup look.
     */
    private fun resetScreenColor() {
        mTvAllScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        mIvRightDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
    }

    /**
     * Single click handler for the views registered in initListener, dispatched by view id.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_start_time -> {
                keyboardUtil?.hideKeyboard()
                visitorManagerScreenPopUpWindow?.dismiss()
                resetScreenColor()
                // The !! relies on initDatePicker having run in initView. When the picker is
                // hidden, setDate is given the current time in slash form.
                if (optionalTimePickerPopUpWindow!!.isShowing()) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    optionalTimePickerPopUpWindow?.setDate(DateUtils.getCurrentDateTime().replace("-","/"))
                }
            }
            /***
             * 添加黑名单按钮
             */
            R.id.lin_add_black_list -> {
                // VISITOR_FROM_TYPE is "1" here. onEditClickListener uses "2" and also adds the
                // visit id.
                val interAddBlackList = Intent(this, VisitorCompileActivity::class.java)
                interAddBlackList.putExtra("VISITOR_FROM_TYPE","1")
                startActivity(interAddBlackList)
            }
            /***
             * 筛选按钮
             */
            R.id.tv_all_screen -> {
                optionalTimePickerPopUpWindow?.dismiss()
                keyboardUtil?.hideKeyboard()
                // Toggles the filter popup and closes the time picker and keyboard first. The open
                // state is shown by blue text and an up arrow, and the closed state by
                // resetScreenColor.
                if (visitorManagerScreenPopUpWindow!!.isShowing()) {
                    visitorManagerScreenPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    visitorManagerScreenPopUpWindow?.show()
                    mTvAllScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
                    mIvRightDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc))
                }
            }
            // The selection is cleared first. Turning check-all on marks every loaded row and
            // copies the whole count list into postSelectBlackList, so records not yet paged in
            // are selected too. For example, 20 loaded rows with a 45-entry count list shows "45".
            // Turning it off leaves the selection empty and shows "0".
            R.id.lin_check_all->{
                postSelectBlackList.clear()
                if(mVisitorList.size>0){
                    if(isCheckAll){//取消全选
                        mIvCheck.setImageResource(R.drawable.ic_check_false)
                        isCheckAll = false
                        for(i in mVisitorList.indices){
                            mVisitorList[i].isSelect = false
                        }
                        visitorManagerAdapter?.setData(mVisitorList,isShowDelete)
                        visitorManagerAdapter?.notifyDataSetChanged()
                    }else{//全选
                        mIvCheck.setImageResource(R.drawable.ic_check_true)
                        isCheckAll = true
                        for(i in mVisitorList.indices){
                            mVisitorList[i].isSelect = true
                        }
                        visitorManagerAdapter?.setData(mVisitorList,isShowDelete)
                        visitorManagerAdapter?.notifyDataSetChanged()
                        postSelectBlackList.addAll(selectBlackList)
                    }
                }else{
                    ToastUtils.instance.showToast(this,ResourceUtils.getString(this, R.string.str_no_visit_data))
                }
                mTvNum.text = postSelectBlackList.size.toString()
            }
            // Bulk delete runs only after the confirmation dialog's right button. That button
            // requests deletion of postSelectBlackList, and the delete-all observer then reloads.
            R.id.tv_delete->{
                if(postSelectBlackList.isNotEmpty()){
                    RemindPopUpWindow(this, mTitleBarView).initView()
                        .setFocusable(true)
                        .setContentMsg(ResourceUtils.getString(this, R.string.str_no_visit_data2))
                        .setDefaultLeftClick()
                        .setRightOnClickListener { this.showLoadingDialog()
                            mViewModel.requestDeleteAll(postSelectBlackList) }
                        .show()
                }else{
                    ToastUtils.instance.showToast(this,ResourceUtils.getString(this, R.string.str_no_visit_data3))
                }

            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_visitor_manager

    /**
     * The activity handles clicks, title actions, adapter item events, refresh and load-more.
     * These targets are lateinit views and the adapter assigned in initView.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTitleBarView.setOnRightTitleClick(this)
        mLinAddBlackList.setOnClickListener(this)
        mTvStartTime.setOnClickListener(this)
        mTvAllScreen.setOnClickListener(this)
        visitorManagerAdapter?.setOnItemClickListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mTvDelete.setOnClickListener(this)
        mLinCheckAll.setOnClickListener(this)
    }

    /**
     * Binds views, attaches a LinearLayoutManager and the adapter, and wraps the refresh layout in
     * SmartRefreshUtils. initTime runs before the popups are built, so the label and default range
     * are set before the first request in vmAfterCreate.
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mEdCarNumber = findViewById(R.id.ed_car_number)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mLinAddBlackList = findViewById(R.id.lin_add_black_list)
        mViewLine = findViewById(R.id.view_line)
        mMsgView = findViewById(R.id.view_msg)
        mIvRightDoc = findViewById(R.id.iv_right_doc)
        mTvAllScreen = findViewById(R.id.tv_all_screen)
        mFrameLayout = findViewById(R.id.frame_layout)
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this)
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        visitorManagerAdapter = VisitorManagerAdapter(this)
        mRecyclerView.adapter = visitorManagerAdapter
        mRelCheckAll = findViewById(R.id.rel_check_all)
        mViewDefault = findViewById(R.id.view_default)
        mRelSmart = findViewById(R.id.rel_smart)
        mTvNum = findViewById(R.id.tv_num)
        mLinCheckAll =  findViewById(R.id.lin_check_all)
        mIvCheck = findViewById(R.id.iv_check)
        mTvDelete = findViewById(R.id.tv_delete)
        initKeyBordUtils()
        initTime()
        initDatePicker()
        initVisitorManagerScreenPopUpWindow()
    }

    /**
     * Registers for EventBus delivery to onEvent. This is paired with the unregister in onDestroy.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
    }

    /**
     * Fires the first count and page-1 requests using the default 90-day range, then registers
     * every observer. The success observers hide the loading dialog that the matching request
     * showed.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun vmAfterCreate() {
        showLoadingDialog()
        mViewModel.requestVisitorCountList(mEdCarNumber.text.toString(),startTime, endTime, visitStatusList, checkStateList, fromList,index)
        mViewModel.requestVisitorList(mEdCarNumber.text.toString(),startTime, endTime, visitStatusList, checkStateList, fromList,index)
        // Rebuilds the count list on every count response. Unless check-all is active, the
        // previous selection is dropped. The icon shows checked only when the selection is
        // non-empty and equals the total: 0 selected is unchecked, and 45 of 45 is checked.
        // it.data!! throws if the response has no data.
        mViewModel.fetchVisitListCountSuccess.observe(this) {
            hideLoading()
            if(it != null){
                selectBlackList.clear()
                postSelectBlackList.clear()
                it.data!!.dataList?.let { dataList -> selectBlackList.addAll(dataList) }
                if (isCheckAll) {
                    postSelectBlackList.addAll(selectBlackList)
                }
                mTvNum.text = postSelectBlackList.size.toString()
                isCheckAll = if (postSelectBlackList.size <=0) {
                    mIvCheck.setImageResource(R.drawable.ic_check_false)
                    false
                } else {
                    if (postSelectBlackList.size == selectBlackList.size) {
                        mIvCheck.setImageResource(R.drawable.ic_check_true)
                        true
                    } else {
                        mIvCheck.setImageResource(R.drawable.ic_check_false)
                        false
                    }
                }
            }
        }
        // Appends the page, clears every row's flag, then sets isSelect again on rows whose
        // visitId appears in postSelectBlackList. This is a nested scan over both lists. The
        // adapter is then given the full list and the list area is shown.
        mViewModel.fetchVisitListSuccess.observe(this) {
            hideLoading()
            isLoadingMore = false
            if (it != null) {
                mSmartRefreshLayout.setNoMoreData(false)
                // The !! on dataList throws when data is present but dataList is null. An empty
                // page goes to the else branch, which calls autoRefresh on the helper and lets
                // addEmptyView decide, from index, between the first page and a later one.
                if(it.data!=null && it.data?.dataList!!.isNotEmpty()){
                    mSmartRefreshUtils.success()
                    val data = it.data?.dataList
                    if (data != null) {
                        mVisitorList.addAll(data)
                        for(i in mVisitorList.indices){
                            mVisitorList[i].isSelect = false
                        }
                        for(i in postSelectBlackList.indices){
                            for(j in mVisitorList.indices){
                                if(postSelectBlackList[i].visitId == mVisitorList[j].visitId){
                                    mVisitorList[j].isSelect = true
                                }
                            }
                        }
                        visitorManagerAdapter?.setData(mVisitorList,isShowDelete)
                        visitorManagerAdapter?.notifyDataSetChanged()
                        mSmartRefreshLayout.visibility = View.VISIBLE
                        mRelSmart.visibility = View.VISIBLE
                        mFrameLayout.visibility = View.GONE
                    }
                }else{
                    mSmartRefreshUtils.autoRefresh()
                    addEmptyView()
                }
            }
        }
        //全部删除
        mViewModel.fetchDeleteAllSuccess.observe(this) {
            // After a bulk delete, refreshData reloads page 1 and the count list, and the count
            // observer then rebuilds the selection state.
            hideLoading()
            ToastUtils.instance.showToast(this, ResourceUtils.getString(this, R.string.str_delete_success))
            refreshData()
        }
        //访客审核
        mViewModel.fetchCheckVisitSuccess.observe(this) {
            // An audit result triggers a reload so the row shows its new check state.
            hideLoading()
            if (it != null) {
                ToastUtils.instance.showToast(this, ResourceUtils.getString(this, R.string.str_compile_success))
                refreshData()
            }
        }
        //单体删除
        mViewModel.fetchDeleteVisitSuccess.observe(this) {
            // A single delete also reloads from page 1, so the positions in mVisitorList line up
            // with the adapter again.
            hideLoading()
            if (it != null) {
                ToastUtils.instance.showToast(this, ResourceUtils.getString(this, R.string.str_compile_success))
                refreshData()
            }
        }
        //下发状态
        mViewModel.fetchSendStateSuccess.observe(this) {
            // Shows the issue-state popup for the record picked in onIssueClickListener. When that
            // record's send status equals the error code, the close button reads as resend.
            // Dismissing the popup then re-sends using currentCardRecordId and the park code, and
            // the result arrives in the send observers below.
            hideLoading()
            if (it != null) {
                val sendStateData = it.data
                if (sendStateData != null) {
                    MonthCardIssueStatePopup(this,mTitleBarView)
                        .initViews()
                        .setCloseBtnText(if(currentSendState == MonthCardIssueStateScreenEnum.TYPE_ERROR.code){
                            ResourceUtils.getString(this, R.string.str_reset_send)
                        }else{
                            ResourceUtils.getString(this, R.string.str_close)
                        })
                        .setEntry(sendStateData)
                        .setOnDismissClickListener {
                            if (currentSendState == MonthCardIssueStateScreenEnum.TYPE_ERROR.code) {
                                showLoadingDialog()
                                mViewModel.requestSendData(currentCardRecordId,ParkInfoManager.getInstance().parkCode.toString())
                            }
                        }
                        .show()
                }
            }
        }
        //访客下发成功
        mViewModel.fetchSendDataSuccess.observe(this) {
            // Only a non-null result shows the success toast.
            hideLoading()
            if (null != it) {
                ToastUtils.instance.showToast(this, ResourceUtils.getString(this, R.string.str_issued_success))
            }
        }
        //访客下发失败
        mViewModel.fetchSendDataError.observe(this) {
            // The failure text is shown in a single-button dialog whose button does nothing beyond
            // closing it.
            hideLoading()
            if (null != it) {
                RemindPopUpWindow(this,mTitleBarView).initView()
                    .showSingleBtn(true)
                    .setFocusable(true)
                    .setContentMsg(it)
                    .setSingleOnClickListener{}
                    .show()
            }
        }
        // When the failure happened during load-more, index is stepped back. For example, a
        // failure on page 3 sets index to 2, so the next onLoadMore requests page 3 again. Page 1
        // is never decremented.
        mViewModel.fetchRequestError.observe(this) {
            hideLoading()
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
            if (null != it) {
                ToastUtils.instance.showToast(this, it)
            }
        }

        //页面访问上报
        ReportManager.saveReportData(SelectPageReportEnum.create("SELECT_VISITOR_PAGE",ParkInfoManager.getInstance().parkId.toString()))
    }

    /**
     * Unregisters from EventBus after the base teardown, matching inject.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * item事件
     */
    override fun onCheckClickListener(view: View, position: Int) {
        // The row is captured when the popup opens. Confirming sends "1" when approved and "2"
        // otherwise, together with the feedback text.
        val bean = mVisitorList[position]
        MonthCardCheckPopUpWindow(this, mTitleBarView).builder()
            .setTitle(ResourceUtils.getString(this, R.string.str_visitor_check))
            .setOnConfirmClickListener{
                    checkState, feedback ->
                showLoadingDialog()
                mViewModel.requestCheck(bean.visitId.toString(), if (checkState) "1" else "2", feedback)
            }
            .show()
    }

    /**
     * item事件
     */
    override fun onCheckSClickListener(view: View, position: Int) {
        // Flips the row's flag. Selecting appends the row to postSelectBlackList. Deselecting
        // removes the first entry with the same visitId. In both cases the check-all icon shows
        // checked only when the selection size equals the count list's size: for example, 10 of 10
        // is checked and 9 of 10 is not.
        mVisitorList[position].isSelect = !mVisitorList[position].isSelect
        if(mVisitorList[position].isSelect){
            postSelectBlackList.add(mVisitorList[position])
        }else{
            if(postSelectBlackList.size>0){
                for(i in postSelectBlackList.indices){
                    if(postSelectBlackList[i].visitId == mVisitorList[position].visitId){
                        postSelectBlackList.remove(postSelectBlackList[i])
                        visitorManagerAdapter?.setData(mVisitorList,isShowDelete)
                        visitorManagerAdapter?.notifyDataSetChanged()
                        if (postSelectBlackList.size <=0) {
                            mIvCheck.setImageResource(R.drawable.ic_check_false)
                            isCheckAll = false
                        } else {
                            if (postSelectBlackList.size == selectBlackList.size) {
                                mIvCheck.setImageResource(R.drawable.ic_check_true)
                                isCheckAll = true
                            } else {
                                mIvCheck.setImageResource(R.drawable.ic_check_false)
                                isCheckAll = false
                            }
                        }
                        mTvNum.text = postSelectBlackList.size.toString()
                        // The return comes right after the removal. The loop therefore never
                        // continues over indices of the list that just shrank, and the shared
                        // update below is not run twice.
                        return
                    }
                }
            }
        }
        // Reached after a select, or after a deselect with no matching visitId in the selection.
        visitorManagerAdapter?.setData(mVisitorList,isShowDelete)
        visitorManagerAdapter?.notifyDataSetChanged()
        if (postSelectBlackList.size <=0) {
            mIvCheck.setImageResource(R.drawable.ic_check_false)
            isCheckAll = false
        } else {
            if (postSelectBlackList.size == selectBlackList.size) {
                mIvCheck.setImageResource(R.drawable.ic_check_true)
                isCheckAll = true
            } else {
                mIvCheck.setImageResource(R.drawable.ic_check_false)
                isCheckAll = false
            }
        }
        mTvNum.text = postSelectBlackList.size.toString()
    }

    /**
     * item事件
     */
    override fun onDeleteClickListener(view: View, position: Int) {
        // Rows without a visitId are ignored. Otherwise deletion waits for the dialog's right
        // button.
        val visitId = mVisitorList[position].visitId?: return
        RemindPopUpWindow(this, mTitleBarView).initView()
            .setContentMsg(ResourceUtils.getString(this, R.string.str_visitor_delete))
            .setDefaultLeftClick()
            .setFocusable(true)
            .setRightOnClickListener { this.showLoadingDialog()
                mViewModel.requestDelete(visitId) }
            .show()
    }

    /**
     * item事件
     */
    override fun onEditClickListener(view: View, position: Int) {
        // Opens the compile screen with type "2" and the visit id as a string. toString makes a
        // null id the text "null".
        val info = Intent(this, VisitorCompileActivity::class.java)
        info.putExtra("VISITOR_FROM_TYPE","2")
        info.putExtra(VISIT_TYPE_ID, mVisitorList[position].visitId.toString())
        startActivity(info)
    }

    /**
     * 订阅事件
     * @param eventMsg 事件消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // A refresh event reloads with the current filters. The keyboard-search event first closes
        // the custom keyboard if it is showing, then reloads using the plate text typed so far.
        when (eventMsg.type) {
            "EVENT_TYPE_REFRESH_VISIT_DATA"->{//刷新访客数据
                refreshData()
            }
            "EVENT_KEYBOARD_SEARCH" ->{
                if (keyboardUtil != null) {
                    if (keyboardUtil?.isShow == true) {
                        keyboardUtil?.hideKeyboard()
                    }
                }
                refreshData()
            }
        }
    }

    /**
     * item事件
     */
    override fun onIssueClickListener(view: View, position: Int) {
        // The send status and id are saved before the null check, so these fields change even when
        // no request follows. The send-state observer reads them later to decide whether to offer
        // resending.
        val monthCardData = mVisitorList[position]
        currentSendState = monthCardData.sendStatus.toString()
        currentCardRecordId = monthCardData.visitId.toString()
        val visitId = monthCardData.visitId ?: return
        showLoadingDialog()
        mViewModel.requestSendState(visitId,ParkInfoManager.getInstance().parkCode.toString())
    }

    /**
     * item事件
     */
    override fun onItemClickListener(view: View, position: Int) {
        // Rows without a visitId do nothing. Here the id is passed in its own type, whereas the
        // edit path converts it to a string.
        val visitId = mVisitorList[position].visitId ?: return
        val info = Intent(this, VisitorDetailActivity::class.java)
        info.putExtra(VISIT_TYPE_ID, visitId)
        startActivity(info)
    }

    /**
     * index is advanced before the request. Load-more fetches only the next list page and not the
     * count list, so the selection totals stay as the last refresh left them.
     */
    override fun onLoadMore() {
        index++
        isLoadingMore = true
        showLoadingDialog()
        mViewModel.requestVisitorList(mEdCarNumber.text.toString(),startTime, endTime, visitStatusList, checkStateList, fromList,index)
    }

    /**
     * Pull-to-refresh follows the same path as a filter change.
     */
    override fun onRefresh() {
        refreshData()
    }

    /**
     * item事件
     */
    override fun onSelectCheckErrorClickListener(view: View, position: Int) {
        // Shows the refusal reason in a single-button dialog. Rows without a checkReason do
        // nothing.
        val reason = mVisitorList[position].checkReason?: return
        RemindPopUpWindow(this, mTitleBarView).initView()
            .setFocusable(true)
            .setRemindMsg(ResourceUtils.getString(this, R.string.str_refuse_desc))
            .setContentMsg(reason)
            .showSingleBtn(true)
            .setSingleOnClickListener{}
            .show()
    }

    /**
     * Toggles multi-delete mode. The title text switches between the cancel and delete labels, and
     * the check-all bar and its companion view are shown or hidden. The adapter is given the new
     * isShowDelete value. The current selection is kept when leaving the mode.
     */
    override fun rightTitleOnClick() {
        if(isShowDelete){
            mTitleBarView.setRightTitleMessage(ResourceUtils.getString(this, R.string.str_delete_more2))
            mRelCheckAll.visibility = View.GONE
            mViewDefault.visibility = View.GONE
            isShowDelete = false
        }else{
            mTitleBarView.setRightTitleMessage(ResourceUtils.getString(this, R.string.str_cancel))
            mRelCheckAll.visibility = View.VISIBLE
            mViewDefault.visibility = View.VISIBLE
            isShowDelete = true
        }
        visitorManagerAdapter?.setData(mVisitorList,isShowDelete)
        visitorManagerAdapter?.notifyDataSetChanged()
    }
}
