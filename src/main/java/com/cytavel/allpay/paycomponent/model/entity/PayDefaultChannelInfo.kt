/*
 * Serializable default payment channel and scheme; both nullable, defaulting to empty strings.
 */
package com.cytavel.allpay.paycomponent.model.entity

import java.io.Serializable

data class PayDefaultChannelInfo(
    var defaultChannel: String? = "",
    var defaultScheme: String? = ""
): Serializable
