/*
 * Shows a paged list of month card records for a chosen time range and set of filters, with
 * summary totals for amounts and card counts above the list. State such as startTime, endTime, the
 * filter lists, plateNumPost, companyNamePost and pageIndex is changed by the time picker, the
 * filter popup, pull-to-refresh and load-more. It is then passed to requests on the view model,
 * and the LiveData observers registered in vmAfterCreate render the results into the adapter and
 * summary views. The views must be bound by initView before vmAfterCreate runs, because its first
 * request touches lateinit views. EventBus registration in inject is undone in onDestroy.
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
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventDoubleStringDTO
import app.exception.ExceptionFragment
import text.format.NumberFormatter
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.picker.RemindPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.util.time.DateUtils
import app.net.http.NetworkUtils
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import car.park.monthcard.adapter.MonthCardCompileAdapter
import com.android.icetech.car_park.business.monthcard.entry.response.FetchCardRecordCountResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO.DataBean.DataListBean
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardOpenManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardOpenManagerResponseDTO.DataBean.DataListBean.PlateNumDataBean
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductCheckResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardSendStateResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardCompileVM
import app.ui.popup2.MonthCardCompileCardScreenPopUpWindow
import app.ui.popup2.MonthCardIssueStatePopup
import app.ui.popup2.PlateListPopUpWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reached through an ARouter path. The activity is its own title-bar, list-item, refresh and
 * load-more listener, so each of those callbacks is handled by a method further down this class.
 */
