/*
 * Pairs a coin count with a charge amount; either may be null.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConfigValue(
    var coinNum: Int? = null,
    var chargeAmount: Float? = null
)
