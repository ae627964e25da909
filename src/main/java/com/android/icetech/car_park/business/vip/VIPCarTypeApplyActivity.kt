/*
 * Screen for adding or editing a VIP car type: the user names it, picks a discount type and
 * amount, and assigns a billing rule either per parking region or once for the whole park. Intent
 * extras choose add ("1") or edit ("2") mode and, in edit mode, supply the type being edited,
 * which locks the type, the amount and the park. The park's regions are requested first; their
 * response triggers the billing request, and together the two responses fill parkRegions and
 * regionCharges, which the region adapter shows side by side. On save the charges to send are
 * gathered into pushRegionCharges and passed to the view model; success posts a refresh event and
 * closes the screen. Choosing another park arrives through EventBus and reloads both lists.
 */
package com.android.icetech.car_park.business.vip

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picker.PickerViewPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.VIPDisCountScreenEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.utils.edit.EditTextHelper
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.FetchParkRegionResponseDTO
import app.vip.region.VIPRegionAdapter
import com.android.icetech.car_park.business.vip.entry.request.VIPTypeCompileRequestDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPBillingResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeCompileResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeListResponseDTO
import com.android.icetech.car_park.business.vip.viewmodel.VIPCarTypeApplyVM
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: VIP车辆类型的新增和编辑
 */
