package app.main.parking.tab

import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.car_park.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 业务交易: the business entries of the parking tab. Each entry opens its list by its route:
 * blacklist and visitors, month cards with their records, VIP cars with their records and types,
 * coupons and value cards.
 */
open class BusinessTransactionFragment : BaseMVVMFragment<BaseNoneVM>() {

    /** Entry ids and the routes they open, in the order the page shows them. */
    private val routes = linkedMapOf(
        R.id.lin_black_list to "/parking/blackListManagerActivity",
        R.id.lin_visitor to "/parking/visitorManagerActivity",
        R.id.lin_month_card to "/parking/monthCardOpenManagerActivity",
        R.id.lin_month_record to "/parking/monthCardCompileActivity",
        R.id.lin_month_product_record to "/parking/monthCardComboCompileActivity",
        R.id.lin_vip_car to "/parking/vIPCarManagerActivity",
        R.id.lin_vip_record to "/parking/vIPCarManagerCompileActivity",
        R.id.lin_vip_type to "/parking/vIPCarTypeManagerActivity",
        R.id.lin_coupon_send to "/parking/couponSendRecordActivity",
        R.id.lin_coupon_use to "/parking/couponUseRecordActivity",
        R.id.lin_value_card to "/parking/valueCardRecordActivity"
    )

    private val entries = mutableListOf<LinearLayout>()

    override val layoutId: Int
        get() = R.layout.fragment_business_transaction

    override fun inject() {
    }

    override fun initView(inflate: View) {
        entries.clear()
        routes.keys.forEach { entries.add(inflate.findViewById(it)) }
    }

    override fun initListener() {
        entries.forEach { it.setOnClickListener(this) }
    }

    override fun vmAfterCreate() {
    }

    override fun viewClick(view: View) {
        routes[view.id]?.let { ARouter.getInstance().build(it).navigation() }
    }

    override fun onResume() {
        super.onResume()
        // As on the sibling pages: the status bar is restored once the page is in front.
        GlobalScope.launch(Dispatchers.Main) {
            delay(200)
            setFullScreen(false)
        }
    }
}
