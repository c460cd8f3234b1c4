/*
 * Holds the pay-apply reply: item name, entitlement descriptions, days left and coin price, all
 * nullable.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON keys are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockApplyPayResp(
    /**
     * 商品名称
     */
    var name: String? = null,

    /**
     * 支付权益描述
     */
    var payViewItemList: ArrayList<PayViewItemEntity>? = null,

    /**
     * 剩余时长，单位：天
     */
    var surplusDays: Long? = null,

    /**
     * 小黄瓜价格
     */
    var coinQuantity: Long? = null
)
