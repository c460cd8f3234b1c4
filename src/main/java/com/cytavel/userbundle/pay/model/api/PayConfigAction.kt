/*
 * Request body for the pay-config call, named by its action value, with an optional business type.
 */
package com.cytavel.userbundle.pay.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.deposit.configInfo")
class PayConfigAction @JvmOverloads constructor(
        var businessType: String? = null
) : BaseApiModel()
