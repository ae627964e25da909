/*
 * Shows a work-order list screen that filters by park, date range, owner, type, priority and
 * work-order code, and fills a tab bar with a count for each order status. Filter state lives in
 * the activity's fields. Every change (tab click, date pick, filter popup confirm or reset, owner
 * pick, park event, refresh event) ends in selectFragment. selectFragment puts the current filters
 * into a Bundle, swaps in the fragment for the current tab, and asks the view model for status
 * counts. The count LiveData observer hides the loading dialog and writes each count into its tab.
 * The activity registers with EventBus in inject and unregisters in onDestroy, so park and refresh
 * events reach it only in between.
 */
package com.ellerix.android.work_order

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventFourStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.floating.DragFloatActionButton
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow2
import app.picker.DateRangePicker
import app.picker.PickerViewPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.time.DateUtils
import app.ui.activity.DeviceInfo
import app.util.log.ToastUtils
import com.ellerix.android.work_order.entry.response.FetchWorkOrderCountResponseDTO
import app.workorder.fragment.WorkOrderAllFragment
import app.workorder.fragment.WorkOrderFinishFragment
import app.workorder.fragment.WorkOrderCancelFragment
import app.workorder.fragment.WorkOrderPendingFragment
import app.workorder.fragment.WorkOrderProcessFragment
import com.ellerix.android.work_order.ui.popup.WorkOrderManagerScreenPopUpWindow
import com.ellerix.android.work_order.viewmodel.WorkOrderManagerVM
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reachable through ARouter by this path. It implements OnTitleClickListener so the title bar's
 * back arrow calls leftReturnOnClick. Click handling for every other view goes through viewClick.
 */
