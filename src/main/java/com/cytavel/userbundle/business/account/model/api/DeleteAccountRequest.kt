/*
 * Delete-one-card request; cardGuid and guid are non-null and default to empty strings.
 */
package com.cytavel.userbundle.business.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("com.alphapay.withdraw.deleteOneCard")
data class DeleteAccountRequest(
    var cardGuid: String = "",
    var guid: String = ""
) : BaseApiModel()
