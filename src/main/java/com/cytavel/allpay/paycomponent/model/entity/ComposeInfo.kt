package com.cytavel.allpay.paycomponent.model.entity

/**
 * Serializable, so a Serializable request that holds a non-null ComposeInfo can pass Java
 * serialization.
 */
class ComposeInfo : java.io.Serializable {
    //代充金额  单位分
    var amount : String? = null
    //代充渠道
    var channelCode : String? = null
}
