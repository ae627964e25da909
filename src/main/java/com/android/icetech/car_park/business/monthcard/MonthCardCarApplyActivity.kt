/*
 * Fills one form from the card it is given and keeps the chosen card property, product, pay method
 * and plates in fields; save then turns the form into a renew request or a save request. Picking a
 * product or a start day asks the view model for the period's end, and its observer writes that
 * into mTvEndTime. The product list is requested once all observers are attached. The submit
 * observer either opens MonthCardPayActivity or posts a refresh event, and it finishes the screen
 * unless the result is null.
 */
package com.android.icetech.car_park.business.monthcard

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.picker.PickerViewPopUpWindow
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import app.util.time.DateUtils
import car.park.monthcard.adapter.AddPlateAdapter
import com.android.ellerix.base.ui.pop.entry.enum_.PayTypeScreenEnum
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.timerpicker.CustomDatePicker
import com.android.icetech.base.ui.timerpicker.YMDCustomDatePicker
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardProcessRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardRenewRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardOpenManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductNameResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardCarApplyVM
import org.greenrobot.eventbus.EventBus

/**
 * Opens a month card (MONTH_CARD_FROM_SOURCE "1"), edits one ("2") or renews one ("3"); the card
 * list hands the card over as MONTH_CARD_DATA. A card paid in cash is saved at once; one paid by
 * scanning a code goes on to the payment screen with the order the platform made.
 */
