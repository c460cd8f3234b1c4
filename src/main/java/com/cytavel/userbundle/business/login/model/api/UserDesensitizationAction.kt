/*
 * Request for the user.account.getUserDesensitizationByPersonalId action, keyed only by a personal
 * id that defaults to an empty string.
 */
package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.getUserDesensitizationByPersonalId")
class UserDesensitizationAction (
    var personalId:String = ""
): BaseApiModel()
