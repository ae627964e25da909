/*
 * Shows a paged list of value card issue records and lets the user narrow it by park, date range,
 * search text, card states and plate number. The filter values live in fields. Each filter change
 * goes through refreshData, which clears the list, resets the page index to 1 and asks the view
 * model for page one; the observer in vmAfterCreate then replaces or appends rows depending on
 * that index. The chosen park and the company name arrive over EventBus, so the activity registers
 * in inject and unregisters in onDestroy. Tapping a row's send state stores its position and
 * requests the state; SendStateObserver parses the reply, shows a popup, and on dismiss may
 * request a resend for that same row.
 */
package com.android.icetech.car_park.business.value_card

import app.picker.DateRangePicker
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.EventDoubleStringDTO
import com.android.icetech.base.event.EventFourStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow2
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.coupon.entry.response.FetchRepeatSendResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardSendStateResponseDTO
import com.android.icetech.car_park.business.value_card.adapter.ValueCardRecordAdapter
import com.android.icetech.car_park.business.value_card.entry.response.FetchValueCardRecordResponseDTO
import com.android.icetech.car_park.business.value_card.entry.viewmodel.ValueCardRecordVM
import app.ui.popup2.MonthCardIssueStatePopup
import app.ui.popup2.ValueCardRecordPopUp
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  .@apiNote 优惠卡发行 - 记录
 */

