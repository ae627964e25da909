package com.example.android.work_order.api

import com.ellerix.android.work_order.entry.request.FetchUserDeviceListRequestDTO
import com.ellerix.android.work_order.entry.request.FetchWorkOrderCreateRequestDTO
import com.ellerix.android.work_order.entry.request.FetchWorkOrderListRequestDTO
import com.ellerix.android.work_order.entry.request.FetchWorkOrderOperationRequestDTO
import com.ellerix.android.work_order.entry.response.FetchUserDeviceListResponseDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderCountResponseDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderCreateResponseDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderListResponseDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderOperationResponseDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * @Description: Retrofit API服务接口
 */
interface WorkOrderApiService {

    /**
     * 获取当前用户信息
     *
     * @return
     */
    @GET("/manager/currentUser")
    fun getCurrentUser(): Call<String>

    /**
     * 获取User关联的设备列表
     *
     * @param request 参数
     * @return
     */
    @POST("/manager/getUserDeviceList")
    fun getUserDeviceList(
        @Body request: FetchUserDeviceListRequestDTO
    ): Call<FetchUserDeviceListResponseDTO>

    /**
     * 工单创建
     *
     * @param request 参数
     * @return
     */
    @POST("/manager/work/order/create")
    fun createWorkOrder(@Body request: FetchWorkOrderCreateRequestDTO): Call<FetchWorkOrderCreateResponseDTO>

    /**
     * 工单数量
     *
     * @param request 参数
     * @return
     */
    @POST("/manager/work/order/count")
    fun countWorkOrders(@Body request: FetchWorkOrderListRequestDTO): Call<FetchWorkOrderCountResponseDTO>

    /**
     * 工单操作
     *
     * @param request 参数
     * @return
     */
    @POST("/manager/work/order/operation")
    fun operateWorkOrder(@Body request: FetchWorkOrderOperationRequestDTO): Call<FetchWorkOrderOperationResponseDTO>

    /**
     * 获取视频资源
     *
     * @param path 参数
     * @return
     */
    @GET("/manager/public/video")
    fun getPublicVideo(@Query("path") path: String): Call<String>

    /**
     * 编辑工单
     *
     * @param request 参数
     * @return
     */
    @POST("/manager/work/order/edit")
    fun editWorkOrder(@Body request: FetchWorkOrderCreateRequestDTO): Call<FetchWorkOrderCreateResponseDTO>

    /**
     * 描述：查询工单列表
     *
     * @param request body 参数
     * @return
     */
    @POST("/manager/work/order/page")
    fun getWorkOrderPage(@Body request: FetchWorkOrderListRequestDTO): Call<FetchWorkOrderListResponseDTO>

    /**
     * 获取工单流转记录
     *
     * @param workOrderId 参数
     * @return
     */
    @GET("/manager/work/order/transition/record")
    fun getTransitionRecord(@Query("workOrderId") workOrderId: String): Call<String>

    /**
     * 获取停车场的工单客服处理人
     *
     * @param parkCode 参数
     * @return
     */
    @GET("/manager/work/order/cs/user/park")
    fun getWorkOrderServer(@Query("parkCode") parkCode: String): Call<String>

    /**
     * 获取详情
     *
     * @param workOrderId 参数
     * @return
     */
    @GET("/manager/work/order/detail")
    fun getWorkOrderDetail(@Query("workOrderId") workOrderId: String): Call<String>
}
