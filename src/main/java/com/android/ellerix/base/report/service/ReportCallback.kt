package com.android.ellerix.base.report.service

import com.android.icetech.base.report.ReportManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportCallback : Callback<Void> {
	override fun onFailure(call: Call<Void>, t: Throwable) {
	}

	/**
	 * Any response, whatever its status code, clears the stored data; failures keep it.
	 */
	override fun onResponse(call: Call<Void>, response: Response<Void>) {
		ReportManager.removeReportData()
	}
}
