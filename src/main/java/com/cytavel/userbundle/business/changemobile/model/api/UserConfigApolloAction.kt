/*
 * Request model for the "user.config.apollo" action, naming a single configKey.
 */
package com.cytavel.userbundle.business.changemobile.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.config.apollo")
data class UserConfigApolloAction(
        var configKey: String = ""
) : BaseApiModel()
