/*
 * Shows a list of park rows in two layouts, chosen per row from its status. A status of "1" gets
 * the VIP layout, with the park name, a membership expiry line and service buttons. Any other
 * status gets the non-VIP layout, with only the name and an open button. Rows arrive through
 * setEntry, and button clicks go to the registered OnItemClickListener with the holder's current
 * layout position, so setOnItemClickListener must be called before any click can happen.
 */
package mine.park.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.config.AppConfig
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import com.android.icetech.mine.response.FetchVIPParkListResponseDTO
import mine.park.R

class MineParkAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Lateinit, so a click that fires before setOnItemClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener
    /**
     * Stays null until setEntry is called; getItemCount reports 0 for both a null and an empty
     * list, so nothing is bound in that state.
     */
    private var mList : List<FetchVIPParkListResponseDTO.DataBean.RowsBean>? = null

    companion object {
        const val VIP_TYPE = 0
        const val NO_VIP_TYPE = 1
    }

    override fun getItemCount(): Int {
        return if (mList != null && !mList!!.isEmpty()) {
            mList!!.size
        } else {
            0
        }
    }

    /**
     * Status "1" maps to VIP_TYPE; any other value, null included, maps to NO_VIP_TYPE. The
     * non-null assertion relies on a position only being asked for when getItemCount reported a
     * non-empty list.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = mList?.get(position)!!
        val type = bean.status
        return if (type == "1") {
            VIP_TYPE
        } else {
            NO_VIP_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MineVIPParkHolder) {
            mList?.get(position)?.let { bean ->
                holder.parkName.text = DeviceUiHelper.nullToEmpty(bean.parkName)
                // When there is no expiry, time stays null and nullToEmpty is applied to it before
                // it is shown on the holder.
                val expirationTime = bean.expirationTime
                val time = if (expirationTime != null) {
                    ResourceUtils.getFormattedString(mContext, R.string.str_membership_time, DateUtils.formatDateTime(expirationTime.toLong()))
                } else {
                    null
                }
                holder.membershipTime.text = DeviceUiHelper.nullToEmpty(time)
            }
            // The role comes from app-wide state, not from the row, so every VIP row shows the
            // same buttons. A value of 1 hides the service buttons and divider; null or any other
            // value shows them. Both branches set all three views because holders are recycled and
            // would otherwise keep the last row's visibility.
            val userRole = AppConfig.ParkInfoManager.getInstance().getVipStatus()
            if (userRole != null && userRole == 1) {
                holder.settingService.visibility = View.GONE
                holder.vipService.visibility = View.GONE
                holder.viewLine.visibility = View.GONE
            } else {
                holder.settingService.visibility = View.VISIBLE
                holder.vipService.visibility = View.VISIBLE
                holder.viewLine.visibility = View.VISIBLE
            }
            // The position is read when the click happens, not captured from the bind, so the
            // listener gets the holder's current layout position if rows have shifted since
            // binding.
            holder.settingService.setOnClickListener {
                val layoutPosition = holder.layoutPosition
                mOnItemClickListener.onSettingServiceClickListener(
                    holder.itemView,
                    layoutPosition
                )
            }
            holder.openVip.setOnClickListener {
                val layoutPosition = holder.layoutPosition
                mOnItemClickListener.onRenewVIPClickListener(
                    holder.itemView,
                    layoutPosition
                )
            }
        }
        if (holder is MineNoVIPParkHolder) {
            mList?.get(position)?.let { bean ->
                holder.parkName.text = DeviceUiHelper.nullToEmpty(bean.parkName)
            }
            holder.openVip.setOnClickListener {
                val layoutPosition = holder.layoutPosition
                mOnItemClickListener.onOpenVIPClickListener(
                    holder.itemView,
                    layoutPosition
                )
            }
        }
    }

    /**
     * Caches the VIP layout's views once per holder so that binding does not repeat the
     * findViewById lookups.
     */
    class MineVIPParkHolder(view: View) : RecyclerView.ViewHolder(view) {
        val settingService: TextView
        val vipService: TextView
        val openVip: TextView
        val parkName: TextView
        val membershipTime: TextView
        val viewLine: View

        init {
            parkName = view.findViewById(R.id.tv_park_name)
            membershipTime = view.findViewById(R.id.tv_membership_time)
            settingService = view.findViewById(R.id.tv_setting_service)
            vipService = view.findViewById(R.id.tv_vip_service)
            openVip = view.findViewById(R.id.tv_open_vip)
            viewLine = view.findViewById(R.id.view_line)
        }
    }

    class MineNoVIPParkHolder(view: View) : RecyclerView.ViewHolder(view) {
        val openVip: TextView
        val parkName: TextView

        init {
            parkName = view.findViewById(R.id.tv_park_name)
            openVip = view.findViewById(R.id.tv_open_vip)
        }
    }

    /**
     * The row is inflated without the parent as root, so its layout params are not taken from the
     * RecyclerView.
     */
    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            VIP_TYPE -> {//VIP车场信息
                val vipView: View =
                    LayoutInflater.from(mContext).inflate(R.layout.item_vip_mine_park, null)
                holder = MineVIPParkHolder(vipView)
            }
            NO_VIP_TYPE -> {//非VIP车场信息
                val noVipView: View =
                    LayoutInflater.from(mContext).inflate(R.layout.item_no_vip_mine_park, null)
                holder = MineNoVIPParkHolder(noVipView)
            }
        }
        // Only VIP_TYPE and NO_VIP_TYPE create a holder; any other view type leaves it null and
        // the assertion throws.
        return holder!!
    }

    /**
     * 设置条目数据
     *
     * @param list
     */
    fun setEntry(list: List<FetchVIPParkListResponseDTO.DataBean.RowsBean>) {
        // Only swaps the reference and does not call any notify method, so the caller must refresh
        // the adapter for the new rows to appear.
        mList = list
    }

    /**
     * 条目点击
     */
    interface OnItemClickListener {
        /**
         * 开通VIP
         *
         * @param v        v
         * @param position 当前索引位置
         */
        fun onOpenVIPClickListener(v: View, position: Int)

        /**
         * 续费VIP
         *
         * @param v        v
         * @param position 当前索引位置
         */
        fun onRenewVIPClickListener(v: View, position: Int)

        /**
         * 车场服务
         *
         * @param v        v
         * @param position 当前索引位置
         */
        fun onSettingServiceClickListener(v: View, position: Int)
    }

    /**
     * 设置点击监听器
     *
     * @param mListener 监听器
     */
    fun setOnItemClickListener(mListener: OnItemClickListener) {
        mOnItemClickListener = mListener
    }
}
