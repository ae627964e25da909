/*
 * Binds FetchBlackListResponseDTO rows into item_black_list_manager views and turns the coded
 * carType, operateType and sendStatus into display text through enum lookups. The host sets the
 * listener first, then calls updateData, then notifies. onBindViewHolder reads the list and the
 * delete flag on each bind.
 */
package com.android.icetech.car_park.business.blacklist.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.ellerix.base.ui.pop.entry.enum_.AddType2ScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.ellerix.base.voice.entry.CarTypeDetailEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.blacklist.entry.response.FetchBlackListResponseDTO.DataBean.DataListBean

/**
 * Rows of the blacklist. In batch-delete mode each row shows its check box and a tap on the row
 * toggles it; otherwise the row offers its reason, its entry records, its send state, edit and
 * delete. Every tap goes to the OnItemClickListener with the holder's current position.
 */
class BlackListManagerAdapter(mContext: Context) : RecyclerView.Adapter<BlackListManagerAdapter.BlackListHolder>() {
    /**
     * Null before the first updateData; getItemCount then returns 0.
     */
    private var dataList: List<DataListBean>? = null
    /**
     * Row visibility follows this flag only after a rebind, but the row tap reads it at the moment
     * of the tap.
     */
    private var isShowDelete = false
    /**
     * Has no default: setOnItemClickListener must run before any tap, or reading this property
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    private val context: Context = mContext

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    /**
     * Stores the rows and the delete mode; the caller notifies the change.
     */
    fun updateData(list: List<DataListBean>, showDelete: Boolean) {
        this.dataList = list
        this.isShowDelete = showDelete
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlackListHolder {
        // View.inflate with no parent drops the root's own layout params, so full width and
        // wrapped height are set here by hand.
        val view = View.inflate(context, R.layout.item_black_list_manager, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return BlackListHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BlackListHolder, position: Int) {
        // Returns early only when dataList is null, which a count of 0 already keeps from binding.
        val bean = dataList?.get(position) ?: return
        holder.plateNumView.text = DeviceUiHelper.nullToEmpty(bean.plateNum)
        holder.parkNameView.text = DeviceUiHelper.nullToEmpty(bean.parkName)
        holder.nameView.text = DeviceUiHelper.nullToEmpty(bean.owner)
        // carType is a non-null Int, so the safe call always runs and selectCarType gets the
        // number as it is.
        holder.carTypeView.text = DeviceUiHelper.nullToEmpty(bean.carType?.let { CarTypeDetailEnum.selectCarType(it.toInt()) })
        // A null operateType skips the enum lookup and hands null to nullToEmpty; sendStatus below
        // works the same way.
        holder.addTypeView.text = DeviceUiHelper.nullToEmpty(bean.operateType?.let { AddType2ScreenEnum.getTypeByCode(it) })
        holder.timeView.text = DeviceUiHelper.nullToEmpty(bean.createTime)
        holder.reasonView.text = DeviceUiHelper.nullToEmpty(bean.reason)
        holder.issueStateView.text = DeviceUiHelper.nullToEmpty(bean.sendStatus?.let { MonthCardIssueStateScreenEnum.getTypeByCode(it) })
        // Batch-delete mode swaps the row's actions for its check box.
        if (isShowDelete) {
            holder.selectView.visibility = View.VISIBLE
            // The check icon mirrors bean.isSelect; this adapter never changes that flag, so
            // whoever toggles it must rebind the row to update the icon.
            holder.selectView.setImageResource(if (bean.isSelect) R.drawable.ic_check_true else R.drawable.ic_check_false)
            holder.featureLayout.visibility = View.GONE
        } else {
            holder.selectView.visibility = View.GONE
            holder.featureLayout.visibility = View.VISIBLE
        }
        // Listeners are reattached on each bind; each one reports holder.itemView rather than the
        // child that was tapped, along with the layoutPosition read at tap time.
        holder.itemView.setOnClickListener {
            // Outside delete mode, a tap on the row itself is ignored.
            if (isShowDelete) onItemClickListener.onItemClickListener(holder.itemView, holder.layoutPosition)
        }
        // This handler and the four after it do not check isShowDelete.
        holder.reasonView.setOnClickListener {
            onItemClickListener.onSelectDetailClickListener(holder.itemView, holder.layoutPosition)
        }
        holder.recordView.setOnClickListener {
            onItemClickListener.onSelectClickListener(holder.itemView, holder.layoutPosition)
        }
        holder.issueStateView.setOnClickListener {
            onItemClickListener.onLookSendStateClickListener(holder.itemView, holder.layoutPosition)
        }
        holder.editView.setOnClickListener {
            onItemClickListener.onEditClickListener(holder.itemView, holder.layoutPosition)
        }
        holder.deleteView.setOnClickListener {
            onItemClickListener.onDeleteClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    /**
     * Found once per inflated row; recordView is the view with id tv_select and reports through
     * onSelectClickListener.
     */
    class BlackListHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selectView: ImageView = view.findViewById(R.id.iv_select)
        val plateNumView: TextView = view.findViewById(R.id.tv_plate_num)
        val issueStateView: TextView = view.findViewById(R.id.tv_issue_state)
        val parkNameView: TextView = view.findViewById(R.id.tv_park_name)
        val nameView: TextView = view.findViewById(R.id.tv_name)
        val carTypeView: TextView = view.findViewById(R.id.tv_car_type)
        val addTypeView: TextView = view.findViewById(R.id.tv_add_type)
        val timeView: TextView = view.findViewById(R.id.tv_time)
        val reasonView: TextView = view.findViewById(R.id.tv_reason)
        val featureLayout: LinearLayout = view.findViewById(R.id.lin_feature)
        val recordView: TextView = view.findViewById(R.id.tv_select)
        val editView: TextView = view.findViewById(R.id.tv_edit)
        val deleteView: TextView = view.findViewById(R.id.tv_delete)
    }

    /**
     * Each callback receives the row's itemView and layout position, never the bean itself.
     */
    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
        fun onDeleteClickListener(view: View, position: Int)
        fun onEditClickListener(view: View, position: Int)
        fun onSelectClickListener(view: View, position: Int)
        fun onSelectDetailClickListener(view: View, position: Int)
        fun onLookSendStateClickListener(view: View, position: Int)
    }
}
