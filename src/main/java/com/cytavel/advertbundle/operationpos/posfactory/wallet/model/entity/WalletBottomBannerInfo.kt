/*
 * Bottom banner entry read from JSON; unknown fields are ignored and missing ones stay empty
 * strings.
 */
package com.cytavel.advertbundle.operationpos.posfactory.wallet.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class WalletBottomBannerInfo(
        var guid: String = "",
        var title: String = "",
        var posPicUrl: String = "",
        var url: String = ""

)
