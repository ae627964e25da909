/*
 * Shows the membership home screen for one parking lot: its membership card, its list of
 * purchasable packages, and its counts of included services. After the view model is created,
 * three requests go out. They are keyed by the park code passed in the arguments, or by the
 * current park id when no code was passed. Each success LiveData is parsed with Gson and fills its
 * own part of the screen. The package list lives in comboList, where the adapter and the pay
 * button share a single selected flag. Clicks on the registered views are handled in viewClick by
 * view id and lead to payment, purchase records, a service-count popup or the rights pages.
 */
package membership.apply.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.manager.ParkInfoManager
import app.picker.VipServiceCountPopUpWindow
import com.android.icetech.base.ui.pop.entry.enum_.MembershipStateScreenEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.membership.apply.adapter.VIPComboAdapter
import com.android.icetech.main.entry.response.FetchEquitiesResponseDTO
import com.android.icetech.main.entry.response.FetchSingleParkResponseDTO
import com.android.icetech.membership.apply.entry.response.FetchVIPComboDataResponseDTO
import com.android.icetech.membership.apply.viewmodel.HomeVIPVM
import com.android.icetech.membership.buy.PayForVipActivity
import com.android.icetech.membership.inviolable.UserInviolableRightsActivity
import com.android.icetech.membership.record.VIPBuyRecordActivity
import com.google.gson.Gson
import com.ice.im.membership_system.R

/**
 * 会员主页（套餐列表）
 */
