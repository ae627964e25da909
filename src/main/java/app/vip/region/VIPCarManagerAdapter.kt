/*
 * Shows VIP car records as list rows and sends each row's detail, edit and delete clicks to a
 * caller-supplied listener. The caller stores the list with setEntry and registers the listener,
 * and onBindViewHolder then fills each row from the list. A shared park setting, read again on
 * every bind, decides whether a row's edit/delete area is shown. Tapping the plate number copies
 * it to the clipboard.
 */
package app.vip.region

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.clipboard.ClipboardHelper
import app.ui.ResourceUtils
import app.ui.activity.AppUtils
import app.util.log.ToastUtils
import com.android.icetech.base.manager.ParkInfoManager
import com.android.ellerix.base.ui.pop.entry.enum_.VIPDisCountScreenEnum
import com.android.icetech.base.ui.pop.entry.enum_.VIPStateScreenEnum
import com.android.icetech.car_park.business.vip.entry.response.VIPCarManagerListResponseDTO.DataBean.DataListBean

class VIPCarManagerAdapter(mContext: Context) : RecyclerView.Adapter<VIPCarManagerAdapter.VIPCarManagerHolder>() {
    /**
     * Stays null until setEntry is called, and getItemCount returns 0 while it is null or empty,
     * so no row is bound before data arrives.
     */
    private var dataList: List<DataListBean>? = null
    /**
     * Declared lateinit, so setOnItemClickListener must run before any row, edit or delete click
     * fires.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    private var context: Context = mContext


    fun setOnItemClickListener(mListener: OnItemClickListener) {
        this.onItemClickListener = mListener
    }

    /**
     * Just stores the reference; this method makes no notify call, so the caller refreshes the
     * view after calling it.
     */
    fun setEntry(list: List<DataListBean>) {
        this.dataList = list
    }

    override fun getItemCount(): Int {
        return if (dataList != null && !dataList!!.isEmpty()) {
            dataList!!.size
        } else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VIPCarManagerHolder {
        val view = View.inflate(context, R.layout.item_vip_car_manager, null)
        return VIPCarManagerHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VIPCarManagerHolder, position: Int) {
        if (dataList != null) {
            val bean = dataList!![position]
            if (bean != null) {
                // Read from the shared ParkInfoManager on each bind, so a changed restriction
                // shows on a row the next time that row is bound.
                val integer = ParkInfoManager.getInstance().getEditRestriction()
                // A value of 1 hides the edit/delete actions
                if(integer!=null&&integer==1){
                    holder.featureView.visibility=View.GONE
                    // INVISIBLE keeps the divider's space, while the feature area is removed
                    // entirely with GONE.
                    holder.lineView.visibility=View.INVISIBLE
                }else {
                    holder.lineView.visibility=View.VISIBLE
                    holder.featureView.visibility=View.VISIBLE
                }
                holder.parkNameView.text = bean.parkName
                holder.nameView.text = bean.owner
                holder.phoneView.text = bean.phone
                // Only the first entry of plateNumData is shown, so a car with several plates
                // shows just one.
                holder.plateNumView.text = bean.plateNumData!![0].plateNum
                holder.carTypeView.text = bean.typeName
                holder.stateView.text = bean.status?.let { VIPStateScreenEnum.findType(it) }
                // This is the fallback text, and the when block below replaces it for the four
                // listed codes. For any other code the typeForCode result stays.
                holder.discountView.text = bean.discountType?.let { VIPDisCountScreenEnum.typeForCode(it) }
                bean.discountType?.let {
                    when (it) {
                        VIPDisCountScreenEnum.TYPE_FREE.code -> {//全时免费
                            holder.discountView.text = ResourceUtils.getString(context,R.string.str_all_time_free)
                        }
                        VIPDisCountScreenEnum.TYPE_REDUCTION_TIME.code -> {//减免分钟
                            // The amount is a string joined with a unit string; for example,
                            // discountAmount "30" gives "30" followed by the minute unit text.
                            holder.discountView.text = bean.discountAmount + ResourceUtils.getString(context,R.string.str_min_time)
                        }
                        VIPDisCountScreenEnum.TYPE_CREDIT_AMOUNT.code -> {//减免金额
                            holder.discountView.text = bean.discountAmount + ResourceUtils.getString(context,R.string.str_unit_yuan)
                        }
                        VIPDisCountScreenEnum.TYPE_DISCOUNT_REDUCTION.code -> {//打折
                            holder.discountView.text = bean.discountAmount + ResourceUtils.getString(context,R.string.str_unit_zhe)
                        }
                    }
                }

            }
        }
        // Uses layoutPosition when the click happens, not the bound position, so the index matches
        // the row's place in the current layout.
        holder.itemView.setOnClickListener {
            val layoutPosition = holder.layoutPosition
            onItemClickListener.onSelectDetailClickListener(holder.itemView,layoutPosition)
        }
        holder.editView.setOnClickListener {
            val layoutPosition = holder.layoutPosition
            onItemClickListener.onEditClickListener(holder.itemView, layoutPosition)
        }
        // setCompoundDrawables draws nothing without bounds, so setBounds here fixes the icon at
        // the 80dip by 36dip dimension sizes.
        val drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
        drawable.setBounds(0, 0, ResourceUtils.getDimensionPixelSize2(context,R.dimen.dimen_80_dip), ResourceUtils.getDimensionPixelSize2(context,R.dimen.dimen_36_dip))
        holder.plateNumView.setCompoundDrawables(null, null, drawable, null)

        // Copies the plate number to the clipboard
        holder.plateNumView.setOnClickListener {
            val helper = ClipboardHelper(context)
            helper.setText(holder.plateNumView.text.toString())
            ToastUtils.showToast(context,"文本已复制")
        }

        holder.deleteView.setOnClickListener {
            val layoutPosition = holder.layoutPosition
            onItemClickListener.onDeleteClickListener(holder.itemView,layoutPosition)
        }
    }

    /**
     * Looks up every child view once when the holder is built, so binding reuses these references.
     */
    class VIPCarManagerHolder
    (view: View) : RecyclerView.ViewHolder(view) {
         val editView: TextView=itemView.findViewById(R.id.tv_edit)
         val deleteView: TextView=itemView.findViewById(R.id.tv_delete)
         val parkNameView: TextView=itemView.findViewById(R.id.tv_park_name)
         val nameView: TextView=itemView.findViewById(R.id.tv_name)
         val plateNumView: TextView=itemView.findViewById(R.id.tv_plate_num)
         val carTypeView: TextView=itemView.findViewById(R.id.tv_car_type)
         val discountView: TextView=itemView.findViewById(R.id.tv_dis_count)
         val stateView: TextView=itemView.findViewById(R.id.tv_state)
         val phoneView: TextView=itemView.findViewById(R.id.tv_phone)
         val lineView: View=itemView.findViewById(R.id.view_line)
        val featureView: View=itemView.findViewById(R.id.lin_feature)
    }

    /**
     * Each callback gets the row's root view and its layout position, which index into the list
     * passed to setEntry.
     */
    interface OnItemClickListener {

        fun onEditClickListener(view:View,position: Int)

        fun onDeleteClickListener(view:View,position: Int)

        fun onSelectDetailClickListener(view:View,position: Int)
    }
}
