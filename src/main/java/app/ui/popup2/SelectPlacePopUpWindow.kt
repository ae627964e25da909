/*
 * Shows a full-screen popup from the bottom of rootView that lists park regions for
 * multi-selection. builder() must run first because it creates the lateinit views and the
 * PopupWindow. After that, setEntry, setOnConfirmClickListener and show can be chained. Item
 * clicks flip isSelect on the shared region objects and mirror the checked ones into selectList,
 * which the confirm button hands to the listener. When row 0 has regionCode "0", it is treated as
 * an all-regions toggle and kept in step with the other rows.
 */
package app.ui.popup2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.ResourceUtils
import app.ui.popup2.adapter.SelectPlaceAdapter
import com.android.icetech.car_park.business.monthcard.entry.response.FetchParkRegionResponseDTO

/**
 * desc       选择区域页面弹出框
 */
class SelectPlacePopUpWindow(private val context: Context, private val rootView: View) {
    private lateinit var viewBg: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var popUpWindow: PopupWindow
    private lateinit var tvDismiss: TextView
    private lateinit var tvConfirm: TextView

    private var adapter: SelectPlaceAdapter? = null
    /**
     * Set through setEntry; the caller's objects are mutated in place through isSelect.
     */
    private var list: List<FetchParkRegionResponseDTO.DataBean.RegionVosBean>? = null
    /**
     * Holds the checked entries, including row 0 when every region is checked.
     */
    private val selectList: MutableList<FetchParkRegionResponseDTO.DataBean.RegionVosBean> = ArrayList()

    private fun dismiss() {
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    private fun setOnAdapterClick() {
        adapter?.setOnItemClickListener(object : SelectPlaceAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Example: tapping the "0" row while it is unchecked marks every row and puts all
                // of them in selectList. Tapping it again clears every flag and leaves selectList
                // empty. If row 0 is not "0", tapping it changes nothing.
                if (list != null) {
                    // 第一项 regionCode 为 "0" 时代表全部区域
                    if (position == 0) {
                        if (list!![0].regionCode == "0") {
                            selectList.clear()
                            if (list!![0].isSelect) {
                                list!!.forEach {
                                    it.isSelect = false
                                }
                            } else {
                                for (index in list!!.indices) {
                                    list!![index].isSelect = true
                                    selectList.add(list!![index])
                                }
                            }
                        }
                    } else {
                        // Unchecking any region also unchecks row 0, but row 0 is removed from
                        // selectList only when it is the "0" row.
                        if (list!![position].isSelect) {
                            list!![position].isSelect = false
                            list!![0].isSelect = false
                            selectList.remove(list!![position])
                            if (list!![0].regionCode == "0") {
                                selectList.remove(list!![0])
                            }
                        } else {
                            list!![position].isSelect = true
                            selectList.add(list!![position])
                            // Example: with 4 rows (all + 3 regions), checking the third region
                            // gives a size of 3, which equals 4 - 1, so row 0 is checked and added
                            // too.
                            if (selectList.size == list!!.size - 1) {
                                list!![0].isSelect = true
                                selectList.add(list!![0])
                            }
                        }
                    }

                    // The whole list is rebound because one tap can change several rows.
                    adapter?.setData(list!!)
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    fun show(): SelectPlacePopUpWindow {
        // Skips the call when the popup is already visible.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    /**
     * Must be called before any other public method, or accessing the lateinit fields throws
     * UninitializedPropertyAccessException.
     */
    fun builder(): SelectPlacePopUpWindow {
        val contentView = View.inflate(context, R.layout.pop_select_place, null)
        viewBg = contentView.findViewById(R.id.view_bg)
        // The half-transparent background dims the screen, and tapping it dismisses the popup.
        viewBg.alpha = 0.5f
        recyclerView = contentView.findViewById(R.id.recycler_view)
        tvDismiss = contentView.findViewById(R.id.btn_dismiss)
        tvConfirm = contentView.findViewById(R.id.btn_confirm)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = SelectPlaceAdapter(context)
        recyclerView.adapter = adapter
        initPopup(contentView)
        viewBg.setOnClickListener { dismiss() }
        tvDismiss.setOnClickListener { dismiss() }
        setOnAdapterClick()
        return this
    }

    private fun initPopup(contentView: View) {
        // MATCH_PARENT in both directions lets the dim view cover the whole screen.
        popUpWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.instance.getDrawable(context, android.R.color.transparent))
        popUpWindow.isClippingEnabled = false
        popUpWindow.isOutsideTouchable = true
    }

    /**
     * Needs builder() first because tvConfirm is lateinit. The listener receives the live
     * selectList itself, and the popup closes afterwards.
     */
    fun setOnConfirmClickListener(listener: ConfirmClickListener): SelectPlacePopUpWindow {
        tvConfirm.setOnClickListener {
            listener.onConfirm(selectList)
            dismiss()
        }
        return this
    }

    /**
     * Rebuilds selectList from the isSelect flags already set on the entries. An empty list leaves
     * the adapter untouched.
     */
    fun setEntry(list: List<FetchParkRegionResponseDTO.DataBean.RegionVosBean>): SelectPlacePopUpWindow {
        this.list = list
        selectList.clear()

        if (list.isNotEmpty()) {
            this.list!!.forEach {
                if (it.isSelect) {
                    selectList.add(it)
                }

                adapter?.setData(list)
                adapter?.notifyDataSetChanged()
            }
        }

        return this
    }

    interface ConfirmClickListener {
        fun onConfirm(list: List<FetchParkRegionResponseDTO.DataBean.RegionVosBean>)
    }

}
