/*
 * Shows a non-cancelable dialog where the user picks a reason from a wheel picker and then submits
 * an open-brake request to the server. newInstance packs every input into the arguments bundle,
 * and onViewCreated unpacks it through readArguments before wiring the clicks, so the fields hold
 * the passed values only once the view exists. Picking a reason updates tvBaker and reasonType and
 * posts a FETCH_CAR_TYPE event. The confirm button sends a request only after tvBaker no longer
 * shows the placeholder text and a network is available. The request callback hides the shared
 * loading indicator, toasts the outcome and dismisses the dialog.
 */
package app.ui.stucklist

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import com.android.icetech.base.manager.ParkInfoManager
import app.picker.PickerViewPopUpWindow
import app.net.http.CommonHttp
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.AppLogger
import app.util.log.ToastUtils
import com.android.icetech.base.R
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.ClickReportEnum
import com.android.ellerix.base.ui.loading.HttpProgress
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.main.entry.request.OpenBrakeRequestDTO
import com.android.icetech.main.entry.response.SuccessResponseDTO
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.Serializable

/**
 * Implements View.OnClickListener itself, so a single onClick dispatches by view id for the
 * cancel, reason and confirm views.
 */
class OpenBrakeDialog : DialogFragment(), View.OnClickListener {

    private lateinit var btnDismiss: TextView
    private lateinit var relInputCause: RelativeLayout
    private lateinit var btnConfirm: TextView
    private lateinit var tvBaker: TextView
    private lateinit var relRootView: RelativeLayout

    /**
     * Entries shown in the picker wheel, in the order given by the caller; replaced from the
     * arguments in readArguments.
     */
    private var brakeMsgList: MutableList<String> = ArrayList()
    /**
     * Maps each picker label to its reason type as a numeric string, looked up by the selected
     * label when a reason is confirmed.
     */
    private var brakeMsgMap: MutableMap<String, String> = HashMap()

    /**
     * Filled from REASON_TYPE_KEY, which newInstance fills from its aisle parameter, and sent as
     * an integer in the request.
     */
    private var recordType: String = ""
    private var parkCode: String = ""
    private var aisleCode: String = ""
    private var plateNumber: String = ""
    private var orderNum: String = ""
    private var reason: String = ""
    /**
     * Reason type sent with the request; it stays 1 unless a picked label maps to a numeric value.
     */
    private var reasonType = 1

