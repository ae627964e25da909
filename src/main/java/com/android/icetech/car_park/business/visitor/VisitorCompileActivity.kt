/*
 * Screen for adding or editing one visitor record of the current park. inject reads the mode and
 * record id from the launching intent. In edit mode vmAfterCreate asks the view model for the
 * record, and the detail observer fills both the form and the hidden fields startTime, endTime,
 * visitCount, visitCountInOutNum and autoCheck. Pickers, popups and the plate screen's result then
 * update those fields together with their labels. Save validates three inputs, sends everything
 * through requestVisitCompile, and on success posts a refresh event and closes the screen.
 */
package com.android.icetech.car_park.business.visitor

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.car_park.business.monthcard.AddPlateActivity
import com.android.icetech.car_park.business.visitor.viewmodel.VisitorCompileVM

import app.picker.PickerViewPopUpWindow
import com.android.icetech.base.ui.pop.TimeQuantumPopUpWindow
import app.ui.popup2.VisitEditCountPopUpWindow
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.time.DateUtils
import app.ui.activity.DeviceInfo
import app.util.log.ToastUtils
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import com.android.icetech.car_park.R
import com.android.icetech.base.manager.ParkInfoManager

import org.greenrobot.eventbus.EventBus

class VisitorCompileActivity : BaseMVVMActivity<VisitorCompileVM>(), OnTitleClickListener {
    private lateinit var titleBarView: TitleBarView
    private lateinit var tvParkName: TextView
    private lateinit var relTime: RelativeLayout
    private lateinit var relVisitorCount: RelativeLayout
    private lateinit var relCheck: RelativeLayout
    private lateinit var relAddPlate: RelativeLayout
    private lateinit var tvPlateNum: TextView
    private lateinit var tvSave: TextView
    private lateinit var edPhone: EditText
    private lateinit var tvTimeQueen: TextView
    private lateinit var edMasterPhone: EditText
    private lateinit var edName: EditText
    private lateinit var edMasterName: EditText
    private lateinit var edMasterHouse: EditText
    private lateinit var edFeedBack: EditText
    private lateinit var tvCheck: TextView
    private lateinit var tvVisitorCount: TextView
    private var timeQuantumPopUpWindow: TimeQuantumPopUpWindow? = null
    /**
     * Only "2" loads an existing record in vmAfterCreate, while initTitle gives the edit title to
     * any value other than "1", including the empty default.
     */
    private var fromType: String = "" //1:新增 2：编辑
    /**
     * Record id from the "VISIT_TYPE_ID" extra; it stays empty when adding and is passed unchanged
     * as the first argument of requestVisitCompile.
     */
    private var vId: String = ""
    /**
     * Full timestamps with seconds, as sent on save; the visible time label may show a shorter
     * form than these hold.
     */
    private var startTime: String = ""
    private var endTime: String = ""
    /**
     * Visit count code: "0" for one visit, "1" for multiple visits, "2" for a custom count held in
     * visitCountInOutNum.
     */
    private var visitCount: String = "0"
    /**
     * Custom in/out count typed by the user or loaded from the record; it is sent on every save,
     * even when visitCount is not "2".
     */
    private var visitCountInOutNum: String = "1"
    /**
     * Check mode code: "2" goes with the auto-check label and "1" with the manual-check label,
     * both here and in the detail observer; the default "2" means auto check.
     */
    private var autoCheck: String = "2"

    /**
     * Reused buffer for the visit count wheel; viewClick rebuilds it on each tap.
     */
    private val carEnterList: MutableList<String> = mutableListOf()
    /**
     * Labels are resolved once from the application context, and the picker callbacks compare the
     * chosen text against the same resources to turn labels back into codes.
     */
    private val visitCountOptions = listOf(
        ResourceUtils.getString(DeviceInfo.instance.appContext, R.string.str_visit_one),
        ResourceUtils.getString(DeviceInfo.instance.appContext, R.string.str_visit_more),
        ResourceUtils.getString(DeviceInfo.instance.appContext, R.string.str_visit_custom)
    )
    /**
     * Offered instead of visitCountOptions when the park's visit mode is not "1", so the custom
     * count cannot be picked.
     */
    private val basicVisitCountOptions = listOf(
        ResourceUtils.getString(DeviceInfo.instance.appContext, R.string.str_visit_one),
        ResourceUtils.getString(DeviceInfo.instance.appContext, R.string.str_visit_more)
    )

    private val checkOptions = listOf(
        ResourceUtils.getString(DeviceInfo.instance.appContext, R.string.str_visit_auto_check),
        ResourceUtils.getString(DeviceInfo.instance.appContext, R.string.str_visit_person_check)
    )

    override val layoutId: Int
        get() = R.layout.activity_visitor_compile

