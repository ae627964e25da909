/*
 * Binds the record list given to setData to rows showing plate, send state, park, owner, VIP type,
 * operation type, operator and time. The send-state and operation-type codes become text through
 * MonthCardIssueStateScreenEnum and VIPDiscountCompileScreenEnum. A tap on the row and a tap on
 * its send-state text go to two separate methods of one listener. Both pass the row view and its
 * position at tap time.
 */
package app.vip.region

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.DeviceUiHelper
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.icetech.base.ui.pop.entry.enum_.VIPDiscountCompileScreenEnum
import com.android.icetech.car_park.business.vip.entry.response.VIPCompileRecordResponseDTO.DataBean.DataListBean

/**
 * The operation records of VIP cars: a tap opens the record, a tap on its send state asks for it.
 */
class VIPCarManagerCompileAdapter(private val mContext: Context) : RecyclerView.Adapter<VIPCarManagerCompileAdapter.CompileHolder>() {
    private var dataList: List<DataListBean>? = null
    /**
     * setOnItemClickListener has to run before any row or send state is tapped, because the click
     * handlers read this lateinit field directly.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /** The caller notifies the change. */
    fun setData(list: List<DataListBean>) {
        dataList = list
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompileHolder {
        val view = View.inflate(mContext, R.layout.item_vip_car_manager_compile, null)
        // The view is inflated with no parent, so full-width params are set here by hand; without
        // them RecyclerView would use its defaults.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CompileHolder(view)
    }

    override fun onBindViewHolder(holder: CompileHolder, position: Int) {
        // A missing list or entry leaves the holder as it was last bound, click handlers included.
        val bean = dataList?.get(position) ?: return
        holder.tvPlateNum.text = DeviceUiHelper.nullToEmpty(bean.plateNum)
        // sendStatus is looked up only when present; a null code skips the lookup and shows an
        // empty text.
        holder.tvIssueState.text = DeviceUiHelper.nullToEmpty(bean.sendStatus?.let { MonthCardIssueStateScreenEnum.getTypeByCode(it) })
        holder.tvParkName.text = DeviceUiHelper.nullToEmpty(bean.parkName)
        holder.tvName.text = DeviceUiHelper.nullToEmpty(bean.owner)
        holder.tvTypeName.text = DeviceUiHelper.nullToEmpty(bean.typeName)
        holder.tvOperType.text = DeviceUiHelper.nullToEmpty(bean.vipOpertype?.let { VIPDiscountCompileScreenEnum.findType(it) })
        holder.tvCompilePerson.text = DeviceUiHelper.nullToEmpty(bean.operAccount)
        holder.tvCompileTime.text = DeviceUiHelper.nullToEmpty(bean.operTime)
        holder.itemView.setOnClickListener {
            onItemClickListener.onSelectDetailClickListener(holder.itemView, holder.layoutPosition)
        }
        // The state text takes its own click, so a tap on it reaches
        // onSelectSendStateClickListener and not the row handler. It still passes itemView, not
        // the text view.
        holder.tvIssueState.setOnClickListener {
            onItemClickListener.onSelectSendStateClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    class CompileHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPlateNum: TextView = view.findViewById(R.id.tv_plate_num)
        val tvIssueState: TextView = view.findViewById(R.id.tv_issue_state)
        val tvParkName: TextView = view.findViewById(R.id.tv_park_name)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvTypeName: TextView = view.findViewById(R.id.tv_type_name)
        val tvOperType: TextView = view.findViewById(R.id.tv_oper_type)
        val tvCompilePerson: TextView = view.findViewById(R.id.tv_compile_person)
        val tvCompileTime: TextView = view.findViewById(R.id.tv_compile_time)
    }

    interface OnItemClickListener {
        fun onSelectDetailClickListener(view: View, position: Int)
        fun onSelectSendStateClickListener(view: View, position: Int)
    }
}
