/*
 * Binds the list given to setData to rows with a park name, a lane name and a process button. Taps
 * on that button go to the listener from setOnItemProcessClickListener, with the row's position at
 * tap time. The caller looks the lane up by that position.
 */
package app.ui.stucklist.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.R
import com.android.icetech.base.voice.entry.response.FetchStuckVehicleResponseDTO

/**
 * The lanes with a stuck vehicle: park and lane name, and the button that takes the lane in hand.
 */
class StuckListAdapter(private val context: Context) : RecyclerView.Adapter<StuckListAdapter.StuckViewHolder>() {

    /**
     * Starts as an empty list, so the count is zero before setData and the field is never null.
     */
    private var stuckList: List<FetchStuckVehicleResponseDTO.DataBean> = ArrayList()
    private var listener: OnItemProcessClickListener? = null

    interface OnItemProcessClickListener {
        fun onProcessClickListener(view: View, position: Int)
    }

    fun setOnItemProcessClickListener(listener: OnItemProcessClickListener) {
        this.listener = listener
    }

    /** Keeps the list itself; the caller notifies. */
    fun setData(list: List<FetchStuckVehicleResponseDTO.DataBean>) {
        stuckList = list
    }

    override fun getItemCount(): Int = stuckList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StuckViewHolder {
        // No parent is passed to inflate, so the layout's own root width and height are dropped in
        // favour of RecyclerView's defaults.
        return StuckViewHolder(View.inflate(context, R.layout.item_stuck_list, null))
    }

    override fun onBindViewHolder(holder: StuckViewHolder, position: Int) {
        holder.parkName.text = stuckList[position].parkName
        holder.aisleName.text = stuckList[position].aisleName
        holder.process.setOnClickListener {
            // Passes the button itself as the view, not the row, along with layoutPosition as read
            // at the moment of the tap.
            listener?.onProcessClickListener(it, holder.layoutPosition)
        }
    }

    class StuckViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val parkName: TextView = view.findViewById(R.id.tv_park_name)
        val aisleName: TextView = view.findViewById(R.id.tv_aisle_name)
        val process: TextView = view.findViewById(R.id.tv_process)
    }
}
