/*
 * Second step of password recovery. It receives account data as the serialized CODE_INFO extra,
 * shows its phone number, lets the user request a verification code for that phone, and then
 * submits a new password. initView reads codeInfo, so it depends on inject having set it first,
 * because reading a lateinit before that throws. Taps go through viewClick to the view model, and
 * its LiveData results come back through the observers registered in vmAfterCreate. A successful
 * update posts CLOSE_FORGET_PASSWORD_PAGE on EventBus and finishes this screen.
 */
package com.android.icetech.parking.login

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.base.entry.BaseResponseModel
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.timer.TimeButtonView
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import com.android.icetech.parking.R
import com.android.icetech.parking.login.response.ForgetPassWordResponseDTO
import com.android.icetech.parking.login.viewmodel.CheckForgetPasswordVM
import org.greenrobot.eventbus.EventBus

@SuppressLint("Registered")
class CheckForgetPasswordActivity : BaseMVVMActivity<CheckForgetPasswordVM>() , OnTitleClickListener {

    companion object {
        /**
         * Public so that code outside this class can match the key of the event posted after a
         * successful update.
         */
        const val CLOSE_FORGET_PASSWORD_PAGE = "CLOSE_FORGET_PASSWORD_PAGE"
    }

    private lateinit var titleBarView: TitleBarView
    private lateinit var tvFetchCurrentNum : TextView
    private lateinit var editInputAuthCode: EditText
    private lateinit var btnTimer: TimeButtonView
    private lateinit var editInputNewPsw: EditText
    private lateinit var editInputAgainNewPsw: EditText
    private lateinit var btnConfirm : Button

    /**
     * Set only by inject. Its data supplies the phone and username used for display and for both
     * requests.
     */
    private lateinit var codeInfo : BaseResponseModel<ForgetPassWordResponseDTO>

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)

        // Both buttons hand their clicks to this activity, which dispatches them by view id in
        // viewClick.
        btnConfirm.setOnClickListener(this)
        btnTimer.setOnClickListener(this)
    }

    override fun initView() {

        titleBarView = findViewById(R.id.view_title)
        tvFetchCurrentNum = findViewById(R.id.tv_fetch_current_num)
        editInputAuthCode = findViewById(R.id.ed_input_auth_code)
        btnTimer = findViewById(R.id.btn_timer)
        editInputNewPsw = findViewById(R.id.ed_input_new_pws)
        editInputAgainNewPsw = findViewById(R.id.ed_input_again_new_pws)
        btnConfirm = findViewById(R.id.btn_confirm)

        // If data or phone is missing, the ?. chain followed by toString() yields the text "null"
        // instead of failing. The requests below behave the same way.
        tvFetchCurrentNum.text = ResourceUtils.instance.getFormattedString(this, R.string.str_forget_current_num, codeInfo?.data?.phone.toString())
    }

    override fun inject() {
        // Requires the CODE_INFO extra, because a null extra fails the cast to the non-null type.
        // The generic type argument is not checked at runtime.
        codeInfo = intent.getSerializableExtra("CODE_INFO") as BaseResponseModel<ForgetPassWordResponseDTO>
    }

    override fun vmAfterCreate() {
        // Only shows a toast. The countdown was already started in viewClick, so it keeps running
        // even if the request fails.
        viewModel.fetchPhoneCodeSuccess.observe(this, object : Observer<String> {
            override fun onChanged(data: String?) {
                ToastUtils.instance.showToast(this@CheckForgetPasswordActivity, ResourceUtils.instance.getString(this@CheckForgetPasswordActivity, R.string.str_forget_send_code))
            }
        })

        // Success path: shows a toast, broadcasts the close key, then closes this screen.
        viewModel.updatePwdSuccess.observe(this, object  : Observer<String>{
            override fun onChanged(data: String?) {
                ToastUtils.instance.showToast(this@CheckForgetPasswordActivity, ResourceUtils.instance.getString(this@CheckForgetPasswordActivity, R.string.str_forget_update_success))
                EventBus.getDefault().post(BaseEventData(CLOSE_FORGET_PASSWORD_PAGE, 0, true))
                finish()
            }
        })

        viewModel.fetchDataError.observe(this, object : Observer<String?>{
            override fun onChanged(data: String?) {
                // Closes the loading dialog opened before updatePwd. A null message closes it
                // without showing a toast.
                hideLoading()
                data?.let {
                    ToastUtils.instance.showToast(this@CheckForgetPasswordActivity, it)
                }
            }
        })

    }

    override val layoutId: Int
        get() = R.layout.activity_check_forget_password

    override fun leftReturnOnClick() {
        finish()
    }

    override fun viewClick(view: View) {
        when(view.id){
            R.id.btn_timer->{
                // The countdown starts on tap, before the result of the code request is known.
                btnTimer.setTimer()
                viewModel.fetchPhoneCode(phone = codeInfo?.data?.phone.toString())
            }
            R.id.btn_confirm->{

                // Checks run in order and only the first failure is toasted: auth code, new
                // password, confirmation, match, then length 8 to 16. For example, a 7-character
                // password typed twice passes the match check and stops at the length check.
                if (!ResourceUtils.instance.isNotEmpty(editInputAuthCode.text.toString())) {
                    ToastUtils.instance.showToast(this@CheckForgetPasswordActivity, ResourceUtils.instance.getString(this@CheckForgetPasswordActivity, R.string.str_forget_input_auth_code))
                } else if (!ResourceUtils.instance.isNotEmpty(editInputNewPsw.text.toString())) {
                    ToastUtils.instance.showToast(this@CheckForgetPasswordActivity, ResourceUtils.instance.getString(this@CheckForgetPasswordActivity, R.string.str_forget_input_new_pws))
                } else if (!ResourceUtils.instance.isNotEmpty(editInputAgainNewPsw.text.toString())) {
                    ToastUtils.instance.showToast(this@CheckForgetPasswordActivity, ResourceUtils.instance.getString(this@CheckForgetPasswordActivity, R.string.str_forget_input_confirm_pws))
                } else if (editInputNewPsw.text.toString() != editInputAgainNewPsw.text.toString()) {
                    ToastUtils.instance.showToast(this@CheckForgetPasswordActivity,ResourceUtils.instance.getString(this@CheckForgetPasswordActivity, R.string.str_forget_no_same_pwd))
                } else if (editInputNewPsw.text.toString().length < 8 || editInputNewPsw.text.toString().length > 16) {
                    ToastUtils.instance.showToast(this@CheckForgetPasswordActivity,ResourceUtils.instance.getString(this@CheckForgetPasswordActivity, R.string.str_login_rule_psw))
                }else{
                    // The loading dialog stays up until fetchDataError hides it or the success
                    // observer finishes the activity.
                    showLoadingDialog()
                    viewModel.updatePwd(userName = codeInfo?.data?.username.toString(),
                        phoneNum = codeInfo?.data?.phone.toString(),
                        newPassword = editInputNewPsw.text.toString(),
                        vCodes = editInputAuthCode.text.toString())
                }
            }

        }
    }
}
