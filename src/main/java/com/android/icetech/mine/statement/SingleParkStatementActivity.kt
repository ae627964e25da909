/*
 * Shows a settlement summary for one employee and lets the user submit it to the server. initView
 * reads the name, work time, total and unit from intent extras and fills the labels. The statement
 * button opens a confirmation popup only when the total is positive, and confirming calls the view
 * model. The observers registered in vmAfterCreate close the loading dialog. On success they reset
 * app state through AppCleaner, post a statement event, open the login screen and finish this
 * activity.
 */
package com.android.icetech.mine.statement

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.ui.ResourceUtils
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.icetech.mine.R
import com.android.icetech.mine.viewmodel.StatementVM
import org.greenrobot.eventbus.EventBus

@Route(path = "/mine/singleParkStatementActivity")
class SingleParkStatementActivity
    : BaseMVVMActivity<StatementVM>(),
        OnTitleClickListener {

    override val layoutId: Int
        get() = R.layout.activity_single_park_statement

    private lateinit var mRelRootView: RelativeLayout
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mBtnStatement: Button
    private lateinit var mTvTotalMoney: TextView
    private lateinit var mTvEmployee: TextView
    private lateinit var mTvWorkTime: TextView

    private var parkCode: String? = null
    // Read from the intent in initView. It decides whether submitting is allowed, and a missing
    // extra leaves it at 0.0, so the button then only shows a toast.
    private var totalPrice: Double = 0.0

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mBtnStatement.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mRelRootView = findViewById(R.id.rel_root)
        mTitleBarView = findViewById(R.id.view_title)
        mBtnStatement = findViewById(R.id.btn_statement)
        mTvTotalMoney = findViewById(R.id.tv_total_money)
        mTvEmployee = findViewById(R.id.tv_employee)
        mTvWorkTime = findViewById(R.id.tv_work_time)
        //获取传递进来的用户信息：、
        val userName = intent.getStringExtra("USER_INFO_USER_NAME")
        parkCode = intent.getStringExtra("USER_INFO_PARK_CODE")
        // Defaults to 0 when the extra is absent, so formatting then gets a zero timestamp.
        val workTime = intent.getLongExtra("USER_INFO_WORK_TIME", 0)
        val endTime = intent.getStringExtra("USER_INFO_END_TIME")
        totalPrice = intent.getDoubleExtra("USER_INFO_TOTAL_PRICE", 0.0)
        // Appended straight after the amount, so a total of 12.5 with unit "元" shows as "12.5元".
        val unit = intent.getStringExtra("USER_INFO_UNIT")
        if (userName!=null){
            mTvEmployee.text = userName
        }
        // Only the presence of the end-time extra is checked, but the label shows the formatted
        // work time; if that extra is missing, the label keeps its layout text.
        if (endTime!=null){
            mTvWorkTime.text = DateUtils.formatDateTime(workTime)
        }
        //总金额
        mTvTotalMoney.text = totalPrice.toString() + unit
    }

    override fun inject() {
        ARouter.getInstance().inject(this)
    }

    override fun vmAfterCreate() {
        // Runs once the report succeeds. finish() comes last, so this screen closes only after the
        // login route has been requested.
        mViewModel.reportAccountsSuccess.observe(this, Observer {
            hideLoading()
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_mine_no_report_success))
            AppCleaner.resetAll()
            EventBus.getDefault().post(BaseEventData("EVENT_STATEMENT_DATA", 0, true))
            ARouter.getInstance().build("/login/loginActivity").navigation()
            finish()
        })

        // A null message is ignored, but the loading dialog is dismissed in every case.
        mViewModel.reportAccountsError.observe(this, Observer {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.btn_statement -> {
                // Only a total above zero opens the confirmation popup. Zero, negative or missing
                // totals show the "nothing to report" toast instead.
                if (totalPrice>0){
                    // The popup is anchored to the root layout, and its message is formatted with
                    // the current total.
                    val recordExitPopUpWindow = RemindPopUpWindow(
                            this,
                            mRelRootView)
                            .initView()
                            .setFocusable(true)
                            .setContentMsg(ResourceUtils.getFormattedString(this, R.string.str_mine_is_pay, totalPrice))
                            .setDefaultLeftClick()
                    recordExitPopUpWindow.setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                        override fun onRightClick() {
                            // The loading dialog opened here is closed by whichever observer
                            // receives the result.
                            showLoadingDialog()
                            // The park code comes from ParkInfoManager, not from the intent extra
                            // stored in parkCode. The !! throws if no park code is stored.
                            mViewModel.requestReportAccounts(ParkInfoManager.getInstance().getParkCode()!!)
                        }
                    })
                    recordExitPopUpWindow.show()
                }else{
                    ToastUtils.showToast(this, ResourceUtils.getString(this,R.string.str_mine_no_report_account))
                }
            }
        }
    }
}
