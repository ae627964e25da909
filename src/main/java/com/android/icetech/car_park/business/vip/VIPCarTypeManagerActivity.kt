/*
 * Lists a park's VIP car types page by page, filtered by a time range and discount types, and lets
 * the user add, edit, delete or view billing for each. Filter changes, pull-to-refresh and refresh
 * events all call refreshData, which empties vipTypeList, sets index to 1 and requests page one.
 * Load-more raises index and requests the next page. Results arrive through view-model LiveData
 * observed in vmAfterCreate, which appends pages, swaps between the list and an exception
 * fragment, and lowers index when a load-more fails. Deleting takes two requests: a check, then,
 * once the user confirms, the delete for the row at currentPosition.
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
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.time.DateUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import app.vip.region.VipCarTypeManagerAdapter
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeListResponseDTO
import com.android.icetech.car_park.business.vip.viewmodel.VIPCarTypeManagerVM
import app.ui.popup2.VIPBillingPopUpWindow
import app.ui.popup2.VipCarTypePopUp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Routed by ARouter under the path shown. The activity is its own click, item, refresh and
 * load-more listener, so all the callbacks below are wired to this instance.
 */
@Route(path = "/parking/vIPCarTypeManagerActivity")
class VIPCarTypeManagerActivity : BaseMVVMActivity<VIPCarTypeManagerVM>(),
  OnTitleClickListener, VipCarTypeManagerAdapter.ItemClickListener,
  SmartRefreshUtils.RefreshListener,
  SmartRefreshUtils.LoadMoreListener{
  private lateinit var titleBarView: TitleBarView
  private lateinit var msgView: MsgView
  private lateinit var linScreen: RelativeLayout
  private lateinit var ivRightDoc: ImageView
  private lateinit var viewLine: View
  private lateinit var ivStartDoc: ImageView
  private lateinit var ivEndDoc: ImageView

  private lateinit var linAddVipType: LinearLayout
  private lateinit var smartRefreshLayout: SmartRefreshLayout
  private lateinit var smartRefreshUtils: SmartRefreshUtils

  private lateinit var recyclerView:RecyclerView
  private lateinit var frameLayout: FrameLayout
  private lateinit var tvStartTime: TextView
  private lateinit var tvEndTime: TextView
  private lateinit var tvAllScreen: TextView
  private lateinit var tvLine: TextView

  private var startTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null
  private var endTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null
  private var vipCarTypeManagerScreenPopUpWindow: VipCarTypePopUp? = null
  private var vipCarTypeManagerAdapter: VipCarTypeManagerAdapter? = null
  /**
   * Declared as TimeRangePopup but filled in initDatePicker. viewClick dereferences it with !!, so
   * initDatePicker must have run before the start-time header is tapped.
   */
  private var optionalTimePickerPopUpWindow: TimeRangePopup? = null

  /**
   * Rows shown by the adapter. Pages are appended here and the adapter is handed this same list,
   * so the positions from item callbacks index straight into it.
   */
  private val vipTypeList = mutableListOf<VIPTypeListResponseDTO.DataBean.DataListBean>()

  /**
   * These time bounds are sent with every list request. They are set by initTime, by the month or
   * range picker, or by a quick choice in the filter popup.
   */
  private var startTime:String = ""
  private var endTime:String = ""
  private var parkCode:String = ""
  private var parkName: String= ""
  /**
   * Discount types chosen in the filter popup; replaced on confirm and emptied on reset.
   */
  private var disCountList = mutableListOf<String>()
  /**
   * Page number of the latest request: 1 after refreshData, raised by one per load-more, lowered
   * by one when a load-more fails.
   */
  private var index = 1
  /**
   * True only between onLoadMore and its result, so the error observer knows whether to undo the
   * page increment.
   */
  private var isLoadingMore = false
  private var isShowMonthDate = true
  /**
   * Row chosen for deletion, kept across the check request so that the confirm dialog deletes that
   * same row.
   */
  private var currentPosition = 0

  override val layoutId: Int
    get() = R.layout.activity_vip_car_type_manager

  /**
   * Relies on initView having assigned the views, the adapter and smartRefreshUtils. Clicks on the
   * registered views land in viewClick.
   */
  override fun initListener() {
    titleBarView.setOnLeftReturnClick(this)
    tvStartTime.setOnClickListener(this)
    tvEndTime.setOnClickListener(this)
    tvAllScreen.setOnClickListener(this)
    linAddVipType.setOnClickListener(this)
    vipCarTypeManagerAdapter?.setOnItemClickListener(this)
    smartRefreshUtils.setRefreshListener(this)
    smartRefreshUtils.setLoadMoreListener(this)
  }


  override fun initView() {
    titleBarView = findViewById(R.id.title_bar)
    msgView = findViewById(R.id.view_msg)
    linScreen = findViewById(R.id.lin_screen)
    ivRightDoc = findViewById(R.id.iv_right_doc)
    viewLine = findViewById(R.id.view_line)
    ivStartDoc = findViewById(R.id.iv_start_doc)
    ivEndDoc = findViewById(R.id.iv_end_doc)
    linAddVipType = findViewById(R.id.lin_add_vip_type)
    smartRefreshLayout = findViewById(R.id.view_smart_refresh)
    smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this)
    recyclerView = findViewById(R.id.recycler_view)
    recyclerView.layoutManager = LinearLayoutManager(this)
    vipCarTypeManagerAdapter =  VipCarTypeManagerAdapter(this)
    recyclerView.adapter  = vipCarTypeManagerAdapter
    frameLayout = findViewById(R.id.frame_layout)
    tvStartTime = findViewById(R.id.tv_start_time)
    tvEndTime = findViewById(R.id.tv_end_time)
    tvAllScreen = findViewById(R.id.tv_all_screen)
    tvLine = findViewById(R.id.tv_line)
    // tvStartTime shows the whole range as one string, so the end text, its arrow and the
    // separator are hidden.
    tvLine.visibility = View.GONE
    tvEndTime.visibility = View.GONE
    ivEndDoc.visibility = View.GONE

    // toString() turns a null park code or name into the text "null" rather than failing.
    parkCode = ParkInfoManager.instance.getParkCode().toString()
    parkName = ParkInfoManager.instance.getParkName().toString()

    // initTime writes into tvStartTime, so it must run after the view lookups above. The pickers
    // are given titleBarView and viewLine, which are also assigned above.
    initTime()
    initDatePicker()
    initVIPCarTypeManagerPopUpWindow()

  }


  override fun inject() {
    ARouter.getInstance().inject(this)
    // This registration is paired with the unregister in onDestroy.
    EventBus.getDefault().register(this)
  }

  override fun vmAfterCreate() {
    // Makes the first list request with index 1 and initTime's range, or shows the no-network
    // fragment, before the observers below are attached.
    showExceptionView()

    mViewModel.fetchVIPTypeListSuccess.observe(this, Observer {
      hideLoading()
      isLoadingMore = false
      smartRefreshLayout.setNoMoreData(false)
      // A page with rows is appended, not swapped in; only refreshData empties the list first.
      // Example: a 10-row page 2 after a 10-row page 1 leaves 20 rows.
      if (it.data != null && it.data?.dataList?.isNotEmpty() == true && it.data?.dataList != null) {
        smartRefreshUtils.success()
        vipTypeList.addAll(it.data?.dataList!!)
        vipCarTypeManagerAdapter?.setList(vipTypeList)
        vipCarTypeManagerAdapter?.notifyDataSetChanged()

        smartRefreshLayout.visibility = View.VISIBLE
        frameLayout.visibility = View.GONE
      }else{
        // An empty or missing page goes to addEmptyView, which uses index to tell an empty first
        // page from the end of paging.
        smartRefreshUtils.autoRefresh()
        addEmptyView()
      }
    })

    // A non-null result means the type may be deleted. The user confirms, then the delete is sent
    // for the row that onDeleteClickListener saved in currentPosition.
    mViewModel.fetchVIPTypeCheckDeleteSuccess.observe(this, Observer {
      hideLoading()
      if (it != null) {
        RemindPopUpWindow(this, titleBarView).initView()
          .setFocusable(true)
          .setRemindMsg(ResourceUtils.getString(this, R.string.str_base_reminder))
          .setContentMsg(ResourceUtils.getString(this, R.string.str_tip_car_type_no_use))
          .setDefaultLeftClick()
          .setRightOnClickListener(object :RemindPopUpWindow.OnRightClickListener{
            override fun onRightClick() {
              showLoadingDialog()
              // A row without vipTypeId sends no delete request.
              vipTypeList[currentPosition].vipTypeId?.let { vipTypeId ->
                mViewModel.requestDeleteVIP(parkCode, vipTypeId)
              }
            }
          })
          .show()
      }

    })

    // After a delete the list is reloaded from page 1 instead of the single row being removed
    // locally.
    mViewModel.fetchVIPTypeDeleteSuccess.observe(this, Observer {
      hideLoading()
      if (it != null) {
        ToastUtils.showToast(this@VIPCarTypeManagerActivity, ResourceUtils.getString(this@VIPCarTypeManagerActivity, R.string.str_compile_success))
        refreshData()
      }
    })

    // The check refused the delete. Its message is shown with a single OK button that only closes
    // the dialog.
    mViewModel.fetchVIPTypeCheckDeleteError.observe(this, Observer {
      hideLoading()
      if (it != null) {
        RemindPopUpWindow(this, titleBarView).initView()
          .setFocusable(true)
          .setRemindMsg(ResourceUtils.getString(this, R.string.str_base_reminder))
          .setContentMsg(it)
          .showSingleBtn(true)
          .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
          .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
            override fun onSingleClick() {

            }
          })
          .show()
      }
    })

    // This error path is shared by the requests. If a load-more failed, index goes back one so the
    // next load-more asks for the same page again. Example: index 3 becomes 2, and the next
    // onLoadMore requests 3.
    mViewModel.fetchRequestError.observe(this,  Observer {
      hideLoading()
      if (isLoadingMore) {
        isLoadingMore = false
        if (index > 1) index--
      }
      if (it != null) {
        ToastUtils.showToast(this@VIPCarTypeManagerActivity,it)
      }
    })
    // Logs a page-view report tagged with the park code each time vmAfterCreate runs.
    ReportManager.saveReportData(
      SelectPageReportEnum.create("SELECT_VIP_CAR_TYPE_MANAGER_PAGE", ParkInfoManager.instance.getParkCode().toString()))
  }

  /**
   * Opening one header closes the other popups and resets their arrow and text colors, so those
   * headers show as unselected.
   */
  override fun viewClick(v: View) {
    when (v.id) {
      R.id.tv_start_time -> {
        endTimeCustomDatePicker?.dismiss()
        vipCarTypeManagerScreenPopUpWindow?.dismiss()
        resetColor(ivEndDoc, tvEndTime)
        resetColor(ivRightDoc, tvAllScreen)
        // A second tap closes the picker. Otherwise the picker is given the current time with '-'
        // turned into '/'.
        if (optionalTimePickerPopUpWindow!!.isShowing()) {
          optionalTimePickerPopUpWindow?.dismiss()
        } else {
          optionalTimePickerPopUpWindow?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
        }
      }
      R.id.tv_end_time -> {
        startTimeCustomDatePicker?.dismiss()
        vipCarTypeManagerScreenPopUpWindow?.dismiss()
        resetColor(ivStartDoc, tvStartTime)
        if (endTimeCustomDatePicker!!.isShowing()) {
          endTimeCustomDatePicker?.dismiss()
          resetColor(ivEndDoc, tvEndTime)
        } else {
          endTimeCustomDatePicker?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
          selectColor(ivEndDoc, tvEndTime)
        }
      }
      // Opens a park selection screen, passing the current park name and code.
      R.id.tv_search -> {
        ARouter.getInstance().build("/disaster/disasterSelectParkingActivity")
          .withString("FETCH_PARKING_NAME", parkName)
          .withString("FETCH_PARKING_CODE", parkCode)
          .withBoolean("NEED_PARK_CODE", true)
          .navigation()
      }
      R.id.tv_all_screen -> {
        startTimeCustomDatePicker?.dismiss()
        endTimeCustomDatePicker?.dismiss()
        resetColor(ivStartDoc, tvStartTime)
        resetColor(ivEndDoc, tvEndTime)
        if (vipCarTypeManagerScreenPopUpWindow!!.isShowing()) {
          vipCarTypeManagerScreenPopUpWindow?.dismiss()
          resetColor(ivRightDoc, tvAllScreen)
        } else {
          vipCarTypeManagerScreenPopUpWindow?.show()
          selectColor(ivRightDoc, tvAllScreen)
        }
      }
      // FROM_TYPE "1" opens the apply screen for a new type. onEditClickListener uses "2" and also
      // passes the row data.
      R.id.lin_add_vip_type -> {
        val intent = Intent(this, VIPCarTypeApplyActivity::class.java)
        intent.putExtra("PARK_CODE", parkCode)
        intent.putExtra("PARK_NAME", parkName)
        intent.putExtra("FROM_TYPE", "1")
        startActivity(intent)
      }
    }
  }

  override fun onRefresh() {
    refreshData()
  }

  /**
   * index is raised before the request and isLoadingMore is set, so fetchRequestError can undo the
   * raise.
   */
  override fun onLoadMore() {
    index++
    isLoadingMore = true
    showLoadingDialog()
    mViewModel.requestVIPTypeList(parkCode, startTime, endTime, disCountList, index)
  }


  override fun leftReturnOnClick() {
    finish()
  }

  /**
   * The check request comes first. The actual delete waits for the check's success observer and
   * the user's confirm.
   */
  override fun onDeleteClickListener(view: View, position: Int) {
    currentPosition = position
    showLoadingDialog()
    vipTypeList[position].vipTypeId?.let { mViewModel.requestCheckDeleteVIP(parkCode, it) }
  }

  override fun onEditClickListener(view: View, position: Int) {
    val etBean = vipTypeList[position]
    val intent = Intent(this, VIPCarTypeApplyActivity::class.java)
    intent.putExtra("PARK_CODE", parkCode)
    intent.putExtra("PARK_NAME", parkName)
    intent.putExtra("FROM_TYPE", "2")
    // The row bean travels as an intent extra, so its class must be Serializable or Parcelable for
    // this putExtra call to compile.
    intent.putExtra("EDIT_VIP_DATA", etBean)
    startActivity(intent)
  }

  /**
   * Rows without regionCharge open nothing.
   */
  override fun onSelectBillingClickListener(view: View, position: Int) {
    vipTypeList[position].regionCharge?.let { it ->
      VIPBillingPopUpWindow(this, titleBarView).builder().setBillingData(it).show()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    onEvent(BaseEventData("", 0, false))
    EventBus.getDefault().unregister(this)
  }

  /**
   * Runs on the main thread. The exception event re-runs the network check and first load; the
   * refresh event reloads from page 1. Any other type matches no branch.
   */
  @SuppressLint("SetTextI18n")
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(eventMsg: BaseEventData) {
    when (eventMsg.type) {
      "EXCEPTION EVENT" -> {
        showExceptionView()
      }
      "EVENT_TYPE_REFRESH_VIP_DATA" -> {
        refreshData()
      }
    }
  }

  /**
   * Called when a page comes back empty. The no-record fragment is always placed in frame_layout,
   * but it is made visible only when the first page is empty.
   */
  private fun addEmptyView() {
    val bundle = Bundle()
    bundle.putString("EXCEPTION_TYPE", "EXCEPTION_NO_RECORD")
    replaceFragment(
      supportFragmentManager,
      R.id.frame_layout,
      ExceptionFragment(),
      "FRAGMENT_EXCEPTION",
      bundle
    )
   // Past the first page the list stays visible
   if(index >= 2){
      smartRefreshLayout.visibility = View.VISIBLE
      frameLayout.visibility = View.GONE
     smartRefreshLayout.finishLoadMoreWithNoMoreData()
    }else{
     smartRefreshLayout.visibility = View.GONE
     frameLayout.visibility = View.VISIBLE
    }
  }


  /**
   * Builds the month/range picker once. Both confirm paths set startTime and endTime, write
   * tvStartTime and reload from page 1.
   */
  private fun initDatePicker() {
    optionalTimePickerPopUpWindow =
      OptionalTimePickerPopUpWindow(this@VIPCarTypeManagerActivity, titleBarView, OptionalTimePickerPopUpWindow.DEFAULT_START_TIME,
        OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME, isShowMonthDate
      )
        .setTips(ResourceUtils.getString(this@VIPCarTypeManagerActivity, R.string.str_more_one_year_record))
        .setLoop(false)
        .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
          override fun onClose() {
            optionalTimePickerPopUpWindow?.dismiss()
          }
        })
        .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
          // A single month was picked: the range runs from its first to its last day
          @SuppressLint("SetTextI18n")
          override fun onSingleConfirm(year: String?, hide: Boolean) {
            isShowMonthDate = true

            // year is read by position: characters 0-3 as the year and 5-6 as the month, so the
            // picker's text must keep that layout.
            tvStartTime.setText(
              year?.substring(0, 4) + ResourceUtils.getString(this@VIPCarTypeManagerActivity, R.string.str_year) + year?.substring(5, 7) + ResourceUtils.getString(this@VIPCarTypeManagerActivity, R.string.str_month)
            )

            var yearMonthDayInt = DateUtils.daysInMonth(
              Integer.parseInt(year?.substring(0, 4)!!), Integer.parseInt(year.substring(5, 7))
            )

            var startBuilder = StringBuilder()
            startBuilder.append(year.substring(0,4)).append("-").append(year.substring(5,7)).append("-").append("01 00:00:00")
            startTime = startBuilder.toString()

            var endBuilder = StringBuilder()
            // The month length from DateUtils picks the last day. Example: a 30-day month gives an
            // endTime ending in "-30 23:59:59". Any other count leaves endTime as it was.
            when (yearMonthDayInt) {
              28 -> endTime = endBuilder.append(year.substring(0, 4)).append("-").append(year.substring(5, 7)).append("-").append("28 23:59:59").toString()
              29 -> endTime = endBuilder.append(year.substring(0, 4)).append("-").append(year.substring(5, 7)).append("-").append("29 23:59:59").toString()
              30 -> endTime = endBuilder.append(year.substring(0, 4)).append("-").append(year.substring(5, 7)).append("-").append("30 23:59:59").toString()
              31 -> endTime = endBuilder.append(year.substring(0, 4)).append("-").append(year.substring(5, 7)).append("-").append("31 23:59:59").toString()
            }

            refreshData()
          }

          @SuppressLint("SetTextI18n")
          override fun onRangeConfirm(
            startDate: String?,
            endDate: String?,
            hide: Boolean
          ) {
            // toString() turns a null date into the text "null".
            startTime = startDate.toString()
            endTime = endDate.toString()
            isShowMonthDate = false

            tvStartTime.setText(startTime + " " + ResourceUtils.getString(this@VIPCarTypeManagerActivity, R.string.str_to) + " " + endTime)

            refreshData()

          }
        })
  }

  /**
   * Shows the no-network variant of the exception fragment in frame_layout.
   */
  private fun initExceptionView() {
    val bundle = Bundle()
    bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
    replaceFragment(
      supportFragmentManager,
      R.id.frame_layout,
      ExceptionFragment(),
      "FRAGMENT_EXCEPTION",
      bundle
    )
  }

  /**
   * The filter popup is built once and then shown or hidden from viewClick.
   */
  private fun initVIPCarTypeManagerPopUpWindow() {
    vipCarTypeManagerScreenPopUpWindow = VipCarTypePopUp(this, viewLine)
      .build()
      .setConfirmListener(object : VipCarTypePopUp.OnConfirmListener {

        @SuppressLint("SetTextI18n")
        override fun onConfirm(
          selectCount: Int,
          fastTip: String,
          preferentialTypeList: MutableList<String>
        ) {

          // A quick choice replaces the range. startTime comes from the popup text, and endTime is
          // the first 16 characters of the current time; both use '/' separators.
          if (ResourceUtils.isNotEmpty(fastTip)) {
            startTime = fastTip.replace("-", "/")
            endTime = DateUtils.getCurrentDateTime().substring(0, 16).replace("-", "/")
            tvStartTime.text = startTime

            tvEndTime.text = endTime
          }

          // The discount list is replaced, not merged, so an empty selection leaves it empty.
          if (disCountList.isNotEmpty()) {
            disCountList.clear()
          }
          if (preferentialTypeList.isNotEmpty()) {
            disCountList.addAll(preferentialTypeList)
          }

          // When filters are chosen, a badge with their count takes the place of the arrow. With
          // none chosen, the arrow and the default colors return.
          if (selectCount > 0) {
            msgView.setText(selectCount.toString())
            msgView.visibility = View.VISIBLE
            ivRightDoc.visibility = View.GONE
          } else {
            msgView.visibility = View.GONE
            ivRightDoc.visibility = View.VISIBLE
            resetScreenColor()
          }
          refreshData()
        }

      })
      .setOnDismissClickListener(object : VipCarTypePopUp.OnDismissClickListener {
        override fun onDismissClick() {
          resetScreenColor()
        }

      })
      .setResetListener(object : VipCarTypePopUp.OnResetListener {

        // Reset clears the discount types and the badge but keeps startTime and endTime.
        override fun onReset() {
          msgView.visibility = View.GONE
          ivRightDoc.visibility = View.VISIBLE
          resetScreenColor()
          if (disCountList.isNotEmpty()) {
            disCountList.clear()
          }
          refreshData()
        }
      })
  }

  /**
   * Removal is reported to the adapter before the clear, while the old size is still known. index
   * returns to 1, so the next load-more asks for page 2.
   */
  private fun refreshData(){
    if (vipTypeList.size >0){
      vipCarTypeManagerAdapter?.notifyItemRangeRemoved(0, vipTypeList.size)
      vipTypeList.clear()
    }
    index = 1
    showLoadingDialog()
    mViewModel.requestVIPTypeList(parkCode, startTime, endTime, disCountList, index)
  }

  /**
   * Used on start and on the exception event. It requests with the current index instead of
   * resetting it, and it does not clear vipTypeList.
   */
  private fun showExceptionView() {

    // -1 means there is no network connection
    if (NetworkUtils.getNetworkType(this) == -1) {
      smartRefreshLayout.visibility = View.GONE
      frameLayout.visibility = View.VISIBLE
      initExceptionView()
    } else {
      smartRefreshLayout.visibility = View.VISIBLE
      frameLayout.visibility = View.GONE
      showLoadingDialog()
      mViewModel.requestVIPTypeList(parkCode, startTime, endTime, disCountList, index)
    }

  }

  /**
   * Marks a header as open with an up arrow and blue text; resetColor does the reverse.
   */
  private fun selectColor(imageView: ImageView, textView: TextView) {
    imageView.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc))
    textView.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
  }

  private fun resetColor(imageView: ImageView, textView: TextView) {
    imageView.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
    textView.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
  }

  /**
   * Same as resetColor but for the filter header; it is called from the popup callbacks.
   */
  private fun resetScreenColor() {
    tvAllScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
    ivRightDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
  }

  // Default range: the last 365 days up to today
  @SuppressLint("SetTextI18n")
  private fun initTime(){
    // The current time has '/' replaced by '-' and ":00" appended before it is shifted back 365
    // days. Both ends keep only their first 10 characters.
    startTime =  DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/", "-") + ":00", -365).substring(0,10)
    endTime = DateUtils.getCurrentDateTime().substring(0,10)
    tvStartTime.setText(startTime + " " + ResourceUtils.getString(this, R.string.str_to) + " " + endTime)
  }
}
