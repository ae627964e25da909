/*
 * Shows work orders one row each, turning status, type and priority codes into labels through
 * their enums. Edit or close actions appear depending on status. Taps on the row, the close action
 * and the edit action go to three listener methods, each given the row's current position. The
 * caller sets the list through setData or setWorkOrderList and refreshes the view.
 */
package app.workorder.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceUtils
import app.util.time.DateUtils
import com.android.ellerix.base.ui.pop.entry.enum_.WorkOrderTypeEnum
import com.android.icetech.base.ui.pop.entry.enum_.WorkOrderPriorityScreenEnum
import com.android.icetech.base.ui.pop.entry.enum_.WorkOrderStateEnum
import com.ellerix.android.work_order.R
import com.ellerix.android.work_order.entry.response.FetchWorkOrderListResponseDTO

/**
 * 工单列表：每行一个工单；待接单的工单可编辑、关闭，进行中的工单可关闭
 */
class WorkOrderAllAdapter(private val mContext: Context) :
    RecyclerView.Adapter<WorkOrderAllAdapter.WorkOrderHolder>() {

    /**
     * Starts empty, so no rows show until data is set; setData only swaps the reference and does
     * not notify the view.
     */
    private var mList: List<FetchWorkOrderListResponseDTO.DataBean.RowsBean> = ArrayList()
    private var mListener: OnItemClickListener? = null

    fun setData(list: List<FetchWorkOrderListResponseDTO.DataBean.RowsBean>) {
        mList = list
    }

    /**
     * Does the same as setData: both replace the list reference.
     */
    fun setWorkOrderList(list: List<FetchWorkOrderListResponseDTO.DataBean.RowsBean>) {
        setData(list)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkOrderHolder {
        return WorkOrderHolder(View.inflate(mContext, R.layout.item_work_order_all, null))
    }

    override fun onBindViewHolder(holder: WorkOrderHolder, position: Int) {
        val row = mList[position]
        holder.code.text = row.code ?: ""
        // Each code is turned into a string before the enum lookup, whose result is the text
        // shown.
        holder.state.text = WorkOrderStateEnum.findType(row.status.toString())
        holder.type.text = WorkOrderTypeEnum.getTypeByCode(row.type.toString())
        holder.priority.text = WorkOrderPriorityScreenEnum.findType(row.priority.toString())
        holder.parkName.text = row.parkName ?: ""
        val time = row.createTime ?: ""
        // A createTime of only digits is read as a timestamp and formatted. Anything that does not
        // parse to a Long, such as text already formatted, is shown as it came, and null shows
        // empty.
        holder.time.text = time.toLongOrNull()?.let { DateUtils.formatDateTime(it) } ?: time
        holder.remark.text = row.remark ?: ""
        // Pending rows get edit and close; in-process rows get the edit action under a different
        // label and no close; any other status hides both.
        when (row.status) {
            WorkOrderStateEnum.TYPE_PENDING.code -> {
                holder.edit.visibility = View.VISIBLE
                holder.edit.text = ResourceUtils.getString(mContext, R.string.str_work_order_edit)
                holder.close.visibility = View.VISIBLE
            }
            WorkOrderStateEnum.TYPE_PROCESS.code -> {
                holder.edit.visibility = View.VISIBLE
                holder.edit.text = ResourceUtils.getString(mContext, R.string.str_work_order1)
                holder.close.visibility = View.GONE
            }
            else -> {
                // Every branch sets both visibilities, so a recycled holder never keeps the
                // actions of the row it showed before. The label is left as is here since the view
                // is hidden.
                holder.edit.visibility = View.GONE
                holder.close.visibility = View.GONE
            }
        }
        holder.itemView.setOnClickListener { mListener?.onItemClickListener(it, holder.layoutPosition) }
        holder.close.setOnClickListener { mListener?.onItemCloseClickListener(it, holder.layoutPosition) }
        // The edit action fires the same callback for pending and in-process rows, so the listener
        // must check the row's status to tell the two labels apart.
        holder.edit.setOnClickListener { mListener?.onItemEditClickListener(it, holder.layoutPosition) }
    }

    class WorkOrderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val code: TextView = view.findViewById(R.id.tv_work_order_code)
        val state: TextView = view.findViewById(R.id.tv_state)
        val type: TextView = view.findViewById(R.id.tv_type)
        val priority: TextView = view.findViewById(R.id.tv_priority)
        val parkName: TextView = view.findViewById(R.id.tv_park_name)
        val time: TextView = view.findViewById(R.id.tv_time)
        val remark: TextView = view.findViewById(R.id.tv_request)
        val close: TextView = view.findViewById(R.id.tv_close)
        val edit: TextView = view.findViewById(R.id.tv_edit)
    }

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)

        fun onItemCloseClickListener(view: View, position: Int)

        fun onItemEditClickListener(view: View, position: Int)
    }
}
