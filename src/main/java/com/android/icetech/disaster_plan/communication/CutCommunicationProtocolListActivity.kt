/*
 * Supplies the communication-cut variant of the DeviceCompileRecordActivity record screen: its
 * title, the three results read from CutCommunicationProtocolListVM, status names from
 * SwitchStateScreenEnum, the filter popup and the fetch call. None of the hooks keeps state of its
 * own. The popup's dismiss, confirm and reset callbacks go straight to the base class's
 * onFilterDismiss, onFilter and onFilterReset, and request passes its arguments unchanged to the
 * view model.
 */
package com.android.icetech.disaster_plan.communication

import android.view.View
import app.jalrozo.openbrake.CutCommunicationProtocolListPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.SwitchStateScreenEnum
import com.android.icetech.disaster_plan.DeviceCompileRecordActivity
import com.android.icetech.disaster_plan.R
import com.android.icetech.disaster_plan.communication.viewmodel.CutCommunicationProtocolListVM

/**
 * 切换记录: the communication cuts sent so far.
 */
class CutCommunicationProtocolListActivity : DeviceCompileRecordActivity<CutCommunicationProtocolListVM>() {

    /**
     * These are custom getters, so mViewModel is read on every access instead of once while the
     * activity object is being constructed.
     */
    override val titleId get() = R.string.str_ops_cut_record
    override val listSuccess get() = mViewModel.fetchDeviceListSuccess
    override val dataError get() = mViewModel.fetchDataError
    override val requestError get() = mViewModel.fetchRequestError

    override fun stateName(code: String) = SwitchStateScreenEnum.getStateByCode(code)

    override fun createPopUp(anchor: View) = CutCommunicationProtocolListPopUpWindow(this, anchor).builder()
        .setOnDismissClickListener(object : CutCommunicationProtocolListPopUpWindow.OnDismissClickListener {
            override fun onDismissClick() {
                onFilterDismiss()
            }
        })
        .setConfirmListener(object : CutCommunicationProtocolListPopUpWindow.OnConfirmListener {
            // The three values are forwarded as they are and in the same order.
            override fun onConfirm(selectCount: Int, time: String, switchStateList: MutableList<String>) {
                onFilter(selectCount, time, switchStateList)
            }
        })
        .setResetListener(object : CutCommunicationProtocolListPopUpWindow.OnResetListener {
            override fun onReset() {
                onFilterReset()
            }
        })

    override fun request(startTime: String, endTime: String, statusList: List<String>, parkId: String, pageNo: Int) {
        mViewModel.requestCommunicationProtocolList(startTime, endTime, statusList, parkId, pageNo)
    }
}
