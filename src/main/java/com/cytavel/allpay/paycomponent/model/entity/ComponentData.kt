/*
 * Holds payment result data read from server JSON through Jackson 1.x annotations. Its strings
 * default to empty, while orders, credential, extension and extra stay null when absent.
 */
package com.cytavel.allpay.paycomponent.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import java.io.Serializable

/**
 * Unknown JSON properties are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ComponentData : Serializable{

    var orders: List<OrderInfoBean>? = null
    var credential: CredentialData? = null

    /**状态*/
    var status = ""
    /**订单状态*/
    var state = ""
    //订单组号
    var guid = ""
    //充值链接
    var originUrl = ""
    /**渠道信息*/
    var channel = ""
    //支付失败信息
    var payFailMsg : String? = ""
    /**
     * 扩展数据
     */
    var extension: Any? = null
    /**
     * 部分支付中心返回了一些特殊数据
     */
    var extra: Map<String, String>? = null

}
