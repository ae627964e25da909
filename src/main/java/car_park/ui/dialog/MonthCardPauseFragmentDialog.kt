/*
 * Lets the user pick a start and end date for pausing a month card and sends that range to the
 * server as a stop-status change. newInstance puts the card id in the arguments bundle.
 * onViewCreated reads it back, seeds both dates with today, wires the click handlers and builds
 * the two date pickers, whose selections overwrite startTime and endTime. Confirming checks the
 * range, shows the shared loading indicator, enqueues the request and dismisses at once. The
 * result therefore arrives later through MonthCardPauseCallback and EventBus, not in this
 * fragment.
 */
package car_park.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventDoubleStringDTO
import com.android.icetech.base.event.EventThrowableStringDTO
import com.android.icetech.base.manager.ParkInfoManager
import com.android.ellerix.base.ui.loading.HttpProgress
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardCompileTypeScreenEnum
import com.android.icetech.base.ui.timerpicker.CustomDatePicker
import com.android.icetech.base.ui.timerpicker.YMDCustomDatePicker
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import app.util.time.DateUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardCompileRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductCheckResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MonthCardPauseFragmentDialog : DialogFragment() {

    companion object {
        const val ARG_CARD_ID = "CARD_ID"

        /**
         * Use this factory to create the dialog, because handlerIntent reads ARG_CARD_ID with a
         * non-null assertion. The dialog is made non-cancelable, so back press and outside touches
         * do not close it; only closeDialog and the confirm path do.
         */
        fun newInstance(cardId: String): MonthCardPauseFragmentDialog {
            val fragment = MonthCardPauseFragmentDialog()
            fragment.isCancelable = false
            val args = Bundle()
            args.putString(MonthCardPauseFragmentDialog.ARG_CARD_ID, cardId)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mRelRootView: RelativeLayout
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvEndTime: TextView
    private lateinit var mTvDismiss: TextView
    private lateinit var mTvConfirm: TextView

    private lateinit var mRelStartTime: RelativeLayout
    private lateinit var mRelEndTime: RelativeLayout

    private var startTimeCustomDatePicker : YMDCustomDatePicker? = null
    private var endTimeCustomDatePicker : YMDCustomDatePicker? = null

    /**
     * Each date holds the first ten characters of a date-time string. initTime sets them, the
     * pickers replace them, and they are sent unchanged in the request.
     */
    private var startTime = ""
    private var endTime = ""

    private var cardId = ""

    /**
     * The isShowingDialog check makes a click after the dialog is gone, or while dialog is null,
     * do nothing.
     */
    private fun closeDialog() {
        if (isShowingDialog()) {
            dialog?.dismiss()
        }
    }

    private fun handlerIntent() {
        // Throws if the fragment was not created through newInstance or the stored id is null.
        cardId = arguments?.getString(ARG_CARD_ID)!!
    }

    private fun initDatePicker() {
        // Each picker callback cuts the selection to its first ten characters, the same form
        // initTime stores. It writes the result to the field sent in the request and to its label.
        // A null selection throws because of the assertion.
        startTimeCustomDatePicker = YMDCustomDatePicker(activity, YMDCustomDatePicker.OnDateSelectedListener { callBackTime ->
            startTime = callBackTime!!.substring(0, 10)
            mTvStartTime.text = startTime
        }, DateUtils.getCurrentDateTime(), CustomDatePicker.Y)
        startTimeCustomDatePicker?.setTitle(ResourceUtils.getString(activity!!,R.string.str_start_date))

        endTimeCustomDatePicker = YMDCustomDatePicker(activity, YMDCustomDatePicker.OnDateSelectedListener { callBackTime ->
            endTime = callBackTime!!.substring(0, 10)
            mTvEndTime.text = endTime
        }, CustomDatePicker.X, CustomDatePicker.Y)
        endTimeCustomDatePicker?.setTitle(ResourceUtils.getString(activity!!,R.string.str_end_date))
    }

    /**
     * Because both dates start as today, confirming without opening a picker sends a one-day
     * range.
     */
    private fun initTime() {
        startTime = DateUtils.getCurrentDateTime().substring(0, 10)
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        mTvStartTime.text = startTime
        mTvEndTime.text = endTime
    }

    private fun isShowingDialog(): Boolean {
        return dialog?.isShowing == true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTransparent)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, which the lint suppression covers, so the root's XML layout
        // params are not resolved against a container.
        return inflater.inflate(R.layout.dialog_month_card_pause, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handlerIntent()
        mRelRootView = view.findViewById(R.id.rel_root_view)
        mTvStartTime = view.findViewById(R.id.tv_start_time)
        mTvEndTime = view.findViewById(R.id.tv_end_time)
        mTvDismiss = view.findViewById(R.id.tv_dismiss)
        mTvConfirm = view.findViewById(R.id.tv_confirm)

        mRelStartTime = view.findViewById(R.id.rel_start_time)
        mRelEndTime = view.findViewById(R.id.rel_end_time)

        initTime()
        // Since the dialog is non-cancelable, a tap on the root view is the outside-dismiss path.
        mRelRootView.setOnClickListener { closeDialog() }
        mTvDismiss.setOnClickListener { closeDialog() }
        mRelStartTime.setOnClickListener { startTimeCustomDatePicker?.show(DateUtils.getCurrentDateTime()) }
        mRelEndTime.setOnClickListener { endTimeCustomDatePicker?.show(DateUtils.getCurrentDateTime()) }
        // The pickers are built after their click listeners are attached. This works because the
        // listeners use safe calls and only run on a later click, when the pickers exist.
        initDatePicker()

        mTvConfirm.setOnClickListener {
            // When isDateRangeValid rejects the range, a toast is shown and no request is made,
            // and the dialog stays open for correction.
            if (!DateUtils.isDateRangeValid(startTime,endTime)) {
                ToastUtils.showToast(context!!,ResourceUtils.getString(context!!,R.string.str_start_time_more_end_time))
                return@setOnClickListener
            }
            HttpProgress.instance.showLoading(activity)
            requestMonthCardCompileState(cardId, startTime, endTime, MonthCardCompileTypeScreenEnum.TYPE_STOP.code)
            // Dismissal does not wait for the response, and dismissAllowingStateLoss lets it go
            // ahead even after state has been saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * cardStatus is the code of the chosen enum entry, and parkCode comes from the ParkInfoManager
     * singleton at call time.
     */
    private fun requestMonthCardCompileState(cardId:String,startTime:String,endTime:String,cardStatus:String){
        val monthCardCompileRequestDTO = MonthCardCompileRequestDTO()
        monthCardCompileRequestDTO.cardId           = cardId
        monthCardCompileRequestDTO.startTime        = startTime
        monthCardCompileRequestDTO.endTime          = endTime
        monthCardCompileRequestDTO.cardStatus       = cardStatus
        monthCardCompileRequestDTO.parkCode         = ParkInfoManager.getInstance().getParkCode().toString()

        // The call is asynchronous. The callback is a nested class, not an inner one, so it holds
        // no reference to this fragment, which is already dismissed by the time it runs.
        ParkingManagerHttp.getInstance().providePHPService(false)
            .monthCardCompileState(monthCardCompileRequestDTO)
            .enqueue(MonthCardPauseCallback())
    }

    // Hides the loading indicator and reports the pause result through EventBus
    class MonthCardPauseCallback : Callback<MonthCardProductCheckResponseDTO> {
        /**
         * A transport failure posts the same error type string as a non-200 reply, but wrapped in
         * EventThrowableStringDTO, so subscribers can tell the two apart by event class.
         */
        override fun onFailure(call: Call<MonthCardProductCheckResponseDTO>, t: Throwable){
            HttpProgress.instance.hideLoading()
            EventBus.getDefault().post(
                EventThrowableStringDTO("EVENT_TYPE_REFRESH_PAUSE_ERROR",t))
        }

        override fun onResponse(call: Call<MonthCardProductCheckResponseDTO>, response: Response<MonthCardProductCheckResponseDTO>){
            AppLogger.debug("fetch month card pause success", "response = ${Gson().toJson(response.body())}")
            val body = response.body()
            // The code is compared as text. A body code of 200 gives "200" and passes. A null body
            // gives "null" and posts the error event with a null message.
            if (body?.code.toString() != "200") {
                HttpProgress.instance.hideLoading()
                EventBus.getDefault().post(
                    EventDoubleStringDTO("EVENT_TYPE_REFRESH_PAUSE_ERROR",response.body()?.msg))
                return
            }
            HttpProgress.instance.hideLoading()
            EventBus.getDefault().post(
                BaseEventData("EVENT_TYPE_REFRESH_PAUSE", 1, true))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