    companion object {
        const val REASON_TYPE_KEY = "BRAKE_REASON_TYPE"
        const val MSG_LIST_KEY = "BRAKE_MSG_LIST"
        const val MSG_MAP_KEY = "BRAKE_MSG_MAP"
        const val PARK_CODE_KEY = "BRAKE_PARK_CODE"
        const val AISLE_CODE_KEY = "BRAKE_AISLE_CODE"
        const val PLATE_NUMBER_KEY = "BRAKE_PLATE_NUMBER"
        const val ORDER_NUM_KEY = "BRAKE_ORDER_NUM"
        const val REASON_KEY = "REASON"

        /**
         * Stores all inputs in the arguments bundle so they survive fragment re-creation; the list
         * and map are cast to Serializable, so callers must pass serializable implementations such
         * as ArrayList and HashMap.
         */
        fun newInstance(
            aisle: String, list: MutableList<String>, brakeReasonMap: MutableMap<String, String>,
            parkCode: String, aisleCode: String, plateNumber: String, orderNum: String, reason: String
        ): OpenBrakeDialog {
            val dialog = OpenBrakeDialog()
            // Turns off back-press and outside-touch cancel, so the dialog closes only through the
            // cancel button, a root view tap or the request result.
            dialog.isCancelable = false
            val bundle = Bundle()
            bundle.putString(REASON_TYPE_KEY, aisle)
            bundle.putSerializable(MSG_LIST_KEY, list as Serializable)
            bundle.putSerializable(MSG_MAP_KEY, brakeReasonMap as Serializable)
            bundle.putString(PARK_CODE_KEY, parkCode)
            bundle.putString(AISLE_CODE_KEY, aisleCode)
            bundle.putString(PLATE_NUMBER_KEY, plateNumber)
            bundle.putString(ORDER_NUM_KEY, orderNum)
            bundle.putString(REASON_KEY, reason)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * 关闭弹框
     */
    private fun closeDialog() {
        if (isShowingDialog()) {
            dialog?.dismiss()
        }
    }

    /**
     * 接收参数
     */
    private fun readArguments() {
        // Each string key must be present, because every read is asserted non-null; newInstance
        // writes all of them.
        recordType = arguments?.getString(REASON_TYPE_KEY)!!
        brakeMsgList = arguments?.getSerializable(MSG_LIST_KEY) as MutableList<String>
        brakeMsgMap = arguments?.getSerializable(MSG_MAP_KEY) as MutableMap<String, String>

        parkCode = arguments?.getString(PARK_CODE_KEY)!!
        aisleCode = arguments?.getString(AISLE_CODE_KEY)!!
        plateNumber = arguments?.getString(PLATE_NUMBER_KEY)!!
        orderNum = arguments?.getString(ORDER_NUM_KEY)!!
        reason = arguments?.getString(REASON_KEY)!!
    }

    /**
     * 判断弹框是否正在显示
     */
    private fun isShowingDialog(): Boolean {
        // The dialog is null before it is created and after the fragment is destroyed, so it is
        // checked before isShowing is read.
        return dialog != null && dialog!!.isShowing
    }

    /**
     * 请求开刹车
     */
    private fun requestOpenBrake() {
        // The loading indicator shown here is hidden first in both callbacks, so it closes
        // whatever the outcome.
        HttpProgress.getLazyInstance().showLoading(activity!!)
        val openBrakeRequestDTO = OpenBrakeRequestDTO()
        openBrakeRequestDTO.aisleCode = aisleCode
        openBrakeRequestDTO.parkCode = parkCode
        // recordType must hold decimal integer text at this point, for example "1" becomes 1.
        openBrakeRequestDTO.recordType = recordType.toInt()
        openBrakeRequestDTO.reasonType = reasonType
        openBrakeRequestDTO.plateNumber = plateNumber
        openBrakeRequestDTO.orderNum = orderNum
        openBrakeRequestDTO.reason = reason

        // enqueue runs the call asynchronously, so the callbacks can arrive after the dialog has
        // been removed.
        CommonHttp.getInstance().provideNormalService(false)
            .openBrake(openBrakeRequestDTO).enqueue(object : Callback<SuccessResponseDTO> {

                override fun onFailure(call: Call<SuccessResponseDTO>, t: Throwable) {
                    HttpProgress.getLazyInstance().hideLoading()
                    // Loading is hidden before this check, so a detached fragment never leaves the
                    // indicator on screen, and activity is only touched while the fragment is
                    // still added.
                    if (!isAdded) return
                    ToastUtils
                        .showToast(activity!!, ApiException.handleException(t,t.hashCode()).toString())
                }

                override fun onResponse(
                    call: Call<SuccessResponseDTO>,
                    response: Response<SuccessResponseDTO>
                ) {
                    HttpProgress.getLazyInstance().hideLoading()
                    if (!isAdded) return

                    AppLogger.debug(
                        "fetch open brake success",
                        "response = " + Gson().toJson(response.body())
                    )

                    // Success is decided by comparing the body's msg with a fixed text, not by the
                    // HTTP status; a null body falls to the else branch.
                    if (response.body()?.msg == "成功") {
                        ToastUtils.showToast(
                            activity!!,
                            ResourceUtils
                                .getString(activity!!, R.string.str_base_cut_off_success)
                        )

                        ReportManager.put(
                            ClickReportEnum.buildData(
                                "CLICK_STUCK_VEHICLE_SPECIAL_OPEN_BRAKE",
                                ParkInfoManager.getInstance().parkCode.toString()
                            )
                        )
                    }else {
                        // Falls back to the HTTP status message when the body or its msg is null.
                        ToastUtils.showToast(activity!!, response.body()?.msg ?: response.message())
                    }

                    // Dismisses after both the success and the error message, so a retry needs a
                    // new dialog; the onFailure path leaves the dialog open.
                    dismiss()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is applied in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTransparent)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, hence the suppressed InflateParams lint warning; the layout
        // root gets no layout params from a parent.
        return inflater.inflate(R.layout.dialog_cut_off, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are read here, after the view exists, so every field keeps its default until
        // this call.
        readArguments()


        relRootView = view.findViewById(R.id.rel_root_view)
        btnDismiss = view.findViewById(R.id.btn_dismiss)
        relInputCause = view.findViewById(R.id.rel_input_cause)
        btnConfirm = view.findViewById(R.id.btn_confirm)
        tvBaker = view.findViewById(R.id.tv_baker)


        btnDismiss.setOnClickListener(this)
        relInputCause.setOnClickListener(this)
        btnConfirm.setOnClickListener(this)

        // Any tap that the child views do not consume reaches the root view and dismisses the
        // dialog, even though it is not cancelable.
        relRootView.setOnClickListener { dismiss() }
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.btn_dismiss -> {
                closeDialog()
            }

            R.id.rel_input_cause -> {

                // The picker is anchored to relRootView and fed brakeMsgList as its wheel entries.
                PickerViewPopUpWindow(activity!!, relRootView).build()
                    .setFocusable(false)
                    .setTitleMsg(
                        ResourceUtils
                            .getString(activity!!, R.string.str_base_brake_desc)
                    )
                    .setWheelEntries(brakeMsgList.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
                        override fun onConfirm(item: String) {
                            btnConfirm.setTextColor(
                                ResourceUtils
                                    .getColor(activity!!, R.color.color_blue_007EE6)
                            )
                            tvBaker.text = item

                            // Scans every entry for the label just shown; map keys are unique, so
                            // at most one matches. With a map of "A" to "3" and "A" picked,
                            // reasonType becomes 3, while a non-numeric value is only logged and
                            // leaves reasonType unchanged.
                            for ((key, value) in brakeMsgMap) {
                                try {
                                    if (key == tvBaker.text) {
                                        reasonType = value.toInt()
                                    }
                                } catch (e: Exception) {
                                    AppLogger
                                        .debug("map put key exception", "exception=" + e.message)
                                }
                            }

                            // Broadcasts the new reasonType to EventBus subscribers under the
                            // FETCH_CAR_TYPE tag.
                            EventBus.getDefault()
                                .post(
                                    BaseEventData(
                                        "FETCH_CAR_TYPE",
                                        reasonType,
                                        true
                                    )
                                )

                            ReportManager.put(
                                ClickReportEnum.buildData(
                                    "CLICK_STUCK_VEHICLE_NON_MOTOR_VEHICLE_OPEN",
                                    ParkInfoManager.getInstance().parkCode!!.toString()
                                )
                            )
                        }
                    })
                    .show()
            }

            R.id.btn_confirm -> {

                // tvBaker keeps the placeholder text until a reason is picked, so confirm does
                // nothing before then.
                if (tvBaker.text.toString() != ResourceUtils.getString(activity!!, R.string.str_base_select_cut_off_type)) {
                    // A network type of -1 is treated as no connection, and only a toast is shown.
                    if (NetworkUtils
                            .getNetworkType(activity!!) != -1
                    ) {
                        requestOpenBrake()
                    } else {
                        ToastUtils.showToast(
                            activity!!,
                            ResourceUtils
                                .getString(activity!!, R.string.str_base_no_network)
                        )
                    }
                }


            }
        }

    }
}
