/*
 * Drives a four-tab header over a ViewPager, where each tab is a TextView label paired with an
 * ImageView arrow. Tapping a label or swiping the pager marks that tab selected (blue, 18sp, bold,
 * arrow shown) and the other three unselected (grey, 14sp, regular, arrow hidden). Both paths
 * share settingText and settingArrow, so the two ways of changing tabs end in the same look.
 * initView has to run before initListener, because the listeners attach to the lateinit views it
 * binds. The page positions, the companion constants and the order of fragmentList must all agree.
 */
package app.main.parking.tab

import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.frame.BaseNoneVM
import app.ui.ResourceUtils
import com.android.ellerix.main.R
import app.main.adapter.FragmentListAdapter
import com.android.icetech.main.fragment.parking.common.BasisManagerFragment
import com.android.icetech.main.fragment.parking.common.OperationalDataFragment
import com.android.ellerix.main.fragment.parking.common.FinancialManagerFragment

class ParkingTabFragment : BaseMVVMFragment<BaseNoneVM>(), ViewPager.OnPageChangeListener {
    private lateinit var mTvOperationalData: TextView
    private lateinit var mTvBasisManager: TextView
    private lateinit var mTvFinancialManager: TextView
    private lateinit var mTvBusinessTransaction: TextView

    private lateinit var mIvArrowBasisManager: ImageView
    private lateinit var mIvArrowOperational: ImageView
    private lateinit var mIvArrowFinancial: ImageView
    private lateinit var mIvArrowBusiness: ImageView

    private lateinit var mViewPager: ViewPager
    /**
     * Insertion order fixes the page positions, so index 0 is shown for TAB_BASIS_MANAGER and
     * index 3 for TAB_BUSINESS_TRANSACTION.
     */
    private val fragmentList: MutableList<Fragment> = ArrayList()

    override val layoutId: Int
        get() = R.layout.fragment_parking_tab

    override fun initView(inflate: View) {
        // Each !! turns a missing view id into an immediate NullPointerException here, instead of
        // a later UninitializedPropertyAccessException on a lateinit field.
        mTvBasisManager = inflate.findViewById(R.id.tv_basis_manager)!!
        mTvOperationalData = inflate.findViewById(R.id.tv_operational_data)!!
        mTvFinancialManager = inflate.findViewById(R.id.tv_manager_financial)!!
        mTvBusinessTransaction = inflate.findViewById(R.id.tv_business_transaction)!!
        mIvArrowOperational = inflate.findViewById(R.id.iv_arrow_operational_data)!!
        mIvArrowFinancial = inflate.findViewById(R.id.iv_arrow_financial)!!
        mIvArrowBasisManager = inflate.findViewById(R.id.iv_arrow_basis_manager)!!
        mIvArrowBusiness = inflate.findViewById(R.id.iv_arrow_business)!!
        mViewPager = inflate.findViewById(R.id.view_vp)!!


        // Page 0 is visible first, and ViewPager sends no onPageSelected for the page it starts
        // on, so the first label is made bold by hand here.
        val paint: TextPaint = mTvBasisManager.getPaint()
        paint.setFakeBoldText(true)

        // Emptying the list first means a second call to initView on a recreated view builds four
        // pages again, not eight.
        if (fragmentList.size > 0) fragmentList.clear()
        fragmentList.add(BasisManagerFragment())
        fragmentList.add(OperationalDataFragment())
        fragmentList.add(FinancialManagerFragment())
        fragmentList.add(BusinessTransactionFragment())
        // The child fragment manager is used because the pages are nested inside this fragment.
        // The adapter is handed this same list, so it must stay in the TAB_* order.
        mViewPager.adapter = FragmentListAdapter(childFragmentManager, fragmentList as ArrayList<Fragment>)
    }

    /**
     * Each label passes this fragment as its click listener, and clicks come back through
     * viewClick. The pager reports swipes to onPageSelected.
     */
    override fun initListener() {
        mTvBasisManager.setOnClickListener(this)
        mTvOperationalData.setOnClickListener(this)
        mTvFinancialManager.setOnClickListener(this)
        mTvBusinessTransaction.setOnClickListener(this)
        mViewPager.setOnPageChangeListener(this)
    }

