/*
 * Opens a server info popup for the tapped row of the activity's serverList. It fills the popup
 * with that server's username, csCode, an empty third field and phone, and wires its right button
 * to a ServerInfoRightClickListener for the same position.
 */
package com.ellerix.android.work_order

import android.view.View
import app.workorder.adapter.WorkOrderServerAdapter
import com.ellerix.android.work_order.ui.popup.WorkOrderServerInfoPopupWindow

class ServerItemClickListener(val activity: WorkOrderCreateActivity) : WorkOrderServerAdapter.OnItemClickListener {

    override fun onItemClickListener(view: View, position: Int) {
        WorkOrderServerInfoPopupWindow(activity, activity.mTitleBarView).inflate()
                .setEntry(activity.serverList[position].username
                        , activity.serverList[position].csCode
                        , ""
                        , activity.serverList[position].phone)
                .setRightOnClickListener(ServerInfoRightClickListener(this, position))
                .show()
    }

}