@Route(path = "/work_order/workOrderManagerActivity")
class WorkOrderManagerActivity : BaseMVVMActivity<WorkOrderManagerVM>(),
    OnTitleClickListener {
    override val layoutId: Int
        get() = R.layout.activity_work_order_manager

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mFloatView: DragFloatActionButton
    private lateinit var mTvSearch: TextView
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mTvStartTime: TextView
    private lateinit var mViewLine2: View
    private lateinit var mTvAllScreen: TextView
    private lateinit var mIvDoc: ImageView
    private lateinit var mViewMsg: MsgView
    private lateinit var mRelRootView: LinearLayout
    private lateinit var mViewDefault: View
    private lateinit var mIvClear: ImageView
    private lateinit var mLinWorkOrderAll: LinearLayout
    private lateinit var mTvWorkOrderAll: TextView
    private lateinit var mTvWorkOrderAllText: TextView
    private lateinit var mViewLineAll: View
    private lateinit var mLinWorkOrderPending: LinearLayout
    private lateinit var mTvWorkOrderPending: TextView
    private lateinit var mTvWorkOrderPendingText: TextView
    private lateinit var mViewLinePending: View
    private lateinit var mLinWorkOrderProcess: LinearLayout
    private lateinit var mTvWorkOrderProcess: TextView
    private lateinit var mTvWorkOrderProcessText: TextView
    private lateinit var mViewLineProcess: View
    private lateinit var mLinWorkOrderFinish: LinearLayout
    private lateinit var mTvWorkOrderFinish: TextView
    private lateinit var mTvWorkOrderFinishText: TextView
    private lateinit var mViewLineFinish: View
    private lateinit var mLinWorkOrderCancel: LinearLayout
    private lateinit var mTvWorkOrderCancel: TextView
    private lateinit var mTvWorkOrderCancelText: TextView
    private lateinit var mViewLineCancel: View

    /**
     * Declared as DateRangePicker but built as OptionalTimePickerPopUpWindow2 in initDatePicker.
     * It stays null until initView runs, and the tv_start_time branch dereferences it with !!, so
     * that click must never come before initView.
     */
    private var optionalTimePickerPopUpWindow: DateRangePicker? = null//时间
    private var mWorkOrderManagerScreenPopUpWindow: WorkOrderManagerScreenPopUpWindow? = null
    private lateinit var mTvOwn: TextView

    /**
     * Work-order code text from the filter popup's confirm callback. It is sent unchanged both in
     * the fragment Bundle and in the count request.
     */
    private var currentWorkOrderCode: String = ""
    /**
     * The format depends on who set the range last: initTime stores a ten-character date,
     * onSingleConfirm stores full "date 00:00:00" / "date 23:59:59" strings, and onRangeConfirm
     * stores whatever the picker returned.
     */
    private var startTime: String = ""
    private var endTime: String = ""

    /**
     * Park filter set by the EVENT_UPDATE_PARK_NAME event and emptied by the clear icon. Only
     * parkId goes into the Bundle and the count request; parkName and parkCode are passed on to
     * the create screen and the park search route.
     */
    private var parkName: String = ""
    private var parkCode = ""
    private var parkId: String = ""


    /**
     *  当前选中的tab
     *  1：所有，2：待接单，3：进行中，4：已完成，5：已取消
     *
     */
    private var currentType = 1

    /**
     * 工单所属
     * 1 由我创建 2由我处理
     *
     */
    private var workOrderOwner = ""

    /**
     * Set to true after a single-month pick and false after a range pick. It is read only once,
     * when the picker is built in initDatePicker.
     */
    private var isShowMonthDate = true

    //工单类型，多选
    private var mWorkOrderTypeList: MutableList<String> = mutableListOf()
    //优先级，多选
    private var mWorkOrderPriorityList: MutableList<String> = mutableListOf()

    /**
     * Registers before any event can be delivered. The matching unregister is in onDestroy;
     * without it the bus would keep a reference to a finished activity.
     */
    override fun inject() {
        EventBus.getDefault().register(this@WorkOrderManagerActivity)
    }

    /**
     * Binds every view first, then builds the default range and the two popups. initTime writes to
     * mTvStartTime, and both popups anchor on mViewLine2, so these three calls must stay after the
     * findViewById block.
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mFloatView = findViewById(R.id.view_float)
        mTvSearch = findViewById(R.id.tv_search)
        mIvClear = findViewById(R.id.iv_clear)
        mTvSearch.hint =
            ResourceUtils.getString(this, R.string.str_input_park_names)
        // The clear icon stays hidden until a park is chosen through the EVENT_UPDATE_PARK_NAME
        // event.
        mIvClear.visibility = View.GONE
        mFrameLayout = findViewById(R.id.frame_layout)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mViewLine2 = findViewById(R.id.view_line2)
        mTvAllScreen = findViewById(R.id.tv_all_screen)
        mIvDoc = findViewById(R.id.iv_right_doc)
        mViewMsg = findViewById(R.id.view_msg)
        mRelRootView = findViewById(R.id.rel_root_view)
        mViewDefault = findViewById(R.id.view_default)

        mLinWorkOrderAll = findViewById(R.id.lin_work_order_all)
        mTvWorkOrderAll = findViewById(R.id.tv_work_order_all)
        mTvWorkOrderAllText = findViewById(R.id.tv_work_order_all_text)
        mViewLineAll = findViewById(R.id.view_line_all)
        mLinWorkOrderPending = findViewById(R.id.lin_work_order_pending)
        mTvWorkOrderPending = findViewById(R.id.tv_work_order_pending)
        mTvWorkOrderPendingText = findViewById(R.id.tv_work_order_pending_text)
        mViewLinePending = findViewById(R.id.view_line_pending)
        mLinWorkOrderProcess = findViewById(R.id.lin_work_order_process)
        mTvWorkOrderProcess = findViewById(R.id.tv_work_order_process)
        mTvWorkOrderProcessText = findViewById(R.id.tv_work_order_process_text)
        mViewLineProcess = findViewById(R.id.view_line_process)
        mLinWorkOrderFinish = findViewById(R.id.lin_work_order_finish)
        mTvWorkOrderFinish = findViewById(R.id.tv_work_order_finish)
        mTvWorkOrderFinishText = findViewById(R.id.tv_work_order_finish_text)
        mViewLineFinish = findViewById(R.id.view_line_finish)
        mLinWorkOrderCancel = findViewById(R.id.lin_work_order_cancel)
        mTvWorkOrderCancel = findViewById(R.id.tv_work_order_cancel)
        mTvWorkOrderCancelText = findViewById(R.id.tv_work_order_cancel_text)
        mViewLineCancel = findViewById(R.id.view_line_cancel)

        mTvOwn = findViewById(R.id.tv_own)

        initTime()
        initDatePicker()
        initWorkOrderManagerScreenPopUpWindow()
    }


    /**
     * 设置时间组件的显示方式
     */
    private fun initDatePicker() {
        // The picker is anchored under mViewLine2 and starts from its DEFAULT_TIME and
        // CURRENT_TIME constants. It has two outcomes: a whole month (onSingleConfirm) or a free
        // range (onRangeConfirm). Both write startTime and endTime and then reload through
        // selectFragment.
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow2(
            this,
            mViewLine2,
            OptionalTimePickerPopUpWindow2.DEFAULT_TIME,
            OptionalTimePickerPopUpWindow2.CURRENT_TIME,
            isShowMonthDate
        )
            .setTipsText(ResourceUtils.getString(this, R.string.str_more_half_60))
            .setRangeType(1)
            .setQuickVisibility(true, true, true, true)
            .setLoop(false)
            .setCloseListener(object : OptionalTimePickerPopUpWindow2.CloseListener {
                override fun onClose() {
                    // Uses the nullable field rather than a captured local. The listener object is
                    // created inside the builder chain, before the field is assigned, and the
                    // close event can only fire after that assignment.
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            })
            .setConfirmListener(object : OptionalTimePickerPopUpWindow2.ConfirmListener {
                // Converts a picked month into a full-month range. It reads the year from
                // characters 0–4 and the month from characters 5–7, so dateTime must have the
                // year, a one-character separator and a two-digit month at those positions. A null
                // dateTime fails at the !! on the year parse.
                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(dateTime: String?, isMonth: Boolean) {
                    isShowMonthDate = true
                    // The label shows year and month joined by the localized year and month
                    // suffixes. It shows no day part, which tells it apart from the "start to end"
                    // label used for ranges.
                    mTvStartTime.text =
                        (dateTime?.substring(0, 4) + ResourceUtils
                            .getString(this@WorkOrderManagerActivity, R.string.str_year)
                                + dateTime?.substring(5, 7) + ResourceUtils
                            .getString(this@WorkOrderManagerActivity, R.string.str_month))
                    // Number of days in the picked month. Only this value decides which last day
                    // goes into endTime.
                    var day = DateUtils.daysInMonth(
                        dateTime?.substring(0, 4)!!.toInt(),
                        dateTime.substring(5, 7).toInt()
                    )
                    // Example: for a picked month with 30 days, startTime becomes
                    // "<year>-<month>-01 00:00:00" and the 30 branch makes endTime
                    // "<year>-<month>-30 23:59:59".
                    startTime = dateTime.substring(0, 4) + "-" + dateTime.substring(5, 7) + "-01" +
                            " 00:00:00"
                    // Covers only 28, 29, 30 and 31. For any other value from daysInMonth, endTime
                    // keeps its earlier value.
                    when (day) {
                        28 -> {
                            endTime =
                                dateTime.substring(0, 4) + "-" + dateTime.substring(5, 7) + "-28" +
                                        " 23:59:59"
                        }

                        29 -> {
                            endTime =
                                dateTime.substring(0, 4) + "-" + dateTime.substring(5, 7) + "-29" +
                                        " 23:59:59"
                        }

                        30 -> {
                            endTime =
                                dateTime.substring(0, 4) + "-" + dateTime.substring(5, 7) + "-30" +
                                        " 23:59:59"

                        }

                        31 -> {
                            endTime =
                                dateTime.substring(0, 4) + "-" + dateTime.substring(5, 7) + "-31" +
                                        " 23:59:59"
                        }
                    }
                    // Reload after both bounds are written, so the Bundle and the count request
                    // see the new month.
                    selectFragment()
                }

                // Stores the picker's start and end strings as they come. toString on a null
                // String? yields the text "null" rather than an empty value. The label then shows
                // "start <to> end" with the localized word.
                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(startDate: String?, endDate: String?, isMonth: Boolean) {
                    startTime = startDate.toString()
                    endTime = endDate.toString()
                    isShowMonthDate = false
                    mTvStartTime.text =
                        (startTime + " " + ResourceUtils
                            .getString(this@WorkOrderManagerActivity, R.string.str_to) + " " + endTime)
                    selectFragment()
                }
            })
    }

    /**
     * 初始化开始结束时间
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        // The current date-time has "/" replaced with "-" and ":00" appended before being shifted
        // back seven days. The result keeps only its first ten characters, so the default range
        // covers the date seven days ago through today, with no time part.
        startTime =
            DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/","-")+ ":00", -7)
                .substring(0, 10)
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        mTvStartTime.text =
            (startTime + " " + ResourceUtils.getString(this, R.string.str_to) + " " + endTime)
    }


    /**
     * 初始化筛选弹窗
     *
     */
    private fun initWorkOrderManagerScreenPopUpWindow() {
        // The filter popup shares the picker's anchor. Its three callbacks all feed selectFragment
        // or the filter icon: close only restores the icon colour, confirm copies the chosen
        // filters and reloads, and reset clears them and reloads.
        mWorkOrderManagerScreenPopUpWindow =
            WorkOrderManagerScreenPopUpWindow(this@WorkOrderManagerActivity, mViewLine2).builder()
                .setClosePopUpListener(object : WorkOrderManagerScreenPopUpWindow.ClosePopUpListener {
                    override fun onClose() {
                        // Closing without confirming leaves the filter lists and badge unchanged
                        // and only restores the grey text and down-arrow icon.
                        resetScreenColor()
                    }
                })
                .setConfirmListener(object : WorkOrderManagerScreenPopUpWindow.ConfirmListener {
                    override fun onConfirm(
                        selectCount: Int,
                        workOrderTypeList: MutableList<String>,
                        workOrderPriorityList: MutableList<String>,
                        workOrderCode: String
                    ) {
                        // The activity's lists are cleared and refilled with addAll instead of
                        // being assigned. The field objects stay the same, while their contents
                        // become a copy of what the popup passed.
                        currentWorkOrderCode = workOrderCode
                        if (mWorkOrderTypeList.isNotEmpty()) {
                            mWorkOrderTypeList.clear()
                        }
                        if (workOrderTypeList.isNotEmpty()) {
                            mWorkOrderTypeList.addAll(workOrderTypeList)
                        }
                        if (mWorkOrderPriorityList.isNotEmpty()) {
                            mWorkOrderPriorityList.clear()
                        }
                        if (workOrderPriorityList.isNotEmpty()) {
                            mWorkOrderPriorityList.addAll(workOrderPriorityList)
                        }
                        // The reload runs before the badge update, so the count request starts
                        // even when selectCount is zero.
                        selectFragment()
                        // A positive selectCount replaces the arrow icon with a numeric badge.
                        // Zero hides the badge and restores the grey arrow, the same as reset.
                        if (selectCount > 0) {
                            mViewMsg.text = selectCount.toString()
                            mViewMsg.visibility = View.VISIBLE
                            mIvDoc.visibility = View.GONE
                        } else {
                            mViewMsg.visibility = View.GONE
                            mIvDoc.visibility = View.VISIBLE
                            resetScreenColor()
                        }
                    }

                })
                .setResetListener(object : WorkOrderManagerScreenPopUpWindow.ResetListener {
                    // Unlike confirm, reset leaves currentWorkOrderCode unchanged. Only the type
                    // and priority lists are emptied before the reload.
                    override fun onReset() {
                        mViewMsg.visibility = View.GONE
                        mIvDoc.visibility = View.VISIBLE
                        mWorkOrderPriorityList.clear()
                        mWorkOrderTypeList.clear()
                        resetScreenColor()
                        selectFragment()
                    }
                })
    }

    /**
     * 重置筛选图标颜色
     *
     */
    private fun resetScreenColor() {
        // Restores the idle look of the filter button: grey text and the down-arrow icon. The
        // tv_all_screen branch switches to blue and the up arrow while the popup is open.
        mTvAllScreen.setTextColor(
            ResourceUtils.getColor(this, R.color.color_grey_333333)
        )
        mIvDoc.setImageDrawable(
            ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc)
        )
    }

    /**
     * 根据tab切换fragment
     *
     */
    private fun selectFragment() {
        // The same filter snapshot goes to whichever tab fragment is shown, under the companion
        // keys. Fragments read their filters only from these arguments.
        val bundle = Bundle().apply {
            putString(WORK_ORDER_START_TIME, startTime)
            putString(WORK_ORDER_END_TIME, endTime)
            putString(FETCH_PARKING_ID, parkId)
            putString(WORK_ORDER_CODE, currentWorkOrderCode)
            putString(WORK_ORDER_OWNER_LIST, workOrderOwner)
            // The MutableList fields are cast to Serializable to fit putSerializable. This depends
            // on the runtime list type from mutableListOf being serializable.
            putSerializable(WORK_ORDER_TYPE_LIST, (mWorkOrderTypeList as Serializable))
            putSerializable(
                WORK_ORDER_PRIORITY_LIST,
                (mWorkOrderPriorityList as Serializable)
            )
        }
        // Follows the tab codes documented on currentType: 1 all, 2 pending, 3 in progress, 4
        // finished, 5 cancelled. Each call creates a new fragment instance, and any other value
        // swaps in nothing.
        when (currentType) {
            1 -> {
                replaceFragment(
                    supportFragmentManager, R.id.frame_layout, WorkOrderAllFragment(),
                    "WorkOrderAllFragment", bundle
                )
            }
            2 -> {
                replaceFragment(
                    supportFragmentManager, R.id.frame_layout, WorkOrderPendingFragment(),
                    "WorkOrderPendingFragment",
                    bundle
                )
            }
            3 -> {
                replaceFragment(
                    supportFragmentManager, R.id.frame_layout, WorkOrderProcessFragment(),
                    "WorkOrderProcessFragment",
                    bundle
                )
            }
            4 -> {
                replaceFragment(
                    supportFragmentManager, R.id.frame_layout, WorkOrderFinishFragment(),
                    "WorkOrderFinishFragment",
                    bundle
                )
            }
                        5 -> {
                replaceFragment(
                    supportFragmentManager, R.id.frame_layout, WorkOrderCancelFragment(),
                    "WorkOrderCancelFragment",
                    bundle
                )
            }
        }
        // The loading dialog is hidden only by the two observers in vmAfterCreate, one for counts
        // and one for errors. This request runs on every reload, whether or not a fragment was
        // replaced.
        showLoadingDialog()
        viewModel.requestWorkOrderCount(
            parkId, currentWorkOrderCode, workOrderOwner, startTime, endTime, mWorkOrderTypeList,
            mWorkOrderPriorityList
        )

    }


    /**
     * Routes every clickable view to viewClick, except the title bar's back arrow, which goes to
     * leftReturnOnClick.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mFloatView.setOnClickListener(this@WorkOrderManagerActivity)
        mTvSearch.setOnClickListener(this@WorkOrderManagerActivity)
        mTvStartTime.setOnClickListener(this@WorkOrderManagerActivity)
        mTvAllScreen.setOnClickListener(this@WorkOrderManagerActivity)
        mIvClear.setOnClickListener(this@WorkOrderManagerActivity)
        mLinWorkOrderAll.setOnClickListener(this@WorkOrderManagerActivity)
        mLinWorkOrderPending.setOnClickListener(this@WorkOrderManagerActivity)
        mLinWorkOrderProcess.setOnClickListener(this@WorkOrderManagerActivity)
        mLinWorkOrderFinish.setOnClickListener(this@WorkOrderManagerActivity)
        mLinWorkOrderCancel.setOnClickListener(this@WorkOrderManagerActivity)
        mTvOwn.setOnClickListener(this@WorkOrderManagerActivity)
    }


    /**
     * Handles every click by view id. Tab, clear and owner actions update the matching filter
     * field and then call selectFragment. The search, date and filter actions first close the
     * other popups so that only one is open at a time.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.view_float -> {
                // Opens the create screen with the current park's name, code and id. The type
                // extra is passed under the key spelled "WORK_ODER_TYPE".
                val intent = Intent(this@WorkOrderManagerActivity, WorkOrderCreateActivity::class.java)
                intent.putExtra(FETCH_PARKING_NAME, parkName)
                intent.putExtra(FETCH_PARKING_CODE, parkCode)
                intent.putExtra(FETCH_PARKING_ID, parkId)
                intent.putExtra("WORK_ODER_TYPE", "1")
                startActivity(intent)
            }

            R.id.tv_search -> {
                mWorkOrderManagerScreenPopUpWindow?.dismiss()
                optionalTimePickerPopUpWindow?.dismiss()
                resetScreenColor()
                // Opens the park selection route with the current name and code and NEED_PARK_CODE
                // set to false. Nothing is read back here; the park only changes when an
                // EVENT_UPDATE_PARK_NAME event arrives.
                ARouter.getInstance().build("/disaster/disasterSelectParkingActivity")
                    .withString(FETCH_PARKING_NAME, parkName)
                    .withString(FETCH_PARKING_CODE, parkCode)
                    .withBoolean(NEED_PARK_CODE, false)
                    .navigation()
            }
            // Clears all three park fields and the search text, then reloads with an empty parkId.
            R.id.iv_clear -> {//搜索框中的叉
                mTvSearch.text = ""
                parkName = ""
                parkCode = ""
                parkId = ""
                mIvClear.visibility = View.GONE
                selectFragment()
            }

            R.id.tv_start_time -> {//年月
                mWorkOrderManagerScreenPopUpWindow?.dismiss()
                resetScreenColor()
                // Acts as a toggle: an open picker is dismissed. Otherwise setDefaultTime is
                // called with the current date-time, with "-" swapped for "/".
                if (optionalTimePickerPopUpWindow!!.isShowing) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    optionalTimePickerPopUpWindow?.setDefaultTime(
                        DateUtils.getCurrentDateTime()
                            .replace("-", "/")
                    )
                }
            }

            R.id.tv_all_screen -> {//筛选
                optionalTimePickerPopUpWindow?.dismiss()
                // Toggles the filter popup. Opening it turns the button blue with an up arrow;
                // closing it from here restores the idle look through resetScreenColor.
                if (mWorkOrderManagerScreenPopUpWindow?.isShowing()!!) {
                    mWorkOrderManagerScreenPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    mWorkOrderManagerScreenPopUpWindow?.show()
                    mTvAllScreen.setTextColor(
                        ResourceUtils.getColor(this, R.color.color_blue_007EE6)
                    )
                    mIvDoc.setImageDrawable(
                        ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc)
                    )
                }
            }

            // Each tab branch sets currentType, passes its own views first to tabSetting so they
            // get the selected style, and reloads. The order of the remaining four views does not
            // matter, because they all get the same unselected style.
            R.id.lin_work_order_all -> {//所有
                currentType = 1
                tabSetting(
                    mTvWorkOrderAllText, mTvWorkOrderPendingText, mTvWorkOrderProcessText,
                    mTvWorkOrderFinishText, mTvWorkOrderCancelText,
                    mTvWorkOrderAll, mTvWorkOrderPending, mTvWorkOrderProcess,
                    mTvWorkOrderFinish, mTvWorkOrderCancel,
                    mViewLineAll, mViewLinePending, mViewLineProcess, mViewLineFinish, mViewLineCancel
                )
                selectFragment()
            }

            R.id.lin_work_order_pending -> {//待处理
                currentType = 2
                tabSetting(
                    mTvWorkOrderPendingText, mTvWorkOrderAllText, mTvWorkOrderProcessText,
                    mTvWorkOrderFinishText, mTvWorkOrderCancelText,
                    mTvWorkOrderPending, mTvWorkOrderAll, mTvWorkOrderProcess,
                    mTvWorkOrderFinish, mTvWorkOrderCancel,
                    mViewLinePending, mViewLineAll, mViewLineProcess, mViewLineFinish, mViewLineCancel
                )
                selectFragment()
            }

            R.id.lin_work_order_process -> {//进行中
                currentType = 3
                tabSetting(
                    mTvWorkOrderProcessText, mTvWorkOrderAllText, mTvWorkOrderPendingText,
                    mTvWorkOrderFinishText, mTvWorkOrderCancelText,
                    mTvWorkOrderProcess, mTvWorkOrderAll, mTvWorkOrderPending,
                    mTvWorkOrderFinish, mTvWorkOrderCancel,
                    mViewLineProcess, mViewLineAll, mViewLinePending, mViewLineFinish, mViewLineCancel
                )
                selectFragment()
            }

            R.id.lin_work_order_finish -> {//完成
                currentType = 4
                tabSetting(
                    mTvWorkOrderFinishText, mTvWorkOrderAllText, mTvWorkOrderProcessText,
                    mTvWorkOrderPendingText, mTvWorkOrderCancelText,
                    mTvWorkOrderFinish, mTvWorkOrderAll, mTvWorkOrderPending,
                    mTvWorkOrderProcess, mTvWorkOrderCancel,
                    mViewLineFinish, mViewLineAll, mViewLineProcess, mViewLinePending, mViewLineCancel
                )
                selectFragment()
            }

            R.id.lin_work_order_cancel -> {//取消
                currentType = 5
                tabSetting(
                    mTvWorkOrderCancelText, mTvWorkOrderAllText, mTvWorkOrderProcessText,
                    mTvWorkOrderFinishText, mTvWorkOrderPendingText,
                    mTvWorkOrderCancel, mTvWorkOrderAll, mTvWorkOrderProcess,
                    mTvWorkOrderFinish, mTvWorkOrderPending,
                    mViewLineCancel, mViewLineFinish, mViewLineProcess, mViewLinePending, mViewLineAll
                )
                selectFragment()
            }
            // The picker wheel shows workOrderOwnerList in its fixed order. The chosen label is
            // mapped back to an owner code by comparing strings with the same resources: the "all"
            // label gives "", the "created by me" label gives "1", and any other label gives "2".
            R.id.tv_own -> {
                PickerViewPopUpWindow(this, mRelRootView).build().setFocusable(false).setTitleMsg(
                    ResourceUtils.getString(this, R.string.str_work_order_view)
                ).setWheelEntries(workOrderOwnerList.toTypedArray())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                        override fun onConfirm(itemName: String) {
                            mTvOwn.text = itemName
                            workOrderOwner = if (itemName == ResourceUtils
                                    .getString(this@WorkOrderManagerActivity, R.string.str_work_order_all2)
                            ) {
                                ""
                            } else if (itemName == ResourceUtils
                                    .getString(this@WorkOrderManagerActivity, R.string.str_work_order_create_for_me)
                            ) {
                                "1"
                            } else {
                                "2"
                            }

                            selectFragment()

                        }

                    })
                    .show()
            }
        }
    }

    /**
     * 设置选中状态
     *
     */
    private fun tabSetting(
        title1: TextView, title2: TextView, title3: TextView, title4: TextView,
        title5: TextView, tips1: TextView, tips2: TextView, tips3: TextView, tips4: TextView,
        tips5: TextView, viewLine1: View, viewLine2: View, viewLine3: View, viewLine4: View,
        viewLine5: View
    ) {
        // The first title, tip and line arguments get the selected style: dark colour, 15sp title
        // and a visible underline. Positions two to five get grey, 12sp and INVISIBLE. INVISIBLE
        // keeps their space, so the tab row does not shift.
        title1.setTextColor(
            ResourceUtils.getColor(this, R.color.color_black_1A1A1A)
        )
        title2.setTextColor(
            ResourceUtils.getColor(this, R.color.color_grey_767676)
        )
        title3.setTextColor(
            ResourceUtils.getColor(this, R.color.color_grey_767676)
        )
        title4.setTextColor(
            ResourceUtils.getColor(this, R.color.color_grey_767676)
        )
        title5.setTextColor(
            ResourceUtils.getColor(this, R.color.color_grey_767676)
        )
        title1.textSize = 15f
        title2.textSize = 12f
        title3.textSize = 12f
        title4.textSize = 12f
        title5.textSize = 12f

        tips1.setTextColor(
            ResourceUtils.getColor(this, R.color.color_black_1A1A1A)
        )
        tips2.setTextColor(
            ResourceUtils.getColor(this, R.color.color_grey_767676)
        )
        tips3.setTextColor(
            ResourceUtils.getColor(this, R.color.color_grey_767676)
        )
        tips4.setTextColor(
            ResourceUtils.getColor(this, R.color.color_grey_767676)
        )
        tips5.setTextColor(
            ResourceUtils.getColor(this, R.color.color_grey_767676)
        )

        // Only the first underline becomes visible, so exactly one tab looks selected after each
        // call.
        viewLine1.visibility = View.VISIBLE
        viewLine2.visibility = View.INVISIBLE
        viewLine3.visibility = View.INVISIBLE
        viewLine4.visibility = View.INVISIBLE
        viewLine5.visibility = View.INVISIBLE

    }


    /**
     * The first load runs here, with tab 1 and the seven-day range from initTime. The observers
     * attach right after it, on the same main-thread pass, before the request can deliver a
     * result.
     */
    override fun vmAfterCreate() {

        // Calls showLoadingDialog, so the screen opens with the dialog up until the count or error
        // observer hides it.
        selectFragment()
        viewModel.fetchWorkOrderCountSuccess.observe(this, Observer {
            hideLoading()
            val workOrderListCount = it?.data
            // A null or empty list leaves every tab count at its previous text.
            if (workOrderListCount?.isNotEmpty() == true) {
                for (i in workOrderListCount.indices) {
                    // Maps each orderStatus to a tab: "-1" all, "0" pending, "1" in progress, "2"
                    // finished, "3" cancelled. Entries with any other status are ignored, and a
                    // repeated status leaves the last entry's count.
                    if (workOrderListCount[i].orderStatus == "-1") {
                        mTvWorkOrderAll.text = workOrderListCount[i].orderCount
                    }
                    if (workOrderListCount[i].orderStatus == "0") {
                        mTvWorkOrderPending.text = workOrderListCount[i].orderCount
                    }
                    if (workOrderListCount[i].orderStatus == "1") {
                        mTvWorkOrderProcess.text = workOrderListCount[i].orderCount
                    }
                    if (workOrderListCount[i].orderStatus == "2") {
                        mTvWorkOrderFinish.text = workOrderListCount[i].orderCount
                    }
                    if (workOrderListCount[i].orderStatus == "3") {
                        mTvWorkOrderCancel.text = workOrderListCount[i].orderCount
                    }
                }
            }
        })

        // Errors also close the loading dialog, so a failed count request does not leave it on
        // screen. A null message shows no toast.
        viewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            it?.let { message ->
                ToastUtils.showToast(this@WorkOrderManagerActivity, message)
            }
        })

        // Records a page-view report with the park id from the global park config, not the park
        // filter chosen on this screen.
        ReportManager.saveReportData(
            SelectPageReportEnum.create(
                "SELECT_WORK_ORDER_PAGE",
                AppConfig.ParkInfoManager.getInstance().getParkId().toString()
            )
        )
    }

    /**
     * Called by the title bar's back arrow through OnTitleClickListener.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(EventFourStringDTO("", "", "", ""))
        onEvent(BaseEventData("", 0, true))
        // Unregistered last, after the local onEvent calls, so the subscriber stays registered
        // until the very end of teardown.
        EventBus.getDefault().unregister(this@WorkOrderManagerActivity)
    }

    /**
     * 接收更新所选停车场id
     * 刷新数据
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventFourStringDTO) {
        // Only the EVENT_UPDATE_PARK_NAME key acts; other keys are ignored. value1, value2 and
        // value3 carry name, id and code in that order, and nulls become empty strings before they
        // are stored.
        when (eventMsg.key) {

            "EVENT_UPDATE_PARK_NAME" -> {
                // After storing the park, it shows the name in the search box, reveals the clear
                // icon and reloads with the new parkId.
                parkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                parkId = DeviceUiHelper.nullToEmpty(eventMsg.value2)
                parkCode = DeviceUiHelper.nullToEmpty(eventMsg.value3)
                mTvSearch.text = parkName
                mIvClear.visibility = View.VISIBLE
                selectFragment()
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // EVENT_REFRESH_DATA reloads the current tab and counts without changing any filter; other
        // types are ignored.
        when (eventMsg.type) {
            "EVENT_REFRESH_DATA" -> {
                selectFragment()
            }
        }
    }

    /**
     * Keys shared by the fragment Bundle, the create-screen Intent and the park search route. The
     * receiving screens must read the same strings.
     */
    companion object {
        const val NEED_PARK_CODE = "NEED_PARK_CODE"
        const val WORK_ORDER_START_TIME = "WORK_ORDER_START_TIME"
        const val WORK_ORDER_END_TIME = "WORK_ORDER_END_TIME"
        const val FETCH_PARKING_ID = "FETCH_PARKING_ID"
        const val FETCH_PARKING_CODE = "FETCH_PARKING_CODE"
        const val FETCH_PARKING_NAME = "FETCH_PARKING_NAME"
        const val WORK_ORDER_TYPE_LIST = "WORK_ORDER_TYPE_LIST"
        const val WORK_ORDER_PRIORITY_LIST = "WORK_ORDER_PRIORITY_LIST"
        const val WORK_ORDER_CODE = "WORK_ORDER_CODE"
        const val WORK_ORDER_OWNER_LIST = "WORK_ORDER_OWNER_LIST"
    }

    /**
     * Built when the activity is constructed, using the application context because the activity's
     * own context is not ready then. Its labels double as the match targets in the owner picker's
     * confirm mapping, so order and resources must stay in line with that mapping.
     */
    private val workOrderOwnerList = listOf(
        ResourceUtils
            .getString(DeviceInfo.getAppContext(), R.string.str_work_order_all2),
        ResourceUtils
            .getString(
                DeviceInfo.getAppContext(),
                R.string.str_work_order_create_for_me
            ),
        ResourceUtils
            .getString(
                DeviceInfo.getAppContext(),
                R.string.str_work_order_process_for_me
            )
    )
}
