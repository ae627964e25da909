/*
 * Shows a full-screen popup with a dimmed backdrop that lists region charge entries in a
 * RecyclerView through VIPBillingAdapter. builder() must run first, because it inflates
 * pop_vip_billing, creates the adapter and builds the PopupWindow. setBillingData then swaps in a
 * copy of the caller's list and redraws it, and show() places the window. Tapping the backdrop or
 * the single button closes it.
 */
package app.ui.popup2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeListResponseDTO
import com.android.icetech.car_park.ui.pop.adapter.VIPBillingAdapter

class VIPBillingPopUpWindow(private val mContext: Context,private val mRootView:View) {

    /**
     * mPopUpWindow
     */
    private lateinit var mPopUpWindow:PopupWindow

    /**
     * mRecyclerBilling
     */
    private lateinit var mRecyclerBilling:RecyclerView

    /**
     * vipBillingAdapter
     */
    private var vipBillingAdapter:VIPBillingAdapter?=null

    /**
     * 数据
     */
    private var mList:MutableList<VIPTypeListResponseDTO.DataBean.DataListBean.RegionChargeBean> = ArrayList()


    /**
     * 初始化界面
     */
    fun builder(): VIPBillingPopUpWindow {

        //加载布局
        val popView: View = View.inflate(mContext, R.layout.pop_vip_billing, null)

        //查找控件
        val viewBg: View = popView.findViewById(R.id.view_bg)
        viewBg.alpha = 0.5f
        val btnSingle: Button = popView.findViewById(R.id.btn_single)
        mRecyclerBilling = popView.findViewById(R.id.recycler_billing)
        mRecyclerBilling.layoutManager = LinearLayoutManager(mContext)
        // Later updates reach the list only through this adapter; before builder() it is null, and
        // setBillingData's safe calls skip the update.
        vipBillingAdapter = VIPBillingAdapter(mContext)
        mRecyclerBilling.adapter = vipBillingAdapter

        //实例化
        mPopUpWindow = PopupWindow(
            popView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        //设置背景
        mPopUpWindow.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext,android.R.color.transparent))
        // With clipping off, the MATCH_PARENT window may extend past the screen bounds instead of
        // being kept inside them.
        mPopUpWindow.isClippingEnabled=false

        //是否可以点击外部区域
        mPopUpWindow.isOutsideTouchable = true

        viewBg.setOnClickListener {
            dismiss()
        }

        btnSingle.setOnClickListener {
            dismiss()
        }
        return this
    }


    /**
     * 消失
     */
    fun dismiss() {

        if (mPopUpWindow.isShowing) {
            mPopUpWindow.dismiss()
        }
    }

    /**
     * 显示
     */
    fun show(): VIPBillingPopUpWindow? {

        if (!mPopUpWindow.isShowing) {
            // Gravity.BOTTOM with zero offsets pins the window to the bottom of the window that
            // holds mRootView, and mRootView supplies only that window.
            mPopUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        }

        return this
    }

    /**
     * set Bill Data
     */
    fun setBillingData(list:List<VIPTypeListResponseDTO.DataBean.DataListBean.RegionChargeBean>):VIPBillingPopUpWindow{

        if (mList.size>0){
            mList.clear()
        }

        // mList now holds a copy of the caller's list.
        mList= list.toMutableList()
        // The whole list is replaced, so every row is rebound; for example, 3 old entries and 5
        // new ones redraw as 5 rows.
        vipBillingAdapter?.setData(mList)
        vipBillingAdapter?.notifyDataSetChanged()

        return this
    }

}
