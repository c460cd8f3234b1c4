/*
 * Declares Retrofit calls that fetch order tabs, a page of orders and the invoice settings. Each
 * result is wrapped in HiResponse and returned as an unexecuted Call that the caller must enqueue
 * or execute.
 */
package com.cytavel.userbundle.business.orderlist.datasource

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.orderlist.model.InvoiceConfig
import com.cytavel.userbundle.business.orderlist.model.InvoiceConfigRequest
import com.cytavel.userbundle.business.orderlist.model.OrderListRequest
import com.cytavel.userbundle.business.orderlist.model.OrderListResponse
import com.cytavel.userbundle.business.orderlist.model.OrderTabInfo
import com.cytavel.userbundle.business.orderlist.model.OrderTabsRequest

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface OrderListService {

    /**
     * All three methods post to the same relative path ".", so only the request body type differs
     * between them.
     */
    @MustLogin
    @POST(".")
    fun fetchOrderTabs(@Body model: OrderTabsRequest): Call<HiResponse<List<OrderTabInfo>>>

    @MustLogin
    @POST(".")
    fun fetchOrderList(@Body model: OrderListRequest): Call<HiResponse<OrderListResponse>>

    @MustLogin
    @POST(".")
    fun fetchInvoiceConfig(@Body model: InvoiceConfigRequest): Call<HiResponse<InvoiceConfig>>
}
