/*
 * Shows a paged two-column grid of parking channels, optionally narrowed to one park, and opens a
 * device panel for the channel the user taps. Pages come from MoreParkVM as JSON strings and are
 * parsed with Gson, then appended to channelList, which the adapter and every later step index
 * into. Tapping a channel's feature button starts a chain of requests: broken state first, then
 * channel features, which builds the popup whose buttons send further requests. Each step reads
 * the row at currentPosition, so that index must stay on the tapped item until the chain's
 * observers have run.
 */
package com.android.icetech.main.fragment.aislerelease

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventEightStringDTO
import com.android.icetech.base.event.EventThirdStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.ClickReportEnum
import com.android.icetech.base.voice.sdk.YunEasySDKUtils
import app.picker.DeviceDebugPopUpWindow
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import d.c.a.b.r.text.SpanUtils
import app.util.log.ToastUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.main.R
import com.android.icetech.main.adapter.MoreParkAdapter
import com.android.icetech.main.decoration.SpacingItemDecoration
import com.android.icetech.main.entry.response.FetchBrokenStateResponseDTO
import com.android.icetech.main.entry.response.FetchChannelFeatureResponseDTO
import com.android.icetech.main.entry.response.FetchMoreParkChannelResponseDTO
import com.android.icetech.main.entry.response.FetchMoreParkChannelResponseDTO.DataBean.RowsBean
import com.android.icetech.main.entry.response.FetchVIPPictureResponseDTO
import com.android.icetech.main.viewmodel.MoreParkVM
import app.brake.dialog.SearchParkFragmentDialog
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the adapter's item-click listener and as the refresh and load-more listener for
 * SmartRefreshUtils; the view models' results reach it only through the LiveData observers
 * registered in vmAfterCreate.
 */
