/*
 * Fills each row of a VIP car type list with park name, sale state, type name, a discount value
 * with its unit, billing rule and operation time, and passes taps on edit, delete and the billing
 * icon to one registered listener. The list comes from setList and the listener from
 * setOnItemClickListener. setList only swaps the reference and does not refresh rows itself.
 */
package app.vip.region

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.R
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.VIPDisCountScreenEnum
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeListResponseDTO.DataBean.DataListBean

class VipCarTypeManagerAdapter(private val context: Context) :
    RecyclerView.Adapter<VipCarTypeManagerAdapter.CarTypeHolder>() {

    private var list: List<DataListBean>? = null
    /**
     * Must be set before any row is tapped; reading an unset lateinit property throws.
     */
    private lateinit var itemClickListener: ItemClickListener

    /**
     * Every callback receives the whole row view and its position, not the tapped child view.
     */
    interface ItemClickListener {
        fun onEditClickListener(view: View, position: Int)
        fun onDeleteClickListener(view: View, position: Int)
        fun onSelectBillingClickListener(view: View, position: Int)
    }

    class CarTypeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val editView: TextView = view.findViewById(R.id.tv_edit)
        val deleteView: TextView = view.findViewById(R.id.tv_delete)
        val parkNameView: TextView = view.findViewById(R.id.tv_park_name)
        val saleStateView: TextView = view.findViewById(R.id.tv_sale_state)
        val typeNameView: TextView = view.findViewById(R.id.tv_name)
        val freeCountView: TextView = view.findViewById(R.id.tv_free_count)
        val billNameView: TextView = view.findViewById(R.id.tv_bill_name)
        val compileTimeView: TextView = view.findViewById(R.id.tv_compile_time)
        val billIconView: ImageView = view.findViewById(R.id.iv_bill_name)
    }

    override fun getItemCount(): Int {
        // A null list and an empty list both give zero rows.
        return if (list != null && list!!.isNotEmpty()) list!!.size else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            CarTypeHolder {
        val view = View.inflate(context, R.layout.item_vip_car_type_manager, null)
        return CarTypeHolder(view)
    }

    fun setOnItemClickListener(mListener: ItemClickListener) {
        this.itemClickListener = mListener
    }

    fun setList(list: List<DataListBean>) {
        this.list = list
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CarTypeHolder, position: Int) {
        list?.get(position)?.let { bean ->
            holder.parkNameView.setText(bean.parkName)
            // The discount type code is mapped to its label through typeForCode; a null code
            // leaves the text empty.
            holder.saleStateView.setText(bean.discountType?.let { VIPDisCountScreenEnum.typeForCode(it) })
            holder.typeNameView.setText(bean.typeName)
            // Chooses the discount text by code: free shows the free label, and the other three
            // codes append a unit string to discountAmount, so an amount of 30 with the reduction
            // time code reads as 30 followed by the minute string. Any other code leaves the text
            // as it was.
            if (bean.discountType == VIPDisCountScreenEnum.TYPE_FREE.code) {
                holder.freeCountView.setText(VIPDisCountScreenEnum.TYPE_FREE.type)
            } else if (bean.discountType == VIPDisCountScreenEnum.TYPE_REDUCTION_TIME.code) {
                holder.freeCountView.text = bean.discountAmount +
                        ResourceUtils.getString(context, R.string.str_min_time)
            } else if (bean.discountType == VIPDisCountScreenEnum.TYPE_CREDIT_AMOUNT.code) {
                holder.freeCountView.text = bean.discountAmount +
                        ResourceUtils.getString(context, R.string.str_unit_yuan)
            } else if (bean.discountType == VIPDisCountScreenEnum.TYPE_DISCOUNT_REDUCTION.code) {
                holder.freeCountView.text = bean.discountAmount +
                        ResourceUtils.getString(context, R.string.str_unit_zhe)
            }
            // Several billing rules show the selection icon, a single one shows its name
            bean.regionCharge?.let {
                // A null or empty regionCharge list changes neither billing view's visibility.
                if (it.isNotEmpty()) {
                    // Two or more rules show only the icon that opens rule selection; exactly one
                    // shows its name.
                    if (it.size >= 2) {
                        holder.billIconView.visibility = View.VISIBLE
                        holder.billNameView.visibility = View.GONE
                    } else {
                        // A null first entry sets a null text, which the view shows as empty.
                        holder.billNameView.text = it[0]?.billName
                        holder.billIconView.visibility = View.GONE
                        holder.billNameView.visibility = View.VISIBLE
                    }
                }
            }
            holder.compileTimeView.setText(bean.operTime)
        }
        // layoutPosition is read at tap time, so the listener gets the row's current place even if
        // it moved after binding.
        holder.billIconView.setOnClickListener {
            itemClickListener.onSelectBillingClickListener(holder.itemView, holder.layoutPosition)
        }
        holder.editView.setOnClickListener {
            itemClickListener.onEditClickListener(holder.itemView, holder.layoutPosition)
        }
        holder.deleteView.setOnClickListener {
            itemClickListener.onDeleteClickListener(holder.itemView, holder.layoutPosition)
        }
    }
}
