/*
 * Shows three pages in a ViewPager (basis data management, operational data and business
 * transactions) under a row of three text tabs, each with an arrow shown only below the selected
 * one. initView builds the page list and adapter. initData then sets this fragment as the click
 * and page-change listener, so it must run after initView has filled the lateinit views. A tab
 * click and a swipe both end in highlightTab and setArrowVisibility, keeping text style and arrows
 * in step with the pager. Page index 0, 1 and 2 names the same tab in the list order, in
 * onViewClick and in onPageSelected.
 */
package app.parking.ygt

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.ui.base.BaseFragment
import app.ui.ResourceUtils
import app.main.R
import app.main.adapter.FragmentListAdapter

import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.main.fragment.parking.common.BasisManagerFragment
import com.android.ellerix.main.fragment.parking.ygt.YGTBusinessTransactionFragment
import com.android.icetech.main.fragment.parking.ygt.YGTOperationalDataFragment

/**
 * 描述：YGT 停车场管理标签页（基本数据管理 / 运营数据 / 业务交易）
 */
class YGTParkingTabFragment : BaseFragment<BaseNoneVM>(), ViewPager.OnPageChangeListener {
    private lateinit var mTvBasisManager: TextView //基本数据管理
    private lateinit var mTvOperationalData: TextView //运营数据
    private lateinit var mTvBusinessTransaction: TextView //业务交易
    private lateinit var mIvArrowOperational: ImageView
    private lateinit var mIvArrowBasisManager: ImageView
    private lateinit var mIvArrowBusiness: ImageView
    private lateinit var mViewPager: ViewPager
    /**
     * The order of this list fixes the page index: 0 is basis data, 1 is operational data and 2 is
     * business transactions.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.fragment_ygt_parking_tab
    }

    override fun initView(inflate: View) {
        mTvBasisManager = inflate.findViewById(R.id.tv_basis_manager)
        mTvOperationalData = inflate.findViewById(R.id.tv_operational_data)
        mTvBusinessTransaction = inflate.findViewById(R.id.tv_business_transaction)
        mIvArrowOperational = inflate.findViewById(R.id.iv_arrow_operational_data)
        mIvArrowBasisManager = inflate.findViewById(R.id.iv_arrow_basis_manager)
        mIvArrowBusiness = inflate.findViewById(R.id.iv_arrow_business)
        mViewPager = inflate.findViewById(R.id.view_vp)
        // At start only bold is set on the first tab, matching page 0; colors, sizes and arrows
        // are not touched until the first click or page change.
        mTvBasisManager.paint.isFakeBoldText = true

        // Clearing first keeps the list at three pages when the view is built again, instead of
        // growing to six.
        if (this.fragments.size > 0) {
            this.fragments.clear()
        }
        fragments.add(BasisManagerFragment()) //基本数据管理
        fragments.add(YGTOperationalDataFragment()) //运营数据
        fragments.add(YGTBusinessTransactionFragment()) //业务交易
        // The cast holds because the list was created as an ArrayList; the pages live in the child
        // fragment manager, nested under this fragment.
        mViewPager.adapter = FragmentListAdapter(childFragmentManager, fragments as ArrayList<Fragment>)
    }

    /**
     * Styles the clicked tab and moves the pager; when the page actually changes, ViewPager also
     * calls onPageSelected, which applies the same style again.
     */
    override fun onViewClick(v: View) {
        when (v.id) {
                R.id.tv_basis_manager -> {    //跳转到基本数据管理界面
                highlightTab(mTvBasisManager, mTvOperationalData, mTvBusinessTransaction)
                setArrowVisibility(mIvArrowBasisManager, mIvArrowOperational, mIvArrowBusiness)
                mViewPager.currentItem = 0
            }
                R.id.tv_operational_data -> {    //跳转到运营数据界面
                highlightTab(mTvOperationalData, mTvBasisManager, mTvBusinessTransaction)
                setArrowVisibility(mIvArrowOperational, mIvArrowBasisManager, mIvArrowBusiness)
                mViewPager.currentItem = 1
            }
                R.id.tv_business_transaction -> {    //跳转到业务交易界面
                highlightTab(mTvBusinessTransaction, mTvOperationalData, mTvBasisManager)
                setArrowVisibility(mIvArrowBusiness, mIvArrowOperational, mIvArrowBasisManager)
                mViewPager.currentItem = 2
            }
        }
    }

