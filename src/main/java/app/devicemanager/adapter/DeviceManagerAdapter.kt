/*
 * A RecyclerView adapter that lists devices in one of two row layouts, a normal layout or a
 * selection layout with a check icon. The caller stores the list with setEntry, picks the mode
 * with isShowCheckType and registers a listener with setOnItemClickListener. Neither setter
 * refreshes the view, so the caller must notify the adapter afterwards. Each bind copies one
 * DataBean's fields into the holder and wires click handlers. Those handlers pass the row view and
 * its current layout position to the listener, which must be set before any row can be tapped.
 */
package app.devicemanager.adapter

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
import com.android.app.car_park.R
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceStateScreenEnum
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceListResponseDTO

/**
 * The layout mode is one flag for the whole adapter, so every row shares the same view type at any
 * moment.
 */
class DeviceManagerAdapter(private var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * 正常模式
         */
        const val VIEW_TYPE_NORMAL = 0

        /**
         * 选择模式
         */
        const val VIEW_TYPE_SELECT = 1

    }

    /**
     * 是否为正常模式
     */
    private var isShowNormal = true

    /**
     * 列表数据
     */
    private var mList: List<FetchDeviceListResponseDTO.DataBean>? = null

    /**
     * 接口声明
     */
    interface OnItemClickListener {
        /**
         * Each callback gets the tapped row's itemView and its layoutPosition, not the view that
         * was clicked.
         */
        fun onCopyClickListener(view: View, position: Int)
        fun onCheckBoxClickListener(view: View, position: Int)
        fun onDetailClickListener(view: View, position: Int)
        fun onRebootClickListener(view: View, position: Int)
        /**
         * Fired both by the offline button and by the single-button area, so it covers two
         * different views in each layout.
         */
        fun onOffLineClickListener(view: View, position: Int)
    }

    /**
     * 条目点击监听
     */
    private lateinit var mOnItemClickListener: OnItemClickListener

    /**
     * 设置是否为正常模式
     */
    fun isShowCheckType(showNormal: Boolean) {
        // Only stores the flag. Rows already on screen keep their old layout until the caller
        // notifies the adapter and getItemViewType is asked again.
        isShowNormal = showNormal
    }

    /**
     * 设置列表数据
     */
    fun setEntry(list: List<FetchDeviceListResponseDTO.DataBean>) {
        // Keeps a reference to the caller's list without notifying. Later changes to that list
        // show up on the next bind.
        mList = list
    }

    override fun getItemCount(): Int {
        // A null list and an empty list both give 0 rows. onBindViewHolder is therefore only
        // reached when mList is non-null, and that is what its `!!` accesses depend on.
        return if (!mList.isNullOrEmpty()) {
            mList!!.size
        } else {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The position is ignored, so the type depends only on the current mode flag.
        return if (isShowNormal) {
            VIEW_TYPE_NORMAL
        } else {
            VIEW_TYPE_SELECT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // 绑定普通模式的
        if (holder is DeviceManagerViewHolder) {

            holder.copyText.setOnClickListener {
                // holder.layoutPosition is read when the click happens, not the position captured
                // at bind time, so the index matches the row as it is currently laid out.
                mOnItemClickListener.onCopyClickListener(holder.itemView, holder.layoutPosition)
            }


            holder.offlineLayout.setOnClickListener {
                mOnItemClickListener.onOffLineClickListener(holder.itemView, holder.layoutPosition)
            }
            holder.singleBtnLayout.setOnClickListener {
                mOnItemClickListener.onOffLineClickListener(holder.itemView, holder.layoutPosition)
            }
            holder.rebootLayout.setOnClickListener {
                mOnItemClickListener.onRebootClickListener(holder.itemView, holder.layoutPosition)
            }
            holder.itemView.setOnClickListener {
                mOnItemClickListener.onDetailClickListener(holder.itemView, holder.layoutPosition)
            }

            // Text fields go through nullToEmpty, so a null field shows as empty text rather than
            // failing.
            holder.parkNameText.text = DeviceUiHelper.nullToEmpty(mList!![position].parkName)

            // 无线类型
            if (mList!![position].connectionMode == 1) {
                // connectionMode 1 selects the 4G icon. Any other value falls to the Wi-Fi icon.
                holder.cardStateImage.setImageResource(R.drawable.ic_4g_card)
            } else {
                holder.cardStateImage.setImageResource(R.drawable.ic_wifi_card)
            }

            holder.aisleText.text = DeviceUiHelper.nullToEmpty(mList!![position].inandoutName)

            holder.snText.text = DeviceUiHelper.nullToEmpty(mList!![position].serialNumber)

            // The update time is made non-null first and then passed to formatDateSlash for
            // display.
            holder.lastTimeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(mList!![position].endUpdatetime))

            // The state label comes from the status code's string form. The same label chooses
            // both this background drawable and the text set below.
            holder.deviceStateText.setBackgroundDrawable(DeviceUiHelper.getStateDrawable(mContext, DeviceStateScreenEnum.deviceStateFromCode(mList!![position].status.toString())))

            holder.deviceStateText.text = DeviceStateScreenEnum.deviceStateFromCode(mList!![position].status.toString())

            holder.deviceTypeText.text = DeviceCompileTypeScreenEnum.findDeviceTypeByCode(mList!![position].type.toString())

            // 识别摄像机
            if (mList!![position].type.toString() == DeviceCompileTypeScreenEnum.TYPE_IDENTIFICATION_CAMERA.code) {
                if (ResourceUtils.isNotEmpty(mList!![position].serialNumber)) {
                    holder.doubleBtnLayout.visibility = View.VISIBLE
                    holder.singleBtnLayout.visibility = View.GONE
                } else {
                    holder.doubleBtnLayout.visibility = View.GONE
                    holder.singleBtnLayout.visibility = View.VISIBLE
                }
            } else {
                holder.doubleBtnLayout.visibility = View.GONE
                holder.singleBtnLayout.visibility = View.VISIBLE
            }

        }
        // 绑定选择模式的
        if (holder is DeviceManagerSelectViewHolder) {

            // The selection layout wires the same callbacks as the normal one. In addition, the
            // check icon reports selection and rootLayout, not itemView, opens the detail.
            holder.copyText.setOnClickListener {
                mOnItemClickListener.onCopyClickListener(holder.itemView, holder.layoutPosition)
            }
            holder.offlineLayout.setOnClickListener {
                mOnItemClickListener.onOffLineClickListener(holder.itemView, holder.layoutPosition)

            }
            holder.singleBtnLayout.setOnClickListener {
                mOnItemClickListener.onOffLineClickListener(holder.itemView, holder.layoutPosition)

            }
            holder.rebootLayout.setOnClickListener {
                mOnItemClickListener.onRebootClickListener(holder.itemView, holder.layoutPosition)
            }
            holder.checkImage.setOnClickListener {
                mOnItemClickListener.onCheckBoxClickListener(holder.itemView, holder.layoutPosition)
            }
            holder.rootLayout.setOnClickListener {
                mOnItemClickListener.onDetailClickListener(holder.itemView, holder.layoutPosition)

            }

            holder.parkNameText.text = DeviceUiHelper.nullToEmpty(mList!![position].parkName)

            holder.aisleText.text = DeviceUiHelper.nullToEmpty(mList!![position].inandoutName)

            holder.snText.text = DeviceUiHelper.nullToEmpty(mList!![position].serialNumber)

            // 无线类型
            if (mList!![position].connectionMode == 1) {
                holder.cardStateImage.setImageResource(R.drawable.ic_4g_card)
            } else {
                holder.cardStateImage.setImageResource(R.drawable.ic_wifi_card)
            }

            // The remaining fields are filled exactly as in the normal layout.
            holder.lastTimeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(mList!![position].endUpdatetime))

            holder.deviceStateText.setBackgroundDrawable(DeviceUiHelper.getStateDrawable(mContext, DeviceStateScreenEnum.deviceStateFromCode(mList!![position].status.toString())))

            holder.deviceStateText.text = DeviceStateScreenEnum.deviceStateFromCode(mList!![position].status.toString())

            holder.deviceTypeText.text = DeviceCompileTypeScreenEnum.findDeviceTypeByCode(mList!![position].type.toString())


            // 识别摄像机
            if (mList!![position].type.toString() == DeviceCompileTypeScreenEnum.TYPE_IDENTIFICATION_CAMERA.code) {
                if (ResourceUtils.isNotEmpty(mList!![position].serialNumber)) {
                    holder.doubleBtnLayout.visibility = View.VISIBLE
                    holder.singleBtnLayout.visibility = View.GONE
                } else {
                    holder.doubleBtnLayout.visibility = View.GONE
                    holder.singleBtnLayout.visibility = View.VISIBLE
                }
            } else {
                holder.doubleBtnLayout.visibility = View.GONE
                holder.singleBtnLayout.visibility = View.VISIBLE
            }


            // The spacer view appears only on the last row. With 5 items, position 4 shows it and
            // positions 0 to 3 hide it.
            if (mList!!.isNotEmpty()) {
                if (position == mList!!.size - 1) {
                    holder.defaultView.visibility = View.VISIBLE
                } else {
                    holder.defaultView.visibility = View.GONE
                }
            } else {
                holder.defaultView.visibility = View.GONE
            }

            // The check icon is chosen in this order. A row with wsRestart true, the
            // identification camera type and a non-empty serial shows the true or false check
            // depending on isSelect, then returns early. Every other row falls through to the
            // error icon. For example, a camera with a serial but wsRestart false gets
            // ic_check_error.
            if (mList!![position].wsRestart) {
                // 识别摄像机
                if (mList!![position].type.toString() == DeviceCompileTypeScreenEnum.TYPE_IDENTIFICATION_CAMERA.code) {
                    if (ResourceUtils.isNotEmpty(mList!![position].serialNumber)) {
                        if (mList!![position].isSelect) {
                            holder.checkImage.setImageResource(R.drawable.ic_check_true)
                        } else {
                            holder.checkImage.setImageResource(R.drawable.ic_check_false)
                        }
                        // Returning here skips the error icon below. Any code added after that
                        // line would not run for selectable rows.
                        return
                    }
                }
            }
            holder.checkImage.setImageResource(R.drawable.ic_check_error)

        }
    }

    /**
     * The layouts are inflated with a null parent, which is why the lint warning is suppressed. As
     * a result, the root's layout parameters from XML are not applied against the RecyclerView.
     */
    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType only returns the two constants, so one of the first two branches is
        // taken. The null branch would make the `!!` below throw.
        val viewHolder: RecyclerView.ViewHolder? = when (viewType) {
            VIEW_TYPE_NORMAL ->                 // 创建普通模式的viewholder
                DeviceManagerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_manager, null))
            // 创建选择模式的viewholder
            VIEW_TYPE_SELECT -> DeviceManagerSelectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_manager_select, null))
            else -> null
        }
        return viewHolder!!
    }

    /**
     * 普通模式的Holder
     */
    class DeviceManagerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Child views are looked up once when the holder is created and reused on every bind.
         */
        var copyText: TextView = itemView.findViewById(R.id.tv_copy)
        var parkNameText: TextView = itemView.findViewById(R.id.tv_park_name)
        var aisleText: TextView = itemView.findViewById(R.id.tv_aisle)
        var snText: TextView = itemView.findViewById(R.id.tv_sn)
        var lastTimeText: TextView = itemView.findViewById(R.id.tv_last_time)
        var deviceStateText: TextView = itemView.findViewById(R.id.tv_device_state)
        var deviceTypeText: TextView = itemView.findViewById(R.id.tv_device_type)
        /**
         * In this layout offlineLayout and rebootLayout sit next to singleBtnLayout.
         * onBindViewHolder switches between the double and single groups by visibility.
         */
        var offlineLayout: LinearLayout = itemView.findViewById(R.id.lin_offline)
        var rebootLayout: LinearLayout = itemView.findViewById(R.id.lin_reboot)
        var doubleBtnLayout: LinearLayout = itemView.findViewById(R.id.lin_double_btn)
        var singleBtnLayout: RelativeLayout = itemView.findViewById(R.id.rel_single_btn)
        var cardStateImage: ImageView = itemView.findViewById(R.id.iv_card_state)
    }

    /**
     * 选择模式的Holder
     */
    class DeviceManagerSelectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This holder mirrors the normal one and adds checkImage, rootLayout and defaultView for
         * selection mode. Its layout must contain every listed id.
         */
        var copyText: TextView = itemView.findViewById(R.id.tv_copy)
        var parkNameText: TextView = itemView.findViewById(R.id.tv_park_name)
        var aisleText: TextView = itemView.findViewById(R.id.tv_aisle)
        var snText: TextView = itemView.findViewById(R.id.tv_sn)
        var lastTimeText: TextView = itemView.findViewById(R.id.tv_last_time)
        var deviceStateText: TextView = itemView.findViewById(R.id.tv_device_state)
        var deviceTypeText: TextView = itemView.findViewById(R.id.tv_device_type)
        var checkImage: ImageView = itemView.findViewById(R.id.iv_check)
        var rootLayout: LinearLayout = itemView.findViewById(R.id.lin_root_view)
        var defaultView: View = itemView.findViewById(R.id.view_default)
        var offlineLayout: LinearLayout = itemView.findViewById(R.id.lin_offline)
        var rebootLayout: LinearLayout = itemView.findViewById(R.id.lin_reboot)
        var doubleBtnLayout: LinearLayout = itemView.findViewById(R.id.lin_double_btn)
        var singleBtnLayout: RelativeLayout = itemView.findViewById(R.id.rel_single_btn)
        var cardStateImage: ImageView = itemView.findViewById(R.id.iv_card_state)
    }

    /**
     * 设置接口类
     */
    fun setOnItemClickListener(mListener: OnItemClickListener) {
        // mOnItemClickListener is lateinit, so a tap before this call throws
        // UninitializedPropertyAccessException.
        mOnItemClickListener = mListener
    }
}
