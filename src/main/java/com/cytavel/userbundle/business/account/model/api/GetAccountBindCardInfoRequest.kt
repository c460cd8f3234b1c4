/*
 * Plain class keyed by guid, so it has no generated equals or copy.
 */
package com.cytavel.userbundle.business.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("com.alphapay.withdraw.getRealName")
class GetAccountBindCardInfoRequest(
    var guid: String = ""
) : BaseApiModel()
