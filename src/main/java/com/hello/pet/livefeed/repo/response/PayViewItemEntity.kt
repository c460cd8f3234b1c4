/*
 * Describes one payment option: its name, price, coin quantity, payment strings and status flag,
 * all nullable.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PayViewItemEntity(
    var paySkuName: String? = null,
    var money: Double? = null,
    var payInfo: String? = null,
    var payKey: String? = null,
    var coinQuantity: Long? = null,
    var status: Boolean? = null
)
