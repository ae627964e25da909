/*
 * Shows the VIP combos offered for one park, lets the user pick a combo and either WeChat Pay or
 * Alipay, then requests an order and starts the matching payment SDK. inject fills park and combo
 * state from intent extras, falling back to ParkInfoManager for the park. vmAfterCreate asks the
 * view model for combos and observes its combo, order and error LiveData. Combo taps and
 * pay-method taps change comboId, comboMoney, productType and payType, which the pay button reads
 * when it requests the order. The payment result comes back as an EventBus event, and
 * "PAY_SUCCESS" routes to the operation service setting screen.
 */
package com.android.icetech.membership.buy

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.EventDoubleStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.AppLogger
import app.util.log.ToastUtils
import com.android.ellerix.base.utils.pay.PayUtils
import app.ui.ResourceUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.membership.apply.adapter.VIPComboAdapter
import com.android.icetech.membership.apply.entry.response.FetchVIPComboDataResponseDTO
import com.android.icetech.membership.buy.entry.response.FetchWxPayInfoResponseDTO
import com.android.icetech.membership.buy.viewmodel.PayForVipVM
import com.android.icetech.membership.clause.VIPClauseServiceActivity
import com.android.icetech.membership.inviolable.UserInviolableRightsActivity
import com.google.gson.Gson
import com.ice.im.membership_system.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own title-bar, view-click and combo-item listener, so every tap ends up in
 * leftReturnOnClick, viewClick or onSelectComboClickListener.
 */
class PayForVipActivity : BaseMVVMActivity<PayForVipVM>(), OnTitleClickListener, VIPComboAdapter.OnItemClickListener {

    private lateinit var titleBar: TitleBarView
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvMoney: TextView
    private lateinit var tvUnit: TextView
    private lateinit var lineServiceAgreement: LinearLayout
    private lateinit var rlMove: RelativeLayout
    private lateinit var rlDiscern: RelativeLayout
    private lateinit var rlStuck: RelativeLayout

    private lateinit var rlWxPay: RelativeLayout
    private lateinit var rlAliPay: RelativeLayout

    private lateinit var ivWx: ImageView
    private lateinit var ivAli: ImageView
    private lateinit var ivNoComboPrd: ImageView

    private lateinit var linGoPay: LinearLayout

    /**
     * Created in initView, and every use goes through ?., so calls made before then do nothing.
     */
    private var vipComboAdapter: VIPComboAdapter? = null
    /**
     * Each emission of fetchVIPComboDataSuccess appends to this list with addAll rather than
     * replacing it.
     */
    private var comboList = mutableListOf<FetchVIPComboDataResponseDTO.DataBean>()
    /**
     * The park code and name are forwarded to the rights screens and to the success route.
     */
    private var parkCode = ""
    private var parkName = ""
    // "1" = WeChat Pay, "2" = Alipay
    private var payType = "1"
    /**
     * Read by setViewData: "1" shows the month unit, "2" the quarter unit, and any other value,
     * including the empty default, the year unit.
     */
    private var productType = ""
    /**
     * Shown as-is in tvMoney, with no formatting; it comes from the intent extra or from a tapped
     * combo's activePrice.
     */
    private var comboMoney = ""
    /**
     * Sent with the order request and matched against each combo's productId to preselect a combo
     * when the list arrives.
     */
    private var comboId = ""

