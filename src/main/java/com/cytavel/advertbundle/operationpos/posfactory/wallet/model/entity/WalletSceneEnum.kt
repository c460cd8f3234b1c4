/*
 * Two wallet-page operation slot kinds, each carrying a title and a numeric index.
 */
package com.cytavel.advertbundle.operationpos.posfactory.wallet.model.entity

import java.io.Serializable

enum class WalletSceneEnum(val title: String, val index: Int) : Serializable {
    WALLET_BUY_CARD("钱包页购卡运营位", 1),
    WALLET_BOTTOM_BANNER("钱包页底部运营位", 2)
}
