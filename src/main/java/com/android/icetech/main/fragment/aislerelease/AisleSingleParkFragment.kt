/*
 * Runs a park's aisle release screen with an entrance tab and an exit tab. One frame holds an
 * entrance, exit or exception child fragment, and a second frame can hold a live video fragment.
 * SingleParkVM loads the aisle list for the current direction. Picking an aisle starts two
 * requests in a row: the aisle's device info (serial number and seat number), then a remote login
 * that yields a debug URL. The device popup opened from the "more" icon reads these mutable
 * fields, so it always shows what the latest responses left. EventBus is registered in inject and
 * unregistered in onDestroy, and it drives the exception-page reload and the H5 video lookup.
 */
package com.android.icetech.main.fragment.aislerelease

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import com.android.icetech.base.event.EventThirdStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.ClickReportEnum
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.livevideo.VideoFragment
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.ellerix.base.voice.entry.response.FetchVideoUrlResponseDTO
import com.android.icetech.base.voice.fragment.DHVideoFragment
import com.android.icetech.base.voice.sdk.YunEasySDKUtils
import app.picker.DeviceDebugPopUpWindow
import app.picker.PickerViewPopUpWindow
import app.picker.RemindPopUpWindow
import com.android.icetech.main.R
import com.android.icetech.main.entry.response.FetchBrokenStateResponseDTO
import com.android.icetech.main.entry.response.FetchChannelFeatureResponseDTO
import app.network.RetrofitProvider
import com.android.icetech.main.viewmodel.SingleParkVM
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A fragment backed by SingleParkVM. The views given this fragment as click listener in
 * initListener are told apart by id in viewClick. Two view-model LiveData streams and three direct
 * Retrofit callbacks all update the fields below.
 */
class AisleSingleParkFragment : BaseMVVMFragment<SingleParkVM>() {

    companion object {
        /**
         * Lives in the companion, so every instance of this fragment shares one value. Each popup
         * is anchored on it with !!, so initView must have run before any click or broken-state
         * response opens a popup.
         */
        var rootLayout: LinearLayout? = null

        /**
         * 入场
         */
        const val ENTRANCE_FRAGMENT_TAG = "FRAGMENT_ENTRANCE"

        /**
         * 出场
         */
        const val EXIT_FRAGMENT_TAG = "FRAGMENT_EXIT"
    }

    /**
     * All three children are created once per host and reused by every replaceFragment call.
     * Switching tabs therefore brings back the same entrance or exit instance instead of a fresh
     * one.
     */
    private val exceptionFragment = ExceptionFragment()
    private val entranceFragment = EntranceFragment()
    private val exitFragment = ExitFragment()

    private lateinit var mRelIn: RelativeLayout
    internal lateinit var mRelCloseKeyBoard: RelativeLayout
    internal lateinit var mTvIn: TextView
    internal lateinit var mViewInLine: View
    private lateinit var mRelOut: RelativeLayout
    internal lateinit var mTvOut: TextView
    internal lateinit var mViewOutLine: View
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mRelVideo: FrameLayout
    internal lateinit var mTvAisleName: TextView
    private lateinit var mIvRightArrow: ImageView
    private lateinit var mIvLoadMore: ImageView
    /**
     * Assigned only in the "200" branch of requestChannelFeature. Nothing else in this class reads
     * it.
     */
    private lateinit var fetchChannelFeatureResponseDTO: FetchChannelFeatureResponseDTO

    /**
     * Maps an aisle display name to its aisle code. onConfirm reads it, and aisleList supplies the
     * picker's wheel entries. No code in this class fills either collection. They are internal, so
     * code in the same module that holds this fragment can reach them.
     */
    internal var aisleMap: MutableMap<String, String> = HashMap()
    internal var aisleList: MutableList<String> = ArrayList()
    /**
     * selectShowFragment only reacts to 1 or 2; any other value leaves the frame unchanged. The
     * value is also sent with requestAisleList and passed to the stuck-vehicle screen as
     * AISLE_TYPE text.
     */
    internal var currentPage = 1//当前页面 1入口 2出口
    internal var isShowData = true
    internal var currentAisleCode = ""//当前选择的通道编码
    internal var currentAisleName = ""//当前选择的通道名称
    /**
     * Filled by requestRemoteLogin and cleared in requestChannelFeature. onDebugClick navigates
     * only while it is non-empty.
     */
    private var deviceDebugUrl = ""//控制器调试地址
    /**
     * Set only when the channel feature response has a non-empty serialNumber. It is sent as
     * DEVICE_SN to the stuck-vehicle screen.
     */
    private var deviceSn = ""//设备SN
    /**
     * Cleared on every successful channel feature response. The call button in the device popup
     * shows only while it and AppConfig.callCode are both non-empty.
     */
    private var deviceSeatNumber = ""//设备席位号

