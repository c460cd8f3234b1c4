/*
 * Holds the parameters of a red-envelope withdrawal request as nullable strings.
 */
package com.cytavel.userbundle.business.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * Each field defaults to an empty string, not null, when omitted.
 */
@ActionValue("com.alphapay.withdraw.redEnvelopeWithdraw")
data class RedEnvelopeWithdrawRequest(var amount: String? = "",
                                      var cardGuid: String? = "",
                                      var guid: String? = "") : BaseApiModel()
