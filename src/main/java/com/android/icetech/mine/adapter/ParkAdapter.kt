/*
 * Shows one park name per row from a list fixed at construction. The adapter keeps that list and
 * never replaces it, so its owner must make changes in that list and then notify the adapter.
 */
package com.android.icetech.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.mine.R
import com.android.icetech.main.entry.response.FetchParkListResponseDTO

/**
 * 我的车场: the names of the parks the user manages, one per row.
 */
class ParkAdapter(private val mContext: Context, private val mList: List<FetchParkListResponseDTO.DataBean>) :
    RecyclerView.Adapter<ParkAdapter.ParkHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParkHolder {
        return ParkHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_park_name, parent, false))
    }

    override fun onBindViewHolder(holder: ParkHolder, position: Int) {
        // A null park name shows as empty text.
        holder.tvParkName.text = mList[position].parkName.orEmpty()
    }

    override fun getItemCount(): Int = mList.size

    /**
     * Finds the name view once per inflated row.
     */
    class ParkHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvParkName: TextView = view.findViewById(R.id.tv_park_name)
    }
}
