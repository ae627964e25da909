/*
 * Shows service staff as cells with a one-character avatar and the name, and reports a tap on a
 * cell to the listener with its position. The caller sets the list through setData and refreshes
 * the view.
 */
package app.workorder.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellerix.android.work_order.R
import com.ellerix.android.work_order.entry.response.FetchWorkOrderServerResponseDTO

/**
 * 工单服务人员：每格一个服务人员，点击查看联系方式
 */
class WorkOrderServerAdapter(private val mContext: Context) :
    RecyclerView.Adapter<WorkOrderServerAdapter.ServerHolder>() {

    private var mList: List<FetchWorkOrderServerResponseDTO.DataBean> = ArrayList()
    private var mListener: OnItemClickListener? = null

    fun setData(list: List<FetchWorkOrderServerResponseDTO.DataBean>) {
        mList = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerHolder {
        return ServerHolder(View.inflate(mContext, R.layout.item_work_order_server, null))
    }

    override fun onBindViewHolder(holder: ServerHolder, position: Int) {
        val server = mList[position]
        // The name falls back to the username, then to an empty string, so an entry with neither
        // shows a blank cell.
        val name = server.name ?: server.username ?: ""
        // The avatar is the first character of the name, such as "a" for "abc"; an empty name
        // gives an empty avatar.
        holder.avatar.text = name.take(1)
        holder.name.text = name
        holder.itemView.setOnClickListener { mListener?.onItemClickListener(it, holder.layoutPosition) }
    }

    class ServerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: TextView = view.findViewById(R.id.tv_server_avatar)
        val name: TextView = view.findViewById(R.id.tv_server_name)
    }

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }
}
