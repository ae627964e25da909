/*
 * Lists the change records given to setData, one row each with content, operator and time, in the
 * order of the list as given. setData raises no change notice, so the caller refreshes the list.
 */
package app.sms.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.R2
import app.ui.DeviceUiHelper
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDetailResponseDTO

/**
 * 短信服务明细: the changes made to one kind of notice (who, what and when), newest first.
 */
class SMSServiceNoticeAdapter(private val mContext: Context) : RecyclerView.Adapter<SMSServiceNoticeAdapter.ViewHolder>() {

    private var mList: List<FetchSMSServiceDetailResponseDTO.DataBean.DataListBean>? = null

    fun setData(list: List<FetchSMSServiceDetailResponseDTO.DataBean.DataListBean>) {
        mList = list
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R2.layout.item_sms_service_notice, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Bind runs only while getItemCount is above zero, which needs a list from setData.
        val data = mList!![position]
        holder.contentText.text = DeviceUiHelper.nullToEmpty(data.operContent)
        holder.userText.text = DeviceUiHelper.nullToEmpty(data.operUser)
        // nullToEmpty runs first, so formatDateSlash is handed an empty string rather than null
        // when a record has no time.
        holder.timeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.operTime))
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val contentText: TextView = view.findViewById(R2.id.tv_content)
        val userText: TextView = view.findViewById(R2.id.tv_user_name)
        val timeText: TextView = view.findViewById(R2.id.tv_time)
    }
}
