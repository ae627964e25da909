/*
 * Takes the text typed into one input field, passes it to the view model's requestPhoneNumber
 * call, and on a successful response opens CheckForgetPasswordActivity with that response attached
 * under CODE_INFO. An error string is shown as a toast instead. A loading dialog is shown before
 * each request and hidden by whichever of the two observers fires. The activity registers with
 * EventBus in inject and unregisters in onDestroy. While registered, a CLOSE_FORGET_PASSWORD_PAGE
 * event with isSuccess true finishes it.
 */
package com.android.icetech.parking.login

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.entry.BaseResponseModel
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.parking.R
import com.android.icetech.parking.login.response.ForgetPassWordResponseDTO
import com.android.icetech.parking.login.viewmodel.ForgetPassWordVM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 忘记密码页面
 */
class ForgetPassWordActivity : BaseMVVMActivity<ForgetPassWordVM>(),
    OnTitleClickListener {
    private lateinit var  titleBarView:TitleBarView
    private lateinit var  newPasswordInput:EditText
    private lateinit var  nextButton:Button
    companion object{
        /**
         * Intent extra key under which the success response is handed to
         * CheckForgetPasswordActivity.
         */
        const val CODE_INFO="CODE_INFO"
    }
    override val layoutId: Int
        get() = R.layout.activity_forget_password

    override fun viewClick(view: View) {
        when(view.id){
            R.id.btn_next->{
                // Input that ResourceUtils.isNotEmpty rejects gets a toast and sends no request,
                // so no loading dialog is opened for it.
                if (!ResourceUtils.isNotEmpty(newPasswordInput.text.toString())) {
                    ToastUtils.showToast(
                        this@ForgetPassWordActivity,
                        ResourceUtils.getString(
                            this@ForgetPassWordActivity,
                            R.string.str_forget_input_username
                        )
                    )
                } else {
                    // The dialog is hidden in both the success and the error observer, so each
                    // request must end in one of them to clear it.
                    showLoadingDialog()
                    vm.requestPhoneNumber(newPasswordInput.text.toString())
                }
            }
        }
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        nextButton.setOnClickListener(this)
    }

    override fun initView() {
        titleBarView=findViewById(R.id.view_title)
        newPasswordInput=findViewById(R.id.ed_input_new_pws)
        nextButton=findViewById(R.id.btn_next)
    }

    override fun inject() {
        EventBus.getDefault().register(this)
    }

    override fun vmAfterCreate() {
        // With this activity as lifecycle owner, callbacks arrive only while it is active. A null
        // value still hides the dialog but opens nothing.
        vm.phoneNumberSuccess.observe(this, Observer<BaseResponseModel<ForgetPassWordResponseDTO>> { t ->
            hideLoading()
            if (t != null) {
                val intent = Intent(this@ForgetPassWordActivity, CheckForgetPasswordActivity::class.java)
                intent.putExtra(CODE_INFO, t)
                startActivity(intent)
            }
        })
        vm.phoneNumberError.observe(this, Observer<String> {t->
            hideLoading()
            if (t != null) {
                ToastUtils.showToast(this@ForgetPassWordActivity,t)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData(null, 0, false))
        // Unregistering only after the direct onEvent call keeps the page subscribed until the
        // last step of destruction.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // Only this event type is handled. Any other type, or isSuccess false, leaves the page
        // open.
        when (eventMsg.type) {
            "CLOSE_FORGET_PASSWORD_PAGE" -> if (eventMsg.isSuccess) {
                finish()
            }
        }
    }
}
