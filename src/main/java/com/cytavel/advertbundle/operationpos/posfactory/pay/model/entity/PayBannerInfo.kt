/*
 * Jackson-parsed holder for payOperationPos; unknown fields are ignored and a missing list stays
 * null.
 */
package com.cytavel.advertbundle.operationpos.posfactory.pay.model.entity

import java.util.ArrayList

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PayBannerInfo(
        var payOperationPos: ArrayList<PayBannerOperationPos>? = null
)