class MonthCardCarApplyActivity : BaseMVVMActivity<MonthCardCarApplyVM>(), OnTitleClickListener,
    AddPlateAdapter.OnDeleteItemClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvParkName: TextView
    private lateinit var mRelCardProperty: RelativeLayout
    private lateinit var mTvCardProperty: TextView
    private lateinit var mEdCardOwner: EditText
    private lateinit var mEdPhone: EditText
    private lateinit var mTvAddPlate: TextView
    private lateinit var mRecyclerPlate: RecyclerView
    private lateinit var mRelProduct: RelativeLayout
    private lateinit var mTvProductName: TextView
    private lateinit var mEdBuyNum: EditText
    private lateinit var mRelStartTime: RelativeLayout
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvEndTime: TextView
    private lateinit var mEdPlotCount: EditText
    private lateinit var mRelPayMethod: RelativeLayout
    private lateinit var mTvPayMethod: TextView
    private lateinit var mEdPayMoney: EditText
    private lateinit var mEdRemark: EditText
    private lateinit var mTvDismiss: TextView
    private lateinit var mTvSave: TextView
    private lateinit var addPlateAdapter: AddPlateAdapter
    private var startTimePicker: YMDCustomDatePicker? = null

    /**
     * Defaults to SOURCE_ADD, and inject overwrites it only when the extra is present. Any other
     * string gets the open title and saves like an add, but after submit it posts the renew event
     * rather than the close event.
     */
    private var fromSource = SOURCE_ADD
    /**
     * Null when the screen opens without MONTH_CARD_DATA; the form then starts blank, and time
     * requests send cardId as an empty string.
     */
    private var cardData: MonthCardOpenManagerResponseDTO.DataBean.DataListBean? = null
    /**
     * The plates shown by addPlateAdapter; every change here is followed by notifyDataSetChanged,
     * and duplicates are refused on add.
     */
    private val plateList = mutableListOf<String>()
    /**
     * Filled by the product-name reply and empty until it arrives; while it is empty, the product
     * picker refuses to open.
     */
    private val productList = mutableListOf<MonthCardProductNameResponseDTO.DataBean>()
    /**
     * Empty means no product is chosen: requestCardTime then sends nothing, and save stops with a
     * toast.
     */
    private var productId = ""
    /**
     * "1" for personal and "2" for company, matching the two choices in the card-property picker.
     */
    private var cardProperty = "1"
    /**
     * Holds a PayTypeScreenEnum code; it starts as cash, so a form saved without touching it takes
     * the event path, not the payment screen.
     */
    private var payMethod = PayTypeScreenEnum.TYPE_CASH.code

    override val layoutId: Int
        get() = R.layout.activity_month_card_car_apply

    override fun inject() {
        intent.getStringExtra(MONTH_CARD_FROM_SOURCE)?.let { fromSource = it }
        // A missing extra yields null; a value of another type would throw ClassCastException
        // here.
        cardData = intent.getSerializableExtra(MONTH_CARD_DATA) as MonthCardOpenManagerResponseDTO.DataBean.DataListBean?
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvParkName = findViewById(R.id.tv_park_name)
        mRelCardProperty = findViewById(R.id.rel_card_property)
        mTvCardProperty = findViewById(R.id.tv_card_property)
        mEdCardOwner = findViewById(R.id.ed_card_owner)
        mEdPhone = findViewById(R.id.ed_phone)
        mTvAddPlate = findViewById(R.id.tv_add_plate)
        mRecyclerPlate = findViewById(R.id.recycler_plate)
        mRelProduct = findViewById(R.id.rel_product)
        mTvProductName = findViewById(R.id.tv_product_name)
        mEdBuyNum = findViewById(R.id.ed_buy_num)
        mRelStartTime = findViewById(R.id.rel_start_time)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvEndTime = findViewById(R.id.tv_end_time)
        mEdPlotCount = findViewById(R.id.ed_plot_count)
        mRelPayMethod = findViewById(R.id.rel_pay_method)
        mTvPayMethod = findViewById(R.id.tv_pay_method)
        mEdPayMoney = findViewById(R.id.ed_pay_money)
        mEdRemark = findViewById(R.id.ed_remark)
        mTvDismiss = findViewById(R.id.tv_dismiss)
        mTvSave = findViewById(R.id.tv_save)
        mRecyclerPlate.layoutManager = GridLayoutManager(this, 3)
        addPlateAdapter = AddPlateAdapter(this)
        mRecyclerPlate.adapter = addPlateAdapter
        mTvParkName.text = ParkInfoManager.getInstance().getParkName().toString()
        mTvCardProperty.text = ResourceUtils.getString(this, R.string.str_personal)
        mTvPayMethod.text = PayTypeScreenEnum.findTypeByCode(payMethod)
        // The default start day is the first ten characters of the current date-time.
        mTvStartTime.text = DateUtils.getCurrentDateTime().substring(0, 10)
        // SOURCE_EDIT and SOURCE_RENEW get their own titles; every other value, SOURCE_ADD
        // included, gets the open title.
        mTitleBarView.setTitleMessage(ResourceUtils.getString(this, when (fromSource) {
            SOURCE_EDIT -> R.string.str_month_card_edit
            SOURCE_RENEW -> R.string.str_month_card_renew
            else -> R.string.str_month_card_open
        }))
        cardData?.let { card ->
            mEdCardOwner.setText(DeviceUiHelper.nullToEmpty(card.cardOwner))
            mEdPhone.setText(DeviceUiHelper.nullToEmpty(card.phone))
            // A card without cardProperty counts as personal, and any value but "1" shows as
            // company.
            cardProperty = card.cardProperty ?: "1"
            mTvCardProperty.text = ResourceUtils.getString(this, if (cardProperty == "1") R.string.str_personal else R.string.str_company)
            card.plateNumData?.forEach { plate -> plate.plateNum?.let { plateList.add(it) } }
            productId = card.productId ?: ""
            mTvProductName.text = DeviceUiHelper.nullToEmpty(card.productName)
            mEdPlotCount.setText(DeviceUiHelper.nullToEmpty(card.plotCount))
            mEdRemark.setText(DeviceUiHelper.nullToEmpty(card.remark))
            // Only an edit keeps the card's own period, buy count and money; add and renew leave
            // the count to the user and the money to the chosen product.
            if (fromSource == SOURCE_EDIT) {
                mTvStartTime.text = DeviceUiHelper.nullToEmpty(card.startDate)
                mTvEndTime.text = DeviceUiHelper.nullToEmpty(card.endDate)
                mEdBuyNum.setText(DeviceUiHelper.nullToEmpty(card.buyNum))
                mEdPayMoney.setText(DeviceUiHelper.nullToEmpty(card.payMoney))
            } else {
                // A renewal starts the day after the card ends.
                card.endDate?.takeIf { it.length >= 10 }?.let {
                    // Takes the day part, appends midnight, moves it one day on with
                    // DateUtils.addDays and cuts the result back to ten characters. An endDate
                    // shorter than ten characters leaves today in place. This branch also runs for
                    // SOURCE_ADD when card data was passed.
                    mTvStartTime.text = DateUtils.addDays("${it.substring(0, 10)} 00:00:00", 1).substring(0, 10)
                }
            }
        }
        // A renewal only buys more time: who holds the card stays as it is.
        val holderEditable = fromSource != SOURCE_RENEW
        mEdCardOwner.isEnabled = holderEditable
        mEdPhone.isEnabled = holderEditable
        mTvAddPlate.visibility = if (holderEditable) View.VISIBLE else View.GONE
        addPlateAdapter.setEntry(plateList, holderEditable)
        initDatePicker()
    }

    override fun initListener() {
        // viewClick has a case for each view given this listener; the title bar's return goes to
        // leftReturnOnClick instead.
        mTitleBarView.setOnLeftReturnClick(this)
        mRelCardProperty.setOnClickListener(this)
        mTvAddPlate.setOnClickListener(this)
        mRelProduct.setOnClickListener(this)
        mRelStartTime.setOnClickListener(this)
        mRelPayMethod.setOnClickListener(this)
        mTvDismiss.setOnClickListener(this)
        mTvSave.setOnClickListener(this)
        addPlateAdapter.setDeleteOnItemClickListener(this)
    }

    override fun vmAfterCreate() {
        // Clears the list before adding, so a repeated reply replaces it instead of appending; a
        // reply without data leaves the old list.
        mViewModel.fetchProductNameSuccess.observe(this, Observer {
            hideLoading()
            it?.data?.let { products ->
                productList.clear()
                productList.addAll(products)
            }
        })
        mViewModel.fetchCardTimeSuccess.observe(this, Observer {
            hideLoading()
            // Prefers endDate and falls back to endTime, showing at most ten characters; take,
            // unlike substring, does not throw on a shorter value.
            it?.data?.let { time ->
                (time.endDate ?: time.endTime)?.let { end -> mTvEndTime.text = end.take(10) }
            }
        })
        mViewModel.fetchSubmitSuccess.observe(this, Observer {
            hideLoading()
            // A null result hides the loader and keeps the screen open.
            if (it == null) return@Observer
            val tradeNo = it.data?.payTradeNo
            // Needs both a non-cash method and a trade number; a non-cash save that returns no
            // trade number falls through to the event branch, like cash.
            if (payMethod != PayTypeScreenEnum.TYPE_CASH.code && tradeNo != null) {
                // Paid by scanning: the payment screen shows the order's code and reports the card
                // as opened once it is paid.
                val intent = Intent(this, MonthCardPayActivity::class.java)
                // TYPE_WX maps to 2 and any other non-cash code, which the picker offers only as
                // TYPE_ALI, maps to 3; for example, TYPE_ALI with a trade number sends PAY_TYPE 3.
                intent.putExtra(MonthCardPayActivity.PAY_TYPE, if (payMethod == PayTypeScreenEnum.TYPE_WX.code) 2 else 3)
                intent.putExtra(MonthCardPayActivity.PAY_TRADE_NO, tradeNo)
                intent.putExtra(MonthCardPayActivity.PARK_CODE, ParkInfoManager.getInstance().getParkCode().toString())
                // The total sent is whatever the money field shows, not a value from the reply.
                intent.putExtra(MonthCardPayActivity.TOTAL_MONEY, mEdPayMoney.text.toString())
                startActivity(intent)
            } else {
                // An open posts EVENT_TYPE_REFRESH_AND_CLOSE; edit and renew post
                // EVENT_TYPE_REFRESH_AND_RENEW on the default EventBus.
                EventBus.getDefault().post(BaseEventData(
                    if (fromSource == SOURCE_ADD) "EVENT_TYPE_REFRESH_AND_CLOSE" else "EVENT_TYPE_REFRESH_AND_RENEW", 0, true))
            }
            // Finishing after startActivity leaves the payment screen on top and takes this form
            // off the back stack.
            finish()
        })
        mViewModel.fetchRequestError.observe(this, Observer {
            // A failed request of either kind ends the loader here; a null message shows no toast.
            hideLoading()
            it?.let { msg -> ToastUtils.showToast(this, msg) }
        })
        mViewModel.requestProductNames()
    }

    private fun initDatePicker() {
        // A picked date keeps only its first ten characters and triggers a new end-date request
        // for the current product.
        startTimePicker = YMDCustomDatePicker(this, object : YMDCustomDatePicker.OnDateSelectedListener {
            override fun onDateSelected(time: String?) {
                mTvStartTime.text = time?.take(10)
                requestCardTime()
            }
        }, CustomDatePicker.MIN_DATE, CustomDatePicker.MAX_DATE)
        startTimePicker?.setTitle(ResourceUtils.getString(this, R.string.str_start_time))
    }

    /** Asks the platform for the end of the period once a product and a count are known. */
    private fun requestCardTime() {
        // Without productId no request is sent and no loader is shown, so the end date stays as it
        // was.
        if (ResourceUtils.isNotEmpty(productId)) {
            showLoadingDialog()
            // An add has no cardData, so cardId goes as an empty string; the count comes from
            // buyNum, so an empty field sends "1".
            mViewModel.requestCardTime(cardData?.cardId ?: "", productId, buyNum(), mTvStartTime.text.toString())
        }
    }

    /**
     * Empty means one: "" gives "1" and "3" stays "3"; any other text passes unchecked.
     */
    private fun buyNum(): String = mEdBuyNum.text.toString().ifEmpty { "1" }

    private fun pick(title: Int, entries: List<String>, onPicked: (String) -> Unit) {
        // Builds a fresh wheel picker over the title bar on each call, lists the entries in the
        // given order and hands the confirmed text to onPicked.
        PickerViewPopUpWindow(this, mTitleBarView).build().setFocusable(false)
            .setTitleMsg(ResourceUtils.getString(this, title))
            .setWheelEntries(entries.toTypedArray<CharSequence>())
            .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                override fun onConfirm(value: String) = onPicked(value)
            }).show()
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.rel_card_property -> {
                val personal = ResourceUtils.getString(this, R.string.str_personal)
                // The chosen text is compared with the personal label: a match stores "1" and
                // anything else stores "2".
                pick(R.string.str_card_property, listOf(personal, ResourceUtils.getString(this, R.string.str_company))) {
                    mTvCardProperty.text = it
                    cardProperty = if (it == personal) "1" else "2"
                }
            }
            R.id.tv_add_plate -> {
                val intent = Intent(this, AddPlateActivity::class.java)
                // FROM_TYPE 1 with REQUEST_PLATE marks this request; onActivityResult expects
                // result code 200 and a PLATE_NUM extra.
                intent.putExtra(AddPlateActivity.FROM_TYPE, 1)
                startActivityForResult(intent, REQUEST_PLATE)
            }
            R.id.rel_product -> {
                // The picker depends on the reply to requestProductNames; until that arrives, only
                // a toast is shown.
                if (productList.isEmpty()) {
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_tip_select_combo))
                    return
                }
                // Names are offered, and the confirmed name is matched back with first, so if two
                // products share a name, the first one wins.
                pick(R.string.str_month_card_warn27, productList.map { it.productName.toString() }) { name ->
                    val product = productList.first { it.productName.toString() == name }
                    productId = product.productId.toString()
                    mTvProductName.text = name
                    // The product's own payMoney, when present, overwrites the money field;
                    // otherwise the field keeps its text.
                    product.payMoney?.let { money -> mEdPayMoney.setText(money) }
                    // Fetches the end date again for the new product and the current start day.
                    requestCardTime()
                }
            }
            // The picker opens at the current date-time, not at the start day already shown.
            R.id.rel_start_time -> startTimePicker?.show(DateUtils.getCurrentDateTime())
            R.id.rel_pay_method -> {
                val types = listOf(PayTypeScreenEnum.TYPE_CASH, PayTypeScreenEnum.TYPE_WX, PayTypeScreenEnum.TYPE_ALI)
                pick(R.string.str_pay_method, types.map { PayTypeScreenEnum.findTypeByCode(it.code) }) { name ->
                    payMethod = PayTypeScreenEnum.findCodeByType(name)
                    mTvPayMethod.text = name
                }
            }
            R.id.tv_dismiss -> finish()
            R.id.tv_save -> save()
        }
    }

    private fun save() {
        // A renewal skips the owner and plate checks, matching the locked owner and plate fields.
        if (fromSource != SOURCE_RENEW) {
            if (!ResourceUtils.isNotEmpty(mEdCardOwner.text.toString())) {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_input_card_owner))
                return
            }
            if (plateList.isEmpty()) {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_tip_input_plate))
                return
            }
        }
        // Every source needs a product; the checks run before the loader appears, so a failed
        // check leaves no dialog open.
        if (!ResourceUtils.isNotEmpty(productId)) {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_tip_select_combo))
            return
        }
        showLoadingDialog()
        if (fromSource == SOURCE_RENEW) {
            // The renew request carries no owner, phone, plates, card property or plot count.
            val request = MonthCardRenewRequestDTO()
            request.cardId = cardData?.cardId
            request.productId = productId
            request.productName = mTvProductName.text.toString()
            request.buyNum = buyNum()
            request.startDate = mTvStartTime.text.toString()
            // Sends whatever mTvEndTime shows; on a renewal it stays empty until a card-time reply
            // has filled it.
            request.endDate = mTvEndTime.text.toString()
            request.payMethod = payMethod
            request.payMoney = mEdPayMoney.text.toString()
            request.remark = mEdRemark.text.toString()
            mViewModel.requestRenewCard(request)
        } else {
            val request = MonthCardProcessRequestDTO()
            // Only an edit sends the existing cardId; an add sends null.
            request.cardId = if (fromSource == SOURCE_EDIT) cardData?.cardId else null
            request.cardOwner = mEdCardOwner.text.toString()
            request.phone = mEdPhone.text.toString()
            request.cardProperty = cardProperty
            // Each plate string is wrapped in its own PlateNumDataBean, in plateList's order.
            request.plateNumData = plateList.map { plate -> MonthCardProcessRequestDTO.PlateNumDataBean().also { it.plateNum = plate } }
            request.productId = productId
            request.productName = mTvProductName.text.toString()
            request.buyNum = buyNum()
            request.startDate = mTvStartTime.text.toString()
            request.endDate = mTvEndTime.text.toString()
            // An empty plot count is sent as "1", just like the buy count.
            request.plotCount = mEdPlotCount.text.toString().ifEmpty { "1" }
            request.payMethod = payMethod
            request.payMoney = mEdPayMoney.text.toString()
            request.remark = mEdRemark.text.toString()
            mViewModel.requestSaveCard(request)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val plate = data?.getStringExtra("PLATE_NUM")
        // Accepts only this screen's plate request, with result code 200 and a non-null plate not
        // yet listed; adding "A" twice keeps one "A".
        if (requestCode == REQUEST_PLATE && resultCode == 200 && plate != null && !plateList.contains(plate)) {
            plateList.add(plate)
            addPlateAdapter.notifyDataSetChanged()
        }
    }

    override fun onDeleteItemClick(view: View, position: Int) {
        // The position comes from the plate adapter's tap, and the full refresh redraws every
        // plate after the removed one.
        plateList.removeAt(position)
        addPlateAdapter.notifyDataSetChanged()
    }

    override fun leftReturnOnClick() {
        finish()
    }

    companion object {
        const val MONTH_CARD_FROM_SOURCE = "MONTH_CARD_FROM_SOURCE"
        const val MONTH_CARD_DATA = "MONTH_CARD_DATA"
        const val SOURCE_ADD = "1"
        const val SOURCE_EDIT = "2"
        const val SOURCE_RENEW = "3"
        /**
         * Request code for AddPlateActivity; the same number, 200, is the result code that
         * onActivityResult accepts.
         */
        private const val REQUEST_PLATE = 200
    }
}
