package com.cytavel.allpay.init.entity

/**
 * des:收银台渠道如果需要进行查询，就会通过此配置进行查询
 */
class ChannelQueryConfig {

    /**
     * 普通支付查询配置
     */
    var normalPay: QueryConfig? = null
    /**
     * 预授权查询配置
     */
    var preAuthFreeze: QueryConfig? = null
    /**
     * 组合支付
     */
    var composePay: QueryConfig? = null
}
