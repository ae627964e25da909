/*
 * Builds work-order filter requests from the selected park, time range and priority checkboxes,
 * sends them with Retrofit, and publishes each outcome through single-shot live events. The list
 * and count requests turn their inputs into the same filter shape using the same steps. The padded
 * times and the priority lists are class fields, and each request clears and rebuilds them before
 * it runs. The success events carry the response bodies, and every failure goes to the shared
 * error event as a message string. The screen must observe both the success event and the error
 * event it needs.
 */
package com.ellerix.android.work_order.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.ui.ResourceUtils
import com.google.gson.Gson
import com.ellerix.android.work_order.entry.request.FetchWorkOrderListRequestDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderCountResponseDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderListResponseDTO
import com.ellerix.android.work_order.http.WorkOrderHttp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkOrderManagerVM : BaseViewModel() {

    /**
     * Holds the start time after padding. It is rewritten by every request before that request is
     * built.
     */
    private var startTimePost = ""
    private var endTimePost = ""
    /**
     * Holds one bean per selected priority level and is rebuilt from empty on each call.
     */
    private var priorityBeanList: MutableList<FetchWorkOrderListRequestDTO.PriorityTypesBean> = ArrayList()
    /**
     * Collects the codes of level 1 (11 to 13). Every bean for level 1 points at this same list.
     */
    private var priorityLocalList: MutableList<String> = ArrayList() // 1
    private var priorityLocalList2: MutableList<String> = ArrayList() // 2
    private var priorityLocalList3: MutableList<String> = ArrayList() // 3

    /**
     * Receives the page body only when the response code is 200.
     */
    var fetchWorkOrderListSuccess: SingleLiveEvent<FetchWorkOrderListResponseDTO> = SingleLiveEvent()
    var fetchWorkOrderCountSuccess: SingleLiveEvent<FetchWorkOrderCountResponseDTO> = SingleLiveEvent()
    /**
     * Shared by both requests. It receives a handled-exception string, the server's msg, or null
     * when the body is null.
     */
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Requests one page of ten work orders. Each checked level in workOrderTypeList becomes a bean
     * whose types are the checked codes starting with that level's digit.
     */
    fun requestWorkOrderList(
        index: Int,
        status: String,
        parkId: String,
        code: String,
        view: String,
        startTime: String,
        endTime: String,
        workOrderTypeList: List<String>, // 勾选的优先级类型列表
        workOrderPriorityList: List<String>, // 勾选的优先级类别列表
    ) {
        // 需要拼接时分秒
        startTimePost = if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        // A value of 15 characters or fewer is taken to be date-only and gets an end-of-day time.
        // A 10-character day string becomes that day plus " 23:59:59", and a 19-character value
        // with a time is sent unchanged. An empty string becomes " 23:59:59" with a leading space.
        endTimePost = if (endTime.length <= 15) "$endTime 23:59:59" else endTime
        // 计算出各个优先级分别有哪些类型
        priorityBeanList.clear()
        // The lists must be cleared here because they outlive the call; otherwise codes from the
        // last filter would build up.
        priorityLocalList.clear()
        priorityLocalList2.clear()
        priorityLocalList3.clear()
        // Example: types ["1","3"] with priorities ["11","32","21"] gives beans {1:[11]} and
        // {3:[32]}. Code "21" is dropped because level 2 was not checked. If "1" is repeated, a
        // second bean is added that shares priorityLocalList, and each match is appended again.
        for (i in workOrderTypeList.indices) {
            if ("1" == workOrderTypeList[i]) {
                val priorityTypesBean = FetchWorkOrderListRequestDTO.PriorityTypesBean()
                priorityTypesBean.priority = "1"
                for (k in workOrderPriorityList.indices) {
                    if ("11" == workOrderPriorityList[k]) {
                        priorityLocalList.add("11")
                    }
                    if ("12" == workOrderPriorityList[k]) {
                        priorityLocalList.add("12")
                    }
                    if ("13" == workOrderPriorityList[k]) {
                        priorityLocalList.add("13")
                    }
                    // This assignment sits inside the loop over priorities. If
                    // workOrderPriorityList is empty it never runs, and types keeps the bean's
                    // default value.
                    priorityTypesBean.types = priorityLocalList
                }
                priorityBeanList.add(priorityTypesBean)
            }
            if ("2" == workOrderTypeList[i]) {
                val priorityTypesBean = FetchWorkOrderListRequestDTO.PriorityTypesBean()
                priorityTypesBean.priority = "2"
                for (k in workOrderPriorityList.indices) {
                    if ("21" == workOrderPriorityList[k]) {
                        priorityLocalList2.add("21")
                    }
                    if ("22" == workOrderPriorityList[k]) {
                        priorityLocalList2.add("22")
                    }
                    if ("23" == workOrderPriorityList[k]) {
                        priorityLocalList2.add("23")
                    }
                    priorityTypesBean.types = priorityLocalList2
                }
                priorityBeanList.add(priorityTypesBean)
            }
            // Level 3 accepts five codes (31 to 35), while levels 1 and 2 accept three each.
            if ("3" == workOrderTypeList[i]) {
                val priorityTypesBean = FetchWorkOrderListRequestDTO.PriorityTypesBean()
                priorityTypesBean.priority = "3"
                for (k in workOrderPriorityList.indices) {
                    if ("31" == workOrderPriorityList[k]) {
                        priorityLocalList3.add("31")
                    }
                    if ("32" == workOrderPriorityList[k]) {
                        priorityLocalList3.add("32")
                    }
                    if ("33" == workOrderPriorityList[k]) {
                        priorityLocalList3.add("33")
                    }
                    if ("34" == workOrderPriorityList[k]) {
                        priorityLocalList3.add("34")
                    }
                    if ("35" == workOrderPriorityList[k]) {
                        priorityLocalList3.add("35")
                    }
                    priorityTypesBean.types = priorityLocalList3
                }
                priorityBeanList.add(priorityTypesBean)
            }
        }

        val request = FetchWorkOrderListRequestDTO()
        request.pageNo = index
        // The page size is fixed at 10, and index is passed through unchanged as pageNo.
        request.pageSize = 10
        request.status = status
        // parkId is only set when it is non-empty, so the field keeps its DTO default. The count
        // request sets it without this check.
        if (ResourceUtils.isNotEmpty(parkId)) {
            request.parkId = parkId
        }
        request.code = code
        request.view = view
        request.startTime = startTimePost
        request.endTime = endTimePost
        request.priorityTypes = priorityBeanList

        // 网络请求
        WorkOrderHttp.getInstance().provideNormalService(false).getWorkOrderPage(request).enqueue(object :
            Callback<FetchWorkOrderListResponseDTO> {
            // Both callbacks come back through Retrofit's Android callback executor on the main
            // thread, so setting value directly on the live events is allowed.
            override fun onFailure(
                call: Call<FetchWorkOrderListResponseDTO>,
                t: Throwable
            ) {
                // The throwable's hash code is passed as the error code.
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(
                call: Call<FetchWorkOrderListResponseDTO>,
                response: Response<FetchWorkOrderListResponseDTO>
            ) {
                try {
                    AppLogger.debug("fetch work order list success", "response = " + Gson().toJson(response.body()))
                    // A null body turns into the string "null" here and falls through to the else
                    // branch.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchWorkOrderListSuccess.value = response.body()
                        }
                        else -> {
                            // With a null body this posts null. Observers of the error event must
                            // handle a null message.
                            fetchRequestError.value = response.body()?.msg
                        }
                    }
                } catch (e: Exception) {
                    // This covers exceptions thrown while logging or reading the body, and uses
                    // the HTTP status as the error code.
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }

        })
    }

    /**
     * Asks for work-order totals using the same time padding and priority grouping as
     * requestWorkOrderList. It overwrites the same shared fields, then reports through
     * fetchWorkOrderCountSuccess or the shared error event.
     */
    fun requestWorkOrderCount(
        parkId: String,
        code: String,
        view: String,
        startTime: String,
        endTime: String,
        workOrderTypeList: List<String>, // 勾选的优先级类型列表
        workOrderPriorityList: List<String>, // 勾选的优先级类别列表
    ) {
        // 需要拼接时分秒
        startTimePost = if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        // Uses the same rule as the list request: 15 characters or fewer gets " 23:59:59"
        // appended.
        endTimePost = if (endTime.length <= 15) "$endTime 23:59:59" else endTime
        // 计算出各个优先级分别有哪些类型
        priorityBeanList.clear()
        priorityLocalList.clear()
        priorityLocalList2.clear()
        priorityLocalList3.clear()
        // This grouping repeats the list request's logic. Codes are kept only when their leading
        // digit's level is also present in workOrderTypeList.
        for (i in workOrderTypeList.indices) {
            if ("1" == workOrderTypeList[i]) {
                val priorityTypesBean = FetchWorkOrderListRequestDTO.PriorityTypesBean()
                priorityTypesBean.priority = "1"
                for (k in workOrderPriorityList.indices) {
                    if ("11" == workOrderPriorityList[k]) {
                        priorityLocalList.add("11")
                    }
                    if ("12" == workOrderPriorityList[k]) {
                        priorityLocalList.add("12")
                    }
                    if ("13" == workOrderPriorityList[k]) {
                        priorityLocalList.add("13")
                    }
                    priorityTypesBean.types = priorityLocalList
                }
                priorityBeanList.add(priorityTypesBean)
            }
            if ("2" == workOrderTypeList[i]) {
                val priorityTypesBean = FetchWorkOrderListRequestDTO.PriorityTypesBean()
                priorityTypesBean.priority = "2"
                for (k in workOrderPriorityList.indices) {
                    if ("21" == workOrderPriorityList[k]) {
                        priorityLocalList2.add("21")
                    }
                    if ("22" == workOrderPriorityList[k]) {
                        priorityLocalList2.add("22")
                    }
                    if ("23" == workOrderPriorityList[k]) {
                        priorityLocalList2.add("23")
                    }
                    priorityTypesBean.types = priorityLocalList2
                }
                priorityBeanList.add(priorityTypesBean)
            }
            if ("3" == workOrderTypeList[i]) {
                val priorityTypesBean = FetchWorkOrderListRequestDTO.PriorityTypesBean()
                priorityTypesBean.priority = "3"
                for (k in workOrderPriorityList.indices) {
                    if ("31" == workOrderPriorityList[k]) {
                        priorityLocalList3.add("31")
                    }
                    if ("32" == workOrderPriorityList[k]) {
                        priorityLocalList3.add("32")
                    }
                    if ("33" == workOrderPriorityList[k]) {
                        priorityLocalList3.add("33")
                    }
                    if ("34" == workOrderPriorityList[k]) {
                        priorityLocalList3.add("34")
                    }
                    if ("35" == workOrderPriorityList[k]) {
                        priorityLocalList3.add("35")
                    }
                    priorityTypesBean.types = priorityLocalList3
                }
                priorityBeanList.add(priorityTypesBean)
            }
        }

        // It reuses the list DTO but sets no pageNo, pageSize or status, so those fields stay at
        // their defaults.
        val request = FetchWorkOrderListRequestDTO()
        // parkId is assigned even when it is empty, unlike in the list request.
        request.parkId = parkId
        request.code = code
        request.view = view
        request.startTime = startTimePost
        request.endTime = endTimePost
        request.priorityTypes = priorityBeanList

        // Logs the full serialized request, including the priority beans, before it is sent.
        AppLogger.debug("fetch work order count request", Gson().toJson(request))
        // 网络请求
        WorkOrderHttp.getInstance().provideNormalService(false).countWorkOrders(request).enqueue(object :
            Callback<FetchWorkOrderCountResponseDTO> {
            override fun onFailure(
                call: Call<FetchWorkOrderCountResponseDTO>,
                t: Throwable
            ) {
                // Handles failure the same way as the list request, passing the throwable's hash
                // code as the error code.
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(
                call: Call<FetchWorkOrderCountResponseDTO>,
                response: Response<FetchWorkOrderCountResponseDTO>
            ) {
                try {
                    AppLogger.debug("fetch work order count success", "response = " + Gson().toJson(response.body()))
                    // Only a code of 200 counts as success. Any other code, or a null body, goes
                    // to fetchRequestError.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchWorkOrderCountSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = response.body()?.msg
                        }
                    }
                } catch (e: Exception) {
                    // Catches exceptions from logging or reading the body and reports them with
                    // the HTTP status code.
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }

        })
    }
}
