/*
 * Runs the exit-lane release screen. For the current aisle it loads the exit record, shows camera
 * images or a live video panel, works out what the vehicle still owes, and offers actions:
 * release, pay and open the barrier, open it for a chosen reason, close it, or play a voice
 * prompt. Data comes in three ways: Retrofit calls whose JSON string bodies are parsed with Gson,
 * LiveData on ExitVM observed in vmAfterCreate, and EventBus events handled by the onEvent
 * overloads. All three write the shared current* fields, the image list and the price fields. The
 * action buttons read those fields back later. View binding in initView and EventBus registration
 * in inject must both happen before any response or event touches the lateinit views.
 */
package com.android.icetech.main.fragment.aislerelease

import android.annotation.SuppressLint
import android.net.Uri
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
import com.android.icetech.base.entry.BaseResponseModel
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import com.android.icetech.base.event.EventMatchingCarNumberData
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.base.event.FetchNotPayListResponseDTO
import com.android.icetech.base.event.MatchingCarNumberDataDTO
import com.android.icetech.base.event.NotPaidEventDTO
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.ClickReportEnum
import app.picker.PickerViewPopUpWindow
import app.picker.RemindPopUpWindow
import app.ui.activity.AppUtils
import app.clipboard.ClipboardHelper
import app.util.log.ToastUtils
import com.android.icetech.base.utils.http.exception.ApiException
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import d.c.a.b.r.text.SpanUtils
import app.util.time.DateUtils
import com.android.icetech.base.utils.plate.CarNumberValidator
import app.livevideo.VideoFragment
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.ellerix.base.voice.entry.response.FetchVideoUrlResponseDTO
import com.android.icetech.base.voice.fragment.DHVideoFragment
import com.android.icetech.main.R
import app.main.adapter.ViewPagerExitAdapter
import com.android.ellerix.main.entry.enum_.CarSpecialTypeEnum
import com.android.ellerix.main.entry.enum_.CarTypeDetailEnum
import com.android.ellerix.main.entry.enum_.CarTypeEnum
import com.android.icetech.main.entry.response.ErrorDataResponseDTO
import com.android.icetech.main.entry.response.FetchBrakeReasonResponseDTO
import com.android.ellerix.base.voice.entry.response.FetchExitInfoResponseDTO
import com.android.icetech.main.entry.response.FindFreeResponseDTO
import com.android.icetech.main.entry.response.SuccessResponseDTO
import app.network.RetrofitProvider
import app.keyboard.image.KeyboardDoneHelper
import app.brake.dialog.OpenBrakeFragmentDialog
import com.android.icetech.main.viewmodel.ExitVM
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
import java.io.Serializable
import java.math.BigDecimal
import com.android.icetech.base.config.AppConfig
import app.util.log.AppLogger
import com.android.ellerix.base.voice.entry.response.ExitCarDetailResponseDTO
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CoroutineScope

/**
 * Also serves as the page-change listener of the image ViewPager and as the TextWatcher of the
 * plate EditText; initListener registers both, and passes itself as click listener to every
 * tappable view, so taps end up in viewClick.
 */