@Route(path = "/parking/monthCardCompileActivity")
class MonthCardCompileActivity : BaseMVVMActivity<MonthCardCompileVM>(), OnTitleClickListener,
    MonthCardCompileAdapter.OnItemClickListener, SmartRefreshUtils.RefreshListener,
    SmartRefreshUtils.LoadMoreListener {

    private lateinit var titleBarView: TitleBarView
    private lateinit var linRootView: LinearLayout
    private lateinit var linScreen: RelativeLayout
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var tvStartTime: TextView
    private lateinit var tvEndTime: TextView
    private lateinit var tvAllScreen: TextView
    private lateinit var msgView: MsgView
    private lateinit var ivRightDoc: ImageView
    private lateinit var ivEndDoc: ImageView
    private lateinit var frameLayout: FrameLayout
    private lateinit var monthCardCompileAdapter: MonthCardCompileAdapter
    private lateinit var tvMonthCardCount: TextView
    private lateinit var tvMonthCardCount2: TextView
    private lateinit var tvInCome: TextView
    private lateinit var tvFree: TextView
    private lateinit var tvRefund: TextView
    private lateinit var tvOpenCard: TextView
    private lateinit var tvFreeCard: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewLine: View
    private lateinit var linOpen: LinearLayout
    private lateinit var linRenew: LinearLayout
    private lateinit var linReturn: LinearLayout
    private lateinit var linMoney: LinearLayout

    /**
     * Never assigned in this class, so the dismiss calls guarded by null checks in viewClick do
     * nothing while it stays null.
     */
    private var startTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null
    /**
     * Built once in initCompileCardScreenPopUpWindow. Its confirm and reset callbacks are what
     * change the filter fields and the summary section visibility.
     */
    private var compileCardScreenPopUpWindow: MonthCardCompileCardScreenPopUpWindow? = null
    /**
     * Declared as TimeRangePopup but holds the OptionalTimePickerPopUpWindow built in
     * initDatePicker. Its confirm callbacks rewrite startTime and endTime.
     */
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null

    companion object {
        /**
         * Optional Intent extra keys read by initTime. A range is taken from the Intent only when
         * both keys are present; otherwise the default range is used.
         */
        const val MONTH_CARD_START_TIME = "MONTH_CARD_START_TIME"
        const val MONTH_CARD_END_TIME = "MONTH_CARD_END_TIME"
    }

    /**
     * Filter selections copied from the filter popup on confirm. The same list instances are
     * passed to every request, so clearing or refilling them changes what the next request sends.
     */
    private var monthCardCompileTypeList: MutableList<String> = mutableListOf()
    private var monthCardPayChannelTypeList: MutableList<String> = mutableListOf()
    private var monthCardPayMethodTypeList: MutableList<String> = mutableListOf()
    /**
     * Every row loaded so far across all pages. The adapter is handed this same list. refreshData
     * empties it, and each successful page is appended to it.
     */
    private var monthCardCompileList: MutableList<DataListBean> = mutableListOf()
    /**
     * Scratch list rebuilt on every plate click and handed to the plate popup.
     */
    private var plateListBean: MutableList<PlateNumDataBean> = mutableListOf()

    private var startTime: String = ""                 //开始时间
    private var endTime: String = ""                 //结束时间
    private var plateNumPost: String = ""              //车牌号
    private var companyNamePost: String = ""           //公司名称
    /**
     * Comes from the ORDER_NUM extra and is sent with every record request. It stays empty when
     * the extra is absent.
     */
    private var orderNum: String = ""
    /**
     * Send status of the row whose issue state was last opened, kept as a string so it can be
     * compared with MonthCardIssueStateScreenEnum codes.
     */
    private var currentSendState = "0"
    /**
     * Record id of the row whose issue state was last opened. It is reused when the popup's
     * dismiss asks for a reset.
     */
    private var currentCardRecordId: String = ""
    /**
     * One-based page number. It is reset to 1 by refreshData, raised by onLoadMore, and lowered
     * again when a load-more request fails.
     */
    private var pageIndex: Int = 1
    /**
     * Set only by onLoadMore. The error observers check it so that they roll back pageIndex only
     * for failed load-more requests, not for page-1 loads.
     */
    private var isLoadingMore = false
    /**
     * Handed to the picker constructor once in initDatePicker. Later changes made by the confirm
     * callbacks are not passed back to that picker.
     */
    private var isShowMonthDate: Boolean = true
    private var cardNum: String = ""
    /**
     * The summary values are cached here as strings by the count observer.
     */
    private var cardAmount: String = ""
    private var renewNum: String = ""
    private var renewAmount: String = ""
    private var refundAmount: String = ""

    override val layoutId: Int
        get() = R.layout.activity_month_card_compile

    /**
     * Takes the optional order number from the launching Intent before anything is requested, then
     * registers for EventBus events. The registration is balanced by the unregister call in
     * onDestroy.
     */
    override fun inject() {
        if (intent != null) {
            val orderNumTemp: String? = intent.getStringExtra("ORDER_NUM")
            if (orderNumTemp != null) {
                orderNum = orderNumTemp
            }
        }
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
    }

    /**
     * Both events are sent straight to this class's own handlers before unregistering. Their keys
     * match no branch, so no popup or view is touched. Unregistering ensures the bus keeps no
     * reference to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        onEvent(EventDoubleStringDTO("", ""))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called with views already bound. showExceptionView either shows the offline fragment or
     * issues the first page-1 and count requests with the defaults set by initTime.
     */
    override fun vmAfterCreate() {
        showExceptionView()

        //月卡编制记录列表
        mViewModel.fetchMonthCardCompileRecordSuccess.observe(
            this,
            object : Observer<MonthCardCompileRecordResponseDTO> {
                // Handles both page-1 loads and load-more pages, appending to monthCardCompileList
                // in both cases. refreshData is what empties the list beforehand for a fresh
                // query.
                override fun onChanged(result: MonthCardCompileRecordResponseDTO) {
                    hideLoading()
                    isLoadingMore = false

                    // Clears any earlier no-more-data state so that load-more works again after a
                    // new query or a successful page.
                    smartRefreshLayout.setNoMoreData(false)

                    // An empty or missing data list ends up in addEmptyView. That shows the empty
                    // fragment on page 1, or keeps the list and marks no more data from page 2
                    // onward.
                    if (result.data != null && result.data?.dataList?.isNotEmpty() == true) {
                        if (result.data?.dataList != null) {
                            smartRefreshUtils.success()
                            // The rows are added as the same objects, so plateList set in the loop
                            // below is also seen through monthCardCompileList.
                            monthCardCompileList.addAll(result.data!!.dataList!!)
                            //车牌号切割
                            for (index in result.data!!.dataList!!.indices) {
                                if (result.data!!.dataList!![index].plateNum != null) {
                                    // split yields the list of plates, and listOf wraps that list
                                    // as a single element. The inner loop therefore runs once and
                                    // stores the whole split list in plateList. For example, a
                                    // plateNum of "A,B" gives a plateList of [A, B].
                                    val list =
                                        listOf(result.data!!.dataList!![index].plateNum!!.split(","))
                                    for (index1 in list.indices) {
                                        result.data!!.dataList!![index].plateList = list[index1]
                                    }
                                }
                            }
                            // The adapter is given the full accumulated list, not just the new
                            // page, before the whole data set is redrawn.
                            monthCardCompileAdapter.setEntry(monthCardCompileList)
                            monthCardCompileAdapter.notifyDataSetChanged()

                            smartRefreshLayout.setVisibility(View.VISIBLE)
                            frameLayout.setVisibility(View.GONE)
                        } else {
                            smartRefreshUtils.autoRefresh()
                            addEmptyView()
                        }
                    } else {
                        smartRefreshUtils.autoRefresh()
                        addEmptyView()
                    }
                }
            })

        //月卡补发记录
        mViewModel.fetchMonthCardSendStateSuccess.observe(
            this,
            object : Observer<MonthCardSendStateResponseDTO?> {
                // Shows the issue-state popup for the row chosen in onLookIssueStateClickListener.
                // currentSendState decides both the button label and whether closing the popup
                // triggers a reset.
                override fun onChanged(result: MonthCardSendStateResponseDTO?) {
                    hideLoading()
                    if (result != null) {
                        if (result.data != null) {
                            MonthCardIssueStatePopup(this@MonthCardCompileActivity, linRootView)
                                .initViews()
                                .setCloseBtnText(if (currentSendState == MonthCardIssueStateScreenEnum.TYPE_ERROR.code) {
                                    ResourceUtils.getString(this@MonthCardCompileActivity, R.string.str_reset_send)
                                } else {
                                    ResourceUtils.getString(this@MonthCardCompileActivity, R.string.str_close)
                                })
                                .setEntry(
                                    result.data!!
                                )
                                .setOnDismissClickListener(
                                    object : MonthCardIssueStatePopup.OnDismissClickListener {
                                        override
                                        fun onDismiss() {
                                            if (currentSendState == MonthCardIssueStateScreenEnum.TYPE_ERROR.code) {
                                                showLoadingDialog()
                                                mViewModel.requestResetSendState(currentCardRecordId)
                                            }
                                        }
                                    })
                                .show()
                        }
                    }
                }
            })

        //月卡状态重置
        mViewModel.fetchMonthCardResetSendStateSuccess.observe(
            this,
            object : Observer<MonthCardProductCheckResponseDTO?> {
                // Called after a successful reset. It confirms with a toast and reloads from page
                // 1, so the row shows its new send state.
                override fun onChanged(result: MonthCardProductCheckResponseDTO?) {
                    hideLoading()
                    if (result != null) {
                        ToastUtils.showToast(this@MonthCardCompileActivity, ResourceUtils.getString(this@MonthCardCompileActivity, R.string.str_compile_success))
                        refreshData()
                    }
                }
            })

        mViewModel.fetchCardRecordCountSuccess.observe(
            this,
            object : Observer<FetchCardRecordCountResponseDTO?> {
                // Fills the summary area. The data block and its cardAmount, renewAmount and
                // refundAmount must all be present, because the !! operators throw on null.
                override fun onChanged(result: FetchCardRecordCountResponseDTO?) {
                    hideLoading()
                    if (result != null) {
                        // The total is income plus renewals minus refunds. For example, 500 + 300
                        // − 100 gives 700 before formatting.
                        tvMonthCardCount.text =
                            NumberFormatter.formatAmount(result.data?.cardAmount!! + result.data?.renewAmount!! - result.data?.refundAmount!!)
                        tvInCome.text =
                            DeviceUiHelper.nullToEmpty(result.data?.cardAmount!!.toString())
                        tvFree.text =
                            DeviceUiHelper.nullToEmpty(result.data?.renewAmount!!.toString())
                        tvRefund.text =
                            DeviceUiHelper.nullToEmpty(result.data?.refundAmount!!.toString())
                        // cardNum and renewNum are placed into format strings. toString on a null
                        // value produces the text "null" rather than throwing.
                        tvOpenCard.text = DeviceUiHelper.nullToEmpty(
                            ResourceUtils.getFormattedString(
                                this@MonthCardCompileActivity,
                                R.string.str_month_open_card,
                                result.data?.cardNum.toString()
                            )
                        )
                        tvFreeCard.text = DeviceUiHelper.nullToEmpty(
                            ResourceUtils.getFormattedString(
                                this@MonthCardCompileActivity,
                                R.string.str_month_free_card,
                                result.data?.renewNum.toString()
                            )
                        )
                        cardNum = result.data?.cardNum.toString()
                        cardAmount = result.data?.cardAmount.toString()
                        renewNum = result.data?.renewNum.toString()
                        renewAmount = result.data?.renewAmount.toString()
                        refundAmount = result.data?.refundAmount.toString()
                    }
                }
            })

        // On an error response from a record request, the shared handler chooses a login dialog,
        // an empty view or a toast. If the failed call was a load-more, the page number is rolled
        // back so the next load-more asks for the same page again. For example, a failed page 3
        // moves pageIndex back to 2, and the next onLoadMore requests 3 again.
        mViewModel.fetchDataError.observe(this, object : Observer<MonthCardCompileRecordResponseDTO?> {
            override fun onChanged(result: MonthCardCompileRecordResponseDTO?) {
                hideLoading()
                result?.let { commonErrorResponseData(it) }
                if (isLoadingMore) {
                    isLoadingMore = false
                    if (pageIndex > 1) pageIndex--
                }
            }
        })

        // Request-level failure such as a transport error. It uses the same page rollback as the
        // error above and shows the message as a toast when there is one.
        mViewModel.fetchRequestError.observe(this, object : Observer<String?> {
            override fun onChanged(msg: String?) {
                hideLoading()
                if (isLoadingMore) {
                    isLoadingMore = false
                    if (pageIndex > 1) pageIndex--
                }
                msg?.let { ToastUtils.showToast(this@MonthCardCompileActivity, msg) }
            }
        })
    }

    /**
     * Puts the empty-result fragment in frame_layout. From page 2 onward the loaded rows stay
     * visible and only the footer switches to no-more-data. On page 1 the list is hidden and the
     * fragment is shown.
     */
    private fun addEmptyView() {
        val emptyBundle = Bundle().apply {
            putString("EXCEPTION_TYPE", "EXCEPTION_NO_COMPILE_DEVICE")
        }
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            emptyBundle
        )
        if (pageIndex >= 2) {
            smartRefreshLayout.setVisibility(View.VISIBLE)
            frameLayout.setVisibility(View.GONE)
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.setVisibility(View.GONE)
            frameLayout.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Same container and tag as addEmptyView but with the no-network type. Showing and hiding
     * frame_layout is left to the caller.
     */
    private fun initExceptionView() {
        val exceptionBundle = Bundle().apply {
            putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        }
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            exceptionBundle
        )
    }

    /**
     * Maps server codes to UI. "401" forces a logout, "404" is treated as an empty result, and
     * every other code is shown as a toast. The message must be non-null for the 401 and default
     * branches.
     */
    private fun commonErrorResponseData(result: MonthCardCompileRecordResponseDTO) {
        when (result.code) {
            "401" -> {
                val remindPopUpWindow =
                    RemindPopUpWindow(this@MonthCardCompileActivity, titleBarView).initView()
                remindPopUpWindow.setContentMsg(result.msg!!)
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(
                        ResourceUtils.getString(
                            this@MonthCardCompileActivity,
                            R.string.str_base_ok
                        )
                    )
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                        override fun onSingleClick() {
                            // Clears app state before opening the login screen, then finishes so
                            // this screen is not left on the back stack.
                            AppCleaner.resetAll()
                            //跳转登入页重新登入
                            ARouter.getInstance().build("/login/loginActivity")
                                .navigation()
                            finish()
                        }

                    })
                    .show()
            }

            "404" -> {
                addEmptyView()
            }

            else -> {
                ToastUtils.showToast(this@MonthCardCompileActivity, result.msg!!)
            }
        }
    }

    /**
     * The order of the three init calls at the end matters. initTime writes into tvStartTime,
     * initDatePicker anchors on titleBarView and the filter popup anchors on linScreen, so all of
     * them must run after these findViewById calls.
     */
    override fun initView() {
        linRootView = findViewById(R.id.lin_root_view)
        linScreen = findViewById(R.id.lin_screen)
        titleBarView = findViewById(R.id.title_bar)
        tvStartTime = findViewById(R.id.tv_start_time)
        tvEndTime = findViewById(R.id.tv_end_time)
        tvAllScreen = findViewById(R.id.tv_all_screen)
        ivRightDoc = findViewById(R.id.iv_right_doc)
        ivEndDoc = findViewById(R.id.iv_end_doc)
        msgView = findViewById(R.id.view_msg)
        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        recyclerView = findViewById(R.id.recycler_view)
        // Passes this activity to the helper and sets pure scroll mode. The refresh and load-more
        // listeners are attached in initListener.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this)
            .pureScrollMode()
        viewLine = findViewById(R.id.view_line)
        frameLayout = findViewById(R.id.frame_layout)
        recyclerView.layoutManager =
            LinearLayoutManager(this@MonthCardCompileActivity)
        monthCardCompileAdapter =
            MonthCardCompileAdapter(this@MonthCardCompileActivity)
        recyclerView.adapter = monthCardCompileAdapter
        tvMonthCardCount = findViewById(R.id.tv_month_card_count)
        tvMonthCardCount2 = findViewById(R.id.tv_month_card_count2)
        tvInCome = findViewById(R.id.tv_income)
        tvFree = findViewById(R.id.tv_free)
        tvRefund = findViewById(R.id.tv_refund)
        tvOpenCard = findViewById(R.id.tv_open_card)
        tvFreeCard = findViewById(R.id.tv_free_card)
        linOpen = findViewById(R.id.lin_open)
        linRenew = findViewById(R.id.lin_renew)
        linReturn = findViewById(R.id.lin_return)
        linMoney = findViewById(R.id.lin_money)

        //初始化时间
        initTime()

        //时间控件初始化
        initDatePicker()

        //筛选窗初始化
        initCompileCardScreenPopUpWindow()
    }

    /**
     * The three text views send their clicks through this activity to viewClick. The refresh and
     * load-more listeners are also attached here, after initView has created smartRefreshUtils.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this@MonthCardCompileActivity)
        tvStartTime.setOnClickListener(this)
        tvEndTime.setOnClickListener(this)
        tvAllScreen.setOnClickListener(this)
        monthCardCompileAdapter.setOnItemClickListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Builds the filter popup once, anchored on linScreen. Confirm applies the chosen filters and
     * reset clears them; both then reload page 1 and request the totals again. Closing the popup
     * only restores the header's idle look.
     */
    private fun initCompileCardScreenPopUpWindow() {
        compileCardScreenPopUpWindow =
            MonthCardCompileCardScreenPopUpWindow(
                this@MonthCardCompileActivity,
                linScreen,
                this
            )
                .inflate()
                .setClosePopUpListener(object :
                    MonthCardCompileCardScreenPopUpWindow.ClosePopUpListener {
                    override fun onClose() {
                        resetScreenColor()
                    }
                })
                .setConfirmListener(object :
                    MonthCardCompileCardScreenPopUpWindow.ConfirmListener {

                    override fun onConfirm(
                        count: Int,
                        fastTip: String,
                        monthCardCompileTypes: List<String>,
                        monthCardPayChannelTypes: List<String>,
                        monthCardPayMethodTypes: List<String>,
                        companyName: String,
                        plateNum: String
                    ) {
                        // A quick-range choice from the filter overrides the time range. Its value
                        // becomes startTime with "-" replaced by "/", and endTime becomes the
                        // current time cut to 16 characters.
                        if (ResourceUtils.isNotEmpty(fastTip)) {
                            startTime = fastTip.replace("-", "/")
                            endTime = DateUtils.getCurrentDateTime().substring(0, 16).replace("-", "/")

                            tvStartTime.text = startTime
                            tvEndTime.text = endTime
                        }

                        // The lists are cleared and refilled rather than appended to, so each
                        // confirm replaces the previous selection instead of adding to it.
                        if (monthCardCompileTypeList.isNotEmpty()) {
                            monthCardCompileTypeList.clear()
                        }
                        if (monthCardPayChannelTypeList.isNotEmpty()) {
                            monthCardPayChannelTypeList.clear()
                        }
                        if (monthCardPayMethodTypeList.isNotEmpty()) {
                            monthCardPayMethodTypeList.clear()
                        }
                        if (monthCardCompileTypes.isNotEmpty()) {
                            monthCardCompileTypeList.addAll(monthCardCompileTypes)
                        }
                        if (monthCardPayChannelTypes.isNotEmpty()) {
                            monthCardPayChannelTypeList.addAll(monthCardPayChannelTypes)
                        }
                        if (monthCardPayMethodTypes.isNotEmpty()) {
                            monthCardPayMethodTypeList.addAll(monthCardPayMethodTypes)
                        }

                        // With any compile type selected, every summary section is hidden first.
                        // Each section is then shown only for a matching type. For example, renew
                        // plus refund shows linMoney, linRenew and linReturn, while linOpen and
                        // both count texts stay hidden. Types outside these four leave the whole
                        // summary hidden.
                        if (monthCardCompileTypeList.size > 0) {
                            linMoney.setVisibility(View.GONE)
                            tvMonthCardCount2.setVisibility(View.GONE)
                            tvMonthCardCount.setVisibility(View.GONE)
                            linOpen.setVisibility(View.GONE)
                            linRenew.setVisibility(View.GONE)
                            linReturn.setVisibility(View.GONE)
                            for (i in monthCardCompileTypeList.indices) {
                                if (monthCardCompileTypeList[i] == MonthCardCompileTypeScreenEnum.TYPE_OPEN.code || monthCardCompileTypeList[i] == MonthCardCompileTypeScreenEnum.TYPE_RENEW.code || monthCardCompileTypeList[i] == MonthCardCompileTypeScreenEnum.TYPE_REFUND.code || monthCardCompileTypeList[i]  == MonthCardCompileTypeScreenEnum.TYPE_SHORTEN_TIME.code) {
                                    linMoney.setVisibility(View.VISIBLE)
                                    if (monthCardCompileTypeList[i] == MonthCardCompileTypeScreenEnum.TYPE_OPEN.code) {
                                        linOpen.setVisibility(View.VISIBLE)
                                    }
                                    if (monthCardCompileTypeList[i] == MonthCardCompileTypeScreenEnum.TYPE_RENEW.code) {
                                        linRenew.setVisibility(View.VISIBLE)
                                    }
                                    if (monthCardCompileTypeList[i] == MonthCardCompileTypeScreenEnum.TYPE_REFUND.code
                                        || monthCardCompileTypeList[i] == MonthCardCompileTypeScreenEnum.TYPE_SHORTEN_TIME.code) {
                                        linReturn.setVisibility(View.VISIBLE)
                                    }
                                }
                            }
                        } else {
                            // No type selected means the whole summary is shown again.
                            linMoney.setVisibility(View.VISIBLE)
                            tvMonthCardCount2.setVisibility(View.VISIBLE)
                            tvMonthCardCount.setVisibility(View.VISIBLE)
                            linOpen.setVisibility(View.VISIBLE)
                            linRenew.setVisibility(View.VISIBLE)
                            linReturn.setVisibility(View.VISIBLE)
                        }

                        //车牌
                        plateNumPost = plateNum
                        //公司
                        companyNamePost = companyName

                        //刷新数据
                        refreshData()

                        // count is shown as a badge in place of the arrow. A count of zero returns
                        // the header to its idle colours.
                        if (count > 0) {
                            msgView.setText(count.toString())
                            msgView.setVisibility(View.VISIBLE)
                            ivRightDoc.setVisibility(View.GONE)
                        } else {
                            msgView.setVisibility(View.GONE)
                            ivRightDoc.setVisibility(View.VISIBLE)
                            resetScreenColor()
                        }

                        // The count query takes no compile-type list, so type filters affect the
                        // totals only through which sections stay visible.
                        mViewModel.requestCardRecordCount(
                            startTime, endTime, monthCardPayChannelTypeList, monthCardPayMethodTypeList,
                            plateNumPost, companyNamePost
                        )
                    }
                })
                .setResetListener(object :
                    MonthCardCompileCardScreenPopUpWindow.ResetListener {

                    // Restores every summary section and clears plate, company and all three
                    // filter lists. The time range is left unchanged, and page 1 is then reloaded
                    // with the cleared filters.
                    override fun onReset() {
                        tvMonthCardCount.setVisibility(View.VISIBLE)
                        tvMonthCardCount2.setVisibility(View.VISIBLE)
                        linMoney.setVisibility(View.VISIBLE)
                        linOpen.setVisibility(View.VISIBLE)
                        linRenew.setVisibility(View.VISIBLE)
                        linReturn.setVisibility(View.VISIBLE)

                        msgView.setVisibility(View.GONE)
                        ivRightDoc.setVisibility(View.VISIBLE)

                        resetScreenColor()

                        //车牌
                        plateNumPost = ""
                        //公司
                        companyNamePost = ""

                        if (monthCardCompileTypeList.isNotEmpty()) {
                            monthCardCompileTypeList.clear()
                        }
                        if (monthCardPayChannelTypeList.isNotEmpty()) {
                            monthCardPayChannelTypeList.clear()
                        }
                        if (monthCardPayMethodTypeList.isNotEmpty()) {
                            monthCardPayMethodTypeList.clear()
                        }

                        //刷新数据
                        refreshData()

                        mViewModel.requestCardRecordCount(
                            startTime, endTime, monthCardPayChannelTypeList, monthCardPayMethodTypeList,
                            plateNumPost, companyNamePost
                        )
                    }
                })
    }

    /**
     * With both extras absent, the range runs from 180 days before now to today at date precision.
     * With both present, ":00" and ":59" are appended to the start and end, which turns minute
     * values into second values that include the whole last minute. Only the date parts are shown
     * in tvStartTime, and tvEndTime is not written.
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        val mintent: Intent = intent
        if (mintent.getStringExtra(MONTH_CARD_START_TIME) == null || mintent.getStringExtra(
                MONTH_CARD_END_TIME
            ) == null
        ) {
            // The current time has "/" turned into "-" and ":00" appended before being passed to
            // addDays, and the result is cut to its first 10 characters.
            startTime = DateUtils.addDays(
                DateUtils.getCurrentDateTime().replace("/", "-") + ":00",
                -180
            )
                .substring(0, 10)
            endTime = DateUtils.getCurrentDateTime().substring(0, 10)

            tvStartTime.text =
                startTime + " " + ResourceUtils.getString(
                    this,
                    R.string.str_to
                ) + " " + endTime
        } else {
            startTime =
                (mintent.getStringExtra(MONTH_CARD_START_TIME).toString()
                    .replace("/", "-") + ":00")
            endTime = (mintent.getStringExtra(MONTH_CARD_END_TIME)
                .toString().replace("/", "-") + ":59")

            tvStartTime.text = startTime.substring(0, 10) + " " + ResourceUtils.getString(
                this,
                R.string.str_to
            ) + " " + endTime.substring(0, 10)
        }
    }

    /**
     * Returns the filter header to grey text with a down arrow. viewClick sets blue with an up
     * arrow while the filter popup is open.
     */
    private fun resetScreenColor() {
        tvAllScreen.setTextColor(
            ResourceUtils.getColor(
                this@MonthCardCompileActivity,
                R.color.color_grey_333333
            )
        )
        ivRightDoc.setImageDrawable(
            ResourceUtils.getDrawable(
                this@MonthCardCompileActivity,
                R.drawable.ic_down_arrow_doc
            )
        )
    }

    /**
     * Builds the time picker once, anchored on the title bar. The single (month) confirm and the
     * range confirm both replace startTime and endTime and reload page 1. They do not request the
     * totals separately, because refreshData already does that.
     */
    private fun initDatePicker() {
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(
            this@MonthCardCompileActivity,
            titleBarView,
            OptionalTimePickerPopUpWindow.DEFAULT_START_TIME,
            OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME,
            isShowMonthDate
        )
            .setTips(ResourceUtils.getString(this,
                R.string.str_more_half_one_year_record))
            .setMaxRangeType(2)
            .setQuickButtonsVisible(true, true, true, false)
            .setLoop(false)
            .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
            override fun onClose() {
                optionalTimePickerPopUpWindow?.dismiss()
            }
        })
            .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {

                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(dateTimeStr: String?, closePopup: Boolean) {
                    // A single confirm picks a whole month. The year is read from characters 0–4
                    // and the month from 5–7 of dateTimeStr, and startTime becomes the first of
                    // that month at 00:00:00.
                    isShowMonthDate = true

                    //月年
                    tvStartTime.text = dateTimeStr?.substring(0, 4) + ResourceUtils.getString(
                        this@MonthCardCompileActivity,
                        R.string.str_year
                    ) + dateTimeStr?.substring(5, 7) + ResourceUtils.getString(
                        this@MonthCardCompileActivity,
                        R.string.str_month
                    )
                    //月有多少天
                    val dayNumber = DateUtils.daysInMonth(
                        dateTimeStr?.substring(0, 4)!!.toInt(),
                        dateTimeStr!!.substring(5, 7).toInt()
                    )
                    //每个月1号开始时间
                    startTime = ("${dateTimeStr.substring(0, 4)}-" +dateTimeStr.substring(5, 7)) +"-01 00:00:00"

                    // endTime becomes the last day of the month at 23:59:59, using the day count
                    // from daysInMonth. For example, February of a leap year gives 29, so the end
                    // is "-29 23:59:59". A count outside 28–31 leaves endTime unchanged.
                    when (dayNumber) {
                        28 -> endTime = ("${dateTimeStr.substring(0, 4)}-" +dateTimeStr.substring(5, 7)) +"-28 23:59:59"
                        29 -> endTime = ("${dateTimeStr.substring(0, 4)}-" +dateTimeStr.substring(5, 7)) +"-29 23:59:59"
                        30 -> endTime = ("${dateTimeStr.substring(0, 4)}-" +dateTimeStr.substring(5, 7)) +"-30 23:59:59"
                        31 -> endTime = ("${dateTimeStr.substring(0, 4)}-" +dateTimeStr.substring(5, 7)) +"-31 23:59:59"
                    }

                    //刷新数据
                    refreshData()
                }

                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(
                    startDate: String?,
                    endDate: String?,
                    closePopup: Boolean
                ) {
                    // The range strings are used exactly as the picker returns them, and the whole
                    // range is shown in tvStartTime.
                    startTime = startDate.toString()
                    endTime = endDate.toString()
                    isShowMonthDate = false
                    tvStartTime.text = "$startTime ${
                        ResourceUtils.getString(this@MonthCardCompileActivity, R.string.str_to)
                    } $endTime"

                    //刷新数据
                    refreshData()
                }
            })
    }

    /**
     * The handlers keep popups from overlapping: opening one closes the other. Tapping the same
     * header again closes its popup instead of reopening it.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_start_time -> {
                if (compileCardScreenPopUpWindow != null) compileCardScreenPopUpWindow!!.dismiss()

                resetScreenColor()

                // The !! requires initDatePicker to have run, which initView ensures.
                if (optionalTimePickerPopUpWindow!!.isShowing) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    optionalTimePickerPopUpWindow?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                }
            }
            R.id.tv_end_time -> {
                if (startTimeCustomDatePicker != null) startTimeCustomDatePicker!!.dismiss()
                if (compileCardScreenPopUpWindow != null) compileCardScreenPopUpWindow!!.dismiss()
            }

            R.id.tv_all_screen -> {
                if (startTimeCustomDatePicker != null) startTimeCustomDatePicker!!.dismiss()

                // Toggles the filter popup. While it is open, the header is highlighted in blue
                // with an up arrow; closing it restores grey with a down arrow.
                if (compileCardScreenPopUpWindow!!.isShowing()) {
                    if (compileCardScreenPopUpWindow != null) compileCardScreenPopUpWindow!!.dismiss()
                    resetScreenColor()
                } else {
                    if (compileCardScreenPopUpWindow != null) compileCardScreenPopUpWindow!!.show()
                    tvAllScreen.setTextColor(
                        ResourceUtils.getColor(
                            this@MonthCardCompileActivity,
                            R.color.color_blue_007EE6
                        )
                    )
                    ivRightDoc.setImageDrawable(
                        ResourceUtils.getDrawable(
                            this@MonthCardCompileActivity,
                            R.drawable.ic_up_arrow_doc
                        )
                    )
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                showExceptionView()
            }
        }
    }

    /**
     * Uses the same page, time and filters as the current state. pageIndex is not reset here, so
     * the request is for whatever page is current.
     */
    private fun showExceptionView() {
        // A network type of -1 shows the offline fragment and sends no request.
        when (NetworkUtils.getNetworkType(this@MonthCardCompileActivity)) {
            //没有网络
            -1 -> {
                smartRefreshLayout.setVisibility(View.GONE)
                frameLayout.setVisibility(View.VISIBLE)
                initExceptionView()
            }

            //有网络
            else -> {
                smartRefreshLayout.setVisibility(View.VISIBLE)
                frameLayout.setVisibility(View.GONE)
                showLoadingDialog()
                mViewModel.requestMonthCardCompileRecord(
                    orderNum, startTime, endTime, plateNumPost, companyNamePost,
                    monthCardCompileTypeList, monthCardPayChannelTypeList, monthCardPayMethodTypeList,
                    pageIndex)
                //请求卡数据总数
                mViewModel.requestCardRecordCount(
                    startTime, endTime, monthCardPayChannelTypeList, monthCardPayMethodTypeList,
                    plateNumPost, companyNamePost
                )
            }
        }
    }

    /**
     * Starts a fresh query. The adapter is told about the removal before the list is cleared,
     * while the old size is still known. Then page 1 and the totals are requested together.
     */
    private fun refreshData() {
        if (monthCardCompileList.size > 0) {
            monthCardCompileAdapter.notifyItemRangeRemoved(0, monthCardCompileList.size)
            monthCardCompileList.clear()
        }
        pageIndex = 1

        showLoadingDialog()
        mViewModel.requestMonthCardCompileRecord(
            orderNum, startTime, endTime, plateNumPost, companyNamePost,
            monthCardCompileTypeList, monthCardPayChannelTypeList, monthCardPayMethodTypeList,
            pageIndex
        )
        //请求卡数据总数
        mViewModel.requestCardRecordCount(
            startTime, endTime, monthCardPayChannelTypeList, monthCardPayMethodTypeList,
            plateNumPost, companyNamePost
        )
    }

    /**
     * Stores the row's state and id, which the send-state observer and its popup read later. The
     * request is sent only when the row has a cardRecordId.
     */
    override fun onLookIssueStateClickListener(view: View, position: Int) {
        val data = monthCardCompileList[position]
        currentSendState = data.sendStatus.toString()
        currentCardRecordId = data.cardRecordId.toString()
        showLoadingDialog()
        data.cardRecordId?.let {
            mViewModel.requestMonthCardSendState(
                AppConfig.currentParkInfo.parkCode.toString(),
                it
            )
        }
    }

    /**
     * Converts the row's split plate strings into the bean type the plate popup expects. Rows
     * whose plateNum was null at load time have no plateList, so no popup opens for them.
     */
    override fun onPlateNumClickListener(view: View, position: Int) {
        plateListBean.clear()
        if (monthCardCompileList[position].plateList != null) {
            for (i in monthCardCompileList[position].plateList!!.indices) {
                val mPlateNumDataBean = MonthCardOpenManagerResponseDTO.DataBean.DataListBean.PlateNumDataBean()
                mPlateNumDataBean.plateNum = monthCardCompileList[position].plateList!![i]
                plateListBean.add(mPlateNumDataBean)
            }

            val plateListPopUpWindow = PlateListPopUpWindow(
                this, titleBarView
            )
            plateListPopUpWindow.createView()
                .setPlateList(plateListBean)
                .show()
        }
    }

    /**
     * The whole row bean goes to the detail screen as an extra, so its type must match one of
     * putExtra's Serializable or Parcelable overloads.
     */
    override fun onItemClickListener(view: View, position: Int) {
        val mIntent = Intent(
            this@MonthCardCompileActivity,
            MonthCardCompileDetailNewActivity::class.java
        )
        mIntent.putExtra(
            "MONTH_CARD_COMPILE_DETAIL",
            monthCardCompileList[position]
        )
        startActivity(mIntent)
    }

    /**
     * pageIndex is raised before the request. If the request fails, the error observers see
     * isLoadingMore and lower it again. No count request is sent, because paging does not change
     * the totals.
     */
    override fun onLoadMore() {
        pageIndex++
        isLoadingMore = true
        showLoadingDialog()
        mViewModel.requestMonthCardCompileRecord(
            orderNum, startTime, endTime, plateNumPost, companyNamePost,
            monthCardCompileTypeList, monthCardPayChannelTypeList, monthCardPayMethodTypeList,
            pageIndex
        )
    }

    override fun onRefresh() {
        refreshData()
    }

    /**
     * Passes a company name from elsewhere in the app into the filter popup's field. It does not
     * reload the list; that happens when the filter is confirmed.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventDoubleStringDTO) {
        when (eventMsg.key) {
            "EVENT_TYPE_REFRESH_MONTH_COMPANY_NAME" -> {
                compileCardScreenPopUpWindow?.setCompanyName(eventMsg.value1)
            }
        }
    }
}
