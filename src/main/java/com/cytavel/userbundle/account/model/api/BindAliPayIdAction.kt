/*
 * Request model for the user.account.thirdPowerRecord action; code and _uuid default to null,
 * thirdPowerCode to "1".
 */
package com.cytavel.userbundle.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.thirdPowerRecord")
class BindAliPayIdAction(val code: String? = null,
                         val _uuid: String? = null,
                         val thirdPowerCode: String = "1"
):BaseApiModel()
