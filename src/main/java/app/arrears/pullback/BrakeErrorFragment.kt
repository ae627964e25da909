/*
 * Shows a paged, pull-to-refresh list of brake error records for one park within a chosen time
 * range, and opens a record's exception image when the record is tapped. inject reads the park
 * code from the arguments. initView binds the views and sets a default seven-day range.
 * vmAfterCreate sends the request for page 1 and observes the view model's success and error
 * results. Refreshing or picking a new range goes through refreshData, which clears the list and
 * restarts at page 1; load-more raises index and appends each returned page to falsePlateList,
 * which the adapter shows.
 */
package app.arrears.pullback

import app.picker.TimeRangePopup
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.ui.smart.SmartRefreshUtils
import app.util.time.DateUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.arrears.ArrearsRecordActivity
import com.android.icetech.car_park.operational.arrears.adapter.BrakeErrorAdapter
import com.android.icetech.car_park.operational.arrears.entry.response.BrakeErrorResponseDTO
import com.android.icetech.car_park.operational.arrears.viewmodel.BrakeErrorVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class BrakeErrorFragment : BaseMVVMFragment<BrakeErrorVM>(), BrakeErrorAdapter.OnItemClickListener, SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {

    private lateinit var mTvStartTime: TextView
    private lateinit var mIvStartDoc: ImageView
    private lateinit var mTvAllScreen: TextView
    private lateinit var mIvRightDoc: ImageView
    private lateinit var mViewMsg: MsgView
    private lateinit var mTvCarNum: TextView
    private lateinit var mTvLoginCar: TextView
    private lateinit var mTvType: TextView
    /**
     * Help panel: shown when the view is built and by the help icon, and hidden by the close
     * button or any change in list scroll state.
     */
    private lateinit var mRelArrearsReminder: RelativeLayout
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mIvHelp: ImageView
    private lateinit var mTvClose: TextView
    private lateinit var mTvOpen: TextView

    private var brakeErrorAdapter: BrakeErrorAdapter? = null

    //时间选择器
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null

    /**
     * Filled from the arguments in inject; it keeps its initial value if the argument is missing.
     */
    private var parkCode = ""
    /**
     * startTime and endTime are sent with every request. initTime sets them to date-only strings,
     * the single-month picker sets full day-start and day-end times, and the range picker sets
     * them to whatever it returns.
     */
    private var startTime = ""
    private var endTime = ""
    /**
     * The page number to request. It is reset to 1 by refreshData, raised by onLoadMore, and
     * lowered again when that load fails.
     */
    private var index = 1//分页
    /**
     * Passed to the picker only when it is built in initDatePicker; the later updates in the
     * confirm callbacks just record which mode was last used.
     */
    private var isShowMonthDate = true //是否为按月选择

    /**
     * Holds the rows of every page loaded since the last refresh. The same list object is handed
     * to the adapter after each page.
     */
    private var falsePlateList: MutableList<BrakeErrorResponseDTO.DataBean.RowsBean> = ArrayList()

    private val imageList = ArrayList<String>()

    override val layoutId: Int
        get() = R.layout.fragment_brake_error

    override fun initListener() {
        mTvStartTime.setOnClickListener(this)
        mTvAllScreen.setOnClickListener(this)
        mIvHelp.setOnClickListener(this)
        mTvClose.setOnClickListener(this)
        mTvOpen.setOnClickListener(this)
        brakeErrorAdapter?.setOnItemClickListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        // Any scroll state change, such as the start of a drag, hides the help panel so it does
        // not cover the list.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mRelArrearsReminder.visibility = View.GONE
            }
        })
    }

    override fun inject() {
        arguments?.getString(StuckVehicleManagerActivity.PARK_CODE)?.let {
            parkCode = it
        }
    }

    override fun vmAfterCreate() {
        showLoading()
        // The page 1 request is sent before the observers below are registered.
        viewModel.requestBrakeError(parkCode, startTime, endTime, index)
        viewModel.fetchBrakeErrorSuccess.observe(this, Observer { it ->
            dismissLoading()
            it?.data?.let {
                mTvCarNum.text = it.total
                // Clears any earlier no-more-data state, so load-more works again after a refresh
                // that follows an exhausted list.
                mSmartRefreshLayout.setNoMoreData(false)

                it.rowsList.let { list ->
                    if (list.isNullOrEmpty()) {
                        mSmartRefreshUtils.finishLoadMoreWithNoMoreData()
                        addEmptyView()
                    } else {
                        mSmartRefreshUtils.success()
                        //加载更多
                        falsePlateList.addAll(list)
                        brakeErrorAdapter?.setData(falsePlateList)
                        brakeErrorAdapter?.notifyDataSetChanged()
                        mSmartRefreshLayout.visibility = View.VISIBLE
                        mFrameLayout.visibility = View.GONE
                    }
                }
            }
        })
        viewModel.fetchRequestError.observe(this, Observer {
            dismissLoading()
            // Undoes the increment from onLoadMore, so the next load-more asks for the same page
            // again. A failed page 1 request leaves index at 1.
            if (index > 1) {
                index--
                mSmartRefreshLayout.finishLoadMore(false)
            }
            it?.let { error ->
                activity?.let { context -> ToastUtils.showToast(context, error) }
            }
        })

    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_start_time -> {
                // Acts as a toggle. An open picker is closed; otherwise its date is set to the
                // current date-time with dashes turned into slashes.
                if (this.optionalTimePickerPopUpWindow!!.isShowing) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    optionalTimePickerPopUpWindow?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                }
            }

            R.id.iv_help -> {
                mRelArrearsReminder.visibility = View.VISIBLE
            }

            R.id.tv_close -> {
                mRelArrearsReminder.visibility = View.GONE
            }

            R.id.tv_open -> {
                ARouter.getInstance().build("/vas/arrearsServiceIntroductionActivity").navigation()
            }
        }
    }


    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    override fun initView(inflate: View) {
        mTvStartTime = inflate.findViewById(R.id.tv_start_time)
        mIvStartDoc = inflate.findViewById(R.id.iv_start_doc)
        mTvAllScreen = inflate.findViewById(R.id.tv_all_screen)
        mIvRightDoc = inflate.findViewById(R.id.iv_right_doc)
        mViewMsg = inflate.findViewById(R.id.view_msg)
        mTvCarNum = inflate.findViewById(R.id.tv_car_num)
        mTvLoginCar = inflate.findViewById(R.id.tv_login_car)
        // The activity is taken with !!, so these lookups need the fragment to be attached when
        // initView runs.
        mTvLoginCar.text = ResourceUtils.getString(activity!!, R.string.str_brake_broken3)
        mTvType = inflate.findViewById(R.id.tv_type)
        mTvType.text = ResourceUtils.getString(activity!!, R.string.str_open_arrears_desc3)
        mRelArrearsReminder = inflate.findViewById(R.id.rel_arrears_reminder)
        mRelArrearsReminder.visibility = View.VISIBLE
        mSmartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, activity!!)
        mRecyclerView = inflate.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        brakeErrorAdapter = BrakeErrorAdapter(activity!!)
        mRecyclerView.adapter = brakeErrorAdapter
        mFrameLayout = inflate.findViewById(R.id.frame_layout_recycler)
        mIvHelp = inflate.findViewById(R.id.iv_help)
        mTvClose = inflate.findViewById(R.id.tv_close)
        mTvOpen = inflate.findViewById(R.id.tv_open)

        // initTime must come after mTvStartTime is bound, because it writes the default range into
        // that view.
        initTime()

        initDatePicker()
    }

    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    private fun initTime() {
        // Goes six days back from the current date-time, after turning slashes into dashes and
        // appending ":00". It then keeps the first 10 characters, the date part, so the range
        // covers seven days including today.
        startTime = DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/", "-") + ":00", -6).substring(0, 10)
        // The end is today's date (first 10 characters) with no time part, unlike the full times
        // set by the picker.
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        mTvStartTime.text = "$startTime ${ResourceUtils.getString(activity!!, R.string.str_to)} $endTime"
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initDatePicker() {
        // 时间弹窗
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(activity, ArrearsRecordActivity.viewLine, OptionalTimePickerPopUpWindow.DEFAULT_START_TIME, OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME, isShowMonthDate)
                /*提示语*/
                .setTips(ResourceUtils.getString(activity!!, R.string.str_more_half_90))
                /*最大时间范围*/
                .setMaxRangeType(2)
                /*显示快捷选择按钮*/
                .setQuickButtonsVisible(true, true, false, false)
                .setLoop(false)
                .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
                    // The close button only dismisses the popup; the current range and list are
                    // left as they are.
                    override fun onClose() {
                        optionalTimePickerPopUpWindow?.dismiss()
                    }
                })

                /*事件监听*/
                .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                    @SuppressLint("SetTextI18n")
                    override fun onSingleConfirm(dateString: String?, monthDateDefault: Boolean) {

                        isShowMonthDate = true
                        // Reads the year from characters 0–3 and the month from characters 5–6 of
                        // dateString, and shows them with the localized year and month words.
                        mTvStartTime.text = "${dateString?.substring(0, 4)}${ResourceUtils.getString(activity!!, R.string.str_year)}${dateString?.substring(5, 7)}${ResourceUtils.getString(activity!!, R.string.str_month)}"

                        val year = dateString!!.substring(0, 4).toInt()
                        val month: String = dateString.substring(5, 7)
                        // The month's length picks the last day used for endTime.
                        val days = DateUtils.daysInMonth(year, month.toInt())

                        startTime = "${dateString.substring(0, 4)}-${dateString.substring(5, 7)}-01 00:00:00"
                        // For example, a 30-day month gives an endTime ending "-30 23:59:59". Any
                        // value other than 28–31 leaves endTime at its previous value.
                        when (days) {
                            28 -> endTime = "${dateString.substring(0, 4)}-${dateString.substring(5, 7)}-28 23:59:59"
                            29 -> endTime = "${dateString.substring(0, 4)}-${dateString.substring(5, 7)}-29 23:59:59"
                            30 -> endTime = "${dateString.substring(0, 4)}-${dateString.substring(5, 7)}-30 23:59:59"
                            31 -> endTime = "${dateString.substring(0, 4)}-${dateString.substring(5, 7)}-31 23:59:59"
                        }

                        refreshData()

                    }

                    @SuppressLint("SetTextI18n")
                    override fun onRangeConfirm(startDateTime: String?, endDateTime: String?, monthDateDefault: Boolean) {
                        startTime = startDateTime.toString()
                        // A null argument turns into the text "null" here, and that text is then
                        // sent as the range bound.
                        endTime = endDateTime.toString()

                        isShowMonthDate = false
                        mTvStartTime.text = "$startTime ${ResourceUtils.getString(activity!!, R.string.str_to)} $endTime"
                        refreshData()
                    }
                })
    }

    private fun refreshData() {
        if (falsePlateList.size > 0) {
            // The adapter is told about the removal before the rows are cleared, while the old
            // size is still known.
            brakeErrorAdapter?.notifyItemRangeRemoved(0, falsePlateList.size)
            falsePlateList.clear()
        }
        index = 1
        showLoading()
        // Uses the park code and the current startTime and endTime, so a new picker choice takes
        // effect on this request.
        viewModel.requestBrakeError(parkCode, startTime, endTime, index)
    }

    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        fragmentManager?.let { fm ->
            replaceFragment(fm, R.id.frame_layout_recycler, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        }

        // With index 2 or more, earlier pages are already on screen, so the list stays visible and
        // only load-more is ended. On page 1 the list is hidden and the frame holding the empty
        // placeholder is shown.
        if (index >= 2) {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }

    override fun onItemClickListener(view: View, position: Int) {
        // 放大展示照片
        imageList.clear()
        // position indexes into falsePlateList, the same list the adapter was given. A null
        // exceptionImage becomes the text "null" in the image list.
        val itemData: BrakeErrorResponseDTO.DataBean.RowsBean = falsePlateList[position]
        imageList.add(itemData.exceptionImage.toString())
        // imageList is cleared and refilled on each tap, so the image screen always gets exactly
        // one image.
        ARouter.getInstance().build("/aisle/imageDetailActivity")
            .withSerializable("IMAGE_LIST", imageList)
            .navigation()
    }

    override fun onLoadMore() {
        // index is raised before the request. If the request fails, the error observer lowers it
        // back.
        index++
        showLoading()
        viewModel.requestBrakeError(parkCode, startTime, endTime, index)
    }

    override fun onRefresh() {
        // Pull-to-refresh uses the same path as a new time selection: clear the list, go back to
        // page 1 and request again.
        refreshData()
    }

}
