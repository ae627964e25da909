/*
 * Lists the operation records of month-card products with product, operation type, park, review
 * state, operator and time, and reports row taps to a listener. Operation type and review state
 * arrive as codes and are turned into labels through two enums. The other fields are shown as they
 * come.
 */
package car.park.monthcard.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import car.park.R
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardAuditStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardComboCompileStateScreenEnum
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductRecordResponseDTO

/**
 * The operation records of month-card products; a tap opens the record.
 */
class MonthCardComboCompileAdapter(private val mContext: Context) :
    RecyclerView.Adapter<MonthCardComboCompileAdapter.ComboCompileHolder>() {
    /**
     * Null until setData; getItemCount is zero meanwhile, so binding never reads it.
     */
    private var dataList: List<MonthCardProductRecordResponseDTO.DataBean.DataListBean>? = null
    /**
     * This is lateinit: a tap before setOnItemClickListener has been called throws, since the
     * click handler reads it.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /** The caller notifies the change. */
    fun setData(list: List<MonthCardProductRecordResponseDTO.DataBean.DataListBean>) {
        dataList = list
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComboCompileHolder {
        // Without a parent, the inflated root keeps no layout parameters, so the row is set to
        // full width and content height.
        val view = View.inflate(mContext, R.layout.item_month_card_combo_compile, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ComboCompileHolder(view)
    }

    override fun onBindViewHolder(holder: ComboCompileHolder, position: Int) {
        val bean = dataList?.get(position) ?: return
        holder.tvComboName.text = DeviceUiHelper.nullToEmpty(bean.productName)
        // operType and checkStatus are turned into strings because both enum lookups take a string
        // code.
        holder.tvOperType.text = MonthCardComboCompileStateScreenEnum.typeFromCode(bean.operType.toString())
        holder.tvParkName.text = DeviceUiHelper.nullToEmpty(bean.parkName)
        holder.tvCheckState.text = MonthCardAuditStateScreenEnum.typeFromCode(bean.checkStatus.toString())
        holder.tvCompilePerson.text = DeviceUiHelper.nullToEmpty(bean.operAccount)
        // operTime is shown as the raw string, unformatted.
        holder.tvCompileTime.text = DeviceUiHelper.nullToEmpty(bean.operTime)
        holder.itemView.setOnClickListener {
            // The position is read when tapped, so it matches the row even after earlier rows
            // move.
            onItemClickListener.onItemClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    class ComboCompileHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvComboName: TextView = view.findViewById(R.id.tv_combo_name)
        val tvOperType: TextView = view.findViewById(R.id.tv_oper_type)
        val tvParkName: TextView = view.findViewById(R.id.tv_park_name)
        val tvCheckState: TextView = view.findViewById(R.id.tv_check_state)
        val tvCompilePerson: TextView = view.findViewById(R.id.tv_compile_person)
        val tvCompileTime: TextView = view.findViewById(R.id.tv_compile_time)
    }

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }
}