    /**
     * The activity is the click listener for every control, and viewClick dispatches on the view
     * id; the plate label and its row both lead to the same plate screen.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        this.relTime.setOnClickListener(this)
        this.relVisitorCount.setOnClickListener(this)
        this.relCheck.setOnClickListener(this)
        this.relAddPlate.setOnClickListener(this)
        this.tvSave.setOnClickListener(this)
        this.tvPlateNum.setOnClickListener(this)
    }

    override fun initView() {
        this.titleBarView = findViewById(R.id.title_bar)
        this.tvParkName = findViewById(R.id.tv_park_name)
        // toString() makes sure a String reaches the label whatever getParkName returns.
        tvParkName.text = ParkInfoManager.getInstance().getParkName().toString()
        this.relTime = findViewById(R.id.rel_time)
        this.relVisitorCount = findViewById(R.id.rel_visitor_count)
        this.relCheck = findViewById(R.id.rel_check)
        this.relAddPlate = findViewById(R.id.rel_add_plate)
        this.tvPlateNum = findViewById(R.id.tv_plate_num)
        this.tvSave = findViewById(R.id.tv_save)
        this.edPhone = findViewById(R.id.edit_phone)
        this.tvTimeQueen = findViewById(R.id.tv_time_queen)
        this.edMasterPhone = findViewById(R.id.ed_master_phone)
        this.edName = findViewById(R.id.ed_name)
        this.tvVisitorCount = findViewById(R.id.tv_visitor_count)
        this.edMasterName = findViewById(R.id.ed_master_name)
        this.edMasterHouse = findViewById(R.id.ed_master_house)
        this.edFeedBack = findViewById(R.id.ed_feedback)
        this.tvCheck = findViewById(R.id.tv_check)
        // initTitle reads fromType, so the title is correct only if inject has already stored the
        // mode.
        initTitle()
        // The time popup is anchored to titleBarView, so it has to be built after that view is
        // looked up.
        initTimeQuantumPopUpWindow()
    }

    override fun inject() {
        // A missing extra leaves fromType empty, which gives the edit title but never loads a
        // record.
        intent.getStringExtra(VISITOR_FROM_TYPE)?.let {
            fromType = it
        }
        intent.getStringExtra("VISIT_TYPE_ID")?.let {
            vId = it
        }
    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        // The loading dialog opened here is closed by whichever observer fires first: detail or
        // error.
        if (fromType == "2") {
            showLoadingDialog()
            getViewModel().requestVisitorInfo(vId)
        }
        // Save result: a null response only hides the loading dialog; anything else shows a toast,
        // broadcasts a refresh and closes the screen.
        getViewModel().fetchVisitCompileSuccess.observe(
            this
        ) { response ->
            hideLoading()
            response?.let {
                ToastUtils.instance.showToast(
                    this@VisitorCompileActivity, ResourceUtils.getString(
                        this@VisitorCompileActivity,
                        R.string.str_compile_success
                    )
                )

                // Other screens can refresh their visitor data on this event; 0 and false are
                // passed as they stand.
                EventBus.getDefault()
                    .post(BaseEventData("EVENT_TYPE_REFRESH_VISIT_DATA", 0, false))
                finish()
            }
        }

        getViewModel().fetchVisitDetailSuccess.observe(
            this
        ) { response ->
            hideLoading()
            response?.let {
                // A response with no data hides the loading dialog and leaves the form unchanged.
                val visitorList = response.data
                visitorList?.let { data ->
                    this.tvPlateNum.text = DeviceUiHelper.nullToEmpty(data.plateNum)
                    this.edName.setText(DeviceUiHelper.nullToEmpty(data.visitName))
                    this.edPhone.setText(DeviceUiHelper.nullToEmpty(data.visitPhone))
                    // Server times are cut to at most their first 16 characters, dropping the
                    // seconds (yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd HH:mm); a missing time shows
                    // as empty.
                    this.tvTimeQueen.text =
                        data.startTime?.take(16)
                            .orEmpty() + ResourceUtils.getString(
                            this@VisitorCompileActivity,
                            R.string.str_to
                        ) + data.endTime?.take(16).orEmpty()
                    this.edMasterName.setText(DeviceUiHelper.nullToEmpty(data.masterName))
                    this.edMasterPhone.setText(DeviceUiHelper.nullToEmpty(data.masterPhone))
                    this.edMasterHouse.setText(DeviceUiHelper.nullToEmpty(data.masterNum))
                    this.edFeedBack.setText(DeviceUiHelper.nullToEmpty(data.reason))
                    // A server flag of "1" shows manual check; any other value, null included,
                    // shows auto check.
                    if (data.isAuto == "1") {
                        this.tvCheck.text = ResourceUtils.getString(
                            DeviceInfo.instance.appContext,
                            R.string.str_visit_person_check
                        )
                    } else {
                        this.tvCheck.text = ResourceUtils.getString(
                            DeviceInfo.instance.appContext,
                            R.string.str_visit_auto_check
                        )
                    }
                    autoCheck = if (data.isAuto == "1") "1" else "2"
                    // "0" and "1" map to the fixed options; any other value, null included, counts
                    // as a custom count. For example, inoutNum 3 shows "3" plus the count suffix,
                    // with visitCount "2" and visitCountInOutNum "3".
                    when (data.inoutMore) {
                        "0" -> {
                            this.tvVisitorCount.text = ResourceUtils.getString(
                                DeviceInfo.instance.appContext,
                                R.string.str_visit_one
                            )
                            visitCount = "0"
                        }

                        "1" -> {
                            this.tvVisitorCount.text = ResourceUtils.getString(
                                DeviceInfo.instance.appContext,
                                R.string.str_visit_more
                            )
                            visitCount = "1"
                        }

                        else -> {
                            this.tvVisitorCount.text =
                                data.inoutNum.toString() + ResourceUtils.getString(
                                    this@VisitorCompileActivity, R.string.str_base_count2
                                )
                            visitCount = "2"
                            visitCountInOutNum = data.inoutNum.toString()
                        }
                    }
                    // The untrimmed server times are kept so that a save without touching the
                    // picker resends the original values.
                    startTime = data.startTime.toString()
                    endTime = data.endTime.toString()
                }
            }
        }

        // Errors arrive as text and are shown as a toast once the loading dialog is hidden.
        getViewModel().fetchRequestError.observe(
            this
        ) { response ->
            hideLoading()
            response?.let {
                ToastUtils.instance.showToast(this, response)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initTimeQuantumPopUpWindow() {
        // The two type constants set up the popup to pick a start time and an end time as one
        // range.
        timeQuantumPopUpWindow = TimeQuantumPopUpWindow(
            this, titleBarView,
            TimeQuantumPopUpWindow.START_TIME_TYPE, TimeQuantumPopUpWindow.END_TIME_TYPE
        )
            .setFocusable(false)
            .setOutsideTouch(true)
            .setOnTimeConfirmListener(object : TimeQuantumPopUpWindow.OnTimeConfirmListener {
                // The popup gives times without seconds; ":00" is appended to the stored values
                // only, so the label keeps the shorter form.
                override fun onTimeConfirm(startTime: String, endTime: String) {
                    this@VisitorCompileActivity.startTime = "$startTime:00"
                    this@VisitorCompileActivity.endTime = "$endTime:00"
                    tvTimeQueen.text = startTime + ResourceUtils.getString(
                        this@VisitorCompileActivity,
                        R.string.str_to
                    ) + endTime
                }
            })
    }

    override fun viewClick(v: View) {
        when (v.id) {
            R.id.rel_time -> {
                KeyboardUtils.hideKeyboard(edPhone, this)
                // Tapping the row while the popup is open closes it; otherwise the popup is given
                // the current date-time with every "-" replaced by "/".
                if (timeQuantumPopUpWindow!!.isShowing) {
                    timeQuantumPopUpWindow?.dismiss()
                } else {
                    timeQuantumPopUpWindow?.setCurrentDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                }
            }

            R.id.rel_visitor_count -> {
                // Clearing first stops the options from piling up when the row is tapped more than
                // once.
                carEnterList.clear()
                if (ParkInfoManager.getInstance().getVisitMode() == "1") {
                    carEnterList.addAll(visitCountOptions)
                } else {
                    carEnterList.addAll(basicVisitCountOptions)
                }
                KeyboardUtils.hideKeyboard(edPhone, this)
                PickerViewPopUpWindow(this, titleBarView)
                    .build()
                    .setFocusable(false)
                    .setTitleMsg(ResourceUtils.getString(this, R.string.str_visitor_count))
                    .setWheelEntries(carEnterList.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                        /**
                         * @param itemName 点击确定按钮的回调，itemName为选择后的参数
                         */
                        override fun onConfirm(itemName: String) {
                            // Any label other than the one-visit or multiple-visit text becomes
                            // "2", the custom option.
                            visitCount = if (itemName == ResourceUtils.getString(
                                    DeviceInfo.instance.appContext,
                                    R.string.str_visit_one
                                )
                            ) {
                                "0"
                            } else if
                                    (itemName == ResourceUtils.getString(
                                    DeviceInfo.instance.appContext,
                                    R.string.str_visit_more
                                )
                            ) {
                                "1"
                            } else {
                                "2"
                            }
                            // visitCount is already "2" when the count popup opens;
                            // visitCountInOutNum and the label change only when onSingleClick
                            // runs.
                            if (visitCount == "2") {
                                VisitEditCountPopUpWindow(
                                    this@VisitorCompileActivity,
                                    titleBarView
                                )
                                    .builder()
                                    .setFocusable(false)
                                    .isShowSingleBtn(true)
                                    .setSingleOnClickListener(object :
                                        VisitEditCountPopUpWindow.OnSingleClickListener {
                                        @SuppressLint("SetTextI18n")
                                        override fun onSingleClick(inputValue: String) {
                                            // The typed text is stored and sent as it is, without
                                            // parsing.
                                            visitCountInOutNum = inputValue
                                            tvVisitorCount.text =
                                                inputValue + ResourceUtils.getString(this@VisitorCompileActivity, R.string.str_base_count2)
                                        }
                                    }).show()
                            } else {
                                tvVisitorCount.text = itemName
                            }

                        }
                    }).show()
            }

            R.id.rel_check -> {
                KeyboardUtils.hideKeyboard(edPhone, this)
                PickerViewPopUpWindow(this, titleBarView)
                    .build()
                    .setFocusable(false)
                    .setTitleMsg(ResourceUtils.getString(this, R.string.str_visit_check))
                    .setWheelEntries(checkOptions.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                        /**
                         * @param itemName 点击确定按钮的回调，itemName为选择后的参数
                         */
                        override fun onConfirm(itemName: String) {
                            // The auto-check label maps to "2" and the manual label to "1", the
                            // same pairing the detail observer uses.
                            autoCheck = if (itemName == ResourceUtils.getString(
                                    DeviceInfo.instance.appContext,
                                    R.string.str_visit_auto_check
                                )
                            ) {
                                "2"
                            } else {
                                "1"
                            }

                            tvCheck.text = itemName
                        }
                    }).show()
            }

            // Request code 200 ties this launch to onActivityResult, which copies the returned
            // "PLATE_NUM" into tvPlateNum.
            R.id.tv_plate_num, R.id.rel_add_plate -> {
                KeyboardUtils.hideKeyboard(edPhone, this)
                val intent = Intent(this, AddPlateActivity::class.java)
                intent.putExtra("FROM_TYPE", 4)
                startActivityForResult(intent, 200)
            }

            R.id.tv_save -> {
                KeyboardUtils.hideKeyboard(edPhone, this)
                // Only the plate, the visitor phone and the time label are required; the other
                // text fields may be sent empty.
                if (isCanCommit()) {
                    showLoadingDialog()
                    // The arguments go in the order the view model expects; "5" is a fixed value
                    // sent on every save.
                    getViewModel().requestVisitCompile(
                        vId,
                        tvPlateNum.text.toString(),
                        startTime,
                        endTime,
                        visitCount,
                        visitCountInOutNum,
                        edName.text.toString(),
                        edPhone.text.toString(),
                        edMasterName.text.toString(),
                        edMasterPhone.text.toString(),
                        edMasterHouse.text.toString(),
                        edFeedBack.text.toString(),
                        "5",
                        autoCheck
                    )
                }
            }
        }
    }


    /**
     * Checks run in order (plate, visitor phone, time range) and stop at the first empty one,
     * showing its own toast, so only one message appears per tap.
     */
    private fun isCanCommit(): Boolean {
        if (!ResourceUtils.isNotEmpty(tvPlateNum.text.toString())) {
            ToastUtils.instance.showToast(
                this,
                ResourceUtils.getString(this, R.string.str_input_visit_plate)
            )
            return false
        }
        if (!ResourceUtils.isNotEmpty(edPhone.text.toString())) {
            ToastUtils.instance.showToast(
                this,
                ResourceUtils.getString(this, R.string.str_input_phones)
            )
            return false
        }

        // In edit mode this label always holds at least the "to" separator text, so it passes this
        // check even when the server sent no times.
        if (!ResourceUtils.isNotEmpty(tvTimeQueen.text.toString())) {
            ToastUtils.instance.showToast(
                this,
                ResourceUtils.getString(this, R.string.str_input_times)
            )
            return false
        }
        return true
    }


    /**
     * Closing from the title bar just finishes the activity; nothing is saved.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Only "1" shows the add title; every other value shows the edit title.
     */
    private fun initTitle() {
        if (fromType == "1") {
            titleBarView.setTitleMessage(
                ResourceUtils.getString(
                    this,
                    R.string.str_add_visitor
                )
            )
        } else {
            titleBarView.setTitleMessage(
                ResourceUtils.getString(
                    this,
                    R.string.str_edit_visitor
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked; a missing intent or missing "PLATE_NUM" leaves the
        // current plate unchanged.
        if (requestCode == 200) {
            val plateNum: String? = data?.getStringExtra("PLATE_NUM")
            if (plateNum != null) {
                tvPlateNum.text = plateNum
            }
        }
    }

    companion object {
        /**
         * Intent extra key that callers use to pass the mode: "1" to add, "2" to edit.
         */
        const val VISITOR_FROM_TYPE = "VISITOR_FROM_TYPE"
    }
}
