package com.android.icetech.car_park.business.monthcard

import app.picker.RemindPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardCompileTypeScreenEnum
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardOpenManagerResponseDTO

/**
 * The confirm buttons of the card list's reminders. The month status request takes the operation
 * code of MonthCardCompileTypeScreenEnum, as the pause dialog sends it.
 */

/** Freezes the card when its button read "freeze", thaws it otherwise. */
class FreezeListener(
    private val card: MonthCardOpenManagerResponseDTO.DataBean.DataListBean,
    private val activity: MonthCardOpenManagerActivity,
    private val freezeState: String
) : RemindPopUpWindow.OnRightClickListener {
    override fun onRightClick() {
        val cardId = card.cardId ?: return
        val freeze = freezeState == ResourceUtils.getString(activity, R.string.str_freeze)
        activity.showLoadingDialog()
        activity.mViewModel.requestMonthCardCompileState(
            if (freeze) MonthCardCompileTypeScreenEnum.TYPE_FREEZE.code else MonthCardCompileTypeScreenEnum.TYPE_THAW.code,
            cardId, "", ""
        )
    }
}

/** Resumes a paused card (pausing goes through MonthCardPauseFragmentDialog). */
class PauseListener(
    private val card: MonthCardOpenManagerResponseDTO.DataBean.DataListBean,
    private val activity: MonthCardOpenManagerActivity,
    @Suppress("unused") private val pauseState: String
) : RemindPopUpWindow.OnRightClickListener {
    override fun onRightClick() {
        val cardId = card.cardId ?: return
        activity.showLoadingDialog()
        activity.mViewModel.requestMonthCardCompileState(MonthCardCompileTypeScreenEnum.TYPE_RESTORE.code, cardId, "", "")
    }
}

/** The batch-delete limit notice only needs closing. */
class DeleteLimitListener : RemindPopUpWindow.OnSingleClickListener

/** The batch-renewal limit notice only needs closing. */
class FreeLimitListener : RemindPopUpWindow.OnSingleClickListener