    /**
     * EventBus registration here is paired with unregister in onDestroy, so payment events reach
     * onEvent only while the screen exists.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
        // An extra is used only when it is non-null and passes isNotEmpty; otherwise the park
        // values fall back to ParkInfoManager, while the combo fields below keep their ""
        // defaults.
        parkCode = if (intent?.getStringExtra("PARK_CODE") != null && ResourceUtils.instance.isNotEmpty(intent?.getStringExtra("PARK_CODE")
                        .toString())
        ) {
            intent?.getStringExtra("PARK_CODE").toString()
        } else {
            ParkInfoManager.getInstance().parkCode.toString()
        }

        parkName = if (intent?.getStringExtra(StuckVehicleManagerActivity.PARK_NAME) != null && ResourceUtils.instance.isNotEmpty(intent?.getStringExtra(StuckVehicleManagerActivity.PARK_NAME)
                        .toString())
        ) {
            intent?.getStringExtra(StuckVehicleManagerActivity.PARK_NAME).toString()
        } else {
            ParkInfoManager.getInstance().parkName.toString()
        }

        if (intent.getStringExtra(COMBO_ID) != null && ResourceUtils.instance.isNotEmpty(intent.getStringExtra(COMBO_ID).toString())) {
            comboId = intent.getStringExtra(COMBO_ID).toString()
        }

        if (intent.getStringExtra(PRODUCT_TYPE) != null && ResourceUtils.instance.isNotEmpty(intent.getStringExtra(PRODUCT_TYPE).toString())) {
            productType = intent.getStringExtra(PRODUCT_TYPE).toString()
        }

        if (intent.getStringExtra(COMBO_MONEY) != null && ResourceUtils.instance.isNotEmpty(intent.getStringExtra(COMBO_MONEY).toString())) {
            comboMoney = intent.getStringExtra(COMBO_MONEY).toString()
        }
    }

    override fun vmAfterCreate() {
        // The loading dialog shown here is hidden by whichever of the three observers fires first.
        showLoadingDialog()
        viewModel.requestVIPComboData(parkCode)
        viewModel.fetchVIPComboDataSuccess.observe(this, Observer {
            hideLoading()
            it?.let {
                // The LiveData carries raw JSON, which is parsed here on the main thread.
                val fetchVIPComboDataResponseDTO = Gson().fromJson(it, FetchVIPComboDataResponseDTO::class.java)
                // Missing or empty data swaps the grid for the no-combo image, but the list is
                // still updated below if data is non-null.
                if (fetchVIPComboDataResponseDTO?.data != null && fetchVIPComboDataResponseDTO.data!!.isNotEmpty()) {
                    ivNoComboPrd.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                } else {
                    ivNoComboPrd.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
                fetchVIPComboDataResponseDTO?.data?.let {
                    comboList.addAll(it)

                    if (comboList.isNotEmpty()) {
                        // Every flag is cleared first, then the combo whose productId equals
                        // comboId is marked; with an empty or unknown comboId none is selected,
                        // and duplicate ids would all be selected.
                        for (i in comboList.indices) {
                            comboList[i].isSelect = false
                        }

                        for (i in comboList.indices) {
                            if (comboList[i].productId == comboId) {
                                comboList[i].isSelect = true
                            }
                        }
                    }

                    vipComboAdapter?.setData(comboList)
                    vipComboAdapter?.notifyDataSetChanged()
                }
            }
        })

        viewModel.fetchOrderInfoSuccess.observe(this, Observer {
            hideLoading()
            it?.let {
                // payType decides how payInfo is read: for WeChat it is a JSON string holding
                // payParams, and for Alipay the string is handed over unparsed; it.data!! throws
                // if the order response has no data.
                if (payType == "1") {
                    //微信 请求支付
                    val wxPayInfoDTO = Gson().fromJson(it.data!!.payInfo, FetchWxPayInfoResponseDTO::class.java)
                    val payParams = wxPayInfoDTO?.payParams
                    // Without payParams no payment is started, and since the dialog is already
                    // hidden the user simply stays on the screen.
                    if (payParams != null) {
                        PayUtils.getInstance().goWXPay(
                                this,
                                payParams.appId.toString(),
                                payParams.partnerId.toString(),
                                payParams.prepayId.toString(),
                                payParams.nonceStr.toString(),
                                payParams.timeStamp.toString(),
                                payParams.packageValue.toString(),
                                payParams.sign.toString()
                        )
                    }
                } else if (payType == "2") {
                    //支付宝 请求支付
                    PayUtils.getInstance().goALIPay(this, it.data?.payInfo.toString(), this)
                }
            }
        })

        // Request failures from the view model are shown as a toast with the message as given.
        viewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            it?.let {
                ToastUtils.instance.showToast(this, it)
            }
        })
    }

    /**
     * Handles every click registered in initListener by view id; ids with no branch are ignored.
     */
    override fun viewClick(view: View) {
        if (view.id == R.id.lin_service_agreement) {
            startActivity(Intent(this, VIPClauseServiceActivity::class.java))
        } else if (view.id == R.id.rel_move_service) {
            val intent = Intent(this, UserInviolableRightsActivity::class.java)
            // The three rights rows open the same screen and differ only in SELECT_TYPE 1, 2 or 3.
            intent.putExtra("SELECT_TYPE", 1)
            intent.putExtra("PARK_CODE", parkCode)
            intent.putExtra(StuckVehicleManagerActivity.PARK_NAME, parkName)
            startActivity(intent)
        } else if (view.id == R.id.rel_discern) {
            val intent = Intent(this, UserInviolableRightsActivity::class.java)
            intent.putExtra("SELECT_TYPE", 2)
            intent.putExtra("PARK_CODE", parkCode)
            intent.putExtra(StuckVehicleManagerActivity.PARK_NAME, parkName)
            startActivity(intent)
        } else if (view.id == R.id.rel_stuck) {
            val intent = Intent(this, UserInviolableRightsActivity::class.java)
            intent.putExtra("SELECT_TYPE", 3)
            intent.putExtra("PARK_CODE", parkCode)
            intent.putExtra(StuckVehicleManagerActivity.PARK_NAME, parkName)
            startActivity(intent)
        } else if (view.id == R.id.rel_wx_pay) {
            // Only payType and the two check icons change here; nothing is requested until the pay
            // button is tapped.
            payType = "1"
            ivWx.setImageResource(R.drawable.ic_select_check)
            ivAli.setImageResource(R.drawable.ic_un_select_check)
        } else if (view.id == R.id.rel_ali_pay) {
            payType = "2"
            ivWx.setImageResource(R.drawable.ic_un_select_check)
            ivAli.setImageResource(R.drawable.ic_select_check)
        } else if (view.id == R.id.lin_go_pay) {
            // The matching app must be installed before an order is requested; the channel
            // argument is "2" for WeChat and "3" for Alipay, and comboId is sent even if no combo
            // was chosen.
            if (payType == "1") {
                if (PayUtils.getInstance().isWxAppInstalled(this)) {
                    showLoadingDialog()
                    viewModel.requestOrderInfo(parkCode, "2", comboId)
                } else {
                    ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_please_install_wx))
                }
            } else if (payType == "2") {
                if (PayUtils.getInstance().isAliPayInstall(this)) {
                    showLoadingDialog()
                    viewModel.requestOrderInfo(parkCode, "3", comboId)
                } else {
                    ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_please_install_ali))
                }
            }
        }
    }

    override fun initView() {
        titleBar = findViewById(R.id.title_bar)
        recyclerView = findViewById(R.id.recycler_view)
        tvMoney = findViewById(R.id.tv_money)
        tvUnit = findViewById(R.id.tv_unit)
        lineServiceAgreement = findViewById(R.id.lin_service_agreement)
        rlMove = findViewById(R.id.rel_move_service)
        rlDiscern = findViewById(R.id.rel_discern)
        rlStuck = findViewById(R.id.rel_stuck)
        rlWxPay = findViewById(R.id.rel_wx_pay)
        rlAliPay = findViewById(R.id.rel_ali_pay)
        ivWx = findViewById(R.id.iv_wx)
        ivAli = findViewById(R.id.iv_ali)
        ivNoComboPrd = findViewById(R.id.iv_no_combo_prd)
        linGoPay = findViewById(R.id.lin_go_pay)

        // The combos are laid out in a three-column grid.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        vipComboAdapter = VIPComboAdapter(this)
        recyclerView.adapter = vipComboAdapter

        setViewData()
    }

    /**
     * Refreshes the unit and price labels from the current state, for example productType "2" and
     * comboMoney "30" show the quarter string and "30".
     */
    private fun setViewData() {
        var timeUnit = ""
        when (productType) {
            "1" -> {
                timeUnit = ResourceUtils.instance.getString(this, R.string.str_vip_month)
            }
            "2" -> {
                timeUnit = ResourceUtils.instance.getString(this, R.string.str_vip_quarter)
            }
            else -> {
                timeUnit = ResourceUtils.instance.getString(this, R.string.str_vip_year)
            }
        }

        tvUnit.text = timeUnit
        tvMoney.text = comboMoney
    }

    override fun initListener() {
        titleBar.setOnLeftReturnClick(this)
        lineServiceAgreement.setOnClickListener(this)
        rlMove.setOnClickListener(this)
        rlDiscern.setOnClickListener(this)
        rlStuck.setOnClickListener(this)
        rlWxPay.setOnClickListener(this)
        rlAliPay.setOnClickListener(this)
        linGoPay.setOnClickListener(this)
        vipComboAdapter?.setOnItemClickListener(this)
    }

    override val layoutId: Int
        get() = R.layout.activity_pay_for_vip

    /**
     * The title bar's back arrow just closes the screen.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(EventDoubleStringDTO("", ""))
        // Unregistering here stops later payment events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventDoubleStringDTO) {
        when (eventMsg.value1) {
            "PAY_SUCCESS" -> {
                ARouter.getInstance().build("/membership/operationServiceSettingActivity")
                    .withString(StuckVehicleManagerActivity.PARK_CODE, parkCode)
                    .withString(StuckVehicleManagerActivity.PARK_NAME, parkName)
                    .navigation()
                finish()
            }
            "PAY_ERROR" -> {
                AppLogger.instance.debug("fetch pay error ", "do nothing")
            }
        }
    }

    /**
     * Single selection: all flags are cleared, the tapped combo is marked, and its id, price and
     * type are copied into the fields the pay button and labels read; position is used unchecked,
     * so it must be a valid index into comboList.
     */
    override fun onSelectComboClickListener(view: View, position: Int) {
        if (comboList.isNotEmpty()) {
            for (i in comboList.indices) {
                comboList[i].isSelect = false
            }
            comboList[position].isSelect = true
            comboId = comboList[position].productId.toString()
            comboMoney = comboList[position].activePrice.toString()
            productType = comboList[position].productType.toString()
            setViewData()
            vipComboAdapter?.setData(comboList)
            vipComboAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Extra keys that callers set to preselect a combo and prefill the price and unit.
     */
    companion object {
        const val COMBO_ID = "COMBO_ID"
        const val PRODUCT_TYPE = "PRODUCT_TYPE"
        const val COMBO_MONEY = "COMBO_MONEY"
    }
}
