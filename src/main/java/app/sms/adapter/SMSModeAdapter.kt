/*
 * Lists SMS modes in a RecyclerView where each row can be expanded or collapsed and opened for
 * enabling. setEntry stores the list and setOnItemClickListener stores the callbacks.
 * onBindViewHolder fills each row from its bean plus park-wide values from ParkInfoManager, and
 * bean.isCheck chooses between a full dark-text view and a two-line grey preview. Taps on the
 * setting and show-all labels are passed back with the row's position at tap time.
 */
package app.sms.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.R2
import app.ui.ResourceUtils
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSModeResponseDTO

/**
 * 短信模式Adapter
 */
class SMSModeAdapter(private val mContext: Context) :
        RecyclerView.Adapter<SMSModeAdapter.SMSModeHolder>() {

    /**
     * Both click handlers read this without a check, so it has to be set before the first tap.
     */
    private lateinit var mOnItemClickListener: SMSModeAdapter.OnItemClickListener
    private var mList: List<FetchSMSModeResponseDTO.DataBean>? = null

    interface OnItemClickListener {
        /**
         * 模式启用设置点击处理
         * @param position
         */
        fun onModeSettingClickListener(itemView: View, position: Int)

        /**
         * 展开点击处理
         * @param position
         */
        fun onShowAllClickListener(itemView: View, position: Int)
    }

    override fun getItemCount(): Int {
        // A null list and an empty list both give zero rows.
        return if (mList.isNullOrEmpty()) 0 else mList!!.size
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SMSModeHolder {
        val view = LayoutInflater.from(mContext).inflate(R2.layout.item_sms_mode, null)
        return SMSModeHolder(view)
    }

    /**
     * Replaces the stored reference only; no redraw is requested here.
     */
    fun setEntry(aisleList: List<FetchSMSModeResponseDTO.DataBean>) {
        mList = aisleList
    }

    fun setOnItemClickListener(mListener: SMSModeAdapter.OnItemClickListener) {
        this.mOnItemClickListener = mListener
    }

    override fun onBindViewHolder(holder: SMSModeHolder, position: Int) {
        val bean = mList?.get(position)
        if (bean != null) {
            // The park name and the mode icon come from ParkInfoManager, so every row shows the
            // same values whatever its bean holds.
            holder.tvParkName.text = ParkInfoManager.getInstance().parkName
            holder.tvUpdateTime.text = bean.ruleUpdateTime
            holder.tvAddPerson.text = bean.ruleUpdateUser
            holder.tvType.text = bean.name
            holder.tvContent.text = bean.content
            // A smsMode equal to "1" selects ic_duanyun; any other value, including null, selects
            // ic_duanwangyun.
            if (ParkInfoManager.getInstance().smsMode == "1") {
                holder.ivParkType.setImageResource(R2.drawable.ic_duanyun)
            } else {
                holder.ivParkType.setImageResource(R2.drawable.ic_duanwangyun)
            }
            if (bean.isCheck) {
                // When expanded, a row shows up to 100 lines in dark text with the pack-up label.
                // When collapsed, it shows two lines in a grey parsed from a hex string with the
                // show-all label.
                holder.tvContent.maxLines = 100
                holder.tvContent.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_black_181818))
                holder.tvShowAll.text = ResourceUtils.getString(mContext, R2.string.str_pack_up)
            } else {
                holder.tvContent.maxLines = 2
                holder.tvContent.setTextColor(ResourceUtils.parseColor("#B3B3B3"))
                holder.tvShowAll.text = ResourceUtils.getString(mContext, R2.string.str_sms_show_all)
            }
        }

        // These listeners are attached outside the null check, so a row is clickable even when its
        // bean is missing.
        holder.tvSmsSetting.setOnClickListener {
            mOnItemClickListener.onModeSettingClickListener(holder.itemView, holder.layoutPosition)
        }

        holder.tvShowAll.setOnClickListener {
            mOnItemClickListener.onShowAllClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    class SMSModeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvSmsSetting: TextView = view.findViewById(R2.id.tv_sms_setting)
        val tvShowAll: TextView = view.findViewById(R2.id.tv_show_all)
        val tvType: TextView = view.findViewById(R2.id.tv_type)
        val tvParkName: TextView = view.findViewById(R2.id.tv_park_name)
        val ivParkType: ImageView = view.findViewById(R2.id.iv_park_type)
        val tvUpdateTime: TextView = view.findViewById(R2.id.tv_update_time)
        val tvAddPerson: TextView = view.findViewById(R2.id.tv_add_person)
        val tvContent: TextView = view.findViewById(R2.id.tv_content)
    }
}