    /**
     * These three are filled through string templates from the broken-state response. A missing
     * value becomes the text "null"; for example, a response with no data gives enable = "null".
     * That text is what setAreaData receives.
     */
    private var dataCollection = ""
    private var enable = ""
    private var versionFlag = ""//版本


    override val layoutId: Int
        get() = R.layout.fragment_aisle_single_park

    /**
     * Binds the views, publishes rootLayout for the popups and shows the close-keyboard overlay.
     * The entrance child is always added first. The list observer later calls selectShowFragment,
     * which swaps in the exit or exception page if needed.
     */
    override fun initView(inflate: View) {
        mRelIn = inflate.findViewById(R.id.rel_in)
        mRelCloseKeyBoard = inflate.findViewById(R.id.rel_close_key_board)
        mTvIn = inflate.findViewById(R.id.tv_in)
        mViewInLine = inflate.findViewById(R.id.view_in_line)
        mRelOut = inflate.findViewById(R.id.rel_out)
        mTvOut = inflate.findViewById(R.id.tv_out)
        mViewOutLine = inflate.findViewById(R.id.view_out_line)
        mFrameLayout = inflate.findViewById(R.id.single_frame_layout)
        mTvAisleName = inflate.findViewById(R.id.tv_aisle_name)
        mIvRightArrow = inflate.findViewById(R.id.iv_right_arrow)
        mIvLoadMore = inflate.findViewById(R.id.iv_load_more)
        rootLayout = inflate.findViewById(R.id.lin_root_view)

        /*屏幕关闭 键盘*/
        mRelCloseKeyBoard.visibility = View.VISIBLE

        /*视频播放布局*/
        mRelVideo = inflate.findViewById(R.id.single_video_frame_layout)

        addFragment(
            childFragmentManager,
            R.id.single_frame_layout,
            entranceFragment, ENTRANCE_FRAGMENT_TAG, null
        )
    }

    /**
     * Registration here is paired with the unregister in onDestroy, not onDestroyView. Both
     * onEvent handlers can therefore still run between those two callbacks.
     */
    override fun inject() {
        setFullScreen(false)
        EventBus.getDefault().register(this)//注册eventBus
    }

    override fun initListener() {
        mIvLoadMore.setOnClickListener(this)
        mRelIn.setOnClickListener(this)
        mRelOut.setOnClickListener(this)
        mIvRightArrow.setOnClickListener(this)
        mTvAisleName.setOnClickListener(this)
        mRelCloseKeyBoard.setOnClickListener(this)
    }

