/*
 * Request model for the "user.deposit.detail" action, carrying a caller-chosen offset and a fixed
 * limit of 20.
 */
package com.cytavel.userbundle.business.wallet.walletdetail.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.deposit.detail")
class PayHistoryAction(val offset: Int = 0) : BaseApiModel() {
    val limit: Int = 20
}
