/*
 * Request model for "user.wallet.deposit.data" carrying userNewId and __uuid, both nullable and
 * empty by default.
 */
package com.cytavel.userbundle.business.wallet.home.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.wallet.deposit.data")
internal class WalletSettingDepositRequest : BaseApiModel() {
    var userNewId: String? = ""
    var __uuid: String? = ""
}
