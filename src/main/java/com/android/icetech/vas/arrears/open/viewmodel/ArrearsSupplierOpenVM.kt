/*
 * Runs the two recovery calls for one park and reports through three events. fetchRecoveryDetail
 * posts the raw JSON body when its code is "200". fetchRecoveryApply builds the request and posts
 * the parsed reply on "200". A network failure, a non-200 code or an unreadable body all go to
 * errorMsg, so a screen observes all three getters. Both calls are asynchronous through Retrofit's
 * enqueue.
 */
package com.android.icetech.vas.arrears.open.viewmodel

import androidx.lifecycle.LiveData
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.vas.arrears.entry.request.RecoveryApplyRequestDTO
import com.android.icetech.vas.arrears.entry.response.FetchRecoveryApplyResponseDTO
import vas.http.VasHttpProvider
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 开启催收/供应商: the park's recovery contact, and the apply request.
 */
class ArrearsSupplierOpenVM : BaseViewModel() {

    /**
     * Private, and exposed only as LiveData through the getters, so observers can read but only
     * this class posts.
     */
    private val recoveryDetail = SingleLiveEvent<String?>()
    private val recoveryApply = SingleLiveEvent<FetchRecoveryApplyResponseDTO?>()
    private val errorMsg = SingleLiveEvent<String?>()

    fun getRecoveryDetail(): LiveData<String?> = recoveryDetail

    fun getRecoveryApply(): LiveData<FetchRecoveryApplyResponseDTO?> = recoveryApply

    fun getErrorMsg(): LiveData<String?> = errorMsg

    /**
     * 获取停车场联系人信息
     */
    fun fetchRecoveryDetail(parkId: String) {
        // Uses the String-typed endpoint, so the body arrives unparsed and is read below with
        // JSONObject.
        VasHttpProvider.instance.getApiService(true).fetchUserInfo(parkId).enqueue(object : Callback<String?> {

            override fun onFailure(call: Call<String?>, t: Throwable) {
                // No response exists here, so the throwable's hashCode is passed where onResponse
                // passes the HTTP status.
                errorMsg.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String?>, responseDTO: Response<String?>) {
                // Gson's toJson of a String logs it as a quoted, escaped JSON string, e.g.
                // {"code":"200"} logs as "{\"code\":\"200\"}".
                AppLogger.debug("fetch recovery detail success", "response = " + Gson().toJson(responseDTO.body()))
                try {
                    // A null body, as Retrofit gives for a non-2xx reply, or non-JSON text makes
                    // this throw. Both land in the catch.
                    val response = JSONObject(responseDTO.body())
                    // getString coerces a numeric 200 to "200", so it still matches. A missing
                    // code or msg key throws and is caught below.
                    when (response.getString("code")) {
                        "200" -> recoveryDetail.setValue(responseDTO.body())
                        else -> errorMsg.setValue(response.getString("msg"))
                    }
                } catch (e: Exception) {
                    // Parse errors report the HTTP status, e.g. 500 for a failing server whose
                    // body was null.
                    errorMsg.setValue(ApiException.handleException(e, responseDTO.code()).toString())
                }
            }
        })
    }

    /**
     * 开启催收或供应商
     */
    fun fetchRecoveryApply(parkId: String, applyType: String, contacts: String, contactsNumber: String) {
        // All four fields are copied straight from the arguments without checks, so empty strings
        // are sent as given.
        val request = RecoveryApplyRequestDTO()
        request.parkId = parkId
        request.applyType = applyType
        request.contacts = contacts
        request.contactsNumber = contactsNumber
        // This endpoint maps the reply to FetchRecoveryApplyResponseDTO, so no JSONObject step is
        // needed.
        VasHttpProvider.instance.getApiService(false).apply(request).enqueue(object : Callback<FetchRecoveryApplyResponseDTO> {

            override fun onFailure(call: Call<FetchRecoveryApplyResponseDTO>, t: Throwable) {
                errorMsg.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<FetchRecoveryApplyResponseDTO>, response: Response<FetchRecoveryApplyResponseDTO>) {
                AppLogger.debug("fetch recovery apply success", "response = " + Gson().toJson(response.body()))
                // A null body or null code becomes "null" through toString and falls to else. With
                // a null body, msg is null too, so errorMsg then carries null.
                when (response.body()?.code.toString()) {
                    "200" -> recoveryApply.setValue(response.body())
                    else -> errorMsg.setValue(response.body()?.msg)
                }
            }
        })
    }
}
