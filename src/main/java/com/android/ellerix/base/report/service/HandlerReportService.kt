/*
 * Runs a repeating timer inside a started Service. Each tick builds a report event from the app
 * version, OS release, device model, channel and user id, adds any report data held by
 * ReportManager, logs the event and posts it when a network is present. The poller starts in
 * onStartCommand and stops in onDestroy. ReportCallback handles the reply and clears the stored
 * data only when the reply is successful.
 */
package com.android.ellerix.base.report.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.telephony.TelephonyManager
import com.android.icetech.base.manager.ParkInfoManager
import app.ui.activity.DeviceInfo
import app.util.log.AppLogger
import app.net.http.CommonHttp
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.ReportEvent
import com.android.icetech.base.utils.poll.PollingUtils
import com.google.gson.Gson

class HandlerReportService : Service() {

	companion object {
		const val CHANNEL = "1"
	}

	// Its own poller: the shared one is started and stopped by screens too.
	private val polling = PollingUtils()

	/**
	 * Binding returns a plain Binder with no methods, so binding gives clients nothing to call.
	 */
	override fun onBind(intent: Intent?): Binder {
		return Binder()
	}

	override fun onDestroy() {
		super.onDestroy()
		polling.stopPolling()
	}

	@SuppressLint("HardwareIds")
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
		// report every two minutes
		polling.startPolling(object : PollingUtils.PollingCallBack {
			override fun onPoll() {
				val event = ReportEvent()
				event.appVersion = DeviceInfo.getVersionName(this@HandlerReportService)
				event.osVersion = "Android${Build.VERSION.RELEASE}"
				event.deviceModel = Build.MODEL
				val device = "${
					if (ResourceUtils.isNotEmpty("")) "" else ""
				}"
				event.deviceId = device
				event.channel = CHANNEL
				event.userId = ParkInfoManager.getInstance().getUserId().toString()
				// Data is attached only when the store holds a non-empty value; otherwise the
				// event keeps its default data.
				if (ReportManager.fetchReportData() != null && ReportManager.fetchReportData()!!.isNotEmpty())
					event.data = ReportManager.fetchReportData()
				AppLogger.error("fetch start report data "
						, " ------> start polling ------> ${Gson().toJson(event)}")
				// When the network type is -1 nothing is sent, and the stored data stays in place
				// for a later tick.
				if (NetworkUtils.getNetworkType(this@HandlerReportService) != -1) {
					CommonHttp.getInstance().provideNormalService(false).reportEvent(event).enqueue(ReportCallback())
				}
			}
		}, 60 * 2 * 1000)
		return super.onStartCommand(intent, flags, startId)
	}
}
