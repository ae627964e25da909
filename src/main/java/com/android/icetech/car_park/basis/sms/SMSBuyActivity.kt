/*
 * Lets the user buy an SMS package and pay for it in WeChat or Alipay, then shows the payment
 * result. The activity asks the view model for the package list, and the user picks one tile in a
 * two-column grid. Pressing pay requests an order, hands its pay data to the chosen payment app,
 * and starts polling the order's pay state. That state is also checked one second after each
 * resume. The first reply for the order decides which result page is shown, and polling stops on
 * either outcome.
 */
package com.android.icetech.car_park.basis.sms

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseFeatureActivity
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.AppLogger
import app.util.log.ToastUtils
import com.android.ellerix.base.utils.pay.PayResultActivity
import com.android.ellerix.base.utils.pay.PayUtils
import com.android.icetech.base.utils.poll.PollingUtils
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import app.sms.adapter.SMSBuyAdapter
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSOrderIngoResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSPayResultResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSProductListResponseDTO
import com.android.icetech.car_park.basis.sms.viewmodel.SMSBuyVM
import app.ui.popup.RecyclerSpaceDecoration
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

class SMSBuyActivity : BaseMVVMActivity<SMSBuyVM>(),
    OnTitleClickListener, SMSBuyAdapter.OnItemClickListener {

    private lateinit var titleBarView: TitleBarView
    private lateinit var recyclerView: RecyclerView
    private lateinit var ivWxPay: ImageView
    private lateinit var ivAliPay: ImageView
    private lateinit var tvMoney: TextView
    private lateinit var tvParkName: TextView
    private lateinit var ivParkType: ImageView
    /**
     * Set in initView, and initListener relies on it, so the base class must call initView first
     * or the item click listener is never attached.
     */
    private var smsBuyAdapter: SMSBuyAdapter? = null
    /**
     * Holds the same item objects the adapter shows, so changing isCheck here changes the
     * adapter's rows once it is notified.
     */
    private var productList: MutableList<FetchSMSProductListResponseDTO.DataBean> = mutableListOf()
    /**
     * An empty value means no package has been picked yet, and the pay button refuses to go on in
     * that state.
     */
    private var productId = ""
    /**
     * Either "2" for WeChat or "3" for Alipay, as the two pay rows set it, and "2" is the default
     * so WeChat starts selected; the value is also sent with the order request.
     */
    private var payType = "2"
    /**
     * Stays empty until an order comes back, so the poll callback and onResume send no pay state
     * request before then.
     */
    private var orderNum = ""
 
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_pay -> {
                // The checks run in a fixed order: a package must be picked, then the matching
                // payment app must be installed, and only then is the loading dialog shown and the
                // order requested.
                if (!ResourceUtils.isNotEmpty(productId)) {
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_sms_please_select_combo))
                    return
                }
                if (payType == "2") {
                    // WeChat pay needs the WeChat app
                    if (!PayUtils.getInstance().isWxAppInstalled(this)) {
                        ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_sms_please_wx))
                        return
                    }
                    showLoadingDialog()
                    mViewModel.requestOrderInfo(productId, payType)
                } else {
                    // Alipay needs the Alipay app
                    if (!PayUtils.getInstance().isAliPayInstall(this)) {
                        ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_sms_please_ali))
                        return
                    }
                    showLoadingDialog()
                    mViewModel.requestOrderInfo(productId, payType)
                }

            }
            R.id.rel_wx_pay -> {
                payType = "2"
                ivWxPay.setImageResource(R.drawable.ic_check_true)
                ivAliPay.setImageResource(R.drawable.ic_un_select_check_box)
            }
            R.id.rel_ali_pay -> {
                payType = "3"
                ivAliPay.setImageResource(R.drawable.ic_check_true)
                ivWxPay.setImageResource(R.drawable.ic_un_select_check_box)
            }
        }
    }
 
    override val layoutId: Int
        get() = R.layout.activity_sms_buy
 
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        smsBuyAdapter?.setOnItemClickListener(this)
        findViewById<TextView>(R.id.tv_pay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rel_wx_pay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rel_ali_pay).setOnClickListener(this)
    }
 
    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        smsBuyAdapter = SMSBuyAdapter(this)
        recyclerView.adapter = smsBuyAdapter
        // The spacing values are passed as a map under these two keys; how RecyclerSpaceDecoration
        // applies them is up to that class.
        val map = HashMap<String, Int>()
        map["bottom_decoration"] = 24
        map["left_decoration"] = 30
        recyclerView.addItemDecoration(RecyclerSpaceDecoration(map))
        ivWxPay = findViewById(R.id.iv_wx_pay)
        ivAliPay = findViewById(R.id.iv_ali_pay)
        tvMoney = findViewById(R.id.tv_money)
        tvParkName = findViewById(R.id.tv_park_name)
        tvParkName.text = ParkInfoManager.getInstance().parkName
        ivParkType = findViewById(R.id.iv_park_type)
        if (ParkInfoManager.getInstance().parkType == "1") {
            ivParkType.setImageResource(R.drawable.ic_duanyun)
        } else {
            ivParkType.setImageResource(R.drawable.ic_duanwangyun)
        }

    }

    override fun vmAfterCreate() {
        // The loading dialog stays up until one of the observers below gets the package list or an
        // error, and each of them calls hideLoading.
        showLoadingDialog()
        mViewModel.requestSMSCombo()
        mViewModel.fetchSMSPayStateSuccess.observe(this, Observer {
            hideLoading()
            // A null value here skips the result page, so the spinner is hidden but polling keeps
            // running.
            if (it != null) {
                val smsPayResultResponseDTO = Gson().fromJson(it, FetchSMSPayResultResponseDTO::class.java)
                // Success is judged only by a non-empty orderNum in the parsed reply. Otherwise
                // the error page opens, polling stops, and the activity stays open so the user can
                // try again.
                if (smsPayResultResponseDTO.data?.orderNum != null &&
                    ResourceUtils.isNotEmpty(smsPayResultResponseDTO.data?.orderNum.toString())
                ) {
                    val intent = Intent(this, PayResultActivity::class.java)
                    intent.putExtra("PAY_RESULT_STATE", "SUCCESS")
                    startActivity(intent)
                    // Other screens listening on the event bus learn of the purchase through this
                    // event before the activity closes.
                    EventBus.getDefault()
                        .post(BaseEventData("SMS_PAY_SUCCESS", 0, false))
                    PollingUtils.getInstance().stopPolling()
                    finish()
                } else {
                    val intent = Intent(this, PayResultActivity::class.java)
                    intent.putExtra("PAY_RESULT_STATE", "ERROR")
                    startActivity(intent)
                    PollingUtils.getInstance().stopPolling()
                }
            }
        })
        mViewModel.fetchSmsProductListSuccess.observe(this, Observer {
            hideLoading()
            if (it != null) {
                if (it.data == null || it.data!!.isEmpty()) {
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_sms_no_combo))
                } else {
                    // The new items are added to what the list already holds and every flag is
                    // cleared, so no tile starts out selected.
                    productList.addAll(it.data!!)
                    for (i in productList.indices) {
                        productList[i].isCheck = false
                    }
                    smsBuyAdapter?.setEntry(productList)
                    smsBuyAdapter?.notifyDataSetChanged()
                }
            }
        })
        mViewModel.fetchSmsOrderInfoSuccess.observe(this, Observer {
            hideLoading()
            val data = it?.data
            if (data == null) {
                // An order reply with no data does nothing more, so no polling starts and no
                // payment app opens.
                return@Observer
            }
            orderNum = data.orderNum.toString()
            // poll the payment state of the new order
            PollingUtils.getInstance().stopPolling()
            PollingUtils.getInstance().startPolling(object : PollingUtils.PollingCallBack {
                override fun onPoll() {
                    if (ResourceUtils.isNotEmpty(orderNum)) {
                        mViewModel.requestPayState(orderNum)
                    }
                }
            })
            if (payType == "2") {
                // WeChat pays through a mini program page
                if (ResourceUtils.isNotEmpty(data.payData.toString())) {
                    // Only the last segment after "/" is kept as the order id. For example,
                    // "a/b/xyz" gives "xyz", and a value with no "/" is used whole.
                    val splitData = data.payData.toString().split("/")
                    val wxParams = splitData[splitData.size - 1]
                    AppLogger.debug("fetch", "截取到订单信息" + wxParams)
                    // The page path carries the order id and the amount, for example
                    // "pages/pay/index?orderId=xyz&fee=10".
                    val path = "pages/pay/index?orderId=$wxParams&fee=" + data.payAmount
                    PayUtils.getInstance().goWxApplet(this, "YOUR_WX_MINI_PROGRAM_ID", path)
                } else {
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_sms_order_error))
                }
            } else {
                // Alipay opens the payment code in the Alipay app
                if (ResourceUtils.isNotEmpty(data.payData.toString())) {
                    // The pay data is added to the end of this URI without encoding, and the URI
                    // is opened with a VIEW intent so the system can hand it to an app that
                    // handles this scheme.
                    val jumpUrl = "alipays://platformapi/startapp?saId=10000007&qrcode=" + data.payData
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    val uri = Uri.parse(jumpUrl)
                    intent.data = uri
                    startActivity(intent)
                } else {
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_sms_order_error))
                }
            }

        })
        mViewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })
    }
 
    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Polling runs in a shared singleton, so it must be stopped here or its callback would
        // keep calling the view model after this screen is gone.
        PollingUtils.getInstance().stopPolling()
    }

    override fun onResume() {
        super.onResume()
        // check the pay state again when returning from the payment app
        setGlobalScopeThread(1000L, object : BaseFeatureActivity.MainThreadListener {
            override fun onMainThread() {
                if (ResourceUtils.isNotEmpty(orderNum)) {
                    mViewModel.requestPayState(orderNum)
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onSelectComboClickListener(view: View, position: Int) {
        // Every flag is cleared before the tapped one is set, so only one package is ever marked
        // as picked. The price label and productId are then taken from that same item.
        for (i in productList.indices) {
            productList[i].isCheck = false
        }
        productList[position].isCheck = true
        productId = productList[position].id.toString()
        tvMoney.text = "￥ " + productList[position].smsPrice
        // The whole list is handed back and redrawn, because two rows change on each pick: the one
        // that is unselected and the one that is selected.
        smsBuyAdapter?.setEntry(productList)
        smsBuyAdapter?.notifyDataSetChanged()
    }

    override fun inject() {}
}
