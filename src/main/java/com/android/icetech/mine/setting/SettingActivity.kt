/*
 * Settings screen that opens the user safety, system permission, push notification and about
 * screens, and handles logout. The base activity drives setup: initView binds the rows,
 * initListener makes this activity their click handler, and vmAfterCreate observes the view
 * model's logout results. Logout asks for confirmation, then shows a loading dialog and calls
 * requestExitLogin. Both the success event and the error event end in exit(), so the local session
 * is cleared whatever the server replies.
 */
package com.android.icetech.mine.setting

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.ResourceUtils
import app.startup.AppCleaner
import com.android.icetech.mine.R
import com.android.icetech.mine.setting.about.AboutAppActivity
import com.android.icetech.mine.setting.permission.SystemPermissionActivity
import com.android.icetech.mine.setting.push.NewsNotificationActivity
import com.android.icetech.mine.setting.safety.UserSafetyActivity
import com.android.icetech.mine.viewmodel.SettingVM

/**
 * ARouter opens this screen by this path string, so callers that navigate by route must use the
 * same text.
 */
@Route(path = "/mine/settingActivity")
class SettingActivity : BaseMVVMActivity<SettingVM>(), OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mRelUserSafety: RelativeLayout
    private lateinit var mRelLoginOut: RelativeLayout
    private lateinit var mRelSystemPermission: RelativeLayout
    private lateinit var mRelPush: RelativeLayout
    private lateinit var mRelAboutParking: RelativeLayout

    /**
     * All five rows route their clicks here by view id. The title bar's back button goes to
     * leftReturnOnClick instead.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.rel_user_safety -> {
                //用户安全
                startActivity(Intent(this, UserSafetyActivity::class.java))
            }
            // Logout does not start on the first tap. Only the popup's right button triggers the
            // request, and the default left click just closes the popup.
            R.id.rel_login_out -> {
                //退出登录
                val popupWindow =
                    RemindPopUpWindow(this.applicationContext, mRelLoginOut).initView()
                        .setFocusable(true)
                        .setContentMsg(
                            ResourceUtils.getString(
                                this.applicationContext,
                                R.string.str_mine_login_out_sure
                            )
                        ).setDefaultLeftClick()
                        .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                            override fun onRightClick() {
                                // The loading dialog opened here is closed only in exit(), which
                                // runs for both outcomes of the request.
                                showLoadingDialog()
                                mViewModel.requestExitLogin()
                            }

                        })
                popupWindow.show()
            }
            R.id.rel_system_permission -> {
                //系统权限
                startActivity(Intent(this, SystemPermissionActivity::class.java))
            }
            R.id.rel_push -> {
                //消息通知
                startActivity(Intent(this, NewsNotificationActivity::class.java))
            }
            R.id.rel_about_parking -> {
                //关于停车
                startActivity(Intent(this, AboutAppActivity::class.java))

            }

        }
    }

    override val layoutId: Int
        get() = R.layout.activity_setting

    /**
     * This must run after initView. Touching a lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mRelUserSafety.setOnClickListener(this)
        mRelLoginOut.setOnClickListener(this)
        mRelSystemPermission.setOnClickListener(this)
        mRelPush.setOnClickListener(this)
        mRelAboutParking.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mRelUserSafety = findViewById(R.id.rel_user_safety)
        mRelLoginOut = findViewById(R.id.rel_login_out)
        mRelSystemPermission = findViewById(R.id.rel_system_permission)
        mRelPush = findViewById(R.id.rel_push)
        mRelAboutParking = findViewById(R.id.rel_about_parking)
    }

    /**
     * Lets ARouter fill any route-injected fields of this activity.
     */
    override fun inject() {
        ARouter.getInstance().inject(this)
    }

    override fun vmAfterCreate() {
        mViewModel.exitLoginSuccess.observe(this, Observer {
            //注销账户成功、重置全局数据
            exit()
        })

        mViewModel.exitLoginError.observe(this, Observer {
            //退出账户异常，本地退出
            exit()
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * The loading dialog is hidden before this activity finishes, and account data is reset before
     * the login route opens, so the login screen starts without the old authorization.
     */
    private fun exit() {
        hideLoading()

        //重置账户授权信息
        AppCleaner.resetAll()

        ARouter.getInstance().build("/login/loginActivity").navigation()

        // Finishing removes the settings screen, so pressing back on the login screen does not
        // return to it.
        this.finish()
    }
}
