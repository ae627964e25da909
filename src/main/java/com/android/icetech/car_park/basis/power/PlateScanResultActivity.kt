/*
 * Hosts the plate recognition result in a single container and picks the entrance or exit form by
 * channel type. inject copies the plate number, image path, channel type and free-space text from
 * the Intent. initView packs the plate number, image path and free-space text into a Bundle and
 * places EntranceScanFragment for "1" or ExitScanFragment for "2" into frame_layout. The view
 * model is not used here, and the back arrow only closes the page.
 */
package com.android.icetech.car_park.basis.power

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.power.fragment.EntranceScanFragment
import com.android.icetech.car_park.basis.power.fragment.ExitScanFragment
import com.android.icetech.car_park.basis.power.viewmodel.PlateScanResultVM

/**
 * 车牌识别结果页面
 */
@Route(path = "/parking/plateScanResultActivity")
class PlateScanResultActivity : BaseMVVMActivity<PlateScanResultVM>(), OnTitleClickListener {

    companion object {
        /**
         * These keys are shared by the incoming Intent and the Bundle handed to the fragment, so
         * both sides read the same names.
         */
        const val PLATE_NUMBER = "PLATE_NUMBER"     // 车牌号
        const val PLATE_IMAGE = "PLATE_IMAGE"       // 车牌识别图片路径
    }

    private lateinit var titleBarView: TitleBarView
    private lateinit var frameLayout: FrameLayout

    private var plateNumber: String = ""
    private var imagePath: String = ""
    /**
     * Defaults to "1", so a missing CHANNEL_TYPE opens the entrance form; a value other than "1"
     * or "2" leaves the container empty.
     */
    private var channelType: String = "1"
    private var freeSpace: String = ""

    override val layoutId: Int
        get() = R.layout.activity_plate_scan_result;

    override fun viewClick(v: View) {
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        frameLayout = findViewById(R.id.frame_layout)
        when(channelType){
            "1" -> {
                val targetFragmentInfo = Bundle()
                targetFragmentInfo.putString(PLATE_NUMBER, plateNumber)
                targetFragmentInfo.putString(PLATE_IMAGE, imagePath)
                // FREE_SPACE is forwarded unchanged and stays empty when the launching Intent did
                // not supply it.
                targetFragmentInfo.putString("FREE_SPACE", freeSpace)
                replaceFragment(supportFragmentManager, R.id.frame_layout, EntranceScanFragment(), "EntranceScanFragment", targetFragmentInfo)
            }
            "2" -> {
                val targetFragmentInfo = Bundle()
                targetFragmentInfo.putString(PLATE_NUMBER, plateNumber)
                targetFragmentInfo.putString(PLATE_IMAGE, imagePath)
                targetFragmentInfo.putString("FREE_SPACE", freeSpace)
                replaceFragment(supportFragmentManager, R.id.frame_layout, ExitScanFragment(), "EntranceScanFragment", targetFragmentInfo)
            }
            else -> {
            }
        }
    }

    override fun inject() {
        intent.getStringExtra("PLATE_NUMBER")?.let {
            plateNumber = it
        }
        intent.getStringExtra("PLATE_IMAGE")?.let {
            imagePath = it
        }
        intent.getStringExtra("CHANNEL_TYPE")?.let {
            channelType = it
        }
        intent.getStringExtra("FREE_SPACE")?.let {
            freeSpace = it
        }
    }

    override fun vmAfterCreate() {
    }

    override fun leftReturnOnClick() {
        this.finish()
    }

}