    override fun initData() {
        mTvBasisManager.setOnClickListener(this)
        mTvOperationalData.setOnClickListener(this)
        mTvBusinessTransaction.setOnClickListener(this)
        // Swipes reach onPageSelected through this listener; without it only clicks would restyle
        // the tabs.
        mViewPager.setOnPageChangeListener(this)
    }

    override fun initArguments() {}

    override fun observeViewModel() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only page selection changes the tabs; the scroll callbacks are required by the listener
     * interface and do nothing.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Maps the page to its tab. For position 2 the business tab turns blue, bold and size 18, the
     * other two turn grey and size 14, and only the business arrow stays visible.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                mTvBasisManager.paint.isFakeBoldText = true
                mTvOperationalData.paint.isFakeBoldText = false
                mTvBusinessTransaction.paint.isFakeBoldText = false
                highlightTab(mTvBasisManager, mTvOperationalData, mTvBusinessTransaction)
                setArrowVisibility(mIvArrowBasisManager, mIvArrowOperational, mIvArrowBusiness)
            }

            1 -> {
                mTvOperationalData.paint.isFakeBoldText = true
                mTvBasisManager.paint.isFakeBoldText = false
                highlightTab(mTvOperationalData, mTvBasisManager, mTvBusinessTransaction)
                setArrowVisibility(mIvArrowOperational, mIvArrowBasisManager, mIvArrowBusiness)
            }

            2 -> {
                mTvBusinessTransaction.paint.isFakeBoldText = true
                mTvOperationalData.paint.isFakeBoldText = false
                highlightTab(mTvBusinessTransaction, mTvOperationalData, mTvBasisManager)
                setArrowVisibility(mIvArrowBusiness, mIvArrowOperational, mIvArrowBasisManager)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * The first argument gets the blue color, bold and text size 18, and the other two get grey,
     * normal weight and size 14; textSize here is in scaled pixels. This needs an attached
     * activity, since activity!! throws when it is null.
     */
    private fun highlightTab(
        activeTab: TextView,
        inactiveTab1: TextView,
        inactiveTab2: TextView
    ) {
        activeTab.setTextColor(
            ResourceUtils.getColor(
                activity!!,
                R.color.color_blue_007EE6
            )
        )
        activeTab.paint.isFakeBoldText = true
        inactiveTab1.paint.isFakeBoldText = false
        inactiveTab2.paint.isFakeBoldText = false
        activeTab.textSize = 18f
        inactiveTab1.textSize = 14f
        inactiveTab2.textSize = 14f
        inactiveTab1.setTextColor(
            ResourceUtils.getColor(
                activity!!,
                R.color.color_grey_888888
            )
        )
        inactiveTab2.setTextColor(
            ResourceUtils.getColor(
                activity!!,
                R.color.color_grey_888888
            )
        )
        inactiveTab2.setTextColor(
            ResourceUtils.getColor(
                activity!!,
                R.color.color_grey_888888
            )
        )
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden arrows' space, so the tab row does not shift
     * when the selection moves.
     */
    private fun setArrowVisibility(
        selectedArrow: ImageView,
        hideArrow1: ImageView,
        hideArrow2: ImageView
    ) {
        selectedArrow.visibility = View.VISIBLE
        hideArrow1.visibility = View.INVISIBLE
        hideArrow2.visibility = View.INVISIBLE
    }
}
