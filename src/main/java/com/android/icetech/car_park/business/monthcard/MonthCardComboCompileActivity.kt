/*
 * Shows a paged list of month-card package compile records for the current park and lets the user
 * narrow it by a month or date range and by three status filters. Every query goes through
 * mViewModel.requestMonthCardComboCompile with the shared state startTime, endTime, the three
 * status lists and the page number index. Results come back through three LiveData observers
 * registered in vmAfterCreate. A new query from refresh, filter confirm or reset, or a date pick
 * clears mComboCompileList and sets index back to 1, while load-more raises index and appends the
 * next page to the same list. initView must run before vmAfterCreate and initListener, since they
 * use the views, adapter, refresh helper and popups it builds.
 */
package com.android.icetech.car_park.business.monthcard

import app.picker.TimeRangePopup
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.util.time.DateUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import car.park.monthcard.adapter.MonthCardComboCompileAdapter
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductRecordResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardComboCompileVM
import app.ui.popup2.MonthCardComboCompileScreenPopUpWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 套餐编制
 */
@Route(path = "/parking/monthCardComboCompileActivity")
class MonthCardComboCompileActivity :
    BaseMVVMActivity<MonthCardComboCompileVM>(), OnTitleClickListener,
    MonthCardComboCompileAdapter.OnItemClickListener, SmartRefreshUtils.RefreshListener,
    SmartRefreshUtils.LoadMoreListener {

    //根布局
    private lateinit var mLinRootView: LinearLayout

    //底层布局
    private lateinit var mLinScreen: RelativeLayout

    // 套餐编制
    private lateinit var mTitleBarView: TitleBarView

    //开始时间
    private lateinit var mTvStartTime: TextView

    //结束时间
    private lateinit var mTvEndTime: TextView

    //全部筛选
    private lateinit var mTvAllScreen: TextView

    //筛选箭头
    private lateinit var mIvRightDoc: ImageView

    //篇数
    private lateinit var mMsgView: MsgView

    //开始日期箭头
    private lateinit var mIvStartDoc: ImageView

    //结束日期箭头
    private lateinit var mIvEndDoc: ImageView

    //下拉刷新
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout

    /**
     * Wraps mSmartRefreshLayout. It is created in initView in pure-scroll mode, and initListener
     * wires it to this activity's onRefresh and onLoadMore.
     */
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils

    //套餐编制列表
    private lateinit var mRecycleView: RecyclerView

    //空页面
    private lateinit var mFrameLayout: FrameLayout

    //底部分割线
    private lateinit var mViewLine: View

    //套餐编制适配器
    private lateinit var monthCardComboCompileAdapter: MonthCardComboCompileAdapter


    //结束时间
    private var endTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null

    //开始时间
    private var startTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null


    //套餐编制筛选
    private var monthCardComboCompilePopUpWindow: MonthCardComboCompileScreenPopUpWindow? = null

    //可选时间
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null

    //开始时间
    private var startTime = ""

    //结束时间
    private var endTime = ""

    //页码
    private var index = 1

    /**
     * A single-month pick sets this to true and a range pick sets it to false. The time picker
     * receives the value only when initDatePicker builds it.
     */
    private var isShowMonthDate = true

    //套餐编制列表
    private var mComboCompileList = ArrayList<MonthCardProductRecordResponseDTO.DataBean.DataListBean>()

    //申请状态
    private var mCheckStateList = ArrayList<String>()

    //套餐状态
    private var mProductStatusList = ArrayList<String>()

    //编制状态
    private var mCompileStatusList = ArrayList<String>()



    /**
     * Registers this activity with EventBus so that onEvent receives events. onDestroy unregisters
     * it, so these two calls stay paired.
     */
    override fun inject() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
    }

    /**
     * Binds the views, then builds the default time range, the time picker and the filter popup.
     * initTime must come after mTvStartTime is bound, because it writes into it.
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mLinRootView = findViewById(R.id.lin_root_view)
        mLinScreen = findViewById(R.id.lin_screen)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvEndTime = findViewById(R.id.tv_end_time)
        mTvAllScreen = findViewById(R.id.tv_all_screen)
        mIvRightDoc = findViewById(R.id.iv_right_doc)
        mMsgView = findViewById(R.id.view_msg)
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        mSmartRefreshUtils =
            SmartRefreshUtils.create(mSmartRefreshLayout, this).pureScrollMode()
        mRecycleView = findViewById(R.id.recycler_view)
        mFrameLayout = findViewById(R.id.frame_layout)
        mViewLine = findViewById(R.id.view_line)
        mIvStartDoc = findViewById(R.id.iv_start_doc)
        mIvEndDoc = findViewById(R.id.iv_end_doc)
        mRecycleView.layoutManager = LinearLayoutManager(this)
        // One adapter instance serves the whole activity. Each successful page hands
        // mComboCompileList to it through setData.
        monthCardComboCompileAdapter =
            MonthCardComboCompileAdapter(this)
        mRecycleView.adapter = monthCardComboCompileAdapter
        //初始化默认时间
        initTime()
        //初始化日期
        initDatePicker()
        //初始化筛选列表
        initComboCompilePopupWindow()
    }

    /**
     * Starts the first load and attaches observers for the success, server-error and request-error
     * results. All three hide the loading dialog that each request opens.
     */
    override fun vmAfterCreate() {
        //按网络状态加载数据
        addEmptyView()
        //监听套餐编制数据
        mViewModel.fetchMonthCardComboCompileSuccess.observe(this, object : Observer<MonthCardProductRecordResponseDTO> {
            // Runs for each successful page. A non-empty dataList is appended to
            // mComboCompileList, so after a load-more the adapter sees the earlier pages plus the
            // new one. An empty or missing list falls through to the empty-state handling below.
            override fun onChanged(dto: MonthCardProductRecordResponseDTO) {
                hideLoading()
                // Clears any earlier no-more-data mark before this page is judged, so a new query
                // after an empty last page can page again.
                mSmartRefreshLayout.setNoMoreData(false)
                if (dto.data != null && !dto.data?.dataList.isNullOrEmpty()) {
                    // 套餐记录列表
                    if (dto.getData()?.dataList != null) {
                        mSmartRefreshUtils.success()
                        // dataList was just checked to be non-null, so the !! holds. addAll
                        // appends instead of replacing, which is what makes paging cumulative.
                        mComboCompileList.addAll(dto.getData()?.dataList!!)
                        monthCardComboCompileAdapter.setData(mComboCompileList)
                        // notifyDataSetChanged redraws every row, because the appended range is
                        // not tracked here.
                        monthCardComboCompileAdapter.notifyDataSetChanged()
                        mSmartRefreshLayout.setVisibility(View.VISIBLE)
                        mFrameLayout.setVisibility(View.GONE)
                        return
                    }
                }
                mSmartRefreshUtils.autoRefresh()
                // With index >= 2 this keeps the list visible and marks no more data. On the first
                // page it shows the empty-state fragment instead.
                showExceptionView()
            }
        })

        // The server answered with an error body, which is handled only when it is non-null. A
        // page increment from onLoadMore is undone, so the next load-more asks for the same page
        // again. For example, a failure at index 4 falls back to 3.
        mViewModel.fetchDataError.observe(this, object : Observer<MonthCardProductRecordResponseDTO?> {
            override fun onChanged(t: MonthCardProductRecordResponseDTO?) {
                hideLoading()
                t?.let { commonErrorResponseData(it) }
                if (index > 1) {
                    index--
                }
            }
        })

        //请求错误
        mViewModel.fetchRequestError.observe(this, object : Observer<String?> {
            // The request itself failed without a usable response. index is rolled back the same
            // way as on the server-error path, then the message, if any, is shown as a toast.
            override fun onChanged(t: String?) {
                hideLoading()
                if (index > 1) {
                    index--
                }
                t?.let { ToastUtils.showToast(this@MonthCardComboCompileActivity, it) }
            }
        })
    }


    override val layoutId: Int
        get() = R.layout.activity_month_card_combo_compile

    /**
     * The three header text views pass this activity as their click listener, so every tap ends up
     * in viewClick, which tells them apart by view id.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvStartTime.setOnClickListener(this)
        mTvEndTime.setOnClickListener(this)
        mTvAllScreen.setOnClickListener(this)
        monthCardComboCompileAdapter.setOnItemClickListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Each branch first dismisses the other popups and puts the other two headers back to the grey
     * down-arrow look before handling its own popup.
     */
    override fun viewClick(view: View) {
        //开始时间
        if (view.id == R.id.tv_start_time) {
            if (startTimeCustomDatePicker != null) {
                startTimeCustomDatePicker!!.dismiss()
            }
            if (monthCardComboCompilePopUpWindow != null) {
                monthCardComboCompilePopUpWindow!!.dismiss()
            }
            //箭头变化
            resetColor(mIvEndDoc, mTvEndTime)
            resetColor(mIvRightDoc, mTvAllScreen)
            // initDatePicker assigns optionalTimePickerPopUpWindow during initView, so the !!
            // holds once initView has run. A tap while the picker is showing dismisses it;
            // otherwise the picker is given the current date and time with dashes turned into
            // slashes.
            if (optionalTimePickerPopUpWindow!!.isShowing) {
                optionalTimePickerPopUpWindow?.dismiss()
            } else {
                optionalTimePickerPopUpWindow?.setDate(
                    DateUtils.getCurrentDateTime().replace("-", "/")
                )
            }
        }
        // 结束时间
        else if (view.id == R.id.tv_end_time) {
            if (endTimeCustomDatePicker != null) {
                endTimeCustomDatePicker!!.dismiss()
            }
            if (monthCardComboCompilePopUpWindow != null) {
                monthCardComboCompilePopUpWindow!!.dismiss()
            }
            //箭头变化
            resetColor(mIvStartDoc, mTvStartTime)
            resetColor(mIvRightDoc, mTvAllScreen)

            if (startTimeCustomDatePicker?.isShowing() == true) {
                startTimeCustomDatePicker?.dismiss()
                // The end-time header's arrow and color follow whether this tap closed or opened
                // the picker.
                resetColor(mIvEndDoc, mTvEndTime)
            } else {
                startTimeCustomDatePicker?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                selectColor(mIvEndDoc, mTvEndTime)
            }

        }
        // 筛选
        else if (view.id == R.id.tv_all_screen) {
            if (endTimeCustomDatePicker != null) {
                endTimeCustomDatePicker!!.dismiss()
            }
            if (startTimeCustomDatePicker != null) {
                startTimeCustomDatePicker!!.dismiss()
            }
            resetColor(mIvStartDoc, mTvStartTime)
            resetColor(mIvEndDoc, mTvEndTime)
            // The filter header toggles. A tap while the filter popup is open closes it and greys
            // the header. A tap while it is closed shows it and turns the header blue with an up
            // arrow.
            if (monthCardComboCompilePopUpWindow!!.isShowing()) {
                monthCardComboCompilePopUpWindow?.dismiss()
                resetScreenColor()
            } else {
                monthCardComboCompilePopUpWindow?.show()
                mTvAllScreen.setTextColor(
                    ResourceUtils.getColor(
                        this@MonthCardComboCompileActivity,
                        R.color.color_blue_007EE6
                    )
                )
                mIvRightDoc.setImageDrawable(
                    ResourceUtils.getDrawable(
                        this@MonthCardComboCompileActivity,
                        R.drawable.ic_up_arrow_doc
                    )
                )
            }

        }

    }

    //箭头颜色变化
    private fun selectColor(imageView: ImageView, textView: TextView) {
        // Selected look: up arrow and blue text. resetColor below is its opposite, and the headers
        // switch between the two.
        imageView.setImageDrawable(
            ResourceUtils.getDrawable(
                this@MonthCardComboCompileActivity,
                R.drawable.ic_up_arrow_doc
            )
        )
        textView.setTextColor(
            ResourceUtils.getColor(
                this@MonthCardComboCompileActivity,
                R.color.color_blue_007EE6
            )
        )
    }

    //还原箭头颜色
    private fun resetColor(imageView: ImageView, textView: TextView) {
        // Resting look: down arrow and grey text, used on headers whose popup is closed.
        imageView.setImageDrawable(
            ResourceUtils.getDrawable(
                this@MonthCardComboCompileActivity,
                R.drawable.ic_down_arrow_doc
            )
        )
        textView.setTextColor(
            ResourceUtils.getColor(
                this@MonthCardComboCompileActivity,
                R.color.color_grey_333333
            )
        )
    }

    /**
     * 添加空页面
     */
    private fun addEmptyView() {
        // 有网直接请求,并刷新界面,没网则显示空页面
        if (NetworkUtils.getNetworkType(this) == -1) {
            //添加空布局
            mSmartRefreshLayout.setVisibility(View.GONE)
            // A network type of -1 is treated as offline. The list is hidden, the frame gets the
            // no-network fragment, and no request is sent.
            mFrameLayout.setVisibility(View.VISIBLE)
            //显示无网络页面
            initExceptionView()
        } else {
            // Online: the list is shown and a request is sent with the current filters and the
            // current index. This path serves the first load and also the reload after an
            // EXCEPTION EVENT.
            mSmartRefreshLayout.setVisibility(View.VISIBLE)
            mFrameLayout.setVisibility(View.GONE)
            // 网络请求
            showLoadingDialog()
            // parkCode is force-unwrapped, so this throws when no park is set in ParkInfoManager.
            mViewModel.requestMonthCardComboCompile(
                ParkInfoManager.instance.parkCode!!,
                startTime,
                endTime,
                mCheckStateList,
                mProductStatusList,
                mCompileStatusList,
                index
            )
        }
    }

    /**
     * 显示无数据页面
     */
    private fun showExceptionView() {
        // The bundle's EXCEPTION_TYPE value tells the ExceptionFragment placed in frame_layout
        // which empty state to draw.
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_NO_COMPILE_DEVICE"
        )
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
        // The fragment is placed every time but shown only on the first page. From page 2 on, the
        // earlier rows stay visible and the footer switches to no-more-data. For example, a
        // load-more to page 3 that returns nothing keeps pages 1 and 2 on screen.
        if (index >= 2) {
            //数组有数据
            mSmartRefreshLayout.setVisibility(View.VISIBLE)
            mFrameLayout.setVisibility(View.GONE)
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            //数组没有数据
            mSmartRefreshLayout.setVisibility(View.GONE)
            mFrameLayout.setVisibility(View.VISIBLE)
        }
    }

    //添加无网络页面
    private fun initExceptionView() {
        // Uses the same fragment, container and tag as showExceptionView, but with the no-network
        // type. Only the offline branch of addEmptyView calls it.
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_NEW_WORK"
        )
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
    }

    /**
     * 初始化筛选
     */
    private fun initComboCompilePopupWindow() {
        // Builds the filter popup once. Its confirm and reset callbacks are the only places that
        // change the three status lists.
        monthCardComboCompilePopUpWindow = MonthCardComboCompileScreenPopUpWindow(this, mViewLine).builder()
            .setClosePopUpListener(object : MonthCardComboCompileScreenPopUpWindow.ClosePopUpListener {
                override fun onClose() {
                    //复位筛选
                    resetScreenColor()
                }
            })
            .setConfirmListener(object : MonthCardComboCompileScreenPopUpWindow.ConfirmListener {
                // count only drives the badge. A non-empty fastTip also replaces the time range.
                // startTime becomes fastTip with slashes, and endTime becomes the current time cut
                // to its first 16 characters with dashes turned into slashes.
                override fun onConfirm(
                    count: Int,
                    fastTip:String,
                    checkStateList: MutableList<String>,
                    productStatusList: MutableList<String>,
                    compileStatusList: MutableList<String>
                ) {

                    if (ResourceUtils.isNotEmpty(fastTip)) {
                        startTime = fastTip.replace("-", "/")
                        endTime = DateUtils.getCurrentDateTime().substring(
                            0,
                            16
                        ).replace("-", "/")
                        mTvStartTime.text = startTime
                        mTvEndTime.text = endTime
                    }
                    // The member lists are cleared and refilled by element rather than replaced.
                    // They stay separate ArrayList objects from the lists the popup passes in.
                    if (!mCheckStateList.isEmpty()) {
                        mCheckStateList.clear()
                    }
                    if (!mProductStatusList.isEmpty()) {
                        mProductStatusList.clear()
                    }
                    if (!mCompileStatusList.isEmpty()) {
                        mCompileStatusList.clear()
                    }
                    if (!checkStateList.isEmpty()) {
                        mCheckStateList.addAll(checkStateList)
                    }
                    if (!productStatusList.isEmpty()) {
                        mProductStatusList.addAll(productStatusList)
                    }
                    if (!compileStatusList.isEmpty()) {
                        mCompileStatusList.addAll(compileStatusList)
                    }
                    // The size is read for notifyItemRangeRemoved before clear empties the list.
                    // Reversing the two steps would report zero removed rows.
                    if (mComboCompileList.size > 0) {
                        //清空数据源
                        monthCardComboCompileAdapter.notifyItemRangeRemoved(
                            0,
                            mComboCompileList.size
                        )
                        mComboCompileList.clear()
                    }
                    // A confirmed filter always restarts at page 1 before the request is sent.
                    index = 1
                    showLoadingDialog()
                    mViewModel.requestMonthCardComboCompile(
                        ParkInfoManager.instance.parkCode!!,
                        startTime,
                        endTime,
                        mCheckStateList,
                        mProductStatusList,
                        mCompileStatusList,
                        index
                    )
                    //篇数
                    if (count > 0) {
                        // A positive count shows the badge in place of the down arrow. Zero hides
                        // the badge, restores the arrow and greys the header.
                        mMsgView.text = count.toString()
                        mMsgView.setVisibility(View.VISIBLE)
                        mIvRightDoc.setVisibility(View.GONE)
                    } else {
                        mMsgView.setVisibility(View.GONE)
                        mIvRightDoc.setVisibility(View.VISIBLE)
                        resetScreenColor()
                    }
                }
            })
            .setResetListener(object : MonthCardComboCompileScreenPopUpWindow.ResetListener {
                // Reset clears all three status lists but leaves startTime and endTime as they
                // are, even values set earlier from a fastTip. It then reloads page 1.
                override fun onReset() {
                    mMsgView.setVisibility(View.GONE)
                    mIvRightDoc.setVisibility(View.VISIBLE)
                    resetScreenColor()
                    if (!mCheckStateList.isEmpty()) {
                        mCheckStateList.clear()
                    }
                    if (!mProductStatusList.isEmpty()) {
                        mProductStatusList.clear()
                    }
                    if (!mCompileStatusList.isEmpty()) {
                        mCompileStatusList.clear()
                    }
                    if (mComboCompileList.size > 0) {
                        //清空数据源
                        monthCardComboCompileAdapter.notifyItemRangeRemoved(
                            0,
                            mComboCompileList.size
                        )
                        mComboCompileList.clear()
                    }
                    index = 1
                    //网络请求
                    showLoadingDialog()
                    mViewModel.requestMonthCardComboCompile(
                        ParkInfoManager.instance.parkCode!!,
                        startTime,
                        endTime,
                        mCheckStateList,
                        mProductStatusList,
                        mCompileStatusList,
                        index
                    )
                }
            })
    }

    // 复位筛选
    private fun resetScreenColor() {
        // 复位筛选
        mTvAllScreen.setTextColor(
            ResourceUtils.getColor(
                this@MonthCardComboCompileActivity,
                R.color.color_grey_333333
            )
        )
        mIvRightDoc.setImageDrawable(
            ResourceUtils.getDrawable(
                this@MonthCardComboCompileActivity,
                R.drawable.ic_down_arrow_doc
            )
        )
    }

    /**
     * 初始化日期
     */
    private fun initDatePicker() {
        // Built once in initView with the picker's DEFAULT_START_TIME and CURRENT_DATE_TIME
        // constants and the current isShowMonthDate. The tips, loop setting, close listener and
        // confirm listener are set by chaining.
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(
            this,
            mTitleBarView,
            OptionalTimePickerPopUpWindow.DEFAULT_START_TIME,
            OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME,
            isShowMonthDate
        )
            .setTips(ResourceUtils.getString(this@MonthCardComboCompileActivity, R.string.str_more_one_year_record))
            .setLoop(false)
            .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
                override fun onClose() {
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            })
            .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(timeStr: String?, isValid: Boolean) {
                    isShowMonthDate = true
                    mTvStartTime.text =
                        timeStr?.substring(0, 4) + ResourceUtils.getString(
                            this@MonthCardComboCompileActivity,
                            R.string.str_year
                        )+ timeStr?.substring(5, 7) + ResourceUtils.getString(
                            this@MonthCardComboCompileActivity,
                            R.string.str_month
                        )
                    // The month length chooses the last day. For example, a 30-day month gives an
                    // endTime on day 30 at 23:59:59 and a 29-day month gives day 29. startTime is
                    // always day 01 at 00:00:00.
                    val days = DateUtils.daysInMonth(
                        Integer.parseInt(timeStr?.substring(0, 4)!!),
                        Integer.parseInt(timeStr!!.substring(5, 7))
                    )
                    //开始时间结束时间
                    startTime = timeStr.substring(
                        0,
                        4
                    ) + "-" + timeStr.substring(5, 7) + "-01 00:00:00"
                    // A length outside 28–31 matches no branch and leaves endTime at its earlier
                    // value.
                    when (days) {
                        31 -> endTime = timeStr.substring(
                            0,
                            4
                        ) + "-" + timeStr.substring(5, 7) + "-31 23:59:59"
                        30 -> endTime = timeStr.substring(
                            0,
                            4
                        ) + "-" + timeStr.substring(5, 7) + "-30 23:59:59"
                        29 -> endTime = timeStr.substring(
                            0,
                            4
                        ) + "-" + timeStr.substring(5, 7) + "-29 23:59:59"
                        28 -> endTime = timeStr.substring(
                            0,
                            4
                        ) + "-" + timeStr.substring(5, 7) + "-28 23:59:59"
                    }
                    //数据源
                    if (mComboCompileList.size > 0) {
                        //清空数据源
                        monthCardComboCompileAdapter.notifyItemRangeRemoved(
                            0,
                            mComboCompileList.size
                        )
                        mComboCompileList.clear()
                    }
                    // As with every new query, the list is emptied and paging restarts at 1 before
                    // the request.
                    index = 1
                    //网络请求
                    showLoadingDialog()
                    mViewModel.requestMonthCardComboCompile(
                        ParkInfoManager.instance.parkCode!!,
                        startTime,
                        endTime,
                        mCheckStateList,
                        mProductStatusList,
                        mCompileStatusList,
                        index
                    )
                }

                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(
                    beginTimeStr: String?,
                    endDateStr: String?,
                    isValid: Boolean
                ) {
                    // Range pick. The begin and end strings are stored through toString and shown
                    // together on the start header, joined by the localized word for "to". The end
                    // header is left unchanged.
                    startTime = beginTimeStr.toString()
                    endTime = endDateStr.toString()
                    isShowMonthDate = false
                    mTvStartTime.text = startTime + " " +
                            ResourceUtils.getString(
                                this@MonthCardComboCompileActivity,
                                R.string.str_to
                            ) + " " + endTime

                    //数据源
                    if (mComboCompileList.size > 0) {
                        // 清空
                        // 数据源
                        monthCardComboCompileAdapter.notifyItemRangeRemoved(
                            0,
                            mComboCompileList.size
                        )
                        mComboCompileList.clear()
                    }
                    index = 1
                    //网络请求
                    showLoadingDialog()
                    mViewModel.requestMonthCardComboCompile(
                        ParkInfoManager.instance.parkCode!!,
                        startTime,
                        endTime,
                        mCheckStateList,
                        mProductStatusList,
                        mCompileStatusList,
                        index
                    )
                }
            })
    }

    /**
     * Pull-to-refresh restarts from page 1 with the current filters and drops the rows already
     * loaded.
     */
    override fun onRefresh() {
        if (mComboCompileList.size > 0) {
            monthCardComboCompileAdapter.notifyItemRangeRemoved(
                0,
                mComboCompileList.size
            )
            mComboCompileList.clear()
        }
        index = 1
        showLoadingDialog()
        mViewModel.requestMonthCardComboCompile(
            ParkInfoManager.instance.parkCode!!,
            startTime,
            endTime,
            mCheckStateList,
            mProductStatusList,
            mCompileStatusList,
            index
        )
    }

    /**
     * Asks for the next page. The success observer appends the rows from the reply, and a failure
     * rolls index back by one.
     */
    override fun onLoadMore() {
        index += 1
        showLoadingDialog()
        mViewModel.requestMonthCardComboCompile(
            ParkInfoManager.instance.parkCode!!,
            startTime,
            endTime,
            mCheckStateList,
            mProductStatusList,
            mCompileStatusList,
            index
        )
    }

    /**
     * position indexes mComboCompileList, the list handed to the adapter, so rows and items line
     * up. The chosen item goes to the detail screen as an extra under
     * MONTH_CARD_COMBO_COMPILE_DETAIL.
     */
    override fun onItemClickListener(view: View, position: Int) {
        val intent = Intent(this, MonthCardComboCompileDetailActivity::class.java)
        intent.putExtra(
            "MONTH_CARD_COMBO_COMPILE_DETAIL",
            mComboCompileList[position]
        )
        startActivity(intent)
    }


    /**
     * The default range covers the past 365 days. Slashes in the current time become dashes and
     * ":00" is appended before DateUtils.addDays steps back 365 days. Both bounds are then cut to
     * their first 10 characters, so the first query sends date-only strings.
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        //一年的时间
        val time = DateUtils.getCurrentDateTime().replace(
            "/",
            "-"
        ) + ":00"
        val oneYearAgo = DateUtils.addDays(time, -365)
        //开始时间结束时间
        startTime = oneYearAgo.substring(
            0,
            10
        )
        endTime = DateUtils.getCurrentDateTime().substring(
            0,
            10
        )
        mTvStartTime.text = startTime + " " +
                ResourceUtils.getString(
                    this@MonthCardComboCompileActivity,
                    R.string.str_to
                ) + " " + endTime
    }

    override fun onDestroy() {
        super.onDestroy()
        // This event has an empty type, so onEvent takes its empty else branch. The unregister
        // that follows matches the register in inject.
        onEvent(BaseEventData("", 0, false))
        EventBus.getDefault().unregister(this)
    }

    //异常事件通知,重新加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // Only the EXCEPTION EVENT type does anything. It re-runs addEmptyView, which checks the
        // network again and, if online, reloads with the current index and filters without
        // resetting them.
        val type = eventMsg.type
        when (type) {
            "EXCEPTION EVENT" -> {
                addEmptyView()
            }
            else -> {
            }
        }
    }

    /**
     * 复用错误
     */
    private fun commonErrorResponseData(dto: MonthCardProductRecordResponseDTO) {
        // Dispatches on the server code as a string. 404 shows the empty state, 401 opens a
        // one-button dialog, and any other code shows msg as a toast. The 401 and default branches
        // force-unwrap msg, so a null msg throws there.
        when (dto.code) {
            //404
            "404" -> showExceptionView()
            "401" -> {
                // The dialog is not focusable and has a single button. The session-ending steps
                // run only when that button is tapped.
                RemindPopUpWindow(this, mTitleBarView).initView()
                    .setContentMsg(dto.msg!!)
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(
                        ResourceUtils.getString(
                            this@MonthCardComboCompileActivity,
                            R.string.str_base_ok
                        )
                    )
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                        override fun onSingleClick() {
                            // AppCleaner.resetAll runs before navigation to /login/loginActivity,
                            // and this screen finishes last.
                            AppCleaner.resetAll()
                            ARouter.getInstance().build("/login/loginActivity").navigation()
                            finish()
                        }
                    })
                    .show()
            }
            else -> {
                ToastUtils.showToast(
                    this@MonthCardComboCompileActivity,
                    dto.msg!!
                )
            }
        }
    }
}
