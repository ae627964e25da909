/*
 * Shows a paged list of VIP vehicles for the current park, lets the user filter it by a time
 * range, plate, company name and preferential types, and lets them delete, edit or open any row.
 * The filter state is kept in fields (startTime, endTime, plateNumber, vipName, vipStateList)
 * together with the page counter index. Each filter path writes those fields and calls
 * refreshData, which clears the list, resets index to 1 and asks VIPCarManagerVM for the first
 * page. Replies arrive through the LiveData observers registered in vmAfterCreate, which append to
 * vipList and hand it to the adapter. Deleting takes two requests, a check and then the delete,
 * with currentPosition carrying the row between them, while EventBus events trigger reloads or
 * update the company filter.
 */
package com.android.icetech.car_park.business.vip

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
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventDoubleStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.car_park.business.vip.entry.response.VIPCarManagerListResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPCarManagerListResponseDTO.DataBean.DataListBean
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeCompileResponseDTO
import com.android.icetech.car_park.business.vip.viewmodel.VIPCarManagerVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.ui.smart.SmartRefreshUtils
import app.ui.popup2.VIPCarManagerScreenPopUpWindow
import app.vip.region.VIPCarManagerAdapter
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.exception.ExceptionFragment
import app.util.time.DateUtils
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.net.http.NetworkUtils
import com.android.icetech.base.config.AppConfig
import com.android.icetech.car_park.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path, so other modules can open the screen by route string
 * without referencing the class.
 */
