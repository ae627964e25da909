/*
 * Supplies the open-brake variant of the DeviceCompileRecordActivity record screen. It reads its
 * title and three results from ContingencyOpenBrakeListVM and names statuses with
 * OpenBrakeStateScreenEnum. It builds its own filter popup, whose dismiss, confirm and reset
 * callbacks call the base class's onFilterDismiss, onFilter and onFilterReset. request forwards
 * every argument unchanged to requestOpenBrakeList.
 */
package com.android.icetech.disaster_plan.opened

import android.view.View
import app.jalrozo.openbrake.ContingencyOpenBrakeListPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.OpenBrakeStateScreenEnum
import com.android.icetech.disaster_plan.DeviceCompileRecordActivity
import com.android.icetech.disaster_plan.R
import com.android.icetech.disaster_plan.opened.viewmodel.ContingencyOpenBrakeListVM

/**
 * 开闸记录: the emergency gate openings sent so far.
 */
class ContingencyOpenBrakeListActivity : DeviceCompileRecordActivity<ContingencyOpenBrakeListVM>() {

    override val titleId get() = R.string.str_ops_open_brake_record
    override val listSuccess get() = mViewModel.fetchDeviceListSuccess
    override val dataError get() = mViewModel.fetchDataError
    override val requestError get() = mViewModel.fetchRequestError

    /**
     * Uses OpenBrakeStateScreenEnum.findStateByCode, whereas the cut screen uses
     * SwitchStateScreenEnum.getStateByCode, so one status code can read differently on the two
     * screens.
     */
    override fun stateName(code: String) = OpenBrakeStateScreenEnum.findStateByCode(code)

    override fun createPopUp(anchor: View) = ContingencyOpenBrakeListPopUpWindow(this, anchor).builder()
        .setOnDismissClickListener(object : ContingencyOpenBrakeListPopUpWindow.OnDismissClickListener {
            override fun onDismiss() {
                onFilterDismiss()
            }
        })
        .setConfirmListener(object : ContingencyOpenBrakeListPopUpWindow.OnConfirmListener {
            // selectTypeList goes in the third place of onFilter, where the cut screen passes its
            // switch states.
            override fun onConfirm(selectCount: Int, time: String, selectTypeList: MutableList<String>) {
                onFilter(selectCount, time, selectTypeList)
            }
        })
        .setResetListener(object : ContingencyOpenBrakeListPopUpWindow.OnResetListener {
            override fun onReset() {
                onFilterReset()
            }
        })

    override fun request(startTime: String, endTime: String, statusList: List<String>, parkId: String, pageNo: Int) {
        mViewModel.requestOpenBrakeList(startTime, endTime, statusList, parkId, pageNo)
    }
}