    /**
     * Picks the starting tab, requests the aisle list and wires the observers that answer the
     * popup's requests. It also reports the page exposure.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        showLoading()
        AppConfig.instance.let {
            // The start page comes from AppConfig.pageType. For example, pageType 2 gives "2" and
            // then 2. A null pageType, an empty one or the literal text "null" all fall back to 1,
            // the entrance.
            currentPage = if (it.pageType != null
                && ResourceUtils.instance.isNotEmpty(it.pageType.toString())
                && it.pageType.toString() != "null"
            )
                it.pageType.toString().toInt()
            else
                1
            // The list request is sent before the observers are attached. Its result arrives
            // through fetchDefaultAisleSuccess and fetchDataError.
            viewModel.requestAisleList(
                it.parkCode.toString(),
                currentPage
            )
        }
        viewModel.fetchDefaultAisleSuccess.observe(viewLifecycleOwner, fetchAisleListObserver())
        viewModel.fetchDataError.observe(viewLifecycleOwner, fetchDataErrorObserver())

        //脱机开闸请求成功
        viewModel.fetchBrokenEnableOpenSuccess.observe(viewLifecycleOwner, Observer {
            // Dismisses the loading that onRightClick started for "open". A null value shows no
            // toast.
            dismissLoading()
            if (it != null) {
                ToastUtils.instance.showToast(
                    activity!!, ResourceUtils.instance.getString(
                        activity!!,
                        R.string.str_compile_success
                    )
                )
            }
        })
        //脱机开闸请求成功
        viewModel.fetchBrokenEnableCloseSuccess.observe(viewLifecycleOwner, Observer {
            // The same handling as the open case, for the "close" request sent with "0". Both show
            // the same success text.
            dismissLoading()
            if (it != null) {
                ToastUtils.instance.showToast(
                    activity!!, ResourceUtils.instance.getString(
                        activity!!,
                        R.string.str_compile_success
                    )
                )
            }
        })

        //错误回调
        viewModel.fetchRequestError.observe(viewLifecycleOwner, Observer {
            // Toasts the error's toString() when the value is not null. Loading is dismissed
            // either way, so a failed enable request does not leave the spinner up.
            dismissLoading()
            if (it != null)
                ToastUtils.instance.showToast(activity!!, it.toString())
        })
        //查询智能道闸以及脱机开闸状态请求成功
        viewModel.fetchBrokenStateSuccess.observe(this, Observer {
            dismissLoading()
            it?.let {
                // The broken-state payload arrives as a raw JSON string, and Gson maps it here.
                // Each response builds a new popup; nothing is reused between responses.
                val fetchBreakEnableStateResponseDTO =
                    Gson().fromJson(it, FetchBrokenStateResponseDTO::class.java)
                dataCollection = "${fetchBreakEnableStateResponseDTO.data?.dataCollection}"
                enable = "${fetchBreakEnableStateResponseDTO.data?.enable}"
                versionFlag = "${fetchBreakEnableStateResponseDTO.data?.versionFlag}"
                // The call entry shows only when callCode and deviceSeatNumber are both non-empty.
                // Before any aisle is picked, or after a tab click clears callCode, it stays
                // hidden.
                val deviceDebug =
                    DeviceDebugPopUpWindow(activity!!, rootLayout!!).inflateLayout()
                        .setCallVisible(
                            ResourceUtils.instance.isNotEmpty(AppConfig.instance.callCode) && ResourceUtils.instance.isNotEmpty(
                                deviceSeatNumber
                            )
                        )
                        .setAreaData(
                            currentAisleCode,
                            dataCollection,
                            enable,
                            versionFlag
                        )
                        .setOnCloseBrokenListener(object :
                            DeviceDebugPopUpWindow.OnCloseBrokenListener {
                            // Asks for confirmation first. Only the right button sends
                            // requestBrokenEnableClose with "0"; the left button keeps its default
                            // behaviour.
                            override fun onCloseBroken() {
                                //是否确认禁用脱机开闸
                                RemindPopUpWindow(activity!!, mIvRightArrow)
                                    .initView()
                                    .setFocusable(true)
                                    .setRemindMsg(
                                        ResourceUtils.instance.getString(
                                            activity!!,
                                            R.string.str_main_desc7
                                        )
                                    )
                                    .setContentMsg(
                                        ResourceUtils.instance.getString(
                                            activity!!,
                                            R.string.str_main_desc8
                                        )
                                    )
                                    .setDefaultLeftClick()
                                    .setRightOnClickListener(object :
                                        RemindPopUpWindow.OnRightClickListener {
                                        override fun onRightClick() {
                                            // This loading ends in the
                                            // fetchBrokenEnableCloseSuccess observer or the
                                            // fetchRequestError observer.
                                            showLoading()
                                            viewModel.requestBrokenEnableClose(
                                                AppConfig.instance.parkCode.toString(),
                                                currentAisleCode,
                                                "0"
                                            )
                                        }
                                    }).show()
                            }

                        })
                        .setOnOpenBrokenListener(object :
                            DeviceDebugPopUpWindow.OnOpenBrokenListener {
                            // The mirror of onCloseBroken. After confirmation it sends
                            // requestBrokenEnableOpen with "1" for the current aisle.
                            override fun onOpenBroken() {
                                //是否确认启用脱机开闸
                                RemindPopUpWindow(activity!!, mIvRightArrow)
                                    .initView()
                                    .setFocusable(true)
                                    .setRemindMsg(
                                        ResourceUtils.instance.getString(
                                            activity!!,
                                            R.string.str_main_desc9
                                        )
                                    )
                                    .setContentMsg(
                                        ResourceUtils.instance.getString(
                                            activity!!,
                                            R.string.str_main_desc10
                                        )
                                    )
                                    .setDefaultLeftClick()
                                    .setRightOnClickListener(object :
                                        RemindPopUpWindow.OnRightClickListener {
                                        override fun onRightClick() {
                                            showLoading()
                                            viewModel.requestBrokenEnableOpen(
                                                AppConfig.instance.parkCode.toString(),
                                                currentAisleCode,
                                                "1"
                                            )
                                        }
                                    }).show()
                            }

                        })

                // The debug entry shows unless debugFlag is exactly 1. For example, debugFlag null
                // or 0 shows it, and 1 hides it.
                deviceDebug.setDebugVisible(
                    AppConfig.instance.debugFlag == null || AppConfig.instance.debugFlag != 1
                ).setOnDeviceRefreshListener(object :
                    DeviceDebugPopUpWindow.OnDeviceRefreshListener {
                    override fun onDeviceRefresh() {
                        // The refresh event is posted only when networkType is not -1 and both the
                        // park code and the aisle code are non-empty. Keyboards are disabled and
                        // hidden in every case.
                        if (NetworkUtils.networkType(activity!!) != -1) {
                            if (AppConfig.instance.parkCode != null && !TextUtils.isEmpty(
                                    AppConfig.instance.parkCode
                                ) && !TextUtils.isEmpty(currentAisleCode)
                            ) {
                                // Subscribers outside this class handle "REFRESH_BTN". They
                                // receive the aisle code currently selected here.
                                EventBus.getDefault().post(
                                    EventFetchAisleIDAndRefreshView(
                                        "REFRESH_BTN",
                                        currentAisleCode
                                    )
                                )
                            }
                        }
                        EntranceFragment.setKeyboardEnabled(false)
                        ExitFragment.setKeyboardEnabled(false)
                        EntranceFragment.keyboardHelper?.hideKeyboard()
                        ExitFragment.keyboardHelper?.hideKeyboard()
                    }
                }).setOnToCallClickListener(object : DeviceDebugPopUpWindow.OnToCallClickListener {
                    // Confirms first, then dials the seat number if there is one, or toasts "not
                    // supported". The stuck-vehicle screen opens in both branches with
                    // IS_SUPPORT_CALL set to true, and the click is reported afterwards.
                    override fun onToCallClick() {
                        RemindPopUpWindow(activity!!, rootLayout!!).initView()
                            .setFocusable(true)
                            .setRemindMsg(
                                ResourceUtils.instance.getString(
                                    activity!!,
                                    R.string.str_voice_call
                                )
                            )
                            .setContentMsg(
                                ResourceUtils.instance.getString(
                                    activity!!,
                                    R.string.str_is_sure_voice_call
                                )
                            )
                            .setDefaultLeftClick()
                            .setRightOnClickListener(object :
                                RemindPopUpWindow.OnRightClickListener {
                                override fun onRightClick() {
                                    if (ResourceUtils.instance.isNotEmpty(deviceSeatNumber)
                                    ) {
                                        YunEasySDKUtils.getInstance()
                                            .makeCall(deviceSeatNumber)
                                        // toggleSpeaker flips the speaker state. It is checked
                                        // first so the call always ends with the speaker on and
                                        // never turns it off.
                                        if (!YunEasySDKUtils.getInstance().isSpeakerEnabled) {
                                            YunEasySDKUtils.getInstance().toggleSpeaker()
                                        }
                                        // This request uses AppConfig.instance.deviceSn. The
                                        // navigation extras below use this fragment's deviceSn,
                                        // which came from the aisle lookup.
                                        viewModel.requestCountEquities(
                                            AppConfig.instance.parkCode.toString(),
                                            AppConfig.instance.deviceSn.toString()
                                        )
                                    } else {
                                        ToastUtils.instance.showToast(
                                            activity!!, ResourceUtils.instance
                                                .getString(
                                                    activity!!,
                                                    R.string.str_device_no_support
                                                )
                                        )
                                    }
                                    // Carries the current aisle, its direction as "1" or "2", and
                                    // the park identity from AppConfig. This runs whether or not a
                                    // call was placed.
                                    ARouter.getInstance()
                                        .build("/base/stuckVehicleManagerActivity")
                                        .withString(
                                            StuckVehicleManagerActivity.AISLE_CODE,
                                            currentAisleCode
                                        )
                                        .withString(
                                            StuckVehicleManagerActivity.AISLE_TYPE,
                                            currentPage.toString()
                                        )
                                        .withString(
                                            StuckVehicleManagerActivity.AISLE_NAME,
                                            currentAisleName
                                        )
                                        .withString(
                                            StuckVehicleManagerActivity.PARK_NAME,
                                            AppConfig.instance.parkName
                                        )
                                        .withString(
                                            StuckVehicleManagerActivity.PARK_CODE,
                                            AppConfig.instance.parkCode
                                        )
                                        .withString(
                                            StuckVehicleManagerActivity.PARK_ID,
                                            AppConfig.instance.parkId
                                        )
                                        .withString(StuckVehicleManagerActivity.DEVICE_SN, deviceSn)
                                        .withBoolean(StuckVehicleManagerActivity.IS_SUPPORT_CALL, true)
                                        .navigation()
                                    //上报点击
                                    ReportManager.put(
                                        ClickReportEnum.buildData(
                                            "CLICK_AREA_RELEASE_TO_CALL",
                                            "${AppConfig.instance.parkCode}"
                                        )
                                    )
                                }
                            })
                            .show()
                    }
                }).setOnDebugClickListener(object : DeviceDebugPopUpWindow.OnDebugClickListener {
                    // Works only after requestRemoteLogin has stored a URL. Between an aisle pick
                    // and the login reply, or when the login fails, the toast shows instead.
                    override fun onDebugClick() {
                        if (ResourceUtils.instance.isNotEmpty(deviceDebugUrl)) {
                            ARouter.getInstance()
                                .build("/parking/deviceDebugActivity")
                                .withString(
                                    "DEVICE_DEBUG_URL",
                                    deviceDebugUrl
                                )
                                .navigation()
                        } else {
                            ToastUtils.instance.showToast(
                                activity!!,
                                ResourceUtils.instance
                                    .getString(activity!!, R.string.str_device_no_support)
                            )
                        }
                    }
                }).show()

            }
        })

        //上报页面曝光
        ReportManager.put(
            SelectPageReportEnum.create(
                "SELECT_AREA_RELEASE_PAGE",
                "${AppConfig.instance.parkCode}"
            )
        )
    }

    /**
     * 通道列表请求成功
     */
    private fun fetchAisleListObserver() = Observer<String> {
        // Dismisses loading and chooses the child page first: the exception page when offline,
        // otherwise entrance or exit by currentPage. Then it passes the payload on.
        dismissLoading()
        selectShowFragment()
        // The list itself: the names the aisle picker offers and the aisle the page shows.
        AisleSingleParkAisleListObserver(this).onChanged(it)
    }