@Route(path = "/parking/vIPCarManagerActivity")
class VIPCarManagerActivity : BaseMVVMActivity<VIPCarManagerVM>(), OnTitleClickListener,
        VIPCarManagerAdapter.OnItemClickListener, SmartRefreshUtils.LoadMoreListener,
        SmartRefreshUtils.RefreshListener {
    private lateinit var mTitleBarView: TitleBarView
    /**
     * Badge that shows how many filters were chosen; onConfirm shows it in place of mIvRightDoc
     * when that count is above zero.
     */
    private lateinit var mMsgView // 标识
            : MsgView
    private lateinit var mLinScreen: RelativeLayout
    private lateinit var mIvRightDoc: ImageView
    /**
     * Anchor view that the filter popup is attached to when it is built in
     * initVIPCarManagerScreenPopUpWindow.
     */
    private lateinit var mViewLine // 筛选弹出视图
            : View
    private lateinit var mIvStartDoc // 开始时间标识
            : ImageView
    private lateinit var mIvEndDoc // 结束时间标识
            : ImageView
    /**
     * Entry point to add a VIP type; initView hides it when getIsUnlicensed() returns 1.
     */
    private lateinit var mLinAddVIPType // 新增VIP车辆类型
            : LinearLayout
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Host for ExceptionFragment; the code keeps its visibility opposite to mSmartRefreshLayout,
     * so either the list or the empty/no-network state is on screen.
     */
    private lateinit var mFrameLayout // 异常布局父布局
            : FrameLayout
    /**
     * Despite the name, it shows the whole chosen range (or the chosen month), not only the start.
     */
    private lateinit var mTvStartTime // 展示开始时间
            : TextView
    private lateinit var mTvEndTime // 展示结束时间
            : TextView
    private lateinit var mTvAllScreen // 筛选面板
            : TextView

    //结束时间选择器
    private var endTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null

    //开始时间选择器
    private var startTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null

    // 筛选弹出视图
    private var vipCarManagerScreenPopUpWindow: VIPCarManagerScreenPopUpWindow? = null
    /**
     * Created in initView; initListener attaches the item listener through ?., so the listener is
     * set only if initView has already run.
     */
    private var vipCarManagerAdapter: VIPCarManagerAdapter? = null

    //自定义多时间选择器
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null

    //VIP车辆数据
    private var vipList: MutableList<DataListBean> = ArrayList()

    //优惠类型集合
    private var vipStateList: MutableList<String> = ArrayList()

    //开始时间
    private var startTime = ""

    //结束时间
    private var endTime = ""

    //车牌号
    private var plateNumber = ""

    //公司名称
    private var vipName = ""

    //页码
    private var index = 1
    /**
     * True only while a load-more request is pending; the error observer uses it to decide whether
     * to roll index back.
     */
    private var isLoadingMore = false

    //控制时间选择
    private var isShowMonthDate = true
    /**
     * Remembers the row between onDeleteClickListener and the confirm popup's onRightClick,
     * because the check-delete reply carries no position.
     */
    private var currentPosition //当前操作的位置
            = 0

    /**
     * 重置图标以及字体颜色
     */
    private fun resetColor(iv: ImageView, tv: TextView) {
        // Down arrow and grey text mark a closed section; selectColor is the inverse, with an up
        // arrow and blue text.
        iv.setImageDrawable(
                ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc)
        )
        tv.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
    }

    //选中图标的颜色
    private fun selectColor(iv: ImageView, tv: TextView) {
        iv.setImageDrawable(
                ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc)
        )
        tv.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
    }

    //界面异常显示
    private fun showExceptionView() {
        val bundle = Bundle()
        // The exception type tells ExceptionFragment to show the no-record state, unlike the
        // no-network type used in addEmptyView.
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_NO_RECORD")
        replaceFragment(
                getSupportFragmentManager(),
                R.id.frame_layout,
                ExceptionFragment(), "FRAGMENT_EXCEPTION",
                bundle
        )
        // An index of 2 or more means an empty page came back while paging, so rows already loaded
        // stay visible and the footer is marked as having no more data; e.g. pages 1 and 2 loaded,
        // page 3 empty gives index 3 and the list stays. On page 1 the empty-state frame replaces
        // the list.
        if (index >= 2) {
            mSmartRefreshLayout.setVisibility(View.VISIBLE)
            mFrameLayout.setVisibility(View.GONE)
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mSmartRefreshLayout.setVisibility(View.GONE)
            mFrameLayout.setVisibility(View.VISIBLE)
        }
    }

    /**
     * 自定义多时间选择器
     */
    private fun initDatePicker() {
        // Anchored to the title bar and limited to the span from DEFAULT_START_TIME to
        // CURRENT_DATE_TIME. isShowMonthDate is passed by value, so this instance gets the value
        // the field has now; the assignments in the callbacks below only change the field.
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(
                this,
                mTitleBarView,
                OptionalTimePickerPopUpWindow.DEFAULT_START_TIME,
                OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME,
                isShowMonthDate
        )
                .setTips(ResourceUtils.getString(this, R.string.str_more_one_year_record))
                .setLoop(false)
                .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
                    override fun onClose() {
                        optionalTimePickerPopUpWindow?.dismiss()
                    }
                })
                .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                    @SuppressLint("SetTextI18n")
                    override fun onSingleConfirm(startTime: String?, isSelectTime: Boolean) {
                        // Single confirm picks a whole month. The string must be non-null and at
                        // least 7 characters long, with the year in characters 0–3 and the month
                        // in 5–6; the substring calls and !! throw otherwise.
                        isShowMonthDate = true
                        mTvStartTime.text = startTime?.substring(0, 4) +
                                ResourceUtils.getString(this@VIPCarManagerActivity, R.string.str_year) +
                                startTime?.substring(5, 7) +
                                ResourceUtils.getString(this@VIPCarManagerActivity, R.string.str_month)
                        // Day count of the chosen month decides the last day of the range.
                        val count: Int =
                                DateUtils.daysInMonth(
                                        startTime!!.substring(0, 4).toInt(),
                                        startTime!!.substring(5, 7).toInt()
                                )
                        // The range starts at the first second of the month.
                        this@VIPCarManagerActivity.startTime =
                                startTime!!.substring(0, 4) + "-" + startTime!!.substring(
                                        5,
                                        7
                                ) + "-01 00:00:00"
                        // The range ends at the last second of the month's final day; e.g. a
                        // 30-day month gives count 30 and an endTime ending "-30 23:59:59". Any
                        // other count leaves endTime at its previous value.
                        when (count) {
                            28 -> this@VIPCarManagerActivity.endTime =
                                    startTime!!.substring(0, 4) + "-" + startTime!!.substring(
                                            5,
                                            7
                                    ) + "-28 23:59:59"
                            29 -> this@VIPCarManagerActivity.endTime =
                                    startTime!!.substring(0, 4) + "-" + startTime!!.substring(
                                            5,
                                            7
                                    ) + "-29 23:59:59"
                            30 -> this@VIPCarManagerActivity.endTime =
                                    startTime!!.substring(0, 4) + "-" + startTime!!.substring(
                                            5,
                                            7
                                    ) + "-30 23:59:59"
                            31 -> this@VIPCarManagerActivity.endTime =
                                    startTime!!.substring(0, 4) + "-" + startTime!!.substring(
                                            5,
                                            7
                                    ) + "-31 23:59:59"
                            else -> {
                            }
                        }
                        // Reloads from page 1 with the new month.
                        refreshData()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onRangeConfirm(startTime: String?, endTime: String?, isSelectTime: Boolean) {
                        // Range confirm stores both strings exactly as delivered, without the day
                        // start/end padding the month path adds.
                        this@VIPCarManagerActivity.startTime = startTime.toString()
                        this@VIPCarManagerActivity.endTime = endTime.toString()
                        isShowMonthDate = false
                        // The range is shown in the start field as "start <to> end".
                        mTvStartTime.text = this@VIPCarManagerActivity.startTime + " " +
                                ResourceUtils.getString(
                                        this@VIPCarManagerActivity,
                                        R.string.str_to
                                ) +
                                " " + this@VIPCarManagerActivity.endTime
                        refreshData()
                    }
                })
    }

    //无网络时的界面显示
    private fun addEmptyView() {
        // Only swaps in the no-network fragment; the caller must already have hidden the list and
        // shown mFrameLayout.
        val bundle = Bundle()
        bundle.putString(
                "EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK"
        )
        replaceFragment(
                getSupportFragmentManager(),
                R.id.frame_layout,
                ExceptionFragment(),
                "FRAGMENT_EXCEPTION",
                bundle
        )
    }

    /**
     * 获取系统当前时间，时间回显
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        // The current time with "/" turned into "-" is the base for the default range.
        val currentTime = DateUtils.getCurrentDateTime()
                .replace("/", "-")
        // ":00" is appended before addDays, and the result is cut to its first 10 characters, so
        // startTime holds only the date part 365 days back.
        startTime = DateUtils.addDays(
                currentTime + ":00", -365
        )
                .substring(0, 10)
        // endTime is the first 10 characters of the current date-time, giving a default range of
        // about one year ending today.
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        mTvStartTime.text =
                startTime + " " + ResourceUtils.getString(this, R.string.str_to) + " " + endTime
    }

    /**
     * 初始化筛选区域数据
     */
    private fun initVIPCarManagerScreenPopUpWindow() {
        // Filter popup anchored under mViewLine. Its callbacks write the filter fields and then
        // reload the list.
        vipCarManagerScreenPopUpWindow = VIPCarManagerScreenPopUpWindow(
                this,
                mViewLine,
                this
        )
                .inflate()
                .setConfirmListener(object : VIPCarManagerScreenPopUpWindow.OnConfirmListener {
                    override fun onConfirm(
                            selectCount: Int,
                            fastTip: String,
                            preferentialTypeList: List<String>,
                            companyName: String,
                            plateName: String
                    ) {
                        // A non-empty fastTip is a preset start time: startTime takes it with "-"
                        // turned into "/", and endTime becomes the first 16 characters of now in
                        // the same separator, unlike the "-" format initTime uses.
                        if (ResourceUtils.isNotEmpty(fastTip)) {
                            startTime = fastTip.replace("-", "/")
                            endTime = DateUtils.getCurrentDateTime().substring(0, 16)
                                    .replace("-", "/")
                            mTvStartTime.text = startTime
                            mTvEndTime.text = endTime
                        }
                        vipName = companyName
                        plateNumber = plateName
                        // Clear and then add replaces the type filter with the popup's selection,
                        // so repeated confirms do not build up duplicates.
                        if (vipStateList.isNotEmpty()) {
                            vipStateList!!.clear()
                        }
                        if (preferentialTypeList.isNotEmpty()) {
                            vipStateList!!.addAll(preferentialTypeList)
                        }
                        // A positive count shows the badge in place of the arrow. A count of zero
                        // brings back the arrow and restores the default filter colours.
                        if (selectCount > 0) {
                            mMsgView.text = selectCount.toString()
                            mMsgView.visibility = View.VISIBLE
                            mIvRightDoc.visibility = View.GONE
                        } else {
                            mMsgView.visibility = View.GONE
                            mIvRightDoc.visibility = View.VISIBLE
                            resetScreenColor()
                        }
                        // Time fields are only changed when fastTip was set; all other filters are
                        // applied by this reload.
                        refreshData()
                    }
                })
                .setOnDismissClickListener(object : VIPCarManagerScreenPopUpWindow.OnDismissClickListener {
                    override fun onDismissClick() {
                        // Closing the popup only restores colours; the filters already applied are
                        // kept.
                        resetScreenColor()
                    }
                })
                .setResetListener(object : VIPCarManagerScreenPopUpWindow.OnResetListener {
                    // Reset clears the company, plate and type filters but leaves the time range
                    // as it is, then reloads.
                    override fun onReset() {
                        mMsgView.visibility = View.GONE
                        mIvRightDoc.visibility = View.VISIBLE
                        resetScreenColor()
                        vipName = ""
                        plateNumber = ""
                        vipStateList!!.clear()
                        refreshData()
                    }
                })
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // Tells the adapter to remove the old rows using the size read before clear; an empty list
        // skips both calls.
        if (vipList!!.size > 0) {
            vipCarManagerAdapter?.notifyItemRangeRemoved(0, vipList!!.size)
            vipList!!.clear()
        }
        // Each observer calls hideLoading when the reply or error arrives.
        showLoadingDialog()
        // Page numbering restarts at 1. onLoadMore counts up from here. The first argument is the
        // park code the view model asks for (these calls read the nursery id, a setting nothing
        // writes, so every list came back empty).
        index = 1
        mViewModel.requestVIPCarManager(
                AppConfig.getInstance().getParkCode().toString(),
                plateNumber, startTime, endTime, vipName,
                vipStateList, index
        )
    }

    /**
     * Same effect as resetColor(mIvRightDoc, mTvAllScreen).
     */
    private fun resetScreenColor() {
        mTvAllScreen.setTextColor(
                ResourceUtils.getColor(this, R.color.color_grey_333333)
        )
        mIvRightDoc.setImageDrawable(
                ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc)
        )
    }

    /**
     * A network type of -1 is taken as no connection, so the no-network view is shown and nothing
     * is requested.
     */
    private fun reloadOnNetworkChange() {
        //网络判断
        if (NetworkUtils.getNetworkType(this) == -1) {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
            addEmptyView()
        } else {
            // Unlike refreshData, vipList is not cleared here, so any rows already in the list
            // stay and the reply is appended to them.
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            showLoadingDialog()
            index = 1
            mViewModel.requestVIPCarManager(
                    AppConfig.getInstance().getParkCode().toString(),
                    plateNumber, startTime, endTime, vipName,
                    vipStateList, index
            )
        }
    }

    /**
     * Layout the base activity inflates for this screen.
     */
    override val layoutId: Int
        get() = R.layout.activity_vip_car_manager

    /**
     * Each clickable view registers this activity; the branches in viewClick match these view ids.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvStartTime.setOnClickListener(this)
        mTvEndTime.setOnClickListener(this)
        mTvAllScreen.setOnClickListener(this)
        mLinAddVIPType.setOnClickListener(this)
        vipCarManagerAdapter?.setOnItemClickListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
    }

    override fun initView() {
        //标题栏
        mTitleBarView = findViewById(R.id.title_bar)
        //筛选红点
        mMsgView = findViewById(R.id.view_msg)
        //筛选
        mLinScreen = findViewById(R.id.lin_screen)
        //筛选图标
        mIvRightDoc = findViewById(R.id.iv_right_doc)
        //筛选弹出框
        mViewLine = findViewById(R.id.view_line)
        //开始时间图标
        mIvStartDoc = findViewById(R.id.iv_start_doc)
        //结束时间图标
        mIvEndDoc = findViewById(R.id.iv_end_doc)
        //新增VIP类型
        mLinAddVIPType = findViewById(R.id.lin_add_vip_type)
        // Only the value 1 hides the add-type entry; any other value shows it.
        if (AppConfig.getInstance().getIsUnlicensed() != 1) {
            //不为1，代表不是未备案
            mLinAddVIPType.visibility = View.VISIBLE
        } else {
            mLinAddVIPType.visibility = View.GONE
        }
        //主体可刷新放入
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // The refresh and load-more listeners are attached later, in initListener.
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this)
        //主体数据
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        vipCarManagerAdapter = VIPCarManagerAdapter(this)
        mRecyclerView.adapter = vipCarManagerAdapter
        //异常
        mFrameLayout = findViewById(R.id.frame_layout)
        //时间
        mTvStartTime = findViewById(R.id.tv_start_time)
        //结束时间
        mTvEndTime = findViewById(R.id.tv_end_time)
        //筛选文字
        mTvAllScreen = findViewById(R.id.tv_all_screen)
        // Order matters: initTime writes mTvStartTime, initDatePicker anchors to mTitleBarView and
        // the filter popup anchors to mViewLine, so all three must run after those views are
        // assigned.
        initTime()
        initDatePicker()
        initVIPCarManagerScreenPopUpWindow()
    }

    override fun inject() {
        // Subscribes both onEvent methods; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    override fun viewClick(v: View) {
        // Start-time tap closes the other popups and resets their colours, then toggles the range
        // picker: it is dismissed if showing, otherwise seeded with the current time with "-"
        // turned into "/".
        if (v.id == R.id.tv_start_time) {
            //处理开始时间
            if (null != endTimeCustomDatePicker) {
                endTimeCustomDatePicker!!.dismiss()
            }
            if (null != vipCarManagerScreenPopUpWindow) {
                vipCarManagerScreenPopUpWindow!!.dismiss()
            }
            resetColor(mIvEndDoc, mTvEndTime)
            resetColor(mIvRightDoc, mTvAllScreen)
            // The !! relies on initDatePicker having run in initView.
            if (optionalTimePickerPopUpWindow!!.isShowing) {
                optionalTimePickerPopUpWindow!!.dismiss()
            } else {
                optionalTimePickerPopUpWindow!!.setDate(
                        DateUtils.getCurrentDateTime().replace("-", "/")
                )
            }
        } else if (v.id == R.id.tv_end_time) {
            //处理结束时间
            if (null != startTimeCustomDatePicker) {
                startTimeCustomDatePicker!!.dismiss()
            }
            if (null != vipCarManagerScreenPopUpWindow) {
                vipCarManagerScreenPopUpWindow!!.dismiss()
            }
            //开始时间图标重置
            resetColor(mIvStartDoc, mTvStartTime)
            // A null picker compares as not showing, so the else branch runs; there the ?. skips
            // setDate and only the colours change.
            if (endTimeCustomDatePicker?.isShowing() == true) {
                endTimeCustomDatePicker!!.dismiss()
                resetColor(mIvEndDoc, mTvEndTime)
            } else {
                endTimeCustomDatePicker?.setDate(
                        DateUtils.getCurrentDateTime().replace("-", "/")
                )
                selectColor(mIvEndDoc, mTvEndTime)
            }
        } else if (v.id == R.id.tv_all_screen) {
            //筛选
            //开始时间选择器关闭
            if (null != startTimeCustomDatePicker) {
                startTimeCustomDatePicker!!.dismiss()
            }
            //结束时间选择器关闭
            if (null != endTimeCustomDatePicker) {
                endTimeCustomDatePicker!!.dismiss()
            }
            //这里需要将时间重置
            resetColor(mIvStartDoc, mTvStartTime)
            resetColor(mIvEndDoc, mTvEndTime)
            // The filter popup toggles open or closed, and its arrow and text colour follow its
            // state.
            if (vipCarManagerScreenPopUpWindow!!.isShowing()) {
                vipCarManagerScreenPopUpWindow!!.dismiss()
                resetColor(mIvRightDoc, mTvAllScreen)
            } else {
                vipCarManagerScreenPopUpWindow!!.show()
                selectColor(mIvRightDoc, mTvAllScreen)
            }
        } else if (v.id == R.id.ed_search) {
            //过滤框
            startTimeCustomDatePicker?.dismiss()
            // Tapping the search box only closes any open popups; no filter changes.
            endTimeCustomDatePicker?.dismiss()
            vipCarManagerScreenPopUpWindow?.dismiss()
        } else if (v.id == R.id.lin_add_vip_type) {
            //VIP车辆类型
            val intent =
                    Intent(this@VIPCarManagerActivity, VIPCarApplyActivity::class.java)
            // 1 here and 2 from onEditClickListener, which also passes the row, tell
            // VIPCarApplyActivity which entry opened it.
            intent.putExtra("VIP_FROM_TYPE", 1)
            startActivity(intent)
        }
    }

    override fun vmAfterCreate() {
        // The first request goes out before the observers are attached; LiveData hands its latest
        // value to an observer once it is attached and active, so the reply is not lost.
        reloadOnNetworkChange()
        mViewModel.fetchVIPCarManagerSuccess.observe(
                this,
                object : Observer<VIPCarManagerListResponseDTO?> {
                    override fun onChanged(vipCarManagerListResponseDTO: VIPCarManagerListResponseDTO?) {
                        hideLoading()
                        // Any reply ends a pending load-more, and the footer's no-more-data flag
                        // is cleared each time.
                        isLoadingMore = false
                        mSmartRefreshLayout.setNoMoreData(false)
                        //如果有数据，就赋值
                        if (vipCarManagerListResponseDTO!!.data != null && !vipCarManagerListResponseDTO.data?.dataList
                                        .isNullOrEmpty()
                        ) {
                            // The reply must not be null, because of the !! above; a list that is
                            // null or empty takes the empty-state branch.
                            mSmartRefreshUtils.success()
                            // Rows are appended: refreshData has already cleared the list for page
                            // 1, so load-more grows it, e.g. 10 rows from page 1 plus 10 from page
                            // 2 give 20.
                            vipList!!.addAll(
                                    vipCarManagerListResponseDTO.data?.dataList!!
                            )
                            // The adapter gets the same list object and is fully rebound.
                            vipCarManagerAdapter?.setEntry(vipList)
                            vipCarManagerAdapter?.notifyDataSetChanged()
                            mSmartRefreshLayout.visibility = View.VISIBLE
                            mFrameLayout.visibility = View.GONE
                        } else {
                            // An empty reply goes to showExceptionView, which picks the
                            // empty-state frame or the no-more-data footer from index.
                            mSmartRefreshUtils.autoRefresh()
                            //当前无数据,显示异常显示
                            showExceptionView()
                        }
                    }
                })
        // A successful check shows the server's message in a confirm popup; only its right button
        // sends the actual delete, for the row saved in currentPosition.
        mViewModel.fetchVIPCarCheckDeleteSuccess.observe(
                this,
                object : Observer<VIPTypeCompileResponseDTO?> {
                    override fun onChanged(vipTypeCompileResponseDTO: VIPTypeCompileResponseDTO?) {
                        hideLoading()
                        if (vipTypeCompileResponseDTO != null) {
                            RemindPopUpWindow(
                                    this@VIPCarManagerActivity,
                                    mTitleBarView
                            )
                                    .initView()
                                    .setRemindMsg(
                                            ResourceUtils
                                                    .getString(
                                                            this@VIPCarManagerActivity,
                                                            R.string.str_base_reminder
                                                    )
                                    )
                                    .setContentMsg(vipTypeCompileResponseDTO.msg.toString())
                                    .setDefaultLeftClick()
                                    .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                        override fun onRightClick() {
                                            // Rows without a vipId are skipped, so nothing is sent
                                            // for them.
                                            if (vipList[currentPosition]
                                                            .vipId != null
                                            ) {
                                                showLoadingDialog()
                                                mViewModel.requestDeleteVIPCar(
                                                        vipList[currentPosition].vipId!!
                                                )
                                            }
                                        }
                                    })
                                    .setFocusable(false)
                                    .show()
                        }
                    }
                })
        // After a delete succeeds, a toast is shown and the list reloads from page 1.
        mViewModel.fetchVIPCarDeleteSuccess.observe(this, object : Observer<VIPTypeCompileResponseDTO?> {
            override fun onChanged(vipTypeCompileResponseDTO: VIPTypeCompileResponseDTO?) {
                hideLoading()
                if (vipTypeCompileResponseDTO != null) {
                    ToastUtils.showToast(
                            this@VIPCarManagerActivity,
                            ResourceUtils.getString(
                                    this@VIPCarManagerActivity,
                                    R.string.str_compile_success
                            )
                    )
                    //刷新数据
                    refreshData()
                }
            }
        })
        // When the check refuses, the server message is shown with a single OK button and no
        // delete is requested.
        mViewModel.fetchVIPCarCheckDeleteError.observe(
                this,
                object : Observer<VIPTypeCompileResponseDTO?> {
                    override fun onChanged(vipTypeCompileResponseDTO: VIPTypeCompileResponseDTO?) {
                        hideLoading()
                        val msg = vipTypeCompileResponseDTO?.msg
                        RemindPopUpWindow(
                                this@VIPCarManagerActivity,
                                mTitleBarView
                        )
                                .initView()
                                .setFocusable(true)
                                .setRemindMsg(
                                        ResourceUtils
                                                .getString(
                                                        this@VIPCarManagerActivity,
                                                        R.string.str_base_reminder
                                                )
                                )
                                .setContentMsg(msg.toString())
                                .showSingleBtn(true)
                                .setSingleBtnContent(
                                        ResourceUtils.getString(
                                                this@VIPCarManagerActivity,
                                                R.string.str_base_ok
                                        )
                                )
                                .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                    override fun onSingleClick() {
                                    }
                                })
                                .show()
                    }
                })
        // Errors from any request land here.
        mViewModel.fetchRequestError.observe(this, object : Observer<String?> {
            override fun onChanged(errorMsg: String?) {
                hideLoading()
                // A failed load-more rolls the page back, so the next attempt asks for the same
                // page again: index 3 fails, goes back to 2, and the next load-more requests 3
                // again. The index > 1 guard keeps it at 1 or more.
                if (isLoadingMore) {
                    isLoadingMore = false
                    if (index > 1) index--
                }
                if (errorMsg != null) {
                    ToastUtils.showToast(
                            this@VIPCarManagerActivity,
                            errorMsg
                    )
                }
            }
        })
        // Records a view of this page keyed by the park id, as the other pages' reports are (the
        // nursery id this read is a setting nothing writes).
        ReportManager.put(
                SelectPageReportEnum.create(
                        "SELECT_VIP_CAR_MANAGER_PAGE",
                        AppConfig.getInstance().parkId.toString()
                )
        )
    }

    /**
     * 返回
     */
    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * 删除点击事件
     */
    override fun onDeleteClickListener(
            view: View,
            position: Int
    ) {
        // Stored before the request so the confirm popup from the check-delete observer can find
        // the row.
        currentPosition = position
        if (vipList!![position].vipId != null) {
            showLoadingDialog()
            // Sends only the check; the delete itself follows in the check-delete observer.
            mViewModel.requestCheckDeleteVIPCar(
                    vipList!![position].vipId!!
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        onEvent(EventDoubleStringDTO("", ""))
        // Pairs with the register call in inject.
        EventBus.getDefault().unregister(this)
    }

    override fun onEditClickListener(
            view: View,
            position: Int
    ) {
        // Passing the row as an extra needs DataListBean to be Serializable or Parcelable, or
        // putExtra would not accept it.
        val commonWordListDTO =
                vipList!![position]
        val intent =
                Intent(this@VIPCarManagerActivity, VIPCarApplyActivity::class.java)
        intent.putExtra("VIP_FROM_TYPE", 2)
        intent.putExtra("VIP_LIST_DATA", commonWordListDTO)
        startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        // "EVENT_TYPE_REFRESH_VIP_DATA" reloads from page 1. "EXCEPTION EVENT" reruns the network
        // check and request. Every other type is ignored.
        when (eventMsg.type) {
            "EVENT_TYPE_REFRESH_VIP_DATA" -> refreshData()
            "EXCEPTION EVENT" -> reloadOnNetworkChange()
            else -> {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventDoubleStringDTO) {
        // A park-name update sets the company filter field and the popup's field to the same
        // value, with null turned into empty. It does not reload; the next request uses the new
        // value.
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {
                vipName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                vipCarManagerScreenPopUpWindow?.setCompanyName(vipName)
            }
        }
    }

    /**
     * 加载更多
     */
    override fun onLoadMore() {
        // The page is raised before the request; if it fails, the error observer lowers it again
        // because isLoadingMore is set.
        index++
        isLoadingMore = true
        showLoadingDialog()
        mViewModel.requestVIPCarManager(
                AppConfig.getInstance().getParkCode().toString(), plateNumber,
                startTime, endTime, vipName, vipStateList, index
        )
    }

    /**
     * 刷新
     */
    override fun onRefresh() {
        // Pull-to-refresh follows the same path as a filter change: clear, page 1, request.
        refreshData()
    }

    /**
     * 查看详情
     */
    override fun onSelectDetailClickListener(
            view: View,
            position: Int
    ) {
        //每个item的点击
        val intent =
                Intent(
                        this,
                        VIPCarManagerDetailActivity::class.java
                )
        // The tapped row is handed to the detail screen as an extra, so that screen gets its data
        // from the intent and not from a request made here.
        intent.putExtra(
                "VIP_CAR_MANAGER_DETAIL_DATA",
                vipList!![position]
        )
        startActivity(intent)
    }
}
