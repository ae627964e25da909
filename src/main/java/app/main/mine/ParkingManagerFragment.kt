/*
 * Shows the current parking lot's name and hosts one tab page inside frame_parking, chosen once
 * from the parking type held by the ParkInfoManager singleton. initView finds the views, writes
 * the name and adds either YGTParkingTabFragment or ParkingTabFragment as a child fragment under
 * its own tag. setUserVisibleHint writes the name again each time the fragment becomes visible, so
 * a lot switched elsewhere shows up here. The tab page itself is not swapped after initView.
 */
package app.main.mine

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.android.icetech.base.manager.ParkInfoManager
import app.ui.base.BaseFragment
import app.main.R
import app.main.parking.tab.ParkingTabFragment
import app.parking.ygt.YGTParkingTabFragment

import com.android.icetech.base.frame.BaseNoneVM

class ParkingManagerFragment : BaseFragment<BaseNoneVM>() {
    private var tvParkingName: TextView? = null
    private var frameParking: FrameLayout? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_parking_manager
    }

    override fun initView(inflate: View) {
        tvParkingName = inflate.findViewById(R.id.tv_parking_name)
        frameParking = inflate.findViewById(R.id.frame_parking)
        // A null or empty name leaves whatever text tv_parking_name already has.
        if (ParkInfoManager.getInstance().parkingName != null && !TextUtils.isEmpty(ParkInfoManager.getInstance().parkingName)) {
            tvParkingName?.text = ParkInfoManager.getInstance().parkingName
        }
        //停车场类型 1 -- YGT
        val parkingType: Int? = ParkInfoManager.getInstance().parkingType
        // parkingType is nullable, so null or any value other than 1 (for example 0) falls to the
        // generic ParkingTabFragment.
        if (parkingType == 1) {
            // The tab page is this fragment's own child; one the child manager restored with the
            // fragment is kept, not added again.
            val fm = childFragmentManager
            if (fm.findFragmentByTag("YGTParkingTabFragment") == null) {
                //添加停车场管理（YGT）
                addFragment(fm, R.id.frame_parking, YGTParkingTabFragment(), "YGTParkingTabFragment", null)
            }
        } else {
            val fm = childFragmentManager
            // The same tag check as the YGT branch, under this page's own tag.
            if (fm.findFragmentByTag("ParkingTabFragment") == null) {
                //添加停车场管理
                addFragment(fm, R.id.frame_parking, ParkingTabFragment(), "ParkingTabFragment", null)
            }
        }
    }

    override fun onViewClick(v: View) {}

    override fun initData() {}

    override fun initArguments() {}

    override fun observeViewModel() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            setFullScreen(false)
            //切换停车场名字
            if (tvParkingName != null && ParkInfoManager.getInstance().parkingName != null && !TextUtils.isEmpty(ParkInfoManager.getInstance().parkingName)) {
                tvParkingName?.text = ParkInfoManager.getInstance().parkingName
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
