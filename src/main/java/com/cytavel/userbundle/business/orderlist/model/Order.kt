/*
 * Describes one entry of the order list as a mutable, serializable data class that Jackson fills
 * from server JSON. Every field has a default, so a key missing from the payload leaves a fallback
 * in place: -1 for businessType, status, startTime and endTime, "#999999" for statusColor, and
 * empty strings or lists elsewhere.
 */
package com.cytavel.userbundle.business.orderlist.model

import com.cytavel.bundlelibrary.model.Model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown keys are skipped rather than failing deserialization. money, remark, url, orderDetail,
 * tags and businessParams are nullable, so an explicit null in the JSON still reaches callers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Order(
    // 订单号
    var orderId: String = "",
    // 订单创建时间
    var createTime: String = "",
    // 金额
    var money: String? = "",
    // 金额出现的其他情况的文字
    var otherMoney: String = "",
    // 业务类型
    var businessType: Int = -1,
    var businessText: String = "",
    // 支付说明
    var payExplanation: String = "",
    // 订单状态
    var status: Int = -1,
    var orderDetail: List<OrderContentItem>? = emptyList(),
    // 订单状态展示文案
    var statusText: String = "",
    // 订单状态颜色配置
    var statusColor: String = "#999999",
    var remark: String? = "",
    var url: String? = null,
    var startTime: Long = -1,
    var endTime: Long = -1,
    var tags: List<OrderTagsItem>? = emptyList(),
    var businessParams: Model? = Model()
) : Serializable
