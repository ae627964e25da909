/*
 * Hosts a two-tab membership screen whose rows swap a home VIP page and a mine VIP page inside
 * frame_vip. inject resolves the park code, park name, data collection and from-type from intent
 * extras, falling back to the park info manager for the first three. initView then binds the views
 * and adds HomeVIPFragment with those values in a Bundle. The Bundle reads the fields when it is
 * built, so the values reach the first fragment only if inject has run before initView; otherwise
 * the fragment gets empty strings. viewClick replaces the fragment on each tab tap and recolours
 * both rows.
 */
package com.android.icetech.membership.apply

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.ResourceUtils
import com.android.icetech.base.config.AppConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.ice.im.membership_system.R
import membership.apply.fragment.HomeVIPFragment
import membership.apply.fragment.VipFragment

/**
 * ARouter path under which other modules open this screen; callers must navigate with exactly this
 * string.
 */
@Route(path = "/membership/memberShipApplyActivity")
class MemberShipApplyActivity : BaseMVVMActivity<BaseNoneVM>() {

    /**
     * Keys shared by the fragment transactions and the incoming intent: the two *_FRAGMENT values
     * are fragment tags, while PARK_CODE and FROM_TYPE name both the intent extras read in inject
     * and the Bundle arguments handed to the fragments.
     */
    companion object{
        const val HOME_VIP_FRAGMENT = "HOME_VIP_FRAGMENT"
        const val MINE_VIP_FRAGMENT = "MINE_VIP_FRAGMENT"
        const val PARK_CODE = "PARK_CODE"
        const val FROM_TYPE = "FROM_TYPE"
    }

    /**
     * The tab views are lateinit and bound in initView, so initListener or viewClick touching them
     * before initView would throw UninitializedPropertyAccessException.
     */
    private lateinit var mLinHomeVIP: LinearLayout
    private lateinit var mTvHomeVIP: TextView
    private lateinit var mIvHomeVIP: ImageView
    private lateinit var mLinMineVIP: LinearLayout
    private lateinit var mTvMineVIP: TextView
    private lateinit var mIvMineVIP: ImageView

    /**
     * These are empty until inject fills them, and every Bundle built in this class copies
     * whatever they hold at build time.
     */
    private var parkCode = ""
    private var parkName = ""
    private var dataCollection = ""
    private var fromType = ""

    override val layoutId: Int
        get() = R.layout.activity_open_member_ship

    /**
     * Both tab rows send their clicks to this activity, and viewClick tells them apart by view id.
     */
    override fun initListener() {
        mLinHomeVIP.setOnClickListener(this)
        mLinMineVIP.setOnClickListener(this)
    }

    override fun initView() {
        mLinHomeVIP = findViewById(R.id.lin_home_vip)
        mTvHomeVIP = findViewById(R.id.tv_home_vip)
        mIvHomeVIP = findViewById(R.id.iv_home_vip)
        mLinMineVIP = findViewById(R.id.lin_mine_vip)
        mTvMineVIP = findViewById(R.id.tv_mine_vip)
        mIvMineVIP = findViewById(R.id.iv_mine_vip)
        // This first Bundle carries four values, including PARK_DATA_COLLECTION; the Bundles built
        // on tab clicks carry three.
        val bundle = Bundle()
        bundle.putString(PARK_CODE,parkCode)
        bundle.putString(FROM_TYPE,fromType)
        bundle.putString(StuckVehicleManagerActivity.PARK_NAME,parkName)
        bundle.putString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION,dataCollection)
        // HomeVIPFragment is the tab shown first, tagged HOME_VIP_FRAGMENT.
        addFragment(supportFragmentManager,R.id.frame_vip, HomeVIPFragment(),HOME_VIP_FRAGMENT,bundle)
    }

    /**
     * Each tap builds a new fragment instance and Bundle, even when the tapped tab is already
     * shown. It then gives the tapped row the selected icon and yellow text, and the other row the
     * unselected icon and grey text.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.lin_home_vip -> {
                val bundle = Bundle()
                bundle.putString(PARK_CODE,parkCode)
                bundle.putString(FROM_TYPE,fromType)
                bundle.putString(StuckVehicleManagerActivity.PARK_NAME,parkName)
                replaceFragment(supportFragmentManager,R.id.frame_vip, HomeVIPFragment(), HOME_VIP_FRAGMENT,bundle)
                mIvHomeVIP.setImageResource(R.drawable.ic_select_home_vip)
                mIvMineVIP.setImageResource(R.drawable.ic_un_select_mine_vip)
                mTvHomeVIP.setTextColor(ResourceUtils.instance.getColor(this@MemberShipApplyActivity,R.color.color_yellow_E9AF24))
                mTvMineVIP.setTextColor(ResourceUtils.instance.getColor(this@MemberShipApplyActivity,R.color.color_grey_31394C))
            }
            R.id.lin_mine_vip -> {
                val bundle = Bundle()
                bundle.putString(PARK_CODE,parkCode)
                bundle.putString(FROM_TYPE,fromType)
                bundle.putString(StuckVehicleManagerActivity.PARK_NAME,parkName)
                // The mine tab shows VipFragment under the MINE_VIP_FRAGMENT tag, with the same
                // three values as the home branch.
                replaceFragment(supportFragmentManager,R.id.frame_vip, VipFragment(),MINE_VIP_FRAGMENT,bundle)
                mIvHomeVIP.setImageResource(R.drawable.ic_un_select_home_vip)
                mIvMineVIP.setImageResource(R.drawable.ic_select_mine_vip)
                mTvHomeVIP.setTextColor(ResourceUtils.instance.getColor(this@MemberShipApplyActivity,R.color.color_grey_31394C))
                mTvMineVIP.setTextColor(ResourceUtils.instance.getColor(this@MemberShipApplyActivity,R.color.color_yellow_E9AF24))
            }
        }
    }

    override fun vmAfterCreate() {
    }

    /**
     * An extra that passes isNotEmpty is used; otherwise the value comes from the park info
     * manager. For the park name and data collection, a missing extra reaches isNotEmpty as the
     * text "null", not as null, because toString() on a null String? returns "null".
     */
    override fun inject() {
        // Unlike the two checks below, the elvis turns a missing PARK_CODE extra into an empty
        // string before the isNotEmpty test.
        parkCode = if(ResourceUtils.instance.isNotEmpty(intent?.getStringExtra(PARK_CODE) ?: "")){
            intent?.getStringExtra(PARK_CODE).toString()
        }else{
            AppConfig.getParkInfoManager().parkCode.toString()
        }
        parkName = if(ResourceUtils.instance.isNotEmpty(intent?.getStringExtra(StuckVehicleManagerActivity.PARK_NAME).toString())){
            intent?.getStringExtra(StuckVehicleManagerActivity.PARK_NAME).toString()
        }else{
            AppConfig.getParkInfoManager().parkName.toString()
        }
        dataCollection = if(ResourceUtils.instance.isNotEmpty(intent?.getStringExtra(StuckVehicleManagerActivity.PARK_DATA_COLLECTION).toString())){
            intent?.getStringExtra(StuckVehicleManagerActivity.PARK_DATA_COLLECTION).toString()
        }else{
            AppConfig.getParkInfoManager().dataCollection.toString()
        }
        // No fallback here: a missing FROM_TYPE extra leaves fromType as the text "null", and that
        // text is passed on in every fragment Bundle.
        fromType = intent?.getStringExtra(FROM_TYPE).toString()
    }
}
