/*
 * Shows a paged list of inventory registration records for the current park, filtered by the plate
 * text in edCarNumber and by a time range. Every load goes through
 * InventoryHistoryVM.requestInventoryHistoryData. The JSON result arrives on
 * fetchInventoryHistorySuccess, is parsed with Gson and appended to inventoryNowList, which feeds
 * the adapter. The page number (index), the isLoadMore flag and the startTime/endTime pair are
 * shared by the time picker callbacks, reloadList, onLoadMore and the error observer. EventBus
 * events trigger reloads, and an empty page or a lost network swaps an ExceptionFragment into
 * frame_layout2.
 */
package car.park.inventory.history

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exception.ExceptionFragment
import app.keyboard.KeyboardSearchUtil
import app.net.http.NetworkUtils
import app.picker.TimeRangePopup
import app.ui.ResourceUtils
import com.android.icetech.base.frame.BaseMVVMFragment
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import app.util.time.DateUtils
import com.android.icetech.base.utils.plate.CarNumberValidator
import com.android.icetech.base.config.AppConfig
import car.park.R
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.car_park.basis.inventory.InventoryRegistrationDetailActivity
import com.android.icetech.car_park.basis.inventory.InventoryRegistrationRecordActivity
import com.android.icetech.car_park.basis.inventory.entry.response.FetchInventoryRecordDataResponseDTO
import com.android.icetech.car_park.basis.inventory.viewmodel.InventoryHistoryVM
import car.park.inventory.adapter.InventoryHistoryAdapter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

/**
 * Acts as its own item-click, load-more and refresh listener, so the adapter and SmartRefreshUtils
 * call straight back into the overrides below.
 */