@Route(path = "/parking/valueCardRecordActivity")
class ValueCardRecordActivity : BaseMVVMActivity<ValueCardRecordVM>(), OnTitleClickListener,
    ValueCardRecordAdapter.OnItemClickListener,
    SmartRefreshUtils.RefreshListener,
    SmartRefreshUtils.LoadMoreListener,
    TextWatcher {

    /**
     * Position in mValueCardList of the row whose send state was last requested. ResetSendAction
     * reads it only when the popup is dismissed, so it must still point at that row then.
     */
    private var currentPosition = 0

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvSearch: TextView
    private lateinit var mIvClear: ImageView
    private lateinit var mTvAllScreen: TextView
    private lateinit var mIvDoc: ImageView
    private lateinit var mViewMsg: MsgView
    private lateinit var mEdSearch: EditText
    private lateinit var mIvClear2: ImageView
    private lateinit var mTvStartTime: TextView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFrameLayout: FrameLayout
    /**
     * Both popups are built in initView, and viewClick dereferences them with !!, so a click that
     * arrives before initView runs would throw.
     */
    private var optionalTimePickerPopUpWindow: DateRangePicker? = null
    private var valueCardRecordScreenPopUpWindow: ValueCardRecordPopUp? = null
    private var valueCardRecordAdapter: ValueCardRecordAdapter? = null
    private var mCardStateList: MutableList<String> = ArrayList()
    /**
     * Backs the adapter, so positions from adapter clicks index straight into this list.
     */
    private var mValueCardList: MutableList<FetchValueCardRecordResponseDTO.DataBean> = ArrayList()
    private var parkName = ""
    private var parkCode = ""
    /**
     * startTime and endTime start as date-only strings from initTime; the picker callbacks later
     * overwrite them with whatever form the picker or onSingleConfirm produces.
     */
    private var startTime = ""
    private var endTime = ""
    private var cardOwner = ""
    private var plateNumb = ""
    /**
     * One-based page number, sent as a string. refreshData and onTextChanged reset it to 1,
     * onLoadMore increments it, and the error observer rolls it back when a load-more fails.
     */
    private var index = 1
    /**
     * Set only by onLoadMore and cleared by both result observers, so the error observer can tell
     * a failed next-page request from a failed first-page one.
     */
    private var isLoadingMore = false
    /**
     * Read once, when initDatePicker passes it to the picker's constructor; later assignments in
     * the confirm callbacks only change this field.
     */
    private var isShowMonthDate = true

    /**
     * Single click handler for every view that initListener wires to this activity; it dispatches
     * on the view id.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_search -> {
                //厅站筛选
                ARouter.getInstance()
                    .build("/disaster/disasterSelectParkingActivity")
                    .withString("FETCH_PARKING_NAME", parkName)
                    .withString("FETCH_PARKING_CODE", parkCode)
                    .withBoolean("NEED_PARK_CODE", false)
                    .navigation()
            }
            // Only parkCode is cleared and parkName keeps its value, so the next launch of the
            // park selection screen still receives the old name.
            R.id.iv_clear -> {
                //清空
                mTvSearch.text = ""
                parkCode = ""
                mIvClear.visibility = View.GONE
                //刷新列表
                refreshData()
            }
            // When the picker is already showing, this dismisses it. Otherwise it sets the default
            // time to the current date-time with every dash replaced by a slash.
            R.id.tv_start_time -> {
                if (optionalTimePickerPopUpWindow!!.isShowing) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    optionalTimePickerPopUpWindow?.setDefaultTime(DateUtils.getCurrentDateTime().replace("-", "/"))
                }
            }
            // Toggles the filter popup. Opening it turns the label blue and the arrow up; closing
            // it restores the grey label and down arrow through resetScreenColor.
            R.id.tv_all_screen -> {
                if (valueCardRecordScreenPopUpWindow!!.isShowing()) {
                    valueCardRecordScreenPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    valueCardRecordScreenPopUpWindow?.show()
                    //设置字体滤镜
                    mTvAllScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
                    mIvDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc))
                }
            }
            R.id.iv_clear2 -> {
                //清空搜索
                mEdSearch.setText("")
                mIvClear2.visibility = View.GONE
                //刷新列表
                refreshData()
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_value_card_record

    /**
     * Uses the lateinit views and the adapter that initView assigns, so it must run after
     * initView; reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException.
     */
    override fun initListener() {
        //左上角点击
        mTitleBarView.setOnLeftReturnClick(this)
        //厅站点击
        mTvSearch.setOnClickListener(this)
        //清空
        mIvClear.setOnClickListener(this)
        //开始时间
        mTvStartTime.setOnClickListener(this)
        //全部筛选
        mTvAllScreen.setOnClickListener(this)
        //条目点击
        valueCardRecordAdapter?.setOnItemClickListener(this)
        //刷新/加载监听
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        //搜索 输入框监听
        mEdSearch.addTextChangedListener(this)
        //清空
        mIvClear2.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvSearch = findViewById(R.id.tv_search)
        mTvSearch.hint = ResourceUtils.getString(this, R.string.str_input_park_names)
        mIvClear = findViewById(R.id.iv_clear)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvAllScreen = findViewById(R.id.tv_all_screen)
        mIvDoc = findViewById(R.id.iv_right_doc)
        mViewMsg = findViewById(R.id.view_msg)
        mEdSearch = findViewById(R.id.ed_search)
        mEdSearch.hint = ResourceUtils.getString(this, R.string.str_input_phone_name)
        mIvClear2 = findViewById(R.id.iv_clear2)
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // Builds the refresh helper around the layout, with this activity as the context.
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this).pureScrollMode()
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter receives this activity, which implements
        // ValueCardRecordAdapter.OnItemClickListener.
        valueCardRecordAdapter = ValueCardRecordAdapter(this)
        mRecyclerView.adapter = valueCardRecordAdapter
        mFrameLayout = findViewById(R.id.frame_layout)
        //初始化时间选择器
        initTime()
        //日期选择器
        initDatePicker()
        //优惠卡筛选
        initValueCardRecordScreenPopUpWindow()
    }

    /**
     * Pairs with the unregister in onDestroy; both onEvent subscribers receive events only while
     * the activity is registered.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
    }

    /**
     * Sends the first-page request using the initial filters from initTime, then attaches
     * observers for the list, the send state, the resend result and errors.
     */
    override fun vmAfterCreate() {
        //加载框
        showLoadingDialog()
        //搜索 优惠卡发行记录列表
        mViewModel.requestValueCardRecord(
            parkCode,
            plateNumb,
            startTime,
            endTime,
            mEdSearch.text.toString(),
            mCardStateList,
            index.toString()
        )
        //监听 优惠卡发行记录
        mViewModel.fetchValueCardRecordSuccess
            .observe(this, object :
                Observer<FetchValueCardRecordResponseDTO> {
                // A non-empty reply calls success and shows the list. An empty or null data list
                // goes to addEmptyView instead, and index is not changed there. For example, if
                // page 3 comes back empty, index stays 3, and addEmptyView keeps the list visible
                // and marks that there is no more data.
                override fun onChanged(dto: FetchValueCardRecordResponseDTO?) {
                    //隐藏Loading
                    hideLoading()
                    isLoadingMore = false
                    if (dto != null) {
                        // Re-enables load-more on every non-null reply; addEmptyView may turn it
                        // off again for an empty later page.
                        mSmartRefreshLayout.setNoMoreData(false)
                        // A non-empty first page replaces the list; later pages are appended to
                        // it.
                        if (dto.data != null && dto.data?.isNotEmpty()!!) {
                            mSmartRefreshUtils.success()
                            dto.data?.let {
                                // refreshData and onTextChanged have already emptied the list for
                                // page one. This clear also covers a first page that arrives while
                                // old rows are still present, while pages after the first append
                                // to the existing rows.
                                if (index == 1) {
                                    mValueCardList.clear()
                                }
                                mValueCardList.addAll(it)
                                //设置Adapter
                                valueCardRecordAdapter?.setData(mValueCardList)
                                // Rebinds the whole list, because rows may have been both cleared
                                // and appended since the last draw.
                                valueCardRecordAdapter?.notifyDataSetChanged()
                                mSmartRefreshLayout.setVisibility(View.VISIBLE)
                                mFrameLayout.setVisibility(View.GONE)
                            }
                        } else {
                            mSmartRefreshUtils.autoRefresh()
                            addEmptyView()
                        }
                    }
                }
            })
        //监听 发行状态
        mViewModel.fetchSendStateSuccess.observe(this, SendStateObserver(this))
        //重新补发
        mViewModel.fetchRepeatSendListSuccess.observe(this, object :
            Observer<FetchRepeatSendResponseDTO> {
            // A non-null resend reply only shows a success toast; the list is not reloaded.
            override fun onChanged(dto: FetchRepeatSendResponseDTO?) {
                //隐藏Loading
                hideLoading()
                if (dto != null) {
                    ToastUtils.showToast(
                        this@ValueCardRecordActivity,
                        ResourceUtils.getString(this@ValueCardRecordActivity, R.string.str_compile_success)
                    )
                }
            }
        })
        //监听 出错
        mViewModel.fetchRequestError.observe(this, object :
            Observer<String> {
            // Rolls back a failed next-page request so the next scroll asks for the same page
            // again. For example, index goes from 2 to 3 in onLoadMore; the request fails, so
            // index returns to 2. A failed first-page request leaves index at 1.
            override fun onChanged(err: String?) {
                //隐藏Loading
                hideLoading()
                if (isLoadingMore) {
                    isLoadingMore = false
                    if (index > 1) index--
                }
                if (err != null) {
                    ToastUtils.showToast(this@ValueCardRecordActivity, err)
                }
            }
        })
    }

    override fun leftReturnOnClick() {
        //左上角点击
        finish()
    }

    /**
     * Unregisters after super.onDestroy so that no EventBus subscriber keeps a reference to the
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles the park chosen on the selection screen opened from tv_search: value1 holds the name
     * and value3 the code. Keys other than EVENT_UPDATE_PARK_NAME are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventFourStringDTO) {
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {
                //厅站名称
                parkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                //厅站编号
                parkCode = DeviceUiHelper.nullToEmpty(eventMsg.value3)
                //厅站名称
                mTvSearch.text = parkName
                //显示清空按钮
                mIvClear.visibility = View.VISIBLE
                //刷新列表
                refreshData()
            }
            else -> {
            }
        }
    }

    /**
     * Increments index before the request, so the page number sent is the next one; the error
     * observer undoes this if the request fails.
     */
    override fun onLoadMore() {
        //加载更多 优惠卡发行记录列表
        index += 1
        isLoadingMore = true
        //加载框
        showLoadingDialog()
        //搜索记录 优惠卡发行
        mViewModel.requestValueCardRecord(
            parkCode,
            plateNumb,
            startTime,
            endTime,
            mEdSearch.text.toString(),
            mCardStateList,
            index.toString()
        )
    }

    override fun onRefresh() {
        //刷新 优惠卡发行记录列表
        refreshData()
    }

    /**
     * The id is passed as a string; Kotlin's toString on a null id gives the text "null".
     */
    override fun onSelectDetailClickListener(view: View, position: Int) {
        //点击跳转优惠卡发行记录详情
        val mIntent = Intent(this, ValueCardDetailActivity::class.java)
        mIntent.putExtra("VALUE_CARD_ID", mValueCardList[position].id.toString())
        startActivity(mIntent)
    }

    /**
     * Stores the position before the request, because SendStateObserver and ResetSendAction need
     * it later to find the same row.
     */
    override fun onSelectSendStateClickListener(view: View, position: Int) {
        currentPosition = position
        //加载框
        showLoadingDialog()
        //发行状态
        mViewModel.requestSendState(
            mValueCardList[position].parkId.toString(),
            mValueCardList[position].id.toString()
        )
    }

    /**
     * Runs on every character typed. Each change toggles the clear icon, empties the list, resets
     * to page 1 and sends a request with the current text, without showing the loading dialog.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && ResourceUtils.isNotEmpty(s.toString())) {
            //显示清空按钮
            mIvClear2.visibility = View.VISIBLE
        } else {
            //清空按钮
            mIvClear2.visibility = View.GONE
        }
        if (mValueCardList.size > 0) {
            // Notifies the adapter of the removed range while the size is still known, then
            // empties the list.
            valueCardRecordAdapter?.notifyItemRangeRemoved(0, mValueCardList.size)
            mValueCardList.clear()
        }
        index = 1
        //搜索 优惠卡发行记录列表
        mViewModel.requestValueCardRecord(
            parkCode,
            plateNumb,
            startTime,
            endTime,
            mEdSearch.text.toString(),
            mCardStateList,
            index.toString()
        )
    }

    /**
     * Passes the company name from the event into the filter popup. Keys other than
     * EVENT_TYPE_REFRESH_MONTH_COMPANY_NAME are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventDoubleStringDTO) {
        when (eventMsg.key) {
            "EVENT_TYPE_REFRESH_MONTH_COMPANY_NAME" -> {
                valueCardRecordScreenPopUpWindow?.setCompanyName(eventMsg.value1)
            }
            else -> {
            }
        }
    }

    /**
     * Required by TextWatcher; only onTextChanged does any work.
     */
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * 初始化时间选择器
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        //当前日期
        val currentDate = DateUtils.getCurrentDateTime().replace("/", "-")
        //格式化日期
        val startDate = DateUtils.addDays(currentDate + ":00", -7)
        // Appends ":00" to the current date-time before shifting it back 7 days, then keeps the
        // first ten characters, which are the date part. The default range is therefore the past
        // week up to today.
        startTime = startDate.substring(0, 10)
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        //回显日期
        mTvStartTime.text = "$startTime ${ResourceUtils.getString(this, R.string.str_to)} $endTime"
    }

    /**
     * 日期选择器
     */
    private fun initDatePicker() {
        //选择器
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow2(
            this,
            mTitleBarView,
            OptionalTimePickerPopUpWindow2.DEFAULT_TIME,
            OptionalTimePickerPopUpWindow2.CURRENT_TIME,
            isShowMonthDate
        ).setTipsText(ResourceUtils.getString(this, R.string.str_more_half_60))
            .setRangeType(1)
            .setQuickVisibility(true, true, true, true)
            .setLoop(false)
            .setCloseListener(object : OptionalTimePickerPopUpWindow2.CloseListener {
                // The close listener only dismisses the picker and does not change any filter.
                override fun onClose() {
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            })//设置关闭监听
            .setConfirmListener(object : OptionalTimePickerPopUpWindow2.ConfirmListener {
                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(startDate: String?, endDate: String?, isQuick: Boolean) {
                    // Kotlin's toString on a null String? gives "null", so a null from the picker
                    // becomes that text and is sent as is.
                    startTime = startDate.toString()
                    endTime = endDate.toString()
                    //不展示月份弹窗
                    isShowMonthDate = false
                    mTvStartTime.text =
                        "$startTime ${ResourceUtils.getString(this@ValueCardRecordActivity, R.string.str_to)} $endTime"
                    //刷新列表
                    refreshData()
                }

                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(date: String?, isQuick: Boolean) {
                    // Takes characters 0–4 as the year and 5–7 as the month, so the date must
                    // start with a yyyy?MM pattern. The range runs from the first day at 00:00:00
                    // to the last day at 23:59:59. For example, month 02 with daysInMonth 28 gives
                    // an endTime ending in "-02-28 23:59:59". Any other day count leaves endTime
                    // unchanged.
                    isShowMonthDate = true
                    // Shows the year and month labelled with the localized year and month strings
                    // rather than showing a range.
                    mTvStartTime.text =
                        "${date?.substring(0, 4)}${ResourceUtils.getString(this@ValueCardRecordActivity, R.string.str_year)}${date?.substring(5, 7)}${ResourceUtils.getString(this@ValueCardRecordActivity, R.string.str_month)}"
                    //当月有多少天
                    val daysInMonth =
                        DateUtils.daysInMonth(date?.substring(0, 4)!!.toInt(), date!!.substring(5, 7).toInt())
                    //月份第一天
                    startTime = "${date.substring(0, 4)}-${date.substring(5, 7)}-01 00:00:00"
                    when (daysInMonth) {
                        28 -> endTime = "${date.substring(0, 4)}-${date.substring(5, 7)}-28 23:59:59"
                        29 -> endTime = "${date.substring(0, 4)}-${date.substring(5, 7)}-29 23:59:59"
                        30 -> endTime = "${date.substring(0, 4)}-${date.substring(5, 7)}-30 23:59:59"
                        31 -> endTime = "${date.substring(0, 4)}-${date.substring(5, 7)}-31 23:59:59"
                        else -> {
                        }
                    }
                    //刷新列表
                    refreshData()
                }
            })//设置确认监听
    }

    /**
     * 优惠卡记录筛选
     */
    private fun initValueCardRecordScreenPopUpWindow() {
        // The popup receives this activity and mTitleBarView. Its close, confirm and reset
        // listeners feed the filter fields and the badge.
        valueCardRecordScreenPopUpWindow = ValueCardRecordPopUp(this, mTitleBarView, this)
            .inflate()
            .setClosePopUpListener(object : ValueCardRecordPopUp.ClosePopUpListener {
                override fun onClose() {
                    resetScreenColor()
                }
            })
            .setConfirmListener(object : ValueCardRecordPopUp.ConfirmListener {
                // Replaces the stored card states with the selected ones and stores the owner and
                // plate, then reloads. A positive type is shown as a count badge in place of the
                // arrow; zero or less hides the badge and restores the arrow and colour.
                override fun onConfirm(
                    type: Int,
                    monthCardState: List<String>,
                    companyName: String,
                    plateNumber: String
                ) {
                    //如果是空的话添加，否则清除后在添加
                    if (mCardStateList.isNotEmpty()) {
                        mCardStateList.clear()
                    }
                    //如果是有东西的话
                    if (monthCardState.isNotEmpty()) {
                        mCardStateList.addAll(monthCardState)
                    }
                    //卡主名称
                    cardOwner = companyName
                    //车牌
                    plateNumb = plateNumber
                    //刷新列表
                    refreshData()
                    //消息数
                    if (type > 0) {
                        mViewMsg.setText(type.toString())
                        mViewMsg.visibility = View.VISIBLE
                        mIvDoc.visibility = View.GONE
                    } else {
                        mViewMsg.visibility = View.GONE
                        mIvDoc.visibility = View.VISIBLE
                        resetScreenColor()
                    }
                }
            })
            .setResetListener(object : ValueCardRecordPopUp.ResetListener {
                // Clears the states, owner and plate, hides the badge and restores the arrow, then
                // reloads page one.
                override fun onReset() {
                    mViewMsg.visibility = View.GONE
                    mIvDoc.visibility = View.VISIBLE
                    resetScreenColor()
                    //清空筛选条件
                    if (mCardStateList.isNotEmpty()) {
                        mCardStateList.clear()
                    }
                    cardOwner = ""
                    plateNumb = ""
                    //刷新列表
                    refreshData()
                }
            })
    }

    /**
     * 刷新列表
     */
    private fun refreshData() {
        //刷新 优惠卡发行记录列表
        if (mValueCardList.size > 0) {
            // Tells the adapter how many rows are being removed before the list is emptied; after
            // the clear the count would be zero.
            valueCardRecordAdapter?.notifyItemRangeRemoved(0, mValueCardList.size)
            mValueCardList.clear()
        }
        // Resetting index here is what makes the list observer clear rather than append when the
        // reply arrives.
        index = 1
        //加载框
        showLoadingDialog()
        //搜索 优惠卡发行记录列表
        mViewModel.requestValueCardRecord(
            parkCode,
            plateNumb,
            startTime,
            endTime,
            mEdSearch.text.toString(),
            mCardStateList,
            index.toString()
        )
    }

    /**
     * 重置滤镜颜色
     */
    private fun resetScreenColor() {
        // Shared by the close, confirm and reset paths and by the tv_all_screen toggle to return
        // the label to grey with a down arrow.
        mTvAllScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        mIvDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
    }

    /**
     * 添加异常页
     */
    private fun addEmptyView() {
        //异常页
        val bundle = Bundle()
        // A fresh ExceptionFragment with the no-data type replaces whatever is in frame_layout on
        // every empty reply.
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        ExceptionFragment().also {
            replaceFragment(
                supportFragmentManager,
                R.id.frame_layout,
                it,
                "FRAGMENT_EXCEPTION",
                bundle
            )
        }
        //不是第一页
        if (index >= 2) {
            // On a page after the first, the rows already loaded stay visible and the footer shows
            // that there is no more data. On page one, the list is hidden and the empty page takes
            // its place.
            mSmartRefreshLayout.setVisibility(View.VISIBLE)
            mFrameLayout.setVisibility(View.GONE)
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mSmartRefreshLayout.setVisibility(View.GONE)
            mFrameLayout.setVisibility(View.VISIBLE)
        }
    }

    /**
     * A nested class, not an inner one, so it reaches the activity's private members through the
     * explicit activity reference. The reply arrives as a JSON string and is parsed with Gson; a
     * null string, null DTO or null data shows nothing.
     */
    class SendStateObserver(private val activity: ValueCardRecordActivity) : Observer<String> {

        override fun onChanged(err: String?) {
            activity.hideLoading()
            val gson = Gson()
            err?.let {
                // Gson throws JsonSyntaxException on malformed JSON, and nothing here catches it.
                val sendStateResponseDTO = gson.fromJson(err, MonthCardSendStateResponseDTO::class.java)
                sendStateResponseDTO?.let {
                    val bean = it.data
                    bean?.let { dataBean ->
                        val monthCardIssueStatePopup = MonthCardIssueStatePopup(activity, activity.mTitleBarView)
                            .initViews()
                            .setCloseBtnText(
                                if (dataBean.sendStatus == MonthCardIssueStateScreenEnum.TYPE_ERROR.code) {
                                    // An error status labels the popup button as a resend action;
                                    // any other status labels it as close.
                                    ResourceUtils.getString(activity, R.string.str_reset_send)
                                } else {
                                    ResourceUtils.getString(activity, R.string.str_close)
                                }
                            )
                            .setEntry(dataBean)
                            .setOnDismissClickListener(ResetSendAction(dataBean, this))
                        monthCardIssueStatePopup.show()
                    }
                }
            }
        }

        /**
         * Keeps the parsed bean and the observer, so that on dismiss it can read the error status
         * and reach the activity's list and view model.
         */
        class ResetSendAction(
            private val bean: MonthCardSendStateResponseDTO.DataBean,
            private val observer: SendStateObserver
        ) : MonthCardIssueStatePopup.OnDismissClickListener {

            override fun onDismiss() {
                // Only an error status triggers a resend; for any other status, dismissing does
                // nothing more.
                if (bean.sendStatus == MonthCardIssueStateScreenEnum.TYPE_ERROR.code) {
                    //重新补发
                    val id = observer.activity.mValueCardList[observer.activity.currentPosition].id
                    id?.let {
                        //加载框
                        observer.activity.showLoadingDialog()
                        //发送API
                        observer.activity.mViewModel.requestRepeatSend(
                            observer.activity.mValueCardList[observer.activity.currentPosition].parkId.toString(),
                            it
                        )
                    }
                }
            }
        }
    }
}
