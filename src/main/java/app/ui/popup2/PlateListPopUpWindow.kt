/*
 * Builds a full-screen popup that shows a list of plate numbers in a two-column grid over a
 * half-transparent dimming view, anchored at the bottom of the given root view. Each public method
 * returns the same instance, so callers can chain createView(), setPlateList() and show(). The
 * popup closes from its button or a tap on the dimmed area, while taps on the content panel are
 * absorbed.
 */
package app.ui.popup2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.ResourceUtils
import app.ui.popup2.adapter.PlateListAdapter
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardOpenManagerResponseDTO

/**
 * createView() must run before show(), setPlateList() or any dismissal, because every view and the window
 * are lateinit and are only assigned there.
 */
class PlateListPopUpWindow(private val mContext: Context, private val mRootView: View){
    private lateinit var btnKnow : Button
    private lateinit var linBg : LinearLayout
    private lateinit var  recyclerView: RecyclerView
    private lateinit var   viewBg: View
    private lateinit var plateListAdapter : PlateListAdapter
    private lateinit var popUpWindow : PopupWindow

    /** 关闭  */
    private fun dismiss() {
        // The guard keeps a second close, such as the button and then the background, from acting
        // on a window that is already gone.
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    fun show(): PlateListPopUpWindow? = this.apply {
        // Calling show() again while visible does nothing, so no second window opens.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        }
    }

    fun createView():PlateListPopUpWindow  = this.apply {
        val layoutView = View.inflate(mContext, R.layout.pop_plate_list, null)
        viewBg = layoutView.findViewById(R.id.view_bg)
        recyclerView = layoutView.findViewById(R.id.recycler_view)
        btnKnow = layoutView.findViewById(R.id.btn_know)
        linBg = layoutView.findViewById(R.id.lin_bg)
        // At 0.5 alpha the background view dims the screen behind the content.
        viewBg.alpha = 0.5f

        // Two columns, so plates are laid out in pairs per row.
        recyclerView.layoutManager = GridLayoutManager(mContext, 2);
        plateListAdapter = PlateListAdapter(mContext)
        recyclerView.adapter = plateListAdapter

        popUpWindow = PopupWindow(
                layoutView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        popUpWindow.setBackgroundDrawable(
                ResourceUtils.getDrawable(
                        mContext,
                        android.R.color.transparent
                )
        )
        // With clipping off, the full-screen window may extend past the normal screen bounds.
        popUpWindow.isClippingEnabled = false
        popUpWindow.isOutsideTouchable = true
        btnKnow.setOnClickListener { dismiss() }
        viewBg.setOnClickListener { dismiss() }
        // Swallow clicks on the content so they don't reach the background
        linBg.setOnClickListener(NoOpClickListener)
    }


    fun setPlateList(list:List<MonthCardOpenManagerResponseDTO.DataBean.DataListBean.PlateNumDataBean>):PlateListPopUpWindow = this.apply {
        // Replaces the adapter's data and rebinds every row; this works before or after show().
        plateListAdapter.setData(list)
        plateListAdapter.notifyDataSetChanged()
    }
}
