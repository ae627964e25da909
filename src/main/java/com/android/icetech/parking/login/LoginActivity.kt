/*
 * The login screen restores remembered credentials, checks the typed input when the login button
 * is tapped, and sends a login request through the view model. initView binds the views into
 * lateinit fields, and checkSaveStatus and the click listeners depend on those fields, so using
 * them earlier throws UninitializedPropertyAccessException. Every click goes through viewClick.
 * The view model reports back to the two observers set up in vmAfterCreate. On success they save
 * the session into ParkInfoManager, register push, open the main route and close this screen. On
 * resume a layout listener is added once; it moves the form up while the keyboard covers the
 * password field.
 */
package com.android.icetech.parking.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import app.push.XgPushUtils
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.entry.BaseResponseModel
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.parking.R
import com.android.icetech.parking.login.response.LoginResponseDTO
import com.android.icetech.parking.login.viewmodel.LoginVM
import com.android.icetech.parking.privacy.PrivacyActivity

/**
 * description : 登录 页面
 */
@Route(path = "/login/loginActivity")
class LoginActivity : BaseMVVMActivity<LoginVM>() {

    override val layoutId: Int
        get() = R.layout.activity_login

    /**
     * Only togglePswVisibility changes this flag, and it keeps the flag in step with the field's
     * input type and the eye icon.
     */
    private var isShowPsw = false                       //是否显示密码标识

    /**
     * Starts from the stored state in checkSaveStatus and flips on each tap. It is passed to
     * requestLogin and, on success, decides whether the password is stored or blanked.
     */
    private var isSavePsw = false                           //是否保存用户名和密码标识

    /**
     * Starts false each time the screen is created and is not restored from storage, so the user
     * must tick the agreement before every login.
     */
    private var isSelectUserAgreement = false

    /**
     * Stops onResume, which runs many times, from adding another global layout listener on each
     * resume.
     */
    private var isKeyBoardListenerAdded = false

    private lateinit var mEditUserName: EditText                 //用户名编辑框
    private lateinit var mEditPsw: EditText                 //密码编辑框
    private lateinit var mIvSaveUserName: ImageView         //是否保存用户名勾选按钮
    private lateinit var mTvSaveUserName: TextView
    private lateinit var mIvHintPsw: ImageView              //是否隐藏密码按钮
    private lateinit var mTvForgetPsw: TextView             //忘记密码按钮
    private lateinit var mBtnLogin: TextView                //登录按钮
    private lateinit var mLinRoot: LinearLayout             //原始布局

    private lateinit var mCheckUserAgreement: CheckBox            //用户服务协议按钮
    private lateinit var mTvUserAgreement: TextView         //用户服务协议
    private lateinit var mTvPrivacy: TextView               //隐私条款

    override fun initView() {
        mEditUserName = findViewById(R.id.edit_username)
        mEditPsw = findViewById(R.id.edit_psw)
        mIvSaveUserName = findViewById(R.id.iv_save_username)
        mTvSaveUserName = findViewById(R.id.tv_save_username)
        mIvHintPsw = findViewById(R.id.iv_hint_psw)
        mTvForgetPsw = findViewById(R.id.tv_forget_psw)
        mBtnLogin = findViewById(R.id.btn_login)
        mLinRoot = findViewById(R.id.lin_root)
        mCheckUserAgreement = findViewById(R.id.check_user_agreement)
        mTvUserAgreement = findViewById(R.id.tv_user_agreement)
        mTvPrivacy = findViewById(R.id.tv_privacy)
        //判断保存密码按钮状态
        checkSaveStatus()
    }

    /**
     * 判断保存密码按钮状态
     */
    private fun checkSaveStatus() {
        // Saved credentials are restored only when the flag is set and both values are non-empty.
        // For example, a true flag with a saved password of "" goes to the else branch, leaving
        // the fields empty and the box unticked.
        val isSaveStatus: Boolean = ParkInfoManager.getInstance().isRememberAccount
        val username = ParkInfoManager.getInstance().savedUserName
        val psw = ParkInfoManager.getInstance().savedPassword
        if (isSaveStatus && username != null && username.isNotEmpty() && psw != null && psw.isNotEmpty()) {
            mEditUserName.setText(username)
            // Puts the cursor after the restored username.
            mEditUserName.setSelection(username.length)
            mEditPsw.setText(psw)
            mIvSaveUserName.setImageResource(R.drawable.ic_login_select)
            isSavePsw = true
        } else {
            mIvSaveUserName.setImageResource(R.drawable.ic_login_unselect)
            isSavePsw = false
        }
    }

    /**
     * 是否保存用户名和密码按钮
     */
    private fun isSaveUserNameAndPws() {
        // Only flips the flag and its icon. Nothing is written to storage until a login succeeds.
        if (!isSavePsw) {
            mIvSaveUserName.setImageResource(R.drawable.ic_login_select)
            isSavePsw = true
        } else {
            mIvSaveUserName.setImageResource(R.drawable.ic_login_unselect)
            isSavePsw = false
        }

    }

