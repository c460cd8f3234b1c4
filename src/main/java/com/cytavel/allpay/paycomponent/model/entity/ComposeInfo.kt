package com.cytavel.allpay.paycomponent.model.entity

/**
 * Not Serializable, so a Serializable request that holds a non-null ComposeInfo fails Java
 * serialization.
 */
class ComposeInfo {
    //代充金额  单位分
    var amount : String? = null
    //代充渠道
    var channelCode : String? = null
}
