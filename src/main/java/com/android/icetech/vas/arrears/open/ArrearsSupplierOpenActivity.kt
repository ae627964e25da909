/*
 * Lets the user submit a request that switches on a collection or supplier mode for a parking lot,
 * with a contact name and phone. The extra under OPEN_TYPE picks the title, the button text and
 * the applyType sent to the view model. Once the view model exists, the lot's saved contact is
 * fetched and shown in the two fields. Choosing another lot through the event bus replaces the lot
 * name, the parkId and both contact fields. A successful request ends the screen, either at once
 * or after a reminder popup, and any error is shown as a toast.
 */
package com.android.icetech.vas.arrears.open

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.Observer

import app.picker.HelpPopUpWindow
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.config.AppConfig

import com.android.icetech.base.event.EventFourStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.vas.arrears.entry.response.FetchRecoveryDetailResponseDTO
import com.android.icetech.vas.arrears.open.viewmodel.ArrearsSupplierOpenVM
import com.android.icetech.vas.arrears.parking.ArrearsParkingActivity
import com.google.gson.Gson
import com.ice.im.membership_system.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 催收开启 和 供应商模式
 * 开启催收 供应商模式 1
 * 开启供应商 供应商模式 2
 */
class ArrearsSupplierOpenActivity : BaseMVVMActivity<ArrearsSupplierOpenVM>(),
    OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mRelParking: RelativeLayout
    private lateinit var mTvParking: TextView
    private lateinit var mEdName: EditText
    private lateinit var mEdPhone: EditText
    private lateinit var mTvDismiss: TextView
    private lateinit var mTvTry: TextView
    private lateinit var mScroll: ScrollView

    // 页面标题和按钮的状态
    private var type: String = ""

    // 停车场Id
    private var parkId: String = ""

    // 供应商模式
    private var applyType: String = "1"

    /**
     * OPEN_TYPE is the intent extra key that callers use to pass "1" or "2"; any other value
     * leaves the default title, button text and applyType "1".
     */
    companion object {
        const val OPEN_TYPE = "TYPE"
    }

    override val layoutId: Int
        get() = R.layout.activity_arrears_open

    /**
     * Registration here is paired with the unregister call in onDestroy. A null extra leaves type
     * empty, so neither branch in initView matches.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
        val t: String? = intent.getStringExtra(OPEN_TYPE)
        t?.let {
            type = it
        }
    }

    /**
     * The when block depends on type having been read from the intent in inject. The lot starts as
     * the one stored in AppConfig, and both the id and the name are turned into strings by
     * template.
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mRelParking = findViewById(R.id.rel_parking)
        mTvParking = findViewById(R.id.tv_park_name)
        parkId = "${AppConfig.instance.getParkId()}"
        mTvParking.text = "${AppConfig.instance.getParkName()}"
        mEdName = findViewById(R.id.ed_name)
        mEdPhone = findViewById(R.id.ed_phone)
        mTvDismiss = findViewById(R.id.tv_dismiss)
        mTvTry = findViewById(R.id.tv_try)
        mScroll = findViewById(R.id.scroll_layout)

        // The request code is the reverse of the page type: page "2" sends applyType "1", and page
        // "1" sends applyType "2".
        when (type) {
            "2" -> {
                mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_free_15_day))
                mTvTry.text = ResourceUtils.getString(this, R.string.str_now_try)
                applyType = "1" //类型
            }
            "1" -> {
                mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_suppiler_open))
                mTvTry.text = ResourceUtils.getString(this, R.string.str_feature44)
                applyType = "2"
            }
        }
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.rel_parking -> {
                // 跳转到选择停车场
                val intent = Intent(this, ArrearsParkingActivity::class.java)
                startActivity(intent)
            }
            R.id.tv_dismiss -> { //取消
                finish()
            }
            // The fields are checked in order: parkId, then name, then phone. Only the first empty
            // one produces a toast, and the request is sent only when all three are filled. The
            // loading dialog shown here is hidden by whichever observer in vmAfterCreate fires
            // next.
            R.id.tv_try -> {
                if (ResourceUtils.isNotEmpty(parkId)) {
                    if (ResourceUtils.isNotEmpty(mEdName.text.toString())) {
                        if (ResourceUtils.isNotEmpty(mEdPhone.text.toString())) {
                            showLoadingDialog()
                            getViewModel().fetchRecoveryApply(
                                parkId, applyType, mEdName.text.toString(),
                                mEdPhone.text.toString()
                            )
                        } else {
                            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_feature51))
                        }
                    } else {
                        ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_feature50))
                    }
                } else {
                    ToastUtils.showToast(
                        this, ResourceUtils.getString(this, R.string.str_feature49)
                    )
                }
            }
        }
    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mRelParking.setOnClickListener(this)
        mTvDismiss.setOnClickListener(this)
        mTvTry.setOnClickListener(this)
        // When a field gains focus, the scroll view is moved 1000 px past that field's bottom
        // edge, which scrolls it as far down as its content allows.
        mEdName.onFocusChangeListener = View.OnFocusChangeListener { view, hasFacus ->
            if (hasFacus) {
                mScroll.scrollTo(0, mEdName.getBottom() + 1000)
            }
        }
        mEdPhone.onFocusChangeListener = View.OnFocusChangeListener { view, hasFacus ->
            if (hasFacus) {
                mScroll.scrollTo(0, mEdPhone.getBottom() + 1000)
            }
        }
    }

    /**
     * Loading starts before the observers are attached. Each observer hides the loading dialog
     * first, so a reply, whether it is detail, apply or error, always dismisses it.
     */
    override fun vmAfterCreate() {
        showLoadingDialog()
        getViewModel().fetchRecoveryDetail("${AppConfig.instance.getParkId()}")
        // 获取停车场联系人信息
        getViewModel().getRecoveryDetail().observe(this, Observer {
            hideLoading()
            if (it != null) {
                // The detail comes back as a JSON string and is parsed here. When data is missing,
                // the safe calls pass null to setText, and the fields end up blank.
                val response = Gson().fromJson(it, FetchRecoveryDetailResponseDTO::class.java)
                // 联系人名称
                mEdName.setText(response.data?.contacts)
                // 联系人电话
                mEdPhone.setText(response.data?.contactsNumber)
            }
        })
        // 开启成功
        getViewModel().getRecoveryApply().observe(this, Observer {
            hideLoading()
            // A null apply result is ignored. Type "1" confirms with a toast and closes at once.
            // Every other type shows the two reminder strings in a popup anchored to the title
            // bar, and the screen closes only after the user taps the popup's acknowledge button.
            if (it != null) {
                // 开启供应商
                if (type == "1") {
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_feature45))
                    finish()
                } else {
                    // 展示提醒
                    val content: String = ResourceUtils.getString(this, R.string.str_feature46) + " \n" +
                            ResourceUtils.getString(this, R.string.str_feature47)
                    HelpPopUpWindow(this, mTitleBarView)
                        .builder()
                        .setTitle(ResourceUtils.getString(this, R.string.str_base_reminder))
                        .setContent(content)
                        .setOnKnowListener(object : HelpPopUpWindow.KnowListener {
                            override fun onKnow() {
                                ToastUtils.showToast(
                                    this@ArrearsSupplierOpenActivity,
                                    ResourceUtils.getString(
                                        this@ArrearsSupplierOpenActivity,
                                        R.string.str_feature48
                                    )
                                )
                                finish()
                            }
                        })
                        .show()
                }
            }
        })
        // 失败
        getViewModel().getErrorMsg().observe(this, Observer {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * After unregistering, onEvent is called directly with four empty strings. This blanks the lot
     * name, parkId and both contact fields.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        onEvent(EventFourStringDTO("", "", "", ""))
    }

    /**
     * Events posted on the bus are delivered to this method on the main thread. key becomes the
     * displayed lot name, and value1 becomes the parkId that the submit button sends. value2 and
     * value3 overwrite whatever contact details were fetched or typed earlier.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventFourStringDTO) {
        mTvParking.text = eventMsg.key
        parkId = "${eventMsg.value1}"
        mEdName.setText("${eventMsg.value2}")
        mEdPhone.setText("${eventMsg.value3}")
    }
}
