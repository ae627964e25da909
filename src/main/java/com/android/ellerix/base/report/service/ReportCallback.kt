package com.android.ellerix.base.report.service

import com.android.icetech.base.report.ReportManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportCallback : Callback<Void> {
	override fun onFailure(call: Call<Void>, t: Throwable) {
	}

	/**
	 * A successful response clears the stored data; error statuses and failures keep it.
	 */
	override fun onResponse(call: Call<Void>, response: Response<Void>) {
		if (response.isSuccessful) {
			ReportManager.removeReportData()
		}
	}
}
