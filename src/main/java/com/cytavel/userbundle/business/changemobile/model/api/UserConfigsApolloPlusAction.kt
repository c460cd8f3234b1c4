/*
 * Request model for the "user.configs.apollo" action, sending a whole array of keys at once.
 */
package com.cytavel.userbundle.business.changemobile.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.configs.apollo")
class UserConfigsApolloPlusAction(var keys: Array<String>? = null) : BaseApiModel()