    /**
     * 通道列表请求失败
     */
    private fun fetchDataErrorObserver() = Observer<String> {
        // The message is shown only while the fragment is attached to an activity. A null value is
        // ignored.
        dismissLoading()
        if (it != null) {
            activity?.let { activity ->
                ToastUtils.instance.showToast(activity, it)
            }
        }
    }

    /**
     * 选择通道
     */
    private fun aisleSelectListener() = object : PickerViewPopUpWindow.OnConfirmClickListener {
        override fun onConfirm(value: String) {
            // value is the picked aisle name. The code is looked up by display name, so names must
            // be unique. A name missing from aisleMap gives an empty code.
            currentAisleName = value
            currentAisleCode = aisleMap[currentAisleName] ?: ""
            mTvAisleName.text = currentAisleName
            // Device info is looked up by parkId, while the list and video requests use parkCode.
            // The reply is asynchronous, so the popup may still show the previous aisle's device
            // values until it arrives.
            requestChannelFeature(AppConfig.instance.parkId.toString(), currentAisleCode)
        }
    }

    override fun onDestroyView() {
        // Only this instance's view is released, so a newer instance keeps its anchor.
        if (rootLayout != null && rootLayout === view?.findViewById<LinearLayout>(R.id.lin_root_view)) {
            rootLayout = null
        }
        super.onDestroyView()
    }

