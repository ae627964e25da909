/*
 * Shows a list of vehicle records in a RecyclerView, one card per row with park name, plate, car
 * type, entry and exit times, stay duration and two rounded photos. Callers hand over rows with
 * setEntry and a listener with setOnItemClickListener. onBindViewHolder fills each holder from its
 * row and wires click handlers that report the holder's current position back through
 * OnItemClickListener. The listener must be set before any card, photo or plate is tapped, since
 * every handler calls it directly.
 */
package app.arrears.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clipboard.ClipboardHelper
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.ui.activity.AppUtils
import app.util.image.RoundTransform
import app.util.log.ToastUtils
import app.util.time.DateUtils
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.arrears.entry.response.FetchFalsePlateListResponseDTO
import com.bumptech.glide.Glide

class ExitPullBackAdapter(private var context: Context) : RecyclerView.Adapter<ExitPullBackAdapter.PullBackHolder>() {
    /**
     * Null until setEntry runs; the list is kept as passed and read again on every bind.
     */
    private var rows: MutableList<FetchFalsePlateListResponseDTO.DataBean.RowsBean>? = null
    fun setEntry(list: MutableList<FetchFalsePlateListResponseDTO.DataBean.RowsBean>) {
        this.rows = list
    }
    private lateinit var itemClickListener:OnItemClickListener


    fun setOnItemClickListener(mListener: OnItemClickListener){
        itemClickListener=mListener
    }

    override fun getItemCount(): Int {
        // Both a null and an empty list report zero items, so nothing is bound.
        return if (rows == null || rows!!.isEmpty()) {
            0
        } else {
            rows!!.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExitPullBackAdapter.PullBackHolder {
        // Inflated without a parent, so the layout_* attributes on the root of the item layout are
        // not resolved against the RecyclerView.
        val rootView = View.inflate(context, R.layout.item_pull_back, null)
        return PullBackHolder(rootView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: PullBackHolder, position: Int) {
        // With no rows the holder is left as it was.
        val row = rows?.get(position) ?: return

        holder.parkNameView.text = row.parkName
        holder.plateView.text = row.plateNum
        holder.comboStateView.text = CarTypeEnum.selectCarType(row.type)

        // Times are stored in seconds and scaled to milliseconds for formatting; a zero or
        // negative time shows "--".
        holder.inCarView.text = DeviceUiHelper.nullToEmpty(ResourceUtils.getString(context,R.string.str_in_time) +" "+
                if (row.enterTime > 0) DateUtils.formatDateTime(row.enterTime * 1000) else "--")

        // A duration is only shown when both ends are known; the difference stays in seconds, e.g.
        // 4600 - 1000 passes 3600.
        if (row.enterTime > 0 && row.exitTime > 0) {
            holder.stopTimeView.text = DeviceUiHelper.nullToEmpty(ResourceUtils.getString(context,R.string.str_release_stop_time)) + " " + DateUtils.formatDuration(row.exitTime - row.enterTime)
        } else {
            holder.stopTimeView.text = DeviceUiHelper.nullToEmpty(ResourceUtils.getString(context,R.string.str_release_stop_time))
        }

        if (row.exitTime > 0) {
            holder.outTimeView.text = DeviceUiHelper.nullToEmpty(ResourceUtils.getString(context,R.string.str_exit_scan_time) + " " + DateUtils.formatDateTime(row.exitTime * 1000))
        } else {
            holder.outTimeView.text = DeviceUiHelper.nullToEmpty(ResourceUtils.getString(context,R.string.str_exit_scan_time) + " --")
        }

        //加载入场照片
        Glide.with(context).load(row.enterImg).error(R.drawable.ic_list_image_error)
            .placeholder(R.drawable.ic_list_image_normal)
            .transform(RoundTransform(context, 4)).into(holder.enterImageView)

        //加载出场照片
        Glide.with(context).load(row.exitImg).error(R.drawable.ic_list_image_error)
            .placeholder(R.drawable.ic_list_image_normal)
            .transform(RoundTransform(context, 4)).into(holder.exitImageView)


        // layoutPosition is read when the tap happens, so it matches the row's current place even
        // if the list shifted after binding.
        holder.itemView.setOnClickListener{
            itemClickListener.onItemClickListener(holder.itemView,holder.layoutPosition)
        }


        holder.enterImageView.setOnClickListener {
            itemClickListener.onEnterImageClick(holder.itemView,holder.layoutPosition)
        }

        holder.exitImageView.setOnClickListener {
            itemClickListener.onExitImageClick(holder.itemView,holder.layoutPosition)
        }


        //设置图片大小
        val drawable = AppUtils.fetchAppContext().getResources().getDrawable(R.drawable.ic_copy)
        // setCompoundDrawables draws using the drawable's own bounds, so the copy icon is sized
        // here to 80 by 36 dip first.
        drawable.setBounds(0, 0, ResourceUtils.getDimensionPixelSize2(context,R.dimen.dimen_80_dip), ResourceUtils.getDimensionPixelSize2(context,R.dimen.dimen_36_dip))
        holder.plateView.setCompoundDrawables(null, null, drawable, null)
        // Copies whatever text the plate view shows, confirms with a toast, then tells the
        // listener.
        holder.plateView.setOnClickListener {
            val clipboardHelper = ClipboardHelper(context)
            clipboardHelper.setText(holder.plateView.text.toString())
            ToastUtils.showToast(context, ResourceUtils.getString(context,R.string.str_copy_success))

             itemClickListener.onPlateCopy(holder.itemView,holder.layoutPosition)
        }

    }

    /**
     * Looks up each child view once per holder, so binding does not search the layout again.
     */
    class PullBackHolder(view: View) : RecyclerView.ViewHolder(view) {
        val parkNameView: TextView = view.findViewById(R.id.tv_park_name)
        val plateView: TextView = view.findViewById(R.id.tv_plate)
        val comboStateView: TextView = view.findViewById(R.id.tv_combo_state)
        val inCarView: TextView = view.findViewById(R.id.tv_in_car)
        val stopTimeView: TextView = view.findViewById(R.id.tv_stop_time)
        val outTimeView: TextView = view.findViewById(R.id.tv_out_time)
        val enterImageView: ImageView = view.findViewById(R.id.iv_plate)
        val exitImageView: ImageView = view.findViewById(R.id.iv_plate2)
    }

    /**
     * Every callback receives the card's root view and its position at tap time.
     */
    interface OnItemClickListener{
        fun onItemClickListener(v:View,position:Int)
        fun onEnterImageClick(v:View,position:Int)
        fun onExitImageClick(v:View,position:Int)
        fun onPlateCopy(v:View,position:Int)
    }
}
