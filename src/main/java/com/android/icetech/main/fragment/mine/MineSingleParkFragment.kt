/*
 * Drives the personal page for one park: it binds views once, turns each view-model response into
 * visible state, and routes taps to other screens. Each resume asks again for the current user,
 * the park's membership info and its money report. If the park code is not yet known, the
 * park-based requests are retried once after two seconds. The membership status picks the layout,
 * and an active trial or paid membership then starts an equities request and, for authorized
 * users, an auth-user request. Parsed responses are kept in fields so that later taps can read
 * them, and an exit error shows a one-time dialog whose button logs out.
 */
package com.android.icetech.main.fragment.mine

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import text.format.NumberFormatter
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.pop.entry.enum_.MembershipStateScreenEnum
import app.startup.AppCleaner
import app.util.time.DateUtils
import app.ui.activity.DeviceInfo
import app.util.image.CircleTransform
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.view.dialog.EquitiesDialog
import app.picker.RemindPopUpWindow
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.main.R
import com.android.icetech.main.entry.response.FetchAuthUserResponseDTO
import com.android.icetech.main.entry.response.FetchCurrentUserResponseDTO
import com.android.icetech.main.entry.response.FetchEquitiesResponseDTO
import com.android.icetech.main.entry.response.FetchMoneyReportResponseDTO
import com.android.icetech.main.entry.response.FetchSingleParkResponseDTO
import com.android.ellerix.main.viewmodel.MineSingleParkVM
import com.bumptech.glide.Glide
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MineSingleParkFragment : BaseMVVMFragment<MineSingleParkVM>(){
    /**
     * Extra keys sent with the membership apply route from viewClick, alongside the park code and
     * park name.
     */
    companion object {
        const val FROM_TYPE_KEY = "FROM_TYPE"
        const val PARK_CODE_KEY = "PARK_CODE"
    }

    private lateinit var mRelContingencyPlan: RelativeLayout
    private lateinit var mTvParkName: TextView
    private lateinit var mIvSetting: ImageView
    private lateinit var mTvMoney: TextView
    private lateinit var mTvStatement: TextView
    private lateinit var mRelMine: RelativeLayout
    private lateinit var mTvUnit: TextView
    private lateinit var mTvUserName: TextView
    private lateinit var mIvHeadIcon: ImageView
    private lateinit var mRelSettingSitting: RelativeLayout
    private lateinit var mTvOpenVip: TextView
    private lateinit var mTvVipDueTo: TextView
    private lateinit var mIvParkType: ImageView
    private lateinit var mTvVipState: TextView
    private lateinit var mRelVipOpen: RelativeLayout
    private lateinit var mIvHand: ImageView
    private lateinit var mIvTips: ImageView
    private lateinit var mLinView: LinearLayout
    private lateinit var mRelRoot: RelativeLayout
    private lateinit var mIvRenew: ImageView
    /**
     * These hold the last parsed responses and stay null until the matching observer runs.
     * viewClick reads them, so a tap that comes before the data either does nothing or takes the
     * not-opened path.
     */
    private var moneyReport: FetchMoneyReportResponseDTO? = null
    private var currentUser: FetchCurrentUserResponseDTO? = null
    private var singlePark: FetchSingleParkResponseDTO? = null
    /**
     * Both observers of fetchCurrentUserNeedExitError share this flag, so only one exit dialog
     * appears. Nothing here resets it, so it stays true for the life of this fragment instance.
     */
    private var needExitDialogShown = false
    /**
     * These jobs are launched on GlobalScope, which is not tied to the lifecycle, so they are kept
     * here for onPause to cancel.
     */
    private var fullScreenJob: Job? = null
    private var parkCodeRetryJob: Job? = null
    /**
     * A single instance is built when the fragment is constructed and restarted on mIvHand
     * whenever the auth-user list comes back empty.
     */
    private var translateAnimation: TranslateAnimation = createTranslateAnimation()
    /**
     * The equity counts as strings, copied from the latest equities response and handed to
     * EquitiesDialog when tv_open_vip is tapped.
     */
    private var alarmCount = ""
    private var distinguishCount = ""
    private var callCount = ""
    private var phoneCount = ""

    override val layoutId: Int
        get() = R.layout.fragment_mine_single_park

    override fun initView(inflate: View) {
        // Every lateinit view field is assigned here; reading one before this runs throws
        // UninitializedPropertyAccessException.
        mRelContingencyPlan = inflate.findViewById(R.id.rel_contingency_plan)
        mTvParkName = inflate.findViewById(R.id.tv_park_name)
        mIvSetting = inflate.findViewById(R.id.iv_setting)
        mTvMoney = inflate.findViewById(R.id.tv_money)
        mTvStatement = inflate.findViewById(R.id.tv_statement)
        mRelMine = inflate.findViewById(R.id.rel_mine)
        mTvUnit = inflate.findViewById(R.id.tv_unit)
        mTvUserName = inflate.findViewById(R.id.tv_username)
        mIvHeadIcon = inflate.findViewById(R.id.iv_head_icon)
        mRelSettingSitting = inflate.findViewById(R.id.rel_setting_sitting)
        mTvOpenVip = inflate.findViewById(R.id.tv_open_vip)
        mTvVipDueTo = inflate.findViewById(R.id.tv_vip_due_to)
        mIvParkType = inflate.findViewById(R.id.iv_park_type)
        mTvVipState = inflate.findViewById(R.id.tv_vip_state)
        mRelVipOpen = inflate.findViewById(R.id.rel_vip_open)
        mIvHand = inflate.findViewById(R.id.iv_hand)
        mIvTips = inflate.findViewById(R.id.iv_tips)
        mLinView = inflate.findViewById(R.id.linear_view)
        mRelRoot = inflate.findViewById(R.id.rel_root)
        mIvRenew = inflate.findViewById(R.id.iv_renew)
        mTvParkName.text = ParkInfoManager.getInstance().parkName.toString()

        // Only a planType of 1 hides the contingency-plan entry; null or any other value shows it.
        val planType = ParkInfoManager.getInstance().planType
        if (planType != null && planType == 1) {
            mRelContingencyPlan.visibility = View.GONE
        } else {
            mRelContingencyPlan.visibility = View.VISIBLE
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        // Every observer is bound to viewLifecycleOwner, so it stops getting updates once the
        // fragment's view is destroyed.
        viewModel.fetchCurrentUserSuccess.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            currentUser = Gson().fromJson(it, FetchCurrentUserResponseDTO::class.java)
            // A response with no data or no username leaves the name empty and the default icon shown.
            mTvUserName.text = currentUser?.data?.username
            // Glide shows the default drawable while the image loads and again if the load fails.
            Glide.with(activity).load(currentUser?.data?.imgUrl)
                .error(R.drawable.ic_mine_default)
                .placeholder(R.drawable.ic_mine_default)
                .transform(CircleTransform(activity!!))
                .into(mIvHeadIcon)
        })
        // The same LiveData gets a second observer further down. Whichever observer runs first
        // sets the flag and shows the dialog, and the other returns early. The dialog is not
        // focusable and has one OK button that logs out.
        viewModel.fetchCurrentUserNeedExitError.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            if (needExitDialogShown) return@Observer
            needExitDialogShown = true
            val tipDialog = RemindPopUpWindow(activity!!, mTvParkName).initView()
                tipDialog.setContentMsg(it)
                .setFocusable(false)
                .showSingleBtn(true)
                .setSingleBtnContent(ResourceUtils.getString(activity!!, R.string.str_base_ok))
                .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener{
                override fun onClick() {
                    logout()
                }
            }).show()


        })
        // The amount text comes from formatAmount on totalPrice. A response with no data leaves
        // the previous amount and unit on screen.
        viewModel.fetchMoneyReportSuccess.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            moneyReport = Gson().fromJson(it, FetchMoneyReportResponseDTO::class.java)
            val data = moneyReport?.data ?: return@Observer
            mTvMoney.text = NumberFormatter.instance.formatAmount(data.totalPrice)
            mTvUnit.text = data.units
        })
        // A plain error only dismisses loading and toasts a non-null message; the stored
        // currentUser stays as it was.
        viewModel.fetchCurrentUserError.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            it?.let { msg -> ToastUtils.instance.showToast(activity!!, msg) }
        })
        // A null or empty data list shows the tip image and starts the looping hand animation. A
        // non-empty list hides both and clears the animation so the hand stops.
        viewModel.fetchAuthUserSuccess.observe(viewLifecycleOwner, Observer {
            val authUserData = Gson().fromJson(it, FetchAuthUserResponseDTO::class.java)
            val data = authUserData?.data
            if (data == null || data.isEmpty()) {
                mIvTips.visibility = View.VISIBLE
                mIvHand.visibility = View.VISIBLE
                mIvHand.startAnimation(translateAnimation)
            } else {
                mIvHand.visibility = View.GONE
                mIvHand.animation = null
                mIvTips.visibility = View.GONE
            }
        })
        viewModel.fetchCurrentUserNeedExitError.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            if (needExitDialogShown) return@Observer
            needExitDialogShown = true
            RemindPopUpWindow(activity!!, mRelContingencyPlan).initView()
                .setContentMsg(it)
                .setFocusable(false)
                .showSingleBtn(true)
                .setSingleBtnContent(ResourceUtils.getString(activity!!, R.string.str_base_ok))
                .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                    override fun onClick() {
                        logout()
                    }
                }).show()
        })
        // For an active membership this replaces the zero-count placeholder set by the VIP info
        // observer with totalCount. It also stores the four per-service counts for the equities
        // dialog. A response with no data changes neither.
        viewModel.fetchEquitiesSuccess.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            val json = Gson().fromJson(it, FetchEquitiesResponseDTO::class.java)
            val data = json?.data ?: return@Observer
            mTvVipState.text =
                ResourceUtils.getFormattedString(
                    activity!!,
                    R.string.str_tip_service_count_vip,
                    data.totalCount.toString()
                )

            alarmCount = data.alarmCount.toString()
            distinguishCount = data.distinguishCount.toString()
            callCount = data.callCount.toString()
            phoneCount = data.phoneCount.toString()

        })
        // The status selects one of three layouts, and a status that matches none of the codes
        // changes nothing. Example: TYPE_USING shows the VIP icon, the renew and settings entries
        // and the due date, then requests equities and, if authorized, auth users.
        viewModel.fetchSingleParkVIPInfoSuccess.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            singlePark = Gson().fromJson(it, FetchSingleParkResponseDTO::class.java)
            val data = singlePark?.data ?: return@Observer
            val status = data.status
            when {
                status == MembershipStateScreenEnum.TYPE_NO_OPEN.code -> {
                    mIvParkType.setImageResource(R.drawable.ic_no_vip_park)
                    mRelSettingSitting.visibility = View.GONE
                    mTvVipDueTo.visibility = View.GONE
                    mIvRenew.visibility = View.GONE
                    mTvVipState.text = ResourceUtils.getString(activity!!, R.string.str_tip_open_vip)
                    mTvOpenVip.text =
                        ResourceUtils.getString(activity!!, R.string.str_immediately_opened)
                }
                // Trial and paid use share one branch. requestEquities is fired first so that
                // fetchEquitiesSuccess can later overwrite the 0 placeholder set below.
                status == MembershipStateScreenEnum.TYPE_IN_TRIAL.code || status == MembershipStateScreenEnum.TYPE_USING.code -> {
                    viewModel.requestEquities(ParkInfoManager.getInstance().parkCode.toString())
                    mIvParkType.setImageResource(R.drawable.ic_vip_park)
                    mRelSettingSitting.visibility = View.VISIBLE
                    mIvRenew.visibility = View.VISIBLE
                    mTvVipDueTo.visibility = View.VISIBLE
                    // The due date is the formatted expirationTime cut to its first ten
                    // characters. A null expirationTime sets the text to null.
                    mTvVipDueTo.text = data.expirationTime?.let { it1 ->
                        ResourceUtils.getFormattedString(
                            activity!!,
                            R.string.str_vip_due_to,
                            DateUtils.formatDateTime(it1.toLong())
                                .substring(0, 10)
                        )
                    }
                    mTvVipState.text =
                        ResourceUtils.getFormattedString(
                            activity!!,
                            R.string.str_tip_service_count_vip,
                            0
                        )
                    mTvOpenVip.text =
                        ResourceUtils.getString(activity!!, R.string.str_select)
                    refreshAuthUser()
                }
                status == MembershipStateScreenEnum.TYPE_OVERDUE.code -> {
                    mIvParkType.setImageResource(R.drawable.ic_overdue_vip_park)
                    mRelSettingSitting.visibility = View.GONE
                    mIvRenew.visibility = View.GONE
                    mTvVipDueTo.visibility = View.GONE
                    // expirationDayNum is formatted into the overdue tip; when it is null the text
                    // is set to null.
                    mTvVipState.text = data.expirationDayNum?.let { it1 ->
                        ResourceUtils.getFormattedString(
                            activity!!,
                            R.string.str_tip_overdue_vip,
                            it1
                        )
                    }
                    mTvOpenVip.text =
                        ResourceUtils.getString(
                            activity!!,
                            R.string.str_Immediately_renewal
                        )
                }
            }
        })
    }

    /**
     * Each entry uses the fragment as its click listener, and these ids match the branches of
     * viewClick.
     */
    override fun initListener() {
        mRelContingencyPlan.setOnClickListener(this)
        mIvSetting.setOnClickListener(this)
        mTvStatement.setOnClickListener(this)
        mRelMine.setOnClickListener(this)
        mRelSettingSitting.setOnClickListener(this)
        mTvOpenVip.setOnClickListener(this)
        mTvVipDueTo.setOnClickListener(this)
        mIvRenew.setOnClickListener(this)
    }

    override fun inject() {}

    @SuppressLint("UseRequireInsteadOfGet")
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.rel_contingency_plan -> {
                ARouter.getInstance()
                    .build("/disaster/contingencyPlanActivity")
                    .navigation()
            }
            R.id.iv_setting -> {
                ARouter.getInstance()
                    .build(
                        "/mine/settingActivity"
                    ).navigation()
            }
            // The tap is ignored until a money report with data has been parsed. After that, the
            // report's user name, work times, total and unit go to the statement screen along with
            // the current park code.
            R.id.tv_statement -> {
                if (moneyReport == null || moneyReport!!.data == null) {
                    return
                }
                val data = moneyReport?.data ?: return
                ARouter.getInstance().build("/mine/singleParkStatementActivity")
                    .withString(
                        "USER_INFO_USER_NAME", moneyReport!!.data!!.userName
                    )
                    .withString(
                        "USER_INFO_PARK_CODE", ParkInfoManager.getInstance().parkCode.toString()
                    )
                    .withLong(
                        "USER_INFO_WORK_TIME", moneyReport!!.data!!.workOnTime
                    )
                    .withString(
                        "USER_INFO_END_TIME", moneyReport!!.data!!.endTime
                    )
                    .withDouble(
                        "USER_INFO_TOTAL_PRICE", moneyReport!!.data!!.totalPrice
                    )
                    .withString(
                        "USER_INFO_UNIT", moneyReport!!.data!!.units
                    ).navigation()
            }
            // The tap is ignored until the current-user response has data; after that its image
            // URL, username, name and phone are passed on.
            R.id.rel_mine -> {
                val user = currentUser?.data
                val data = currentUser?.data ?: return
                ARouter.getInstance().build("/mine/personalInformationActivity")
                    .withString(
                        "USER_INFO_IMAGE_URL", currentUser!!.data!!.imgUrl
                    )
                    .withString(
                        "USER_INFO_USER_NAME", currentUser!!.data!!.username
                    )
                    .withString(
                        "USER_INFO_NAME", currentUser!!.data!!.name
                    )
                    .withString(
                        "USER_INFO_PHONE_NUMBER", currentUser!!.data!!.phone
                    )
                    .navigation()
            }
            // The VIP info observer makes this entry visible only for trial or paid memberships.
            R.id.rel_setting_sitting -> {
                if (DeviceInfo.instance.isMode3()) {
                    ToastUtils.instance.showToast(activity!!,ResourceUtils.getString(activity!!,R.string.str_cloud_mode_tip))
                }else{
                    ARouter.getInstance().build(
                        "/membership/operationServiceSettingActivity"
                    ).navigation()
                }
            }
            R.id.tv_open_vip -> {
                if (DeviceInfo.instance.isMode3()) {
                    ToastUtils.instance.showToast(activity!!, ResourceUtils.getString(activity!!,R.string.str_cloud_mode_tip))
                }else{
                    // The choice follows the last VIP info. A missing response, data or status
                    // counts as not opened and opens the apply screen with FROM_TYPE "1". Trial or
                    // use opens EquitiesDialog with the stored counts. Overdue opens the apply
                    // screen with FROM_TYPE "2". Any other status does nothing.
                    when {
                        (singlePark == null || singlePark!!.data == null || singlePark!!.data!!.status == null) || singlePark!!.data!!.status == MembershipStateScreenEnum.TYPE_NO_OPEN.code -> {
                            ARouter.getInstance().build(
                                "/membership/memberShipApplyActivity"
                            )
                                .withString(FROM_TYPE_KEY, "1")
                                .withString(PARK_CODE_KEY, ParkInfoManager.getInstance().parkCode.toString())
                                .withString(StuckVehicleManagerActivity.PARK_NAME, ParkInfoManager.getInstance().parkName.toString())
                                .navigation()
                        }
                        singlePark!!.data!!.status == MembershipStateScreenEnum.TYPE_IN_TRIAL.code||singlePark!!.data!!.status == MembershipStateScreenEnum.TYPE_USING.code -> {
                            EquitiesDialog(activity!!,mRelContingencyPlan).builder().setEntry(alarmCount,distinguishCount,callCount,phoneCount).show()
                        }
                        singlePark!!.data!!.status == MembershipStateScreenEnum.TYPE_OVERDUE.code -> {
                            ARouter.getInstance().build(
                                "/membership/memberShipApplyActivity"
                            )
                                .withString(FROM_TYPE_KEY, "2")
                                .withString(PARK_CODE_KEY,
                                    ParkInfoManager.getInstance().parkCode.toString()
                                )
                                .withString(StuckVehicleManagerActivity.PARK_NAME,
                                    ParkInfoManager.getInstance().parkName.toString()
                                )
                                .navigation()
                        }

                    }
                }
            }
            // The due-date text also works as the entry to the purchase-records screen.
            R.id.tv_vip_due_to -> {
                ARouter.getInstance().build(
                    "/membership/vIPBuyRecordActivity"
                ).navigation()
            }
            // Renew always sends FROM_TYPE "2", the same value as the overdue branch of
            // tv_open_vip.
            R.id.iv_renew -> {
                if (DeviceInfo.instance.isMode3()) {
                    ToastUtils.instance.showToast(activity!!, ResourceUtils.getString(activity!!,R.string.str_cloud_mode_tip))
                }else{
                    ARouter.getInstance().build(
                        "/membership/memberShipApplyActivity"
                    )
                        .withString(FROM_TYPE_KEY, "2")
                        .withString(PARK_CODE_KEY,
                            ParkInfoManager.getInstance().parkCode.toString()
                        )
                        .withString(StuckVehicleManagerActivity.PARK_NAME,
                            ParkInfoManager.getInstance().parkName.toString()
                        )
                        .navigation()
                }
            }

        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onResume() {
        super.onResume()
        // Full screen is applied 200 ms after resume, on the main thread; the job is kept so
        // onPause can cancel it if the page is left first.
        fullScreenJob = GlobalScope.launch(Dispatchers.Main) {
            delay(200)
            setFullScreen(true)
        }
        // -1 means there is no network connection
        if(NetworkUtils.getNetworkType(activity!!)!= -1) {
            showLoading()
            viewModel.requestCurrentUser()

            // The park code counts as present only when it is non-null and non-empty. Otherwise a
            // single retry runs after 2000 ms, and if the code is still missing it gives up until
            // the next resume.
            val parkCode = ParkInfoManager.getInstance().parkCode
            if(parkCode!=null&&ResourceUtils.isNotEmpty(parkCode)) {
                viewModel.requestSingleParkVIPInfo(ParkInfoManager.getInstance().parkCode.toString())
                // The auth-user check runs when the VIP info response reports an active
                // membership.
            }else{
                // park code not available yet, try again after a short delay
                parkCodeRetryJob = GlobalScope.launch(Dispatchers.Main) {
                    delay(2000)
                    val jobParkCode = ParkInfoManager.getInstance().parkCode
                    if(jobParkCode!=null&&ResourceUtils.isNotEmpty(jobParkCode)) {
                        viewModel.requestSingleParkVIPInfo(ParkInfoManager.getInstance().parkCode.toString())
                        viewModel.requestMoneyReport(ParkInfoManager.getInstance().parkCode.toString())
                    }

                }
            }
            // The money report is requested here when the park code is present at resume time. The
            // delayed retry above requests it otherwise.
            if ((ParkInfoManager.getInstance().parkCode) != null&&!TextUtils.isEmpty(ParkInfoManager.getInstance().parkCode)) {
                viewModel.requestMoneyReport(ParkInfoManager.getInstance().parkCode.toString())
            }
        }
    }

    /**
     * Cancelling both jobs stops a pending full-screen switch or park-code retry from running
     * after the fragment is paused.
     */
    override fun onPause() {
        fullScreenJob?.cancel()
        parkCodeRetryJob?.cancel()
        super.onPause()
    }

    /**
     * Authorization is checked locally first. Unauthorized users skip the request and get the
     * hand, its animation and the tip hidden, the same state that a non-empty auth list produces.
     */
    private fun refreshAuthUser() {
        if (ParkInfoManager.getInstance().isAuthorized) {
            viewModel.requestAuthUser(ParkInfoManager.getInstance().parkCode.toString())
        } else {
            mIvHand.visibility = View.GONE
            mIvHand.animation = null
            mIvTips.visibility = View.GONE
        }
    }

    /**
     * Clears app state through AppCleaner.resetAll, opens the login screen, then finishes the host
     * activity, which removes it from the back stack.
     */
    private fun logout(){
        dismissLoading()
        AppCleaner.resetAll()
        ARouter.getInstance().build(
            "/login/loginActivity"
        ).navigation()
        activity?.finish()
    }

    /**
     * Moves the view from where it is to 10% of its own width to the right, then back. With 300 ms
     * per leg, REVERSE mode and INFINITE repeats, a 40 px wide hand sways 4 px over each 600 ms
     * cycle.
     */
    private fun createTranslateAnimation(): TranslateAnimation {
        val translationHand: TranslateAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.1f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f
        )
        translationHand.duration = 300
        translationHand.fillAfter = true
        translationHand.repeatMode = TranslateAnimation.REVERSE
        translationHand.repeatCount = TranslateAnimation.INFINITE
        return translationHand
    }
}
