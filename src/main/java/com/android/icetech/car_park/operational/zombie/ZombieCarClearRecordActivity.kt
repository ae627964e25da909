/*
 * Shows a paged list of cleared-vehicle records for a date range, narrowed by plate text and by
 * two sets of filter values, and opens a detail page when a row is tapped. Every query goes
 * through viewModel.requestZombieCarList with the edit-text plate, startTime, endTime,
 * carTypeList, cleanTypeList and the page index, and the answers arrive through the
 * fetchCleanCarSuccess and fetchRequestError observers set in vmAfterCreate. The date picker, the
 * filter popup, keyboard search events and pull-to-refresh all change that shared state and then
 * call refreshData, which empties the list and restarts at page one; load-more only advances
 * index. Both popups are built in initView, and viewClick dereferences them with !!, so initView
 * must run before any click arrives.
 */
package com.android.icetech.car_park.operational.zombie

import app.picker.TimeRangePopup
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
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
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.ResourceUtils
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.zombie.adapter.ZombieCarClearRecordAdapter
import com.android.icetech.car_park.operational.zombie.entry.response.FetchCleanCarResponseDTO
import com.android.icetech.car_park.operational.zombie.viewmodel.ZombieCarClearRecordVM
import com.android.icetech.car_park.ui.pop.ZombieCarClearRecordScreenPopUpWindow
import app.keyboard.KeyboardSearchUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 僵尸车清场记录
 * @Route：路由
 */