class VIPCarTypeApplyActivity : BaseMVVMActivity<VIPCarTypeApplyVM>(), OnTitleClickListener,
        VIPRegionAdapter.OnItemClickListener {

    /**
     * Views bound once in initView; lateinit means touching any of them before initView runs
     * throws.
     */
    private lateinit var titleBar: TitleBarView
    private lateinit var activeTypeLayout: RelativeLayout
    private lateinit var activeTypeText: TextView
    private lateinit var selectParkLayout: RelativeLayout
    private lateinit var parkNameText: TextView
    private lateinit var freeText: TextView
    /**
     * Decimal input shared by the credit-amount and discount types; the current type is told apart
     * by the text in freeUnitText, not by this field.
     */
    private lateinit var freeEdit: EditText
    private lateinit var freeNumberEdit: EditText    //减免时长输入框
    private lateinit var freeUnitText: TextView
    /**
     * freeLayout and freeView are bound here, but their visibility is never changed in the code
     * shown.
     */
    private lateinit var freeLayout: RelativeLayout
    private lateinit var freeView: View
    private lateinit var areaRecycler: RecyclerView
    private lateinit var billingLayout: RelativeLayout
    private lateinit var billingText: TextView
    private lateinit var areaLayout: RelativeLayout
    private lateinit var activeNameEdit: EditText
    private lateinit var saveText: TextView

    /**
     * Nullable only because it is built in initView; every use goes through ?. so calls made
     * before then are skipped.
     */
    private var regionAdapter: VIPRegionAdapter? = null

    /**
     * 优惠类型   减免金额、减免时间、折扣减免、全免
     */
    private val freeTypeNames: MutableList<String> by lazy {
        mutableListOf(getString(R.string.str_credit_amount), getString(R.string.str_reduction_time),
            getString(R.string.str_discount_reduction), getString(R.string.str_free))
    }

    /**
     * Appended to by each region response and cleared only in onEvent, so a park switch starts
     * from an empty list. Index 0 is treated as the all-regions row in onItemClickListener.
     */
    private var parkRegions: MutableList<FetchParkRegionResponseDTO.DataBean.RegionVosBean> = mutableListOf() // 区域

    /**
     * 选择的区域
     */
    private var selectedRegions: MutableList<FetchParkRegionResponseDTO.DataBean.RegionVosBean> =
            mutableListOf()

    /**
     * Appended to by each billing response and cleared only in onEvent. Index 0 supplies the
     * default rule for every region charge.
     */
    private var parkBillings: MutableList<VIPBillingResponseDTO.DataBean> = mutableListOf() // 计费
    /**
     * Scratch list rebuilt from parkBillings every time a billing picker opens; entries whose
     * billtypeName is null are skipped, so its indices need not match parkBillings.
     */
    private var billingNames: MutableList<String> = mutableListOf()   //计费名称

    /**
     * 区域计费
     */
    private var regionCharges: MutableList<VIPTypeCompileRequestDTO.RegionChargeBean> =
            mutableListOf()

    /**
     * push编辑过的区域计费
     */
    private var pushRegionCharges: MutableList<VIPTypeCompileRequestDTO.RegionChargeBean> =
            mutableListOf()

    /**
     * 车场code
     */
    private var parkCode: String = ""

    /**
     * 车场name
     */
    private var parkName: String = ""

    /**
     * 是否包含区域,区分计费的显示和隐藏
     */
    private var hasParkRegion: Boolean = false

    /**
     * Read from the intent as a string. A missing extra becomes the text "null" through
     * Any?.toString(), which matches neither "1" nor "2", so the screen then takes neither mode's
     * path.
     */
    private var fromType: String = ""        //1:新增；2：编辑

    /**
     * Set only when the EDIT_VIP_DATA extra is present. Edit-mode code reads it, in several places
     * with !!.
     */
    private var editingVipType: VIPTypeListResponseDTO.DataBean.DataListBean?= null   //编辑的vip类型

    /**
     * Intent extra keys read in inject. The park keys are optional; initParkName falls back to the
     * current park when either one is empty.
     */
    companion object {
        const val PARK_CODE = "PARK_CODE"
        const val PARK_NAME = "PARK_NAME"

        /**
         * "1":新增VIP分类；"2":编辑VIP分类
         */
        const val FROM_TYPE = "FROM_TYPE"
        /**
         * Carries a Serializable VIPTypeListResponseDTO.DataBean.DataListBean; inject casts it
         * without checking its type.
         */
        const val EDIT_VIP_DATA = "EDIT_VIP_DATA"
    }

    override val layoutId: Int
        get() = R.layout.activity_vip_car_type_apply

    /**
     * Registers for EventBus so the park chosen on the selection screen reaches onEvent; onDestroy
     * unregisters it. The extras read here feed initView and vmAfterCreate.
     */
    override fun inject() {
        //注册EventBus
        EventBus.getDefault().register(this)

        // A missing park extra becomes the text "null" here, not an empty string.
        parkCode = intent.getStringExtra(PARK_CODE).toString()
        parkName = intent.getStringExtra(PARK_NAME).toString()

        fromType = intent.getStringExtra(FROM_TYPE).toString()
        if (intent.getSerializableExtra(EDIT_VIP_DATA) != null) {
            editingVipType = intent.getSerializableExtra(EDIT_VIP_DATA) as VIPTypeListResponseDTO.DataBean.DataListBean
        }
    }

    /**
     * Binds the views, limits the two amount fields to decimal and integer input, attaches the
     * region adapter, then fills in the park name and the mode-specific title and fields.
     */
    override fun initView() {
        titleBar = findViewById(R.id.title_bar)
        activeTypeLayout = findViewById(R.id.rel_active_type)
        activeTypeText = findViewById(R.id.tv_active_type)
        selectParkLayout = findViewById(R.id.rel_select_park)
        parkNameText = findViewById(R.id.tv_park_name)
        freeText = findViewById(R.id.tv_free)
        freeEdit = findViewById(R.id.ed_free)
        EditTextHelper.limitDecimalInput(freeEdit)
        freeNumberEdit = findViewById(R.id.ed_free_number)
        EditTextHelper.limitIntegerInput(freeNumberEdit)
        freeUnitText = findViewById(R.id.tv_free_unit)
        freeLayout = findViewById(R.id.rel_free)
        freeView = findViewById(R.id.view_free)
        areaRecycler = findViewById(R.id.recycler_area)
        areaRecycler.layoutManager = LinearLayoutManager(this)
        regionAdapter = VIPRegionAdapter(this)
        areaRecycler.adapter = regionAdapter
        billingLayout = findViewById(R.id.rel_billing)
        billingText = findViewById(R.id.tv_billing)
        areaLayout = findViewById(R.id.rel_area)
        activeNameEdit = findViewById(R.id.edit_active_name)
        saveText = findViewById(R.id.tv_save)
        initParkName()

        initFromType()
    }

    /**
     * 根据新增或编辑初始化界面
     */
    @SuppressLint("SetTextI18n")
    private fun initFromType() {
        // Add mode only sets the title. Edit mode removes the compound drawables from the park and
        // type texts and makes both amount fields non-focusable, so the stored values are shown
        // but cannot be changed.
        when (fromType) {
            "1" -> {
                titleBar.setTitleMessage(ResourceUtils.getString(this, R.string.str_add_vip_type))
            }
            "2" -> {
                //编辑
                titleBar.setTitleMessage(ResourceUtils.getString(this, R.string.str_edit_vip_type))
                parkNameText.setCompoundDrawables(null, null, null, null)
                activeTypeText.setCompoundDrawables(null, null, null, null)
                freeEdit.isFocusable = false
                freeEdit.isFocusableInTouchMode = false
                freeNumberEdit.isFocusable = false
                freeNumberEdit.isFocusableInTouchMode = false

                // The stored amount is shown as read-only text in freeUnitText, with the unit
                // appended; for example a time reduction of 30 shows "30 " followed by the minutes
                // string. Both edit fields are hidden.
                editingVipType?.let { vipCarType ->
                    activeNameEdit.setText(vipCarType.typeName)
                    // The !! means an edited type with a null discountType throws here.
                    activeTypeText.setText(VIPDisCountScreenEnum.typeForCode(vipCarType.discountType!!))
                    // Only the first region charge's bill name is shown, because the single
                    // billing row has room for one rule.
                    billingText.text = vipCarType.regionCharge?.get(0)?.billName
                    when {
                        vipCarType.discountType == VIPDisCountScreenEnum.TYPE_FREE.code -> {
                            freeEdit.setText("")
                            freeEdit.visibility = View.GONE
                            freeUnitText.visibility = View.VISIBLE
                            freeNumberEdit.visibility = View.GONE
                            freeText.visibility = View.GONE
                            freeUnitText.text = ResourceUtils.getString(this, R.string.str_all_time_free)
                        }
                        vipCarType.discountType == VIPDisCountScreenEnum.TYPE_REDUCTION_TIME.code -> {
                            freeEdit.setText("")
                            freeUnitText.visibility = View.VISIBLE
                            freeEdit.visibility = View.GONE
                            freeNumberEdit.visibility = View.GONE
                            freeNumberEdit.setText("")
                            freeText.visibility = View.VISIBLE
                            freeUnitText.text = "${vipCarType.discountAmount} " + ResourceUtils.getString(this, R.string.str_min_time)
                            freeNumberEdit.hint = ResourceUtils.getString(this, R.string.str_input_free_time)
                            freeText.text = ResourceUtils.getString(this, R.string.str_reduction_time)
                        }
                        vipCarType.discountType == VIPDisCountScreenEnum.TYPE_CREDIT_AMOUNT.code -> {
                            freeEdit.setText("")
                            freeUnitText.visibility = View.VISIBLE
                            freeEdit.visibility = View.GONE
                            freeText.visibility = View.VISIBLE
                            freeNumberEdit.visibility = View.GONE
                            freeUnitText.text = "${vipCarType.discountAmount} " + ResourceUtils.getString(this, R.string.str_unit_yuan)
                            freeEdit.hint = ResourceUtils.getString(this, R.string.str_input_free_money)
                            freeText.text = ResourceUtils.getString(this, R.string.str_credit_amount)
                        }
                        vipCarType.discountType == VIPDisCountScreenEnum.TYPE_DISCOUNT_REDUCTION.code -> {
                            freeEdit.setText("")
                            freeUnitText.visibility = View.VISIBLE
                            freeEdit.visibility = View.GONE
                            freeText.visibility = View.VISIBLE
                            freeNumberEdit.visibility = View.GONE
                            freeUnitText.text = "${vipCarType.discountAmount} " + ResourceUtils.getString(this, R.string.str_unit_zhe)
                            freeEdit.hint = ResourceUtils.getString(this, R.string.str_input_free_zhe)
                            freeText.text = ResourceUtils.getString(this, R.string.str_discount_reduction)
                        }
                    }
                }
            }
        }
    }


    /**
     * 车场名称的显示
     */
    private fun initParkName() {
        //车场
        if (ResourceUtils.isNotEmpty(parkCode) && ResourceUtils.isNotEmpty(parkName)) {
            // Both extras are present, so the passed-in park is shown as is.
            parkNameText.text = parkName
        } else {
            // Either extra is empty, so the park code and name are both taken from
            // ParkInfoManager. This keeps the code and the name from different sources from being
            // mixed.
            parkCode = ParkInfoManager.instance.parkCode.toString()
            parkName = ParkInfoManager.instance.parkName.toString()
            parkNameText.text = ParkInfoManager.instance.parkName.toString()
        }
    }

    /**
     * Starts the load with the region request and registers the observers that drive the rest of
     * the screen. The billing request is sent from inside the region observer, so billing data is
     * requested only after a region response arrives.
     */
    override fun vmAfterCreate() {
        showLoadingDialog()
        mViewModel.requestParkArea(parkCode)

        /**
         * 获取车场区域
         */
        mViewModel.run {
            // The region response arrives as a JSON string and is parsed here with Gson. A null
            // string or null data leaves the lists unchanged, and the loading dialog is still
            // dismissed.
            fetchParkRegionSuccess.observe(this@VIPCarTypeApplyActivity, Observer {
                hideLoading()
                if (it != null) {
                    val parkRegionDTO = Gson().fromJson(it, FetchParkRegionResponseDTO::class.java)
                    parkRegionDTO?.let { fetchParkRegion ->
                        fetchParkRegion.data?.let {
                            // flag picks the layout. true shows the region list with a per-region
                            // rule picker; false hides it and shows one billing row for the whole
                            // park. Save and isSatisfySubmit tell the two modes apart by
                            // billingLayout's visibility.
                            it.flag?.let {
                                hasParkRegion = it
                                if (it) {
                                    areaRecycler.visibility = View.VISIBLE
                                    areaLayout.visibility = View.VISIBLE
                                    billingLayout.visibility = View.GONE
                                } else {
                                    areaRecycler.visibility = View.GONE
                                    areaLayout.visibility = View.GONE
                                    billingLayout.visibility = View.VISIBLE
                                }
                            }

                            /**
                             * 获取计费规则
                             */
                            mViewModel.requestBilling(parkCode)

                            // Builds one empty charge per region, keyed by regionCode, so
                            // regionCharges lines up with parkRegions. For example, regions "0",
                            // "A" and "B" give three charges with those codes; an empty region
                            // list gives a single charge with code "0".
                            it.regionVos?.let { regionVos ->
                                parkRegions.addAll(regionVos)

                                if (parkRegions.size > 0) {
                                    //区域
                                    for (i in 0 until parkRegions.size) {
                                        val vipRegionCharge =
                                                VIPTypeCompileRequestDTO.RegionChargeBean()
                                        vipRegionCharge.regionCode =
                                                parkRegions[i].regionCode
                                        regionCharges.add(vipRegionCharge)
                                    }
                                } else {
                                    val vipRegionCharge =
                                            VIPTypeCompileRequestDTO.RegionChargeBean()
                                    vipRegionCharge.regionCode = "0"
                                    regionCharges.add(vipRegionCharge)
                                }

                                //编辑状态初始化区域
                                if (fromType == "2") {
                                    editingVipType?.let { editType ->
                                        editType.regionCharge?.let {
                                            for (i in it.indices) {
                                                for (j in 0 until parkRegions.size) {
                                                    if (parkRegions[j].regionCode ==
                                                            editType.regionCharge?.get(i)?.regionCode) {
                                                        parkRegions[j].isSelect = true
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Shows the regions now; their bill names are filled in when the
                                // billing response is handled.
                                regionAdapter?.setEntry(parkRegions, regionCharges, fromType)
                                regionAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            })

            /**
             * 获取计费规则
             */
            fetchParkBillingSuccess.observe(this@VIPCarTypeApplyActivity, Observer { fetchBilling ->
                hideLoading()
                // Any park billing data, once loaded, is appended and then mapped onto the
                // charges. Nothing is assigned while regionCharges is still empty.
                fetchBilling.data?.let { datas ->
                    parkBillings.addAll(datas)
                    if (parkBillings.size > 0 && regionCharges.size > 0) {
                        // Add mode gives every region the first rule. For example, rules [R1, R2]
                        // and charges [A, B] make both A and B use R1.
                        if (fromType == "1") {
                            for (i in 0 until regionCharges.size) {
                                regionCharges[i].billtypeId = parkBillings[0].billtypeId
                                regionCharges[i].billtypeName = parkBillings[0].billtypeName
                            }
                        } else {
                            //编辑状态

                            for (i in 0 until regionCharges.size) {
                                // Edit mode first applies the same R1 default, then overwrites
                                // each charge whose regionCode matches one of the edited type's
                                // charges with that charge's stored bill. Regions the type did not
                                // cover keep R1.
                                regionCharges[i].billtypeId =
                                        parkBillings[0].billtypeId
                                regionCharges[i].billtypeName =
                                        parkBillings[0].billtypeName
                            }

                            for (j in 0 until regionCharges.size) {
                                // The !! assumes edit mode always has editingVipType with a
                                // non-null regionCharge; if either is null, this line throws.
                                for (i in 0 until editingVipType!!.regionCharge!!.size) {
                                    if (editingVipType!!.regionCharge?.get(i)?.regionCode ==
                                            regionCharges[j].regionCode) {
                                        regionCharges[j].billtypeId =
                                                editingVipType?.regionCharge?.get(i)?.billtypeId
                                        regionCharges[j].billtypeName =
                                                editingVipType!!.regionCharge?.get(i)?.billName
                                        regionCharges[j].regionCode =
                                                editingVipType!!.regionCharge?.get(i)?.regionCode
                                    }
                                }
                            }
                        }
                    }

                    regionAdapter?.setEntry(parkRegions, regionCharges, fromType)
                    regionAdapter?.notifyDataSetChanged()
                }
            })

            /**
             * 保存vip类型
             */
            fetchVIPCompileSuccess.observe(
                    this@VIPCarTypeApplyActivity,
                    Observer<VIPTypeCompileResponseDTO?> { data ->
                        hideLoading()
                        // A null result leaves the screen open with nothing shown. Success shows a
                        // toast, posts the refresh event and closes the screen.
                        data?.let {
                            ToastUtils.showToast(
                                    this@VIPCarTypeApplyActivity,
                                    ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_compile_success)
                            )

                            // Uses the string key "EVENT_TYPE_REFRESH_VIP_DATA" so any screen
                            // subscribed to BaseEventData with that key can reload its VIP type
                            // list.
                            EventBus.getDefault().post(BaseEventData("EVENT_TYPE_REFRESH_VIP_DATA", 0, true))
                            finish()
                        }
                    })

            /**
             * request错误
             */
            fetchRequestError.observe(this@VIPCarTypeApplyActivity, Observer {
                // A request error only dismisses the loader and shows the message. The lists keep
                // whatever they held before.
                hideLoading()
                if (it != null) {
                    ToastUtils.showToast(this@VIPCarTypeApplyActivity, it)
                }
            })
        }
    }

    /**
     * The activity is the single click listener for all of these views; viewClick dispatches on
     * the view id. The adapter's item callbacks arrive at onItemClickListener and
     * onSelectFreeClickListener.
     */
    override fun initListener() {
        titleBar.setOnLeftReturnClick(this)
        activeTypeLayout.setOnClickListener(this)
        selectParkLayout.setOnClickListener(this)
        saveText.setOnClickListener(this)
        billingLayout.setOnClickListener(this)
        regionAdapter?.setOnItemClickListener(this)
        findViewById<TextView>(R.id.tv_dismiss).setOnClickListener(this)
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun viewClick(view: View) {
        when {
            view.id == R.id.rel_active_type -> {
                // notClick returns true in edit mode, so the discount type cannot be changed while
                // editing.
                if (notClick()) return
                val freeTypePopUp = PickerViewPopUpWindow(this, titleBar).build()
                        .setTitleMsg(ResourceUtils.getString(this, R.string.str_preferential_type))
                        .setFocusable(true)
                // The picker lists the names of freeTypeNames, the same string resources that
                // onConfirm compares against. activeTypeText takes the chosen name.
                freeTypePopUp.setWheelEntries(freeTypeNames.toTypedArray<CharSequence>())
                        .setOnConfirmClickListener(object :
                                PickerViewPopUpWindow.OnConfirmListener {
                            // Each branch shows the input that fits the chosen type. Free hides
                            // both inputs, time uses the integer field, and amount and discount
                            // use the decimal field. Each branch also sets the unit text that
                            // isSatisfySubmit later uses to work out the type.
                            override fun onConfirm(itemName: String) {
                                when {
                                    itemName == ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_free) -> {
                                        freeEdit.setText("")
                                        freeEdit.visibility = View.INVISIBLE
                                        freeUnitText.visibility = View.VISIBLE
                                        freeNumberEdit.visibility = View.GONE
                                        freeText.visibility = View.INVISIBLE
                                        freeUnitText.text = ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_all_time_free)
                                    }
                                    itemName == ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_reduction_time) -> {
                                        freeEdit.setText("")
                                        freeUnitText.visibility = View.VISIBLE
                                        freeEdit.visibility = View.GONE
                                        freeNumberEdit.visibility = View.VISIBLE
                                        freeNumberEdit.setText("")
                                        freeText.visibility = View.VISIBLE
                                        freeUnitText.text = ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_min_time)
                                        freeNumberEdit.hint = ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_input_free_time)
                                        freeText.text = ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_reduction_time)
                                    }
                                    itemName == ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_credit_amount) -> {
                                        freeEdit.setText("")
                                        freeUnitText.visibility = View.VISIBLE
                                        freeEdit.visibility = View.VISIBLE
                                        freeText.visibility = View.VISIBLE
                                        freeNumberEdit.visibility = View.GONE
                                        freeUnitText.text = ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_unit_yuan)
                                        freeEdit.hint = ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_input_free_money)
                                        freeText.text = ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_credit_amount)
                                    }
                                    itemName == ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_discount_reduction) -> {
                                        freeEdit.setText("")
                                        freeUnitText.visibility = View.VISIBLE
                                        freeEdit.visibility = View.VISIBLE
                                        freeText.visibility = View.VISIBLE
                                        freeNumberEdit.visibility = View.GONE
                                        freeUnitText.text = ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_unit_zhe)
                                        freeEdit.hint = ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_input_free_zhe)
                                        freeText.text = ResourceUtils.getString(this@VIPCarTypeApplyActivity, R.string.str_discount_reduction)
                                    }
                                }
                                // The chosen name is also what save passes through codeForType, so
                                // this text must stay one of the four names.
                                activeTypeText.text = itemName
                            }
                        }).show()
            }
            view.id == R.id.tv_dismiss -> {
                finish()
            }
            view.id == R.id.rel_select_park -> {
                // The park is fixed in edit mode. Otherwise the selection screen is opened, and
                // onEvent handles events keyed "NEED_DUPLICATE_REMOVAL", the same name passed here
                // as a flag.
                if (notClick()) return
                ARouter.getInstance()
                        .build("/disaster/disasterSelectParkingActivity")
                        .withString("FETCH_PARKING_NAME", parkName)
                        .withString("FETCH_PARKING_CODE", parkCode)
                        .withBoolean("NEED_PARK_CODE", true)
                        .withBoolean("NEED_DUPLICATE_REMOVAL", true)
                        .navigation()
            }
            view.id == R.id.tv_save -> {
                if (isSatisfySubmit()) {
                    showLoadingDialog()
                    // A hidden billing row means region mode, so the charges to send are rebuilt
                    // from scratch out of the selected regions. For example, regions A (selected)
                    // and B with charges A and B send only [A].
                    if (billingLayout.visibility == View.GONE) {
                        //如果有区域
                        if (pushRegionCharges.size > 0) {
                            pushRegionCharges.clear()
                        }
                        for (i in parkRegions.indices) {
                            for (j in regionCharges.indices) {
                                if (parkRegions[i].isSelect) {
                                    if (parkRegions[i].regionCode == regionCharges[j].regionCode) {
                                        pushRegionCharges.add(regionCharges[j])
                                    }
                                }
                            }
                        }
                    } else {
                        //如果没有区域
                        if (fromType == "2") {
                            if (pushRegionCharges.size > 0) {
                                pushRegionCharges.clear()
                            }
                            editingVipType?.let {
                                editingVipType!!.regionCharge?.let {
                                    for (i in 0 until editingVipType!!.regionCharge!!.size) {
                                        val vipRegionCharge =
                                                VIPTypeCompileRequestDTO.RegionChargeBean()
                                        vipRegionCharge.billtypeId =
                                                it[i].billtypeId
                                        vipRegionCharge.billtypeName =
                                                it[i].billName
                                        vipRegionCharge.regionCode = "0"
                                        pushRegionCharges.add(vipRegionCharge)
                                    }
                                }
                            }
                        }
                    }
                    // Edit mode resends the stored discountAmount because the amount fields are
                    // locked. A null amount would become the text "null" through toString. Free
                    // sends an empty amount in both modes.
                    when (fromType) {
                        "2" -> {
                            editingVipType?.let {
                                it.vipTypeId?.let { vipTypeId ->
                                    mViewModel.requestVIPCompile(
                                            vipTypeId,
                                            parkCode,
                                            activeNameEdit.text.toString(),
                                            VIPDisCountScreenEnum.codeForType(activeTypeText.text.toString()),
                                            if (activeTypeText.text.toString() == ResourceUtils.getString(this, R.string.str_free)) "" else editingVipType?.discountAmount.toString(),
                                            pushRegionCharges
                                    )
                                }
                            }
                        }
                        "1" -> {
                            // An empty vipTypeId is used here for a new type. The amount is read
                            // from the integer field for time reductions and from the decimal
                            // field otherwise.
                            mViewModel.requestVIPCompile(
                                    "",
                                    parkCode,
                                    activeNameEdit.text.toString(),
                                    VIPDisCountScreenEnum.codeForType(activeTypeText.text.toString()),
                                    if (activeTypeText.text.toString() == ResourceUtils.getString(this, R.string.str_free)) "" else if (activeTypeText.text.toString() == ResourceUtils.getString(this, R.string.str_reduction_time)) freeNumberEdit.text.toString() else freeEdit.text.toString(),
                                    pushRegionCharges
                            )
                        }
                    }
                }
            }
            view.id == R.id.rel_billing -> {
                //渲染计费
                var billIds = ""
                if (billingNames.size > 0) {
                    billingNames.clear()
                }

                if (parkBillings.size > 0) {
                    for (i in 0 until parkBillings.size) {
                        parkBillings[i].billtypeName?.let {
                            billingNames.add(it)
                        }
                    }

                    val billingPopUp = PickerViewPopUpWindow(this, titleBar).build()
                            .setFocusable(false)
                            .setTitleMsg(ResourceUtils.getString(this, R.string.str_accounting_rules))
                    billingPopUp.setWheelEntries(billingNames.toTypedArray<CharSequence>())
                            .setOnConfirmClickListener(object :
                                    PickerViewPopUpWindow.OnConfirmListener {
                                override fun onConfirm(itemName: String) {
                                    if (pushRegionCharges.size > 0) {
                                        pushRegionCharges.clear()
                                    }
                                    // Looks the rule up by name. If two rules share a name, the
                                    // last one's id wins.
                                    for (i in parkBillings.indices) {
                                        if (parkBillings[i].billtypeName == itemName) {
                                            billIds = parkBillings[i].billtypeId.toString()
                                        }
                                    }
                                    // The single-rule mode sends exactly one charge for the whole
                                    // park under regionCode "0", replacing any earlier choice.
                                    val bean = VIPTypeCompileRequestDTO.RegionChargeBean()
                                    bean.regionCode = "0"
                                    bean.billtypeName = itemName
                                    bean.billtypeId = billIds
                                    pushRegionCharges.add(bean)
                                    billingText.text = itemName
                                }
                            }).show()
                } else {
                    ToastUtils.showToast(
                            this,
                            ResourceUtils.getString(this, R.string.str_no_accounting_rules)
                    )
                }
            }
        }
    }

    /**
     * 新增或编辑提交前的校验
     */
    private fun isSatisfySubmit(): Boolean {
        // Checks run in order and the first failure shows its toast and returns false. The
        // discount type is worked out from freeUnitText, whose unit text was set by the type
        // picker.
        when {
            !ResourceUtils.isNotEmpty(activeNameEdit.text.toString()) -> {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_input_vip_type))
                return false
            }
            freeUnitText.text.toString() == ResourceUtils.getString(this, R.string.str_unit_yuan) -> {
                when {
                    !ResourceUtils.isNotEmpty(freeEdit.text.toString()) -> {
                        ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_input_free_money))
                        return false
                    }
                    // A lone "0." is normalised to "0" and not rejected. The check then continues
                    // to the region and billing checks.
                    freeEdit.text.toString() == "0." -> freeEdit.setText("0")
                }
            }
            freeUnitText.text.toString() == ResourceUtils.getString(this, R.string.str_unit_zhe) -> {
                when {
                    !ResourceUtils.isNotEmpty(freeEdit.text.toString()) -> {
                        ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_input_free_money))
                        return false
                    }
                    // Only these three spellings of zero are rejected, so a zero discount is
                    // refused and the field is reset to "0".
                    freeEdit.text.toString() == "0." ||
                            freeEdit.text.toString() == "0.0" ||
                            freeEdit.text.toString() == "0.00" -> {
                        freeEdit.setText("0")

                        ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_free_money_bigger_zero))
                        return false
                    }
                    else -> return true
                }
            }
            freeUnitText.text.toString() == ResourceUtils.getString(this, R.string.str_min_time) -> {
                when {
                    !ResourceUtils.isNotEmpty(freeNumberEdit.text.toString()) -> {
                        ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_input_free_time))
                        return false
                    }
                    freeNumberEdit.text.toString().toDouble() <= 0 -> {
                        ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_free_time_bigger_zero))
                        return false
                    }
                }
            }
        }

        // In region mode at least one region charge must exist. This counts regionCharges, not the
        // selected regions.
        if (billingLayout.visibility == View.GONE && regionCharges.size == 0) {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_select_region))
            return false
        }

        // With no billing rules loaded there is nothing to attach to a charge, so save is refused
        // in both modes.
        if (parkBillings.size == 0) {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_no_accounting_rules))
            return false
        }

        return true
    }

    /**
     * Returns true while editing; callers use it to lock the pickers.
     */
    private fun notClick(): Boolean {
        return (fromType == "2")
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(EventThirdStringDTO("", "", ""))
        // Unregisters the subscriber added in inject, so later events are not delivered to the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread so the park name view can be updated directly.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventThirdStringDTO) {
        when {
            eventMsg.key == "NEED_DUPLICATE_REMOVAL" -> {
                parkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                parkCode = DeviceUiHelper.nullToEmpty(eventMsg.value2)
                parkNameText.text = parkName

                // All four lists are cleared because each response appends rather than replaces.
                // Without this, regions and rules from the previous park would mix with the new
                // park's data.
                if (parkRegions.size > 0) {
                    parkRegions.clear()
                }
                if (regionCharges.size > 0) {
                    regionCharges.clear()
                }
                if (parkBillings.size > 0) {
                    parkBillings.clear()
                }
                if (selectedRegions.size > 0) {
                    selectedRegions.clear()
                }

                showLoadingDialog()
                mViewModel.requestParkArea(parkCode)

                /**
                 * 获取计费规则
                 */
                mViewModel.requestBilling(parkCode)
            }
        }
    }

    /**
     * 选择区域计费的点击
     */
    override fun onItemClickListener(view: View, position: Int) {
        // The row with regionCode "0" selects every region. Deselecting any region also clears
        // index 0, the all row. Selecting regions until all but that row are chosen selects it
        // too. For example, with four rows ("0", A, B, C), picking A, B and C brings
        // selectedRegions to 3 = 4 - 1, so "0" is added.
        when {
            parkRegions[position].regionCode == "0" -> {
                /**
                 * 全部区域
                 */
                if (selectedRegions.size > 0) {
                    selectedRegions.clear()
                }
                for (i in 0 until parkRegions.size) {
                    parkRegions[i].isSelect = true
                }
                selectedRegions.addAll(parkRegions)
            }
            // Removing the region and the all row keeps "all" from staying marked once any region
            // is off.
            parkRegions[position].isSelect -> {
                parkRegions[position].isSelect = false
                selectedRegions.remove(parkRegions[position])
                parkRegions[0].isSelect = false
                selectedRegions.remove(parkRegions[0])
            }
            else -> {
                parkRegions[position].isSelect = true
                selectedRegions.add(parkRegions[position])

                if (selectedRegions.size == (parkRegions.size - 1)) {
                    parkRegions[0].isSelect = true
                    selectedRegions.add(parkRegions[0])
                }
            }
        }

        // Selection lives on the shared RegionVosBean objects, so refreshing the adapter is enough
        // to show it.
        regionAdapter?.notifyDataSetChanged()
    }

    /**
     * 收费设置选择方案的点击
     */
    override fun onSelectFreeClickListener(view: View, position: Int) {
        // Opens the rule picker for one region row. position indexes regionCharges directly, which
        // relies on regionCharges staying parallel to parkRegions.
        if (billingNames.size > 0) {
            billingNames.clear()
        }

        if (parkBillings.size > 0) {
            for (i in parkBillings.indices) {
                parkBillings[i].billtypeName?.let {
                    billingNames.add(it)
                }
            }

            val billingPopUp = PickerViewPopUpWindow(this, titleBar).build()
                    .setFocusable(false)
                    .setTitleMsg(ResourceUtils.getString(this, R.string.str_accounting_rules))
            billingPopUp.setWheelEntries(billingNames.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(object :
                            PickerViewPopUpWindow.OnConfirmListener {
                        // The rule id is looked up by name, and the last match wins. The adapter
                        // is then given the updated charges so the row shows the new rule name.
                        override fun onConfirm(itemName: String) {
                            regionCharges[position].billtypeName = itemName
                            for (i in parkBillings.indices) {
                                if (parkBillings[i].billtypeName == regionCharges[position].billtypeName) {
                                    regionCharges[position].billtypeId = parkBillings[i].billtypeId
                                }
                            }

                            regionAdapter?.setEntry(parkRegions, regionCharges, fromType)
                            regionAdapter?.notifyDataSetChanged()
                        }
                    }).show()
        } else {
            ToastUtils.showToast(
                    this,
                    ResourceUtils.getString(this, R.string.str_no_accounting_rules)
            )
        }
    }
}