    /**
     * Calls both onEvent handlers directly, not through EventBus, with blank events before
     * unregistering. Each handler acts only when the event's type or key matches one of its
     * branches.
     */
    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData(null, 0, false))
        onEvent(EventThirdStringDTO("", "", ""))
        EventBus.getDefault().unregister(this)//注销eventBus
    }

    /**
     * 增加主线程情况下传递参数
     *
     * @param eventMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // "EXCEPTION EVENT" with isSuccess reloads the list and swaps the real page back in, but
        // only when online. The same "CAMERA_NO_CLIENT" key means something else here: this
        // handler shows the exception page, while the EventThirdStringDTO handler requests the
        // video URL.
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                if (eventMsg.isSuccess) {
                    activity?.let {
                        if (NetworkUtils.networkType(it) != -1) {
                            showLoading()//展示loading
                            viewModel.requestAisleList(
                                AppConfig.instance.parkCode!!,
                                currentPage
                            )
                            // The list request is sent, then the page is chosen without waiting
                            // for the reply. The list observer runs selectShowFragment again when
                            // the reply lands.
                            selectShowFragment()//展示对应fragment
                        }
                    }
                }
            }
            "CAMERA_NO_CLIENT" -> {//相机不支持H5直播
                val exceptionBundle = Bundle()
                exceptionBundle.putString(
                    "EXCEPTION_TYPE",
                    "EXCEPTION_TYPE_IN_CAMERA_NO_CLIENT"
                )
                replaceFragment(
                    childFragmentManager,
                    R.id.single_frame_layout,
                    exceptionFragment,
                    "FRAGMENT_EXCEPTION",
                    exceptionBundle
                )

                // Runs on GlobalScope on the main thread, so the 200 ms delay is not tied to this
                // fragment's lifecycle. The call still happens if the fragment is gone by then.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(200)
                    exceptionFragment.setStatusBarTextWhiteColor()
                }
            }

        }
    }

    /**
     * 无网络时展示异常页面，否则按当前页面展示入口或出口
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun selectShowFragment() {
        // Does nothing while detached. A networkType of -1 selects the exception page with the "no
        // network" type, whatever the current page is.
        if (activity != null) {
            if (NetworkUtils.networkType(activity!!) == -1) {
                val exceptionBundle = Bundle()
                exceptionBundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
                replaceFragment(
                    childFragmentManager,
                    R.id.single_frame_layout,
                    exceptionFragment,
                    "FRAGMENT_EXCEPTION",
                    exceptionBundle
                )
                GlobalScope.launch(Dispatchers.Main) {
                    delay(200)
                    exceptionFragment.setStatusBarTextWhiteColor()
                }
            } else {
                // For example, currentPage 2 puts exitFragment under EXIT_FRAGMENT_TAG. In both
                // tab branches, the delayed status-bar call still targets exceptionFragment.
                when (currentPage) {
                    1 -> {
                        replaceFragment(
                            childFragmentManager,
                            R.id.single_frame_layout,
                            entranceFragment,
                            ENTRANCE_FRAGMENT_TAG,
                            null
                        )
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(200)
                            exceptionFragment.setStatusBarTextWhiteColor()
                        }
                    }
                    2 -> {
                        replaceFragment(
                            childFragmentManager,
                            R.id.single_frame_layout,
                            exitFragment,
                            EXIT_FRAGMENT_TAG,
                            null
                        )
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(200)
                            exceptionFragment.setStatusBarTextWhiteColor()
                        }
                    }
                }
            }
        }
    }

    /**
     * 切换入口/出口页面
     */
    internal fun selectPage(
        selectTv: TextView,
        selectLine: View,
        unSelectTv: TextView,
        unSelectLine: View,
        page: Int
    ) {
        // Colours the chosen tab blue and the other grey. These colour steps are skipped when the
        // fragment is detached, but the page switch and reload still run.
        activity?.let {
            selectTv.setTextColor(ResourceUtils.instance.getColor(it, R.color.color_blue_007EE6))
            selectLine.setBackgroundResource(R.drawable.ic_select_shadow_left)
            unSelectTv.setTextColor(ResourceUtils.instance.getColor(it, R.color.color_grey_333333))
            unSelectLine.setBackgroundResource(R.drawable.ic_un_select_shadow_left)
        }
        // Must be set before the two steps below, because both selectShowFragment and
        // requestAisleList read currentPage.
        currentPage = page
        selectShowFragment()
        activity?.let {
            if (NetworkUtils.networkType(it) != -1 && AppConfig.instance.parkCode != null && !TextUtils.isEmpty(
                    AppConfig.instance.parkCode
                )
            ) {
                // Reloads the aisle list for the new direction only when online and parkCode is
                // non-empty. Otherwise the old direction's list stays in aisleList.
                viewModel.requestAisleList(AppConfig.instance.parkCode!!, currentPage)
            }
        }
    }

    /**
     * 第三方H5直播
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventThirdStringDTO) {
        // Requests the H5 video for the aisle named in value1, or for the current aisle when
        // value1 is empty. The loading shown here is dismissed in both callbacks of
        // requestVideoWeb.
        when (eventMsg.key) {
            "CAMERA_NO_CLIENT" -> {
                showLoading()
                if (ResourceUtils.instance.isNotEmpty(eventMsg.value1.toString()))
                    requestVideoWeb(
                        AppConfig.instance.parkCode.toString(),
                        eventMsg.value1.toString()
                    )
                else
                    requestVideoWeb(
                        AppConfig.instance.parkCode.toString(),
                        currentAisleCode
                    )
            }
        }
    }

    /**
     * 获取通道设备信息
     */
    internal fun requestChannelFeature(parkId: String, aisleCode: String) {
        // Reads the JSON "code" first and handles only "200". Any other code is ignored without a
        // message. Any exception thrown while parsing is caught and only printed. A transport
        // failure is toasted.
        RetrofitProvider.getInstance().provideService(true)
            .getYuneasyInfo(parkId, aisleCode)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug(
                            "fetch channel feature success",
                            "response = ${Gson().toJson(response.body())}"
                        )
                        val json = org.json.JSONObject(response.body())
                        val code = json.getString("code")
                        when (code) {
                            "200" -> {
                                //第一步请求成功，获取设备SN
                                response.body()?.let {
                                    fetchChannelFeatureResponseDTO = Gson().fromJson(
                                        it, FetchChannelFeatureResponseDTO::class.java
                                    )
                                    // Cleared before parsing, so an aisle without a seat number
                                    // hides the call button. deviceSn and deviceDebugUrl change
                                    // only when serialNumber is non-empty. Otherwise they keep the
                                    // earlier aisle's values.
                                    deviceSeatNumber = ""
                                    fetchChannelFeatureResponseDTO.data?.apply {
                                        when {
                                            // 从通道接口中获取设置控制器的SN序列号
                                            serialNumber != null && ResourceUtils.instance.isNotEmpty(
                                                serialNumber!!
                                            ) -> {
                                                // Cleared before the login starts, so onDebugClick
                                                // shows the toast until the new URL arrives.
                                                deviceDebugUrl = ""// 重置控制器调试地址
                                                deviceSn = serialNumber!!
                                                requestRemoteLogin(deviceSn)
                                                // If yuneasyNumber is null, the !! throws and the
                                                // catch below swallows the exception.
                                                // deviceSeatNumber stays empty, but the login
                                                // request has already been sent.
                                                deviceSeatNumber = yuneasyNumber!!
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // Turns the throwable into a message through ApiException, with the throwable's
                // hashCode as the code argument.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    activity?.let {
                        ToastUtils.instance.showToast(
                            it,
                            (ApiException.handleException(t, t.hashCode()).toString())
                        )
                    }
                }
            })
    }

    /**
     * 获取通道H5视频地址
     */
    private fun requestVideoWeb(parkCode: String, channelCode: String) {
        // Every path ends by setting mRelVideo's visibility. It becomes visible only when the
        // reply code is "200" and isSupportH5Live is 1. Any other code, exception or failure hides
        // it.
        RetrofitProvider.getInstance().provideService(true)
            .getVideoUrl(parkCode, channelCode, "9", "1")
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug(
                            "fetch AisleSingleParkFragment web video success",
                            "response = ${Gson().toJson(response.body())}"
                        )
                        // Dismissed before parsing, so the loading ends no matter which branch
                        // follows.
                        dismissLoading()
                        val jsonObject = JSONObject(response.body())
                        val code = jsonObject.getString("code")
                        when (code) {
                            "200" -> {
                                val fetchVideoUrlResponseDTO =
                                    Gson().fromJson(
                                        response.body(),
                                        FetchVideoUrlResponseDTO::class.java
                                    )
                                // When the body or its data is null, nothing happens and the video
                                // frame keeps its previous visibility.
                                if (fetchVideoUrlResponseDTO != null && fetchVideoUrlResponseDTO.data != null) {
                                    if (fetchVideoUrlResponseDTO.data.isSupportH5Live == 1) {
                                        mRelVideo.visibility = View.VISIBLE
                                        //加载视频播放的H5代码
                                        val bundle = Bundle()
                                        // Only the deviceId query parameter is passed on. For
                                        // example, a play URL whose query is deviceId=42&ch=1
                                        // gives "42". When the parameter is absent, the bundle
                                        // holds null.
                                        val uri =
                                            Uri.parse(fetchVideoUrlResponseDTO.data?.h5PlayUrl)
                                        bundle.putString(
                                            StuckVehicleManagerActivity.VIDEO_DEVICE_ID,
                                            uri.getQueryParameter("deviceId")
                                        )

                                        // Each time, a new DHVideoFragment replaces whatever is
                                        // held under VideoFragment.videoFragmentKey.
                                        replaceFragment(
                                            childFragmentManager,
                                            R.id.single_video_frame_layout,
                                            DHVideoFragment(),
                                            VideoFragment.videoFragmentKey,
                                            bundle
                                        )
                                    } else {
                                        mRelVideo.visibility = View.GONE
                                    }
                                }

                            }
                            else -> {
                                // Shows the server's "msg". If that field is missing, getString
                                // throws, and the catch shows the ApiException text instead.
                                ToastUtils.instance.showToast(activity!!, jsonObject.getString("msg"))
                                mRelVideo.visibility = View.GONE
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        dismissLoading()
                        // Here the code argument is the HTTP status of the response, while the
                        // onFailure handlers use a hash code.
                        ToastUtils.instance.showToast(
                            activity!!,
                            ApiException.handleException(e, response.code()).toString()
                        )
                        mRelVideo.visibility = View.GONE
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    dismissLoading()
                    activity?.let {
                        ToastUtils.instance.showToast(
                            it,
                            (ApiException.handleException(
                                t,
                                t.hashCode()
                            )
                                .toString())
                        )
                    }
                    mRelVideo.visibility = View.GONE
                }
            })
    }

    /**
     * 远程登录控制器，获取调试地址
     */
    fun requestRemoteLogin(sn: String) {
        // Calls the disaster service with the device serial number. Only a "200" reply changes
        // state. Parse errors and transport failures are ignored, so deviceDebugUrl keeps the
        // empty value requestChannelFeature set.
        RetrofitProvider.getInstance().provideDisasterService(true)
            .remoteLogin(sn)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug(
                            "fetch remote login success",
                            "response = ${response.body()}"
                        )
                        val json = org.json.JSONObject(response.body())
                        val code = json.getString("code")
                        when (code) {
                            "200" -> {
                                // Appends a fixed page path to the returned base. For example,
                                // data "X" gives "X/h5/h5index.html".
                                deviceDebugUrl = "${
                                    json.getString("data")
                                }/h5/h5index.html"
                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                }
            })
    }

    /**
     * 点击事件
     *
     * @param view 控件
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.rel_in -> {
                // Switching tabs clears the aisle and call codes in AppConfig. Clearing callCode
                // hides the call entry in the device popup until something sets it again.
                AppConfig.instance.apply {
                    aisleCode = ""
                    callCode = ""
                    deviceDebugUrl = ""
                }
                // Dismissing before showing restarts the spinner instead of stacking it. The list
                // observer ends it after the delayed selectPage reload.
                dismissLoading()
                showLoading()
                // The entrance switch waits 1000 ms before selectPage, and keyboards are disabled
                // only after that wait. They are hidden and the video frame is hidden right away.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(1000)
                    selectPage(mTvIn, mViewInLine, mTvOut, mViewOutLine, 1)
                    EntranceFragment.setKeyboardEnabled(false)
                    ExitFragment.setKeyboardEnabled(false)
                }
                EntranceFragment.keyboardHelper?.hideKeyboard()
                ExitFragment.keyboardHelper?.hideKeyboard()
                mRelVideo.visibility = View.GONE//暂无视频播放
            }
            R.id.rel_out -> {
                AppConfig.instance.apply {
                    aisleCode = ""
                    callCode = ""
                    deviceDebugUrl = ""
                }
                dismissLoading()
                // Unlike the entrance tab, the exit switch happens at once and shows no new
                // loading.
                selectPage(mTvOut, mViewOutLine, mTvIn, mViewInLine, 2)
                EntranceFragment.setKeyboardEnabled(false)
                ExitFragment.setKeyboardEnabled(false)
                EntranceFragment.keyboardHelper?.hideKeyboard()
                ExitFragment.keyboardHelper?.hideKeyboard()
                // Tells subscribers to clear edited text; the aisle code is empty here.
                EventBus.getDefault().post(
                    EventFetchAisleIDAndRefreshView("EVENT_GONE_EDITED_TEXT", "")
                )
                mRelVideo.visibility = View.GONE//暂无视频播放
            }
            //通道
            R.id.iv_right_arrow, R.id.tv_aisle_name -> {
                // The wheel takes a snapshot of aisleList at the time of the click. With an empty
                // list it opens without entries. A confirmed value goes to aisleSelectListener.
                PickerViewPopUpWindow(activity!!, rootLayout!!)
                    .build()
                    .setFocusable(false)
                    .setTitleMsg(
                        ResourceUtils.instance.getString(
                            activity!!,
                            R.string.str_release_select_aisle
                        )
                    )
                    .setWheelEntries(aisleList.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(aisleSelectListener())
                    .show()
                EntranceFragment.keyboardHelper?.hideKeyboard()
                ExitFragment.keyboardHelper?.hideKeyboard()
            }
            //关闭键盘
            R.id.rel_close_key_board -> {
                // Hides both children's keyboards through their shared companion helpers. Each
                // call is skipped when that helper is null.
                EntranceFragment.keyboardHelper?.hideKeyboard()
                ExitFragment.keyboardHelper?.hideKeyboard()
            }
            R.id.iv_load_more -> {
                // The popup opens only from the fetchBrokenStateSuccess observer, once this
                // request answers for the current aisle code.
                showLoading()
                viewModel.requestBrokenState(
                    AppConfig.instance.parkCode.toString(),
                    currentAisleCode
                )
            }

        }
    }
}
