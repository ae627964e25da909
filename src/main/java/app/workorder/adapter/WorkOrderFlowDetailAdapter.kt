/*
 * Renders a work order's flow history as a vertical timeline in a RecyclerView, one row per entry
 * of the flow list. setEntry stores the step list and a list of servers. getItemViewType picks one
 * of four row layouts: the first row is always the creation row, and later rows are chosen by each
 * step's currentStatus. onCreateViewHolder inflates the matching layout and onBindViewHolder fills
 * it. Most rows show elapsed time from the previous step's createTime, or the first step's, up to
 * this step's createTime or the current time, and colour their line and icon by isSelect.
 */
package app.workorder.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo
import app.util.time.DateUtils
import com.ellerix.android.work_order.R
import com.ellerix.android.work_order.WorkOrderFlowDetailActivity
import com.ellerix.android.work_order.entry.response.FetchFlowDetailResponseDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderServerResponseDTO
import com.ellerix.android.work_order.ui.popup.WorkOrderServerInfoPopupWindow

/**
 * mContext is used for inflating rows, resolving colours, building the nested server adapter,
 * showing the server popup and dialling.
 */
class WorkOrderFlowDetailAdapter(private var mContext: Context)
    :RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * not matched there gets the finish layout.
     */
    companion object{
        //创建
        const val TYPE_CREATE = 0
        //处理人处理
        const val TYPE_SERVER = 1
        //流转处理
        const val TYPE_PROCESS = 2
        //结束
        const val TYPE_FINISH = 3
    }

    /**
     * Flow steps in display order. Index 0 is treated as the creation step, and most later rows
     * read entry position-1, so the order matters. It stays null until setEntry runs, which makes
     * getItemCount 0.
     */
    private var mList : List<FetchFlowDetailResponseDTO.DataBean>? = null
    /**
     * Shared by every server row. The popup click handler indexes it with the grid item's
     * position, not the timeline row's position.
     */
    private var mServerList :List<FetchWorkOrderServerResponseDTO.DataBean>?=null



    /**
     * A null or empty list both give 0 rows, so nothing is bound before setEntry.
     */
    override fun getItemCount(): Int {
        return if (mList != null && mList!!.isNotEmpty()) mList!!.size else 0
    }

    /**
     * For example, statuses [any, "0", "1", "2", "7"] give CREATE, SERVER, PROCESS, FINISH,
     * FINISH. Position 0 ignores its own status, and unlisted statuses also fall to FINISH.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0)return TYPE_CREATE
        return when(mList?.get(position)?.currentStatus){
            "0"->TYPE_SERVER
            "1"->TYPE_PROCESS
            "2"->TYPE_FINISH
            else->TYPE_FINISH

        }
    }

    /**
     * Tests the holder against each of the four holder classes in turn and binds from mList. Every
     * branch except the creation row can read earlier entries, so it relies on position 0 always
     * being the creation row.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skips binding when no list is set or the entry at this position is null.
        if (mList==null || mList!![position]==null)return
        if (holder is WorkOrderEventCreateHolder){
            holder.apply {
                timeText.text = mList?.get(position)?.createTime.toString()
                userNameText.text = mList?.get(position)?.operator.toString()
            }
        }

        if (holder is WorkOrderEventServerHolder){
            holder.apply {
                // Each bind builds a fresh five-column grid and adapter, so every server row shows
                // the full mServerList.
                serverRecycler.layoutManager = GridLayoutManager(mContext,5)
                val workOrderServerAdapter = WorkOrderServerAdapter(mContext)
                serverRecycler.adapter = workOrderServerAdapter
                // A null or empty server list hides the grid and shows noServerText instead.
                if (mServerList!=null && mServerList!!.isNotEmpty()){
                    serverRecycler.visibility = View.VISIBLE
                    noServerText.visibility = View.GONE
                    workOrderServerAdapter.setData(mServerList!!)
                    workOrderServerAdapter.notifyDataSetChanged()
                }else{
                    serverRecycler.visibility = View.GONE
                    noServerText.visibility = View.VISIBLE
                }
                workOrderServerAdapter.setOnItemClickListener(object :WorkOrderServerAdapter.OnItemClickListener{
                    // Here position is the index into mServerList reported by the grid, and it
                    // shadows the outer row position.
                    override fun onItemClickListener(view: View, position: Int) {
                        // The popup is anchored to the activity's mTitleBarView and filled with
                        // the clicked server's username, csCode and phone. Its right-side action
                        // dials the number.
                        val popupInfo = WorkOrderServerInfoPopupWindow(mContext, WorkOrderFlowDetailActivity.mTitleBarView)
                        popupInfo.inflate().setEntry(mServerList!![position].username,mServerList!![position].csCode,"",mServerList!![position].phone)
                            .setRightOnClickListener(object :WorkOrderServerInfoPopupWindow.OnRightClickListener{
                                override fun onRightClick() {
                                    // Dials only when the phone value is non-null.
                                    mServerList!![position].phone?.let {
                                        DeviceInfo.dialPhone(mContext,
                                            it
                                        )
                                    }
                                }

                            }).show()
                    }

                })

                // An unselected server row shows only a waiting time, measured from the previous
                // step's createTime to now using a pattern with seconds.
                if (!mList!![position]!!.isSelect){
                    //非选中显示结果
                    currentServerText.visibility = View.GONE
                    stateText.visibility = View.GONE
                    timeText.visibility = View.GONE

                    val lastTime = mList!![position-1].createTime.toString()
                    // The previous createTime is parsed to millis and re-formatted, so the start
                    // passed to getDurationBetween is in DateUtils.formatDateTime's format.
                    val countTime = DateUtils.getDurationBetween(
                        DateUtils.formatDateTime(DateUtils.parseDateTimeMillis(lastTime)), DateUtils.getCurrentDateTime(),"yyyy-MM-dd HH:mm:ss")
                    countTimeText.text = "等待：$countTime"
                    lineView.setBackgroundColor(ResourceUtils.getColor(mContext,
                        R.color.color_grey_D8D8D8))
                    stateIcon.setImageResource(R.drawable.ic_check_false)
                }else{
                    // A selected row with updateState "5" still hides the details. Its wait runs
                    // from the first step's createTime to this step's createTime, drawn with the
                    // blue line and checked icon.
                    if (mList!![position]!!.updateState=="5"){
                        currentServerText.visibility = View.GONE
                        timeText.visibility = View.GONE
                        stateText.visibility = View.GONE

                        val lastTime = mList!![0].createTime.toString()
                        val countTime = DateUtils.getDurationBetween(
                            DateUtils.formatDateTime(DateUtils.parseDateTimeMillis(lastTime)), mList!![position]!!.createTime, "yyyy-MM-dd HH:mm")
                        countTimeText.text = "等待：$countTime"
                        lineView.setBackgroundColor(ResourceUtils.getColor(mContext,
                            R.color.color_blue_007EE6))
                        stateIcon.setImageResource(R.drawable.ic_check_true)
                    }else{
                        //选中状态
                        currentServerText.visibility = View.VISIBLE
                        stateText.visibility = View.VISIBLE
                        timeText.visibility = View.VISIBLE

                        // Otherwise the row shows the current server's csCode, a state label and
                        // the time used since the previous step. The end is now if this is the
                        // last row or its createTime is empty. For example, with 4 rows, position
                        // 3 ends at now.
                        val lastTime = DateUtils.formatDateTime(DateUtils.parseDateTimeMillis(mList!![position - 1].createTime.toString()))
                        val endTime =if (position==mList!!.size-1|| !ResourceUtils.isNotEmpty(mList!![position]!!.createTime.toString())){
                            DateUtils.getCurrentDateTime()
                        }else{
                            mList!![position]!!.createTime
                        }
                        val countTime = DateUtils.getDurationBetween(lastTime, endTime, "yyyy-MM-dd HH:mm")

                        currentServerText.text = DeviceUiHelper.nullToEmpty(mList!![position]!!.saasCsUserVo?.csCode)
                        // updateState "1" and "0" have their own labels, and any other value, null
                        // included, shows the chargeback label.
                        stateText.text = when(mList!![position]?.updateState){
                            "1"->"受理工单"
                            "0"->"待处理"
                            else->"退单"
                        }

                        countTimeText.text = "用时：$countTime"
                        lineView.setBackgroundColor(ResourceUtils.getColor(mContext,
                            R.color.color_blue_007EE6))
                        stateIcon.setImageResource(R.drawable.ic_check_true)
                    }

                    // Set for both selected branches, but timeText is only made visible in the
                    // non-"5" branch.
                    timeText.text = mList!![position]!!.createTime.toString()

                }
            }
        }
        // Process rows branch on processState "1", "2" or "3". For any other value, no texts or
        // visibilities are set here, and only the line and icon below are updated.
        if (holder is WorkOrderEventProcessHolder){
            //流转中...
            if (mList!![position]!!.processState=="1"){
                holder.apply {
                    timeText.visibility = View.VISIBLE
                    eventTypeText.visibility = View.VISIBLE
                    stateText.text = "提单人处理"
                    timeText.text = mList!![position].createTime.toString()
                    serverText.text = "处理人："+mList!![0].operator
                    userNameText.text = "等待："
                    val lastTime = mList!![position-1].createTime.toString()
                    // The end time is now when this row is second to last or its createTime is
                    // empty. For example, with 5 rows, position 3 counts up to now.
                    val endTime =if (position==mList!!.size-2|| !ResourceUtils.isNotEmpty(mList!![position]!!.createTime.toString())){
                        DateUtils.getCurrentDateTime()
                    }else{
                        mList!![position]!!.createTime
                    }

                    val countTime = DateUtils.getDurationBetween(DateUtils.formatDateTime(DateUtils.parseDateTimeMillis(lastTime)), endTime, "yyyy-MM-dd HH:mm")

                    eventTypeText.text = countTime
                }
            }
            // processState "2" names the server from the previous step's saasCsUserVo and shows
            // the time from the previous step's createTime to this one.
            if (mList!![position]!!.processState=="2"){
                holder.apply {
                    timeText.visibility = View.GONE
                    stateText.text = "处理中"
                    serverText.text = "处理人：${DeviceUiHelper.nullToEmpty(mList?.get(position-1)?.saasCsUserVo?.csCode)}"
                    eventTypeText.visibility = View.GONE
                    val startTime = DateUtils.formatDateTime(DateUtils.parseDateTimeMillis(mList!![position-1].createTime.toString()))
                    val endTime = mList!![position]!!.createTime
                    val countTime = DateUtils.getDurationBetween(startTime, endTime, "yyyy-MM-dd HH:mm")
                    userNameText.text = "用时：$countTime"
                }
            }
            // processState "3" shows a cancel event attributed to the first step's operator, with
            // no duration.
            if (mList!![position]!!.processState=="3"){
                holder.apply {
                    timeText.visibility = View.VISIBLE
                    eventTypeText.visibility = View.VISIBLE
                    stateText.text = "提单人处理"
                    timeText.text = mList!![position].createTime
                    serverText.text = "处理人：${mList!![0].operator}"
                    userNameText.text = mList!![0].operator
                    eventTypeText.text = "取消工单"
                }
            }
            // Runs after the processState branches, so the line colour and icon always follow
            // isSelect for process rows.
            if (mList!![position]!!.isSelect){
                holder.apply {
                    lineView.setBackgroundColor(ResourceUtils.getColor(mContext,
                        R.color.color_blue_007EE6))
                    stateIcon.setImageResource(R.drawable.ic_check_true)
                }
            }else{
                holder.apply {
                    lineView.setBackgroundColor(ResourceUtils.getColor(mContext,
                        R.color.color_grey_D8D8D8))
                    stateIcon.setImageResource(R.drawable.ic_check_false)
                }
            }

        }
        if (holder is WorkOrderEventFinishHolder){
            holder.apply {
                // currentStatus "6" and "5" reach this holder only through getItemViewType's else
                // mapping. A status of "2" itself lands in the else branch here.
                when(mList!![position]!!.currentStatus){
                    "6"->{
                        serverText.visibility = View.VISIBLE
                        timeText.visibility = View.VISIBLE
                        countTimeText.visibility = View.VISIBLE
                        stateText.text = "报完成"
                        serverText.text = "处理人："+DeviceUiHelper.nullToEmpty(mList!![position]!!.saasCsUserVo?.csCode)
                        timeText.text = mList!![position].createTime


                        // The time used runs from the previous step's createTime to this step's
                        // createTime.
                        val lastPosition = mList!![position-1].createTime.toString()
                        val countTime = DateUtils.getDurationBetween(DateUtils.formatDateTime(
                            DateUtils.parseDateTimeMillis(lastPosition)), mList!![position].createTime, "yyyy-MM-dd HH:mm")
                        countTimeText.text = "用时：$countTime"

                    }
                    "5"->{
                        serverText.visibility = View.GONE
                        countTimeText.visibility = View.GONE
                        timeText.visibility = View.GONE
                        stateText.text="流转中"
                    }
                    else->{
                        stateText.text = "结束"
                        serverText.visibility = View.GONE
                        timeText.visibility = View.GONE
                        countTimeText.visibility = View.GONE
                    }
                }
                // Only the icon follows isSelect, because the finish layout has no line view.
                if (mList!![position]!!.isSelect){
                    stateIcon.setImageResource(R.drawable.ic_check_true)
                }else{

                    stateIcon.setImageResource(R.drawable.ic_check_false)
                }
            }
        }

    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
         // The create, server and process layouts are inflated with no parent. The finish layout
         // is inflated against parent with attachToRoot false, so it gets layout params from the
         // RecyclerView.
         return when(viewType){
             TYPE_CREATE->{
                 val view = View.inflate(mContext, R.layout.item_event_create, null)
                 WorkOrderEventCreateHolder(view)
             }
             TYPE_SERVER->{
                 val view = View.inflate(mContext,
                     R.layout.item_event_work_order_server, null)
                 WorkOrderEventServerHolder(view)
             }
             TYPE_PROCESS->{
                 val view = View.inflate(mContext,
                     R.layout.item_event_process, null)
                 WorkOrderEventProcessHolder(view)
             }
             else->{
                 val view = LayoutInflater.from(mContext).inflate(
                     R.layout.item_event_finish, parent, false)
                 WorkOrderEventFinishHolder(view)
             }
         }

    }

    /**
     * Views of the finish or end row.
     */
    class WorkOrderEventFinishHolder(view : View) : RecyclerView.ViewHolder(view) {
        val stateIcon: ImageView = itemView.findViewById(R.id.iv_state)
        val stateText: TextView = itemView.findViewById(R.id.tv_state)
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val serverText: TextView = itemView.findViewById(R.id.tv_server)
        val countTimeText: TextView = itemView.findViewById(R.id.tv_count_time)
    }

    /**
     * Views of a process step row, including the connecting line coloured by isSelect.
     */
    class WorkOrderEventProcessHolder(view: View):RecyclerView.ViewHolder(view){
        val stateIcon: ImageView = itemView.findViewById(R.id.iv_state)
        val stateText: TextView = itemView.findViewById(R.id.tv_state)
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val lineView : View = itemView.findViewById(R.id.view_line)
        val serverText: TextView = itemView.findViewById(R.id.tv_server)
        val userNameText: TextView = itemView.findViewById(R.id.tv_user_name)
        val eventTypeText: TextView = itemView.findViewById(R.id.tv_event_type)
    }

    /**
     * Views of a server step row, including the nested server grid and the empty-list text.
     */
    class WorkOrderEventServerHolder(view: View):RecyclerView.ViewHolder(view){
        val stateIcon: ImageView = itemView.findViewById(R.id.iv_state)
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val lineView : View = itemView.findViewById(R.id.view_line)
        val serverRecycler : RecyclerView = itemView.findViewById(R.id.recycler_view)
        val currentServerText: TextView = itemView.findViewById(R.id.tv_current_server)
        val stateText: TextView = itemView.findViewById(R.id.tv_state)
        val countTimeText: TextView = itemView.findViewById(R.id.tv_count_time)
        val noServerText: TextView = itemView.findViewById(R.id.tv_no_server)

    }

    /**
     * Views of the creation row, which shows only its time and operator.
     */
    class WorkOrderEventCreateHolder(view: View):RecyclerView.ViewHolder(view){
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val userNameText: TextView = itemView.findViewById(R.id.tv_user_name)
    }

    /**
     * Only stores both list references and does not notify. The caller must trigger a refresh, for
     * example with notifyDataSetChanged, for rows to appear or change.
     */
    fun setEntry(list:List<FetchFlowDetailResponseDTO.DataBean>,serverList: List<FetchWorkOrderServerResponseDTO.DataBean>){
        this.mList = list
        this.mServerList = serverList

    }

}
