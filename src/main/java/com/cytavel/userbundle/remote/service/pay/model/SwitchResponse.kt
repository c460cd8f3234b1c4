/*
 * Switch result: a true newSystem routes recharge through checkContext, otherwise to
 * WalletPayActivity.
 */
package com.cytavel.userbundle.remote.service.pay.model

data class SwitchResponse(
    var newSystem: Boolean = false
)