    /**
     * 是否显示密码按钮
     */
    private fun togglePswVisibility() {
        if (!isShowPsw) {
            isShowPsw = true
            // The visible-password variation shows the characters; the plain password variation at
            // the else branch masks them again.
            mEditPsw.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            mIvHintPsw.setImageResource(R.drawable.ic_login_show_psw)
        } else {
            isShowPsw = false
            mEditPsw.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            mIvHintPsw.setImageResource(R.drawable.ic_login_hint_psw)
        }
        // Changing inputType may move the cursor, so it is placed back at the end of the text.
        mEditPsw.setSelection(mEditPsw.text.toString().length)
    }


    override fun viewClick(view: View) {
        when (view.id) {
            //是否隐藏密码按钮
            R.id.iv_hint_psw -> {
                togglePswVisibility()

            }//是否保存密码
            // The icon and its label both toggle the same flag.
            R.id.iv_save_username, R.id.tv_save_username -> {
                isSaveUserNameAndPws()
            }

            //用户服务协议勾选 点击事件
            R.id.check_user_agreement -> {
                // The box's own checked state is not read. This flag and the swapped background
                // drawable carry the state.
                if (isSelectUserAgreement) {
                    mCheckUserAgreement.setBackgroundResource(R.drawable.ic_login_unselect)
                    isSelectUserAgreement = false
                } else {
                    mCheckUserAgreement.setBackgroundResource(R.drawable.ic_login_select)
                    isSelectUserAgreement = true
                }
            }
            //用户服务协议
            R.id.tv_user_agreement -> {
                // PRIVACY_TYPE selects the document: 2 for the user agreement link here, 1 for the
                // privacy link below.
                startActivity(Intent(this,PrivacyActivity::class.java).apply {
                    putExtra("PRIVACY_TYPE",2)
                })
            }
            //隐私条款
            R.id.tv_privacy -> {
                startActivity(Intent(this,PrivacyActivity::class.java).apply {
                    putExtra("PRIVACY_TYPE",1)
                })
            }
            //登录按钮
            R.id.btn_login -> {
                // The checks run in order, and the first one that fails shows its toast and
                // returns. For example, "abc" passes the emptiness check but fails the length rule
                // below.
                if (!ResourceUtils.instance.isNotEmpty(mEditUserName.text.toString())) {
                    ToastUtils.instance.showToast(this,
                            ResourceUtils.instance.getString(this, R.string.str_login_no_input_username))
                    return
                }
                if (!ResourceUtils.instance.isNotEmpty(mEditPsw.text.toString())) {
                    ToastUtils.instance.showToast(this,
                            ResourceUtils.instance.getString(this, R.string.str_login_no_input_psw))
                    return
                }

                // Length bounds are inclusive, 5 to 20 characters: "abcd" (4) is rejected, 20
                // characters pass and 21 are rejected. The text is not trimmed, so spaces count.
                if (mEditUserName.text.toString().length < 5 || mEditUserName.text.toString().length > 20) {
                    ToastUtils.instance.showToast(this,
                            ResourceUtils.instance.getString(this, R.string.str_login_rule_username))
                    return
                }
                // Password length must be 6 to 16 characters inclusive: 5 or 17 characters fail.
                if (mEditPsw.text.toString().length < 6 || mEditPsw.text.toString().length > 16) {
                    ToastUtils.instance.showToast(this,
                            ResourceUtils.instance.getString(this, R.string.str_login_rule_psw))
                    return
                }
                // Checked last, so errors in the input are reported before the missing agreement
                // tick.
                if (!isSelectUserAgreement) {
                    ToastUtils.instance.showToast(this,
                            ResourceUtils.instance.getString(this, R.string.str_read))
                    return
                }



                // Both observers in vmAfterCreate hide the loading indicator when the request
                // ends.
                showLoadingDialog()
                mViewModel.requestLogin(mEditUserName.text.toString(), mEditPsw.text.toString(), isSavePsw)
            }
            R.id.tv_forget_psw -> {
                //忘记密码按钮
                val intent = Intent(this, ForgetPassWordActivity::class.java)
                startActivity(intent)
            }
            //点击收键盘
            R.id.lin_root -> {
                // Tapping the background closes the keyboard whichever field opened it.
                KeyboardUtils.hideKeyboard(mEditPsw, this)
                KeyboardUtils.hideKeyboard(mEditUserName, this)
            }
            else -> {
                // do nothing...
            }
        }
    }


    override fun initListener() {
        // Each view passes this activity as the listener, so all of them reach viewClick.
        mIvHintPsw.setOnClickListener(this)
        mIvSaveUserName.setOnClickListener(this)
        mTvSaveUserName.setOnClickListener(this)
        mBtnLogin.setOnClickListener(this)
        mTvForgetPsw.setOnClickListener(this)
        mLinRoot.setOnClickListener(this)
        mTvUserAgreement.setOnClickListener(this)
        mTvPrivacy.setOnClickListener(this)
        mCheckUserAgreement.setOnClickListener(this)
    }

