/*
 * Request model for one page of all orders.
 */
package com.cytavel.userbundle.business.orderlist.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * The ActionValue binds this model to the user.order.all action; pageSize defaults to 20.
 */
@ActionValue(value = "user.order.all")
class OrderListRequest (var lastOrderId: String = "", var pageSize: Int = 20): BaseApiModel()
