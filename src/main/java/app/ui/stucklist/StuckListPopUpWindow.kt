/*
 * Shows a full-screen popup listing stuck vehicles in a RecyclerView, anchored at the bottom of a
 * root view. builder() must be called first, because it inflates the layout and creates the
 * adapter and the PopupWindow. Before that, show() throws on the uninitialized lateinit window,
 * while setEntry and setItemClickListener quietly do nothing because the adapter is null. Every
 * public method returns this so the calls can be chained. The popup closes from the dismiss
 * button, a tap on the dimmed background, or an item's process click.
 */
package app.ui.stucklist

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceUtils
import app.ui.stucklist.adapter.StuckListAdapter
import com.android.icetech.base.R
import com.android.icetech.base.voice.entry.response.FetchStuckVehicleResponseDTO

/**
 *
 * 描述：积压车辆
 */
class StuckListPopUpWindow(private val context: Context, private val rootView: View) {
    /**
     * Stays null until builder() runs, so adapter calls made earlier are skipped.
     */
    private var adapter: StuckListAdapter? = null

    private lateinit var view: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnDismiss: Button
    private lateinit var popUpWindow: PopupWindow

    private fun dismiss() {
        if (popUpWindow.isShowing) popUpWindow.dismiss()
    }

    fun show(): StuckListPopUpWindow? {
        // A second call while the popup is showing does nothing.
        if (!popUpWindow.isShowing) popUpWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        return this
    }

    fun builder(): StuckListPopUpWindow {
        val convertView: View = View.inflate(context, R.layout.pop_stuck_list, null)

        view = convertView.findViewById(R.id.view_bg)
        // This half-transparent view fills the space around the list, so it dims the screen behind
        // it and closes the popup when tapped.
        view.alpha = 0.5f
        recyclerView = convertView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = StuckListAdapter(context)
        recyclerView.adapter = adapter
        btnDismiss = convertView.findViewById(R.id.btn_dismiss)
        btnDismiss.setOnClickListener { dismiss() }
        view.setOnClickListener { dismiss() }

        initPopUpWindow(convertView)
        return this
    }

    /**
     * 初始化弹窗
     */
    private fun initPopUpWindow(convertView: View) {
        popUpWindow =
                PopupWindow(convertView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(context, android.R.color.transparent))
        popUpWindow.isOutsideTouchable = true
    }

    fun setEntry(list: List<FetchStuckVehicleResponseDTO.DataBean>): StuckListPopUpWindow {
        // An empty list is ignored, so rows shown earlier stay in place.
        if (list.isNotEmpty()) {
            adapter?.setData(list)
            adapter?.notifyDataSetChanged()
        }
        return this
    }

    fun setItemClickListener(listener: OnProcessClickListener): StuckListPopUpWindow {

        // Only the position reaches the caller, and the popup closes after each process click.
        adapter?.setOnItemProcessClickListener(object : StuckListAdapter.OnItemProcessClickListener {
            override fun onProcessClickListener(view: View, position: Int) {
                listener.onProcessClick(position)
                dismiss()
            }
        })

        return this
    }

    interface OnProcessClickListener {
        fun onProcessClick(position: Int)
    }
}
