/*
 * Card operation slot read from JSON, with button and front titles; unknown fields are ignored,
 * missing ones stay empty.
 */
package com.cytavel.advertbundle.operationpos.posfactory.wallet.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class WalletCardOperationPos(
        var guid: String = "",
        var title: String = "",
        var url: String = "",
        var btnTitle: String = "",
        var frontTitle: String = ""
)
