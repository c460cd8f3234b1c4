/*
 * Mutable, serializable holder for a sign-and-pay request: an order list plus string settings such
 * as sign channel and amount.
 */
package com.cytavel.allpay.paycomponent.model.entity

import java.io.Serializable

/**
 * All properties are nullable; the strings start empty and orders starts null.
 */
class PayWithSignModelV2 : Serializable {

    /**
     * 支付列表数据
     */
    var orders: List<OrderInfoBean>? = null

    /**
     * 业务类型
     */
    var businessType: String? = ""

    /**
     * 签约渠道
     */
    var signChannel: String? = ""

    /**
     * 免密规则
     */
    var creditModel: String? = ""

    /**
     * 总金额
     */
    var amount: String? = ""

    /**
     * 埋点参数
     */
    var actionOrigin: String? = ""

    /**
     * 周期规则参数
     */
    var periodRuleParams: String? = ""
}
