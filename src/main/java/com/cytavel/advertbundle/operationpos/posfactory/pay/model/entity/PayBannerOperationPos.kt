/*
 * One payOperationPos entry parsed by Jackson; each field defaults to null when absent and unknown
 * fields are ignored.
 */
package com.cytavel.advertbundle.operationpos.posfactory.pay.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PayBannerOperationPos(
        var guid : String? = null,
        var title : String? = null,
        var url : String? = null,
        var posPicUrl : String? = null,
        var message : String? = null
)
