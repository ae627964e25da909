/*
 * Collects a licence plate and returns it to the calling screen; when fromType is 2 it also
 * returns a user name and phone number. initView relies on inject having already read fromType,
 * which sets the title and whether the name and phone block is shown. Touching the plate field
 * stores a new KeyboardDoneUtil in the companion field. The EventBus done event and focus moving
 * to the name or phone field hide it. onDestroy unregisters from EventBus and clears that field.
 */
package com.android.icetech.car_park.business.monthcard

import android.annotation.SuppressLint
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import com.android.icetech.base.utils.plate.CarNumberValidator
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import app.sdk.manager.KeyboardDoneUtil
import com.android.icetech.car_park.R
import com.android.ellerix.car_park.ui.LicensePlateView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 添加车牌添加黑白名单
 *
 */
class AddPlateActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener, View.OnFocusChangeListener {
    private lateinit var licensePlateView: LicensePlateView
    private lateinit var titleBarView: TitleBarView
    private lateinit var tvConfirm: TextView
    private lateinit var linInfo: LinearLayout
    private lateinit var edUserName: EditText
    private lateinit var edPhone: EditText
    private lateinit var edPlate: EditText
    // 1 月卡车牌，2 VIP，3 黑名单，4 访客
    private var fromType = 0

    /**
     * The three string constants are the intent extra keys shared with callers. keyboardHelper is
     * static so LicensePlateView can reach it through getKeyboardDoneUtil without a reference to
     * the activity.
     */
    companion object {
        const val FROM_TYPE = "FROM_TYPE"
        const val USER_NAME = "USER_NAME"
        const val PHONE_NUMBER = "PHONE_NUMBER"

        /**
         * The helper holds this activity, so onDestroy sets it back to null.
         */
        @SuppressLint("StaticFieldLeak")
        var keyboardHelper: KeyboardDoneUtil? = null

        /** The plate keyboard of the open screen, as the plate cells of LicensePlateView reach it. */
        @JvmStatic
        fun getKeyboardDoneUtil(): KeyboardDoneUtil? = keyboardHelper
    }

    /**
     * 点击车牌输入框时弹出车牌键盘
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initPlateTouchListener() {
        edPlate.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // A new helper is built on every touch event, replacing whichever one the
                // companion field held.
                keyboardHelper = KeyboardDoneUtil(this@AddPlateActivity,edPlate)
                // The system soft input is hidden so that only the plate keyboard appears for this
                // field.
                keyboardHelper?.hideSoftInputMethod()
                keyboardHelper?.showKeyboard()
                KeyboardUtils.bindEdit(edUserName,this@AddPlateActivity)
                KeyboardUtils.bindEdit(edPhone,this@AddPlateActivity)
                // Returning false leaves the touch unconsumed, so the EditText still handles focus
                // and cursor placement itself.
                return false
            }

        })
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_confirm -> {
                // The checks run in order: an empty plate shows the no-plate toast, an invalid
                // plate shows the invalid-plate toast, and only a valid plate produces a result.
                if (ResourceUtils.isNotEmpty(edPlate.text.toString())) {
                    if (CarNumberValidator.isValid(edPlate.text.toString())) {
                        val returnIntent = Intent()
                        // Types 1, 3 and 4 return only PLATE_NUM. Type 2 adds the name and phone
                        // without checking them. Any other value, such as the default 0, returns
                        // an intent with no extras.
                        if (fromType == 1 || fromType == 3 || fromType == 4) {
                            returnIntent.putExtra("PLATE_NUM", edPlate.text.toString())
                        } else if (fromType == 2) {
                            returnIntent.putExtra("PLATE_NUM", edPlate.text.toString())
                            returnIntent.putExtra(USER_NAME, edUserName.text.toString())
                            returnIntent.putExtra(PHONE_NUMBER, edPhone.text.toString())
                        }
                        // The result code is 200 rather than RESULT_OK, so callers must compare
                        // against 200.
                        setResult(200, returnIntent)
                        finish()
                    } else {
                        ToastUtils.instance.showToast(this@AddPlateActivity, ResourceUtils.getString(this@AddPlateActivity, R.string.str_input_true_plate_num))
                    }
                } else {
                    ToastUtils.instance.showToast(this@AddPlateActivity, ResourceUtils.getString(this@AddPlateActivity, R.string.str_no_plate_num))
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_add_plate

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        tvConfirm.setOnClickListener(this)
        edUserName.onFocusChangeListener = this
        edPhone.onFocusChangeListener = this
    }

    override fun initView() {
        licensePlateView = findViewById(R.id.view_license)
        titleBarView = findViewById(R.id.title_bar)
        tvConfirm = findViewById(R.id.tv_confirm)
        linInfo = findViewById(R.id.lin_info)
        edUserName = findViewById(R.id.ed_user_name)
        edPhone = findViewById(R.id.ed_phone)
        edPlate = findViewById(R.id.ed_plates)
        titleBarView.setBackGroundColor(R.color.color_transparent_00000000)
        titleBarView.setTitleColor(R.color.color_white_FFFFFF)
        titleBarView.setBackIcon(R.drawable.ic_left_back_white)
        initPlateTouchListener()
        // For a fromType outside 1 to 4, the title is left unset and lin_info keeps its visibility
        // from the layout.
        if (fromType == 2) {
            titleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_add_vip))
            linInfo.visibility = View.VISIBLE
        } else if (fromType == 1) {
            titleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_month_card_add_plate))
            linInfo.visibility = View.GONE
        } else if (fromType == 3) {
            titleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_add_black_list))
            linInfo.visibility = View.GONE
        } else if (fromType == 4) {
        titleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_add_visitor))
        linInfo.visibility = View.GONE
    }


    }

    override fun inject() {
        setStatusBarTextColor(false)
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        // This defaults to 0 when the caller omits FROM_TYPE.
        fromType = intent.getIntExtra(FROM_TYPE, 0)
    }

    override fun vmAfterCreate() {

    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Clearing the field keeps the static reference from outliving this screen.
        keyboardHelper = null
    }


    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventFetchAisleIDAndRefreshView: EventFetchAisleIDAndRefreshView) {
        // Only the "EVENT_BASE_KEYBOARD_DONE" type has an effect, and every other event type is
        // ignored.
        when (eventFetchAisleIDAndRefreshView.type) {
            "EVENT_BASE_KEYBOARD_DONE" -> {
                keyboardHelper?.hideKeyboard()
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // This listener is attached only to the name and phone fields in initListener. When either
        // field gains focus the plate keyboard is hidden, and losing focus does nothing.
        when (v!!.id) {
            R.id.ed_phone,R.id.ed_user_name -> {
                if (hasFocus) {
                    keyboardHelper?.hideKeyboard()
                }
            }
        }
    }
}