class ExitFragment : BaseMVVMFragment<ExitVM>(), ViewPager.OnPageChangeListener,
    TextWatcher {
    /**
     * Built once in initView with a single acknowledge button. It is shown only by
     * fetchCurrentExitInfoData when a capture yields an empty plate, and only if it is not already
     * showing.
     */
    private var showReminderPopUpWindow: RemindPopUpWindow? = null

    /** 车牌 **/
    internal var currentPlateNumber = ""

    /** 订单编号 **/
    internal var currentOrderNum = ""

    /** 停车时长 **/
    internal var currentParkTime = ""

    /** 入场时间 **/
    internal var currentEnterTime = ""

    /** 出场时间 **/
    internal var currentExitTime = ""

    /**
     * Car type code sent to the fee refresh and both payment calls. Server data sets it; the car
     * type picker also sets it through CarTypeDetailEnum.getTypeCodeByName.
     */
    internal var currentCarType = 1
    /**
     * Server type value. allowExit sets it to 3 when the special-vehicle "yes" radio is checked,
     * and it keeps that value until the next exit record writes data.type again.
     */
    internal var currentType = 1
    /**
     * First entry of the record's tags list. rel_select clicks are routed on this value.
     */
    internal var currentTags = ""
    /**
     * String form of the record's hasSon value, passed as an extra to the detail screens opened
     * from rel_select.
     */
    internal var currentHasSon = ""
    /**
     * Stays null until a REFRESH_AISLE_CODE event arrives. Most request paths apply !! to it, so
     * they need that event to have come first.
     */
    internal var currentAisleCode: String? = null
    internal var currentImagePath = ""
    /**
     * Last page reported to onPageSelected, so a reselect of the same page does nothing.
     */
    private var lastPosition = 0
    /**
     * Set true when a capture is taken and false when a matching plate is applied.
     */
    private var isEdited = true
    /**
     * Gate for the reload logic in onPageSelected; it is cleared after every real page change.
     */
    private var isNoScroll = false
    /**
     * Plate, order number and enter time copied from the last EVENT_MATCHING_DATA event.
     */
    private var matchingPlateNumber = ""
    private var matchingOrderNum = ""
    private var matchingEnterTime = ""
    /**
     * Set only by the refresh-money buttons, so the findFree observer shows its success toast for
     * user-started refreshes only. Every fee result clears it.
     */
    private var isRefreshMoney = false
    /**
     * Current fee plus back-order total. Example: needPayPrice 1.125 plus back orders 2.0 gives
     * 3.125. It is 0 when no back orders exist. A positive value switches the exit button to the
     * pay path.
     */
    private var currentAllMoney: Double = 0.0
    /**
     * needPayPrice from the last findFree result. The back-order total is added to it, so it must
     * be updated before requestBackOrderList runs.
     */
    private var currentNeedPrice: Double = 0.0
    /**
     * Total, paid and discount amounts from the last findFree result. They are sent unchanged to
     * payForExit and to the open-barrier dialog.
     */
    private var currentTotalPrice: Double = 0.0
    private var currentPaidPrice: Double = 0.0
    /**
     * Back-order total from requestBackOrderList or a NotPaidEventDTO. When it is above zero,
     * requestBackOrderList switches the exit buttons to the pay label.
     */
    private var currentPaidPrice2: Double = 0.0
    private var currentDiscountPrice: Double = 0.0
    /**
     * One-based index of the visible image, shown in the "n / total" counter.
     */
    private var currentPosition = 1
    /**
     * Holds at most one entrance image URL, set by the matching-detail callback. iv_car_in opens
     * the image viewer only when this list is non-empty.
     */
    private var enterImageList: MutableList<String> = ArrayList()
    /**
     * iv_car_out opens the image viewer with this list only when it is non-empty.
     */
    internal var exitImageList: MutableList<String> = ArrayList()
    internal var imageList: MutableList<String> = ArrayList()

    /** 支付的订单列表 **/
    private var paidOrderList: MutableList<String> = ArrayList()
    /**
     * Backing list of the image pager. Index 0 holds the exit record's image; a capture adds or
     * replaces a second entry. Every load reassigns the adapter so the pager picks up changes.
     */
    internal val mImageUrlList: MutableList<String> = ArrayList()

    /** 车辆类型 **/
    private val carTypeList: List<String> = listOf(
        ResourceUtils.getString(AppUtils.fetchAppContext(), R.string.str_little_car)
        , ResourceUtils.getString(AppUtils.fetchAppContext(), R.string.str_large_car)
    )

    /** 选择车辆具体类型 **/
    private val carSpecialTypeList: List<String> = listOf(
        ResourceUtils.getString(AppUtils.fetchAppContext(), R.string.str_police_car)
        , ResourceUtils.getString(AppUtils.fetchAppContext(), R.string.str_embassy_car)
        , ResourceUtils.getString(AppUtils.fetchAppContext(), R.string.str_garbage_car)
        , ResourceUtils.getString(AppUtils.fetchAppContext(), R.string.str_medical_car)
        , ResourceUtils.getString(AppUtils.fetchAppContext(), R.string.str_ambulance_car)
        , ResourceUtils.getString(AppUtils.fetchAppContext(), R.string.str_other)
    )
    /**
     * Maps reason text to its value as a string. LinkedHashMap keeps the server's order, so the
     * picker lists reasons in that order.
     */
    private val brakeReasonMap: MutableMap<String, String> = LinkedHashMap()
    /**
     * Keys of brakeReasonMap in insertion order, used as picker entries. While it is empty, the
     * open-barrier picker does not appear.
     */
    private val brakeReasonList: MutableList<String> = ArrayList()
    /**
     * Code string for CarSpecialTypeEnum.getTypeNameByCode. It must parse as an Int when allowExit runs.
     */
    private var currentSpecialCar = "0"
    /**
     * Created in initView over mImageUrlList. fetchExitInfoFirst swaps in a new instance; the
     * other load paths reassign the existing one.
     */
    internal lateinit var mViewPagerEntranceAdapter: ViewPagerExitAdapter

    /**
     * Last successful capture response. onPageSelected replays it for pages other than 0 instead
     * of calling the server again.
     */
    private var exitInfoCurrentData: FetchExitInfoResponseDTO? = null
    /**
     * Last successful exit record from requestExitInfo. onPageSelected replays it for page 0.
     */
    private var exitInfoData: FetchExitInfoResponseDTO? = null
    /**
     * Last parsed video response. The h5PlayUrl it holds supplies the deviceId for the live video
     * fragment.
     */
    private var fetchVideoUrlResponseDTO: FetchVideoUrlResponseDTO? = null

    /**
     * Background layer shown and hidden together with the back-order panel mLinPaid.
     */
    private lateinit var mViewBg: View
    internal lateinit var mRelRootView: RelativeLayout
    private lateinit var mWebVideo: FrameLayout
    private lateinit var mIvDefault: ImageView
    internal lateinit var mViewPagerView: ViewPager
    private lateinit var mTvPageSize: TextView
    internal lateinit var mTvInTime: TextView
    internal lateinit var mTvOutTime: TextView
    private lateinit var mLinNormal: LinearLayout
    /**
     * Matching panel. It is hidden at start, and only the matching-detail callback makes it
     * visible.
     */
    internal lateinit var mLinMatching: LinearLayout
    /**
     * Read-only plate label. Handlers swap its visibility with mEdCarNumber: the label shows a
     * matched plate, the EditText shows an editable one.
     */
    private lateinit var mTvCarNumber: TextView
    internal lateinit var mEdCarNumber: EditText
    /**
     * The two exit buttons always get the same label; either one starts the release-or-pay
     * decision in viewClick.
     */
    internal lateinit var mBtnGoOut: TextView
    internal lateinit var mBtnGoOut2: TextView
    /**
     * Bound to the same lin_special view as mLinSpecial in initView, so both names refer to one
     * view.
     */
    private lateinit var mBtnSpecial: LinearLayout
    private lateinit var mBtnSpecial2: TextView
    private lateinit var mRbYes: RadioButton
    /**
     * One of the two refresh-money controls; both run the same branch in viewClick.
     */
    private lateinit var mIvRefreshMoney: TextView
    private lateinit var mIvCarIn: ImageView
    internal lateinit var mIvCarOut: ImageView
    internal lateinit var mTvCountTime: TextView
    private lateinit var mTvMatchingCarNumber: TextView
    internal lateinit var mTvMatchingPlateNum: TextView
    private lateinit var mRelCarType: RelativeLayout
    internal lateinit var mTvCarType: TextView
    private lateinit var mTvBi: TextView
    private lateinit var mTvPaidMoney: TextView
    private lateinit var mTvRealPayMoney: TextView
    internal lateinit var mTvCarTypeDetail: TextView
    private lateinit var mLinCloseBrake: LinearLayout
    private lateinit var mTvNeedPay: TextView
    private lateinit var mTvPreferential: TextView
    private lateinit var mTvReal: TextView
    private lateinit var mTvReceivable: TextView
    private lateinit var mBtnTakeCatch: Button
    private lateinit var mRbNo: RadioButton
    private lateinit var mLinSpecial: LinearLayout
    private lateinit var mTvRefreshMoney: ImageView
    private lateinit var mTvPlayTTS: ImageView
    private lateinit var mTvSpecialType: TextView
    private lateinit var mScrollView: NestedScrollView
    internal lateinit var mIvClear: ImageView
    private lateinit var mIvSelectDetail: ImageView
    private lateinit var mLinPaid: LinearLayout
    internal lateinit var mRelSelect: RelativeLayout
    private lateinit var mRelSpecialType: RelativeLayout
    private lateinit var mRelCloseKeyBoard: RelativeLayout
    private lateinit var mIvPlatTTS: TextView
    internal lateinit var mIvPlateState: ImageView
    /**
     * Fee tool row. It is shown when the last fee result has a positive needPayPrice, and hidden
     * by resets and new loads.
     */
    private lateinit var mRelTools: RelativeLayout

    /**
     * Companion members are shared by every instance of this fragment, so keyboard and capture
     * state carry over between instances.
     */
    companion object {
        /**
         * Extra keys for ARouter navigation. This one carries the park code to the matching
         * screen; the plate key carries the typed plate.
         */
        const val FETCH_MATCHING_CAR_NUMBER_KEY = "FETCH_MATCHING_CAR_NUMBER"
        const val PLATE_NUM_KEY = "PLATE_NUM"
        const val ORDER_NUM_KEY = "ORDER_NUM"
        const val PAID_ORDERS_KEY = "PAID_ORDERS"
        const val FROM_TYPE_KEY = "FROM_TYPE"
        const val FETCH_MATCHING_CAR_NUMBER_PLATE_KEY = "FETCH_MATCHING_CAR_NUMBER_PLATE"
        /**
         * Last keyboard helper built by a touch on the plate field. onDestroy sets it to null;
         * every null check below guards the time before the first touch.
         */
        var keyboardHelper: KeyboardDoneHelper? = null
        /**
         * Set by a capture tap. fetchExitInfoFirst reads it to decide between replacing only the
         * first image and rebuilding the whole list, and then clears it.
         */
        var isCatching = false

        /** false shuts the plate keyboard while the page or aisle changes under it. */
        fun setKeyboardEnabled(enabled: Boolean) {
            if (!enabled) keyboardHelper?.hideKeyboard()
        }
    }

    /**
     * Layout inflated by the base fragment; initView looks up its views.
     */
    override val layoutId: Int
        get() = R.layout.fragment_exit

    /**
     * Tears down in order: base cleanup first, then the three handler calls, then EventBus
     * unregistering, then dropping the shared keyboard helper.
     */
    override fun onDestroy() {
        super.onDestroy()
        // These events carry an empty type or key. That matches no branch of the handlers' when
        // blocks, so the calls leave the fragment's state as it was.
        onEvent(NotPaidEventDTO("", null, ""))
        onEvent(EventFetchAisleIDAndRefreshView("", ""))
        onEvent(EventMatchingCarNumberData("", MatchingCarNumberDataDTO()))
        // After this the fragment gets no more EventBus events; registration happens in inject.
        EventBus.getDefault().unregister(this)
        // Clears the companion reference so a later instance does not reuse this helper.
        keyboardHelper = null
    }

    /**
     * Runs on the main thread for aisle and refresh commands. Types not listed below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    fun onEvent(eventMsg: EventFetchAisleIDAndRefreshView) {
        when (eventMsg.type) {
            "REFRESH_DATA" -> {
                // Reloads only the exit record, without the video, and only when an aisle code
                // exists. The plate field is made editable again either way.
                if (currentAisleCode != null && !TextUtils.isEmpty(currentAisleCode)) {
                    showLoading()
                    requestExitInfo(ParkInfoManager.getInstance().getParkCode()!!, currentAisleCode!!)
                }
                mEdCarNumber.visibility = View.VISIBLE
                mIvClear.visibility = View.VISIBLE
                mTvCarNumber.visibility = View.GONE
            }
            "REFRESH_AISLE_CODE" -> {
                // The event must carry a non-null aisle code: the !! in the next request throws
                // otherwise. The aisle change also resets capture mode, so the next record
                // rebuilds the whole image list.
                currentAisleCode = eventMsg.aisleCode
                isCatching = false
                // Shows the placeholder image until the video response decides between web video
                // and the pager.
                mIvDefault.visibility = View.VISIBLE
                requestExitInfo(ParkInfoManager.getInstance().getParkCode()!!, currentAisleCode!!)
                requestVideo()
            }
            "EVENT_CLOSE_KEYBOARD" -> {
                // Hides the plate keyboard only if a helper exists and is showing.
                if (keyboardHelper != null) {
                    if (keyboardHelper!!.isShowing()) {
                        keyboardHelper?.hideKeyboard()
                    }
                }
            }
            "REFRESH_BTN" -> {
                // Same as REFRESH_DATA, but also asks for the video URL again.
                if (currentAisleCode != null && !TextUtils.isEmpty(currentAisleCode)) {
                    showLoading()
                    requestExitInfo(ParkInfoManager.getInstance().getParkCode()!!, currentAisleCode!!)
                    requestVideo()
                }
                mEdCarNumber.visibility = View.VISIBLE
                mIvClear.visibility = View.VISIBLE
                mTvCarNumber.visibility = View.GONE
            }
            //刷新已缴费金额
            "EVENT_REFRESH_PAID_PRICE" -> {
                // Re-queries the back orders so the back-order panel and totals change after a
                // payment made elsewhere.
                showLoading()
                requestBackOrderList()
            }
            "EVENT_GONE_EDITED_TEXT" -> {
                mEdCarNumber.visibility = View.VISIBLE
                mIvClear.visibility = View.VISIBLE
                mTvCarNumber.visibility = View.GONE
            }
            //键盘完成事件
            "EVENT_KEYBOARD_DONE" -> {
                // Closes the keyboard before validating, so the keyboard is gone even when
                // validation fails.
                if (keyboardHelper != null) {
                    if (keyboardHelper!!.isShowing()) {
                        keyboardHelper?.hideKeyboard()
                    }
                }
                // Empty plate: shows a toast and clears the field, which fires onTextChanged and
                // resets the fee display. requestBackOrderList then returns at once because the
                // field is empty.
                if (mEdCarNumber.text.toString() == "") {
                    ToastUtils.showToast(
                        activity!!,
                        ResourceUtils.getString(activity!!, R.string.str_release_input_car_num)
                    )
                    mEdCarNumber.setText("")
                    requestBackOrderList()
                } else {
                    // Non-empty but invalid plate: shows a toast and stops, so currentPlateNumber
                    // keeps its old value.
                    if (!CarNumberValidator.isValid(mEdCarNumber.text.toString())) {
                        ToastUtils.showToast(
                            activity!!,
                            ResourceUtils.getString(activity!!, R.string.str_release_input_car_num_error)
                        )
                        return
                    }
                }
                // Reached for an empty plate or a valid one; only a non-empty plate passes the
                // next check.
                currentPlateNumber = mEdCarNumber.text.toString()
                // 有网络且车牌不为空时查询车辆详情
                if (NetworkUtils.checkNetwork(activity!!) != -1 && ResourceUtils.isNotEmpty(currentPlateNumber)) {
                    if (ResourceUtils.isNotEmpty(currentAisleCode!!)) {
                        showLoading()
                        // Queries the exact plate. Its response goes to RequestCarDetailCallback.
                        requestCarDetail(
                            ParkInfoManager.getInstance().getParkCode()!!,
                            currentAisleCode!!,
                            currentPlateNumber,
                            2
                        )
                    }
                }
            }
        }
    }

    /**
     * Keeps the page counter up to date while the user drags.
     */
    @SuppressLint("SetTextI18n")
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int) {
        // Converts the zero-based position to the one-based counter. Example: position 0 with two
        // images shows "1 / 2".
        currentPosition = position + 1
        mTvPageSize.text = "$currentPosition / ${mImageUrlList.size}"
    }

    /**
     * Runs the reload logic only when the page actually changes and isNoScroll is set. Page 0
     * shows the exit record; any other page shows the capture record.
     */
    override fun onPageSelected(position: Int) {
        if (lastPosition != position) {
            if (isNoScroll) {
                if (currentAisleCode != null && !TextUtils.isEmpty(currentAisleCode)) {
                    if (position == 0) {
                        // Replays the cached exit record when one exists; otherwise it fetches the
                        // record from the server.
                        if (exitInfoData != null) {
                            fetchExitInfoFirst2(exitInfoData!!)
                        } else {
                            showLoading()
                            requestExitInfo(ParkInfoManager.getInstance().getParkCode()!!, currentAisleCode!!)
                        }
                        // The video is fetched again only when returning to page 0.
                        requestVideo()
                    } else {
                        // Replays the cached capture record when one exists; otherwise it asks the
                        // server for the current exit info.
                        if (exitInfoCurrentData != null) {
                            fetchCurrentExitInfoData2(exitInfoCurrentData!!)
                        } else {
                            showLoading()
                            requestCurrentExitInfo(ParkInfoManager.getInstance().getParkCode()!!, currentAisleCode!!)
                        }
                    }
                }
            }
            // Cleared after any page change, so only the next change after setting it reloads.
            isNoScroll = false
        }
        // Stored even when the page did not change, which keeps lastPosition equal to the last
        // reported page.
        lastPosition = position
    }

    /**
     * A non-empty plate shows the clear icon. An empty plate hides it and resets the fee display,
     * so setText("") anywhere in this class also resets the fees.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (ResourceUtils.isNotEmpty(s.toString())) {
            mIvClear.visibility = View.VISIBLE
        } else {
            mIvClear.visibility = View.GONE
            resetData()
        }
    }

    /**
     * Calls setFullScreen(false) again each time this page becomes visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            setFullScreen(false)
        }
    }

    /** 放行 **/
    @SuppressLint("UseRequireInsteadOfGet")
    private fun allowExit() {
        // Release path with no payment. It takes the plate from the EditText, asks for
        // confirmation, and only on confirm sends payForExit with the stored prices and times. The
        // allowExit observer then reloads the lane.
        currentPlateNumber = mEdCarNumber.text.toString()
        // Builds the dialog with the application context and anchors it to the root layout.
        RemindPopUpWindow(activity!!.applicationContext, mRelRootView)
            .initView()
            .setFocusable(true)
            .setContentMsg(ResourceUtils.getString(activity!!.applicationContext, R.string.str_release_sure_out))
            .showSingleBtn(false)
            .setDefaultLeftClick()
            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                override fun onClick() {
                    // Confirm does nothing unless a park code and an aisle code are both present.
                    if (ParkInfoManager.getInstance().getParkCode() != null && !TextUtils.isEmpty(ParkInfoManager.getInstance().getParkCode())) {
                        if (ResourceUtils.isNotEmpty(currentAisleCode!!)) {
                            showLoading()
                            // "No" on the special-vehicle radio forces the special code to "0".
                            // "Yes" keeps the picker's code and sets the type to 3 before the
                            // request.
                            if (mRbNo.isChecked) {
                                currentSpecialCar = "0"
                            } else {
                                currentType = 3
                            }
                            // Sends the values stored by the last record load and fee refresh, not
                            // fresh server values, so a refresh should finish before release.
                            viewModel.payForExit(
                                ParkInfoManager.getInstance().getParkCode()!!,
                                currentAisleCode!!,
                                currentPlateNumber,
                                currentType,
                                currentCarType,
                                CarSpecialTypeEnum.getTypeNameByCode(currentSpecialCar.toInt()),
                                currentEnterTime,
                                currentExitTime,
                                currentTotalPrice,
                                currentPaidPrice,
                                currentDiscountPrice,
                                currentNeedPrice,
                                currentOrderNum
                            )
                            // Records the click right after the request is queued, whatever the
                            // request's outcome.
                            ReportManager.put(
                                ClickReportEnum.buildData(
                                    "CLICK_AREA_RELEASE_ALLOW_PLAY",
                                    ParkInfoManager.getInstance().getParkCode().toString()
                                )
                            )
                        }
                    }
                }
            })
            .show()
    }

    /**
     * Replaces the system input on the plate field with the helper's own keyboard on each touch.
     */
    @SuppressLint("ClickableViewAccessibility", "UseRequireInsteadOfGet")
    private fun initKeyBordUtils() {
        // Each touch builds a new KeyboardDoneHelper and stores it in the shared companion field.
        mEdCarNumber.setOnTouchListener(object : View.OnTouchListener {
            // Builds a new helper bound to the activity and the plate field, then shows its
            // keyboard if the helper reports it is not showing.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                keyboardHelper = KeyboardDoneHelper(activity!!, mEdCarNumber)
                keyboardHelper?.hideSoftInputMethod()
                if (keyboardHelper != null) {
                    if (!keyboardHelper!!.isShowing()) {
                        keyboardHelper?.showKeyboard()
                    }
                }
                // Scrolls so the field stays above the keyboard. Example: a field 120 px high
                // scrolls to y = 350.
                mScrollView.scrollTo(0, mEdCarNumber.height + 230)
                // Returning false leaves the touch unconsumed, so the EditText still handles focus
                // and cursor placement.
                return false
            }
        })
    }

    /** 补缴并抬杆 **/
    @SuppressLint("UseRequireInsteadOfGet")
    private fun payForExit() {
        // Pay-and-open path. The dialog shows the amount to collect: currentAllMoney when back
        // orders exist and it is positive, otherwise currentNeedPrice. Example: needPrice 1.125
        // and back orders 2.0 show 3.125.
        currentPlateNumber = mEdCarNumber.text.toString()
        RemindPopUpWindow(activity!!.applicationContext, mRelRootView)
            .initView()
            .setFocusable(true)
            .setContentMsg(
                ResourceUtils.getFormattedString(
                    activity!!.applicationContext,
                    R.string.str_release_up,
                    if (paidOrderList.isNotEmpty() && currentAllMoney > 0) currentAllMoney else currentNeedPrice
                )
            )
            .showSingleBtn(false)
            .setDefaultLeftClick()
            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                override fun onClick() {
                    // Same guards as allowExit: park code and aisle code must both be present
                    // before the request.
                    if (ParkInfoManager.getInstance().getParkCode() != null && !TextUtils.isEmpty(ParkInfoManager.getInstance().getParkCode())) {
                        if (ResourceUtils.isNotEmpty(currentAisleCode!!)) {
                            showLoading()
                            // Sends the back-order numbers with the current order. The brakeOpen
                            // observer handles success and reloads the lane.
                            viewModel.payAndOpen(
                                ParkInfoManager.getInstance().getParkCode()!!,
                                currentAisleCode!!,
                                currentPlateNumber,
                                currentOrderNum,
                                currentCarType,
                                paidOrderList
                            )
                            // Reported once the request is queued.
                            ReportManager.put(
                                ClickReportEnum.buildData(
                                    "CLICK_AREA_RELEASE_PAYMENT_OPEN_BRAKE",
                                    ParkInfoManager.getInstance().getParkCode().toString()
                                )
                            )
                        }
                    }
                }
            })
            .show()
    }

    /**
     * Fetches outstanding back orders for currentPlateNumber and updates the back-order panel,
     * currentPaidPrice2, currentAllMoney, paidOrderList and the exit button labels.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    internal fun requestBackOrderList() {
        // Gated on the EditText being non-empty, while the query itself uses currentPlateNumber.
        if (ResourceUtils.isNotEmpty(mEdCarNumber.text.toString())) {
            RetrofitProvider.getInstance().provideService(true)
                .fetchBackOrderList(
                    ParkInfoManager.getInstance().getParkCode().toString(),
                    currentPlateNumber,
                    "2",
                    currentOrderNum
                )
                .enqueue(object : Callback<String> {
                    // Network failures only show a toast, and only while the fragment is attached.
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        activity?.let {
                            ToastUtils.showToast(
                                it,
                                ApiException.handleException(t, t.hashCode()).toString()
                            )
                        }
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                        // Logs the raw body as a JSON string before parsing it.
                        AppLogger.debug(
                            "fetch back order list success",
                            "response = " + Gson().toJson(responseDTO.body())
                        )
                        try {
                            // Any parse failure, including an empty body, lands in the catch below
                            // and becomes a toast.
                            val jsonObject = JSONObject(responseDTO.body())
                            // A missing or null code skips all handling, so the panel keeps its
                            // previous state.
                            if (!jsonObject.isNull("code") && jsonObject.has("code")) {
                                when (jsonObject.getString("code")) {
                                    "200" -> {
                                        val dto = Gson().fromJson(
                                            responseDTO.body(),
                                            FetchNotPayListResponseDTO::class.java
                                        )
                                        if (dto.data != null) {
                                            // totalNum must be present here, or !! throws and the
                                            // catch shows a toast. A total above zero shows the
                                            // panel.
                                            if (dto.data!!.totalNum!!.toLong() > 0L) {
                                                mLinPaid.visibility = View.VISIBLE
                                                mViewBg.visibility = View.VISIBLE
                                                // Rebuilds the list from detailList; entries with a
                                                // null orderNum are skipped.
                                                paidOrderList.clear()
                                                if (dto.data!!.detailList!!.isNotEmpty()) {
                                                    for (i in 0 until dto.data!!.detailList!!.size) {
                                                        dto.data!!.detailList!![i].orderNum?.let {
                                                            paidOrderList.add(it)
                                                        }
                                                    }
                                                }
                                                mTvBi.text = "共计" + dto.data!!.totalNum + "笔"
                                                mTvPaidMoney.text = SpanUtils.applyColorSpan(
                                                    activity!!,
                                                    "需补缴 " + dto.data!!.totalPrice,
                                                    dto.data!!.totalPrice.toString(),
                                                    R.color.color_yellow_FF6A00
                                                )
                                                // Adds the back-order total to the current fee and
                                                // rounds half-up to two places for display. Example:
                                                // 2.0 + 1.125 = 3.125, shown as 3.13, while
                                                // currentAllMoney keeps 3.125.
                                                currentPaidPrice2 = dto.data!!.totalPrice
                                                currentAllMoney = 0.0
                                                currentAllMoney = dto.data!!.totalPrice + currentNeedPrice
                                                val doubleValue = BigDecimal(currentAllMoney)
                                                    .setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                                                mTvRealPayMoney.text = "共需支付 $doubleValue"
                                                // A positive back-order total switches both buttons
                                                // to the pay label and hides the fee tools.
                                                // Otherwise both buttons show the release label.
                                                if (currentPaidPrice2 > 0) {
                                                    mRelTools.visibility = View.GONE
                                                    mBtnGoOut.text = ResourceUtils.getString(
                                                        activity!!,
                                                        R.string.str_release_pay_for_money
                                                    )
                                                    mBtnGoOut2.text = ResourceUtils.getString(
                                                        activity!!,
                                                        R.string.str_release_pay_for_money
                                                    )
                                                    // Returns early so the "no back orders" reset below
                                                    // does not run.
                                                    return
                                                }
                                                mRelTools.visibility = View.GONE
                                                mBtnGoOut.text = ResourceUtils.getString(
                                                    activity!!,
                                                    R.string.str_release_allow_out
                                                )
                                                mBtnGoOut2.text = ResourceUtils.getString(
                                                    activity!!,
                                                    R.string.str_release_allow_out
                                                )
                                                return
                                            }
                                        }
                                        // Reached when data is null or totalNum is zero. No back
                                        // order is owed, so none stays in the total either.
                                        mLinPaid.visibility = View.GONE
                                        mViewBg.visibility = View.GONE
                                        currentAllMoney = 0.0
                                        paidOrderList.clear()
                                    }
                                    else -> {
                                        // Non-200 codes show the server's msg field. The panel and
                                        // lists stay as they were.
                                        activity?.let {
                                            ToastUtils.showToast(
                                                it,
                                                jsonObject.getString("msg")
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // The toast text is built from the exception and the HTTP status code.
                            activity?.let {
                                ToastUtils.showToast(
                                    it,
                                    ApiException.handleException(e, responseDTO.code()).toString()
                                )
                            }
                        }
                    }
                })
        }
    }

    /**
     * 请求视频地址
     */
    private fun requestVideo() {
        // currentAisleCode.toString() turns a missing aisle into the text "null" instead of
        // throwing; the result arrives through the videoUrl or errorMsg observer.
        viewModel.fetchVideo(ParkInfoManager.getInstance().getParkCode().toString(), currentAisleCode.toString())
    }

    /**
     * 重置费用显示
     */
    @SuppressLint("UseRequireInsteadOfGet")
    internal fun resetData() {
        // Resets only the views: fee labels go to "-", the back-order panel hides, buttons show
        // the release label. The price fields keep their last values.
        mRelTools.visibility = View.GONE
        mBtnGoOut.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
        mBtnGoOut2.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
        mTvReceivable.text = "-"
        mTvReal.text = "-"
        mTvPreferential.text = "-"
        mTvNeedPay.text = "-"
        mLinPaid.visibility = View.GONE
        mViewBg.visibility = View.GONE
        mRelTools.visibility = View.GONE
        mBtnGoOut.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
        mBtnGoOut2.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
    }

    /**
     * Wires every tappable view to viewClick, the image pager to the page callbacks and the plate
     * field to the TextWatcher methods.
     */
    override fun initListener() {
        mBtnTakeCatch.setOnClickListener(this)
        mViewPagerView.setOnPageChangeListener(this)
        mTvMatchingCarNumber.setOnClickListener(this)
        mRbYes.setOnClickListener(this)
        mRbNo.setOnClickListener(this)
        mTvCarTypeDetail.setOnClickListener(this)
        mRelSpecialType.setOnClickListener(this)
        mBtnSpecial.setOnClickListener(this)
        mBtnSpecial2.setOnClickListener(this)
        mTvRefreshMoney.setOnClickListener(this)
        mIvRefreshMoney.setOnClickListener(this)
        mTvPlayTTS.setOnClickListener(this)
        mIvPlatTTS.setOnClickListener(this)
        mBtnGoOut.setOnClickListener(this)
        mBtnGoOut2.setOnClickListener(this)
        mRelCloseKeyBoard.setOnClickListener(this)
        mLinCloseBrake.setOnClickListener(this)
        mIvCarIn.setOnClickListener(this)
        mIvCarOut.setOnClickListener(this)
        mIvClear.setOnClickListener(this)
        mIvSelectDetail.setOnClickListener(this)
        mRelSelect.setOnClickListener(this)
        mTvMatchingPlateNum.setOnClickListener(this)
        // From here on every plate text change goes through onTextChanged, including changes made
        // by setText in code.
        mEdCarNumber.addTextChangedListener(this)
    }

    /**
     * Registration must come before any event can reach the onEvent handlers; onDestroy
     * unregisters.
     */
    override fun inject() {
        setFullScreen(false)
        EventBus.getDefault().register(this)
    }

    /**
     * Sets up the startup video fetch and subscribes to every ExitVM result.
     */
    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        mIvDefault.visibility = View.VISIBLE
        // Waits one second on the main dispatcher before the first video request. GlobalScope does
        // not follow the fragment's lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            requestVideo()
        }

        // The video result picks between the live panel and the image pager. This observer and
        // some others use the fragment as lifecycle owner; the rest use viewLifecycleOwner.
        viewModel.videoUrl.observe(this, Observer<String> { s ->
            dismissLoading()
            // A null value leaves the views as they are.
            if (s != null) {
                fetchVideoUrlResponseDTO = Gson().fromJson(s, FetchVideoUrlResponseDTO::class.java)
                fetchVideoUrlResponseDTO?.let { res ->
                    if (res.data != null && res.data!!.isSupportH5Live == 1) {
                        // isSupportH5Live equal to 1 switches to the web video frame and hides the
                        // pager, counter and placeholder.
                        mWebVideo.visibility = View.VISIBLE
                        mTvPageSize.visibility = View.GONE
                        mIvDefault.visibility = View.GONE
                        mViewPagerView.visibility = View.GONE
                        val bundle = Bundle()
                        // Takes the deviceId query parameter from h5PlayUrl. It is null when the
                        // URL has no such parameter; a null URL throws at !!.
                        val deviceId: String? =
                            Uri.parse(fetchVideoUrlResponseDTO?.data?.h5PlayUrl!!).getQueryParameter("deviceId")
                        bundle.putString(StuckVehicleManagerActivity.VIDEO_DEVICE_ID, deviceId)
                        // Without a fragment manager the video fragment is not added, but the
                        // pager stays hidden.
                        fragmentManager?.let { manager ->
                            addFragment(
                                manager,
                                R.id.frame_web_url,
                                DHVideoFragment(),
                                VideoFragment.videoFragmentKey,
                                bundle
                            )
                        }
                        // Leaves the observer so the fallback below does not switch back to the
                        // pager.
                        return@Observer
                    }
                }
                // Fallback when data is missing or live video is unsupported: shows the pager,
                // counter and placeholder image.
                mTvPageSize.visibility = View.VISIBLE
                mWebVideo.visibility = View.GONE
                mIvDefault.visibility = View.VISIBLE
                mViewPagerView.visibility = View.VISIBLE
            }
        })

        // Video errors show the message and fall back to the pager, with the placeholder hidden.
        viewModel.errorMsg.observe(this, Observer<String> { s ->
            dismissLoading()
            if (s != null) {
                ToastUtils.showToast(activity!!, s)
                mTvPageSize.visibility = View.VISIBLE
                mWebVideo.visibility = View.GONE
                mIvDefault.visibility = View.GONE
                mViewPagerView.visibility = View.VISIBLE
            }
        })

        // showPaid and hidePaid switch between mLinSpecial and mLinNormal. Only a non-null value
        // triggers the switch.
        viewModel.showPaid.observe(this, Observer<String> { s ->
            dismissLoading()
            if (s != null) {
                mLinSpecial.visibility = View.VISIBLE
                mLinNormal.visibility = View.GONE
            }
        })

        viewModel.hidePaid.observe(this, Observer<String> { s ->
            dismissLoading()
            if (s != null) {
                mLinSpecial.visibility = View.GONE
                mLinNormal.visibility = View.VISIBLE
            }
        })

        //选择抬杆原因
        viewModel.brakeReason.observe(viewLifecycleOwner, Observer<String> { s ->
            dismissLoading()
            // Rebuilds the reason map and list from the response. Duplicate texts collapse to the
            // last value but keep their first position. Example: [A→1, B→2, A→3] gives map {A=3,
            // B=2} and list [A, B].
            val dto = Gson().fromJson(s, FetchBrakeReasonResponseDTO::class.java)
            if (dto != null && dto.data != null) {
                if (brakeReasonMap.isNotEmpty()) {
                    brakeReasonMap.clear()
                }
                if (brakeReasonList.isNotEmpty()) {
                    brakeReasonList.clear()
                }
                for (i in 0 until dto.data!!.size) {
                    // A reason with null text throws at !!, which stops the rebuild partway.
                    brakeReasonMap[dto.data!![i].text!!] = dto.data!![i].value.toString()
                }
                for (entry in brakeReasonMap.entries) {
                    val key = entry.key
                    try {
                        brakeReasonList.add(key)
                    } catch (e: Exception) {
                        AppLogger.debug("map put key exception", "exception=${e.message}")
                    }
                }
            }
        })

        //刷新费用
        viewModel.findFree.observe(viewLifecycleOwner, Observer<BaseResponseModel<FindFreeResponseDTO>> { model ->
            dismissLoading()
            // Shows the refresh toast only when a refresh button started this request, then clears
            // the flag whether or not data came back.
            if (isRefreshMoney) {
                ToastUtils.showToast(
                    activity!!,
                    ResourceUtils.getString(activity!!, R.string.str_release_refresh_money)
                )
            }
            isRefreshMoney = false
            // A null model or null data leaves the labels and prices untouched, but the back-order
            // query below still runs.
            if (model != null) {
                val data = model.data
                if (data != null) {
                    mTvReceivable.text = data.totalPrice.toString()
                    mTvReal.text = data.paidPrice.toString()
                    mTvPreferential.text = data.discountPrice.toString()
                    mTvNeedPay.text = data.needPayPrice.toString()
                    mRelTools.visibility = View.VISIBLE
                    // Stores the prices the payment and dialog calls read later.
                    currentNeedPrice = data.needPayPrice
                    currentTotalPrice = data.totalPrice
                    currentPaidPrice = data.paidPrice
                    currentDiscountPrice = data.discountPrice
                    // Example: needPayPrice 0.5 shows the fee tools and the pay label; 0.0 hides
                    // the tools and shows the release label.
                    if (data.needPayPrice > 0) {
                        mRelTools.visibility = View.VISIBLE
                        mBtnGoOut.text = ResourceUtils.getString(activity!!, R.string.str_release_pay_for_money)
                        mBtnGoOut2.text = ResourceUtils.getString(activity!!, R.string.str_release_pay_for_money)
                    } else {
                        mRelTools.visibility = View.GONE
                        mBtnGoOut.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
                        mBtnGoOut2.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
                    }
                }
            }
            // Runs after currentNeedPrice is updated, because the back-order response adds its
            // total to currentNeedPrice.
            requestBackOrderList()
        })

        //播放语音
        viewModel.playTts.observe(viewLifecycleOwner, Observer<SuccessResponseDTO> {
            // Only confirms that the voice prompt request succeeded; nothing is reloaded.
            dismissLoading()
            ToastUtils.showToast(
                activity!!,
                ResourceUtils.getString(activity!!, R.string.str_release_play_tts_success)
            )
        })

        //放行
        viewModel.allowExit.observe(viewLifecycleOwner, Observer<SuccessResponseDTO> {
            // After a release, the plate field is made editable again and the lane record and
            // video are reloaded.
            dismissLoading()
            ToastUtils.showToast(
                activity!!,
                ResourceUtils.getString(activity!!, R.string.str_release_allow_out_success)
            )
            mEdCarNumber.visibility = View.VISIBLE
            mTvCarNumber.visibility = View.GONE
            showLoading()
            requestExitInfo(ParkInfoManager.getInstance().getParkCode()!!, currentAisleCode!!)
            requestVideo()
        })

        //抬杆
        viewModel.brakeOpen.observe(viewLifecycleOwner, Observer<SuccessResponseDTO> {
            // After pay-and-open, the back-order panel is hidden as well, and the lane is reloaded
            // as after a release.
            dismissLoading()
            ToastUtils.showToast(
                activity!!,
                ResourceUtils.getString(activity!!, R.string.str_release_brake_open)
            )
            mIvClear.visibility = View.VISIBLE
            mEdCarNumber.visibility = View.VISIBLE
            mTvCarNumber.visibility = View.GONE
            mLinPaid.visibility = View.GONE
            showLoading()
            requestExitInfo(ParkInfoManager.getInstance().getParkCode()!!, currentAisleCode!!)
            requestVideo()
        })

        //关闭抬杆
        viewModel.closeBrake.observe(this, Observer<String> {
            // After closing the barrier, the lane is reloaded just as after opening it.
            dismissLoading()
            ToastUtils.showToast(
                activity!!,
                ResourceUtils.getString(activity!!, R.string.str_close_brake_success)
            )
            mIvClear.visibility = View.VISIBLE
            mEdCarNumber.visibility = View.VISIBLE
            mTvCarNumber.visibility = View.GONE
            showLoading()
            requestExitInfo(ParkInfoManager.getInstance().getParkCode()!!, currentAisleCode!!)
            requestVideo()
        })

        // An aisle result is rendered the same way as a capture response.
        viewModel.fetchAisle.observe(this, Observer<FetchExitInfoResponseDTO> {
            it?.let {
                fetchCurrentExitInfoData(it)
            }
        })

        // A fresh MatchingPictureObserver handles each matching result.
        viewModel.matchingResult.observe(this, Observer<String> {
            MatchingPictureObserver(this).onChanged(it)
        })

        // Request errors go through the shared error-code handling in commonRequestError.
        viewModel.requestError.observe(viewLifecycleOwner, Observer<String> { s ->
            commonRequestError(s)
        })

        // Shows any non-null message from ExitVM as a toast.
        viewModel.toast.observe(viewLifecycleOwner, Observer<String> { s ->
            dismissLoading()
            if (s != null) {
                ToastUtils.showToast(activity!!, s)
            }
        })
    }

    /** 根据出口信息刷新界面，并重新载入摄像头图片 **/
    @SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
    private fun fetchExitInfoFirst(fetchExitInfoResponseDTO: FetchExitInfoResponseDTO) {
        // Renders a fresh exit record: plate tag state, image list, matching label, adapter, fee
        // placeholders and current* fields. It then starts the paid-state, brake-reason, fee and
        // back-order requests.
        if (fetchExitInfoResponseDTO.data != null) {
            fetchExitInfoResponseDTO.data?.let { data ->
                viewModel.fetchPaidState(currentAisleCode.toString())
                // Only the first tag counts. "3" and "6" hide the tag row, "4" shows the
                // ic_pull_back_area icon, and any other tag shows the ic_false_plate_area icon.
                if (data.tags != null && data.tags!!.isNotEmpty()) {
                    currentTags = data.tags!![0]
                    mRelSelect.visibility = View.VISIBLE
                    mIvPlateState.visibility = View.VISIBLE
                    when (currentTags) {
                        "3", "6" -> {
                            mRelSelect.visibility = View.GONE
                            mIvPlateState.visibility = View.GONE
                        }
                        "4" -> mIvPlateState.setImageResource(R.drawable.ic_pull_back_area)
                        //假牌
                        else -> mIvPlateState.setImageResource(R.drawable.ic_false_plate_area)
                    }
                } else {
                    mRelSelect.visibility = View.GONE
                    mIvPlateState.visibility = View.GONE
                }
                currentHasSon = data.hasSon.toString()
                // 抓拍时只替换第一张图片
                if (!isCatching || mImageUrlList.isEmpty()) {
                    // Not capturing, or an empty list: the list is emptied and the new image goes
                    // in at index 0, so [A, B] becomes [N]. Capturing with images present: index 0
                    // is replaced, so [A, B] becomes [N, B].
                    if (mImageUrlList.size > 0) {
                        mImageUrlList.clear()
                    }
                } else {
                    mImageUrlList.remove(mImageUrlList[0])
                }
                mImageUrlList.add(0, data.imgUrl.toString())
                // Capture mode lasts for one record only.
                isCatching = false
                // hasEnter 0 shows the no-car text with no icon. Any other value shows the plate
                // with a copy icon, which the tv_matching_plate_num click then copies.
                if (fetchExitInfoResponseDTO.data?.hasEnter == 0) {
                    mTvMatchingPlateNum.setCompoundDrawables(null, null, null, null)
                    mTvMatchingPlateNum.text = ResourceUtils.getString(activity!!, R.string.str_no_car_in)
                } else {
                    // The copy icon is sized to 80 by 36 dip before it is attached to the right
                    // side.
                    val drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
                    drawable.setBounds(
                        0,
                        0,
                        ResourceUtils.getDimensionPixelSize2(activity!!, R.dimen.dimen_80_dip),
                        ResourceUtils.getDimensionPixelSize2(activity!!, R.dimen.dimen_36_dip)
                    )
                    mTvMatchingPlateNum.setCompoundDrawables(null, null, drawable, null)
                    mTvMatchingPlateNum.text = fetchExitInfoResponseDTO.data?.exitNum
                }
                // The spinner stays up until one of the ExitVM observers dismisses it.
                showLoading()
                // A new adapter over the shared list, assigned on the next main-thread dispatch
                // together with the counter text.
                mViewPagerEntranceAdapter = ViewPagerExitAdapter(activity!!, 2, mImageUrlList, activity!!)
                GlobalScope.launch(Dispatchers.Main) {
                    mViewPagerView.adapter = mViewPagerEntranceAdapter
                    mTvPageSize.text = "$currentPosition / ${mImageUrlList.size}"
                }
                // Brake reasons are fetched again with every record so the picker list stays
                // current.
                viewModel.fetchBrakeReason(ParkInfoManager.getInstance().getParkCode()!!)
                mTvCountTime.text = data.parkTimeStr
                mRelTools.visibility = View.GONE
                mBtnGoOut.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
                mBtnGoOut2.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
                // Asks for a fee only when the plate is non-empty, with the current device time as
                // exit time. A null exitNum throws at !! here.
                if (ResourceUtils.isNotEmpty(data.exitNum!!)) {
                    viewModel.refreshMoney(
                        ParkInfoManager.getInstance().getParkCode()!!,
                        currentAisleCode!!,
                        data.exitNum!!,
                        data.enterTime.toString(),
                        DateUtils.getCurrentDateTime(),
                        data.orderNum.toString(),
                        data.carType
                    )
                }
                // setText fires onTextChanged, which shows the clear icon for a non-empty plate;
                // the next line hides it again.
                mEdCarNumber.setText(data.exitNum!!)
                mIvClear.visibility = View.GONE
                mTvCarNumber.text = data.exitNum!!
                requestBackOrderList()
                mTvCarType.text = CarTypeEnum.getTypeNameByCode(data.type)
                mTvCarTypeDetail.text = CarTypeDetailEnum.getTypeNameByCode(data.carType)
                currentParkTime = data.parkTime.toString()
                currentType = data.type
                currentPlateNumber = data.exitNum!!
                currentOrderNum = data.orderNum!!
                currentCarType = data.carType
                // An empty enter or exit time shows a dash and leaves the stored time unchanged. A
                // null time throws at !!.
                if (ResourceUtils.isNotEmpty(data.enterTime!!)) {
                    mTvInTime.text = data.enterTime
                    currentEnterTime = data.enterTime!!
                } else {
                    mTvInTime.text = "—"
                }
                if (ResourceUtils.isNotEmpty(data.exitTime!!)) {
                    mTvOutTime.text = data.exitTime
                    currentExitTime = data.exitTime!!
                } else {
                    mTvOutTime.text = "—"
                }
                // The fee labels show dashes until the findFree result fills them in.
                mTvReceivable.text = "—"
                mTvReal.text = "—"
                mTvPreferential.text = "—"
                mTvNeedPay.text = "—"
                // A non-null parkTimeStr overwrites the duration text set earlier.
                data.parkTimeStr?.let {
                    mTvCountTime.text = it
                }
            }
        }
    }

    /** 根据已缓存的出口信息刷新界面 **/
    @SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
    private fun fetchExitInfoFirst2(fetchExitInfoResponseDTO: FetchExitInfoResponseDTO) {
        // Same rendering as fetchExitInfoFirst, but for a cached record. It keeps mImageUrlList
        // and the existing adapter as they are and does not read or clear isCatching.
        if (fetchExitInfoResponseDTO.data != null) {
            fetchExitInfoResponseDTO.data?.let { data ->
                viewModel.fetchPaidState(currentAisleCode.toString())
                if (data.tags != null && data.tags!!.isNotEmpty()) {
                    currentTags = data.tags!![0]
                    mRelSelect.visibility = View.VISIBLE
                    mIvPlateState.visibility = View.VISIBLE
                    when (currentTags) {
                        "3", "6" -> {
                            mRelSelect.visibility = View.GONE
                            mIvPlateState.visibility = View.GONE
                        }
                        "4" -> mIvPlateState.setImageResource(R.drawable.ic_pull_back_area)
                        //假牌
                        else -> mIvPlateState.setImageResource(R.drawable.ic_false_plate_area)
                    }
                } else {
                    mRelSelect.visibility = View.GONE
                    mIvPlateState.visibility = View.GONE
                }
                currentHasSon = data.hasSon.toString()
                if (fetchExitInfoResponseDTO.data?.hasEnter == 0) {
                    mTvMatchingPlateNum.setCompoundDrawables(null, null, null, null)
                    mTvMatchingPlateNum.text = ResourceUtils.getString(activity!!, R.string.str_no_car_in)
                } else {
                    val drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
                    drawable.setBounds(
                        0,
                        0,
                        ResourceUtils.getDimensionPixelSize2(activity!!, R.dimen.dimen_80_dip),
                        ResourceUtils.getDimensionPixelSize2(activity!!, R.dimen.dimen_36_dip)
                    )
                    mTvMatchingPlateNum.setCompoundDrawables(null, null, drawable, null)
                    mTvMatchingPlateNum.text = fetchExitInfoResponseDTO.data?.exitNum
                }
                // Reassigns the existing adapter so the pager redraws from the current image list.
                GlobalScope.launch(Dispatchers.Main) {
                    mViewPagerView.adapter = mViewPagerEntranceAdapter
                    mTvPageSize.text = "$currentPosition / ${mImageUrlList.size}"
                }
                viewModel.fetchBrakeReason(ParkInfoManager.getInstance().getParkCode()!!)
                mTvCountTime.text = data.parkTimeStr
                mRelTools.visibility = View.GONE
                mBtnGoOut.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
                mBtnGoOut2.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
                if (ResourceUtils.isNotEmpty(data.exitNum!!)) {
                    viewModel.refreshMoney(
                        ParkInfoManager.getInstance().getParkCode()!!,
                        currentAisleCode!!,
                        data.exitNum!!,
                        data.enterTime.toString(),
                        DateUtils.getCurrentDateTime(),
                        data.orderNum.toString(),
                        data.carType
                    )
                }
                mEdCarNumber.setText(data.exitNum!!)
                mIvClear.visibility = View.GONE
                mTvCarNumber.text = data.exitNum!!
                requestBackOrderList()
                mTvCarType.text = CarTypeEnum.getTypeNameByCode(data.type)
                mTvCarTypeDetail.text = CarTypeDetailEnum.getTypeNameByCode(data.carType)
                currentParkTime = data.parkTime.toString()
                currentType = data.type
                currentPlateNumber = data.exitNum!!
                currentOrderNum = data.orderNum!!
                currentCarType = data.carType
                if (ResourceUtils.isNotEmpty(data.enterTime!!)) {
                    mTvInTime.text = data.enterTime
                    currentEnterTime = data.enterTime!!
                } else {
                    mTvInTime.text = "—"
                }
                if (ResourceUtils.isNotEmpty(data.exitTime!!)) {
                    mTvOutTime.text = data.exitTime
                    currentExitTime = data.exitTime!!
                } else {
                    mTvOutTime.text = "—"
                }
                mTvReceivable.text = "—"
                mTvReal.text = "—"
                mTvPreferential.text = "—"
                mTvNeedPay.text = "—"
                data.parkTimeStr?.let {
                    mTvCountTime.text = it
                }
            }
        }
    }

    /**
     * Parses an error body and reacts to its code. A null body or a null code does nothing beyond
     * dismissing the spinner.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun commonRequestError(it: String?) {
        dismissLoading()
        val errorDataResponseDTO = Gson().fromJson(it, ErrorDataResponseDTO::class.java)
        if (errorDataResponseDTO != null && errorDataResponseDTO.code != null) {
            when (errorDataResponseDTO.code) {
                "3003", "3005" -> {
                    EventBus.getDefault().post(BaseEventData("CAMERA_NO_CLIENT", 0, true))
                    EventBus.getDefault().post(EventThirdStringDTO("CAMERA_NO_CLIENT", currentAisleCode, ""))
                }
                "401" -> {
                    // 401 shows the server message in a dialog whose only button just closes it.
                    RemindPopUpWindow(activity!!, mRelRootView)
                        .initView()
                        .setContentMsg(errorDataResponseDTO.msg ?: "")
                        .setFocusable(false)
                        .showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.getString(activity!!, R.string.str_base_ok))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onClick() {
                            }
                        })
                        .show()
                }
                else -> {
                    // Any other code shows the message as a toast, but only when msg is non-null.
                    errorDataResponseDTO.msg?.let { msg ->
                        ToastUtils.showToast(
                            activity!!,
                            msg
                        )
                    }
                }
            }
        }
    }

    /**
     * Binds every view and sets the start state: editable plate, placeholder image, hidden
     * back-order and matching panels. It also creates the adapter, the keyboard hook and the
     * reusable reminder dialog.
     */
    @SuppressLint("UseRequireInsteadOfGet", "CutPasteId")
    override fun initView(inflate: View) {
        mRelRootView = inflate.findViewById(R.id.rel_exit_root_view)
        mIvDefault = inflate.findViewById(R.id.iv_default)
        mScrollView = inflate.findViewById(R.id.view_scroll)
        mViewPagerView = inflate.findViewById(R.id.vp_show_image)
        mBtnTakeCatch = inflate.findViewById(R.id.btn_take_catch)
        mTvPageSize = inflate.findViewById(R.id.tv_page_size)
        mRelCloseKeyBoard = inflate.findViewById(R.id.rel_close_key_board)
        mTvMatchingCarNumber = inflate.findViewById(R.id.tv_matching_car_number)
        mEdCarNumber = inflate.findViewById(R.id.ed_car_number)
        mRelCarType = inflate.findViewById(R.id.rel_car_type)
        mTvCarTypeDetail = inflate.findViewById(R.id.tv_car_type_detail)
        mTvCarType = inflate.findViewById(R.id.tv_car_type)
        mRbYes = inflate.findViewById(R.id.rb_yes)
        mRbNo = inflate.findViewById(R.id.rb_no)
        mRelSpecialType = inflate.findViewById(R.id.rel_special_type)
        mTvSpecialType = inflate.findViewById(R.id.tv_special_type)
        mTvInTime = inflate.findViewById(R.id.tv_in_time)
        mTvOutTime = inflate.findViewById(R.id.tv_out_time)
        mTvCountTime = inflate.findViewById(R.id.tv_count_time)
        mTvReceivable = inflate.findViewById(R.id.tv_receivable)
        mTvReal = inflate.findViewById(R.id.tv_real)
        mTvPreferential = inflate.findViewById(R.id.tv_preferential)
        mTvNeedPay = inflate.findViewById(R.id.tv_need_pay)
        // lin_special is looked up twice; both mBtnSpecial and mLinSpecial hold that one view.
        mBtnSpecial = inflate.findViewById(R.id.lin_special)
        mBtnSpecial2 = inflate.findViewById(R.id.btn_special)
        mBtnGoOut = inflate.findViewById(R.id.btn_go_out)
        mBtnGoOut2 = inflate.findViewById(R.id.btn_go_out2)
        mRelTools = inflate.findViewById(R.id.rel_tools)
        mTvRefreshMoney = inflate.findViewById(R.id.tv_refresh_money)
        mIvRefreshMoney = inflate.findViewById(R.id.iv_refresh_money)
        mTvPlayTTS = inflate.findViewById(R.id.tv_play_tts)
        mIvPlatTTS = inflate.findViewById(R.id.iv_play_tts)
        mTvCarNumber = inflate.findViewById(R.id.tv_car_number)
        mLinCloseBrake = inflate.findViewById(R.id.lin_close_brake)
        mLinSpecial = inflate.findViewById(R.id.lin_special)
        mLinNormal = inflate.findViewById(R.id.lin_normal)
        mLinMatching = inflate.findViewById(R.id.lin_matching)
        mLinMatching.visibility = View.GONE
        mIvCarIn = inflate.findViewById(R.id.iv_car_in)
        mIvCarOut = inflate.findViewById(R.id.iv_car_out)
        mTvMatchingPlateNum = inflate.findViewById(R.id.tv_matching_plate_num)
        mIvClear = inflate.findViewById(R.id.iv_clear)
        mIvSelectDetail = inflate.findViewById(R.id.iv_select_detail)
        mTvBi = inflate.findViewById(R.id.tv_bi)
        mTvPaidMoney = inflate.findViewById(R.id.tv_paid_money)
        mTvRealPayMoney = inflate.findViewById(R.id.tv_real_pay_money)
        mLinPaid = inflate.findViewById(R.id.lin_paid)
        mViewBg = inflate.findViewById(R.id.view_bg)
        mRelSelect = inflate.findViewById(R.id.rel_select)
        mIvPlateState = inflate.findViewById(R.id.iv_plate_state)
        mWebVideo = inflate.findViewById(R.id.frame_web_url)
        // An empty matching label until a record or a matching result fills it in.
        mTvMatchingPlateNum.text = ""
        mTvCarNumber.visibility = View.GONE
        mEdCarNumber.visibility = View.VISIBLE
        mIvDefault.visibility = View.VISIBLE
        mLinPaid.visibility = View.GONE
        mViewBg.visibility = View.GONE
        // The adapter must exist before any load path reassigns it to the pager.
        mViewPagerEntranceAdapter = ViewPagerExitAdapter(activity!!, 2, mImageUrlList, activity!!)
        initKeyBordUtils()

        // Built but not shown here; the capture path shows it when the captured plate is empty.
        showReminderPopUpWindow = RemindPopUpWindow(activity!!, mRelRootView)
            .initView()
            .showSingleBtn(true)
            .setFocusable(true)
            .setContentMsg(ResourceUtils.getString(activity!!, R.string.str_main_desc1))
            .setSingleBtnContent(ResourceUtils.getString(activity!!, R.string.str_i_know))
            .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                override fun onClick() {
                }
            })
    }

    /**
     * Dispatches taps by view id. Branches that start requests need a park code and usually an
     * aisle code.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.rel_close_key_board -> {
                // Hides the plate keyboard when a helper exists and is showing.
                if (keyboardHelper != null) {
                    if (keyboardHelper!!.isShowing()) {
                        keyboardHelper?.hideKeyboard()
                    }
                }
            }
            R.id.btn_take_catch -> {
                // 快拍抓拍
                isEdited = true
                mEdCarNumber.visibility = View.VISIBLE
                mTvCarNumber.visibility = View.GONE
                // Requests the current exit info only when an aisle code exists. isCatching is set
                // right after the request is queued, before its response arrives.
                if (currentAisleCode != null && !TextUtils.isEmpty(currentAisleCode)) {
                    showLoading()
                    requestCurrentExitInfo(ParkInfoManager.getInstance().getParkCode()!!, currentAisleCode!!)
                }
                // Makes the next requestExitInfo response replace only the first image instead of
                // rebuilding the list.
                isCatching = true
                ReportManager.put(
                    ClickReportEnum.buildData(
                        "CLICK_AREA_RELEASE_CATCH_PICTURE",
                        ParkInfoManager.getInstance().getParkCode().toString()
                    )
                )
            }

            // Opens the matching screen with the park code and the typed plate. The chosen result
            // comes back as an EVENT_MATCHING_DATA event.
            R.id.tv_matching_car_number -> {
                ARouter.getInstance()
                    .build("/aisle/matchingCarNumberActivity")
                    .withString(
                        FETCH_MATCHING_CAR_NUMBER_KEY,
                        ParkInfoManager.getInstance().getParkCode()
                    )
                    .withString(
                        FETCH_MATCHING_CAR_NUMBER_PLATE_KEY,
                        mEdCarNumber.text.toString()
                    )
                    .navigation()
                ReportManager.put(
                    ClickReportEnum.buildData(
                        "CLICK_AREA_RELEASE_MATCH_PLATE",
                        ParkInfoManager.getInstance().getParkCode().toString()
                    )
                )
            }

            // The two radios are kept exclusive by hand. "Yes" reveals the special type selector
            // and "no" hides it.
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

            // Picks the car type. The chosen name becomes the label, and CarTypeDetailEnum turns
            // it back into currentCarType.
            R.id.tv_car_type_detail -> {
                //手动切换车辆类型
                PickerViewPopUpWindow(activity!!, mRelRootView)
                    .build()
                    .setFocusable(false)
                    .setTitleMsg(ResourceUtils.getString(activity!!, R.string.str_release_car_type))
                    .setWheelEntries(carTypeList.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmClickListener {
                        override fun onConfirm(itemName: String) {
                            mTvCarTypeDetail.text = itemName
                            currentCarType = CarTypeDetailEnum.getTypeCodeByName(itemName)
                        }
                    })
                    .show()
            }

            // Picks the special vehicle type and stores its code as a string for allowExit to
            // parse.
            R.id.rel_special_type -> {
                //选择特殊车辆类型
                PickerViewPopUpWindow(activity!!, mRelRootView)
                    .build()
                    .setFocusable(false)
                    .setTitleMsg(ResourceUtils.getString(activity!!, R.string.str_release_select_special_car_type))
                    .setWheelEntries(carSpecialTypeList.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmClickListener {
                        override fun onConfirm(itemName: String) {
                            mTvSpecialType.text = itemName
                            currentSpecialCar = CarSpecialTypeEnum.getTypeCodeByName(itemName).toString()
                        }
                    })
                    .show()
            }

            // Opens the reason picker only with a park code, an aisle code and at least one loaded
            // reason. The chosen reason then opens the open-barrier dialog.
            R.id.btn_special, R.id.lin_special -> {
                //选择抬杆原因
                if (ParkInfoManager.getInstance().getParkCode() != null && !TextUtils.isEmpty(ParkInfoManager.getInstance().getParkCode())) {
                    if (currentAisleCode != null && !TextUtils.isEmpty(currentAisleCode) && brakeReasonList.size > 0) {
                        PickerViewPopUpWindow(activity!!, mRelRootView)
                            .build()
                            .setFocusable(false)
                            .setTitleMsg(ResourceUtils.getString(activity!!, R.string.str_base_brake_desc))
                            .setWheelEntries(brakeReasonList.toTypedArray<CharSequence>())
                            .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmClickListener {
                                @RequiresApi(16)
                                override fun onConfirm(itemName: String) {
                                    // The dialog gets the full reason list and map, the chosen
                                    // reason, and the stored prices as strings.
                                    OpenBrakeFragmentDialog.newInstance(
                                        "2",
                                        brakeReasonList,
                                        brakeReasonMap,
                                        ParkInfoManager.getInstance().getParkCode()!!,
                                        currentAisleCode!!,
                                        currentPlateNumber,
                                        currentOrderNum,
                                        itemName,
                                        currentTotalPrice.toString(),
                                        currentNeedPrice.toString(),
                                        currentPaidPrice.toString(),
                                        currentDiscountPrice.toString()
                                    ).show(childFragmentManager, "OpenBrakeFragmentDialog")
                                }
                            })
                            .show()
                    }
                }
            }

            // Refreshes the fee from the stored plate, enter time and order, with the current
            // device time as exit time. The findFree observer shows the toast because
            // isRefreshMoney is set.
            R.id.iv_refresh_money,
            R.id.tv_refresh_money -> {
                //刷新费用
                isRefreshMoney = true
                showLoading()
                viewModel.refreshMoney(
                    ParkInfoManager.getInstance().getParkCode()!!,
                    currentAisleCode!!,
                    currentPlateNumber,
                    currentEnterTime,
                    DateUtils.getCurrentDateTime(),
                    currentOrderNum,
                    currentCarType
                )
                ReportManager.put(
                    ClickReportEnum.buildData(
                        "CLICK_AREA_RELEASE_REFRESH_FREE",
                        ParkInfoManager.getInstance().getParkCode().toString()
                    )
                )
            }
            // Confirms, then plays the voice prompt. The amount is the total with back orders when
            // there are any, otherwise the current fee. This control always passes false as the
            // flag argument.
            R.id.iv_play_tts -> {
                //播放语音
                RemindPopUpWindow(activity!!.applicationContext, mRelRootView)
                    .initView()
                    .setFocusable(true)
                    .setContentMsg(ResourceUtils.getString(activity!!, R.string.str_release_sure_play_tts))
                    .showSingleBtn(false)
                    .setDefaultLeftClick()
                    .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                        override fun onClick() {
                            showLoading()
                            // currentParkTime must hold digits; toLong throws
                            // NumberFormatException for anything else, including its initial empty
                            // value.
                            viewModel.playTts(
                                ParkInfoManager.getInstance().getParkCode()!!,
                                currentAisleCode!!,
                                currentPlateNumber,
                                currentParkTime.toLong(),
                                if (paidOrderList.isNotEmpty() && currentAllMoney > 0) {
                                    currentAllMoney.toString()
                                } else {
                                    currentNeedPrice.toString()
                                },
                                currentOrderNum,
                                false,
                                paidOrderList
                            )
                            ReportManager.put(
                                ClickReportEnum.buildData(
                                    "CLICK_AREA_RELEASE_PLAY_TTS",
                                    ParkInfoManager.getInstance().getParkCode().toString()
                                )
                            )
                        }
                    })
                    .show()
            }
            // Same prompt as iv_play_tts, except the flag argument is true exactly when back
            // orders exist.
            R.id.tv_play_tts -> {
                //播放语音
                RemindPopUpWindow(activity!!.applicationContext, mRelRootView)
                    .initView()
                    .setFocusable(true)
                    .setContentMsg(ResourceUtils.getString(activity!!, R.string.str_release_sure_play_tts))
                    .showSingleBtn(false)
                    .setDefaultLeftClick()
                    .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                        override fun onClick() {
                            showLoading()
                            viewModel.playTts(
                                ParkInfoManager.getInstance().getParkCode()!!,
                                currentAisleCode!!,
                                currentPlateNumber,
                                currentParkTime.toLong(),
                                if (paidOrderList.isNotEmpty() && currentAllMoney > 0) {
                                    currentAllMoney.toString()
                                } else {
                                    currentNeedPrice.toString()
                                },
                                currentOrderNum,
                                paidOrderList.isNotEmpty(),
                                paidOrderList
                            )
                            ReportManager.put(
                                ClickReportEnum.buildData(
                                    "CLICK_AREA_RELEASE_PLAY_TTS",
                                    ParkInfoManager.getInstance().getParkCode().toString()
                                )
                            )
                        }
                    })
                    .show()
            }
            // Needs a typed plate. With "yes" checked it also needs a chosen special type. Then
            // allowExit runs when neither the fee nor the total is positive, and payForExit runs
            // otherwise.
            R.id.btn_go_out2,
            R.id.btn_go_out -> {
                //出场
                if (!ResourceUtils.isNotEmpty(mEdCarNumber.text.toString())) {
                    //没有车牌
                    ToastUtils.showToast(
                        activity!!,
                        ResourceUtils.getString(activity!!, R.string.str_release_input_car_num)
                    )
                } else {
                    if (mRbYes.isChecked) {
                        // A special type counts as unselected while its label still equals the
                        // placeholder string.
                        if (mTvSpecialType.text.toString() == ResourceUtils.getString(
                                activity!!,
                                R.string.str_release_select_special_car
                            )
                        ) {
                            //提示请选择车辆类型
                            ToastUtils.showToast(
                                activity!!,
                                ResourceUtils.getString(activity!!, R.string.str_release_select_special_car)
                            )
                        } else {
                            // Example: fee 0 and total 0 releases directly; fee 0 with back orders
                            // of 2.0 makes the total 2.0 and takes the payment path.
                            if (!(currentNeedPrice > 0) && !(currentAllMoney > 0)) {
                                allowExit()
                            } else {
                                payForExit()
                            }
                        }
                    } else {
                        if (!(currentNeedPrice > 0) && !(currentAllMoney > 0)) {
                            allowExit()
                        } else {
                            payForExit()
                        }
                    }
                }
            }
            // Closes the barrier for the current aisle. The closeBrake observer then reloads the
            // lane.
            R.id.lin_close_brake -> {
                showLoading()
                viewModel.closeBrake(currentAisleCode.toString())
            }

            // Opens the image viewer only when an entrance image has been stored.
            R.id.iv_car_in -> {
                if (enterImageList.isNotEmpty()) {
                    //查看入场图片
                    ARouter.getInstance()
                        .build("/aisle/imageDetailActivity")
                        .withSerializable("IMAGE_LIST", enterImageList as Serializable)
                        .navigation()
                }
            }

            R.id.iv_car_out -> {
                if (exitImageList.isNotEmpty()) {
                    //查看出场图片
                    ARouter.getInstance()
                        .build("/aisle/imageDetailActivity")
                        .withSerializable("IMAGE_LIST", exitImageList as Serializable)
                        .navigation()
                }
            }

            // Clearing the text already fires onTextChanged, which resets the fees as well.
            R.id.iv_clear -> {
                //恢复界面
                mEdCarNumber.setText("")
                resetData()
            }

            // Opens the back-order picker with the plate, the current order and the order numbers
            // already listed. The cast works because paidOrderList was created as an ArrayList.
            R.id.iv_select_detail -> {
                //选择订单
                ARouter.getInstance()
                    .build("/parking/selectBackOrderActivity")
                    .withString(PLATE_NUM_KEY, mEdCarNumber.text.toString())
                    .withString(ORDER_NUM_KEY, currentOrderNum)
                    .withString(FROM_TYPE_KEY, "2")
                    .withStringArrayList(PAID_ORDERS_KEY, paidOrderList as ArrayList<String>)
                    .withString(StuckVehicleManagerActivity.AISLE_CODE, currentAisleCode.toString())
                    .navigation()
            }

            // Chooses the detail screen by currentTags. "3" and "6" open the statement screen, "4"
            // opens the pull-back detail, and any other value opens the false-plate detail.
            R.id.rel_select -> {
                when (currentTags) {
                    "3", "6" -> {
                        ARouter.getInstance().build("/parking/statementDataActivity")
                            .withString("WEB_HAS_SON", currentHasSon)
                            .withString("WEB_ORDER_NUM", currentOrderNum)
                            .withInt("WEB_KEY_TYPE", 6)
                            .withString("WEB_PARK_ID", ParkInfoManager.getInstance().getParkId().toString())
                            .navigation()
                    }
                    "4" -> {
                        ARouter.getInstance()
                            .build("/parking/pullBackDetailActivity")
                            .withString("PARK_CODE", ParkInfoManager.getInstance().getParkCode().toString())
                            .withString(ORDER_NUM_KEY, currentOrderNum)
                            .withString("ID", "")
                            .withString("SERVICE_STATE", "2")
                            .withString("HAS_SON", currentHasSon)
                            .withString("PARK_ID", ParkInfoManager.getInstance().getParkId().toString())
                            .navigation()
                    }
                    else -> {
                        //假牌
                        ARouter.getInstance()
                            .build("/parking/falsePlateDetailActivity")
                            .withString("PARK_ID", ParkInfoManager.getInstance().getParkId().toString())
                            .withString(ORDER_NUM_KEY, currentOrderNum)
                            .withString("ID", "")
                            .withString("SERVICE_STATE", "2")
                            .withString("HAS_SON", currentHasSon)
                            .withString("PARK_ID", ParkInfoManager.getInstance().getParkId().toString())
                            .navigation()
                    }
                }
            }
            // Copies the matched plate unless the label shows the no-car text.
            R.id.tv_matching_plate_num -> {
                //复制车牌
                if (mTvMatchingPlateNum.text.toString() != ResourceUtils.getString(activity!!, R.string.str_no_car_in)) {
                    val clip = ClipboardHelper(activity!!)
                    clip.text = mTvMatchingPlateNum.text.toString()
                    ToastUtils.showToast(
                        activity!!,
                        ResourceUtils.getString(activity!!, R.string.str_copy_success)
                    )
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}

    /**
     * Applies a plate picked on the matching screen: it shows the plate read-only, queries back
     * orders, and requests the matching detail and the matching pictures.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    fun onEvent(eventMsg: EventMatchingCarNumberData) {
        when (eventMsg.type) {
            "EVENT_MATCHING_DATA" -> {
                val matchingData = eventMsg.matchingData
                isEdited = false
                // INVISIBLE keeps the field's layout space, so the read-only label does not shift
                // the rows around it.
                mEdCarNumber.visibility = View.INVISIBLE
                mIvClear.visibility = View.INVISIBLE
                mTvCarNumber.visibility = View.VISIBLE
                matchingPlateNumber = matchingData.plateNumber.toString()
                matchingOrderNum = matchingData.orderNum.toString()
                matchingEnterTime = matchingData.enterTime.toString()
                mTvCarNumber.text = matchingData.plateNumber!!
                mEdCarNumber.setText(matchingData.plateNumber!!)
                requestBackOrderList()
                mTvMatchingPlateNum.text = matchingData.plateNumber!!
                if (keyboardHelper != null) {
                    if (keyboardHelper!!.isShowing()) {
                        keyboardHelper?.hideKeyboard()
                    }
                }
                // Both requests need an aisle code, since !! is applied to currentAisleCode.
                showLoading()
                requestMatchingCarDetail(
                    ParkInfoManager.getInstance().getParkCode()!!,
                    currentAisleCode!!,
                    matchingData.plateNumber!!,
                    2
                )
                viewModel.fetchMatching(currentAisleCode.toString())
            }
        }
    }

    /**
     * Applies a back-order list chosen elsewhere: it rebuilds the panel texts, totals and
     * paidOrderList, then plays the voice prompt right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    fun onEvent(eventMsg: NotPaidEventDTO) {
        when (eventMsg.key) {
            "EVENT_NOT_PAY" -> {
                // value must be a list of DataListBean; anything else throws ClassCastException
                // here.
                val list = eventMsg.value as MutableList<FetchNotPayListResponseDTO.DataBean.DataListBean>
                if (list.isNotEmpty()) {
                    mTvBi.text = ResourceUtils.getString(activity!!, R.string.str_main_desc4) +
                            list.size +
                            ResourceUtils.getString(activity!!, R.string.str_main_desc5)
                    mTvPaidMoney.text = activity?.let {
                        SpanUtils.applyColorSpan(
                            it,
                            ResourceUtils.getString(activity!!, R.string.str_main_desc6) + eventMsg.value2,
                            eventMsg.value2,
                            R.color.color_yellow_FF6A00
                        )
                    }
                    currentPaidPrice2 = eventMsg.value2.toDouble()
                    currentAllMoney = 0.0
                    currentAllMoney = currentNeedPrice + eventMsg.value2.toDouble()
                    val doubleValue = BigDecimal(currentAllMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    mTvRealPayMoney.text =
                        "${ResourceUtils.getString(activity!!, R.string.str_main_desc3)} $doubleValue"
                    paidOrderList.clear()
                    if (list.isNotEmpty()) {
                        for (i in 0 until list.size) {
                            paidOrderList.add(list[i].orderNum.toString())
                        }
                    }
                } else {
                    //没有订单
                    paidOrderList.clear()
                    // An empty list shows zero orders and a zero amount, and shows the current fee
                    // alone, rounded, as the amount to pay.
                    val builder = activity?.let {
                        SpanUtils.applyColorSpan(
                            it,
                            ResourceUtils.getString(activity!!, R.string.str_main_desc6) + "0.0",
                            "0.0",
                            R.color.color_yellow_FF6A00
                        )
                    }
                    mTvBi.text = ResourceUtils.getString(activity!!, R.string.str_main_desc4) +
                            "0" +
                            ResourceUtils.getString(activity!!, R.string.str_main_desc5)
                    mTvPaidMoney.text = builder
                    val doubleValue = BigDecimal(currentNeedPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    mTvRealPayMoney.text =
                        "${ResourceUtils.getString(activity!!, R.string.str_main_desc3)} $doubleValue"
                }

                showLoading()
                // With back orders and a positive total, the voice prompt states the total;
                // otherwise it states the current fee.
                val amount = if (paidOrderList.isNotEmpty() && currentAllMoney > 0) {
                    currentAllMoney.toString()
                } else {
                    currentNeedPrice.toString()
                }
                viewModel.playTts(
                    ParkInfoManager.getInstance().getParkCode()!!,
                    currentAisleCode!!,
                    currentPlateNumber,
                    currentParkTime.toLong(),
                    amount,
                    currentOrderNum,
                    paidOrderList.isNotEmpty(),
                    paidOrderList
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
     * 精确查询车牌详情
     */
    private fun requestCarDetail(
        parkCode: String,
        aisleCode: String,
        plateNumber: String,
        types: Int
    ) {
        // Sends the exact-plate query to the server; its result is handled by
        // RequestCarDetailCallback.
        RetrofitProvider.getInstance().provideService(true)
            .requestCarDetail(parkCode, aisleCode, plateNumber, types)
            .enqueue(RequestCarDetailCallback(this, plateNumber))
    }

    /**
     * 查询匹配车牌详情
     */
    private fun requestMatchingCarDetail(
        parkCode: String,
        aisleCode: String,
        plateNumber: String,
        types: Int
    ) {
        // Same endpoint as requestCarDetail, but the result goes to
        // RequestMatchingCarDetailCallback, which also loads the entrance image and the matching
        // panel.
        RetrofitProvider.getInstance().provideService(true)
            .requestCarDetail(parkCode, aisleCode, plateNumber, types)
            .enqueue(RequestMatchingCarDetailCallback(this, plateNumber))
    }

    /**
     * 抓拍后请求当前出口信息
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun requestCurrentExitInfo(parkCode: String, aisleCode: String) {
        // Loads the lane's current exit info after a capture, caches it for page reselection and
        // renders it with fetchCurrentExitInfoData.
        RetrofitProvider.getInstance().provideService(true)
            .getCurrExitInfo(parkCode, aisleCode)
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
                            "fetch current exit info success",
                            "response = " + Gson().toJson(response.body())
                        )
                        // A body without a code field throws JSONException, which the catch turns
                        // into a toast.
                        when (JSONObject(response.body()).getString("code")) {
                            "200" -> {
                                // The spinner is dismissed only on 200 here; other codes dismiss
                                // it in commonRequestError.
                                dismissLoading()
                                val fetchExitInfoResponseDTO =
                                    Gson().fromJson(response.body(), FetchExitInfoResponseDTO::class.java)
                                exitInfoCurrentData = fetchExitInfoResponseDTO
                                fetchCurrentExitInfoData(fetchExitInfoResponseDTO)
                            }
                            else -> {
                                commonRequestError(response.body())
                            }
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

    /** 根据抓拍的出口信息刷新界面，并追加图片 **/
    @SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
    private fun fetchCurrentExitInfoData(fetchExitInfoResponseDTO: FetchExitInfoResponseDTO) {
        // Renders a captured record. It keeps the first image and replaces or adds the captured
        // one, then sets the tag and fee state and the current* fields and requests the fee and
        // back orders.
        if (fetchExitInfoResponseDTO.data != null) {
            fetchExitInfoResponseDTO.data?.let { data ->
                if (fetchExitInfoResponseDTO.data?.hasEnter == 0) {
                    mTvMatchingPlateNum.setCompoundDrawables(null, null, null, null)
                    mTvMatchingPlateNum.text = ResourceUtils.getString(activity!!, R.string.str_no_car_in)
                } else {
                    val drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
                    drawable.setBounds(
                        0,
                        0,
                        ResourceUtils.getDimensionPixelSize2(activity!!, R.dimen.dimen_80_dip),
                        ResourceUtils.getDimensionPixelSize2(activity!!, R.dimen.dimen_36_dip)
                    )
                    mTvMatchingPlateNum.setCompoundDrawables(null, null, drawable, null)
                    mTvMatchingPlateNum.text = fetchExitInfoResponseDTO.data?.exitNum
                }
                if (data.tags != null && data.tags!!.isNotEmpty()) {
                    currentTags = data.tags!![0]
                    mRelSelect.visibility = View.VISIBLE
                    mIvPlateState.visibility = View.VISIBLE
                    when (currentTags) {
                        "3", "6" -> {
                            mRelSelect.visibility = View.GONE
                            mIvPlateState.visibility = View.GONE
                        }
                        "4" -> mIvPlateState.setImageResource(R.drawable.ic_pull_back_area)
                        //假牌
                        else -> mIvPlateState.setImageResource(R.drawable.ic_false_plate_area)
                    }
                } else {
                    mRelSelect.visibility = View.GONE
                    mIvPlateState.visibility = View.GONE
                }
                currentHasSon = data.hasSon.toString()
                mTvCountTime.text = data.parkTimeStr
                // 只保留第一张图片，再追加抓拍图片
                if (mImageUrlList.size > 1) {
                    mImageUrlList.remove(mImageUrlList[mImageUrlList.size - 1])
                }
                mRelTools.visibility = View.GONE
                // Examples: [A, B] loses B and becomes [A, N]; [A] becomes [A, N]; [] becomes [N].
                mImageUrlList.add(data.imgUrl.toString())
                GlobalScope.launch(Dispatchers.Main) {
                    mViewPagerView.adapter = mViewPagerEntranceAdapter
                    mTvPageSize.text = "$currentPosition / ${mImageUrlList.size}"
                }
                mBtnGoOut.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
                mBtnGoOut2.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
                if (ResourceUtils.isNotEmpty(data.exitNum!!)) {
                    viewModel.refreshMoney(
                        ParkInfoManager.getInstance().getParkCode()!!,
                        currentAisleCode!!,
                        data.exitNum!!,
                        data.enterTime.toString(),
                        DateUtils.getCurrentDateTime(),
                        data.orderNum.toString(),
                        data.carType
                    )
                }
                currentParkTime = data.parkTime.toString()
                currentType = data.type
                currentPlateNumber = data.exitNum.toString()
                currentOrderNum = data.orderNum!!
                currentCarType = data.carType
                mEdCarNumber.setText(data.exitNum.toString())
                // An empty captured plate shows the reminder dialog once, and not again while it
                // is still open.
                if (ResourceUtils.isNotEmpty(mEdCarNumber.text.toString())) {
                    mIvClear.visibility = View.VISIBLE
                } else {
                    mIvClear.visibility = View.GONE
                    if (showReminderPopUpWindow != null) {
                        if (!showReminderPopUpWindow!!.isShowing) {
                            showReminderPopUpWindow?.show()
                        }
                    }
                }
                requestBackOrderList()
                mTvCarType.text = CarTypeEnum.getTypeNameByCode(data.type)
                mTvCarTypeDetail.text = CarTypeDetailEnum.getTypeNameByCode(data.carType)
                if (ResourceUtils.isNotEmpty(data.enterTime!!)) {
                    mTvInTime.text = data.enterTime
                    currentEnterTime = data.enterTime!!
                } else {
                    mTvInTime.text = "—"
                }
                if (ResourceUtils.isNotEmpty(data.exitTime!!)) {
                    mTvOutTime.text = data.exitTime
                    currentExitTime = data.exitTime!!
                } else {
                    mTvOutTime.text = "—"
                }
                mTvReceivable.text = "—"
                mTvReal.text = "—"
                mTvPreferential.text = "—"
                mTvNeedPay.text = "—"
                data.parkTimeStr?.let {
                    mTvCountTime.text = it
                }
            }
        }
    }

    /** 根据已缓存的抓拍出口信息刷新界面 **/
    @SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
    private fun fetchCurrentExitInfoData2(fetchExitInfoResponseDTO: FetchExitInfoResponseDTO) {
        // Re-renders a cached capture record without touching the image list, then requests the
        // fee and back orders again.
        if (fetchExitInfoResponseDTO.data != null) {
            fetchExitInfoResponseDTO.data?.let { data ->
                if (fetchExitInfoResponseDTO.data?.hasEnter == 0) {
                    mTvMatchingPlateNum.setCompoundDrawables(null, null, null, null)
                    mTvMatchingPlateNum.text = ResourceUtils.getString(activity!!, R.string.str_no_car_in)
                } else {
                    val drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
                    drawable.setBounds(
                        0,
                        0,
                        ResourceUtils.getDimensionPixelSize2(activity!!, R.dimen.dimen_80_dip),
                        ResourceUtils.getDimensionPixelSize2(activity!!, R.dimen.dimen_36_dip)
                    )
                    mTvMatchingPlateNum.setCompoundDrawables(null, null, drawable, null)
                    mTvMatchingPlateNum.text = fetchExitInfoResponseDTO.data?.exitNum
                }
                if (data.tags != null && data.tags!!.isNotEmpty()) {
                    currentTags = data.tags!![0]
                    mRelSelect.visibility = View.VISIBLE
                    mIvPlateState.visibility = View.VISIBLE
                    when (currentTags) {
                        "3", "6" -> {
                            mRelSelect.visibility = View.GONE
                            mIvPlateState.visibility = View.GONE
                        }
                        "4" -> mIvPlateState.setImageResource(R.drawable.ic_pull_back_area)
                        //假牌
                        else -> mIvPlateState.setImageResource(R.drawable.ic_false_plate_area)
                    }
                } else {
                    mRelSelect.visibility = View.GONE
                    mIvPlateState.visibility = View.GONE
                }
                currentHasSon = data.hasSon.toString()
                mTvCountTime.text = data.parkTimeStr
                mRelTools.visibility = View.GONE
                GlobalScope.launch(Dispatchers.Main) {
                    mViewPagerView.adapter = mViewPagerEntranceAdapter
                    mTvPageSize.text = "$currentPosition / ${mImageUrlList.size}"
                }
                mBtnGoOut.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
                mBtnGoOut2.text = ResourceUtils.getString(activity!!, R.string.str_release_allow_out)
                if (ResourceUtils.isNotEmpty(data.exitNum!!)) {
                    viewModel.refreshMoney(
                        ParkInfoManager.getInstance().getParkCode()!!,
                        currentAisleCode!!,
                        data.exitNum!!,
                        data.enterTime.toString(),
                        DateUtils.getCurrentDateTime(),
                        data.orderNum.toString(),
                        data.carType
                    )
                }
                currentParkTime = data.parkTime.toString()
                currentType = data.type
                currentPlateNumber = data.exitNum.toString()
                currentOrderNum = data.orderNum!!
                currentCarType = data.carType
                mEdCarNumber.setText(data.exitNum.toString())
                if (ResourceUtils.isNotEmpty(mEdCarNumber.text.toString())) {
                    mIvClear.visibility = View.VISIBLE
                } else {
                    mIvClear.visibility = View.GONE
                }
                requestBackOrderList()
                mTvCarType.text = CarTypeEnum.getTypeNameByCode(data.type)
                mTvCarTypeDetail.text = CarTypeDetailEnum.getTypeNameByCode(data.carType)
                if (ResourceUtils.isNotEmpty(data.enterTime!!)) {
                    mTvInTime.text = data.enterTime
                    currentEnterTime = data.enterTime!!
                } else {
                    mTvInTime.text = "—"
                }
                if (ResourceUtils.isNotEmpty(data.exitTime!!)) {
                    mTvOutTime.text = data.exitTime
                    currentExitTime = data.exitTime!!
                } else {
                    mTvOutTime.text = "—"
                }
                mTvReceivable.text = "—"
                mTvReal.text = "—"
                mTvPreferential.text = "—"
                mTvNeedPay.text = "—"
                data.parkTimeStr?.let {
                    mTvCountTime.text = it
                }
            }
        }
    }

    /**
     * 请求当前出口信息
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun requestExitInfo(parkCode: String, aisleCode: String) {
        // Loads the lane's exit record, caches it for page 0, and renders it with
        // fetchExitInfoFirst. Errors go through commonRequestError.
        RetrofitProvider.getInstance().provideService(true)
            .getExitInfo(parkCode, aisleCode)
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
                        AppLogger.debug("fetch exit info success", "response = " + Gson().toJson(response.body()))
                        // The spinner is dismissed before parsing; fetchExitInfoFirst then shows
                        // it again for its own requests.
                        dismissLoading()
                        when (JSONObject(response.body()).getString("code")) {
                            "200" -> {
                                exitInfoData = Gson().fromJson(response.body(), FetchExitInfoResponseDTO::class.java)
                                exitInfoData?.let {
                                    fetchExitInfoFirst(it)
                                }
                            }
                            else -> {
                                commonRequestError(response.body())
                            }
                        }
                    } catch (e: Exception) {
                        // Parse errors show a toast only while the activity exists and is not
                        // finishing.
                        if (activity != null) {
                            if (!activity!!.isFinishing) {
                                dismissLoading()
                                ToastUtils.showToast(
                                    activity!!,
                                    ApiException.handleException(e, response.code()).toString()
                                )
                            }
                        }
                    }
                }
            })
    }


    /**
     * Glide 3 listener. Returning true from onException marks the failure as handled by the
     * listener. Returning false from onResourceReady lets Glide put the image into the target.
     */
    class ImageLoadListener : RequestListener<String, GlideDrawable> {

        override fun onException(e: java.lang.Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
            return true
        }


        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            return false
        }
    }

    /**
     * Entrance image URLs waiting to load into mIvCarIn one at a time. The matching callback
     * resets it to a single URL.
     */
    private var enterImageQueue = ArrayList<String>()


    /**
     * Chains entrance image loads. When an image is ready, its URL is removed from the queue, and
     * the queue head, if any, is loaded next with a new listener.
     */
    private inner class EnterImageListener(val imgUrl: String?, val coroutineScope: CoroutineScope) : RequestListener<String, GlideDrawable> {

        // A failed load leaves its URL in the queue, so no next image is started.
        override fun onException(e: java.lang.Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
            return true
        }


        @SuppressLint("CheckResult")
        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            imgUrl?.let {
                if (enterImageQueue.isNotEmpty()) {
                    if (enterImageQueue.size > 0) {
                        enterImageQueue.remove(imgUrl)
                    }
                }

                // Load the next pending entrance image, if any
                if (enterImageQueue.size > 0) {
                    // Loads without memory or disk cache and without animation, so each load
                    // fetches the image again from its URL.
                    Glide.with(activity!!).load(enterImageQueue[0]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_load_img_error).placeholder(R.drawable.ic_default_image).dontAnimate().listener(EnterImageListener(enterImageQueue[0], coroutineScope)).into(mIvCarIn)
                }
            }
            return false
        }
    }


    /**
     * Handles a matching plate's detail response. It holds the fragment and sets its internal
     * views and fields directly.
     */
    private class RequestMatchingCarDetailCallback constructor(private val fragment: ExitFragment, private val plateNum: String) : Callback<String> {
        override fun onFailure(call: Call<String>, t: Throwable) {
            fragment.dismissLoading()
            // Failures only dismiss the spinner and show a toast, and only while the fragment is
            // attached.
            fragment.activity?.let { ToastUtils.instance.showToast(it, ApiException.handleException(t, t.hashCode()).toString()) }
        }

        @SuppressLint("SimpleDateFormat")
        override fun onResponse(call: Call<String>, response: Response<String>) {
            try {
                AppLogger.instance.debug("fetch matching car detail success", "response = ${Gson().toJson(response.body())}")

                fragment.dismissLoading()
                val jsonObject = JSONObject(response.body())
                when (jsonObject.getString("code")) {

                    "200" -> {
                        fragment.dismissLoading()
                        val responseDTO = Gson().fromJson(response.body(), ExitCarDetailResponseDTO::class.java)
                        if (responseDTO != null && responseDTO.data != null) {
                            responseDTO.data?.let {

                                // Fills the duration, matching label, tag state, car types and
                                // plate from the detail.
                                fragment.mTvCountTime.text = it.parkTimeStr


                                if (it.hasEnter == 0) {
                                    fragment.mTvMatchingPlateNum.setCompoundDrawables(null, null, null, null)
                                    fragment.mTvMatchingPlateNum.text = ResourceUtils.instance.getString(fragment.activity!!, R.string.str_no_car_in)
                                } else {
                                    val drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
                                    val px = ResourceUtils.instance.getDimensionPixelSize2(fragment.activity!!, R.dimen.dimen_80_dip)
                                    val py = ResourceUtils.instance.getDimensionPixelSize2(fragment.activity!!, R.dimen.dimen_36_dip)
                                    drawable.setBounds(0, 0, px, py)
                                    fragment.mTvMatchingPlateNum.setCompoundDrawables(null, null, drawable, null)
                                    // The matching label shows the requested plate, not the plate
                                    // in the response.
                                    fragment.mTvMatchingPlateNum.text = plateNum
                                }
                                // Same tag mapping as the other load paths: "3" and "6" hide the
                                // tag row, "4" shows the pull-back icon, other tags show the
                                // false-plate icon.
                                if (it.tags != null && it.tags!!.isNotEmpty()) {
                                    fragment.currentTags = it.tags!![0]
                                    fragment.mRelSelect.visibility = View.VISIBLE
                                    fragment.mIvPlateState.visibility = View.VISIBLE
                                    when (fragment.currentTags) {
                                        "3" -> {
                                            fragment.mRelSelect.visibility = View.GONE
                                            fragment.mIvPlateState.visibility = View.GONE
                                        }
                                        "4" -> {
                                            fragment.mIvPlateState.setImageResource(R.drawable.ic_pull_back_area)
                                        }
                                        "6" -> {
                                            fragment.mRelSelect.visibility = View.GONE
                                            fragment.mIvPlateState.visibility = View.GONE
                                        }
                                        else -> {
                                            fragment.mIvPlateState.setImageResource(R.drawable.ic_false_plate_area)
                                        }
                                    }
                                } else {
                                    fragment.mRelSelect.visibility = View.GONE
                                    fragment.mIvPlateState.visibility = View.GONE
                                }

                                fragment.currentHasSon = it.hasSon.toString()

                                fragment.mTvCarTypeDetail.text = CarTypeDetailEnum.getTypeNameByCode(it.carType)
                                fragment.mTvCarType.text = CarTypeEnum.getTypeNameByCode(it.type)

                                fragment.mEdCarNumber.setText(it.exitNum)
                                if (fragment.mEdCarNumber.visibility == View.VISIBLE && ResourceUtils.instance.isNotEmpty(it.exitNum.toString())) {
                                    fragment.mIvClear.visibility = View.GONE
                                } else {
                                    fragment.mIvClear.visibility = View.GONE
                                }
                                // Queries back orders before the current* fields below are
                                // updated.
                                fragment.requestBackOrderList()
                                val inTime = it.enterTime
                                if (ResourceUtils.instance.isNotEmpty(inTime!!)) {
                                    fragment.mTvInTime.text = inTime
                                } else {
                                    fragment.mTvInTime.text = "-"
                                }
                                val outTime = it.exitTime
                                if (ResourceUtils.instance.isNotEmpty(outTime!!)) {
                                    fragment.mTvOutTime.text = outTime
                                } else {
                                    fragment.mTvOutTime.text = "-"
                                }
                                // The matching panel becomes visible once a matching detail
                                // arrives.
                                fragment.mLinMatching.visibility = View.VISIBLE
                                // After one second on the main thread it loads the entrance image
                                // and refreshes the pager. It stops if the fragment has left its
                                // activity by then.
                                GlobalScope.launch(Dispatchers.Main) {
                                    delay(1000L)
                                    val act = fragment.activity ?: return@launch
                                    val enterImgUrl = it.enterImgUrl
                                    if (enterImgUrl != null) {
                                        // The queue and the viewer list are reset to hold only
                                        // this detail's entrance image.
                                        fragment.enterImageQueue.clear()
                                        fragment.enterImageQueue.add(enterImgUrl)
                                        // iv_car_in opens the image detail with this list.
                                        fragment.enterImageList.clear()
                                        fragment.enterImageList.add(enterImgUrl)
                                        Glide.with(act).load(enterImgUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_load_img_error).placeholder(R.drawable.ic_default_image).dontAnimate().listener(fragment.EnterImageListener(enterImgUrl, this)).into(fragment.mIvCarIn)
                                    }
                                    // Hands the current image list to the adapter and reattaches
                                    // the adapter so the pager redraws.
                                    fragment.mViewPagerEntranceAdapter.setEntry(fragment.mImageUrlList)
                                    fragment.mViewPagerView.adapter = fragment.mViewPagerEntranceAdapter
                                }
                                fragment.mBtnGoOut.text = ResourceUtils.instance.getString(fragment.activity!!, R.string.str_release_allow_out)
                                fragment.mBtnGoOut2.text = ResourceUtils.instance.getString(fragment.activity!!, R.string.str_release_allow_out)
                                fragment.currentCarType = it.carType
                                // These fields are written before the fee refresh; any null among
                                // them throws and skips it.
                                fragment.currentPlateNumber = it.enterNum!!
                                fragment.currentEnterTime = it.enterTime!!
                                fragment.currentExitTime = it.exitTime!!
                                fragment.currentOrderNum = it.orderNum!!
                                fragment.currentType = it.type
                                fragment.currentParkTime = it.parkTime.toString()
                                // Unlike the other fee refreshes, this one passes the server's
                                // exit time instead of the current device time.
                                fragment.viewModel.refreshMoney(ParkInfoManager.getInstance().getParkCode()!!, fragment.currentAisleCode!!, it.enterNum!!, it.enterTime!!, it.exitTime!!, it.orderNum!!, it.carType)
                            }
                        }
                    }

                    "404" -> {
                        // 404 means no record for this plate: the no-car text, the release label
                        // and dashed fees are shown.
                        fragment.mTvMatchingPlateNum.setCompoundDrawables(null, null, null, null)
                        fragment.mTvMatchingPlateNum.text = ResourceUtils.instance.getString(fragment.activity!!, R.string.str_no_car_in)
                        fragment.mBtnGoOut.text = ResourceUtils.instance.getString(fragment.activity!!, R.string.str_release_allow_out)
                        fragment.mBtnGoOut2.text = ResourceUtils.instance.getString(fragment.activity!!, R.string.str_release_allow_out)
                        fragment.mTvReceivable.text = "-"
                        fragment.mTvReal.text = "-"
                        fragment.mTvPreferential.text = "-"
                        fragment.mTvNeedPay.text = "-"
                    }
                    else -> {
                        // Other codes show the server's msg as a toast.
                        ToastUtils.instance.showToast(fragment.activity!!, jsonObject.getString("msg"))
                    }
                }
            } catch (e: Exception) {
                // Parse errors show a toast; this needs the activity, because !! is applied to
                // fragment.activity.
                ToastUtils.instance.showToast(fragment.activity!!, ApiException.handleException(e, response.code()).toString())
            }
        }
    }
}
