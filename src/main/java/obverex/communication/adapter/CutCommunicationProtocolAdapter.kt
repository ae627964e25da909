/*
 * Shows a list of device records in a RecyclerView, each row with park name, aisle, communication
 * status, device type, protocol, IP and last update time. One adapter-wide flag picks the layout
 * for every row: a plain layout, or a selection layout that adds a checkbox image and a divider
 * under the last row. Both layouts send their buttons' clicks to one listener, passing the row's
 * current position. Callers must call setEntry and setOnItemClickListener before rows are bound or
 * clicked.
 */
package obverex.communication.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.base.manager.ParkInfoManager
import com.android.ellerix.base.ui.pop.entry.enum_.CommunicationProtocolScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceStateScreenEnum
import com.android.icetech.disaster_plan.R
import com.android.icetech.disaster_plan.entry.response.FetchDeviceListResponseDTO

/**
 * 切换通信协议
 */
class CutCommunicationProtocolAdapter(private var mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only through setOnItemClickListener; a tap on a row button before that throws
     * UninitializedPropertyAccessException, because each click lambda reads this field when it
     * runs.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener
    /**
     * Holds the caller's list itself, not a copy, so later edits to that list show up at the next
     * bind; while it is null, getItemCount returns 0 and nothing is bound.
     */
    private var mList: MutableList<FetchDeviceListResponseDTO.DataBean>? = null
    /**
     * Applies to all rows at once: true gives VIEW_TYPE_NORMAL, false gives VIEW_TYPE_SELECT.
     */
    private var isShowNormal = true

    companion object {
        const val VIEW_TYPE_NORMAL = 0
        const val VIEW_TYPE_SELECT = 1
    }

    //绑定数据
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe only while getItemCount reports mList's size, which RecyclerView uses to bound the
        // positions it binds.
        val item = mList!![position]

        if (holder is CutCommunicationProtocolViewHolder) {
            holder.parkNameView.text = DeviceUiHelper.nullToEmpty(item.parkName)
            holder.aisleView.text = DeviceUiHelper.nullToEmpty(item.inandoutName)
            // Status 1 is green, while 0, 2 and 3 are red; any other code leaves stateView as the
            // recycled holder last set it. The shown text gets a leading space.
            if (item.status == 1) { //正常
                holder.stateView.setTextColor(
                    ResourceUtils.getColor(
                        mContext,
                        R.color.color_green_00AA44
                    )
                )
                holder.stateView.text =
                    " ${
                        ResourceUtils.getString(
                            mContext,
                            R.string.str_communication_state_normal
                        )
                    }"
            } else if (item.status == 0 || item.status == 2 || item.status == 3) {
                holder.stateView.setTextColor(
                    ResourceUtils.getColor(
                        mContext,
                        R.color.color_red_D93026
                    )
                )
                holder.stateView.text =
                    " ${
                        ResourceUtils.getString(
                            mContext,
                            R.string.str_communication_state_error
                        )
                    }"
            }
            // The cut section and its line show only when openType is 0 and openFlag is "1"; for
            // example, openType 0 with openFlag "0" hides both.
            val openType = ParkInfoManager.getInstance().openType
            if (openType == null ||
                openType != 0 ||
                ParkInfoManager.getInstance().openFlag != "1") {
                holder.cutLayout.visibility = View.GONE
                holder.lineView.visibility = View.GONE
            } else {
                holder.cutLayout.visibility = View.VISIBLE
                holder.lineView.visibility = View.VISIBLE
            }

            // The numeric status is turned into a string, so status 3 is looked up as "3" to
            // choose the background.
            holder.stateBgLayout.setBackgroundDrawable(
                DeviceUiHelper.getDeviceStateDrawable(
                    mContext,
                    DeviceStateScreenEnum.deviceStateFromCode(item.status.toString())
                )
            )
            // Device type and protocol are stored as codes and converted to strings for the enum
            // lookups, and each result goes through nullToEmpty before it is shown.
            holder.deviceNameView.text =
                DeviceUiHelper.nullToEmpty(DeviceCompileTypeScreenEnum.findDeviceTypeByCode(item.type.toString()))
            holder.communicationView.text = DeviceUiHelper.nullToEmpty(
                CommunicationProtocolScreenEnum.getProtocolByCode(
                    item.protocolType.toString()
                )
            )
            holder.ipView.text = DeviceUiHelper.nullToEmpty(item.ip)
            holder.lastTimeView.text =
                DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(item.endUpdatetime))
            // The listener reads holder.layoutPosition when the tap happens, not the bound
            // position, so a row that has moved since binding reports where it is now. Each bind
            // replaces the earlier click listener, so the recycled view never fires twice.
            holder.wsLayout.setOnClickListener {
                mOnItemClickListener.onCutWSClickListener(
                    holder.itemView,
                    holder.layoutPosition
                )
            }
            holder.iotLayout.setOnClickListener {
                mOnItemClickListener.onCutIOTClickListener(
                    holder.itemView,
                    holder.layoutPosition
                )
            }
        }
        // Fills the same fields as the normal row, then adds the divider and checkbox handling
        // that only this layout has.
        if (holder is CutCommunicationProtocolSelectViewHolder) {
            holder.parkNameView.text = DeviceUiHelper.nullToEmpty(item.parkName)
            holder.aisleView.text = DeviceUiHelper.nullToEmpty(item.inandoutName)
            val openType = ParkInfoManager.getInstance().openType
            if (openType == null ||
                openType != 0 ||
                ParkInfoManager.getInstance().openFlag != "1") {
                holder.cutLayout.visibility = View.GONE
                holder.lineView.visibility = View.GONE
            } else {
                holder.cutLayout.visibility = View.VISIBLE
                holder.lineView.visibility = View.VISIBLE
            }
            if (item.status == 1) { //正常
                holder.stateView.setTextColor(
                    ResourceUtils.getColor(
                        mContext,
                        R.color.color_green_00AA44
                    )
                )
                holder.stateView.text =
                    " ${
                        ResourceUtils.getString(
                            mContext,
                            R.string.str_communication_state_normal
                        )
                    }"
            } else if (item.status == 0 || item.status == 2 || item.status == 3) {
                holder.stateView.setTextColor(
                    ResourceUtils.getColor(
                        mContext,
                        R.color.color_red_D93026
                    )
                )
                holder.stateView.text =
                    " ${
                        ResourceUtils.getString(
                            mContext,
                            R.string.str_communication_state_error
                        )
                    }"
            }


            holder.stateBgLayout.setBackgroundDrawable(
                DeviceUiHelper.getDeviceStateDrawable(
                    mContext,
                    DeviceStateScreenEnum.deviceStateFromCode(item.status.toString())
                )
            )
            holder.deviceNameView.text =
                DeviceUiHelper.nullToEmpty(DeviceCompileTypeScreenEnum.findDeviceTypeByCode(item.type.toString()))
            holder.communicationView.text = DeviceUiHelper.nullToEmpty(
                CommunicationProtocolScreenEnum.getProtocolByCode(
                    item.protocolType.toString()
                )
            )
            holder.ipView.text = DeviceUiHelper.nullToEmpty(item.ip)
            holder.lastTimeView.text =
                DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(item.endUpdatetime))
            // With five items, only position 4 shows defaultView; every other row hides it, so
            // recycled views do not keep a stale divider.
            if (position == mList!!.size - 1) {
                //最后一个默认协议分割线
                holder.defaultView.visibility = View.VISIBLE
            } else {
                holder.defaultView.visibility = View.GONE
            }

            // A row whose wsProtocol is false always gets the error icon, whatever isSelect holds;
            // otherwise isSelect chooses the checked or unchecked icon.
            if(item.wsProtocol){
                if (item.isSelect) {
                    holder.selectImage.setImageResource(R.drawable.ic_check_true)
                } else {
                    holder.selectImage.setImageResource(R.drawable.ic_check_false)
                }
            }else{
                holder.selectImage.setImageResource(R.drawable.ic_check_error)
            }
            // The tap reaches the listener even on rows showing the error icon; changing isSelect
            // and refreshing the row is left to the listener.
            holder.selectImage.setOnClickListener {
                mOnItemClickListener.onCheckBoxClickListener(
                    holder.itemView,
                    holder.layoutPosition
                )
            }
            holder.wsLayout.setOnClickListener {
                mOnItemClickListener.onCutWSClickListener(
                    holder.itemView,
                    holder.layoutPosition
                )
            }
            holder.iotLayout.setOnClickListener {
                mOnItemClickListener.onCutIOTClickListener(
                    holder.itemView,
                    holder.layoutPosition
                )
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stays null for any viewType other than the two constants, and the !! on return would
        // then throw; getItemViewType only ever returns those two.
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            VIEW_TYPE_NORMAL -> {
                // Inflating with a null root means the layout_* attributes on the item layout's
                // root are not applied.
                val itemView: View = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_cut_communication_protocol, null)
                holder = CutCommunicationProtocolViewHolder(itemView)
            }
            VIEW_TYPE_SELECT -> {
                val itemView: View = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_select_cut_communication_protocol, null)
                holder = CutCommunicationProtocolSelectViewHolder(itemView)
            }
        }
        return holder!!
    }

    /**
     * Gives 0 for both a null list and an empty list, otherwise the list's size.
     */
    override fun getItemCount(): Int = if (mList != null && !mList!!.isEmpty()) mList!!.size else 0

    override fun getItemViewType(position: Int): Int {
        // The position is ignored, so every row shares one view type.
        return if (!isShowNormal) VIEW_TYPE_SELECT else VIEW_TYPE_NORMAL
    }

    /**
     * Only stores the flag; rows already on screen keep their layout until the caller triggers a
     * refresh, since nothing here calls notify.
     */
    fun setShowNormal(showNormal: Boolean) {
        isShowNormal = showNormal
    }

    /**
     * Does not notify the adapter either; the caller has to refresh after setting the list.
     */
    fun setEntry(list: MutableList<FetchDeviceListResponseDTO.DataBean>) {
        mList = list
    }

    fun setOnItemClickListener(mListener: OnItemClickListener) {
        mOnItemClickListener = mListener
    }

    /**
     * Every position passed to these callbacks is the holder's layoutPosition at the moment of the
     * tap.
     */
    interface OnItemClickListener {
        fun onCutWSClickListener(view: View, position: Int)
        fun onCutIOTClickListener(view: View, position: Int)
        fun onCheckBoxClickListener(view: View, position: Int)
    }

    /**
     * Looks up the views of item_cut_communication_protocol once when the holder is created, so
     * binding does not search the view tree again.
     */
    class CutCommunicationProtocolViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var parkNameView: TextView = view.findViewById(R.id.tv_parking_name)
        var aisleView: TextView = view.findViewById(R.id.tv_aisle)
        var stateBgLayout: RelativeLayout = view.findViewById(R.id.rel_state_bg)
        var stateView: TextView = view.findViewById(R.id.tv_state)
        var deviceNameView: TextView = view.findViewById(R.id.tv_device_name)
        var communicationView: TextView = view.findViewById(R.id.tv_communication)
        var ipView: TextView = view.findViewById(R.id.tv_ip)
        var lastTimeView: TextView = view.findViewById(R.id.tv_last_time)
        var wsLayout: LinearLayout = view.findViewById(R.id.lin_ws)
        var iotLayout: LinearLayout = view.findViewById(R.id.lin_iot)
        var cutLayout: LinearLayout = view.findViewById(R.id.lin_cut)
        var lineView: View = view.findViewById(R.id.view_line)
    }

    /**
     * Holds the same views as the normal holder, plus defaultView and selectImage from
     * item_select_cut_communication_protocol.
     */
    class CutCommunicationProtocolSelectViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var parkNameView: TextView = view.findViewById(R.id.tv_parking_name)
        var aisleView: TextView = view.findViewById(R.id.tv_aisle)
        var stateBgLayout: RelativeLayout = view.findViewById(R.id.rel_state_bg)
        var stateView: TextView = view.findViewById(R.id.tv_state)
        var deviceNameView: TextView = view.findViewById(R.id.tv_device_name)
        var communicationView: TextView = view.findViewById(R.id.tv_communication)
        var ipView: TextView = view.findViewById(R.id.tv_ip)
        var lastTimeView: TextView = view.findViewById(R.id.tv_last_time)
        var defaultView: View = view.findViewById(R.id.view_default)
        var selectImage: ImageView = view.findViewById(R.id.iv_select)
        var wsLayout: LinearLayout = view.findViewById(R.id.lin_ws)
        var iotLayout: LinearLayout = view.findViewById(R.id.lin_iot)
        var cutLayout: LinearLayout = view.findViewById(R.id.lin_cut)
        var lineView: View = view.findViewById(R.id.view_line)
    }
}
