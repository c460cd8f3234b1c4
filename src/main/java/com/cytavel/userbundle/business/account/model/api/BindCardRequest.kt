/*
 * Card-binding submit request, tagged with its action string.
 */
package com.cytavel.userbundle.business.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * Only scene defaults to null; the other fields default to empty strings.
 */
@ActionValue("com.alphapay.withdraw.submitBingCard")
data class BindCardRequest(
    var guid: String = "",
    var bindingAccount: String = "",
    var paymentInstitutionClassification: String = "",
    var authCode: String? = "",
    var verifyId: String? = "",
    var scene: String? = null
) : BaseApiModel()