    override fun inject() {
    }

    override fun vmAfterCreate() {
    }

    /**
     * Passing the tapped label first marks it as selected, and the other three follow in any
     * order. Ids that are not one of the four labels fall into the empty else branch.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_basis_manager -> {
                settingText(
                    mTvBasisManager,
                    mTvOperationalData,
                    mTvFinancialManager,
                    mTvBusinessTransaction
                )
                settingArrow(
                    mIvArrowBasisManager, mIvArrowOperational, mIvArrowFinancial, mIvArrowBusiness
                )
                // If the page actually changes, setCurrentItem also fires onPageSelected, which
                // applies the same styling again. That repeat is harmless because the helpers set
                // fixed values rather than toggling.
                mViewPager.setCurrentItem(TAB_BASIS_MANAGER)
            }
            R.id.tv_operational_data -> {
                settingText(
                    mTvOperationalData,
                    mTvFinancialManager,
                    mTvBasisManager,
                    mTvBusinessTransaction
                )
                settingArrow(
                    mIvArrowOperational, mIvArrowFinancial, mIvArrowBasisManager, mIvArrowBusiness
                )
                mViewPager.setCurrentItem(TAB_OPERATIONAL_DATA)
            }
            R.id.tv_manager_financial -> {
                settingText(
                    mTvFinancialManager,
                    mTvOperationalData,
                    mTvBasisManager,
                    mTvBusinessTransaction
                )
                settingArrow(
                    mIvArrowFinancial, mIvArrowOperational, mIvArrowBasisManager, mIvArrowBusiness
                )
                mViewPager.setCurrentItem(TAB_FINANCIAL_MANAGER)
            }
            R.id.tv_business_transaction -> {
                settingText(
                    mTvBusinessTransaction,
                    mTvFinancialManager,
                    mTvOperationalData,
                    mTvBasisManager
                )
                settingArrow(
                    mIvArrowBusiness, mIvArrowOperational, mIvArrowBasisManager, mIvArrowFinancial
                )
                mViewPager.setCurrentItem(TAB_BUSINESS_TRANSACTION)
            }
            else -> {
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Called with the new position after a swipe or after setCurrentItem. A position outside 0..3
     * matches no branch and leaves the tabs as they are.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            TAB_OPERATIONAL_DATA -> {
                // These bold flags are overwritten in the same branch by settingText, which sets
                // bold on all four labels. The final style therefore comes from settingText.
                val paint: TextPaint = mTvOperationalData.getPaint()
                paint.setFakeBoldText(true)
                val paint1: TextPaint = mTvFinancialManager.getPaint()
                paint1.setFakeBoldText(false)
                val paint2: TextPaint = mTvBasisManager.getPaint()
                paint2.setFakeBoldText(false)
                settingText(
                    mTvOperationalData,
                    mTvFinancialManager,
                    mTvBasisManager,
                    mTvBusinessTransaction
                )
                settingArrow(
                    mIvArrowOperational, mIvArrowFinancial, mIvArrowBasisManager, mIvArrowBusiness
                )
            }
            TAB_FINANCIAL_MANAGER -> {
                val paint: TextPaint = mTvFinancialManager.getPaint()
                paint.setFakeBoldText(true)
                val paint1: TextPaint = mTvOperationalData.getPaint()
                paint1.setFakeBoldText(false)
                val paint2: TextPaint = mTvBasisManager.getPaint()
                paint2.setFakeBoldText(false)
                settingText(
                    mTvFinancialManager,
                    mTvOperationalData,
                    mTvBasisManager,
                    mTvBusinessTransaction
                )
                settingArrow(
                    mIvArrowFinancial, mIvArrowOperational, mIvArrowBasisManager, mIvArrowBusiness
                )
            }
            TAB_BUSINESS_TRANSACTION -> {
                val paint: TextPaint = mTvBusinessTransaction.getPaint()
                paint.setFakeBoldText(true)
                val paint1: TextPaint = mTvOperationalData.getPaint()
                paint1.setFakeBoldText(false)
                val paint2: TextPaint = mTvFinancialManager.getPaint()
                paint2.setFakeBoldText(false)
                settingText(
                    mTvBusinessTransaction,
                    mTvOperationalData,
                    mTvFinancialManager,
                    mTvBasisManager
                )
                settingArrow(
                    mIvArrowBusiness, mIvArrowFinancial, mIvArrowOperational, mIvArrowBasisManager
                )
            }
            TAB_BASIS_MANAGER -> {
                val paint: TextPaint = mTvBasisManager.getPaint()
                paint.setFakeBoldText(true)
                val paint1: TextPaint = mTvOperationalData.getPaint()
                paint1.setFakeBoldText(false)
                val paint2: TextPaint = mTvFinancialManager.getPaint()
                paint2.setFakeBoldText(false)
                val paint3: TextPaint = mTvBusinessTransaction.getPaint()
                paint3.setFakeBoldText(false)

                settingText(
                    mTvBasisManager,
                    mTvOperationalData,
                    mTvFinancialManager,
                    mTvBusinessTransaction
                )
                settingArrow(
                    mIvArrowBasisManager, mIvArrowOperational, mIvArrowFinancial, mIvArrowBusiness
                )
            }
        }
    }

    /**
     * Sets fixed values on all four labels: blue, bold and 18sp for selectView, and grey, regular
     * and 14sp for the rest. Because nothing depends on the earlier state, calling it twice gives
     * the same result.
     */
    private fun settingText(
        selectView: TextView, unSelectView: TextView, unSelectView2: TextView, unSelectView3: TextView
    ) {
        // activity!! throws if the fragment is not attached, so this must only run while the
        // fragment has an activity, which holds for click and page callbacks.
        selectView.setTextColor(
            ResourceUtils.getColor(
                activity!!, R.color.color_blue_007EE6
            )
        )
        val paint: TextPaint? = selectView.getPaint()
        val paint1: TextPaint? = unSelectView.getPaint()
        paint!!.setFakeBoldText(true)
        paint1!!.setFakeBoldText(false)
        // every unselected tab loses its bold style, not only the first one
        unSelectView2.getPaint().setFakeBoldText(false)
        unSelectView3.getPaint().setFakeBoldText(false)
        // The single-argument setTextSize takes scaled pixels (sp), so 18f against 14f is the
        // selected-versus-unselected size difference.
        selectView.setTextSize(18f)
        unSelectView.setTextSize(14f)
        unSelectView2.setTextSize(14f)
        unSelectView3.setTextSize(14f)
        unSelectView.setTextColor(
            ResourceUtils.getColor(
                activity!!, R.color.color_grey_888888
            )
        )
        unSelectView2.setTextColor(
            ResourceUtils.getColor(
                activity!!, R.color.color_grey_888888
            )
        )
        unSelectView3.setTextColor(
            ResourceUtils.getColor(
                activity!!, R.color.color_grey_888888
            )
        )
    }

    /**
     * INVISIBLE keeps each arrow's layout space, so switching tabs does not shift the labels the
     * way GONE would.
     */
    private fun settingArrow(
        selectView: ImageView, unSelectView: ImageView, unSelectView2: ImageView, unSelectView3: ImageView
    ) {
        selectView.setVisibility(View.VISIBLE)
        unSelectView.setVisibility(View.INVISIBLE)
        unSelectView2.setVisibility(View.INVISIBLE)
        unSelectView3.setVisibility(View.INVISIBLE)
    }

    /**
     * These values are ViewPager positions, and they must equal the index of the matching fragment
     * in fragmentList.
     */
    companion object {
        const val TAB_BASIS_MANAGER = 0//基础管理
        const val TAB_OPERATIONAL_DATA = 1//运营数据
        const val TAB_FINANCIAL_MANAGER = 2//财务管理
        const val TAB_BUSINESS_TRANSACTION = 3//业务交易
    }
}
