/*
 * Shows the signed-in user's name, avatar and park counts, and sends taps on its rows to other
 * screens by ARouter path. initView binds the views, initListener routes their clicks to
 * viewClick, and vmAfterCreate subscribes to the view model's results. Each onResume with a
 * network asks the view model for the current user and the park counts. The observers parse the
 * JSON strings with Gson and fill the views. The parsed user is kept in
 * fetchCurrentUserResponseDTO for the personal-info screen, and a need-exit error leads to logout
 * through a one-button popup.
 */
package com.android.icetech.main.fragment.mine

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseMVVMFragment
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.image.CircleTransform
import app.startup.LoginUtils
import app.net.http.NetworkUtils
import app.util.log.ToastUtils
import app.picker.RemindPopUpWindow
import com.android.icetech.main.R
import com.android.icetech.main.entry.response.FetchCurrentUserResponseDTO
import com.android.icetech.main.entry.response.FetchParkNumberResponseDTO
import com.android.ellerix.main.viewmodel.MineMoreParkVM
import com.bumptech.glide.Glide
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MineMoreParkFragment : BaseMVVMFragment<MineMoreParkVM>() {

    private lateinit var mIvSetting: ImageView
    private lateinit var mIvHeadIcon: ImageView
    private lateinit var mTvUserName: TextView
    private lateinit var mRelContingencyPlan: RelativeLayout
    private lateinit var mRelStatement: RelativeLayout
    private lateinit var mRelMine: RelativeLayout
    private lateinit var mLinNormalPark: LinearLayout
    private lateinit var mLinVipPark: LinearLayout
    private lateinit var mLinAllPark: LinearLayout
    private lateinit var mTvAllPark: TextView
    private lateinit var mTvVipPark: TextView
    private lateinit var mTvNormalPark: TextView
    /**
     * Cached user from the last successful fetch; it stays null until fetchCurrentUserSuccess
     * fires, and until then a tap on rel_mine does nothing.
     */
    private var fetchCurrentUserResponseDTO: FetchCurrentUserResponseDTO? = null
    override fun inject() {
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onResume() {
        super.onResume()
        // The coroutine runs on the main dispatcher and waits 200 ms before setFullScreen, without
        // holding up the rest of onResume, so the requests below start first.
        GlobalScope.launch(Dispatchers.Main) {
            delay(200)
            setFullScreen(true)
        }
        // A network type of -1 skips loading and both requests, so the views keep whatever they
        // showed before.
        if (NetworkUtils.getNetworkType(activity!!) != -1) {
            // Only the three current-user observers dismiss this loading indicator; the park-count
            // observer does not.
            showLoading()
            viewModel.requestCurrentUser()
            viewModel.requestParkNum()
        }
    }

    override fun initListener() {
        mIvSetting?.setOnClickListener(this)
        mRelContingencyPlan?.setOnClickListener(this)
        mRelStatement?.setOnClickListener(this)
        mRelMine?.setOnClickListener(this)
        mLinAllPark?.setOnClickListener(this)
        mLinNormalPark?.setOnClickListener(this)
        mLinVipPark?.setOnClickListener(this)
    }

    override val layoutId: Int
        get() = R.layout.fragment_mine_more_park

    @SuppressLint("UseRequireInsteadOfGet")
    override fun viewClick(view: View) {
        // Branches match on view id; all three park rows open the same screen.
        if (view.id == R.id.iv_setting) {
            ARouter.getInstance().build("/mine/settingActivity").navigation()
        } else if (view.id == R.id.rel_contingency_plan) {
            ARouter.getInstance().build("/disaster/contingencyPlanActivity").navigation()
        } else if (view.id == R.id.rel_statement) {
            ARouter.getInstance().build("/mine/moreParkStatementActivity").navigation()
        } else if (view.id == R.id.lin_all_park ||
            view.id == R.id.lin_normal_park ||
            view.id == R.id.lin_vip_park) {
            ARouter.getInstance().build("/mine/mineParkActivity").navigation()
        } else if (view.id == R.id.rel_mine) {
            fetchCurrentUserResponseDTO?.data
            val data = fetchCurrentUserResponseDTO?.data
            // Navigation only happens once user data has been parsed; each of the four extras may
            // itself be null.
            if (data != null) {
                ARouter.getInstance().build("/mine/personalInformationActivity")
                        .withString("USER_INFO_IMAGE_URL", data.imgUrl)
                        .withString("USER_INFO_USER_NAME", data.username)
                        .withString("USER_INFO_NAME", data.name)
                        .withString("USER_INFO_PHONE_NUMBER", data.phone)
                        .navigation()
            }
        }
    }

    override fun initView(inflate: View) {
        mIvSetting = inflate.findViewById(R.id.iv_setting)
        mIvHeadIcon = inflate.findViewById(R.id.iv_head_icon)
        mTvUserName = inflate.findViewById(R.id.tv_username)
        mRelContingencyPlan = inflate.findViewById(R.id.rel_contingency_plan)
        mRelStatement = inflate.findViewById(R.id.rel_statement)
        mRelMine = inflate.findViewById(R.id.rel_mine)
        mLinAllPark = inflate.findViewById(R.id.lin_all_park)
        mLinNormalPark = inflate.findViewById(R.id.lin_normal_park)
        mLinVipPark = inflate.findViewById(R.id.lin_vip_park)
        mTvAllPark = inflate.findViewById(R.id.tv_all_park)
        mTvNormalPark = inflate.findViewById(R.id.tv_normal_park)
        mTvVipPark = inflate.findViewById(R.id.tv_vip_park)

        val parkInfo = ParkInfoManager.getParkInfo()
        // Only parkType "1" hides the contingency-plan row; any other value shows it. The check
        // runs once per view creation, so a later park change is not reflected until the view is
        // rebuilt.
        if (parkInfo.parkType == "1") {
            mRelContingencyPlan.visibility = View.GONE
        } else {
            mRelContingencyPlan.visibility = View.VISIBLE
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        // The observers use the fragment as lifecycle owner, so they fire only while it is active.
        viewModel.fetchCurrentUserSuccess.observe(this, Observer<String> { data ->
            dismissLoading()
            // Gson turns the raw JSON string into the response object, and a missing username
            // shows as an empty string.
            fetchCurrentUserResponseDTO = Gson().fromJson(data, FetchCurrentUserResponseDTO::class.java)
            mTvUserName.text = fetchCurrentUserResponseDTO?.data?.username ?: ""
            // The default icon is shown while loading and when the URL is null or fails, and the
            // result is drawn as a circle.
            Glide.with(activity)
                    .load(fetchCurrentUserResponseDTO?.data?.imgUrl)
                    .error(R.drawable.ic_mine_default)
                    .placeholder(R.drawable.ic_mine_default)
                    .transform(CircleTransform(activity!!))
                    .into(mIvHeadIcon)
        })
        viewModel.fetchCurrentUserNeedExitError.observe(this, Observer<String> { data ->
            dismissLoading()
            // The popup is anchored to the avatar view and is not focusable; its single OK button
            // runs exit, which logs out.
            RemindPopUpWindow(activity!!, mIvHeadIcon)
                    .initView()
                    .setContentMsg(data)
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(ResourceUtils.getString(activity!!, R.string.str_base_ok))
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                        override fun onClick() {
                            exit()
                        }

                    })
                    .show()
        })
        viewModel.fetchCurrentUserError.observe(this, Observer<String> { data ->
            dismissLoading()
            // A null message only dismisses loading, with no toast.
            if (data != null) {
                ToastUtils.showToast(activity!!, data)
            }
        })

        viewModel.fetchParkNumSuccess.observe(this, Observer<String> { data ->
            if (data != null) {
                // Each level is null-checked, so a missing body or data block leaves the counts
                // unchanged.
                var fetchParkNumberResponseDTO = Gson().fromJson(data, FetchParkNumberResponseDTO::class.java)
                if (fetchParkNumberResponseDTO != null) {
                    var parkInfoData = fetchParkNumberResponseDTO.data
                    if (parkInfoData != null) {
                        //车场总数
                        mTvAllPark.text = DeviceUiHelper.nullToEmpty(parkInfoData.totalParkNUm)
                        mTvNormalPark.text = DeviceUiHelper.nullToEmpty(parkInfoData.generalParkNum)
                        mTvVipPark.text = DeviceUiHelper.nullToEmpty(parkInfoData.vipParkNum)
                    }
                }
            }
        })
    }

    /**
     * Loading is dismissed, the session is cleared, and the login screen is opened. Then the host
     * activity is finished, so back does not return here.
     */
    private fun exit() {
        dismissLoading()
        LoginUtils.logout()
        ARouter.getInstance().build("/login/loginActivity").navigation()
        activity?.finish()
    }
}
