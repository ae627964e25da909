/*
 * Binds each send record to a row of item_sms_send_record, mapping smsType to a label with
 * SMSTypeScreenEnum and formatting sendTime with DeviceUiHelper.formatDateSlash. setData only
 * stores the list, so the caller must notify the adapter. Taps on the text go, with the row's
 * current position, to the one listener set through setOnItemClickListener.
 */
package com.android.icetech.car_park.basis.sms.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.ellerix.base.ui.pop.entry.enum_.SMSTypeScreenEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.sms.entry.response.FetchSmsSendRecordResponseDTO

/**
 * 短信发送记录: one message per row (kind, phone, plate, lane, time, the text cut to two lines). A
 * tap on the text is reported to the screen, which shows it whole.
 */
class SMSSendRecordAdapter(private val mContext: Context) : RecyclerView.Adapter<SMSSendRecordAdapter.ViewHolder>() {

    /**
     * Null until setData; getItemCount then reports 0, so no row is bound from it.
     */
    private var mList: List<FetchSmsSendRecordResponseDTO.DataBean.DataListBean>? = null
    /**
     * Optional; with no listener set, taps on the text do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onSelectContentClickListener(v: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setData(list: List<FetchSmsSendRecordResponseDTO.DataBean.DataListBean>) {
        mList = list
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sms_send_record, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mList!![position]
        holder.typeText.text = SMSTypeScreenEnum.getDeviceTypeByCode(DeviceUiHelper.nullToEmpty(data.smsType))
        holder.phoneText.text = DeviceUiHelper.nullToEmpty(data.recvPhone)
        holder.plateText.text = DeviceUiHelper.nullToEmpty(data.plateNum)
        holder.aisleText.text = DeviceUiHelper.nullToEmpty(data.channelName)
        holder.timeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.sendTime))
        holder.contentText.text = DeviceUiHelper.nullToEmpty(data.smsContent)
        // A new listener is set on every bind, replacing the one from the row's previous item, and
        // it reads layoutPosition at tap time instead of capturing position, so it stays right
        // after the list shifts.
        holder.contentText.setOnClickListener {
            mOnItemClickListener?.onSelectContentClickListener(holder.contentText, holder.layoutPosition)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val typeText: TextView = view.findViewById(R.id.tv_type)
        val phoneText: TextView = view.findViewById(R.id.tv_phone)
        val plateText: TextView = view.findViewById(R.id.tv_plate_num)
        val aisleText: TextView = view.findViewById(R.id.tv_aisle)
        val timeText: TextView = view.findViewById(R.id.tv_time)
        val contentText: TextView = view.findViewById(R.id.tv_content)
    }
}
