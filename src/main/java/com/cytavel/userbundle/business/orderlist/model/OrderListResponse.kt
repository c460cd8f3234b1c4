/*
 * One page of orders plus a lastOrderId value.
 */
package com.cytavel.userbundle.business.orderlist.model

import java.io.Serializable

/**
 * orderList defaults to null, not an empty list.
 */
data class OrderListResponse(var orderList: List<Order>? = null, var lastOrderId: String = "") : Serializable