class InventoryHistoryFragment : BaseMVVMFragment<InventoryHistoryVM>(),
    InventoryHistoryAdapter.OnItemClickListener,
    SmartRefreshUtils.LoadMoreListener,
    SmartRefreshUtils.RefreshListener {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var recyclerView: RecyclerView
    private var inventoryHistoryAdapter: InventoryHistoryAdapter? = null
    private lateinit var edCarNumber: EditText
    private lateinit var tvLoginCar: TextView
    private var keyboardUtil: KeyboardSearchUtil? = null
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null
    /**
     * Holds the rows of every page loaded since the last reset, and the positions given to the
     * click callbacks index into it.
     */
    private var inventoryNowList =
        mutableListOf<FetchInventoryRecordDataResponseDTO.DataBean.RowsBean>()
    /**
     * Reused holder for the single image URL handed to the image detail screen.
     */
    private val imageList = mutableListOf<String>()
    private lateinit var tvTime: TextView
    private lateinit var relativeRoot: RelativeLayout
    private lateinit var frameLayout: FrameLayout
    /**
     * Sent with every request; initTime sets a default date-only range, and later the picker
     * confirm callbacks replace it.
     */
    private var startTime = ""
    private var endTime = ""
    /**
     * Page number, starting at 1; reloadList and the exception event reset it to 1, onLoadMore
     * raises it, and the error observer lowers it again.
     */
    private var index = 1
    /**
     * True only while a load-more request is pending, so the error observer knows whether to undo
     * the page increment.
     */
    private var isLoadMore = false
    /**
     * Read once, when the popup is built in initViewModel.
     */
    private var isShowMonthDate = true

    override val layoutId: Int
        get() = R.layout.fragment_inventory_history

    override fun inject() {
        EventBus.getDefault().register(this)
    }

    override fun initView(inflate: View) {
        smartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        // activity!! throws if the fragment is not attached, and every later activity!! in this
        // class carries the same precondition.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, activity!!)
        recyclerView = inflate.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        inventoryHistoryAdapter = InventoryHistoryAdapter(activity!!)
        recyclerView.adapter = inventoryHistoryAdapter
        edCarNumber = inflate.findViewById(R.id.ed_car_number)
        tvLoginCar = inflate.findViewById(R.id.tv_login_car)
        initKeyboardUtils()
        tvTime = inflate.findViewById(R.id.tv_time)
        relativeRoot = inflate.findViewById(R.id.rel_root)
        frameLayout = inflate.findViewById(R.id.frame_layout2)
        // tvTime must already be found (line above) because initTime writes the default range text
        // into it.
        initTime()
        initViewModel()
    }

    override fun initListener() {
        inventoryHistoryAdapter?.setOnItemClickListener(this)
        tvTime.setOnClickListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
    }

    override fun vmAfterCreate() {
        // The first request uses index 1 and the default one-year range from initTime.
        checkNetworkAndLoad()

        viewModel.fetchInventoryHistorySuccess.observe(this) { json ->
            dismissLoading()
            // Cleared before parsing, so a later error does not decrement index for a page that
            // did arrive.
            isLoadMore = false
            json?.let {
                val inventoryResponse = Gson().fromJson(json, FetchInventoryRecordDataResponseDTO::class.java)
                // Resets any earlier end-of-list state, so load-more works again after a reload.
                smartRefreshLayout.setNoMoreData(false)
                tvLoginCar.text = ResourceUtils.getFormattedString(
                    activity!!,
                    R.string.str_register_car,
                    inventoryResponse.data?.total.toString()
                )
                // A non-empty page is appended to the accumulated list and the whole adapter is
                // refreshed; the return skips the failure path below.
                if (inventoryResponse.data?.rows != null) {
                    inventoryResponse.data?.rows!!.let { rows ->
                        if (rows.isNotEmpty()) {
                            smartRefreshUtils.success()
                            inventoryNowList.addAll(inventoryResponse.data?.rows!!)
                            inventoryHistoryAdapter?.setData(inventoryNowList)
                            inventoryHistoryAdapter?.notifyDataSetChanged()
                            smartRefreshLayout.visibility = View.VISIBLE
                            frameLayout.visibility = View.GONE
                            return@observe
                        }
                    }
                }
                // Reached when data or rows is null or rows is empty; a null json skips everything
                // except dismissing the loading state.
                smartRefreshUtils.fail()
                setTransparentStatusBar()
            }
        }

        viewModel.fetchRequestError.observe(this) { errorMessage ->
            dismissLoading()
            // Undoes the increment from onLoadMore, so a retry asks for the same page: a failed
            // page 3 sets index back to 2, and the next load-more requests 3 again.
            if (isLoadMore) {
                index--
                isLoadMore = false
                smartRefreshLayout.finishLoadMore(false)
            }
            errorMessage?.let {
                ToastUtils.showToast(activity!!, it)
            }
        }
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_time -> {
                //收起键盘
                if (keyboardUtil != null && keyboardUtil!!.isShow) {
                    keyboardUtil?.hideKeyboard()
                }
                // The popup is created in initViewModel during initView, so it is non-null by the
                // time a click arrives. An open popup is dismissed; otherwise it gets the current
                // date-time with '-' turned into '/'.
                if (optionalTimePickerPopUpWindow!!.isShowing()) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    optionalTimePickerPopUpWindow?.setDate(
                        DateUtils.getCurrentDateTime().replace("-", "/")
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in inject.
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "REFRESH_PAGE" -> {
                reloadList()
            }

            "EXCEPTION EVENT" -> {
                // The removal is notified with the size before clearing, so the range covers every
                // row that was shown.
                if (inventoryNowList.size > 0) {
                    inventoryHistoryAdapter?.notifyItemRangeRemoved(0, inventoryNowList.size)
                    inventoryNowList.clear()
                }
                index = 1
                isLoadMore = false
                // Unlike reloadList, this path checks the network again before requesting.
                checkNetworkAndLoad()
            }

            "EVENT_KEYBOARD_SEARCH" -> {
                if (keyboardUtil != null && keyboardUtil!!.isShow) {
                    keyboardUtil?.hideKeyboard()
                }
                // Empty plate text reloads unfiltered. Non-empty text must pass
                // CarNumberValidator, otherwise a toast is shown and the current list is kept.
                if (ResourceUtils.isNotEmpty(edCarNumber.text.toString())) {
                    if (CarNumberValidator.isValid(edCarNumber.text.toString())) {
                        reloadList()
                    } else {
                        ToastUtils.showToast(
                            activity!!, ResourceUtils.getString(
                                activity!!,
                                R.string.str_input_true_plate_num
                            )
                        )
                    }
                } else {
                    reloadList()

                }
            }
        }
    }

    override fun onBigImageClickListener(view: View, position: Int) {
        // Cleared first so that only the tapped row's image is sent; a row with a null or empty
        // imageUrl opens nothing.
        if (imageList.size > 0) {
            imageList.clear()
        }
        val inventoryImage = inventoryNowList[position].imageUrl
        if (inventoryImage != null && ResourceUtils.isNotEmpty(inventoryImage)) {
            imageList.add(inventoryImage)
            val imageDetailActivity =
                ARouter.getInstance().build("/aisle/imageDetailActivity")
            imageDetailActivity.withSerializable(
                "IMAGE_LIST",
                imageList as Serializable
            ).navigation()
        }
    }

    override fun onItemClickListener(view: View, position: Int) {
        // Opens the detail screen with only the row id as the extra.
        val inventoryRegistrationBean = inventoryNowList[position]
        val intent =
            Intent(activity, InventoryRegistrationDetailActivity::class.java)
        intent.putExtra(
            "INVENTORY_REGISTRATION_DETAIL_ID",
            inventoryRegistrationBean.id
        )
        startActivity(intent)
    }

    override fun onLoadMore() {
        // Incremented before the request; the error observer reverses it if the request fails.
        index++
        isLoadMore = true
        showLoading()
        viewModel.requestInventoryHistoryData(
            AppConfig.ParkInfoManager.getInstance().getParkId().toString(),
            edCarNumber.text.toString(),
            index,
            startTime,
            endTime
        )
    }

    override fun onRefresh() {
        reloadList()
    }

    private fun reloadList() {
        // Clears the accumulated rows and restarts from page 1 with the current plate text and
        // time range.
        if (inventoryNowList.size > 0) {
            inventoryHistoryAdapter?.notifyItemRangeRemoved(0, inventoryNowList.size)
            inventoryNowList.clear()
        }
        index = 1
        isLoadMore = false
        showLoading()
        viewModel.requestInventoryHistoryData(
            AppConfig.ParkInfoManager.getInstance().getParkId().toString(),
            edCarNumber.text.toString(),
            index,
            startTime,
            endTime
        )
    }

    /**
     * Requests the current page index and keeps the list as it is. The exception event clears the
     * list and resets the index to 1 first, so a retry does not append a page twice.
     */
    private fun checkNetworkAndLoad() {
        // -1 means no network connection
        if (NetworkUtils.getNetworkState(activity!!) == -1) {
            // No network: the list is hidden and the frame shows the no-network exception
            // fragment.
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
            isActivityGone()
        } else {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            showLoading()
            viewModel.requestInventoryHistoryData(
                AppConfig.ParkInfoManager.getInstance().getParkId().toString(),
                edCarNumber.text.toString(),
                index,
                startTime,
                endTime
            )
        }
    }

    /**
     * Runs after an empty page: it puts the no-data exception fragment into frame_layout2 by
     * replace. With index 2 or more, earlier pages are still listed, so the list stays visible and
     * is marked as having no more data. With index 1 the list is hidden and the frame is shown.
     */
    private fun setTransparentStatusBar() {
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_HISTORY_REGISTER_DATA"
        )
        fragmentManager?.let {
            replaceFragment(
                it, R.id.frame_layout2, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle
            )
        }
        if (index >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }


    private fun initViewModel() {
        // Anchored to InventoryRegistrationRecordActivity.mTitleBarView; close and confirm
        // handlers are chained onto the builder.
        optionalTimePickerPopUpWindow = TimeRangePopup(
            activity!!,
            InventoryRegistrationRecordActivity.mTitleBarView,
            TimeRangePopup.DEFAULT_START_TIME,
            TimeRangePopup.CURRENT_DATE_TIME, isShowMonthDate
        ).setTips(
            ResourceUtils.getString(
                activity!!,
                R.string.str_more_one_year_record
            )
        )
            .setLoop(false)
            .setOnCloseListener(object : TimeRangePopup.OnCloseListener {
                override fun onClose() {
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            }).setOnConfirmListener(object : TimeRangePopup.OnConfirmListener {
                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(time: String?, cancel: Boolean) {
                    // Expects year digits at chars 0–3 and month digits at chars 5–6, and a null
                    // time throws at the !!. The range becomes the whole month: a month with 31
                    // days gives a start of "...-01 00:00:00" and an end of "...-31 23:59:59".
                    isShowMonthDate = true
                    tvTime.text = time?.substring(0, 4) + ResourceUtils.getString(
                        activity!!, R.string.str_year
                    ) + time?.substring(5, 7) + ResourceUtils.getString(
                        activity!!, R.string.str_month
                    )
                    val days = DateUtils.daysInMonth(
                        time?.substring(0, 4)!!.toInt(), time!!.substring(5, 7).toInt()
                    )
                    startTime = time.substring(0, 4) + "-" + time.substring(5, 7) + "-01 00:00:00"
                    // A day count outside 28–31 leaves endTime at its previous value. A 30-day
                    // month gives an end of "...-30 23:59:59".
                    when (days) {
                        28, 29, 30, 31 -> {
                            endTime =
                                time.substring(0, 4) + "-" + time.substring(5, 7) + "-" + days.toString() + " 23:59:59"
                        }
                    }
                    reloadList()
                }

                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(
                    startTime1: String?,
                    endTime1: String?,
                    cancel: Boolean
                ) {
                    // A range pick stores the two strings as given and shows them joined by
                    // str_to, then reloads from page 1.
                    startTime = startTime1.toString()
                    endTime = endTime1.toString()
                    isShowMonthDate = false
                    tvTime.text =
                        startTime + " " + ResourceUtils.getString(
                            activity!!,
                            R.string.str_to
                        ) + " " + endTime

                    reloadList()
                }
            })


    }

    private fun isActivityGone() {
        // Uses addFragment, whereas setTransparentStatusBar uses replaceFragment into the same
        // container and tag.
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        fragmentManager?.let {
            addFragment(
                it, R.id.frame_layout2, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle
            )
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyboardUtils() {
        // Creates KeyboardSearchUtil on the first touch and suppresses the system soft input, then
        // shows the custom keyboard on each touch. Returning false lets the EditText still handle
        // the touch itself.
        edCarNumber.setOnTouchListener { _, _ ->
            if (keyboardUtil == null) {
                keyboardUtil = KeyboardSearchUtil(activity!!, edCarNumber)
                keyboardUtil?.hideSoftInputMethod()
                keyboardUtil?.showKeyboard()
            } else {
                keyboardUtil?.showKeyboard()
            }
            false
        }
    }


    @SuppressLint("SetTextI18n")
    private fun initTime() {
        // Takes the current date-time with '/' turned into '-' and ":00" appended, then moves it
        // back 365 days. The first 10 characters of that result and of today's date-time become a
        // date-only start and end, so the default range ends today and starts 365 days earlier.
        val shouldTime =
            DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/", "-") + ":00", -365)
        startTime = shouldTime.substring(
            0, 10
        )
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        tvTime.text =
            startTime + " " + ResourceUtils.getString(activity!!, R.string.str_to) + " " + endTime
    }
}