@Route(path = "/parking/zombieCarClearRecordActivity")
class ZombieCarClearRecordActivity :
    BaseMVVMActivity<ZombieCarClearRecordVM>(),
    OnTitleClickListener,
    SmartRefreshUtils.RefreshListener,
    SmartRefreshUtils.LoadMoreListener,
    ZombieCarClearRecordAdapter.OnItemClickListener {

    override val layoutId: Int
        get() = R.layout.activity_zombie_car_clear_record

    /**
     * Also passed to the date picker's constructor; its left return click reaches
     * leftReturnOnClick, which ends the activity.
     */
    private lateinit var titleBarView: TitleBarView//标题栏

    /**
     * Shows either "start to end" after a range pick or the year and month text after a single
     * pick.
     */
    private lateinit var tvStartTime: TextView//开始时间

    /**
     * Turns blue while the filter popup is opened from here and goes back to grey through
     * resetScreenColor or resetColor.
     */
    private lateinit var tvAllScreen: TextView//全部筛选

    /**
     * Hidden whenever viewMsg shows a filter count, shown again when the count is zero or reset.
     */
    private lateinit var ivRightDoc: ImageView//右边小图

    /**
     * Its current text, not plateNum, is what every request sends as the plate.
     */
    private lateinit var edCarNumber: EditText//车牌号

    /**
     * Displays the screenNum reported by the filter popup when it is above zero.
     */
    private lateinit var viewMsg: MsgView//msg数字气泡

    /**
     * Passed to the filter popup's constructor.
     */
    private lateinit var viewLine: View//下边的线

    /**
     * Holds the no-data ExceptionFragment; it replaces the list on screen only when the first page
     * comes back empty.
     */
    private lateinit var frameLayout: FrameLayout//非列表页

    /**
     * Set from totalSize of each successful response, so it shows the server total rather than the
     * number of rows loaded so far.
     */
    private lateinit var tvSize: TextView//总记录数

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    /**
     * Built in initDatePicker; null before that, and viewClick uses !! on it.
     */
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null //日期选择器

    private var zombieCarClearRecordAdapter: ZombieCarClearRecordAdapter? = null //适配器

    /**
     * Built in initZombieCarClearRecordPopUpWindow; viewClick also uses !! on it.
     */
    private var zombieCarClearRecordPopUpWindow: ZombieCarClearRecordScreenPopUpWindow? =
        null //弹框筛选

    /**
     * Created lazily on the first touch of edCarNumber and null until then, so callers go through
     * ?. and onEvent checks for null.
     */
    private var keyboardUtil: KeyboardSearchUtil? = null //键盘管理

    /**
     * Current filter choices; the popup callbacks empty these lists and copy the new choices in,
     * and each request passes them as they stand.
     */
    private var carTypeList = ArrayList<String>() //车辆状态集合

    private var cleanTypeList = ArrayList<String>()//清场方式集合

    /**
     * All rows loaded across pages; success appends to it and hands this same list to the adapter
     * through setData.
     */
    private var zombieList = ArrayList<FetchCleanCarResponseDTO.DataBean.DataListBean>() //僵尸车集合

    /**
     * Page sent with each request: refreshData resets it to 1, onLoadMore raises it, and the error
     * observer lowers it again when above 1 so a failed page is requested again next time.
     */
    private var index = 1 //页码

    /**
     * Holds either a 10-character date from initTime or the raw string the picker confirms;
     * onItemClickListener pads it by length.
     */
    private var startTime = ""//开始时间

    private var endTime = ""//结束时间

    /**
     * Filled from the PLATE_NUM extra in inject and used only to pre-fill edCarNumber in initView.
     */
    private var plateNum = ""//车牌号

    /**
     * Passed to the picker constructor; a range confirm sets it false and a single confirm sets it
     * true.
     */
    private var isShowMonthDate = true //是否按月显示日期

    //选中颜色
    private fun selectColor(imageView: ImageView, textView: TextView) {
        // Up arrow plus blue text marks the filter control as open; resetColor applies the down
        // arrow and grey text instead.
        imageView.setImageDrawable(
            ResourceUtils.getDrawable(
                this, R.drawable.ic_up_arrow_doc
            )
        )
        textView.setTextColor(
            ResourceUtils.getColor(
                this, R.color.color_blue_007EE6
            )
        )
    }

    //重置颜色
    private fun resetColor(imageView: ImageView, textView: TextView) {
        imageView.setImageDrawable(
            ResourceUtils.getDrawable(
                this, R.drawable.ic_down_arrow_doc
            )
        )
        textView.setTextColor(
            ResourceUtils.getColor(
                this, R.color.color_grey_333333
            )
        )

    }

    //空布局
    private fun addEmptyView() {
        // The fragment is replaced on every empty result, even when it stays hidden because the
        // list remains visible.
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
        // index of 2 or more means a load-more page came back empty: rows already loaded stay on
        // screen and the footer switches to no more data. On page 1 the list is hidden and the
        // no-data fragment is shown in its place.
        if (index >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    //初始化 日期选择窗
    private fun initDatePicker() {
        // The picker gets DEFAULT_START_TIME and CURRENT_DATE_TIME as bounds plus the current
        // isShowMonthDate, then the builder calls set its tips text, range type, quick buttons and
        // looping.
        optionalTimePickerPopUpWindow =
            OptionalTimePickerPopUpWindow(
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
                        // Closing only dismisses; startTime and endTime keep their previous values
                        // and no request is made.
                        optionalTimePickerPopUpWindow?.dismiss()
                    }
                })
                .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                    @SuppressLint("SetTextI18n")
                    override fun onRangeConfirm(start: String?, end: String?, needBlock: Boolean) {
                        // Both bounds are stored as the picker gives them, so the label and
                        // requests use the picker's format; a null argument becomes the text
                        // "null" through toString.
                        startTime = start.toString()
                        endTime = end.toString()
                        isShowMonthDate = false
                        // The label is the start, the localized "to" string and the end, joined by
                        // single spaces.
                        tvStartTime.text =
                            startTime + " " + ResourceUtils.getString(
                                this@ZombieCarClearRecordActivity,
                                R.string.str_to
                            ) + " " + endTime
                        //刷新数据
                        refreshData()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onSingleConfirm(date: String?, needBlock: Boolean) {
                        // A single pick selects a whole month: characters 0 to 3 of date are read
                        // as the year and 5 to 6 as the month, and date!! needs a non-null value
                        // once the label is written.
                        isShowMonthDate = true
                        tvStartTime.text =
                            date?.substring(
                                0,
                                4
                            ) + ResourceUtils.getString(
                                this@ZombieCarClearRecordActivity,
                                R.string.str_year
                            ) + date?.substring(5, 7) + ResourceUtils.getString(
                                this@ZombieCarClearRecordActivity,
                                R.string.str_month
                            )
                        // daysInMonth decides the last day of the month; for a February of 29
                        // days, startTime becomes year-02-01 00:00:00 and endTime year-02-29
                        // 23:59:59.
                        val days = DateUtils.daysInMonth(
                            date!!.substring(0, 4).toInt(), date.substring(5, 7).toInt()
                        )
                        startTime = date.substring(0, 4) + "-" + date.substring(5, 7) + "-01 00:00:00"
                        // Only counts of 28 to 31 assign endTime; any other count leaves endTime
                        // at its earlier value.
                        when (days) {
                            28 -> {
                                endTime =
                                    date.substring(0, 4) + "-" + date.substring(5, 7) + "-28 23:59:59"
                            }
                            29 -> {
                                endTime =
                                    date.substring(0, 4) + "-" + date.substring(5, 7) + "-29 23:59:59"
                            }
                            30 -> {
                                endTime =
                                    date.substring(0, 4) + "-" + date.substring(5, 7) + "-30 23:59:59"
                            }
                            31 -> {
                                endTime =
                                    date.substring(0, 4) + "-" + date.substring(5, 7) + "-31 23:59:59"
                            }
                        }
                        //刷新数据
                        refreshData()
                    }
                })
    }

    //初始化键盘
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils() {
        // Every touch on the plate field shows the in-app keyboard, dismisses both popups and
        // resets the filter button colours.
        edCarNumber.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // The first touch creates KeyboardSearchUtil for edCarNumber and calls
                // hideSoftInputMethod once; later touches only show the keyboard again.
                if (keyboardUtil == null) {
                    keyboardUtil = KeyboardSearchUtil(this@ZombieCarClearRecordActivity, edCarNumber)
                    keyboardUtil?.hideSoftInputMethod()
                    keyboardUtil?.showKeyboard()
                    optionalTimePickerPopUpWindow?.dismiss()
                    zombieCarClearRecordPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    keyboardUtil?.showKeyboard()
                    optionalTimePickerPopUpWindow?.dismiss()
                    zombieCarClearRecordPopUpWindow?.dismiss()
                    resetScreenColor()
                }
                // Returning false leaves the touch unconsumed, so the EditText still runs its own
                // touch handling.
                return false
            }
        })
    }

    //初始化时间
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        //当前时间的前90天
        startTime = DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/", "-") + ":00", -90).substring(0, 10)
        //当前日期
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        // startTime is the current date-time with slashes turned into dashes and ":00" appended,
        // moved back 90 days by addDays and cut to 10 characters; endTime is the first 10
        // characters of the current date-time. Both are date-only, which onItemClickListener
        // detects by length.
        tvStartTime.text =
            startTime + " " + ResourceUtils.getString(this, R.string.str_to) + " " + endTime
    }

    //初始化筛选弹框
    private fun initZombieCarClearRecordPopUpWindow() {
        zombieCarClearRecordPopUpWindow = ZombieCarClearRecordScreenPopUpWindow(this, viewLine)
            .builder().setConfirmListener(object :
                ZombieCarClearRecordScreenPopUpWindow.OnConfirmListener {
                override fun onConfirm(
                    screenNum: Int,
                    fastTip: String,
                    carTypeList: List<String>,
                    clearTypeList: List<String>
                ) {
                    // The parameter carTypeList shadows the field, so the field is reached through
                    // this@ZombieCarClearRecordActivity; both field lists are emptied first, so a
                    // confirm replaces earlier choices instead of adding to them.
                    if (this@ZombieCarClearRecordActivity.carTypeList.isNotEmpty()) {
                        this@ZombieCarClearRecordActivity.carTypeList.clear()
                    }
                    if (cleanTypeList.isNotEmpty()) {
                        cleanTypeList.clear()
                    }
                    //是否选中车辆状态
                    if (carTypeList.isNotEmpty()) {
                        this@ZombieCarClearRecordActivity.carTypeList.addAll(carTypeList)
                    }
                    //是否选择清场方式
                    if (clearTypeList.isNotEmpty()) {
                        cleanTypeList.addAll(clearTypeList)
                    }
                    //刷新数据
                    refreshData()
                    // A screenNum above zero swaps the arrow for the count bubble; zero hides the
                    // bubble, restores the arrow and greys the button.
                    if (screenNum > 0) {
                        viewMsg.text = screenNum.toString()
                        viewMsg.visibility = View.VISIBLE
                        ivRightDoc.visibility = View.GONE
                    } else {
                        viewMsg.visibility = View.GONE
                        ivRightDoc.visibility = View.VISIBLE
                        resetScreenColor()
                    }
                }
            }).setOnDismissClickListener(object :
                ZombieCarClearRecordScreenPopUpWindow.OnDismissClickListener {
                // Dismissing the popup this way only restores colours; the filter lists keep their
                // last confirmed values.
                override fun onDismissClick() {
                    resetScreenColor()
                }
            }).setResetListener(object : ZombieCarClearRecordScreenPopUpWindow.OnResetListener {
                // Reset hides the count, empties both lists and reloads with no filter values.
                override fun onReset() {
                    viewMsg.visibility = View.GONE
                    ivRightDoc.visibility = View.VISIBLE
                    resetScreenColor()
                    if (carTypeList.isNotEmpty()) {
                        carTypeList.clear()
                    }
                    if (cleanTypeList.isNotEmpty()) {
                        cleanTypeList.clear()
                    }
                    //刷新数据
                    refreshData()
                }
            })
    }

    //刷新数据
    private fun refreshData() {
        // The removal is signalled with the old size before clear, so the adapter hears about
        // exactly the rows being dropped.
        if (zombieList.size > 0) {
            zombieCarClearRecordAdapter?.notifyItemRangeRemoved(0, zombieList.size)
            zombieList.clear()
        }
        // Every refresh restarts at page 1 with the current plate text, date range and filters.
        index = 1
        //加载弹框
        showLoadingDialog()
        //请求数据
        viewModel.requestZombieCarList(
            edCarNumber.text.toString(),
            startTime,
            endTime,
            carTypeList,
            cleanTypeList,
            index
        )
    }

    //重置筛选颜色
    private fun resetScreenColor() {
        // Same effect as resetColor(ivRightDoc, tvAllScreen).
        tvAllScreen.setTextColor(
            ResourceUtils.getColor(
                this, R.color.color_grey_333333
            )
        )
        ivRightDoc.setImageDrawable(
            ResourceUtils.getDrawable(
                this, R.drawable.ic_down_arrow_doc
            )
        )
    }

    //点击事件
    override fun viewClick(view: View) {
        when (view.id) {
            // Opening the date control first closes the filter popup and the keyboard so only the
            // picker remains.
            R.id.tv_start_time -> {
                zombieCarClearRecordPopUpWindow?.dismiss()
                resetScreenColor()
                keyboardUtil?.hideKeyboard()
                // Toggles: a showing picker is dismissed; otherwise setDate gets the current
                // date-time with dashes replaced by slashes.
                if (optionalTimePickerPopUpWindow!!.isShowing) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    optionalTimePickerPopUpWindow?.setDate(
                        DateUtils.getCurrentDateTime().replace("-", "/")
                    )
                }
            }
            R.id.tv_all_screen -> {
                optionalTimePickerPopUpWindow?.dismiss()
                keyboardUtil?.hideKeyboard()
                // The filter popup toggles the same way, and the button colour follows its new
                // state.
                if (zombieCarClearRecordPopUpWindow!!.isShowing()) {
                    zombieCarClearRecordPopUpWindow?.dismiss()
                    resetColor(ivRightDoc, tvAllScreen)
                } else {
                    zombieCarClearRecordPopUpWindow?.show()
                    selectColor(ivRightDoc, tvAllScreen)
                }
            }
        }
    }

    //设置监听
    override fun initListener() {
        // The activity itself is the listener for every source; the adapter gets it through ?., so
        // only an adapter already built receives it.
        titleBarView.setOnLeftReturnClick(this)
        tvStartTime.setOnClickListener(this)
        tvAllScreen.setOnClickListener(this)
        smartRefreshUtils.setRefreshListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        zombieCarClearRecordAdapter?.setOnItemClickListener(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        tvStartTime = findViewById(R.id.tv_start_time)
        tvAllScreen = findViewById(R.id.tv_all_screen)
        ivRightDoc = findViewById(R.id.iv_right_doc)
        edCarNumber = findViewById(R.id.ed_car_number)
        viewMsg = findViewById(R.id.view_msg)
        viewLine = findViewById(R.id.view_line)
        frameLayout = findViewById(R.id.frame_layout)
        tvSize = findViewById(R.id.tv_size)
        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // The refresh and load-more callbacks of this helper are attached in initListener.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        zombieCarClearRecordAdapter = ZombieCarClearRecordAdapter(this)
        recyclerView.adapter = zombieCarClearRecordAdapter
        // Pre-fills the plate only when a non-empty PLATE_NUM extra was read.
        if (ResourceUtils.isNotEmpty(plateNum)) {
            edCarNumber.setText(plateNum)
        }
        //初始化时间
        initTime()
        //初始化日期选择器
        initDatePicker()
        //初始化键盘
        initKeyBordUtils()
        //初始化筛选弹框
        initZombieCarClearRecordPopUpWindow()
    }


    override fun inject() {
        // Paired with the unregister in onDestroy; onEvent receives keyboard search events only
        // while registered.
        EventBus.getDefault().register(this)
        // A missing extra leaves plateNum unchanged.
        intent.getStringExtra("PLATE_NUM")?.let {
            plateNum = it
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun vmAfterCreate() {
        //加载弹框
        showLoadingDialog()
        //请求数据
        viewModel.requestZombieCarList(
            edCarNumber.text.toString(),
            startTime,
            endTime,
            carTypeList,
            cleanTypeList,
            index
        )
        //成功
        viewModel.fetchCleanCarSuccess.observe(this, object : Observer<FetchCleanCarResponseDTO> {
            // A null response only hides the loading dialog; nothing else changes.
            override fun onChanged(fetchCleanCarResponseDTO: FetchCleanCarResponseDTO?) {
                //隐藏弹框
                hideLoading()
                if (fetchCleanCarResponseDTO != null) {
                    // Clears a no-more-data footer left by an earlier empty load-more.
                    smartRefreshLayout.setNoMoreData(false)
                    // totalSize is converted with toString, so missing data shows the text "null".
                    tvSize.text = fetchCleanCarResponseDTO.data?.totalSize.toString()
                    val dataList: List<FetchCleanCarResponseDTO.DataBean.DataListBean>? =
                        fetchCleanCarResponseDTO.data?.dataList
                    // A null or empty dataList counts as no rows.
                    if (dataList != null && dataList.isNotEmpty()) {
                        smartRefreshUtils.success()
                        // Rows are appended and the whole list is handed to the adapter, so after
                        // page N the screen holds pages 1 through N.
                        zombieList.addAll(dataList)
                        zombieCarClearRecordAdapter?.setData(zombieList)
                        zombieCarClearRecordAdapter?.notifyDataSetChanged()
                        smartRefreshLayout.visibility = View.VISIBLE
                        frameLayout.visibility = View.GONE
                    } else {
                        // For an empty page, addEmptyView then chooses between the no-more-data
                        // footer and the no-data fragment by index.
                        smartRefreshUtils.autoRefresh()
                        addEmptyView()
                    }
                }
            }
        })
        //失败
        viewModel.fetchRequestError.observe(this, object : Observer<String?> {
            override fun onChanged(error: String?) {
                //隐藏弹框
                hideLoading()
                // Undoes the increment made by onLoadMore so the next load-more asks for the same
                // page; page 1 stays at 1.
                if (index > 1) {
                    index--
                }
                // A null error shows no toast.
                if (error != null) {
                    ToastUtils.showToast(
                        this@ZombieCarClearRecordActivity,
                        error
                    )
                }
            }
        })
        //上报
        ReportManager.put(
            SelectPageReportEnum.create(
                "SELECT_ZOMBIE_PAGE",
                ParkInfoManager.getInstance().getParkId().toString()
            )
        )
    }

    //左侧布局点击事件
    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy so no further events reach this activity.
        EventBus.getDefault().unregister(this)
    }

    //搜索刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // Only EVENT_KEYBOARD_SEARCH is handled and other types are ignored; ThreadMode.MAIN
        // delivers it on the main thread, where the view changes in refreshData can run.
        when (eventMsg.type) {
            "EVENT_KEYBOARD_SEARCH" -> {
                // The keyboard is hidden only if it was created and is showing, then a full
                // refresh runs with the typed plate.
                if (keyboardUtil != null) {
                    if (keyboardUtil!!.isShow) {
                        keyboardUtil?.hideKeyboard()
                    }
                }
                //刷新数据
                refreshData()
            }
        }
    }

    //Item点击事件
    override fun onItemClickListener(view: View, position: Int) {
        // Bounds set by initTime hold only the 10-character date, so the start gets " 00:00" and
        // the end " 23:59" appended;
        // bounds from the picker are longer and are passed through unchanged.
        ARouter.getInstance().build("/parking/statementDataActivity")
            .withInt(
                "WEB_KEY_TYPE", 4
            )//类型
            .withString("WEB_ORDER_NUM", zombieList[position].orderNum) //订单
            .withString(
                "WEB_START_TIME",
                if (startTime.length < 11) "$startTime 00:00" else startTime
            ) //开始时间
            .withString(
                "WEB_END_TIME",
                if (endTime.length < 11) "$endTime 23:59" else endTime
            ) //结束时间
            .navigation()
    }

    //上拉加载
    override fun onLoadMore() {
        // The page is advanced before the request; a failure rolls it back in the error observer.
        index++
        //加载弹框
        showLoadingDialog()
        //请求数据
        viewModel.requestZombieCarList(
            edCarNumber.text.toString(),
            startTime,
            endTime,
            carTypeList,
            cleanTypeList,
            index
        )
    }

    //下拉刷新
    override fun onRefresh() {
        //刷新数据
        refreshData()
    }
}
