/*
 * Binds FetchCouponUseRecordResponseDTO rows into item_coupon_use_record views. It maps the coupon
 * type through CouponTypeScreenEnum and appends the yuan unit string to the deducted money. The
 * host must call setOnItemClickListener before any tap and notify the adapter after setData.
 */
package com.android.icetech.car_park.business.coupon.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.CouponTypeScreenEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.coupon.entry.response.FetchCouponUseRecordResponseDTO

/**
 * Coupons used at the park: which merchant's coupon, on which car, what it took off and when. A
 * tap opens the use.
 */
class CouponUseRecordAdapter(private val mContext: Context) : RecyclerView.Adapter<CouponUseRecordAdapter.UseRecordHolder>() {
    /**
     * Null before setData, which gives a count of 0.
     */
    private var dataList: List<FetchCouponUseRecordResponseDTO.DataBean>? = null
    /**
     * Has no default: a row tapped before setOnItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /** The caller notifies the change. */
    fun setData(list: List<FetchCouponUseRecordResponseDTO.DataBean>) {
        dataList = list
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UseRecordHolder {
        // Inflated without a parent, so the root's layout params are lost; they are replaced here
        // with full width and wrapped height.
        val view = View.inflate(mContext, R.layout.item_coupon_use_record, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return UseRecordHolder(view)
    }

    override fun onBindViewHolder(holder: UseRecordHolder, position: Int) {
        // Returns only for a null list, which a count of 0 already keeps from binding.
        val bean = dataList?.get(position) ?: return
        holder.tvCompanyName.text = DeviceUiHelper.nullToEmpty(bean.merchantName)
        // Kotlin's toString turns a null type into the text "null" before the lookup, instead of
        // the value going through nullToEmpty like the other fields.
        holder.tvType.text = CouponTypeScreenEnum.findTypeByCode(bean.type.toString())
        holder.tvParkName.text = DeviceUiHelper.nullToEmpty(bean.parkName)
        holder.tvPlateNum.text = DeviceUiHelper.nullToEmpty(bean.plateNum)
        holder.tvCouponName.text = DeviceUiHelper.nullToEmpty(bean.discountName)
        // Money and unit are joined with no space: deductMoney "5" shows as 5 followed directly by
        // the str_unit_yuan text.
        holder.tvMoney.text = DeviceUiHelper.nullToEmpty(bean.deductMoney) + ResourceUtils.getString(mContext, R.string.str_unit_yuan)
        holder.tvUseTime.text = DeviceUiHelper.nullToEmpty(bean.useTime)
        // Reattached on each bind; the position is read from layoutPosition at tap time.
        holder.itemView.setOnClickListener {
            onItemClickListener.onItemClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    class UseRecordHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCompanyName: TextView = view.findViewById(R.id.tv_company_name)
        val tvType: TextView = view.findViewById(R.id.tv_type)
        val tvParkName: TextView = view.findViewById(R.id.tv_park_name)
        val tvPlateNum: TextView = view.findViewById(R.id.tv_plate_num)
        val tvCouponName: TextView = view.findViewById(R.id.tv_coupon_name)
        val tvMoney: TextView = view.findViewById(R.id.tv_money)
        val tvUseTime: TextView = view.findViewById(R.id.tv_use_time)
    }

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }
}
