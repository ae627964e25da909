/*
 * Shows a list of parks in a RecyclerView for the user to pick one. A check image appears on the
 * row whose park code matches the stored code. Any non-empty search text is colored inside each
 * park name. setEntry supplies the data, and clicks are passed to the registered
 * OnItemClickListener with the row view and its position.
 */
package aisle.adapter

import aisle.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceUtils
import d.c.a.b.r.text.SpanUtils
import com.android.icetech.main.entry.response.FetchParkListResponseDTO

class SelectParkingAdapter(private val context:Context): RecyclerView.Adapter<SelectParkingAdapter.ParkListViewHolder>(){

    /**
     * setOnItemClickListener must be called before any row is clicked, because reading an unset
     * lateinit property throws.
     */
    private lateinit var onItemClickListener:OnItemClickListener
    private var parkList = ArrayList<FetchParkListResponseDTO.DataBean>()
    private var parkCode = ""
    private var keyboard = ""

    fun setOnItemClickListener(mListener:OnItemClickListener){
        this.onItemClickListener = mListener
    }

    interface OnItemClickListener{
        fun onItemClick(view:View,position:Int)
    }

    /**
     * Keeps the caller's list itself rather than a copy. Nothing here notifies RecyclerView, so
     * rows only change once the caller triggers a refresh.
     */
    fun setEntry(list: ArrayList<FetchParkListResponseDTO.DataBean>, parkCode:String, keyboard:String){
        this.parkList = list
        this.parkCode = parkCode
        this.keyboard = keyboard
    }

    override fun getItemCount(): Int {
        return parkList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParkListViewHolder {
        val view = View.inflate(context, R.layout.item_select_parking,null)
        return ParkListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ParkListViewHolder, position: Int) {
        holder.parkNameView.text = parkList[position].parkName
        // Both branches set the visibility because holders are reused. For example, with parkCode
        // "P1", rows with codes P1 and P2 show the check and hide it, even if the holder last
        // showed another row.
        if (parkCode == parkList[position].parkCode){
            holder.selectView.visibility = View.VISIBLE
        }else{
            holder.selectView.visibility = View.GONE
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The position is read when the click happens, not when the row was bound, so it
                // follows the current layout.
                val layoutPosition = holder.layoutPosition
                onItemClickListener.onItemClick(holder.itemView, layoutPosition)
            }
        })
        // Highlight the search text inside the park name
        if (ResourceUtils.isNotEmpty(keyboard)) {
            val builder = SpanUtils.applyColorSpan(
                    context,
                    parkList[position].parkName,
                    keyboard, R.color.color_blue_007EE6
            )
            holder.parkNameView.text = builder
        }
    }

    class ParkListViewHolder(view:View): RecyclerView.ViewHolder(view){
        var parkNameView: TextView = view.findViewById(R.id.tv_park_name)
        var selectView: ImageView = view.findViewById(R.id.iv_select)
    }
}