class AisleMoreParkFragment : BaseMVVMFragment<MoreParkVM>(), MoreParkAdapter.OnItemClickListener,
    SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {

    /**
     * Shows the formatted channel total and is also the anchor view for the device popup and the
     * call confirmation.
     */
    private lateinit var tvChannel: TextView

    private lateinit var smartRefresh: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var frameNoData: FrameLayout
    private lateinit var tvSearch: TextView
    private lateinit var linParkInfo: LinearLayout
    private lateinit var tvParkName: TextView
    private lateinit var tvSelectAll: TextView

    private lateinit var recyclerView: RecyclerView
    private lateinit var moreParkAdapter: MoreParkAdapter
    /**
     * Assigned only in the channel-feature observer, so it must not be read before the first
     * feature response arrives.
     */
    private lateinit var fetchChannelFeatureResponseDTO: FetchChannelFeatureResponseDTO

    /**
     * Index into channelList of the last item whose feature button was tapped; the broken-state,
     * feature, picture and popup callbacks all read it.
     */
    private var currentPosition: Int = 0
    /**
     * Holds every page loaded so far in order; it is cleared only by refresh or select-all, so
     * page 2 is appended after page 1.
     */
    private val channelList: ArrayList<RowsBean> = ArrayList()
    /**
     * One-based page number sent with each list request; load-more raises it before requesting,
     * and the error observer lowers it again.
     */
    private var currentPage: Int = 1
    /**
     * True only while a load-more request is pending, so the error observer can tell a failed next
     * page from other failures.
     */
    private var isLoadingMore = false
    /**
     * Filled by the debug-URL observer and reset to empty whenever new channel features arrive; an
     * empty value makes the debug button show a toast instead of navigating.
     */
    private var deviceDebugUrl: String = ""
    /**
     * Taken from the feature response's serialNumber; it is used for remote login and passed as
     * the DEVICE_SN extra. A missing value becomes the text "null" through toString.
     */
    private var deviceSeatNumber: String = ""
    /**
     * Taken from yuneasyNumber when present and used as the call target; the call button is shown
     * only when it is non-empty.
     */
    private var deviceSn: String = ""
    /**
     * Together with the next two fields, copied from the tapped row when the broken state arrives,
     * so the popup and the stuck-vehicle screen describe that channel.
     */
    private var currentAisleCode: String = ""
    private var currentChannelType: String = ""
    private var currentAisleName: String = ""
    /**
     * Park filter sent with every list request; it stays empty unless the park manager holds a
     * non-empty name and id.
     */
    private var parkId: String = ""
    /**
     * These three flags come from the broken-state response via toString, so a missing field is
     * stored as "null"; they feed the popup's area data.
     */
    private var dataCollection: String = ""
    private var enable: String = ""
    private var versionFlag: String = ""

    override val layoutId: Int
        get() = R.layout.fragment_aisle_more_park

    /**
     * Registration here is paired with the unregister call in onDestroy, so the fragment receives
     * EventThirdStringDTO events for its whole lifetime.
     */
    override fun inject() {
        setFullScreen(false)
        EventBus.getDefault().register(this)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(inflate: View) {
        tvChannel = inflate.findViewById(R.id.tv_total_channel)
        smartRefresh = inflate.findViewById(R.id.smart_all_park)
        frameNoData = inflate.findViewById(R.id.frame_no_data)
        tvSearch = inflate.findViewById(R.id.tv_search)
        linParkInfo = inflate.findViewById(R.id.lin_park_info)
        tvParkName = inflate.findViewById(R.id.tv_park_name)
        tvSelectAll = inflate.findViewById(R.id.tv_select_all)

        // The label combines the full "back and select all" text with the "back" substring, and
        // SpanUtils colours it with color_black_181818.
        val backAndSelectAllStr =
            ResourceUtils.getString(activity!!, R.string.str_back_and_select_all)
        val backStr = ResourceUtils.getString(activity!!, R.string.str_back)
        tvSelectAll.text = SpanUtils.applyColorSpan(
            activity!!, backAndSelectAllStr, backStr, R.color.color_black_181818
        )

        // smartRefreshUtils is created only when an activity is attached; initListener uses it
        // right after this, so it must be set by then.
        activity?.let {
            smartRefreshUtils = SmartRefreshUtils.create(smartRefresh, it)
        }
        recyclerView = inflate.findViewById(R.id.recycler_all_park)
        // Two columns per row; the spacing decoration below receives its bottom and left values as
        // a map keyed by name.
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        moreParkAdapter = MoreParkAdapter(activity!!)
        recyclerView.adapter = moreParkAdapter
        val spacingItemDecoration = SpacingItemDecoration(
            hashMapOf(
                "bottom_decoration" to 24,
                "left_decoration" to 20
            )
        )
        recyclerView.addItemDecoration(spacingItemDecoration)

        val parkInfoManager = ParkInfoManager.instance
        // The park bar is shown only when both name and id are non-null and non-empty; otherwise
        // parkId stays empty and the first request is sent with that empty value.
        if (parkInfoManager.getParkName() != null
            && ResourceUtils.isNotEmpty(parkInfoManager.getParkName().toString())
            && parkInfoManager.getParkId() != null
            && ResourceUtils.isNotEmpty(parkInfoManager.getParkId().toString())
        ) {
            linParkInfo.visibility = View.VISIBLE
            tvParkName.text = parkInfoManager.getParkName()
            parkId = parkInfoManager.getParkId().toString()
        } else {
            linParkInfo.visibility = View.GONE
        }
    }

    /**
     * Clicks on the search and select-all labels are routed through this fragment and handled in
     * viewClick.
     */
    override fun initListener() {
        moreParkAdapter.setOnItemClickListener(this)
        smartRefreshUtils.setRefreshListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        tvSearch.setOnClickListener(this)
        tvSelectAll.setOnClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restFlag of "1" (the search layout, set by REST_PARAMS) opens the park search dialog
        // as soon as the view exists.
        if (ParkInfoManager.instance.restFlag == "1") {
            SearchParkFragmentDialog()
                .newInstance()
                .show(childFragmentManager, "SearchParkFragmentDialog")
        }
    }

    /**
     * The first page is requested before the observers are registered; LiveData hands its latest
     * value to an observer when it becomes active, so a quick reply is still handled.
     */
    @SuppressLint("NotifyDataSetChanged", "UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        showLoading()
        viewModel.requestMoreParkChannelList(currentPage, parkId)

        // Loading and isLoadingMore are cleared before the null checks, so the spinner stops even
        // when the reply is null or cannot be parsed.
        viewModel.fetchMoreParkChannelListSuccess.observe(viewLifecycleOwner) {
            dismissLoading()
            isLoadingMore = false
            if (it == null) {
                return@observe
            }
            val fetchMoreParkChannelResponseDTO =
                Gson().fromJson(it, FetchMoreParkChannelResponseDTO::class.java)
                    ?: return@observe
            val data = fetchMoreParkChannelResponseDTO.data ?: return@observe

            // The total is formatted through str_aisle_num only when present; a null total passes
            // null to nullToEmpty for the label.
            var moreParkChannelCount: String? = null
            data.total?.let {
                moreParkChannelCount = ResourceUtils.getFormattedString(
                    activity!!,
                    R.string.str_aisle_num,
                    it
                )
            }
            tvChannel.text = DeviceUiHelper.nullToEmpty(moreParkChannelCount)

            val rows = data.rows ?: return@observe
            // Clears any no-more-data state left by an earlier empty page, so load-more works
            // again after a refresh or a new park filter.
            smartRefresh.setNoMoreData(false)
            // Rows are appended and the whole list is redrawn; for example, two pages of 10 rows
            // leave 20 items in channelList and in the adapter.
            if (rows.isNotEmpty()) {
                smartRefreshUtils.success()
                channelList.addAll(rows)
                moreParkAdapter.setData(channelList)
                moreParkAdapter.notifyDataSetChanged()
                smartRefresh.visibility = View.VISIBLE
                frameNoData.visibility = View.GONE
            } else {
                // An empty page marks the refresh or load as failed and lets runAddEmptyView
                // decide between end of list and an empty screen.
                smartRefreshUtils.fail()
                runAddEmptyView()
            }
        }

        // Second step of the feature-button chain, triggered by the broken-state observer; it
        // builds and shows the device popup for the row at currentPosition.
        viewModel.fetchMoreChannelFeatureSuccess.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it == null) {
                return@observe
            }
            fetchChannelFeatureResponseDTO =
                Gson().fromJson(it, FetchChannelFeatureResponseDTO::class.java)
            // Both values are reset first so a call target or debug URL from a previously opened
            // channel cannot carry over to this one.
            deviceSn = ""
            deviceDebugUrl = ""
            deviceSeatNumber = fetchChannelFeatureResponseDTO.data?.serialNumber.toString()
            if (fetchChannelFeatureResponseDTO.data?.yuneasyNumber != null) {
                deviceSn = fetchChannelFeatureResponseDTO.data?.yuneasyNumber.toString()
            }
            val parkInfoManager = ParkInfoManager.instance
            // The area data passed here are the values stored by the broken-state observer just
            // before this request.
            DeviceDebugPopUpWindow(activity!!, tvChannel)
                .inflateLayout()
                .setAreaData(currentAisleCode, dataCollection, enable, versionFlag)
                .setOnCloseBrokenListener {
                    RemindPopUpWindow(activity!!, recyclerView)
                        .initView()
                        .setFocusable(true)
                        .setRemindMsg(
                            ResourceUtils.getString(
                                activity!!,
                                R.string.str_main_desc7
                            )
                        )
                        .setContentMsg(
                            ResourceUtils.getString(
                                activity!!,
                                R.string.str_main_desc8
                            )
                        )
                        .setDefaultLeftClick()
                        .setRightOnClickListener {
                            showLoading()
                            // Closing sends "0" for the current park and aisle, and opening below
                            // sends "1"; either result only shows a success toast through its own
                            // observer.
                            viewModel.requestBrokenEnableClose(
                                channelList[currentPosition].parkCode.toString(),
                                currentAisleCode,
                                "0"
                            )
                        }.show()
                }
                .setOnOpenBrokenListener {
                    RemindPopUpWindow(activity!!, recyclerView)
                        .initView()
                        .setFocusable(true)
                        .setRemindMsg(
                            ResourceUtils.getString(
                                activity!!,
                                R.string.str_main_desc9
                            )
                        )
                        .setContentMsg(
                            ResourceUtils.getString(
                                activity!!,
                                R.string.str_main_desc10
                            )
                        )
                        .setDefaultLeftClick()
                        .setRightOnClickListener {
                            showLoading()
                            viewModel.requestBrokenEnableOpen(
                                channelList[currentPosition].parkCode.toString(),
                                currentAisleCode,
                                "1"
                            )
                        }.show()
                }
                .setCallVisible(
                    ResourceUtils.isNotEmpty(parkInfoManager.getMobileSn())
                            && ResourceUtils.isNotEmpty(deviceSn)
                )
                .setDebugVisible(parkInfoManager.getCallType() == null || parkInfoManager.getCallType() != 1)
                .setOnDeviceRefreshListener {
                    // Requests a fresh picture for the tapped row; the picture observer writes the
                    // result back into that row.
                    showLoading()
                    viewModel.requestPicture(
                        channelList[currentPosition].parkCode.toString(),
                        channelList[currentPosition].channelCode.toString(),
                        channelList[currentPosition].channelType.toString()
                    )
                }
                .setOnToCallClickListener {
                    RemindPopUpWindow(activity!!, tvChannel)
                        .initView()
                        .setFocusable(true)
                        .setRemindMsg(
                            ResourceUtils.getString(
                                activity!!,
                                R.string.str_voice_call
                            )
                        )
                        .setContentMsg(
                            ResourceUtils.getString(
                                activity!!,
                                R.string.str_is_sure_voice_call
                            )
                        )
                        .setDefaultLeftClick()
                        .setRightOnClickListener {
                            // With a call number, the call starts and the speaker is turned on if
                            // it is off, and a request with the park code and phone number
                            // follows; without one, a toast is shown.
                            if (ResourceUtils.isNotEmpty(deviceSn)) {
                                YunEasySDKUtils.getInstance().makeCall(deviceSn)

                                if (!YunEasySDKUtils.getInstance().isSpeakerEnabled) {
                                    YunEasySDKUtils.getInstance().toggleSpeaker()
                                }

                                viewModel.requestCountEquities(
                                    channelList[currentPosition].parkCode.toString(),
                                    ParkInfoManager.instance.getPhoneNumber().toString()
                                )
                            } else {
                                ToastUtils.showToast(
                                    activity!!,
                                    ResourceUtils.getString(
                                        activity!!,
                                        R.string.str_device_no_support
                                    )
                                )
                            }

                            // The stuck-vehicle screen opens in both cases, with IS_SUPPORT_CALL
                            // set to true and the serial number, not the call number, as
                            // DEVICE_SN.
                            ARouter.getInstance()
                                .build("/base/stuckVehicleManagerActivity")
                                .withString(StuckVehicleManagerActivity.AISLE_CODE, currentAisleCode)
                                .withString(
                                    StuckVehicleManagerActivity.AISLE_TYPE,
                                    currentChannelType
                                )
                                .withString(StuckVehicleManagerActivity.AISLE_NAME, currentAisleName)
                                .withString(
                                    StuckVehicleManagerActivity.PARK_NAME,
                                    channelList[currentPosition].parkName
                                )
                                .withString(
                                    StuckVehicleManagerActivity.PARK_CODE,
                                    channelList[currentPosition].parkCode
                                )
                                .withString(
                                    StuckVehicleManagerActivity.PARK_ID,
                                    channelList[currentPosition].parkId
                                )
                                .withString(StuckVehicleManagerActivity.DEVICE_SN, deviceSeatNumber)
                                .withBoolean(StuckVehicleManagerActivity.IS_SUPPORT_CALL, true)
                                .navigation()
                            // Records the call click under the current user id after navigation.
                            ReportManager.put(
                                ClickReportEnum.buildData(
                                    "CLICK_AREA_RELEASE_TO_CALL",
                                    ParkInfoManager.instance.getUserId().toString()
                                )
                            )
                        }.show()
                }
                .setOnDebugClickListener {
                    // Navigation happens only once the debug-URL observer has supplied a non-empty
                    // URL for this channel.
                    if (ResourceUtils.isNotEmpty(deviceDebugUrl)) {
                        ARouter.getInstance()
                            .build("/parking/deviceDebugActivity")
                            .withString(
                                "DEVICE_DEBUG_URL",
                                deviceDebugUrl
                            )
                            .navigation()
                    } else {
                        ToastUtils.showToast(
                            activity!!,
                            ResourceUtils.getString(
                                activity!!,
                                R.string.str_device_no_support
                            )
                        )
                    }
                }
                .show()

            // The raw serialNumber is checked instead of deviceSeatNumber, because a null serial
            // would already have become the non-empty text "null" there.
            if (fetchChannelFeatureResponseDTO.data?.serialNumber != null
                && ResourceUtils.isNotEmpty(fetchChannelFeatureResponseDTO.data!!.serialNumber!!)
            ) {
                viewModel.requestRemoteLogin(deviceSeatNumber)
            }
        }

        // The new image URL is written into the row first, and the position is captured so that a
        // tap on another item during the one-second delay cannot redirect the redraw.
        viewModel.fetchVipPictureSuccess.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            val fetchVIPPictureResponseDTO = Gson().fromJson(it, FetchVIPPictureResponseDTO::class.java)
            channelList[currentPosition].imageUrl = fetchVIPPictureResponseDTO.data?.imgUrl
            val refreshedPosition = currentPosition
            // The delay keeps the spinner visible for 1000 ms before the single item is redrawn;
            // if the view is gone by then, the adapter update is skipped.
            GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                dismissLoading()
                if (view == null) return@launch
                moreParkAdapter.setData(channelList)
                moreParkAdapter.notifyItemChanged(refreshedPosition)
            }
        }

        // A null reply keeps the current value, which the feature observer has already reset to
        // empty.
        viewModel.fetchDeviceDebugUrlSuccess.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it != null) {
                deviceDebugUrl = it
            }
        }

        // First reply in the feature-button chain: it stores the flags, shows loading again
        // because it was just dismissed, copies the tapped row's channel fields and requests that
        // channel's features.
        viewModel.fetchBrokenStateSuccess.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it == null) {
                return@observe
            }
            val fetchBrokenStateResponseDTO =
                Gson().fromJson(it, FetchBrokenStateResponseDTO::class.java)
            dataCollection = fetchBrokenStateResponseDTO.data?.dataCollection.toString()
            enable = fetchBrokenStateResponseDTO.data?.enable.toString()
            versionFlag = fetchBrokenStateResponseDTO.data?.versionFlag.toString()
            showLoading()

            val rowsBean: RowsBean = channelList[currentPosition]
            currentAisleCode = rowsBean.channelCode.toString()
            currentChannelType = rowsBean.channelType.toString()
            currentAisleName = rowsBean.channelName.toString()
            viewModel.requestChannelFeature(
                rowsBean.parkId.toString(),
                rowsBean.channelCode.toString()
            )
        }

        // Both broken-switch replies only confirm success; the list is not reloaded.
        viewModel.fetchBrokenEnableCloseSuccess.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it == null) {
                return@observe
            }
            ToastUtils.showToast(
                activity!!,
                ResourceUtils.getString(activity!!, R.string.str_compile_success)
            )
        }

        viewModel.fetchBrokenEnableOpenSuccess.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it == null) {
                return@observe
            }
            ToastUtils.showToast(
                activity!!,
                ResourceUtils.getString(activity!!, R.string.str_compile_success)
            )
        }

        // A failed load-more rolls the page back so the next attempt asks for the same page; for
        // example, if page 3 fails, currentPage returns to 2 and the next load-more requests 3
        // again.
        viewModel.fetchDataError.observe(viewLifecycleOwner) {
            dismissLoading()
            if (isLoadingMore) {
                isLoadingMore = false
                if (currentPage > 1) currentPage--
                smartRefreshUtils.fail()
            }
            // The error text is shown only while an activity is attached, because the toast needs
            // it as context.
            if (it != null && activity != null) {
                ToastUtils.showToast(activity!!, it)
            }
        }
    }

    /**
     * Adds the no-device ExceptionFragment into frame_no_data on every empty page, then chooses
     * what to show.
     */
    private fun runAddEmptyView() {
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_CLIENT_DEVICE"
        )
        addFragment(
            childFragmentManager,
            R.id.frame_no_data,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )

        // On page 2 or later an empty page means the end of the list, so the loaded rows stay
        // visible and load-more is closed; on page 1 the list is hidden and the empty frame is
        // shown.
        if (currentPage >= 2) {
            smartRefresh.visibility = View.VISIBLE
            frameNoData.visibility = View.GONE
            smartRefresh.finishLoadMoreWithNoMoreData()
        } else {
            smartRefresh.visibility = View.GONE
            frameNoData.visibility = View.VISIBLE
        }
    }

    /**
     * Starts the feature chain; the position is stored first because the replies arrive later and
     * read it.
     */
    override fun onOtherFeatureClickListener(view: View, position: Int) {
        currentPosition = position
        showLoading()
        viewModel.requestBrokenState(
            channelList[position].parkCode.toString(),
            channelList[position].channelCode.toString()
        )
    }

    /**
     * Sends the tapped row's park and channel fields as eight strings under reclinedClickEvent;
     * dataCollection here comes from the row, not from the broken-state reply.
     */
    override fun onSelectBigImageClickListener(view: View, position: Int) {
        val rowsBean: RowsBean = channelList[position]
        EventBus.getDefault().post(
            EventEightStringDTO(
                reclinedClickEvent,
                rowsBean.parkId.toString(),
                rowsBean.parkCode.toString(),
                rowsBean.parkName.toString(),
                rowsBean.channelType.toString(),
                rowsBean.channelCode.toString(),
                rowsBean.channelName.toString(),
                rowsBean.dataCollection.toString()
            )
        )
    }

    /**
     * Only MOBILE_PARK_INFO is handled, and it updates just the park manager; the parkId field and
     * the loaded list are left as they are, and other keys are ignored.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventThirdStringDTO) {
        when (eventMsg.key) {
            "MOBILE_PARK_INFO" -> {
                ParkInfoManager.instance.setParkName(eventMsg.value1.toString())
                ParkInfoManager.instance.setParkId(eventMsg.value2.toString())
            }
        }
    }

    /**
     * The page is raised before the request, and isLoadingMore lets the error observer undo that
     * on failure.
     */
    override fun onLoadMore() {
        currentPage++
        isLoadingMore = true
        showLoading()
        viewModel.requestMoreParkChannelList(currentPage, parkId)
    }

    /**
     * The removal is announced while channelList still holds its old size, because the count
     * passed to the adapter is read from it.
     */
    override fun onRefresh() {
        if (channelList.size > 0) {
            moreParkAdapter.notifyItemRangeRemoved(0, channelList.size)
            channelList.clear()
        }
        currentPage = 1
        showLoading()
        viewModel.requestMoreParkChannelList(currentPage, parkId)
    }

    /**
     * Unregistering here ends the subscription made in inject.
     */
    override fun onDestroy() {
        super.onDestroy()
        onEvent(EventThirdStringDTO("", "", ""))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Search posts REST_PARAMS with 0 and true; select-all clears the park and aisle choice, reads
     * whatever park id the manager holds after that reset, hides the park bar and reloads from
     * page 1.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_search -> EventBus.getDefault().post(BaseEventData(restParamsEvent, 0, true))
            R.id.tv_select_all -> {
                ParkInfoManager.instance.resetParkSelection()
                ParkInfoManager.instance.resetAisleSelection()
                parkId = ParkInfoManager.instance.getParkId().toString()
                linParkInfo.visibility = View.GONE

                if (channelList.size > 0) {
                    moreParkAdapter.notifyItemRangeRemoved(0, channelList.size)
                    channelList.clear()
                }
                currentPage = 1
                showLoading()
                viewModel.requestMoreParkChannelList(currentPage, parkId)
            }
        }
    }

    /**
     * Keys used in EventBus payloads; this fragment posts restParamsEvent from search and
     * reclinedClickEvent from big-image taps.
     */
    companion object {
        const val returnParamsEvent = "RETURN_PARAMS"
        const val restParamsEvent = "REST_PARAMS"
        const val reclinedClickEvent = "EVENT_MOBILE_RECLINED_CLICK"
    }
}
