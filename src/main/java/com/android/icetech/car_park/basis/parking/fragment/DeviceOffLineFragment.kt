/*
 * Loads a paged list of offline devices for one park and time range over HTTP, and shows it in a
 * RecyclerView inside a pull-to-refresh layout. Each entry point (vmAfterCreate, the two EventBus
 * handlers, pull-to-refresh and load-more) sets the page counter index and calls
 * requestOfflineDeviceList. That request's callback appends the rows to deviceList, or swaps an
 * ExceptionFragment into frame_layouts when the result is empty, the network is absent or the
 * server returns an error. The page-1 paths clear deviceList before requesting. The park id and
 * the default time range come from static getters on DeviceRebootActivity. Events are received
 * only between onResume and onPause.
 */
package com.android.icetech.car_park.basis.parking.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.frame.BaseNoneVM
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import app.startup.AppCleaner
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.parking.DeviceRebootActivity
import com.android.icetech.car_park.basis.parking.adapter.DeviceStateOfflineAdapter
import com.android.icetech.car_park.basis.parking.entry.request.DeviceStateRequestDTO
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceCompileHistoryResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *describe：离线设备列表
 */


class DeviceOffLineFragment  : BaseMVVMFragment<BaseNoneVM>(),
    SmartRefreshUtils.RefreshListener,
    SmartRefreshUtils.LoadMoreListener{

    private var mRecyclerView: RecyclerView? = null
    private var mFrameLayout: FrameLayout? = null
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var deviceStateOfflineAdapter: DeviceStateOfflineAdapter

    /**
     * Holds every row loaded so far across pages, and is handed whole to the adapter on each
     * success. It is cleared, after the adapter is told of the removed range, before any page-1
     * request.
     */
    private var deviceList = mutableListOf<FetchDeviceCompileHistoryResponseDTO.DataBean>()
    /**
     * The page number of the latest request, starting at 1. Load-more raises it, every reload sets
     * it back to 1, and onFailure moves it back one step when a later page fails.
     */
    private var index = 1

    override fun viewClick(view: View) {

    }

    override fun inject() {

    }

    override val layoutId: Int
        get() = R.layout.fragment_device_reboot_state

    /**
     * mSmartRefreshUtils is a lateinit assigned in initView, so this method throws
     * UninitializedPropertyAccessException unless initView has already run.
     */
    override fun initListener() {
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(inflate: View) {
        mRecyclerView = inflate.findViewById(R.id.recycler_view)
        mRecyclerView?.layoutManager = LinearLayoutManager(activity)
        // activity!! throws if the fragment is not attached when its views are built.
        deviceStateOfflineAdapter = DeviceStateOfflineAdapter(activity!!)
        mRecyclerView?.adapter = deviceStateOfflineAdapter
        mFrameLayout = inflate.findViewById(R.id.frame_layouts)
        mSmartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, activity!!)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun addEmptyView() {

        // Places an ExceptionFragment of the no-device type in frame_layouts. The branch below
        // then decides whether that frame or the list is shown.
        val args = Bundle()
        // 封装Bundle数据
        args.putString("EXCEPTION_TYPE", "EXCEPTION_NO_COMPILE_DEVICE")
        replaceFragment(
            fragmentManager!!,
            R.id.frame_layouts,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            args
        )
        // With index at 2 or more, an empty result is a later page, so the loaded rows stay
        // visible and the footer is marked as having no more data. For example, if page 3 comes
        // back empty, pages 1 and 2 stay on screen. On page 1 the list is hidden and the empty
        // fragment is shown instead.
        if (index >= 2) {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout?.visibility = View.GONE
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        }else{
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout?.visibility = View.VISIBLE
        }
    }

    private fun initExceptionView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        // The safe call makes this a no-op if the fragment has lost its fragmentManager by the
        // time the delayed coroutine runs.
        fragmentManager?.let { replaceFragment(it, R.id.frame_layouts, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle) }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showExceptionView() {

        // A network state of -1 takes the offline branch: the frame is shown at once and filled
        // with the network exception fragment after a 1000 ms delay on the main thread.
        if (NetworkUtils.getNetworkState(activity!!) == -1) {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout?.visibility = View.VISIBLE
            GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                initExceptionView()
            }
        } else {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout?.visibility = View.GONE
            // The adapter is told which range is removed before the backing list is emptied, so it
            // sees the old size.
            if (deviceList.size > 0) {
                deviceStateOfflineAdapter.notifyItemRangeRemoved(0, deviceList.size)
                deviceList.clear()
            }

            index = 1
            showLoading()
            // The page-1 request starts after a 200 ms delay on the main thread. If getParkId
            // returns null, no request is sent.
            GlobalScope.launch(Dispatchers.Main) {
                delay(200)
                DeviceRebootActivity.getParkId()?.let { parkId ->
                    requestOfflineDeviceList(DeviceRebootActivity.getStartTime(),  DeviceRebootActivity.getEndTime(), parkId, index)
                }
            }
        }
    }

    override fun vmAfterCreate() {
        /*网络监听.*/
        showExceptionView()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        val type = eventMsg.type
        // Events with a null type are ignored. Both matching types reload from page 1 through
        // showExceptionView, which first checks the network again.
        type ?: return
        when (type) {
            "EXCEPTION EVENT", DeviceRebootActivity.CHECK_NETWORK_ERROR -> {
                // 网络监听; the activity posts CHECK_NETWORK_ERROR when this tab is chosen.
                showExceptionView()
            }
        }
    }

    /*按新的时间范围刷新列表*/
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventThirdStringDTO) {
        when (eventMsg.key) {
            "EVENT_REFRESH_TIME" -> {
                // value1 and value2 are the new start and end times and must both be non-empty
                // after toString. Only this request uses them. Later load-more and refresh calls
                // read the times from DeviceRebootActivity again.
                if (ResourceUtils.isNotEmpty(eventMsg.value1.toString()) && ResourceUtils.isNotEmpty(eventMsg.value2.toString())) {
                    if (deviceList.size > 0) {
                        deviceStateOfflineAdapter.notifyItemRangeRemoved(0, deviceList.size)
                        deviceList.clear()
                    }
                    index = 1
                    showLoading()
                    DeviceRebootActivity.getParkId()?.let { parkId ->
                        requestOfflineDeviceList(eventMsg.value1.toString(),  eventMsg.value2.toString(), parkId, index)
                    }

                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // These direct calls pass empty values. For EventThirdStringDTO the empty key matches no
        // branch.
        onEvent(BaseEventData("", 0, false))
        onEvent(EventThirdStringDTO("", "", ""))
        // Unregistering here pairs with the register in onResume, so neither handler runs while
        // the fragment is paused.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun commonErrorResponseData(dto: FetchDeviceCompileHistoryResponseDTO) {
        // 404 counts as "no devices" and shows the empty view. 401 forces a logout. Any other code
        // is shown as a toast. dto.msg must be non-null in the last two cases. A screen already
        // left shows nothing.
        if (activity == null) return
        // The code is matched as a string, so "404" reuses the same empty view as an empty 200
        // result, including its later-page handling.
        when (dto.code) {
            "404" -> {
                addEmptyView()
            }

            "401" -> { //提示退出并跳转登录界面
                // The popup is anchored to the RecyclerView, which must already be set by
                // initView.
                RemindPopUpWindow(activity!!, mRecyclerView!!)
                    .initView()
                    .setContentMsg(dto.msg!!)
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(
                        ResourceUtils.getString(
                            activity!!,
                            R.string.str_base_ok
                        )
                    )
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                        override fun onClick() {
                            // Confirming clears app state, opens the login route through ARouter
                            // and then finishes the host activity.
                            AppCleaner.resetAll()
                            val router = ARouter.getInstance().build("/login/loginActivity")
                            router.navigation()
                            activity?.finish()
                        }
                    }).show()
            }

            else -> {
                ToastUtils.showToast(activity!!, dto.msg!!)
            }
        }
    }

    override fun onLoadMore() {
        // The page number is raised before the request. onFailure lowers it again if that page
        // fails, so the next load-more asks for the same page.
        index++
        showLoading()
        DeviceRebootActivity.getParkId()?.let { parkId ->
            requestOfflineDeviceList( DeviceRebootActivity.getStartTime(),  DeviceRebootActivity.getEndTime(), parkId, index)
        }
    }

    /**
     * Pull-to-refresh repeats the page-1 reset: it clears the rows, sets index to 1 and requests
     * with the activity's current time range.
     */
    override fun onRefresh() {
        if (deviceList.size > 0) {
            deviceStateOfflineAdapter.notifyItemRangeRemoved(0, deviceList.size)
            deviceList.clear()
        }
        index = 1
        showLoading()
        DeviceRebootActivity.getParkId()?.let { parkId ->
            requestOfflineDeviceList( DeviceRebootActivity.getStartTime(),  DeviceRebootActivity.getEndTime(), parkId, index)
        }
    }

    private fun requestOfflineDeviceList(startTime: String, endTime: String, parkId: String, pageNo: Int) {
        // Slashes become dashes and seconds are added, so a start of "12:30" becomes "12:30:00"
        // and an end of "12:30" becomes "12:30:59". This makes the whole end minute part of the
        // range.
        val statTimes = startTime.replace("/", "-") + ":00"
        val endTimes = endTime.replace("/", "-") + ":59"
        val statusList = mutableListOf<String>()
        // The status list and the handler type are fixed values sent with every request, and each
        // page holds 10 rows.
        statusList.add("2")
        val dto = DeviceStateRequestDTO()
        dto.startTime = statTimes
        dto.endTime = endTimes
        dto.parkId = parkId
        dto.setHandlerType("2")
        dto.pageNo = pageNo
        dto.pageSize = 10
        dto.status = statusList
        // The call runs asynchronously through Retrofit's enqueue, which delivers onFailure and
        // onResponse on the Android main thread.
        ParkingManagerHttp.getInstance().provideDisasterService(false).fetchDeviceCompileHistory(dto)
            .enqueue(object : Callback<FetchDeviceCompileHistoryResponseDTO> {
                @SuppressLint("UseRequireInsteadOfGet")
                override fun onFailure(
                    call: Call<FetchDeviceCompileHistoryResponseDTO>,
                    throwable: Throwable
                ) {
                    dismissLoading()
                    // The counter is rolled back only when a later page failed and index still
                    // equals that page. A reload that has already reset index to 1 is therefore
                    // left alone. For example, if page 3 fails, index goes back to 2.
                    if (pageNo > 1 && index == pageNo) {
                        index--
                    }
                    activity?.let {
                        ToastUtils.showToast(
                            it,
                            ApiException.handleException(throwable, throwable.hashCode()).toString()
                        )
                    }
                }

                override fun onResponse(
                    call: Call<FetchDeviceCompileHistoryResponseDTO>,
                    response: Response<FetchDeviceCompileHistoryResponseDTO>
                ) {
                    AppLogger.debug("fetch device offline success", "response = ${Gson().toJson(response.body())}")
                    // A null body becomes the string "null" and takes the else branch. There the
                    // let is skipped, so only the loading indicator is dismissed.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            dismissLoading()
                            response.body()?.let { dto ->
                                mSmartRefreshLayout.setNoMoreData(false)
                                // A non-empty page is appended, and the adapter is then given the
                                // whole accumulated list and fully redrawn.
                                if (dto.data != null && dto.data!!.isNotEmpty()) {
                                    mSmartRefreshUtils.success()
                                    deviceList.addAll(dto.data!!)
                                    deviceStateOfflineAdapter.setData(deviceList)
                                    deviceStateOfflineAdapter.notifyDataSetChanged()
                                    mSmartRefreshLayout.visibility = View.VISIBLE
                                    mFrameLayout?.visibility = View.GONE
                                } else {
                                    // An empty or null data page triggers autoRefresh and then
                                    // addEmptyView, which treats the result differently for page 1
                                    // and for later pages.
                                    mSmartRefreshUtils.autoRefresh()
                                    addEmptyView()
                                }
                            }
                        }

                        else -> {
                            dismissLoading()
                            response.body()?.let { dto ->
                                commonErrorResponseData(dto)
                            }
                        }
                    }
                }
            })
    }
}
