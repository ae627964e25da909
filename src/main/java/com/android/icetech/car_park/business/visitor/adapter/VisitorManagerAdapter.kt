/*
 * Binds visitor records to list rows and turns taps into calls on an OnItemClickListener. setData
 * stores the list and the delete-mode flag. onCreateViewHolder inflates a row whose child views
 * VisitorHolder finds once. onBindViewHolder fills the texts, maps status codes to labels through
 * enums, and shows or hides the check box, the action bar and the per-status buttons.
 */
package com.android.icetech.car_park.business.visitor.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.ellerix.car_park.business.visitor.entry.VisitEnum
import com.android.ellerix.car_park.business.visitor.entry.VisitorCheckEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.visitor.entry.response.FetchVisitorListResponseDTO.DataBean.DataListBean

/**
 * Rows of the visitor list. In batch-delete mode a tap on a row toggles its check box; otherwise a
 * tap opens the visitor. A visitor not checked yet offers the check, a refused one its reason.
 */
class VisitorManagerAdapter(mContext: Context) : RecyclerView.Adapter<VisitorManagerAdapter.VisitorHolder>() {
    /**
     * Null until setData runs; getItemCount then reports 0, so no rows are bound.
     */
    private var dataList: List<DataListBean>? = null
    /**
     * Picks, at bind time, between showing the check box and the action bar, and picks, at tap
     * time, which callback a row tap fires.
     */
    private var isShowDelete = false
    /**
     * Must be set before any row or button is tapped, because every click handler calls it with no
     * check.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    private val context: Context = mContext

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    /**
     * Stores the rows and the delete mode; the caller notifies the change.
     */
    fun setData(list: List<DataListBean>, showDelete: Boolean) {
        this.dataList = list
        this.isShowDelete = showDelete
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    /**
     * Inflated with no parent, so the root's XML layout params are dropped; full width and
     * wrap-content height are set here instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitorHolder {
        val view = View.inflate(context, R.layout.item_visitor_manager, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return VisitorHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VisitorHolder, position: Int) {
        // A null list returns without binding anything.
        val bean = dataList?.get(position) ?: return
        holder.plateNumView.text = DeviceUiHelper.nullToEmpty(bean.plateNum)
        holder.parkNameView.text = DeviceUiHelper.nullToEmpty(bean.parkName)
        holder.visitNameView.text = DeviceUiHelper.nullToEmpty(bean.visitName)
        holder.visitPhoneView.text = DeviceUiHelper.nullToEmpty(bean.visitPhone)
        holder.visitTimeView.text = DeviceUiHelper.nullToEmpty(bean.startTime) + " " +
                ResourceUtils.getString(context, R.string.str_to) + " " + DeviceUiHelper.nullToEmpty(bean.endTime)
        holder.masterNameView.text = DeviceUiHelper.nullToEmpty(bean.masterName)
        // Visit and check statuses go through toString() before the enum lookup, so their codes
        // are compared as strings.
        holder.visitStateView.text = VisitEnum.getTypeByCode(bean.visitStatus.toString())
        holder.checkStateView.text = VisitorCheckEnum.getTypeByCode(bean.checkStatus.toString())
        holder.issueStateView.text = DeviceUiHelper.nullToEmpty(bean.sendStatus?.let { MonthCardIssueStateScreenEnum.getTypeByCode(it) })
        // The refusal-reason button shows only for the check-error code and the check button only
        // for the not-checked code; other codes hide both.
        holder.checkErrorView.visibility =
            if (bean.checkStatus.toString() == VisitorCheckEnum.TYPE_CHECK_ERROR.code) View.VISIBLE else View.GONE
        holder.checkView.visibility =
            if (bean.checkStatus.toString() == VisitorCheckEnum.TYPE_NO_CHECK.code) View.VISIBLE else View.GONE
        // Delete mode shows the check box, with its image taken from bean.isSelect, and hides the
        // action bar; normal mode does the reverse.
        if (isShowDelete) {
            holder.selectView.visibility = View.VISIBLE
            holder.selectView.setImageResource(if (bean.isSelect) R.drawable.ic_check_true else R.drawable.ic_check_false)
            holder.featureLayout.visibility = View.GONE
        } else {
            holder.selectView.visibility = View.GONE
            holder.featureLayout.visibility = View.VISIBLE
        }
        // Handlers are set on every bind and replace those of the holder's previous row.
        // isShowDelete is read at tap time, and each handler passes layoutPosition read at tap
        // time, so the index follows the row even after items shift without a rebind.
        holder.itemView.setOnClickListener {
            if (isShowDelete) {
                onItemClickListener.onCheckSClickListener(holder.itemView, holder.layoutPosition)
            } else {
                onItemClickListener.onItemClickListener(holder.itemView, holder.layoutPosition)
            }
        }
        holder.issueStateView.setOnClickListener {
            onItemClickListener.onIssueClickListener(holder.itemView, holder.layoutPosition)
        }
        holder.checkErrorView.setOnClickListener {
            onItemClickListener.onSelectCheckErrorClickListener(holder.itemView, holder.layoutPosition)
        }
        holder.checkView.setOnClickListener {
            onItemClickListener.onCheckClickListener(holder.itemView, holder.layoutPosition)
        }
        holder.editView.setOnClickListener {
            onItemClickListener.onEditClickListener(holder.itemView, holder.layoutPosition)
        }
        holder.deleteView.setOnClickListener {
            onItemClickListener.onDeleteClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    /**
     * Finds every child view once, when the holder is created, so binding only sets values.
     */
    class VisitorHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selectView: ImageView = view.findViewById(R.id.iv_select)
        val plateNumView: TextView = view.findViewById(R.id.tv_plate_num)
        val issueStateView: TextView = view.findViewById(R.id.tv_issue_state)
        val parkNameView: TextView = view.findViewById(R.id.tv_park_name)
        val visitNameView: TextView = view.findViewById(R.id.tv_visit_name)
        val visitPhoneView: TextView = view.findViewById(R.id.tv_visit_phone)
        val visitTimeView: TextView = view.findViewById(R.id.tv_visit_time)
        val masterNameView: TextView = view.findViewById(R.id.tv_master_name)
        val visitStateView: TextView = view.findViewById(R.id.tv_visit_state)
        val checkStateView: TextView = view.findViewById(R.id.tv_check_state)
        val checkErrorView: TextView = view.findViewById(R.id.tv_check_error)
        val featureLayout: LinearLayout = view.findViewById(R.id.lin_feature)
        val checkView: TextView = view.findViewById(R.id.tv_check)
        val editView: TextView = view.findViewById(R.id.tv_edit)
        val deleteView: TextView = view.findViewById(R.id.tv_delete)
    }

    /**
     * Each callback gets the row view and its position. onCheckSClickListener receives row taps in
     * delete mode and onItemClickListener receives them otherwise. The rest fire from the
     * issue-state, refusal-reason, check, edit and delete views.
     */
    interface OnItemClickListener {
        fun onCheckClickListener(view: View, position: Int)
        fun onCheckSClickListener(view: View, position: Int)
        fun onDeleteClickListener(view: View, position: Int)
        fun onEditClickListener(view: View, position: Int)
        fun onIssueClickListener(view: View, position: Int)
        fun onItemClickListener(view: View, position: Int)
        fun onSelectCheckErrorClickListener(view: View, position: Int)
    }
}
