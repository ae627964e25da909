/*
 * Shows the SMS notice screen for the current park. It displays a title bar, the park name, a
 * park-type icon and a TabLayout bound to a ViewPager of SMS fragments. initView looks up the
 * views and then builds the pager through initViewPager. The set of fragments depends on the park
 * type: three pages for type "1" and five for any other type. Only the title bar's return action
 * has behaviour, and it closes the screen.
 */
package com.android.icetech.car_park.basis.sms

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import app.sms.adapter.TitledFragmentPagerAdapter
import app.sms.fragment.SMSCenterServiceFragment
import app.sms.fragment.SMSDeviceErrorFragment
import app.sms.fragment.SMSFindFreeFragment
import app.sms.fragment.SMSMonthCardErrorFragment
import app.sms.fragment.SmsVipErrorFragment
import com.android.icetech.car_park.basis.sms.viewmodel.SMSServiceNoticeVM
import com.google.android.material.tabs.TabLayout

/**
 * @Desc : 智能短信服务提示界面
 */
class SMSServiceNoticeActivity:
    BaseMVVMActivity<SMSServiceNoticeVM>(), OnTitleClickListener{

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var  mTvParkName: TextView
    private lateinit var  mIvParkType: ImageView
    private lateinit var mTabView: TabLayout
    private lateinit var mViewPager: ViewPager
    /**
     * Rebuilt on each initViewPager call; its order has to line up with tabTitles, since both
     * lists are handed to the same adapter.
     */
    private var fragmentList = ArrayList<Fragment>()
    /**
     * Resolved once, when the activity object is constructed, from the application context rather
     * than the activity; it always holds five titles, in the order of the five-page layout.
     */
    private val tabTitles = listOf(ResourceUtils.getString(DeviceInfo.getAppContext(),R.string.str_device_offline) //设备离线异常
    ,ResourceUtils.getString(DeviceInfo.getAppContext(),R.string.str_month_carded) //月卡到期异常
    ,ResourceUtils.getString(DeviceInfo.getAppContext(),R.string.str_vip_carded) //VIP到期异常
    ,ResourceUtils.getString(DeviceInfo.getAppContext(),R.string.str_center_service) //中心赠送短信
    ,ResourceUtils.getString(DeviceInfo.getAppContext(),R.string.str_booth_billing_software))//停车场计费软件
    private lateinit var viewPagerAdapter: TitledFragmentPagerAdapter

    override val layoutId: Int
        get() = R.layout.activity_sms_service_notice

    override fun inject() {
    }

    override fun initListener() {
        // mTitleBarView is lateinit, so this must run after initView has assigned it, or the
        // access throws.
        mTitleBarView.setOnLeftReturnClick(this)
    }

    override fun initView() {
        mTitleBarView= findViewById(R.id.title_bar)
        mTvParkName = findViewById(R.id.tv_park_name)
        mIvParkType = findViewById(R.id.iv_park_type)
        mTvParkName.text = AppConfig.ParkInfoManager.getInstance().getParkName()
        mTabView = findViewById(R.id.tl_title)
        mViewPager = findViewById(R.id.vp_view)
        // Linking before any adapter exists still works: TabLayout watches the pager for adapter
        // changes and builds its tabs when initViewPager sets one.
        mTabView.setupWithViewPager(mViewPager)
        // Park type is compared as the string "1"; any other value, including an empty one, falls
        // into the else branch and gets the second icon.
        if (AppConfig.ParkInfoManager.getInstance().getParkType() == "1") {
            mIvParkType.setImageResource(R.drawable.ic_duanyun)
        } else {
            mIvParkType.setImageResource(R.drawable.ic_duanwangyun)
        }
        initViewPager()
        mTabView.addOnTabSelectedListener(TabChangeListener())
    }

    override fun viewClick(view: View) {
    }

    override fun vmAfterCreate() {
    }

    override fun leftReturnOnClick() {
        this.finish()
    }

    private fun initViewPager() {
        // Cleared first so that a repeat call does not stack duplicate fragments.
        fragmentList.clear()
            if (AppConfig.ParkInfoManager.getInstance().getParkType() == "1") { //短云
                fragmentList.add(SMSDeviceErrorFragment())   //设备离线异常
                fragmentList.add(SMSMonthCardErrorFragment()) //月卡到期异常
                fragmentList.add(SmsVipErrorFragment()) //VIP到期异常
            } else { //短网
                fragmentList.add(SMSDeviceErrorFragment()) //设备离线异常
                fragmentList.add(SMSMonthCardErrorFragment()) //月卡到期异常
                fragmentList.add(SmsVipErrorFragment()) //VIP到期异常
                fragmentList.add(SMSCenterServiceFragment()) //中心赠送短信
                fragmentList.add(SMSFindFreeFragment()) //停车场计费软件
            }
        // Keeps one page on each side of the current page alive.
        mViewPager.offscreenPageLimit = 1

        viewPagerAdapter = TitledFragmentPagerAdapter(this.supportFragmentManager, fragmentList, tabTitles)
        mViewPager.adapter = viewPagerAdapter
    }

    /**
     * Registered in initView; every callback is empty, so tab switching relies only on the
     * ViewPager link.
     */
    inner class TabChangeListener:TabLayout.OnTabSelectedListener{
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
        }
    }
}
