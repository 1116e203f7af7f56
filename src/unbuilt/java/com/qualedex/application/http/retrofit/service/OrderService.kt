package com.qualedex.application.http.retrofit.service

import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.controller.OrderPayResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 订单
 */
interface OrderService {

    /**
     * 订单支付
     */
    @FormUrlEncoded
    @POST("Advert/Activity")
    suspend fun requestPaymentOrder(
        @Field("orderNumber") orderNumber: String,
        @Field("channelType") channelType: String,
        @Field("number") number: String = "0",
    ): GenericResponse<OrderPayResponse>

}
