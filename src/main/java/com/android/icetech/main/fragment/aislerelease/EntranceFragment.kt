/*
 * Runs the entrance release screen for one parking aisle: it shows the latest entry record's
 * images, plate, vehicle type and special-car state, lets an operator correct them and allow
 * entry, open or close the barrier, settle unpaid orders and play a voice prompt. Data reaches the
 * view on two paths: direct Retrofit calls (requestEnterInfo, requestCurrentEnterInfo,
 * requestBackOrderList) whose callbacks fill the widgets, and view-model LiveData observers
 * registered in vmAfterCreate. EventBus events set the aisle, refresh the page, finish plate entry
 * and deliver chosen unpaid orders, and most requests need currentAisleCode to have been set by
 * REFRESH_AISLE_CODE first. The current* fields hold the record last shown and are sent back in
 * the allow-entry, payment, voice and barrier requests, while imageList holds the pager's pages.
 * The text of the two allow buttons also acts as a mode flag: when it reads as the pay prompt, a
 * click goes to payForExit instead of allowEntrance.
 */
package com.android.icetech.main.fragment.aislerelease

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.base.event.FetchNotPayListResponseDTO
import com.android.icetech.base.event.NotPaidEventDTO
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.ClickReportEnum
import com.android.ellerix.base.ui.loading.HttpProgress
import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow
import app.picker.PickerViewPopUpWindow
import app.picker.RemindPopUpWindow
import com.android.icetech.base.utils.app.ContextHolder
import com.android.icetech.base.utils.plate.CarNumberValidator
import app.util.time.DateUtils
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import d.c.a.b.r.text.SpanUtils
import app.livevideo.VideoFragment
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.ellerix.base.voice.entry.response.FetchVideoUrlResponseDTO
import com.android.icetech.base.voice.fragment.DHVideoFragment
import com.android.icetech.main.R
import app.main.adapter.ViewPagerEntranceAdapter
import app.brake.dialog.OpenBrakeFragmentDialog
import com.android.ellerix.main.entry.enum_.CarSpecialTypeEnum
import com.android.ellerix.main.entry.enum_.CarTypeDetailEnum
import com.android.ellerix.main.entry.enum_.CarTypeEnum
import com.android.icetech.main.entry.response.ErrorDataResponseDTO
import com.android.icetech.main.entry.response.FetchBrakeReasonResponseDTO
import com.android.ellerix.base.voice.entry.response.FetchPassageWayEnterInfoResponseDTO
import com.android.icetech.main.entry.response.SuccessResponseDTO
import app.keyboard.image.KeyboardDoneHelper
import app.network.RetrofitProvider
import com.android.icetech.main.viewmodel.EntranceVM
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
 * 入口页面
 */
