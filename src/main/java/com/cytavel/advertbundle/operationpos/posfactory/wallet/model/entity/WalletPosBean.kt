/*
 * Response payload holding a list of bottom banners and one card slot; either stays null when
 * absent.
 */
package com.cytavel.advertbundle.operationpos.posfactory.wallet.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class WalletPosBean(
        var walletOperationPos: ArrayList<WalletBottomBannerInfo>? = null,
        var walletCardOperationPos: WalletCardOperationPos? = null
)
