/*
 * Shows a non-cancelable dialog where an operator picks a reason for opening a barrier and sends
 * it to the server. A caller builds it through newInstance, which packs park, aisle, vehicle,
 * order and price strings into the arguments bundle, along with the reason list and a map from
 * reason to type. onViewCreated reads these back, binds the views and restores any reason chosen
 * earlier. Picking a reason in the wheel popup updates the label, the remark and summary
 * visibility, and reasonType, and broadcasts that type. The confirm button then sends the request,
 * and a successful reply posts a refresh event before the dialog closes.
 */
package app.brake.dialog

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.ClickReportEnum
import com.android.ellerix.base.ui.loading.HttpProgress
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.main.entry.request.OpenBrakeRequestDTO
import com.android.icetech.main.entry.response.SuccessResponseDTO
import com.android.icetech.base.manager.ParkInfoManager
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.picker.PickerViewPopUpWindow
import com.android.parking.main.R
import app.network.RetrofitProvider
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * Handles its own clicks in onClick, dispatching by view id for the dismiss button, the reason row
 * and the confirm button.
 */
class OpenBrakeFragmentDialog : DialogFragment(), View.OnClickListener {

    private lateinit var mRelRootView: RelativeLayout
    private lateinit var mBtnDismiss: TextView
    private lateinit var mRelInputCause: RelativeLayout
    private lateinit var mBtnConfirm: TextView
    private lateinit var mTvBaker: TextView
    private lateinit var mEdRemark: EditText
    private lateinit var mTvDesc: TextView
    /**
     * Entries shown in the picker wheel, in the order the caller gave them.
     */
    private var brakeMsgList: MutableList<String> = ArrayList() // 断闸理由
    /**
     * Keys are reason labels and values are their types as numeric strings; the label currently
     * shown is looked up here to set reasonType.
     */
    private var brakeMsgMap: MutableMap<String, String> = HashMap() // 断闸理由以及体用类型
    /**
     * Filled from the argument stored under KEY_REASON_TYPE, parsed to an integer and sent as the
     * request's recordType.
     */
    private var aisleType: String = ""
    private var parkCode: String = "" // 车场code
    private var aisleCode: String = "" // 岗亭code
    private var plateNumber: String = "" // 车牌号
    private var orderNum: String = "" // 订单号
    private var reason: String = "" //上一次选择的原因
    private var needPrice: String = "" // 需要支付费用
    private var totalPrice: String = "" // 总费用
    private var paidPrice: String = "" // 已支付费用
    private var discountPrice: String = "" // 优惠费用
    /**
     * Starts at 1 and keeps its last value when no map key matches the label or the matching value
     * fails to parse as an integer.
     */
    private var reasonType: Int = 1 //断闸理由

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when it runs before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogTransparent)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root, the root element's own layout parameters are dropped; the lint warning
        // for this is suppressed above.
        return inflater.inflate(R.layout.dialog_cut_off, null)
    }

    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Has to run first, because the reason and price fields it fills drive the view setup
        // below.
        readArguments()
        mRelRootView = view.findViewById(R.id.rel_root_view)
        mBtnDismiss = view.findViewById(R.id.btn_dismiss)
        mRelInputCause = view.findViewById(R.id.rel_input_cause)
        mBtnConfirm = view.findViewById(R.id.btn_confirm)
        mTvBaker = view.findViewById(R.id.tv_baker)
        mEdRemark = view.findViewById(R.id.ed_remark)
        mTvDesc = view.findViewById(R.id.tv_desc)

        mBtnDismiss.setOnClickListener(this)
        mRelInputCause.setOnClickListener(this)
        mBtnConfirm.setOnClickListener(this)
        // Tapping the background closes the dialog even though newInstance makes it
        // non-cancelable, because this listener calls dismiss directly.
        mRelRootView.setOnClickListener { dismiss() }

        // Restores a reason passed in by the caller so the earlier choice shows again; an empty
        // reason leaves the layout's default label and visibility.
        if (ResourceUtils.instance.isNotEmpty(reason)) {
            // Blue confirm text marks that a reason is present.
            mBtnConfirm.setTextColor(ResourceUtils.instance.getColor(activity!!,R.color.color_blue_007EE6))
            mTvBaker.text = reason
            // The remark box only appears for the 'other' reason from resources; the free-release
            // branch below can show it again.
            if (reason == getString(R.string.str_other)) {
                mEdRemark.visibility = View.VISIBLE
            } else {
                mEdRemark.visibility = View.GONE
            }
            // For the hard-coded free-release reason, shows a summary with the plate, or a
            // placeholder when the plate is empty, and a discount of discountPrice plus needPrice,
            // e.g. 2.5 and 10 give 12.5.
            if (reason == "免费放行") {
                mTvDesc.visibility = View.VISIBLE
                mEdRemark.visibility = View.VISIBLE
                val plateNumberText = if (ResourceUtils.instance.isNotEmpty(plateNumber)) plateNumber else "车牌号未识别"

                mTvDesc.text =
                    "选择免费放行后，离场车辆记录为：\n" + "$plateNumberText\n" + "应收 " + totalPrice + "，实收" + paidPrice + "，优惠" + (discountPrice.toDouble() + needPrice.toDouble())
            } else {
                mTvDesc.visibility = View.GONE
            }
        }
        // 根据当前选择的理由查找对应类型
        for ((key, value) in brakeMsgMap) {
            // A value that is not an integer is logged and skipped, leaving reasonType unchanged;
            // map keys are unique, so at most one entry matches.
            try {
                if (key == mTvBaker.text) {
                    reasonType = value.toInt()
                }
            } catch (e: Exception) {
                AppLogger.instance.debug("map put key exception", "exception=" + e.message)
            }
        }
    }

    /**
     * Closes the underlying Dialog only while it is showing, so a repeated tap, or a tap after the
     * window is gone, does nothing.
     */
    private fun dismissDialog() {
        if (isDialogShowing()) {
            val dialog = this.dialog
            dialog?.dismiss()
        }
    }

    /**
     * Every string read here is asserted non-null, so a dialog not built through newInstance
     * throws; the list and map casts depend on newInstance storing those types.
     */
    private fun readArguments() {
        aisleType = arguments?.getString(KEY_REASON_TYPE)!!
        brakeMsgList = arguments?.getSerializable(KEY_MSG_LIST) as MutableList<String>
        brakeMsgMap = arguments?.getSerializable(KEY_MSG_MAP) as MutableMap<String, String>
        parkCode = arguments?.getString(KEY_PARK_CODE)!!
        aisleCode = arguments?.getString(KEY_AISLE_CODE)!!
        plateNumber = arguments?.getString(KEY_PLATE_NUMBER)!!
        orderNum = arguments?.getString(KEY_ORDER_NUM)!!
        reason = arguments?.getString(KEY_REASON)!!
        totalPrice = arguments?.getString(KEY_TOTAL_PRICE)!!
        needPrice = arguments?.getString(KEY_NEED_PRICE)!!
        paidPrice = arguments?.getString(KEY_PAID_PRICE)!!
        discountPrice = arguments?.getString(KEY_DISCOUNT_PRICE)!!

    }

    private fun isDialogShowing(): Boolean {
        return dialog != null && dialog!!.isShowing
    }


    @SuppressLint("UseRequireInsteadOfGet")
    override fun onClick(view: View?) {
        // Dispatches on the clicked view id; a null view or any other id falls through to the
        // empty else branch.
        when (view?.id) {
            R.id.btn_dismiss -> {
                dismissDialog()
            }
            R.id.rel_input_cause -> {
                // Opens the picker anchored on the root view and filled with the reason list; the
                // dialog's state changes only once an entry is confirmed.
                PickerViewPopUpWindow(activity!!, mRelRootView).build().setFocusable(false).setTitleMsg(ResourceUtils.instance.getString(activity!!,R.string.str_base_brake_desc))
                    .setWheelEntries(brakeMsgList.toTypedArray())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
                        override fun onConfirm(itemName: String) {
                            mBtnConfirm.setTextColor(ResourceUtils.instance.getColor(activity!!,R.color.color_blue_007EE6))
                            mTvBaker.text = itemName
                            if (itemName == getString(R.string.str_other)) {
                                mEdRemark.visibility = View.VISIBLE
                            } else {
                                mEdRemark.visibility = View.GONE
                            }
                            if (itemName == "免费放行") {
                                mTvDesc.visibility = View.VISIBLE
                                mEdRemark.visibility = View.VISIBLE
                                val plateNumberText = if (ResourceUtils.instance.isNotEmpty(plateNumber)) plateNumber else "车牌号未识别"
                                // Unlike the restore path, prices that fail to parse count as 0.0
                                // here, so a discount of "" and a need of "10" show 10.0.
                                mTvDesc.text =
                                    "选择免费放行后，离场车辆记录为：\n" + "$plateNumberText\n" + "应收 " + totalPrice + "，实收" + paidPrice + "，优惠" + ((discountPrice.toDoubleOrNull() ?: 0.0) + (needPrice.toDoubleOrNull() ?: 0.0))
                            } else {
                                mTvDesc.visibility = View.GONE
                            }
                            // Finds reasonType again for the new label, using the same lookup as
                            // onViewCreated.
                            for ((key, value) in brakeMsgMap) {
                                try {
                                    if (key == mTvBaker.text) {
                                        reasonType = value.toInt()
                                    }
                                } catch (e: Exception) {
                                    AppLogger.instance.debug("map put key exception", "exception=" + e.message)
                                }
                            }
                            // Posts the resolved type; if the label had no valid map entry, this
                            // is still the previous value.
                            EventBus.getDefault().post(BaseEventData("FETCH_CAR_TYPE", reasonType, true))

                            // Records the selection as a click report tagged with the current park
                            // id.
                            ReportManager.put(
                                ClickReportEnum.buildData(
                                    "CLICK_AREA_RELEASE_NON_MOTOR_VEHICLE_OPEN",
                                    ParkInfoManager.getInstance().getParkId().toString()
                                )
                            )
                        }
                    }).show()
            }

            R.id.btn_confirm -> {
                // If the label still equals the placeholder string, no reason has been picked and
                // the tap is ignored.
                if (mTvBaker.text.toString() != ResourceUtils.instance.getString(activity!!,R.string.str_base_select_cut_off_type)) {
                    // -1 表示没有网络
                    if (NetworkUtils.getNetworkType(activity!!) != -1) {
                        requestOpenBrake()
                    } else {
                        ToastUtils.instance.showToast(activity!!, ResourceUtils.instance.getString(activity!!,R.string.str_base_no_network))
                    }
                }
            }
            else -> {
            }
        }
    }


    @SuppressLint("UseRequireInsteadOfGet")
    private fun requestOpenBrake() {
        // The loading overlay is hidden in both callbacks, so every outcome of the call clears it.
        HttpProgress.getLazyInstance().showLoading(activity!!)
        val request = OpenBrakeRequestDTO()
        request.aisleCode = aisleCode
        request.parkCode = parkCode
        // Parsed from the aisle argument that newInstance stored under KEY_REASON_TYPE.
        request.recordType = aisleType.toInt()
        request.reasonType = reasonType
        request.plateNumber = plateNumber
        request.orderNum = orderNum
        // The reason field carries the free-text remark, not the picked label; the label reaches
        // the server only as reasonType.
        request.reason = mEdRemark.text.toString()
        RetrofitProvider.getInstance().provideService(false).openBrake(request)
            .enqueue(object : Callback<SuccessResponseDTO> {
                override fun onResponse(call: Call<SuccessResponseDTO>, response: Response<SuccessResponseDTO>) {
                    HttpProgress.getLazyInstance().hideLoading()
                    AppLogger.instance.debug(
                        "fetch open brake success",
                        "response = " + Gson().toJson(response.body())
                    )
                    val dto: SuccessResponseDTO? = response.body()
                    // Success depends on the message text matching this literal, not on the HTTP
                    // status; a null body or any other message goes to the else branch, which
                    // shows that message.
                    if (dto?.msg == "成功") {
                        // Each toast checks activity first because the reply can arrive after the
                        // fragment has detached.
                        if (activity != null) ToastUtils.instance.showToast(
                            activity!!,
                            ResourceUtils.instance.getString(activity!!,R.string.str_base_cut_off_success)
                        )
                        // Asks listeners to reload their data now that the barrier has opened.
                        EventBus.getDefault().post(
                            EventFetchAisleIDAndRefreshView(
                                "REFRESH_DATA",
                                ""
                            )
                        )
                        // Records the successful open as a click report tagged with the park id.
                        ReportManager.put(
                            ClickReportEnum.buildData(
                                "CLICK_AREA_RELEASE_SPECIAL_OPEN_BRAKE",
                                ParkInfoManager.getInstance().getParkId().toString()
                            )
                        )

                    } else {
                        if (activity != null) ToastUtils.instance.showToast(activity!!, response.body()?.msg.toString())
                    }
                    // Closes after any server reply, success or not, but only while the fragment
                    // is still attached.
                    if (isAdded) dismiss()
                }

                // A transport failure leaves the dialog open so the operator can confirm again;
                // ApiException turns the throwable into the text shown.
                override fun onFailure(call: Call<SuccessResponseDTO>, t: Throwable) {
                    HttpProgress.getLazyInstance().hideLoading()
                    val exceptionManager = ApiException.handleException(t, t.hashCode())
                    if (activity != null) ToastUtils.instance.showToast(activity!!, exceptionManager.toString())
                }

            })
    }

    /**
     * Only calls the superclass and adds no cleanup of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val KEY_PLATE_NUMBER = "BRAKE_PLATE_NUMBER"
        const val KEY_ORDER_NUM = "BRAKE_ORDER_NUM"
        const val KEY_REASON = "REASON"
        const val KEY_TOTAL_PRICE = "TOTAL_PRICE"
        const val KEY_NEED_PRICE = "NEED_PRICE"
        const val KEY_PAID_PRICE = "PAID_PRICE"
        const val KEY_DISCOUNT_PRICE = "DISCOUNT_PRICE"


        const val KEY_REASON_TYPE = "BRAKE_REASON_TYPE"
        const val KEY_MSG_LIST = "BRAKE_MSG_LIST"
        const val KEY_MSG_MAP = "BRAKE_MSG_MAP"
        const val KEY_PARK_CODE = "BRAKE_PARK_CODE"
        const val KEY_AISLE_CODE = "BRAKE_AISLE_CODE"

        /**
         * The only path that fills every argument readArguments requires; list and map are cast to
         * Serializable, so callers must pass serializable implementations such as ArrayList and
         * HashMap.
         */
        fun newInstance(
            aisle: String,
            list: List<String>,
            brakeReasonMap: Map<String, String>,
            parkCode: String,
            aisleCode: String,
            plateNumber: String,
            orderNum: String,
            reason: String,
            totalPrice: String,
            needPrice: String,
            paidPrice: String,
            discountPrice: String
        ): OpenBrakeFragmentDialog {
            val dialog = OpenBrakeFragmentDialog()
            // Blocks closing by back press and by outside touch; the dialog closes through the
            // dismiss button, the background tap or the request reply.
            dialog.isCancelable = false
            val bundle = Bundle()
            // The aisle value is stored under KEY_REASON_TYPE and is later sent as recordType.
            bundle.putString(KEY_REASON_TYPE, aisle)
            bundle.putSerializable(KEY_MSG_LIST, list as Serializable)
            bundle.putSerializable(KEY_MSG_MAP, brakeReasonMap as Serializable)
            bundle.putString(KEY_PARK_CODE, parkCode)
            bundle.putString(KEY_AISLE_CODE, aisleCode)
            bundle.putString(KEY_PLATE_NUMBER, plateNumber)
            bundle.putString(KEY_ORDER_NUM, orderNum)
            bundle.putString(KEY_REASON, reason)
            bundle.putString(KEY_TOTAL_PRICE, totalPrice)
            bundle.putString(KEY_NEED_PRICE, needPrice)
            bundle.putString(KEY_PAID_PRICE, paidPrice)
            bundle.putString(KEY_DISCOUNT_PRICE, discountPrice)
            dialog.arguments = bundle
            return dialog
        }
    }
}