class EntranceFragment : BaseMVVMFragment<EntranceVM>(), ViewPager.OnPageChangeListener,
    TextWatcher {
    //================================== 入场信息 =====================================//

    /**
     * 获取入口信息DTO
     */
    private var enterInfoData: FetchPassageWayEnterInfoResponseDTO? = null

    /**
     * 车牌号
     * */
    private var currentPlateNumber = ""
    /**
     * 内外部车辆
     * */
    private var currentType = 1
    /**
     * 车辆详情
     * */
    private var currentCarType = 1
    /**
     * 订单编号
     * */
    private var currentOrderNum = ""

    /**
     * 特殊车辆类型
     * */
    private var currentSpecialCar = ""

    internal var currentImagePath = ""
    /**
     * 当前进场时间
     * */
    private var currentEnterTime = ""
    /**
     * 已支付的订单列表
     * */
    private var paidOrderList: MutableList<String> = ArrayList()

    /**
     * 进场图片集合
     */
    private val imageList: MutableList<String> = ArrayList()
    /**
     * 拍照标记
     * */
    private var takePictureFlag: Boolean = false
    /**
     * 进场图片集合
     */
    internal var mImageUrlList: MutableList<String> = ArrayList()
    /**
     * 车辆类型
     */
    private val carTypeList: List<String> = listOf(
        ResourceUtils.getString(ContextHolder.getContext(), R.string.str_little_car),
        ResourceUtils.getString(ContextHolder.getContext(), R.string.str_large_car)
    )

    /**
     * 特殊车辆类型
     */
    private val carSpecialTypeList: List<String> = listOf(
        ResourceUtils.getString(ContextHolder.getContext(), R.string.str_police_car),
        ResourceUtils.getString(ContextHolder.getContext(), R.string.str_embassy_car),
        ResourceUtils.getString(ContextHolder.getContext(), R.string.str_garbage_car),
        ResourceUtils.getString(ContextHolder.getContext(), R.string.str_medical_car),
        ResourceUtils.getString(ContextHolder.getContext(), R.string.str_ambulance_car),
        ResourceUtils.getString(ContextHolder.getContext(), R.string.str_other)
    )


    /**
     * Built in initView from the host activity. fetchEnterInfo and fetchCurrentEnterInfoData hand
     * it the whole imageList through setEntry whenever pages change.
     */
    private lateinit var mViewPagerEntranceAdapter: ViewPagerEntranceAdapter

    /**
     * 抬杆理由
     * */
    private val brakeReasonList: MutableList<String> = mutableListOf()

    /**
     * Set to true only when a non-empty capture URL arrives in fetchTakePictureSuccess.
     * onPageSelected reloads page data only while it is true and clears it after every selection,
     * so only the first page change after a capture triggers a refresh.
     */
    private var isNoScroll = false
    /**
     * 抬杆理由（name，code）
     * */
    private val brakeReasonMap: MutableMap<String, String> = mutableMapOf()

    //=================================== 控件 =====================================//

    internal lateinit var mRelRootView: RelativeLayout
    private lateinit var mIvDefault: ImageView
    private lateinit var mBtnTakeCatch: Button
    private lateinit var mTvPageSize: TextView
    /**
     * Plate input. It is driven by the custom plate keyboard from initKeyBordUtils, and its text
     * is what allowEntrance, payForExit, requestBackOrderList and the find-free requests read as
     * the plate.
     */
    private var mEditNumber: EditText? = null
    private var mRelCloseKeyBoard: RelativeLayout? = null
    private lateinit var mRbYes: RadioButton
    private lateinit var mRbNo: RadioButton
    private lateinit var mRelSpecialType: RelativeLayout
    private lateinit var mTvSpecialType: TextView
    private lateinit var mTvCarTypeDetail: TextView
    private lateinit var mLinCutOff: LinearLayout
    private lateinit var mTvCutOff: TextView
    private lateinit var mTvCarType: TextView
    private lateinit var mViewPagerEntrance: ViewPager
    /**
     * mBtnAllowEntrance and mBtnAllowEntrance2 are always given the same text. viewClick compares
     * the first one's text with the pay prompt to pick between payment and allow-entry.
     */
    private lateinit var mBtnAllowEntrance: TextView
    private lateinit var mBtnAllowEntrance2: TextView
    private lateinit var mLinCloseBrake: LinearLayout
    private lateinit var mViewScroll: NestedScrollView
    private lateinit var mLinSpecial: LinearLayout
    private lateinit var mLinNormal: LinearLayout

    private lateinit var mEdRemark: EditText
    private lateinit var mIvClear: ImageView
    /**
     * Panel for unpaid orders. It starts hidden and is shown by requestBackOrderList only when the
     * total owed is above zero; payment success and the clear icon hide it again.
     */
    private lateinit var mLinPaid: LinearLayout
    private lateinit var mTvBi: TextView

    /**
     * Shows the amount still owed with the figure coloured; it is written by both
     * requestBackOrderList and the EVENT_NOT_PAY handler.
     */
    private lateinit var mTvPaidMoney: TextView
    /**
     * Shows currentPaidPrice2, the amount that payForExit and the voice call send.
     */
    private lateinit var mTvRealPayMoney: TextView
    private lateinit var mIvSelectDetail: ImageView
    /**
     * 播放TTS
     * */
    private lateinit var mIvPlayTTS: ImageView

    private lateinit var mTvEnterTime: TextView
    private lateinit var mWebVideo: FrameLayout

    //=================================== 变量 =====================================//

    /**
     * 进场时间选择器
     * */
    private var startTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null


    /**
     * 默认提醒框
     */
    private var showReminderPopUpWindow: RemindPopUpWindow? = null

    /**
     * 入口界面当前通道号
     * */
    internal var currentAisleCode: String? = null
    /**
     * 获取当前进场车辆信息DTO
     */
    private var enterInfoCurrentData: FetchPassageWayEnterInfoResponseDTO? = null

    /**
     * 当前选择position
     * */
    private var currentPosition = 1

    /**
     * 需补缴的总费用
     * */
    private var currentAllMoney: Double = 0.0
    /**
     * 当前需补缴的费用
     * */
    private var currentPaidPrice2: Double = 0.0

    override val layoutId: Int
        get() = R.layout.fragment_entrance

    /**
     * Each view registered here with this fragment as listener shows up as an id case in
     * viewClick. The pager reports to onPageSelected and onPageScrolled, and the plate field
     * reports to the TextWatcher methods below.
     */
    override fun initListener() {
        mRbYes.setOnClickListener(this)
        mRbNo.setOnClickListener(this)
        mTvCarTypeDetail.setOnClickListener(this)
        mLinCutOff.setOnClickListener(this)
        mTvCutOff.setOnClickListener(this)
        mRelSpecialType.setOnClickListener(this)
        mViewPagerEntrance.setOnPageChangeListener(this)
        mBtnTakeCatch.setOnClickListener(this)
        mBtnAllowEntrance.setOnClickListener(this)
        mBtnAllowEntrance2.setOnClickListener(this)
        mRelCloseKeyBoard?.setOnClickListener(this)
        mLinCloseBrake.setOnClickListener(this)
        mIvClear.setOnClickListener(this)
        mIvSelectDetail.setOnClickListener(this)
        mIvPlayTTS.setOnClickListener(this)
        mTvEnterTime.setOnClickListener(this)
        // The watcher only toggles the clear icon; it does not update currentPlateNumber, which is
        // read from the field only when an action starts.
        mEditNumber?.addTextChangedListener(this)
    }

    /**
     * The views must be looked up before initKeyBordUtils and initDatePicker run, because those
     * set listeners on mEditNumber, mViewScroll and mTvEnterTime.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(inflate: View) {
        mRelRootView = inflate.findViewById(R.id.rel_entrance_root_view)
        mIvDefault = inflate.findViewById(R.id.iv_default)
        mBtnTakeCatch = inflate.findViewById(R.id.btn_take_catch)
        mTvPageSize = inflate.findViewById(R.id.tv_page_size)
        mEditNumber = inflate.findViewById(R.id.ed_car_number)
        mRelCloseKeyBoard = inflate.findViewById(R.id.rel_close_key_board)
        mRbYes = inflate.findViewById(R.id.rb_yes)
        mRbNo = inflate.findViewById(R.id.rb_no)
        mRelSpecialType = inflate.findViewById(R.id.rel_special_type)
        mTvSpecialType = inflate.findViewById(R.id.tv_special_type)
        mTvCarTypeDetail = inflate.findViewById(R.id.tv_car_type_detail)
        mLinCutOff = inflate.findViewById(R.id.lin_cut_off)
        mTvCutOff = inflate.findViewById(R.id.btn_cut_off)
        mTvCarType = inflate.findViewById(R.id.tv_car_type)
        mViewPagerEntrance = inflate.findViewById(R.id.vp_show_image_in)
        mBtnAllowEntrance = inflate.findViewById(R.id.btn_allow_entrance)
        mBtnAllowEntrance2 = inflate.findViewById(R.id.btn_allow_entrance2)
        mLinCloseBrake = inflate.findViewById(R.id.lin_close_brake)
        mViewScroll = inflate.findViewById(R.id.view_scroll)
        mLinSpecial = inflate.findViewById(R.id.lin_special)
        mLinNormal = inflate.findViewById(R.id.lin_normal)

        mEdRemark = inflate.findViewById(R.id.ed_remark)
        mIvClear = inflate.findViewById(R.id.iv_clear)
        mLinPaid = inflate.findViewById(R.id.lin_paid)
        // The unpaid panel stays hidden until requestBackOrderList finds an amount owed.
        mLinPaid.visibility = View.GONE
        mTvBi = inflate.findViewById(R.id.tv_bi)

        mTvPaidMoney = inflate.findViewById(R.id.tv_paid_money)
        mTvRealPayMoney = inflate.findViewById(R.id.tv_real_pay_money)
        mIvSelectDetail = inflate.findViewById(R.id.iv_select_detail)

        mIvPlayTTS = inflate.findViewById(R.id.tv_play_tts)

        mTvEnterTime = inflate.findViewById(R.id.tv_enter_time)
        // The entry time defaults to the current time, and currentEnterTime keeps that first
        // value. allowEntrance sends the text view's value, which the time picker may have changed
        // since.
        mTvEnterTime.text = DateUtils.getCurrentDateTime()
        currentEnterTime = mTvEnterTime.text.toString()
        // The adapter is created only when the fragment is attached to an activity; the next line
        // reads the lateinit field, so it needs this to have happened.
        activity?.let { act ->
            mViewPagerEntranceAdapter = ViewPagerEntranceAdapter(act, 1, act)
        }
        mViewPagerEntrance.adapter = mViewPagerEntranceAdapter
        mIvDefault.visibility = View.VISIBLE
        // The plate field gets its touch listener, which opens the custom keyboard, before the
        // date picker is prepared.
        initKeyBordUtils()
        initDatePicker()
        mWebVideo = inflate.findViewById(R.id.frame_web_url)
        // A single-button reminder is built once here and reused. fetchCurrentEnterInfoData shows
        // it when a capture comes back without a plate, and only if it is not already showing.
        showReminderPopUpWindow =
            RemindPopUpWindow(
                activity!!,
                mRelRootView
            )
                .initView()
                .showSingleBtn(true)
                .setFocusable(true)
                .setContentMsg(ResourceUtils.getString(activity!!, R.string.str_main_desc1))
                .setSingleBtnContent(ResourceUtils.getString(activity!!, R.string.str_i_know))
                .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                    // The button handler is empty; pressing it just dismisses the popup through
                    // the popup's own handling.
                    override fun onClick() {
                    }
                })
    }

    /**
     * Registers for EventBus before any event can arrive; onDestroy unregisters, so the two calls
     * must stay paired.
     */
    override fun inject() {
        setFullScreen(false)
        EventBus.getDefault().register(this)
    }

    /**
     * Registers every LiveData observer and starts the first video lookup. Observers tied to this
     * stay until the fragment is destroyed; those tied to viewLifecycleOwner end with the view.
     */
    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    @RequiresApi(Build.VERSION_CODES.N)
    override fun vmAfterCreate() {
        mIvDefault.visibility = View.VISIBLE
        // Waits 1000 ms on the main dispatcher, then asks for the live video URL with whatever
        // aisle code is set at that moment. toString() turns a null code into the text "null".
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            viewModel.requestVideoWeb(
                ParkInfoManager.getInstance().getParkCode().toString(),
                currentAisleCode.toString()
            )
        }
        // Parses the video response with Gson. When isSupportH5Live is 1, it hides the image
        // pager, counter and placeholder and puts DHVideoFragment into the web frame; any other
        // value restores the pager.
        viewModel.fetchVideoWebSuccess.observe(this, Observer { responseDTO ->
            dismissLoading()
            if (responseDTO != null) {
                // The raw string is parsed here instead of in the view model, so a body that Gson
                // cannot map leaves both checks below false and changes nothing.
                val fetchVideoUrlResponseDTO =
                    Gson().fromJson(responseDTO,
                        FetchVideoUrlResponseDTO::class.java
                    )
                if ((fetchVideoUrlResponseDTO != null) && (fetchVideoUrlResponseDTO.data != null)) {
                    //isSupportH5Live 是否支持H5播放 1支持
                    if (fetchVideoUrlResponseDTO.data!!.isSupportH5Live == 1) {
                        mTvPageSize.visibility = View.GONE
                        mWebVideo.visibility = View.VISIBLE
                        mIvDefault.visibility = View.GONE
                        mViewPagerEntrance.visibility = View.GONE
                        val bundle = Bundle()
                        // Only the deviceId query parameter of h5PlayUrl is passed on. For
                        // example, a URL ending in ?deviceId=abc gives "abc", and a URL without
                        // that parameter passes null.
                        bundle.putString(
                            StuckVehicleManagerActivity.VIDEO_DEVICE_ID, Uri.parse(
                                fetchVideoUrlResponseDTO.data?.h5PlayUrl
                            ).getQueryParameter("deviceId")
                        )
                        // The video fragment is only added when a fragment manager is available,
                        // under VideoFragment.videoFragmentKey.
                        fragmentManager?.let { manager ->
                            replaceFragment(
                                manager,
                                R.id.frame_web_url,
                                DHVideoFragment(),
                                VideoFragment.videoFragmentKey,
                                bundle
                            )
                        }
                    } else {
                        mTvPageSize.visibility = View.VISIBLE
                        mWebVideo.visibility = View.GONE
                        mIvDefault.visibility = View.VISIBLE
                        mViewPagerEntrance.visibility = View.VISIBLE
                    }
                }
            }
        })
        // A failed video lookup shows its message, goes back to the image pager and hides the
        // default placeholder.
        viewModel.fetchVideoWebError.observe(this, Observer { s ->
            dismissLoading()
            if (s != null) {
                activity?.let { act ->
                    ToastUtils.showToast(act, s)
                }
                mTvPageSize.visibility = View.VISIBLE
                mWebVideo.visibility = View.GONE
                mIvDefault.visibility = View.GONE
                mViewPagerEntrance.visibility = View.VISIBLE
            }
        })
        viewModel.fetchVoiceCallSuccess.observe(viewLifecycleOwner, Observer<SuccessResponseDTO> {
            dismissLoading()
            activity?.let { act ->
                ToastUtils.showToast(
                    act,
                    ResourceUtils.getString(act, R.string.str_release_play_tts_success)
                )
            }
        })
        // Having the close-barrier privilege swaps the normal action row for the special one. The
        // error observer below reverses that, so the last reply to requestCloseBrakePrivilege
        // decides which row is shown.
        viewModel.fetchCloseBrakePrivilegeSuccess.observe(this, Observer { s ->
            dismissLoading()
            if (s != null) {
                mLinSpecial.visibility = View.VISIBLE
                mLinNormal.visibility = View.GONE
            }
        })
        viewModel.fetchCloseBrakePrivilegeError.observe(this, Observer { s ->
            dismissLoading()
            if (s != null) {
                mLinSpecial.visibility = View.GONE
                mLinNormal.visibility = View.VISIBLE
            }
        })
        // Rebuilds the barrier-reason picker data each time reasons arrive, which happens on every
        // fetchEnterInfo and fetchEnterInfo2.
        viewModel.fetchBrakeReasonSuccess.observe(viewLifecycleOwner, Observer { s ->
            dismissLoading()
            val fetchBrakeReasonResponseDTO: FetchBrakeReasonResponseDTO? =
                Gson().fromJson(s, FetchBrakeReasonResponseDTO::class.java)
            if ((fetchBrakeReasonResponseDTO != null) && (fetchBrakeReasonResponseDTO.data != null)) {
                // Both collections are cleared first so that repeated loads do not pile up
                // entries.
                if (brakeReasonMap.isNotEmpty()) {
                    brakeReasonMap.clear()
                }
                if (brakeReasonList.isNotEmpty()) {
                    brakeReasonList.clear()
                }
                // Maps each reason's text to its value as a string. Because text is the key, a
                // repeated text keeps the last value: [{A,1},{A,2}] gives A→"2".
                for (i in 0 until fetchBrakeReasonResponseDTO.data!!.size) {
                    brakeReasonMap[fetchBrakeReasonResponseDTO.data!![i].text!!] =
                        fetchBrakeReasonResponseDTO.data!![i].value.toString()
                }
                // The picker list is taken from the map keys in insertion order (mutableMapOf
                // keeps it), so each text appears once, and the dialog can get the code back from
                // brakeReasonMap.
                for ((key) in brakeReasonMap) {
                    try {
                        brakeReasonList.add(key)
                    } catch (e: Exception) {
                        AppLogger.debug(
                            "map put key exception",
                            "exception=" + e.message
                        )
                    }
                }
            }
        })
        viewModel.fetchSuccessSuccess.observe(viewLifecycleOwner, Observer<SuccessResponseDTO> {
            dismissLoading()
            ToastUtils.showToast(
                activity!!,
                ResourceUtils.getString(activity!!, R.string.str_release_brake_open)
            )
        })
        // After entry is allowed, the entry record is reloaded so the screen shows whatever the
        // server now reports for the aisle.
        viewModel.fetchAllowEnterSuccess.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            ToastUtils.showToast(
                activity!!,
                ResourceUtils.getString(activity!!, R.string.str_release_in_success)
            )
            showLoading()
            requestEnterInfo(
                ParkInfoManager.getInstance().getParkCode()!!,
                currentAisleCode!!
            )
        })
        viewModel.fetchCloseBrakeSuccess.observe(this, Observer {
            dismissLoading()
            ToastUtils.showToast(
                activity!!,
                ResourceUtils.getString(activity!!, R.string.str_close_brake_success)
            )
            showLoading()
            requestEnterInfo(
                ParkInfoManager.getInstance().getParkCode()!!,
                currentAisleCode!!
            )
        })
        // A non-empty capture URL replaces mImageUrlList with that single URL and arms isNoScroll.
        // The value is then handed to TakePictureObserver whether it is empty or not.
        viewModel.fetchTakePictureSuccess.observe(this, Observer<String> { s ->
            dismissLoading()
            if (!TextUtils.isEmpty(s)) {
                mImageUrlList.clear()
                mImageUrlList.add(s!!)
                isNoScroll = true
            }
            // The capture is shown, and the barrier closes once it is confirmed.
            TakePictureObserver(this).onChanged(s)
        })
        // Result of the plate lookup started by EVENT_KEYBOARD_DONE. It stores the order number
        // and car type the server gives for that plate, then checks for unpaid orders, which uses
        // the currentPlateNumber set before the lookup.
        viewModel.fetchCarDetailSuccess.observe(viewLifecycleOwner, Observer<String> { s ->
            dismissLoading()
            if (s != null) {
                val fetchPassageWayEnterInfoResponseDTO =
                    Gson().fromJson(s, FetchPassageWayEnterInfoResponseDTO::class.java)
                fetchPassageWayEnterInfoResponseDTO?.data?.let { data ->
                    currentOrderNum = data.orderNum.toString()
                    currentCarType = data.carType
                    mTvCarType.text = CarTypeEnum.getTypeNameByCode(data.type)
                    //查询未支付订单
                    requestBackOrderList()
                }
            }
        })
        // Data errors go through commonRequestError, which maps the response's error code to an
        // event, a popup or a toast.
        viewModel.fetchDataError.observe(viewLifecycleOwner, Observer { s ->
            commonRequestError(s)
        })
        viewModel.fetchRequestError.observe(viewLifecycleOwner, Observer { s ->
            dismissLoading()
            if (s != null) {
                ToastUtils.showToast(activity!!, s)
            }
        })
        // After a cash payment, the plate field and clear icon come back and the unpaid panel is
        // hidden. The free period and entry record are requested again, and both buttons go back
        // to allow mode.
        viewModel.fetchPayCashSuccess.observe(viewLifecycleOwner, Observer<SuccessResponseDTO> {
            dismissLoading()
            ToastUtils.showToast(
                activity!!,
                ResourceUtils.getString(activity!!, R.string.str_release_brake_open)
            )
            mIvClear.visibility = View.VISIBLE
            mEditNumber?.visibility = View.VISIBLE
            mLinPaid.visibility = View.GONE
            showLoading()
            // The plate sent here is the field text, and the two empty strings are passed just as
            // in the other find-free calls.
            viewModel.requestFindFree(
                ParkInfoManager.getInstance().getParkCode().toString(),
                currentAisleCode.toString(), mEditNumber?.text.toString(), "", "", currentOrderNum, currentCarType
            )
            requestEnterInfo(
                ParkInfoManager.getInstance().getParkCode()!!,
                currentAisleCode!!
            )
            mBtnAllowEntrance.text = ResourceUtils.getString(activity!!, R.string.str_release_can_go_in)
            mBtnAllowEntrance2.text = ResourceUtils.getString(activity!!, R.string.str_release_can_go_in)
        })
    }
    /**
     * 页面切换时刷新对应的入场信息
     */
    @SuppressLint("SetTextI18n")
    override fun onPageSelected(position: Int) {
        // Page 0 shows the entry record and any other page shows the current capture. Each uses
        // its cached response when one exists and fetches it otherwise. Nothing is reloaded unless
        // a capture arrived since the last selection.
        if (isNoScroll) {
            if (position == 0) {
                if (enterInfoData != null) {
                    fetchEnterInfo2(enterInfoData!!)
                } else {
                    showLoading()
                    requestEnterInfo(
                        ParkInfoManager.getInstance().getParkCode()!!,
                        currentAisleCode!!
                    )
                }
            } else {
                if (enterInfoCurrentData != null) {
                    fetchCurrentEnterInfoData2(enterInfoCurrentData!!)
                } else {
                    showLoading()
                    requestCurrentEnterInfo(
                        ParkInfoManager.getInstance().getParkCode()!!,
                        currentAisleCode!!
                    )
                }
            }
        }
        // Cleared on every selection, so the refresh above is used once.
        isNoScroll = false
    }

    override fun onPageScrollStateChanged(state: Int) {}

    @SuppressLint("SetTextI18n")
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // currentPosition is 1-based. On page 0 with two images the counter reads "1 / 2", and the
        // fetch methods reuse this value when they rewrite the counter.
        currentPosition = position + 1
        mTvPageSize.text = "$currentPosition / " + imageList.size
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The clear icon shows whenever the plate field has text.
        if (ResourceUtils.isNotEmpty(s.toString())) {
            mIvClear.visibility = View.VISIBLE
        } else {
            mIvClear.visibility = View.GONE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}

    @SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
    override fun viewClick(view: View) {
        // Dispatches clicks by view id. Several branches need the park code from ParkInfoManager
        // and currentAisleCode, and when either is missing they return without a message.
        when (view.id) {
            // The yes and no radio buttons are checked and unchecked by hand, and the special-type
            // row is shown only for yes.
            R.id.rb_yes -> {
                mRbYes.isChecked = true
                mRbNo.isChecked = false
                mRelSpecialType.visibility = View.VISIBLE
            }
            R.id.rb_no -> {
                mRbYes.isChecked = false
                mRbNo.isChecked = true
                mRelSpecialType.visibility = View.GONE
            }
            // The chosen car-type name is shown and turned back into its code with
            // CarTypeDetailEnum, which allowEntrance and payForExit then send.
            R.id.tv_car_type_detail -> PickerViewPopUpWindow(activity!!, mRelRootView)
                .build()
                .setFocusable(false)
                .setTitleMsg(ResourceUtils.getString(activity!!, R.string.str_release_car_type))
                .setWheelEntries(carTypeList.toTypedArray<CharSequence>())
                .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                    override fun onConfirm(itemName: String) {
                        mTvCarTypeDetail.text = itemName
                        currentCarType = CarTypeDetailEnum.getTypeCodeByName(itemName)
                    }
                }).show()
            // The barrier picker opens only when the park code, the aisle code and at least one
            // loaded reason are all present. Until fetchBrakeReasonSuccess has filled the list,
            // the click does nothing.
            R.id.btn_cut_off, R.id.lin_cut_off -> if (ParkInfoManager.getInstance().getParkCode() != null && !TextUtils.isEmpty(
                    ParkInfoManager.getInstance().getParkCode()
                )
            ) {
                if (currentAisleCode != null && !TextUtils.isEmpty(currentAisleCode) && brakeReasonList.size > 0) {
                    PickerViewPopUpWindow(activity!!, mRelRootView)
                        .build()
                        .setFocusable(false)
                        .setTitleMsg(ResourceUtils.getString(activity!!, R.string.str_base_brake_desc))
                        .setWheelEntries(brakeReasonList.toTypedArray<CharSequence>())
                        .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
                            override fun onConfirm(itemName: String) {
                                // Hands the reason list, the text-to-code map and the current
                                // plate and order to the dialog, together with the chosen reason
                                // name and four empty strings.
                                OpenBrakeFragmentDialog.newInstance(
                                    "1", brakeReasonList, brakeReasonMap,
                                    ParkInfoManager.getInstance().getParkCode()!!,
                                    currentAisleCode!!,
                                    currentPlateNumber, currentOrderNum,
                                    itemName, "", "", "", ""
                                ).show(
                                    childFragmentManager,
                                    "OpenBrakeFragmentDialog"
                                )
                            }
                        }).show()
                }
            }
            // The special-type name is mapped to its code with CarSpecialTypeEnum and stored as
            // text in currentSpecialCar.
            R.id.rel_special_type -> PickerViewPopUpWindow(activity!!, mRelRootView)
                .build()
                .setFocusable(false)
                .setTitleMsg(ResourceUtils.getString(activity!!, R.string.str_release_select_special_car_type))
                .setWheelEntries(carSpecialTypeList.toTypedArray<CharSequence>())
                .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                    override fun onConfirm(itemName: String) {
                        mTvSpecialType.text = itemName
                        currentSpecialCar =
                            CarSpecialTypeEnum.getTypeCodeByName(itemName).toString()
                    }
                }).show()
            // Requests the current capture for the aisle. It also sets takePictureFlag, so the
            // next requestEnterInfo result keeps the image list and replaces only its first page.
            R.id.btn_take_catch -> {
                if (ParkInfoManager.getInstance().getParkCode() != null && !TextUtils.isEmpty(
                        ParkInfoManager.getInstance().getParkCode()
                    )
                ) {
                    if (currentAisleCode != null && !TextUtils.isEmpty(currentAisleCode)) {
                        showLoading()
                        requestCurrentEnterInfo(
                            ParkInfoManager.getInstance().getParkCode()!!,
                            currentAisleCode!!
                        )

                        takePictureFlag = true
                    }
                }
                // The click is reported even when the park or aisle check above fails.
                ReportManager.put(
                    ClickReportEnum.buildData(
                        "CLICK_AREA_RELEASE_CATCH_PICTURE",
                        ParkInfoManager.getInstance().getParkCode().toString()
                    )
                )
            }
            // The first button's text picks the mode: the pay prompt leads to payForExit.
            // Otherwise the plate must not be empty, and a special car needs a type chosen,
            // because the label still showing the prompt string means none was picked.
            R.id.btn_allow_entrance2, R.id.btn_allow_entrance -> {

                if (mBtnAllowEntrance.text.toString() == ResourceUtils.getString(activity!!, R.string.str_release_pay_for_money)) {
                    payForExit()
                } else {
                    if (!ResourceUtils.isNotEmpty(mEditNumber?.text.toString())) {
                        ToastUtils.showToast(
                            activity!!,
                            ResourceUtils.getString(activity!!, R.string.str_release_input_car_num)
                        )
                    } else {
                        if (mRbYes.isChecked) {
                            if (mTvSpecialType.text.toString() == ResourceUtils.getString(activity!!, R.string.str_release_select_special_car)) {
                                ToastUtils.showToast(
                                    activity!!,
                                    ResourceUtils.getString(activity!!, R.string.str_release_select_special_car)
                                )
                            } else {
                                allowEntrance()
                            }
                        } else {
                            allowEntrance()
                        }
                    }
                }
            }
            R.id.rel_close_key_board -> {
                keyboardUtils?.hideKeyboard()
            }
            // Asks for a camera capture of the aisle; loading stays up until the capture observer
            // dismisses it.
            R.id.lin_close_brake -> {
                showLoading()
                // Sends the aisle code as text; a null code becomes "null". The camera's capture
                // comes first (TakePictureObserver); closing follows its confirmation.
                viewModel.requestTakePicture(currentAisleCode.toString())
            }
            // Clearing the plate also drops the unpaid panel and puts both buttons back in allow
            // mode, so a new plate starts without the old order's amount.
            R.id.iv_clear -> {
                mEditNumber?.setText("")
                mLinPaid.visibility = View.GONE
                mBtnAllowEntrance.text = ResourceUtils.getString(activity!!, R.string.str_release_can_go_in)
                mBtnAllowEntrance2.text = ResourceUtils.getString(activity!!, R.string.str_release_can_go_in)
            }
            // Opens the unpaid-order selector with the current plate, FROM_TYPE "1", the orders
            // already chosen and the aisle code. A null aisle code is sent as the text "null".
            R.id.iv_select_detail -> ARouter.getInstance().build("/parking/selectBackOrderActivity")
                .withString("PLATE_NUM", currentPlateNumber)
                .withString("FROM_TYPE", "1")
                .withStringArrayList("PAID_ORDERS", paidOrderList as ArrayList<String>)
                .withString(
                    StuckVehicleManagerActivity.AISLE_CODE,
                    "$currentAisleCode"
                )
                .navigation()
            // Asks for confirmation and then requests the voice prompt for the aisle.
            R.id.tv_play_tts -> RemindPopUpWindow(activity!!.applicationContext, mRelRootView)
                .initView()
                .setFocusable(true)
                .setContentMsg(ResourceUtils.getString(activity!!, R.string.str_release_sure_play_tts))
                .setDefaultLeftClick()
                .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                    override fun onRightClick() {
                        showLoading()
                        mTvRealPayMoney
                        // The voice call sends 0 as a long, currentPaidPrice2 as text, the order
                        // number, whether any unpaid orders are chosen, and the order list itself.
                        viewModel.requestVoiceCall(
                            ParkInfoManager.getInstance().getParkCode()!!,
                            currentAisleCode!!,
                            currentPlateNumber, 0.toLong(), "$currentPaidPrice2", currentOrderNum,
                            !paidOrderList.isNullOrEmpty(), paidOrderList
                        )
                        ReportManager.put(
                            ClickReportEnum.buildData(
                                "CLICK_AREA_RELEASE_PLAY_TTS",
                                ParkInfoManager.getInstance().getParkCode().toString()
                            )
                        )
                    }
                }).show()
            // A value picked from this picker uses slashes; they are turned into dashes and ":00"
            // is added for seconds. The picker's range runs from DEFAULT_START_DATE up to the
            // current time.
            R.id.tv_enter_time -> {
                DatePickerYMDHMPopUpWindow(
                    activity!!,
                    AisleSingleParkFragment.rootLayout!!,
                    DatePickerYMDHMPopUpWindow.OnTimeSelectedListener { time ->
                        mTvEnterTime.text = time.replace("/", "-") + ":00"
                    },
                    DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE, DateUtils.getCurrentDateTime().replace("-", "/")
                )
                    .setTitle("请选择入场时间")
                    .setCancelable(true)
                    .let { it.setDate(DateUtils.getCurrentDateTime().replace("-", "/")) }
            }
        }
    }

    /**
     * Reads the plate from the field before the dialog opens, so edits made while the dialog is
     * open are not sent.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun allowEntrance() {
        currentPlateNumber = mEditNumber?.text.toString()
        RemindPopUpWindow(activity!!.applicationContext, mRelRootView)
            .initView()
            .setFocusable(true)
            .setContentMsg(ResourceUtils.getString(activity!!.applicationContext, R.string.str_release_sure_in))
            .setDefaultLeftClick()
            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                override fun onRightClick() {
                    if (ParkInfoManager.getInstance().getParkCode() != null && !TextUtils.isEmpty(
                            ParkInfoManager.getInstance().getParkCode()
                        )
                    ) {
                        if (ResourceUtils.isNotEmpty(currentAisleCode!!)) {
                            showLoading()
                            // With no checked, the special code is cleared. With yes checked, the
                            // type sent becomes 3; the no branch does not reset currentType.
                            if (mRbNo.isChecked) {
                                currentSpecialCar = ""
                            } else {
                                currentType = 3
                            }
                            // The remark and entry time are sent as the text views hold them, and
                            // the order number is the one from the last record or plate lookup.
                            viewModel.requestAllowEnter(
                                ParkInfoManager.getInstance().getParkCode()!!,
                                currentAisleCode!!,
                                currentPlateNumber, currentType, currentCarType, currentSpecialCar, currentOrderNum,
                                mEdRemark.text.toString(),
                                mTvEnterTime.text.toString()
                            )
                            ReportManager.put(
                                ClickReportEnum.buildData(
                                    "CLICK_AREA_RELEASE_ALLOW_ENTRY",
                                    ParkInfoManager.getInstance().getParkCode().toString()
                                )
                            )
                        }
                    }
                }
            }).show()
    }

    /**
     * Each time the page becomes visible it asks the base class to leave full-screen mode,
     * matching inject.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            setFullScreen(false)
        }
    }

    /**
     * Before unregistering from EventBus, it passes events built from empty strings through both
     * handlers, then drops the shared keyboard helper.
     */
    override fun onDestroy() {
        super.onDestroy()
        onEvent(EventFetchAisleIDAndRefreshView("", ""))
        onEvent(NotPaidEventDTO("", null, ""))
        EventBus.getDefault().unregister(this)
        keyboardUtils = null
    }

    //==================================   EventBus    =====================================//

    /**
     * 消息事件
     * @param eventMsg 消息事件
     */
    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventFetchAisleIDAndRefreshView) {
        // Handles keyboard, aisle-change and refresh events on the main thread. Only the listed
        // type strings do anything; any other type is ignored.
        when (eventMsg.type) {
            "EVENT_KEYBOARD_DONE" -> {
                // A done key closes the custom keyboard first if it is open.
                if (keyboardUtils != null) {
                    if (keyboardUtils!!.isShowing()) {
                        keyboardUtils?.hideKeyboard()
                    }
                }
                // An empty plate shows a prompt but does not return. The isNotEmpty check below
                // then skips the lookup, so the effect is the same as stopping here.
                if (mEditNumber!!.text.toString() == "") {
                    ToastUtils.showToast(
                        activity!!,
                        ResourceUtils.getString(activity!!, R.string.str_release_input_car_num)
                    )
                    mEditNumber!!.setText("")
                } else if (!CarNumberValidator.isValid(mEditNumber?.text.toString())) {
                    ToastUtils.showToast(
                        activity!!,
                        ResourceUtils.getString(activity!!, R.string.str_release_input_car_num_error)
                    )
                    return
                }
                currentPlateNumber = mEditNumber?.text.toString()
                mEditNumber?.setSelection(currentPlateNumber.length)
                // A network type of -1 is treated as no connection, and then no lookup is made.
                if (NetworkUtils.getNetworkType(activity!!) != -1 && ResourceUtils.isNotEmpty(currentPlateNumber)) {
                    if (ResourceUtils.isNotEmpty(currentAisleCode!!)) {
                        showLoading()
                        viewModel.requestCarDetail(ParkInfoManager.getInstance().getParkCode()!!, currentAisleCode!!, currentPlateNumber, 1)
                    }
                }
            }
            "EVENT_CLOSE_KEYBOARD" -> keyboardUtils?.hideKeyboard()
            "REFRESH_AISLE_CODE" -> {
                // Switching aisle clears takePictureFlag so the next entry record rebuilds the
                // image list from scratch, then reloads both the record and the video source for
                // the new aisle.
                this.currentAisleCode = eventMsg.aisleCode
                takePictureFlag = false
                mIvDefault.visibility = View.VISIBLE
                showLoading()
                requestEnterInfo(ParkInfoManager.getInstance().getParkCode()!!, currentAisleCode!!)
                viewModel.requestVideoWeb(
                    ParkInfoManager.getInstance().getParkCode().toString(),
                    "$currentAisleCode"
                )
            }
            "REFRESH_BTN" -> if ((currentAisleCode != null) && (!TextUtils.isEmpty(currentAisleCode))) {
                showLoading()
                requestEnterInfo(ParkInfoManager.getInstance().getParkCode()!!, currentAisleCode!!)
                viewModel.requestVideoWeb(
                    ParkInfoManager.getInstance().getParkCode().toString(),
                    "$currentAisleCode"
                )
            }
            "EVENT_REFRESH_PAID_PRICE" -> {
                showLoading()
                viewModel.requestFindFree(
                    ParkInfoManager.getInstance().getParkCode().toString(),
                    "$currentAisleCode", mEditNumber?.text.toString(), "", "", currentOrderNum, currentCarType
                )
                requestBackOrderList()
            }
        }
    }

    /**
     * 查询未支付订单
     */
    private fun requestBackOrderList() {
        // The guard checks the plate field, but the request sends currentPlateNumber; the two can
        // differ if the field was edited after the last lookup.
        if (ResourceUtils.isNotEmpty(mEditNumber?.text.toString())) {
            showLoading()
            RetrofitProvider.getInstance().provideService(true).fetchBackOrderList(
                ParkInfoManager.getInstance().getParkCode().toString(),
                currentPlateNumber, "1", currentOrderNum
            ).enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    dismissLoading()
                    activity?.let {
                        ToastUtils.showToast(
                            it,
                            ApiException.handleException(t, t.hashCode()).toString()
                        )
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    dismissLoading()
                    AppLogger.debug(
                        "fetch back order list success",
                        "response = " + Gson().toJson(response.body())
                    )
                    try {
                        val jsonObject = JSONObject(response.body())
                        // A response without a code, or with a null code, is ignored without a
                        // message.
                        if (!jsonObject.isNull("code") && jsonObject.has("code")) {
                            when (jsonObject.getString("code")) {
                                "200" -> {
                                    val fetchNotPayListResponseDTO =
                                        Gson().fromJson(
                                            response.body(),
                                            FetchNotPayListResponseDTO::class.java
                                        )
                                    // Nothing is owed when data is missing or totalNum is 0, and
                                    // the panel is hidden. Otherwise the amount picks the mode:
                                    // totalNum 2 with totalPrice 15.0 turns on pay mode and shows
                                    // the panel, while totalNum 1 with totalPrice 0.0 keeps allow
                                    // mode and hides the panel at the end.
                                    if (fetchNotPayListResponseDTO.data != null && fetchNotPayListResponseDTO.data!!.totalNum!!.toLong() > 0L) {
                                        if (fetchNotPayListResponseDTO.data!!.totalPrice > 0) {
                                            mBtnAllowEntrance.text = ResourceUtils.getString(activity!!, R.string.str_release_pay_for_money)
                                            mBtnAllowEntrance2.text = ResourceUtils.getString(activity!!, R.string.str_release_pay_for_money)
                                        } else {
                                            mBtnAllowEntrance.text = ResourceUtils.getString(activity!!, R.string.str_release_can_go_in)
                                            mBtnAllowEntrance2.text = ResourceUtils.getString(activity!!, R.string.str_release_can_go_in)
                                        }
                                        mLinPaid.visibility = View.VISIBLE
                                        // The chosen orders are replaced by every order number in
                                        // the response; null order numbers are skipped.
                                        paidOrderList.clear()
                                        if (fetchNotPayListResponseDTO.data!!.detailList!!.isNotEmpty()) {
                                            for (i in 0 until fetchNotPayListResponseDTO.data!!.detailList!!.size) {
                                                fetchNotPayListResponseDTO.data!!.detailList!![i].orderNum?.let {
                                                    paidOrderList.add(it)
                                                }
                                            }
                                        }
                                        mTvBi.text = "共计" + fetchNotPayListResponseDTO.data!!.totalNum + "笔"
                                        mTvPaidMoney.text = SpanUtils.applyColorSpan(
                                            activity!!,
                                            "需补缴 " + fetchNotPayListResponseDTO.data!!.totalPrice,
                                            fetchNotPayListResponseDTO.data!!.totalPrice.toString(),
                                            R.color.color_yellow_FF6A00
                                        )
                                        // currentAllMoney decides whether the panel stays visible,
                                        // and currentPaidPrice2 is what payForExit and the voice
                                        // call charge; both take the full total.
                                        currentAllMoney = fetchNotPayListResponseDTO.data!!.totalPrice
                                        currentPaidPrice2 = 0.0
                                        currentPaidPrice2 = fetchNotPayListResponseDTO.data!!.totalPrice
                                        mTvRealPayMoney.text = "共需支付 $currentPaidPrice2"
                                        if (currentAllMoney > 0) {
                                            mLinPaid.visibility = View.VISIBLE
                                        } else {
                                            mLinPaid.visibility = View.GONE
                                        }
                                    } else {
                                        mLinPaid.visibility = View.GONE
                                    }
                                }
                                else -> activity?.let {
                                    ToastUtils.showToast(
                                        it,
                                        jsonObject.getString("msg")
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        activity?.let {
                            ToastUtils.showToast(
                                it,
                                ApiException.handleException(e, response.code()).toString()
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * 消息事件
     * @param eventMsg 消息事件
     */
    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: NotPaidEventDTO) {
        // Delivers the unpaid orders the operator chose, together with their total in value2 as
        // text. value is cast without a check, so it must be a list of DataListBean.
        when (eventMsg.key) {
            "EVENT_NOT_PAY" -> {
                val attachToPayOrderList =
                    eventMsg.value as MutableList<FetchNotPayListResponseDTO.DataBean.DataListBean>
                // With a non-empty selection it shows the count and the total. For example, value2
                // "30.5" sets both money fields to 30.5, and the buttons switch to pay mode.
                if (attachToPayOrderList.isNotEmpty()) {
                    mTvBi.text = ResourceUtils.getString(activity!!, R.string.str_main_desc4) + " " + attachToPayOrderList.size + ResourceUtils.getString(activity!!, R.string.str_main_desc5)
                    mTvPaidMoney.text = activity?.let {
                        SpanUtils.applyColorSpan(
                            it,
                            ResourceUtils.getString(activity!!, R.string.str_main_desc6) + " " + eventMsg.value2, eventMsg.value2,
                            R.color.color_yellow_FF6A00
                        )
                    }
                    currentAllMoney = eventMsg.value2.toDouble()
                    currentPaidPrice2 = 0.0
                    currentPaidPrice2 = eventMsg.value2.toDouble()
                    mTvRealPayMoney.text = ResourceUtils.getString(activity!!, R.string.str_main_desc3) + " " + currentPaidPrice2
                    paidOrderList.clear()
                    if (attachToPayOrderList.isNotEmpty()) {
                        // Order numbers are added with toString(), so a null order number is
                        // stored as "null".
                        for (i in attachToPayOrderList.indices) {
                            paidOrderList.add(attachToPayOrderList[i].orderNum.toString())
                        }
                    }
                    mBtnAllowEntrance.text = ResourceUtils.getString(activity!!, R.string.str_release_pay_for_money)
                    mBtnAllowEntrance2.text = ResourceUtils.getString(activity!!, R.string.str_release_pay_for_money)
                } else {
                    // An empty selection shows zero and allow mode, but currentPaidPrice2 still
                    // takes value2.
                    mTvBi.text = ResourceUtils.getString(activity!!, R.string.str_main_desc4) + " 0 " + ResourceUtils.getString(activity!!, R.string.str_main_desc5)
                    mTvPaidMoney.text = activity?.let {
                        SpanUtils.applyColorSpan(
                            it,
                            ResourceUtils.getString(activity!!, R.string.str_main_desc6) + "0.0", "0.0",
                            R.color.color_yellow_FF6A00
                        )
                    }
                    currentAllMoney = 0.0
                    currentPaidPrice2 = 0.0
                    currentPaidPrice2 = eventMsg.value2.toDouble()
                    mTvRealPayMoney.text = ResourceUtils.getString(activity!!, R.string.str_main_desc3) + " " + currentPaidPrice2
                    paidOrderList.clear()
                    mBtnAllowEntrance.text = ResourceUtils.getString(activity!!, R.string.str_release_can_go_in)
                    mBtnAllowEntrance2.text = ResourceUtils.getString(activity!!, R.string.str_release_can_go_in)
                }
                // Both branches end with a voice call announcing the new amount and a report of
                // that click.
                showLoading()
                viewModel.requestVoiceCall(
                    ParkInfoManager.getInstance().getParkCode()!!,
                    currentAisleCode!!,
                    currentPlateNumber, 0.toLong(), "$currentPaidPrice2", currentOrderNum,
                    !paidOrderList.isNullOrEmpty(), paidOrderList
                )
                ReportManager.put(
                    ClickReportEnum.buildData(
                        "CLICK_AREA_RELEASE_PLAY_TTS",
                        ParkInfoManager.getInstance().getParkCode().toString()
                    )
                )
            }
        }
    }
    /**
     * 发起请求
     */
    private fun requestEnterInfo(parkCode: String, aisleCode: String) {
        // Loads the aisle's entry record. On code 200 it caches the response in enterInfoData,
        // which onPageSelected reuses for page 0, and shows it through fetchEnterInfo.
        RetrofitProvider.getInstance().provideService(true).getEnterInfo(parkCode, aisleCode)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    dismissLoading()
                    // A failure without a message only removes the loader.
                    if (t.message != null) {
                        activity?.let {
                            ToastUtils.showToast(
                                it,
                                t.message!!
                            )
                        }
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug(
                            "fetch enter info success",
                            "response = " + Gson().toJson(response.body())
                        )
                        val jsonObject = JSONObject(response.body())
                        // A body without a code field throws JSONException here and is handled by
                        // the catch below.
                        when (jsonObject.getString("code")) {
                            "200" -> {
                                dismissLoading()
                                val fetchPassageWayEnterInfoResponseDTO =
                                    Gson().fromJson(
                                        response.body(),
                                        FetchPassageWayEnterInfoResponseDTO::class.java
                                    )
                                this@EntranceFragment.enterInfoData =
                                    fetchPassageWayEnterInfoResponseDTO
                                this@EntranceFragment.fetchEnterInfo(fetchPassageWayEnterInfoResponseDTO)
                            }
                            else -> {
                                dismissLoading()
                                val errorDataResponseDTO: ErrorDataResponseDTO? = Gson().fromJson(
                                    response.body(),
                                    ErrorDataResponseDTO::class.java
                                )
                                // 401：登录过期
                                if ((errorDataResponseDTO != null) && (errorDataResponseDTO.code != null)) {
                                    // Codes 3003 and 3005 post two CAMERA_NO_CLIENT events, one
                                    // carrying the aisle code, and return without a toast. 401
                                    // shows a popup. Every other code falls through to a toast of
                                    // msg.
                                    when (errorDataResponseDTO.code) {

                                        "3003", "3005" -> {
                                            EventBus.getDefault().post(
                                                BaseEventData(
                                                    "CAMERA_NO_CLIENT",
                                                    0, true
                                                )
                                            )
                                            //摄像头不在线
                                            EventBus.getDefault().post(
                                                EventThirdStringDTO(
                                                    "CAMERA_NO_CLIENT",
                                                    currentAisleCode,
                                                    ""
                                                )
                                            )
                                            return
                                        }
                                        "401" -> { //友好提示
                                            RemindPopUpWindow(activity!!, mRelRootView)
                                                .initView()
                                                .setContentMsg(errorDataResponseDTO.msg!!)
                                                .setFocusable(false)
                                                .showSingleBtn(true)
                                                .setSingleBtnContent(
                                                    ResourceUtils.getString(activity!!, R.string.str_base_ok)
                                                )
                                                .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                                    override fun onClick() {
                                                    }
                                                }).show()
                                            return
                                        }
                                        else -> {
                                        }
                                    }
                                    ToastUtils.showToast(
                                        activity!!,
                                        errorDataResponseDTO.msg!!
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        dismissLoading()
                        ToastUtils.showToast(
                            activity!!,
                            ApiException.handleException(e, e.hashCode())
                        )
                    }
                }
            })
    }

    /**
     * 发起请求 （用于重新获取当前进场车辆信息）
     */
    private fun requestCurrentEnterInfo(parkCode: String, aisleCode: String) {
        // Loads the aisle's latest capture. On code 200 it caches the response in
        // enterInfoCurrentData for later page changes and shows it through
        // fetchCurrentEnterInfoData.
        RetrofitProvider.getInstance().provideService(true).getCurrEnterInfo(parkCode, aisleCode)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    dismissLoading()
                    activity?.let {
                        ToastUtils.showToast(
                            it,
                            ApiException.handleException(t, t.hashCode()).toString()
                        )
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug(
                            "fetch current enter info success",
                            "response = " + Gson().toJson(response.body())
                        )
                        // The shared HttpProgress loader is hidden directly before parsing, and
                        // dismissLoading runs again on the 200 path.
                        HttpProgress.getLazyInstance().hideLoading()
                        val jsonObject = JSONObject(response.body())
                        when (jsonObject.getString("code")) {
                            "200" -> {
                                dismissLoading()
                                val fetchPassageWayEnterInfoResponseDTO =
                                    Gson().fromJson(
                                        response.body(),
                                        FetchPassageWayEnterInfoResponseDTO::class.java
                                    )
                                this@EntranceFragment.enterInfoCurrentData =
                                    fetchPassageWayEnterInfoResponseDTO
                                fetchCurrentEnterInfoData(fetchPassageWayEnterInfoResponseDTO)
                            }
                            else -> commonRequestError(response.body())
                        }
                    } catch (e: Exception) {
                        dismissLoading()
                        ToastUtils.showToast(
                            activity!!,
                            ApiException.handleException(e, response.code()).toString()
                        )
                    }
                }
            })
    }

    /**
     * Shared error mapping for fetchDataError and for non-200 capture responses. It posts the
     * camera events for 3003 and 3005, shows a popup for 401, and otherwise shows msg as a toast.
     * A null or unparsable body shows nothing.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun commonRequestError(response: String?) {
        dismissLoading()
        val errorDataResponseDTONew: ErrorDataResponseDTO? =
            Gson().fromJson(
                response,
                ErrorDataResponseDTO::class.java
            )
        // 401：登录过期
        if ((errorDataResponseDTONew != null) && (errorDataResponseDTONew.code != null)) {
            when (errorDataResponseDTONew.code) {

                "3003", "3005" -> {
                    EventBus.getDefault().post(
                        BaseEventData(
                            "CAMERA_NO_CLIENT",
                            0, true
                        )
                    )
                    //摄像头不在线
                    EventBus.getDefault().post(
                        EventThirdStringDTO(
                            "CAMERA_NO_CLIENT",
                            currentAisleCode,
                            ""
                        )
                    )
                    return
                }
                "401" -> { //友好提示
                    RemindPopUpWindow(activity!!, mRelRootView)
                        .initView()
                        .setContentMsg(errorDataResponseDTONew.msg ?: "")
                        .setFocusable(false)
                        .showSingleBtn(true)
                        .setSingleBtnContent(
                            ResourceUtils.getString(activity!!, R.string.str_base_ok)
                        )
                        .setSingleOnClickListener(object :
                            RemindPopUpWindow.OnSingleClickListener {
                            override fun onClick() {
                            }
                        })
                        .show()
                    return
                }
                else -> {
                }
            }
            // Unlike requestEnterInfo, a missing msg shows no toast.
            errorDataResponseDTONew.msg?.let {
                ToastUtils.showToast(
                    activity!!,
                    it
                )
            }
        }
    }

    /**
     * 获取入口信息
     */
    @SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
    private fun fetchEnterInfo(fetchPassageWayEnterInfoResponseDTO: FetchPassageWayEnterInfoResponseDTO) {
        // Shows a fresh entry record. Each call also reloads the barrier reasons and the
        // close-barrier privilege, and afterwards the free period and unpaid orders.
        if (fetchPassageWayEnterInfoResponseDTO.data != null) {
            fetchPassageWayEnterInfoResponseDTO.data?.let { data ->
                viewModel.requestBrakeReason(ParkInfoManager.getInstance().getParkCode()!!)
                viewModel.requestCloseBrakePrivilege(currentAisleCode.toString())
                // Without a pending capture the image list is emptied so the record's image
                // becomes the only page.
                if (!takePictureFlag) {
                    if (imageList.size > 0) {
                        imageList.clear()
                    }
                    if (mViewPagerEntranceAdapter == null) {
                        mViewPagerEntranceAdapter = ViewPagerEntranceAdapter(
                            activity!!,
                            1,
                            activity!!
                        )
                        mViewPagerEntrance.adapter = mViewPagerEntranceAdapter
                    }
                } else {
                    // While takePictureFlag is set, the list is kept and only its first image is
                    // replaced, so the new entry image stays in front. The flag is used once. The
                    // flag and the list are this page's own: a new page (another park) starts with
                    // neither.
                    if (imageList.isNotEmpty()) {
                        // With a pending capture, [oldEntry, capture] becomes [capture], and the
                        // insert below gives [newEntry, capture].
                        imageList.remove(imageList[0])
                    }
                    takePictureFlag = false
                }
                // The record's image always goes first, and imgUrl must not be null here.
                imageList.add(0, data.imgUrl!!)
                // Placeholder, pages and counter are updated in a coroutine on the main
                // dispatcher, which runs after the current call returns.
                GlobalScope.launch(Dispatchers.Main) {
                    if (!TextUtils.isEmpty(fetchPassageWayEnterInfoResponseDTO.data?.imgUrl)) {
                        mIvDefault.visibility = View.GONE
                    }
                    mViewPagerEntranceAdapter.setEntry(imageList)
                    mTvPageSize.text = "$currentPosition / " + imageList.size
                }
                // The type labels come from the enum lookups by code, and the plate field is
                // overwritten with the record's plate, which must not be null.
                mTvCarType.text = CarTypeEnum.getTypeNameByCode(data.type)
                mTvCarTypeDetail.text = CarTypeDetailEnum.getTypeNameByCode(data.carType)
                mEditNumber?.setText(data.plateNumber!!)
                if (data.plateNumber != null && ResourceUtils.isNotEmpty(data.plateNumber.toString())) {
                    mIvClear.visibility = View.VISIBLE
                } else {
                    mIvClear.visibility = View.GONE
                }
                // These fields are what allowEntrance, payForExit and the voice call send, so they
                // now describe this record until another record, lookup or picker changes them.
                currentPlateNumber = data.plateNumber!!
                currentType = data.type
                currentCarType = data.carType
                currentOrderNum = data.orderNum!!
                // The free period is requested only when the record gave a non-empty plate; the
                // unpaid-order check below has its own plate check.
                if (ResourceUtils.isNotEmpty(mEditNumber?.text.toString())) {
                    viewModel.requestFindFree(
                        ParkInfoManager.getInstance().getParkCode().toString(),
                        currentAisleCode.toString(),
                        mEditNumber?.text.toString(), "", "", currentOrderNum, currentCarType
                    )
                }
                //查询未支付订单
                requestBackOrderList()

                //特殊车辆判断
                if (data.specialCar != null && !TextUtils.isEmpty(data.specialCar)) {
                    mRbYes.isChecked = true
                    mRbNo.isChecked = false
                    mTvSpecialType.text = CarSpecialTypeEnum.getTypeNameByCode(Integer.parseInt(data.specialCar!!))
                    mRelSpecialType.visibility = View.VISIBLE
                    currentSpecialCar = data.specialCar!!
                } else {
                    mRbYes.isChecked = false
                    mRbNo.isChecked = true
                    mRelSpecialType.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 获取当前进场车辆信息
     */
    @SuppressLint("SetTextI18n")
    private fun fetchCurrentEnterInfoData(fetchPassageWayEnterInfoResponseDTO: FetchPassageWayEnterInfoResponseDTO) {
        // Shows a fresh capture. It changes only the last page and does not request the free
        // period, the unpaid orders or the barrier reasons.
        if (fetchPassageWayEnterInfoResponseDTO.data != null) {
            fetchPassageWayEnterInfoResponseDTO.data?.let { data ->
                if (imageList.size > 1) {
                    imageList.remove(imageList[imageList.size - 1])
                }
                // The capture goes at index 1 after the entry image, or first when the list is
                // empty.
                data.imgUrl?.let {
                    imageList.add(if (imageList.isEmpty()) 0 else 1, it)
                }

                GlobalScope.launch(Dispatchers.Main) {
                    if (!TextUtils.isEmpty(fetchPassageWayEnterInfoResponseDTO.data?.imgUrl)) {
                        mIvDefault.visibility = View.GONE
                    }
                    mViewPagerEntranceAdapter.setEntry(imageList)
                    mTvPageSize.text = "$currentPosition / " + imageList.size
                }

                mTvCarType.text =
                    CarTypeEnum.getTypeNameByCode(data.type)
                mTvCarTypeDetail.text =
                    CarTypeDetailEnum.getTypeNameByCode(data.carType)
                mEditNumber?.setText(data.plateNumber!!)
                if (data.plateNumber != null && ResourceUtils
                        .isNotEmpty(data.plateNumber.toString())
                ) {
                    mIvClear.visibility = View.VISIBLE
                } else {
                    // A capture without a plate also shows the prebuilt reminder, unless it is
                    // already showing.
                    mIvClear.visibility = View.GONE
                    if (showReminderPopUpWindow != null) {
                        if (!showReminderPopUpWindow!!.isShowing) {
                            showReminderPopUpWindow?.show()
                        }
                    }
                }
                // The capture's plate, type, car type and order replace the current fields, so
                // actions that follow use the captured vehicle.
                currentPlateNumber = data.plateNumber!!
                currentType = data.type
                currentCarType = data.carType
                currentOrderNum = data.orderNum!!


                // Same special-car handling as fetchEnterInfo, with the same parseInt requirement
                // on the code.
                if (data.specialCar != null && !TextUtils.isEmpty(
                        data.specialCar
                    )
                ) {
                    mRbYes.isChecked = true
                    mRbNo.isChecked = false
                    mTvSpecialType.text =
                        CarSpecialTypeEnum.getTypeNameByCode(
                            Integer.parseInt(
                                data.specialCar!!
                            )
                        )
                    mRelSpecialType.visibility = View.VISIBLE
                    currentSpecialCar = data.specialCar!!
                } else {
                    mRbYes.isChecked = false
                    mRbNo.isChecked = true
                    mRelSpecialType.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 获取当前进场车辆信息（使用已缓存的数据）
     */
    @SuppressLint("SetTextI18n")
    private fun fetchCurrentEnterInfoData2(fetchPassageWayEnterInfoResponseDTO: FetchPassageWayEnterInfoResponseDTO) {
        // Shows the cached capture again when its page is selected. The image list and adapter
        // stay as they are, only the counter is rewritten, and no reminder popup is shown.
        if (fetchPassageWayEnterInfoResponseDTO.data != null) {
            fetchPassageWayEnterInfoResponseDTO.data?.let { data ->
                GlobalScope.launch(Dispatchers.Main) {
                    if (!TextUtils.isEmpty(fetchPassageWayEnterInfoResponseDTO.data?.imgUrl)) {
                        mIvDefault.visibility = View.GONE
                    }
                    mTvPageSize.text = "$currentPosition / " + imageList.size
                }

                mTvCarType.text =
                    CarTypeEnum.getTypeNameByCode(data.type)
                mTvCarTypeDetail.text =
                    CarTypeDetailEnum.getTypeNameByCode(data.carType)
                mEditNumber?.setText(data.plateNumber!!)
                if (data.plateNumber != null && ResourceUtils
                        .isNotEmpty(data.plateNumber.toString())
                ) {
                    mIvClear.visibility = View.VISIBLE
                } else {
                    mIvClear.visibility = View.GONE

                }
                // Selecting the page makes the cached capture's plate, type and order the current
                // ones again.
                currentPlateNumber = data.plateNumber!!
                currentType = data.type
                currentCarType = data.carType
                currentOrderNum = data.orderNum!!


                if (data.specialCar != null && !TextUtils.isEmpty(
                        data.specialCar
                    )
                ) {
                    mRbYes.isChecked = true
                    mRbNo.isChecked = false
                    mTvSpecialType.text =
                        CarSpecialTypeEnum.getTypeNameByCode(
                            Integer.parseInt(
                                data.specialCar!!
                            )
                        )
                    mRelSpecialType.visibility = View.VISIBLE
                    currentSpecialCar = data.specialCar!!
                } else {
                    mRbYes.isChecked = false
                    mRbNo.isChecked = true
                    mRelSpecialType.visibility = View.GONE
                }
            }
        }
    }


    /**
     * 获取入口信息（使用已缓存的数据）
     */
    @SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
    private fun fetchEnterInfo2(fetchPassageWayEnterInfoResponseDTO: FetchPassageWayEnterInfoResponseDTO) {
        // Shows the cached entry record again when page 0 is selected. Images are left alone, but
        // reasons, privilege, free period and unpaid orders are all requested anew.
        if (fetchPassageWayEnterInfoResponseDTO.data != null) {
            fetchPassageWayEnterInfoResponseDTO.data?.let { data ->
                viewModel.requestBrakeReason(ParkInfoManager.getInstance().getParkCode()!!)
                viewModel.requestCloseBrakePrivilege(currentAisleCode.toString())
                GlobalScope.launch(Dispatchers.Main) {
                    if (!TextUtils.isEmpty(fetchPassageWayEnterInfoResponseDTO.data?.imgUrl)) {
                        mIvDefault.visibility = View.GONE
                    }
                    mTvPageSize.text = "$currentPosition / " + imageList.size
                }

                mTvCarType.text =
                    CarTypeEnum.getTypeNameByCode(data.type)
                mTvCarTypeDetail.text =
                    CarTypeDetailEnum.getTypeNameByCode(data.carType)
                mEditNumber?.setText(data.plateNumber!!)
                if (data.plateNumber != null && ResourceUtils
                        .isNotEmpty(data.plateNumber.toString())
                ) {
                    mIvClear.visibility = View.VISIBLE
                } else {
                    mIvClear.visibility = View.GONE
                }
                currentPlateNumber = data.plateNumber!!
                currentType = data.type
                currentCarType = data.carType
                currentOrderNum = data.orderNum!!
                // Unlike fetchEnterInfo, the free period is requested even when the plate is
                // empty.
                viewModel.requestFindFree(
                    ParkInfoManager.getInstance().getParkCode().toString(),
                    currentAisleCode.toString(),
                    mEditNumber?.text.toString(), "", "", currentOrderNum, currentCarType
                )
                //查询未支付订单
                requestBackOrderList()

                //特殊车辆判断
                if (data.specialCar != null && !TextUtils.isEmpty(
                        data.specialCar
                    )
                ) {
                    mRbYes.isChecked = true
                    mRbNo.isChecked = false
                    mTvSpecialType.text =
                        CarSpecialTypeEnum.getTypeNameByCode(
                            Integer.parseInt(
                                data.specialCar!!
                            )
                        )
                    mRelSpecialType.visibility = View.VISIBLE
                    currentSpecialCar = data.specialCar!!
                } else {
                    mRbYes.isChecked = false
                    mRbNo.isChecked = true
                    mRelSpecialType.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 补缴欠费后放行
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun payForExit() {
        // Confirms with the amount in currentPaidPrice2, then pays the chosen orders and opens the
        // barrier. The plate is read from the field before the dialog.
        currentPlateNumber = mEditNumber?.text.toString()
        RemindPopUpWindow(activity!!.applicationContext, mRelRootView)
            .initView()
            .setFocusable(true)
            .setContentMsg(
                ResourceUtils.getFormattedString(activity!!.applicationContext,
                    R.string.str_release_up, currentPaidPrice2
                )
            )
            .setDefaultLeftClick()
            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                override fun onRightClick() {
                    if (ParkInfoManager.getInstance().getParkCode() != null && !TextUtils.isEmpty(
                            ParkInfoManager.getInstance().getParkCode()
                        )
                    ) {
                        if (ResourceUtils.isNotEmpty(currentAisleCode!!)) {
                            showLoading()
                            // The request carries the order list chosen through EVENT_NOT_PAY or
                            // requestBackOrderList, and currentType as last set by a record or by
                            // allowEntrance.
                            viewModel.requestPayCash(
                                ParkInfoManager.getInstance().getParkCode()!!,
                                currentAisleCode!!,
                                currentPlateNumber, currentOrderNum, currentCarType, paidOrderList, currentType
                            )
                            ReportManager.put(
                                ClickReportEnum.buildData(
                                    "CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE",
                                    ParkInfoManager.getInstance().getParkCode().toString()
                                )
                            )
                        }
                    }
                }
            }).show()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils() {
        // Each touch creates a new KeyboardDoneHelper in the shared companion field, hides the
        // system input method and opens the plate keyboard if it is closed.
        mEditNumber?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                activity?.let { act ->
                    keyboardUtils = KeyboardDoneHelper(act, mEditNumber!!)
                }
                keyboardUtils?.hideSoftInputMethod()
                if (keyboardUtils != null) {
                    if (!keyboardUtils!!.isShowing()) {
                        keyboardUtils?.showKeyboard()
                    }
                }
                // Scrolls so the field sits above the keyboard. A field 120 px high scrolls to y =
                // 220.
                mViewScroll.scrollTo(0, mEditNumber!!.height + 100)
                // Returning false lets the EditText handle the touch itself as well, for example
                // to place the cursor.
                return false
            }
        })
    }

    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    private fun initDatePicker() {
        // Prebuilds a picker anchored to AisleSingleParkFragment.rootLayout, which must already
        // exist when initView runs. Its range ends at the current time in slash form, and a picked
        // value is written back to the entry-time view with dashes and ":00".
        startTimeCustomDatePicker =
            DatePickerYMDHMPopUpWindow(
                activity!!,
                AisleSingleParkFragment.rootLayout!!,
                DatePickerYMDHMPopUpWindow.OnTimeSelectedListener { time ->
                    mTvEnterTime.text = time.replace("/", "-") + ":00"
                },
                DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE, DateUtils.getCurrentDateTime().replace("-", "/")
            )
                .setTitle(ResourceUtils.getString(activity!!, R.string.str_main_desc2))
                .setCancelable(true)
    }

    /**
     * Companion fields are shared by every instance and outlive any single fragment.
     */
    companion object {
        /**
         * 车牌键盘
         * */
        var keyboardUtils: KeyboardDoneHelper? = null

        /** The plate keyboard under the name the release screens use. */
        val keyboardHelper: KeyboardDoneHelper? get() = keyboardUtils

        /** false shuts the plate keyboard while the page or aisle changes under it. */
        fun setKeyboardEnabled(enabled: Boolean) {
            // Only false has an effect, closing the shared plate keyboard if one exists; true
            // leaves it as it is.
            if (!enabled) keyboardUtils?.hideKeyboard()
        }
    }

}
