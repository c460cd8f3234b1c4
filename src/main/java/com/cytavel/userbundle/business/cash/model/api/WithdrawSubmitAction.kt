/*
 * Request body for the user.account.withdraw action; amount defaults to zero and the Alipay and
 * card fields default to null.
 */
package com.cytavel.userbundle.business.cash.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.withdraw")
class WithdrawSubmitAction(var amount: Double = 0.00,
                           val aliPayAccount: String? = null,
                           val cardGuid: String? = null,
                           val aliPayName: String? = null) : BaseApiModel()
