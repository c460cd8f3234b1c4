/*
 * Request body for the wallet account action named in @ActionValue; its location codes stay empty
 * until the caller sets them.
 */
package com.cytavel.platform.accountinfo.walletaccount.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.wallet.account")
class WalletInfoRequest : BaseApiModel() {
    var adCode: String = ""
    var cityCode: String = ""
}
