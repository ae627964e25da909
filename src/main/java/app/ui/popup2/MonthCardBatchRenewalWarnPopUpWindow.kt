/*
 * Shows a full-screen popup warning that a batch renewal includes refunded, frozen and paused
 * month cards, with a count for each. Callers chain builder() first, then setData() and
 * setRemoveClickListener(), then show(). setData() fills the three counts and gathers every card
 * id into one list, and the remove button passes that list to the listener. Tapping the dimmed
 * background or the dismiss button closes the popup.
 */
package app.ui.popup2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.config2.R
import app.ui.ResourceUtils
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewCountCardStatusResponseDTO

/**
 * Description: 批量续费提醒
 */
class MonthCardBatchRenewalWarnPopUpWindow(private val mContext: Context, private val mRootView: View) {

    /**
     * All lateinit views and the window are set only in builder(), so calling any other method
     * first throws.
     */
    private lateinit var popUpWindow: PopupWindow
    private lateinit var viewBg: View
    private lateinit var tvRefund: TextView
    private lateinit var tvFree: TextView
    private lateinit var tvPause: TextView
    private lateinit var tvRemove: TextView

    private var refundCount: String = "0"
    private var frozenCount: String = "0"
    private var pauseCount: String = "0"
    /**
     * Holds refund ids, then frozen ids, then paused ids, in that order, rebuilt on each setData()
     * call.
     */
    private var cardIds: MutableList<String> = mutableListOf<String>()

    private fun dismiss() {
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    fun builder(): MonthCardBatchRenewalWarnPopUpWindow {
        val view = View.inflate(mContext, R.layout.pop_month_card_batch_renewal_warn, null)
        viewBg = view.findViewById(R.id.view_bg)
        viewBg.alpha = 0.5f
        tvRefund = view.findViewById(R.id.tv_refund)
        tvFree = view.findViewById(R.id.tv_free)
        tvPause = view.findViewById(R.id.tv_pause)
        tvRemove = view.findViewById(R.id.tv_remove)

        // MATCH_PARENT with clipping disabled lets the half-transparent background cover the whole
        // screen, so any tap outside the content lands on viewBg.
        popUpWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setBackgroundDrawable(ResourceUtils.getDrawable(mContext, android.R.color.transparent))
            isClippingEnabled = false
            isOutsideTouchable = true
        }
        // 点击背景关闭
        viewBg.setOnClickListener {
            dismiss()
        }

        // 点击关闭按钮
        view.findViewById<TextView>(R.id.tv_dismiss).setOnClickListener {
            dismiss()
        }
        return this
    }

    fun setData(fetchBatchRenewCountCardStatusResponseDTO: FetchBatchRenewCountCardStatusResponseDTO.DataBean) : MonthCardBatchRenewalWarnPopUpWindow {
        refundCount = "${fetchBatchRenewCountCardStatusResponseDTO.refundCardCount}"
        frozenCount = "${fetchBatchRenewCountCardStatusResponseDTO.frozenCardCount}"
        pauseCount = "${fetchBatchRenewCountCardStatusResponseDTO.pauseCardCount}"
        tvRefund.text = refundCount
        tvFree.text = frozenCount
        tvPause.text = pauseCount


        // Clearing first keeps a second setData() call from appending duplicate ids.
        if (cardIds.size>0){
            cardIds.clear()
        }
        val refundCardIds = fetchBatchRenewCountCardStatusResponseDTO.refundCardIds
        // Each id list must be non-null, or the !! throws; an empty list adds nothing.
        if (refundCardIds!!.isNotEmpty()){
            cardIds.addAll(refundCardIds)
        }
        val frozenCardIds = fetchBatchRenewCountCardStatusResponseDTO.frozenCardIds
        if (frozenCardIds!!.isNotEmpty()){
            cardIds.addAll(frozenCardIds)
        }
        val pauseCardIds = fetchBatchRenewCountCardStatusResponseDTO.pauseCardIds
        if (pauseCardIds!!.isNotEmpty()){
            cardIds.addAll(pauseCardIds)
        }
        return this
    }

    fun setRemoveClickListener(listener: RenewClickListener): MonthCardBatchRenewalWarnPopUpWindow {
        tvRemove.setOnClickListener {
            // The listener gets the live list, not a copy, so a later setData() changes what it
            // holds.
            listener.onRenew(this.cardIds)
            dismiss()
        }
        return this
    }

    fun show(): MonthCardBatchRenewalWarnPopUpWindow {
        // The guard keeps a repeated show() from showing the window twice.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    /**
     * 点击批量续费回调
     */
    interface RenewClickListener {
        fun onRenew(cardIds: MutableList<String>)
    }
}