    override fun inject() {
        getSystemService(Context.INPUT_METHOD_SERVICE)
        // With the pan mode the window shifts rather than resizes when the keyboard opens. The
        // padding listener adds a further shift for the password field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setStatusBarTextColor(false)
        ARouter.getInstance().inject(this)
    }


    override fun vmAfterCreate() {
        // Session data is stored only when data is non-null. The push registration, toast,
        // logged-in flag, navigation and finish after that block still run when data is null.
        mViewModel.loginSuccess.observe(this, Observer<BaseResponseModel<LoginResponseDTO>> { baseResponseModel ->
            hideLoading()
            baseResponseModel.data?.let {
                // The !! throws a NullPointerException if the response lacks accessToken or
                // updateFlag.
                ParkInfoManager.getInstance().setAccessToken(it.accessToken!!)
                ParkInfoManager.getInstance().setUpdateFlag(it.updateFlag!!)
                ParkInfoManager.getInstance().setRoleType(it.roleType)

                // The remember flag and the username are saved every time. The password is saved
                // only when remembering; otherwise it is blanked, so the next checkSaveStatus
                // unticks the box.
                ParkInfoManager.getInstance().setRememberPassword(this@LoginActivity.isSavePsw)
                ParkInfoManager.getInstance().setSavedUserName(mEditUserName.text.toString())
                ParkInfoManager.getInstance().userName = mEditUserName.text.toString()
                ParkInfoManager.getInstance().setSavedPassword(
                        if (this@LoginActivity.isSavePsw) mEditPsw.text.toString() else "")
                ParkInfoManager.getInstance().setCs(it.isCS.toString())


                // The seat type is stored only when it is non-empty. Seat number and seat password
                // are stored only for type "3"; for other types this code leaves them as they
                // were.
                if (it.seatType != null && ResourceUtils.instance.isNotEmpty(it.seatType!!)) {
                    ParkInfoManager.getInstance().setParkType(it.seatType!!)
                    if (ParkInfoManager.getInstance().getParkType() == "3") {
                        if (it.seatNumber != null && ResourceUtils.instance.isNotEmpty(it.seatNumber!!)) {
                            ParkInfoManager.getInstance().setSeatNumber(it.seatNumber!!)
                        }
                        if (it.seatPassword != null && ResourceUtils.instance.isNotEmpty(it.seatPassword!!)) {
                            ParkInfoManager.getInstance().setSeatPassword(it.seatPassword!!)
                        }
                    }
                }

            }

            // Push registration uses the saved username just written above, which is the name that
            // was typed.
            if (ParkInfoManager.getInstance().savedUserName != null) {
                val anotherId = ParkInfoManager.getInstance().savedUserName
                if (ResourceUtils.instance.isNotEmpty(anotherId!!)) {
                    XgPushUtils.registerXGPush(this, anotherId!!)
                }
            }
            ToastUtils.instance.showToast(this,ResourceUtils.instance.getString(this,R.string.str_login_success))
            ParkInfoManager.getInstance().setLoggedIn(true)
            ARouter.getInstance().build("/main/mainActivity")
                    .navigation()

            // Finishing removes the login screen, so pressing back on the main screen does not
            // return here.
            finish()

        })

        // Shows the message when it is non-null; the fields and flags stay as they were for a
        // retry.
        mViewModel.loginError.observe(this, Observer<String> {
            hideLoading()
            it?.let { t -> ToastUtils.instance.showToast(this, t) }


        })
    }


    override fun onResume() {
        super.onResume()
        // The flag makes the first resume add the listener and skips it on later resumes.
        if (!isKeyBoardListenerAdded) {
            isKeyBoardListenerAdded = true
            addKeyBoardShowListener(this)
        }
    }

    /**
     * description:   监听键盘是否是开启状态，当键盘开启且密码框有焦点时，布局整体往上移动一段距离，隐藏键盘时，返回原来的位置
     */
    private fun addKeyBoardShowListener(activity: Activity) {
        //获得当前窗体界面中显示的内容的高度，用当前整个窗体的高度减去它，
        //就是被软键盘占用的高度
        val decorView = activity.window.decorView
        // The listener runs on every layout pass and is never removed.
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            //获取当前整个窗体显示的内容范围，以屏幕左上角为原点
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            //可以简单理解为屏幕分辨率的高度
            val rootViewHeight = decorView.rootView.height

            // The keyboard height is estimated as the root height minus the bottom of the visible
            // frame. For example, with a root of 2400 and a bottom of 2350 the gap is 50, which is
            // treated as hidden and resets the padding; with a bottom of 1500 the gap of 900
            // counts as shown.
            if (rootViewHeight - rect.bottom < 200) {
                //键盘隐藏状态
                mLinRoot.setPadding(0, 0, 0, 0)
            } else {
                // Only a focused password field shifts the form, using a top padding of -180 dp
                // converted to pixels (-540 px at density 3). If the username field has focus, any
                // earlier shift stays until the keyboard hides.
                if (mEditPsw.hasFocus()) {
                    mLinRoot.setPadding(0, ResourceUtils.instance.dpToPx(this, -180f).toInt(), 0, 0)
                }

            }

        }
    }

}
