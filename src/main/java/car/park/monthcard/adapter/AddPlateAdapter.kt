/*
 * Lists plate strings in a RecyclerView, putting two spaces after the second character and
 * optionally showing a delete icon on each row. Callers pass the list and the flag through
 * setEntry and register a listener, and a tap on the icon reports the row view and its current
 * position to that listener.
 */
package car.park.monthcard.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import car.park.R
import com.android.ellerix.base.ui.text.SelectableTextView

class AddPlateAdapter(private val mContext: Context): RecyclerView.Adapter<AddPlateAdapter.AddPlateViewHolder>() {
    private var mList= mutableListOf<String>()
    private var isShowDelete=true
    private lateinit var mOnItemClickListener: OnDeleteItemClickListener

    class AddPlateViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var tvPlate: SelectableTextView = view.findViewById(R.id.tv_plate)
        var ivDelete: ImageView=view.findViewById(R.id.iv_delete)
    }

    override fun getItemCount() = if (mList.isNotEmpty()) mList.size else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddPlateViewHolder {
        return AddPlateViewHolder(View.inflate(mContext, R.layout.item_add_plate,null))
    }

    fun setDeleteOnItemClickListener(mListener: OnDeleteItemClickListener){
        mOnItemClickListener=mListener
    }

    /**
     * Keeps the caller's list itself rather than a copy and does not notify RecyclerView, so a
     * refresh has to be triggered separately.
     */
    fun setEntry(list:MutableList<String>,showDelete:Boolean){
        this.mList=list
        isShowDelete=showDelete
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AddPlateViewHolder, position: Int) {
      // Entries longer than three characters get two spaces after the first two, so "ABCDE"
      // becomes "AB  CDE"; entries of three or fewer characters are shown unchanged.
      if (mList[position].length>3){
          holder.tvPlate.text="${mList[position].substring(0,2)}  ${mList[position].substring(2, mList[position].length)}"
      }else{
          holder.tvPlate.text=mList[position]
      }
        if (isShowDelete){
            holder.ivDelete.visibility=View.VISIBLE
        }else{
            holder.ivDelete.visibility=View.GONE
        }
        holder.ivDelete.setOnClickListener {
            // Throws if setDeleteOnItemClickListener was never called; layoutPosition is read at
            // tap time, so it reflects any moves since binding.
            mOnItemClickListener.onDeleteItemClick(holder.itemView,holder.layoutPosition)
        }
    }

    interface OnDeleteItemClickListener{
        fun onDeleteItemClick(view:View,position:Int)
    }
}
