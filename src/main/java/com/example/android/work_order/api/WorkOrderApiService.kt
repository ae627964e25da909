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
     * @param mParam 参数
     * @return
     */
    @POST("/manager/getUserDeviceList")
    fun getUserDeviceList(
        @Body mParam: FetchUserDeviceListRequestDTO
    ): Call<FetchUserDeviceListResponseDTO>

    /**
     * 工单创建
     *
     * @param mParam 参数
     * @return
     */
    @POST("/manager/work/order/create")
    fun createWorkOrder(@Body mParam: FetchWorkOrderCreateRequestDTO): Call<FetchWorkOrderCreateResponseDTO>

    /**
     * 工单数量
     *
     * @param mParam 参数
     * @return
     */
    @POST("/manager/work/order/count")
    fun countWorkOrders(@Body mParam: FetchWorkOrderListRequestDTO): Call<FetchWorkOrderCountResponseDTO>

    /**
     * 工单操作
     *
     * @param mParam 参数
     * @return
     */
    @POST("/manager/work/order/operation")
    fun operateWorkOrder(@Body mParam: FetchWorkOrderOperationRequestDTO): Call<FetchWorkOrderOperationResponseDTO>

    /**
     * 获取视频资源
     *
     * @param fetchRequest 参数
     * @return
     */
    @GET("/manager/public/video")
    fun getPublicVideo(@Query("path") fetchRequest: String): Call<String>

    /**
     * 编辑工单
     *
     * @param mParam 参数
     * @return
     */
    @POST("/manager/work/order/edit")
    fun editWorkOrder(@Body mParam: FetchWorkOrderCreateRequestDTO): Call<FetchWorkOrderCreateResponseDTO>

    /**
     * 描述：查询工单列表
     *
     * @param mParam body 参数
     * @return
     */
    @POST("/manager/work/order/page")
    fun getWorkOrderPage(@Body mParam: FetchWorkOrderListRequestDTO): Call<FetchWorkOrderListResponseDTO>

    /**
     * 获取工单流转记录
     *
     * @param mParam 参数
     * @return
     */
    @GET("/manager/work/order/transition/record")
    fun getTransitionRecord(@Query("workOrderId") mParam: String): Call<String>

    /**
     * 获取停车场的工单客服处理人
     *
     * @param mParam 参数
     * @return
     */
    @GET("/manager/work/order/cs/user/park")
    fun getWorkOrderServer(@Query("parkCode") mParam: String): Call<String>

    /**
     * 获取详情
     *
     * @param mParam 参数
     * @return
     */
    @GET("/manager/work/order/detail")
    fun getWorkOrderDetail(@Query("workOrderId") mParam: String): Call<String>
}
