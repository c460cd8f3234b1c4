/*
 * Declares no fields; only its action string distinguishes this request.
 */
package com.cytavel.userbundle.business.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("com.alphapay.withdraw.accountTypeList")
class GetAccountTypeListRequest : BaseApiModel()
