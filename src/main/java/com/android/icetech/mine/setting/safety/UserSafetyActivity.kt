/*
 * Account security screen. On start it shows a loading dialog, asks the view model for the current
 * user, and parses the returned JSON into a field. The password row opens UpdatePasswordActivity
 * with the username, but only once that field holds data. The unsubscribe row is shown for one
 * role only and, after confirmation, clears app state and returns to login. Fetch errors either
 * show a toast or a popup whose only button logs the user out.
 */
package com.android.icetech.mine.setting.safety

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.mine.R
import com.android.icetech.main.entry.response.FetchCurrentUserResponseDTO
import com.android.icetech.mine.viewmodel.UserSafetyVM
import com.google.gson.Gson

/**
 * 账号安全
 */
class UserSafetyActivity : BaseMVVMActivity<UserSafetyVM>(), OnTitleClickListener {


    private lateinit var mTitleBarView:TitleBarView
    private lateinit var mRelUpdatePsw:RelativeLayout
    private lateinit var mRelUnsubscribe:RelativeLayout
    private lateinit var mViewUnsubscribe: View

    /**
     * Stays null until the fetch succeeds, and while it is null the password row does nothing.
     */
    private var fetchCurrentUserResponseDTO: FetchCurrentUserResponseDTO? = null


    override fun inject() {
    }

    /**
     * 退出
     */
   private fun exit(){
        // Closes the loading dialog, resets app state, opens the login route, then finishes this
        // screen so back does not return to it.
        hideLoading()
        AppCleaner.resetAll()
        ARouter.getInstance().build("/login/loginActivity").navigation()
        finish()
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.rel_update_psw -> {
                // Leaves viewClick early if the user or its data has not loaded yet.
                val responseDTO = fetchCurrentUserResponseDTO?.data?:return
                val intent = Intent(this,UpdatePasswordActivity::class.java)
                intent.putExtra(USER_INFO_USER_NAME,responseDTO.username)
                startActivity(intent)
            }
            R.id.rel_unsubscribe -> RemindPopUpWindow(this,mTitleBarView)
                    .initView()
                    .setFocusable(true)
                    .setContentMsg("账号注销后无法登陆，请确认是否要注销？")
                    .setDefaultLeftClick()
                    .setRightOnClickListener(object  :RemindPopUpWindow.OnRightClickListener{
                        override fun onClick() {
                            // Marks the account as unsubscribed, then runs the same reset and
                            // login navigation as exit.
                            ParkInfoManager.getInstance().unsubscribed="true"
                            AppCleaner.resetAll()
                            ARouter.getInstance().build("/login/loginActivity").navigation()
                            finish()
                        }
                    })
                    .show()
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_user_safety

    override fun initListener() {
        // Registers this activity for the title back arrow and both clickable rows.
        mTitleBarView.setOnLeftReturnClick(this)
        mRelUpdatePsw.setOnClickListener(this)
        mRelUnsubscribe.setOnClickListener(this)

    }

    override fun initView() {
        // The views are lateinit, so they must be bound here before any listener or observer
        // touches them.
        mTitleBarView= findViewById(R.id.title_bar)
        mRelUpdatePsw= findViewById(R.id.rel_update_psw)
        mRelUnsubscribe= findViewById(R.id.rel_unsubscribe)
        mViewUnsubscribe= findViewById(R.id.view_unsubscribe)
        // Only the exact role string "jiajian" shows the unsubscribe row; any other value, null
        // included, hides it.
        if(ParkInfoManager.getInstance().userRole== "jiajian"){
            mRelUnsubscribe.visibility= View.VISIBLE
        }else{
            mRelUnsubscribe.visibility= View.GONE
        }
    }

    override fun vmAfterCreate() {
        // Each of the observers below closes this dialog when its result arrives.
        showLoadingDialog()
        mViewModel.requestCurrentUser()

        mViewModel.fetchCurrentUserSuccess.observe(this, Observer {
            hideLoading()
            // The success value is a JSON string that Gson maps onto FetchCurrentUserResponseDTO.
            fetchCurrentUserResponseDTO = Gson().fromJson(it, FetchCurrentUserResponseDTO::class.java)
        })
        mViewModel.fetchCurrentUserNeedExitError.observe(this,Observer { msg->
            hideLoading()
            // The popup is not focusable and has a single button, so the user leaves it by
            // pressing that button, which calls exit.
            RemindPopUpWindow(this,mTitleBarView)
                    .initView().setContentMsg(msg)
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(ResourceUtils.getString(this@UserSafetyActivity, R.string.str_base_ok))
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                        override fun onClick() {
                            exit()
                        }
                    })
                    .show()
        })

        mViewModel.fetchCurrentUserError.observe(this, Observer {
            hideLoading()
            // A null error message closes the loading dialog but shows no toast.
            it?.let {error->ToastUtils.showToast(this,error) }
        })
	    
	    mViewModel.fetchCurrentUserNeedExitError.observe(this,Observer { msg->
		    hideLoading()
		    RemindPopUpWindow(this,mTitleBarView)
				    .initView().setContentMsg(msg)
				    .setFocusable(false)
				    .showSingleBtn(true)
				    .setSingleBtnContent(ResourceUtils.getString(this@UserSafetyActivity, R.string.str_base_ok))
				    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
					    override fun onClick() {
						    exit()
					    }
				    })
				    .show()
	    })
	    
	    
    }

    companion object{
        /**
         * The intent extra key under which the username is passed to UpdatePasswordActivity.
         */
        const val USER_INFO_USER_NAME="USER_INFO_USER_NAME"
    }

    override fun leftReturnOnClick() {
        finish()
    }
}
