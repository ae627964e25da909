/*
 * Shows a list of devices for the emergency open-brake plan in a RecyclerView, with one of two row
 * layouts: a plain one, or a selectable one with a checkbox and a footer. The caller supplies the
 * rows through setEntry, picks the layout through setShowNormal and sets the click callbacks
 * through setOnItemClickListener. None of these setters refresh the view, so the caller must
 * notify the adapter after calling them. getItemViewType turns the mode flag into a view type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills in the fields and
 * passes checkbox and open-brake taps to the listener.
 */
package contingency.openbrake.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.CommunicationProtocolScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceStateScreenEnum
import com.android.icetech.disaster_plan.R
import com.android.icetech.disaster_plan.entry.response.FetchDeviceListResponseDTO

/**
 * 功能描述：紧急预案-开闸适配器<br>
 */
class ContingencyOpenBrakeAdapter(private var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setEntry is called; getItemCount treats null as an empty list, so nothing
     * is bound before then.
     */
    private var mList: List<FetchDeviceListResponseDTO.DataBean>? = null

    /**
     * Starts as true, so rows use the plain layout unless setShowNormal(false) is called.
     */
    private var isShowNormal = true

    /**
     * lateinit with no default, so a tap on a bound row before setOnItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener

    override fun getItemCount(): Int {
        // A null list and an empty list both give 0 rows.
        return if (mList!=null&&mList!!.isNotEmpty()){
            mList!!.size
        }else{
            0
        }
    }

    /**
     * Every row gets the same type, so the whole list switches between the plain layout and the
     * selectable layout at once, depending on setShowNormal.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!isShowNormal){
            TYPE_SELECT
        }else{
            TYPE_NORMAL
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The !! holds because binding only happens for positions below getItemCount, which is 0
        // while the list is null.
        val data = mList?.get(position)!!

        if (holder is ContingencyOpenBrakeHolder){

            //车场名称
            holder.parkingName.text = DeviceUiHelper.nullToEmpty(data.parkName)
            //出入口名称
            holder.aisle.text = DeviceUiHelper.nullToEmpty(data.inandoutName)
            //设备状态
            if (data.status == 1){
                // Status 1 is shown as normal, in green, with a leading space before the text.
                holder.stateText.setTextColor(ResourceUtils.getColor(mContext, R.color.color_green_00AA44))
                holder.stateText.text = " "+ResourceUtils.getString(mContext, R.string.str_communication_state_normal)
            } else {
                // Statuses 0, 2 and 3 are shown as an error in red. Any other code leaves the text
                // and colour as they were last set on this recycled view.
                if (data.status == 0||data.status == 2||data.status == 3){
                    holder.stateText.setTextColor(ResourceUtils.getColor(mContext, R.color.color_red_D93026))
                    holder.stateText.text = " "+ResourceUtils.getString(mContext, R.string.str_communication_state_error)
                }
            }
            // The status is turned into a string before the enum lookup; for example, status 2 is
            // looked up as "2".
            holder.stateBg.setBackgroundDrawable(DeviceUiHelper.getDeviceStateDrawable(mContext, DeviceStateScreenEnum.deviceStateFromCode(data.status.toString())))
            //设备名称
            holder.deviceName.text = DeviceUiHelper.nullToEmpty(DeviceCompileTypeScreenEnum.findDeviceTypeByCode(data.type.toString()))
            //通信协议
            holder.communication.text = DeviceUiHelper.nullToEmpty(CommunicationProtocolScreenEnum.getProtocolByCode(data.protocolType.toString()))
            //ip地址
            holder.ip.text = DeviceUiHelper.nullToEmpty(data.ip)
            //最后上传时间
            holder.lastTime.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.endUpdatetime))
            //开闸
            holder.openBrake.setOnClickListener { mOnItemClickListener.onOpenBrakeClickListener(holder.itemView, holder.layoutPosition) }
        }

        // Fills the same fields as the plain holder and then adds the footer and the checkbox.
        // Both click callbacks read layoutPosition when the tap happens, so they report where the
        // row is at that moment, not where it was bound.
        if (holder is ContingencyOpenBrakeSelectHolder){

            //车场名称
            holder.parkingName.text = DeviceUiHelper.nullToEmpty(data.parkName)
            //出入口名称
            holder.aisle.text = DeviceUiHelper.nullToEmpty(data.inandoutName)
            //设备状态
            if (data.status == 1){
                holder.stateText.setTextColor(ResourceUtils.getColor(mContext, R.color.color_green_00AA44))
                holder.stateText.text = " "+ResourceUtils.getString(mContext, R.string.str_communication_state_normal)
            } else {
                if (data.status == 0||data.status == 2||data.status == 3){
                    holder.stateText.setTextColor(ResourceUtils.getColor(mContext, R.color.color_red_D93026))
                    holder.stateText.text = " "+ResourceUtils.getString(mContext, R.string.str_communication_state_error)
                }
            }
            holder.stateBg.setBackgroundDrawable(DeviceUiHelper.getDeviceStateDrawable(mContext, DeviceStateScreenEnum.deviceStateFromCode(data.status.toString())))
            //设备名称
            holder.deviceName.text = DeviceUiHelper.nullToEmpty(DeviceCompileTypeScreenEnum.findDeviceTypeByCode(data.type.toString()))
            //通信协议
            holder.communication.text = DeviceUiHelper.nullToEmpty(CommunicationProtocolScreenEnum.getProtocolByCode(data.protocolType.toString()))
            //ip地址
            holder.ip.text = DeviceUiHelper.nullToEmpty(data.ip)
            //最后上传时间
            holder.lastTime.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.endUpdatetime))
            //底部区域，仅最后一项显示
            if (position == mList!!.size - 1){
                // The footer shows only on the last row; with 5 items, only position 4 shows it.
                holder.viewDefault.visibility = View.VISIBLE
            }else{
                holder.viewDefault.visibility = View.GONE
            }

            //是否被选中
            if (data.wsOpening){
                // The checkbox reflects isSelect only when wsOpening is true; otherwise the error
                // icon is shown, whatever isSelect is.
                if (data.isSelect){
                    holder.selectIcon.setImageResource(R.drawable.ic_check_true)
                }else{
                    holder.selectIcon.setImageResource(R.drawable.ic_check_false)
                }
            }else{
                // The tap listener is still attached in this state, so the callback has to check
                // wsOpening itself.
                holder.selectIcon.setImageResource(R.drawable.ic_check_error)
            }
            //checkbox监听
            holder.selectIcon.setOnClickListener { mOnItemClickListener.onCheckBoxClickListener(holder.itemView, holder.layoutPosition) }

            //开闸
            holder.openBrake.setOnClickListener { mOnItemClickListener.onOpenBrakeClickListener(holder.itemView, holder.layoutPosition) }
        }
    }

    /**
     * The layout is inflated with a null parent, so the layout params on its root element are not
     * applied.
     */
    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Only TYPE_NORMAL and TYPE_SELECT come from getItemViewType; any other type reaches the
        // throw below.
        when (viewType) {
            TYPE_NORMAL -> {
                val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_contingency_open_brake, null)
                return ContingencyOpenBrakeHolder(inflate!!)
            }
            TYPE_SELECT -> {
                val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_select_contingency_open_brake, null)
                return ContingencyOpenBrakeSelectHolder(inflate!!)
            }
        }

        // Reached only for an unknown view type.
        throw NullPointerException()
    }

    /**
     * Changes the layout for every row at once; rows already on screen only change after the
     * caller notifies the adapter.
     */
    fun setShowNormal(showNormal: Boolean) {
        isShowNormal = showNormal
    }

    /**
     * Replaces the whole list without notifying; item changes made later through this list show
     * only when the caller refreshes the adapter.
     */
    fun setEntry(list: List<FetchDeviceListResponseDTO.DataBean>) {
        mList = list
    }

    /**
     * Must be called before any row can be tapped, because the bound click handlers call this
     * listener directly.
     */
    fun setOnItemClickListener(mListener: OnItemClickListener) {
        mOnItemClickListener = mListener
    }

    /**
     * Holder for the plain layout. Each view is looked up once when the holder is created, so
     * these IDs must exist in item_contingency_open_brake.
     */
    class ContingencyOpenBrakeHolder(view: View) : RecyclerView.ViewHolder(view) {

        //车场名称
        var parkingName: TextView = view.findViewById(R.id.tv_parking_name)

        //出入口名称
        var aisle:TextView = view.findViewById(R.id.tv_aisle)

        //设备状态
        var stateBg: RelativeLayout = view.findViewById(R.id.rel_state_bg)
        var stateText: TextView = view.findViewById(R.id.tv_state)

        //设备名称
        var deviceName: TextView = view.findViewById(R.id.tv_device_name)

        //通信协议
        var communication: TextView = view.findViewById(R.id.tv_communication)

        //ip地址
        var ip:TextView = view.findViewById(R.id.tv_ip)

        //最后上传时间
        var lastTime:TextView = view.findViewById(R.id.tv_last_time)

        //开闸
        var openBrake: RelativeLayout = view.findViewById(R.id.rel_open_brake)
    }

    /**
     * Holder for the selectable layout. Besides the plain fields it needs view_default and
     * iv_select in item_select_contingency_open_brake.
     */
    class ContingencyOpenBrakeSelectHolder(view: View) : RecyclerView.ViewHolder(view) {

        //车场名称
        var parkingName: TextView = view.findViewById(R.id.tv_parking_name)

        //出入口名称
        var aisle:TextView = view.findViewById(R.id.tv_aisle)

        //设备状态
        var stateBg: RelativeLayout = view.findViewById(R.id.rel_state_bg)
        var stateText: TextView = view.findViewById(R.id.tv_state)

        //设备名称
        var deviceName: TextView = view.findViewById(R.id.tv_device_name)

        //通信协议
        var communication: TextView = view.findViewById(R.id.tv_communication)

        //ip地址
        var ip:TextView = view.findViewById(R.id.tv_ip)

        //最后上传时间
        var lastTime:TextView = view.findViewById(R.id.tv_last_time)

        //底部区域
        var viewDefault: View = view.findViewById(R.id.view_default)

        //是否被选中
        var selectIcon: ImageView = view.findViewById(R.id.iv_select)

        //开闸
        var openBrake: RelativeLayout = view.findViewById(R.id.rel_open_brake)
    }

    /**
     * The adapter only reports taps; changing isSelect and opening the barrier are left to the
     * implementation, which gets the row's layout position.
     */
    interface OnItemClickListener {

        /**
         * 回调，点击事件监听
         *
         * @param view     view
         * @param position position
         */
        fun onCheckBoxClickListener(view: View, position: Int)

        /**
         * 回调，点击事件监听
         *
         * @param view     view
         * @param position position
         */
        fun onOpenBrakeClickListener(view: View, position: Int)
    }

    /**
     * These are the only view types the adapter creates; they match the two holder classes.
     */
    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_SELECT = 1
    }
}
