/*
 * Loads a parking lot's operation-service settings, lets the user edit them and submits them back.
 * The settings are up to three service accounts, each with a status icon, and a phone number.
 * inject picks the park code and name from the intent, falling back to AppConfig. initView then
 * shows the park name, so it depends on inject having already filled parkName. vmAfterCreate fires
 * the load request and registers observers. The load observer fills the rows, tv_save gathers the
 * non-empty accounts into requestAuthUserVip, and the other observers report success, a business
 * error or a request error. Three TextWatchers keep each row's clear button and status icon in
 * step with whether its field has text.
 */
package com.android.icetech.membership.setting

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.membership.setting.response.FetchAuthUserVipResponseDTO
import com.android.icetech.membership.setting.response.FetchEditAuthUserResponseDTO
import com.android.icetech.membership.setting.viewmodel.OperationServiceSettingVM
import com.google.gson.Gson
import com.ice.im.membership_system.R

/**
 * @Description 运维服务设置界面
 */
@Route(path = "/membership/operationServiceSettingActivity")
class OperationServiceSettingActivity : BaseMVVMActivity<OperationServiceSettingVM>(),
    OnTitleClickListener {

    private lateinit var titleBarView: TitleBarView
    private lateinit var tvParkName: TextView
    private lateinit var ivHotLineStateOne: ImageView
    private lateinit var ivHotLineStateTwo: ImageView
    private lateinit var ivHotLineStateThree: ImageView
    private lateinit var edSettingServiceOne: EditText
    private lateinit var edSettingServiceTwo: EditText
    private lateinit var edSettingServiceThree: EditText
    private lateinit var ivClearOne: ImageView
    private lateinit var ivClearTwo: ImageView
    private lateinit var ivClearThree: ImageView
    private lateinit var edPhone: EditText
    private lateinit var tvFinish: TextView
    private lateinit var tvSave: TextView

    /**
     * Rebuilt on every save from the three account fields in row order, keeping only non-empty
     * ones.
     */
    private var accountList: MutableList<String> = ArrayList()
    /**
     * Starts empty and is set once by inject, from the intent extra or from AppConfig.
     */
    private var parkCode: String = ""
    private var parkName: String = ""

    override val layoutId: Int
        get() = R.layout.activity_operation_service_setting

    override fun initView() {
        // Sets the shared AppConfig refresh flag to false each time this screen builds its views.
        AppConfig.getInstance().setNeedRefresh(false)
        titleBarView = findViewById(R.id.view_title)
        tvParkName = findViewById(R.id.tv_park_name)
        // Reads parkName here, so inject must have run first or the label shows an empty string.
        tvParkName.text = parkName
        ivHotLineStateOne = findViewById(R.id.iv_hot_line_state)
        ivHotLineStateTwo = findViewById(R.id.iv_hot_line_state_two)
        ivHotLineStateThree = findViewById(R.id.iv_hot_line_state_three)
        edSettingServiceOne = findViewById(R.id.ed_setting_service_one)
        edSettingServiceTwo = findViewById(R.id.ed_setting_service_two)
        edSettingServiceThree = findViewById(R.id.ed_setting_service_three)
        ivClearOne = findViewById(R.id.iv_service_one_state)
        ivClearTwo = findViewById(R.id.iv_service_two_state)
        ivClearThree = findViewById(R.id.iv_service_three_state)
        edPhone = findViewById(R.id.ed_phone)
        tvFinish = findViewById(R.id.tv_finish)
        tvSave = findViewById(R.id.tv_save)
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        tvFinish.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        ivClearOne.setOnClickListener(this)
        ivClearTwo.setOnClickListener(this)
        ivClearThree.setOnClickListener(this)
        // The watcher properties are initialised when the activity is constructed, so they already
        // exist here. Because they are attached before the load result arrives, the setText calls
        // in the load observer also trigger them. A filled row therefore shows its clear button.
        edSettingServiceOne.addTextChangedListener(settingServiceOneListener)
        edSettingServiceTwo.addTextChangedListener(settingServiceTwoListener)
        edSettingServiceThree.addTextChangedListener(settingServiceThreeListener)
    }

    override fun inject() {
        // The intent value is used only when it is non-null and non-empty by
        // ResourceUtils.isNotEmpty. An empty extra falls through to the park code stored in
        // AppConfig.
        if (intent.getStringExtra("PARK_CODE") != null && ResourceUtils.isNotEmpty(
                intent.getStringExtra(
                    "PARK_CODE"
                ).toString()
            )
        ) {
            parkCode = intent.getStringExtra("PARK_CODE").toString()
        } else {
            parkCode = AppConfig.getInstance().getParkCode().toString()
        }
        // Same rule for the park name, keyed by the constant that StuckVehicleManagerActivity
        // defines.
        if (intent.getStringExtra(StuckVehicleManagerActivity.PARK_NAME) != null && ResourceUtils.isNotEmpty(
                intent.getStringExtra(
                    StuckVehicleManagerActivity.PARK_NAME
                ).toString()
            )
        ) {
            parkName = intent.getStringExtra(StuckVehicleManagerActivity.PARK_NAME).toString()
        } else {
            parkName = AppConfig.getInstance().getParkName().toString()
        }
    }

    override fun vmAfterCreate() {
        // The dialog opened here, and the one opened on save, is closed by whichever of the four
        // observers fires first.
        showLoadingDialog()
        viewModel.requestEditAuthUser(parkCode)
        viewModel.fetchEditAuthUserSuccess.observe(this, {
            hideLoading()
            it?.run {
                // The load result is a JSON string that Gson turns into
                // FetchEditAuthUserResponseDTO. When data is null, the phone and all three rows
                // keep whatever they held.
                val dto = Gson().fromJson(it, FetchEditAuthUserResponseDTO::class.java)
                dto?.let {
                    dto.data?.run {
                        edPhone.setText(phoneNum)
                        val itemList = items
                        // A null or empty item list leaves the three account fields blank and the
                        // status icons as the layout defines them.
                        if (!itemList.isNullOrEmpty()) {
                            // Item index i fills row i+1, and a list longer than three matches no
                            // branch, so no row is filled. Status "1" hides the row's icon, "2"
                            // shows the check image and "3" shows the open image. In the
                            // single-item branch, any other status also shows the open image. In
                            // the two- and three-item branches, a status outside "1" to "3" leaves
                            // the icon visible with its layout image. For example, items
                            // [("A","2"),("B","1")] put a check icon beside A and no icon beside
                            // B.
                            when (itemList.size) {
                                1 -> {
                                    // The icon is made visible before the status test because
                                    // status "1" then hides it again.
                                    ivHotLineStateOne.visibility = View.VISIBLE
                                    edSettingServiceOne.setText(itemList[0].account)
                                    if (itemList[0].status == "1") {
                                        ivHotLineStateOne.visibility = View.INVISIBLE
                                    } else if (itemList[0].status == "2") {
                                        ivHotLineStateOne.setImageResource(R.drawable.ic_hot_lin_check)
                                    } else {
                                        ivHotLineStateOne.setImageResource(R.drawable.ic_hot_line_open)
                                    }
                                }
                                2 -> {
                                    ivHotLineStateOne.visibility = View.VISIBLE
                                    ivHotLineStateTwo.visibility = View.VISIBLE
                                    edSettingServiceOne.setText(itemList[0].account)
                                    edSettingServiceTwo.setText(itemList[1].account)

                                    if (itemList[0].status == "1") ivHotLineStateOne.visibility =
                                        View.INVISIBLE
                                    if (itemList[0].status == "2") ivHotLineStateOne.setImageResource(R.drawable.ic_hot_lin_check)
                                    if (itemList[0].status == "3") ivHotLineStateOne.setImageResource(R.drawable.ic_hot_line_open)

                                    if (itemList[1].status == "1") ivHotLineStateTwo.visibility =
                                        View.INVISIBLE
                                    if (itemList[1].status == "2") ivHotLineStateTwo.setImageResource(R.drawable.ic_hot_lin_check)
                                    if (itemList[1].status == "3") ivHotLineStateTwo.setImageResource(R.drawable.ic_hot_line_open)
                                }
                                3 -> {
                                    ivHotLineStateOne.visibility = View.VISIBLE
                                    ivHotLineStateTwo.visibility = View.VISIBLE
                                    ivHotLineStateThree.visibility = View.VISIBLE
                                    edSettingServiceOne.setText(itemList[0].account)
                                    edSettingServiceTwo.setText(itemList[1].account)
                                    edSettingServiceThree.setText(itemList[2].account)

                                    if (itemList[0].status == "1") ivHotLineStateOne.visibility =
                                        View.INVISIBLE
                                    if (itemList[0].status == "2") ivHotLineStateOne.setImageResource(R.drawable.ic_hot_lin_check)
                                    if (itemList[0].status == "3") ivHotLineStateOne.setImageResource(R.drawable.ic_hot_line_open)

                                    if (itemList[1].status == "1") ivHotLineStateTwo.visibility =
                                        View.INVISIBLE
                                    if (itemList[1].status == "2") ivHotLineStateTwo.setImageResource(R.drawable.ic_hot_lin_check)
                                    if (itemList[1].status == "3") ivHotLineStateTwo.setImageResource(R.drawable.ic_hot_line_open)

                                    if (itemList[2].status == "1") ivHotLineStateThree.visibility =
                                        View.INVISIBLE
                                    if (itemList[2].status == "2") ivHotLineStateThree.setImageResource(R.drawable.ic_hot_lin_check)
                                    if (itemList[2].status == "3") ivHotLineStateThree.setImageResource(R.drawable.ic_hot_line_open)
                                }
                            }
                        }
                    }
                }
            }
        })
        // A non-null save result shows a success toast and closes the screen.
        viewModel.fetchAuthUserVipSuccess.observe(this, {
            hideLoading()
            it?.let {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_compile_success))
                finish()
            }
        })
        // A save rejection's message is shown in a one-button popup anchored to the title bar. The
        // button's click callback does nothing itself.
        viewModel.fetchAuthUserVipError.observe(this, {
            hideLoading()
            it?.let {
                val popupWindow = RemindPopUpWindow(this, titleBarView).apply {
                    initView().showSingleBtn(true).setFocusable(true).setContentMsg(it)
                        .setSingleBtnContent(ResourceUtils.getString(this@OperationServiceSettingActivity,R.string.str_base_ok))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onSingleClick() {}
                        })
                }
                popupWindow.show()
            }
        })

        // Request failures from either call end up here and are shown as a plain toast with the
        // given text.
        viewModel.fetchRequestError.observe(this, {
            hideLoading()
            it?.let {
                ToastUtils.showToast(this, it)
            }
        })
    }

    /**
     * Dispatches clicks for every view registered with this activity in initListener, keyed by
     * view id.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_finish -> finish()
            R.id.tv_save -> {
                // A phone number is required, and an empty one stops the save with a toast before
                // any request is made.
                if (!ResourceUtils.isNotEmpty(edPhone.text.toString())) {
                    ToastUtils.showToast(
                        this,
                        ResourceUtils.getString(this, R.string.str_car_manager_phone)
                    )
                    return
                }
                // Cleared first so that tapping save again, for example after an error, does not
                // send the earlier accounts twice.
                accountList.clear()
                // Empty fields are skipped rather than sent as blanks. Fields "A", "" and "C" give
                // the list ["A", "C"], so the server receives two accounts with no gap.
                edSettingServiceOne.text.toString().takeIf {
                    ResourceUtils.isNotEmpty(it)
                }?.let { accountList.add(it) }
                edSettingServiceTwo.text.toString().takeIf {
                    ResourceUtils.isNotEmpty(it)
                }?.let { accountList.add(it) }
                edSettingServiceThree.text.toString().takeIf {
                    ResourceUtils.isNotEmpty(it)
                }?.let { accountList.add(it) }
                // The loading dialog stays up until the success, business-error or request-error
                // observer fires.
                showLoadingDialog()
                viewModel.requestAuthUserVip(
                    accountList,
                    parkCode,
                    edPhone.text.toString()
                )
            }
            // Empties row one. The setText call also fires settingServiceOneListener, which hides
            // the same two icons.
            R.id.iv_service_one_state -> {
                edSettingServiceOne.setText("")
                ivClearOne.visibility = View.INVISIBLE
                ivHotLineStateOne.visibility = View.INVISIBLE
            }
            R.id.iv_service_two_state -> {
                edSettingServiceTwo.setText("")
                ivClearTwo.visibility = View.INVISIBLE
                ivHotLineStateTwo.visibility = View.INVISIBLE
            }
            R.id.iv_service_three_state -> {
                edSettingServiceThree.setText("")
                ivClearThree.visibility = View.INVISIBLE
                ivHotLineStateThree.visibility = View.INVISIBLE
            }
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * The status icon is only ever hidden here, never shown. Once the user erases a loaded
     * account, its icon stays hidden even if new text is typed, and only the next load can bring
     * it back.
     */
    private var settingServiceOneListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Non-empty text shows row one's clear button. Null or empty text hides both the clear
        // button and row one's status icon.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null && s.isNotEmpty()) {
                ivClearOne.visibility = View.VISIBLE
            } else {
                ivClearOne.visibility = View.INVISIBLE
                ivHotLineStateOne.visibility = View.INVISIBLE
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Watcher for row two, with the same behaviour as the row-one watcher but on the row-two clear
     * button and status icon.
     */
    private var settingServiceTwoListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null && s.isNotEmpty()) {
                ivClearTwo.visibility = View.VISIBLE
            } else {
                ivClearTwo.visibility = View.INVISIBLE
                ivHotLineStateTwo.visibility = View.INVISIBLE
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Watcher for row three, applying the same show and hide rule to the row-three clear button
     * and status icon.
     */
    private var settingServiceThreeListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null && s.isNotEmpty()) {
                ivClearThree.visibility = View.VISIBLE
            } else {
                ivClearThree.visibility = View.INVISIBLE
                ivHotLineStateThree.visibility = View.INVISIBLE
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }
}
