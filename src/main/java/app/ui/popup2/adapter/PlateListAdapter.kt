/*
 * Binds the plate numbers of the list given to setData, one text row per entry; a null list counts
 * as zero rows.
 */
package app.ui.popup2.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.DeviceUiHelper
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardOpenManagerResponseDTO.DataBean.DataListBean.PlateNumDataBean

/**
 * Every plate of one month card, for the list the card's plates open.
 */
class PlateListAdapter(private val mContext: Context) : RecyclerView.Adapter<PlateListAdapter.PlateHolder>() {
    private var dataList: List<PlateNumDataBean>? = null

    /** The caller notifies the change. */
    fun setData(list: List<PlateNumDataBean>) {
        dataList = list
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    /**
     * The row is inflated with no parent, so the layout's root size attributes are not applied and
     * RecyclerView gives the row its default layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlateHolder =
        PlateHolder(View.inflate(mContext, R.layout.item_plate_list, null))

    override fun onBindViewHolder(holder: PlateHolder, position: Int) {
        // A null list, entry or plate all show as an empty text.
        holder.tvPlate.text = DeviceUiHelper.nullToEmpty(dataList?.get(position)?.plateNum)
    }

    class PlateHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPlate: TextView = view.findViewById(R.id.tv_plate)
    }
}