class HomeVIPFragment : BaseMVVMFragment<HomeVIPVM>(), OnTitleClickListener,
    VIPComboAdapter.OnItemClickListener {
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mIvParkState: ImageView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvUserName: TextView
    private lateinit var mTvExpirationTime: TextView
    private lateinit var mTvAreaNum: TextView
    private lateinit var mTvDefaultNum: TextView
    private lateinit var mTvTip: TextView
    private lateinit var mTvCountNum: TextView
    private lateinit var mTvNext: TextView
    private lateinit var mTvSelect: TextView
    private lateinit var mIvVipBg: ImageView
    private lateinit var mIvParkStateBg: ImageView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRelMoveService: RelativeLayout
    private lateinit var mRelDiscern: RelativeLayout
    private lateinit var mRelStuck: RelativeLayout
    private lateinit var mIvNoComboPrd: ImageView
    private lateinit var mTvPay: TextView
    /**
     * Created in initView and bound to the RecyclerView there. It stays nullable, so listener and
     * refresh calls on it are skipped rather than failing if it was never created.
     */
    private var vipComboAdapter: VIPComboAdapter? = null
    private var fetchSingleParkResponseDTO: FetchSingleParkResponseDTO? = null
    /**
     * The list the adapter shows and the pay button reads. The combo observer keeps at most one
     * item flagged isSelect, and onSelectComboClickListener does the same.
     */
    private var comboList: MutableList<FetchVIPComboDataResponseDTO.DataBean> = ArrayList()
    private var parkCode = ""
    private var fromType = ""
    private var parkName = ""
    /**
     * comboId, productType and comboMoney are filled only at pay time from the selected package.
     * If no item is selected they keep their previous values, which start as "".
     */
    private var comboId = ""
    private var productType = ""
    private var comboMoney = ""
    /**
     * These four counts are set by the equities observer and handed to the service-count popup.
     * Until that response arrives they stay "".
     */
    private var alarmCount = ""
    private var distinguishCount = ""
    private var callCount = ""
    private var phoneCount = ""
    /**
     * Compared against "3" in viewClick to block payment.
     */
    private var dataCollection = ""

    override val layoutId: Int
        get() = R.layout.fragment_home_vip

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(inflate: View) {
        mTitleBarView = inflate.findViewById(R.id.view_title)
        mTitleBarView.setTitleColor(R.color.color_white_FFFFFF)
        mTitleBarView.setBackIcon(R.drawable.ic_left_back_white)
        mTitleBarView.setBackGroundColor(R.color.color_transparent_00000000)
        mIvParkState = inflate.findViewById(R.id.iv_btn_park_state)
        mTvParkName = inflate.findViewById(R.id.tv_park_name)
        mTvUserName = inflate.findViewById(R.id.tv_username)
        mTvExpirationTime = inflate.findViewById(R.id.tv_expiration_time)
        mTvAreaNum = inflate.findViewById(R.id.tv_area_num)
        mTvDefaultNum = inflate.findViewById(R.id.tv_default_num)
        mTvTip = inflate.findViewById(R.id.tv_tip)
        mTvCountNum = inflate.findViewById(R.id.tv_count_num)
        mTvNext = inflate.findViewById(R.id.tv_next)
        mTvSelect = inflate.findViewById(R.id.tv_select)
        mIvVipBg = inflate.findViewById(R.id.iv_vip_bg)
        mIvParkStateBg = inflate.findViewById(R.id.iv_park_state)
        mRecyclerView = inflate.findViewById(R.id.recycler_view)
        // Three packages per row.
        mRecyclerView.layoutManager = GridLayoutManager(activity, 3)
        // activity!! throws if the fragment is not attached when the view is built.
        vipComboAdapter = VIPComboAdapter(activity!!)
        mRecyclerView.adapter = vipComboAdapter
        mRelMoveService = inflate.findViewById(R.id.rel_move_service)
        mRelDiscern = inflate.findViewById(R.id.rel_discern)
        mRelStuck = inflate.findViewById(R.id.rel_stuck)
        mIvNoComboPrd = inflate.findViewById(R.id.iv_no_combo_prd)
        mTvPay = inflate.findViewById(R.id.tv_pay)
    }

    /**
     * Each view registered here has a matching id branch in viewClick, so a view added here needs
     * a branch there and the reverse.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mIvParkState.setOnClickListener(this)
        mTvPay.setOnClickListener(this)
        mTvExpirationTime.setOnClickListener(this)
        mTvSelect.setOnClickListener(this)
        mRelMoveService.setOnClickListener(this)
        mRelDiscern.setOnClickListener(this)
        mRelStuck.setOnClickListener(this)
        // Package taps come back through onSelectComboClickListener with the adapter position.
        vipComboAdapter?.setOnItemClickListener(this)
    }

    /**
     * Reads the arguments before vmAfterCreate uses parkCode to choose the request key.
     */
    override fun inject() {
        setFullScreen(false)
        arguments?.let {
            // A missing PARK_CODE or PARK_NAME leaves the field empty. For the other fields a
            // missing key does not: the template turns a null from getString into the
            // four-character text "null". Any later emptiness check on them therefore sees the
            // text "null", not "".
            parkCode = it.getString("PARK_CODE") ?: ""
            fromType = "${it.getString("FROM_TYPE")}"
            parkName = it.getString(StuckVehicleManagerActivity.PARK_NAME) ?: ""
            dataCollection = "${it.getString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION)}"
        }
    }

    override fun leftReturnOnClick() {
        activity?.finish()
    }

    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        // One loading indicator covers all three requests. Every observer below, including the
        // error one, dismisses it, so it closes as soon as the first result or error arrives.
        showLoading()
        // A non-empty park code from the arguments keys all three requests. Otherwise the current
        // park id from ParkInfoManager is converted to a string and used, but parkCode itself
        // stays empty for the intents sent from viewClick.
        if (ResourceUtils.isNotEmpty(parkCode)) {
            viewModel.requestVIPComboData(parkCode)
            viewModel.requestSingleParkVIPInfo(parkCode)
            viewModel.requestEquities(parkCode)
        } else {
            viewModel.requestVIPComboData(ParkInfoManager.getInstance().parkId.toString())
            viewModel.requestSingleParkVIPInfo(ParkInfoManager.getInstance().parkId.toString())
            viewModel.requestEquities(ParkInfoManager.getInstance().parkId.toString())
        }


        // Fills the membership card from the single-park response. A null payload or a null data
        // object leaves the card unchanged.
        viewModel.fetchSingleParkVIPInfoSuccess.observe(viewLifecycleOwner, Observer { it ->
            dismissLoading()
            it?.let { json ->
                fetchSingleParkResponseDTO = Gson().fromJson(
                    json, FetchSingleParkResponseDTO::class.java
                )

                fetchSingleParkResponseDTO?.let {
                    it.data?.let { it ->
                        if (it.parkName!!.length > 3) {
                            mTvParkName.text =
                                it.parkName!!.substring(0, 2) + "..."
                        } else {
                            mTvParkName.text = it.parkName
                        }

                        mTvUserName.text = ParkInfoManager.getInstance().userName.toString()

                        // The expiration time is parsed as a long and formatted into the
                        // membership-time string. A null expiration sets the text to null, which
                        // the TextView shows as empty. The status branches below may replace this
                        // text.
                        mTvExpirationTime.text = it.expirationTime?.let {
                            ResourceUtils.getFormattedString(
                                activity!!, R.string.str_membership_time,
                                DateUtils.formatDateTime(it.toLong())
                            )
                        }

                        // A single-character channel number gets a leading zero: "7" becomes "07",
                        // "12" stays "12", and "" becomes "0".
                        it.channelNum?.let { rawChannelNum ->
                            var channelNum: String = rawChannelNum
                            if (rawChannelNum.length < 2) {
                                channelNum = "0$rawChannelNum"
                            }
                            mTvAreaNum.text = DeviceUiHelper.nullToEmpty(channelNum)
                        }

                        // Colors, images and the pay-button label depend on status. A status
                        // matching none of the three codes leaves the text set above and whatever
                        // styling the views already had.
                        when (it.status) {
                            //未开通
                            MembershipStateScreenEnum.TYPE_NO_OPEN.code -> {
                                mTvParkName.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_grey_686868)
                                )
                                mTvUserName.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_grey_686868)
                                )
                                mTvDefaultNum.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_grey_686868)
                                )
                                mTvAreaNum.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_grey_686868)
                                )
                                mTvExpirationTime.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_grey_686868)
                                )
                                // Removes the trailing icon from the expiration line, since in
                                // this state it holds the not-open label instead of a date.
                                // Tapping it still opens the purchase records.
                                mTvExpirationTime.setCompoundDrawables(
                                    null, null, null, null
                                )
                                // Replaces the expiration date set above with the not-open label.
                                mTvExpirationTime.text =
                                    ResourceUtils.getString(activity!!, R.string.str_now_no_open)

                                mIvVipBg.setImageResource(R.drawable.ic_no_open_vip_card)
                                mIvParkStateBg.setImageResource(R.drawable.ic_no_vip_park)
                                mIvParkState.setImageResource(R.drawable.ic_now_buy)
                                mTvPay.text = ResourceUtils.getString(activity!!, R.string.str_now_open)
                            }
                            //试用中 //使用中
                            MembershipStateScreenEnum.TYPE_IN_TRIAL.code, MembershipStateScreenEnum.TYPE_USING.code -> {
                                mTvParkName.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_yellow_956150)
                                )
                                mTvUserName.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_yellow_956150)
                                )
                                mTvDefaultNum.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_yellow_956150)
                                )
                                mTvAreaNum.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_yellow_956150)
                                )
                                mTvExpirationTime.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_yellow_956150)
                                )
                                // Sets the same formatted expiration text as above. The compound
                                // drawables are not touched in this branch, so the layout's icon
                                // stays.
                                mTvExpirationTime.text = it.expirationTime?.let {
                                    ResourceUtils.getFormattedString(
                                        activity!!, R.string.str_membership_time,
                                        DateUtils.formatDateTime(it.toLong())
                                    )
                                }
                                mIvParkState.setImageResource(R.drawable.ic_now_renewal)
                                mIvVipBg.setImageResource(R.drawable.ic_open_vip_card)
                                mIvParkStateBg.setImageResource(R.drawable.ic_vip_park)
                                mTvPay.text = ResourceUtils.getString(activity!!, R.string.str_now_renew)
                            }
                            //已到期
                            MembershipStateScreenEnum.TYPE_OVERDUE.code -> {
                                mTvParkName.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_grey_686868)
                                )
                                mTvUserName.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_grey_686868)
                                )
                                mTvDefaultNum.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_grey_686868)
                                )
                                mTvAreaNum.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_grey_686868)
                                )
                                mTvExpirationTime.setTextColor(
                                    ResourceUtils.getColor(activity!!, R.color.color_grey_686868)
                                )
                                mTvExpirationTime.setCompoundDrawables(
                                    null, null, null, null
                                )
                                // Shows how many days ago membership lapsed, using
                                // expirationDayNum. If that is null the text becomes null.
                                mTvExpirationTime.text =
                                    it.expirationDayNum?.let { expirationDayNum ->
                                        ResourceUtils.getFormattedString(
                                            activity!!, R.string.str_tip_overdue_vip, expirationDayNum
                                        )
                                    }

                                mIvVipBg.setImageResource(R.drawable.ic_no_open_vip_card)
                                mIvParkStateBg.setImageResource(R.drawable.ic_expiration_time)
                                mIvParkState.setImageResource(R.drawable.ic_now_renewal)
                                mTvPay.text = ResourceUtils.getString(activity!!, R.string.str_now_renew)
                            }
                        }
                    }
                }
            }
        })

        // Replaces the package list when the combo response arrives. A null or empty data list
        // shows the no-package image and hides the grid, but comboList keeps whatever it held
        // before.
        viewModel.fetchVIPComboDataSuccess.observe(viewLifecycleOwner, Observer { it ->
            dismissLoading()
            it?.let { json ->
                val fetchVIPComboDataResponseDTO = Gson().fromJson(
                    json, FetchVIPComboDataResponseDTO::class.java
                )

                if (fetchVIPComboDataResponseDTO?.data != null && fetchVIPComboDataResponseDTO.data!!.isNotEmpty()) {
                    mIvNoComboPrd.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                    fetchVIPComboDataResponseDTO.data?.let { combos ->
                        comboList.clear()
                        comboList.addAll(combos)

                        // Resets every flag and selects the first package, so payment has a
                        // default selection right after loading. For example, three packages end
                        // up as selected, not, not.
                        if (comboList.isNotEmpty()) {
                            for (i in comboList.indices) {
                                comboList[i].isSelect = false
                            }
                            comboList[0].isSelect = true
                        }
                        // The adapter is handed the same list instance and then refreshed in full.
                        vipComboAdapter?.setData(comboList)
                        vipComboAdapter?.notifyDataSetChanged()
                    }
                } else {
                    mIvNoComboPrd.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                }
            }
        })

        // Puts the total count on screen and keeps the per-service counts as strings for the popup
        // opened from tv_select. A null numeric field becomes the text "null".
        viewModel.fetchEquitiesSuccess.observe(viewLifecycleOwner, Observer { it ->
            dismissLoading()
            it?.let { json ->
                val fetchEquitiesResponseDTO = Gson().fromJson(
                    json, FetchEquitiesResponseDTO::class.java
                )
                fetchEquitiesResponseDTO?.let {
                    it.data?.let { equities ->
                        mTvCountNum.text = equities.totalCount.toString()
                        alarmCount = equities.alarmCount.toString()
                        distinguishCount = equities.distinguishCount.toString()
                        callCount = equities.callCount.toString()
                        phoneCount = equities.phoneCount.toString()
                    }
                }
            }
        })

        // Any request error closes the loader and shows the message. A null message only closes
        // the loader.
        viewModel.fetchRequestError.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            it?.let { message -> ToastUtils.showToast(activity!!, message) }
        })
    }

    /**
     * Keeps single selection: every flag is cleared, then the tapped position is set. The position
     * must be a valid index into comboList, or the call throws. An empty list ignores the tap.
     */
    override fun onSelectComboClickListener(view: View, position: Int) {
        if (comboList.isNotEmpty()) {
            for (i in comboList.indices) {
                comboList[i].isSelect = false
            }
            comboList[position].isSelect = true
            vipComboAdapter?.setData(comboList)
            vipComboAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun viewClick(view: View) {
        // Dispatches on the ids registered in initListener. An unlisted id does nothing.
        when (view.id) {
            R.id.tv_pay, R.id.iv_btn_park_state -> {
                // When dataCollection is "3", both pay entry points only show the cloud-mode tip
                // and go no further.
                if (dataCollection == "3") {
                    ToastUtils.showToast(
                        activity!!,
                        ResourceUtils.getString(activity!!, R.string.str_cloud_mode_tip)
                    )
                    return
                }
                // If the permission check fails, nothing happens, with no toast.
                if (ResourceUtils.checkPermission()) {
                    if (comboList.isNotEmpty()) {
                        // Copies id, type and active price from the flagged package. Because only
                        // one item is flagged, the loop ends on that one. If none is flagged, the
                        // previous values are sent.
                        for (i in comboList.indices) {
                            if (comboList[i].isSelect) {
                                comboId = comboList[i].productId.toString()
                                productType = comboList[i].productType.toString()
                                comboMoney = comboList[i].activePrice.toString()
                            }
                        }
                        // Passes parkCode from the arguments, which is empty when the requests
                        // fell back to the park id.
                        startActivity(
                            Intent(
                                activity, PayForVipActivity::class.java
                            ).putExtra("PARK_CODE", parkCode)
                                .putExtra(StuckVehicleManagerActivity.PARK_NAME, parkName)
                                .putExtra("COMBO_ID", comboId)
                                .putExtra("PRODUCT_TYPE", productType)
                                .putExtra("COMBO_MONEY", comboMoney)
                        )
                    } else {
                        // Reached only when comboList is empty, for example before the first combo
                        // response or when the first response had no packages.
                        ToastUtils.showToast(
                            activity!!,
                            ResourceUtils.getString(activity!!, R.string.str_please_select_combo)
                        )
                    }
                }
            }

            // The expiration line opens the purchase records whatever the membership status.
            R.id.tv_expiration_time -> {
                startActivity(
                    Intent(
                        activity, VIPBuyRecordActivity::class.java
                    )
                )
            }
            R.id.tv_select -> {
                // The popup is anchored to the title bar and shows the four counts stored by the
                // equities observer. Before that response they are "".
                VipServiceCountPopUpWindow(activity!!, mTitleBarView).builder()
                    .setEntry(alarmCount, distinguishCount, callCount, phoneCount)
                    .show()
            }

            // The three rights rows open the same screen and differ only in SELECT_TYPE: 1 here, 2
            // for rel_discern and 3 for rel_stuck. Each also passes the park code and park name.
            R.id.rel_move_service -> {
                startActivity(
                    Intent(
                        activity, UserInviolableRightsActivity::class.java
                    ).putExtra("SELECT_TYPE", 1).putExtra("PARK_CODE", parkCode)
                        .putExtra(StuckVehicleManagerActivity.PARK_NAME, parkName)
                )
            }
            R.id.rel_discern -> {
                startActivity(
                    Intent(
                        activity, UserInviolableRightsActivity::class.java
                    ).putExtra("SELECT_TYPE", 2).putExtra("PARK_CODE", parkCode)
                        .putExtra(StuckVehicleManagerActivity.PARK_NAME, parkName)
                )
            }
            R.id.rel_stuck -> {
                startActivity(
                    Intent(
                        activity, UserInviolableRightsActivity::class.java
                    ).putExtra("SELECT_TYPE", 3).putExtra("PARK_CODE", parkCode)
                        .putExtra(StuckVehicleManagerActivity.PARK_NAME, parkName)
                )
            }
        }
    }
}
