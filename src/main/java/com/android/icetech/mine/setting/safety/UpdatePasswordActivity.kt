/*
 * Shows a change-password form for the user name passed in the launch intent, checks the entries
 * on the device, and then asks the view model to change the password. viewClick runs the checks
 * and calls requestUpdatePsw, and the two observers set up in vmAfterCreate close the loading
 * dialog when the result arrives. If a check fails or the request returns an error, the message is
 * shown both as a toast and in mTvReminder. The lateinit views are assigned in initView and must
 * exist before initListener or viewClick use them.
 */
package com.android.icetech.mine.setting.safety

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.mine.R
import com.android.icetech.mine.viewmodel.UpdatePasswordVM

/**
 * description ： 修改密码页面
 */
@Route(path = "/mine/updatePasswordActivity")
class UpdatePasswordActivity : BaseMVVMActivity<UpdatePasswordVM>(), OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvCurrentUserName:TextView
    private lateinit var mEdInputOldPsw:EditText
    private lateinit var mEdInputNewPws:EditText
    private lateinit var mEdInputAgainPsw:EditText
    private lateinit var mBtnConfirm:Button
    private lateinit var mTvReminder:TextView

    override fun inject() {
        ARouter.getInstance().inject(this)
    }

    override val layoutId: Int
        get() = R.layout.activity_update_password

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        // The confirm button reports its clicks to this activity, and viewClick only acts on
        // btn_confirm.
        mBtnConfirm.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.view_title)
        mTvCurrentUserName = findViewById(R.id.tv_current_username)
        mEdInputOldPsw = findViewById(R.id.ed_input_old_psw)
        mEdInputNewPws = findViewById(R.id.ed_input_new_pws)
        mEdInputAgainPsw = findViewById(R.id.ed_input_again_psw)
        mBtnConfirm = findViewById(R.id.btn_confirm)
        mTvReminder = findViewById(R.id.tv_reminder)
        intent.getStringExtra("USER_INFO_USER_NAME")
        // The !! throws if the intent has no USER_INFO_USER_NAME extra, so the route must always
        // be opened with that extra.
        mTvCurrentUserName.text = ResourceUtils.getFormattedString(this,R.string.str_mine_username,intent.getStringExtra("USER_INFO_USER_NAME")!!)
    }

    override fun vmAfterCreate() {
        vm.updatePwdSuccess.observe(this, Observer {
            hideLoading()
            ToastUtils.showToast(this,"密码修改成功，请重新登录！")
            // App state is reset before opening the login route, so the user has to sign in again
            // with the new password.
            AppCleaner.resetAll()
            ARouter.getInstance().build("/login/loginActivity").navigation()
            finish()
        })
        vm.updatePwdError.observe(this, Observer {
            hideLoading()
            // A null error only closes the loading dialog and leaves the reminder text as it was.
            if(it != null){
                ToastUtils.showToast(this,it)
                mTvReminder.visibility = View.VISIBLE
                mTvReminder.text = it
            }
        })
    }

    /**
     *  修改密码返回监听
     */
    override fun leftReturnOnClick() {
        finish()
    }

    override fun viewClick(view: View) {
        if (view.id == R.id.btn_confirm){
            // The checks run in a fixed order, and only the first failure is reported. For
            // example, old "a", new "abc" and confirm "abd" show the mismatch message, not the
            // length rule, because the mismatch check comes first.
            if(!ResourceUtils.isNotEmpty(mEdInputOldPsw.text.toString())){
                ToastUtils.showToast(this,ResourceUtils.getString(this,R.string.str_mine_old_pws_null))
                mTvReminder.visibility = View.VISIBLE
                mTvReminder.text = ResourceUtils.getString(this,R.string.str_mine_old_pws_null)
                return
            }
            if(!ResourceUtils.isNotEmpty(mEdInputNewPws.text.toString())){
                ToastUtils.showToast(this,ResourceUtils.getString(this,R.string.str_mine_new_pws_null))
                mTvReminder.visibility = View.VISIBLE
                mTvReminder.text = ResourceUtils.getString(this,R.string.str_mine_new_pws_null)
                return
            }
            if(!ResourceUtils.isNotEmpty(mEdInputAgainPsw.text.toString())){
                ToastUtils.showToast(this,ResourceUtils.getString(this,R.string.str_mine_input_confirm_pws))
                mTvReminder.visibility = View.VISIBLE
                mTvReminder.text = ResourceUtils.getString(this,R.string.str_mine_input_confirm_pws)
                return
            }
            if(mEdInputNewPws.text.toString() != mEdInputAgainPsw.text.toString() ){
                ToastUtils.showToast(this,ResourceUtils.getString(this,R.string.str_mine_no_same_double))
                mTvReminder.visibility = View.VISIBLE
                mTvReminder.text = ResourceUtils.getString(this,R.string.str_mine_no_same_double)
                return
            }
            // The length rule checks the new password only, since the confirm entry has already
            // been shown to match it. The range is 8 to 16 characters inclusive, so 7 characters
            // are rejected and 16 are accepted.
            if(mEdInputNewPws.text.toString().length < 8 || mEdInputNewPws.text.toString().length > 16){
                ToastUtils.showToast(this,ResourceUtils.getString(this,R.string.str_mine_rule_psw))
                mTvReminder.visibility = View.VISIBLE
                mTvReminder.text = ResourceUtils.getString(this,R.string.str_mine_rule_psw)
                return
            }
            // The new password must be different from the old one, and this is only checked after
            // it has passed the length rule.
            if(mEdInputOldPsw.text.toString() == mEdInputNewPws.text.toString()){
                ToastUtils.showToast(this,ResourceUtils.getString(this,R.string.str_mine_rule_psw_no_same))
                mTvReminder.visibility = View.VISIBLE
                mTvReminder.text = ResourceUtils.getString(this,R.string.str_mine_rule_psw_no_same)
                return
            }
            // This clears any message left from an earlier failed attempt before the request is
            // sent.
            mTvReminder.visibility = View.GONE
            showLoadingDialog()
            vm.requestUpdatePsw(mEdInputOldPsw.text.toString(),mEdInputNewPws.text.toString())
        }
    }
}
