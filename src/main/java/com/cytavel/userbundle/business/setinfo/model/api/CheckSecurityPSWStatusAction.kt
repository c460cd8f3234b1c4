/*
 * Empty request model that @ActionValue binds to the user.security.check API action.
 */
package com.cytavel.userbundle.business.setinfo.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.security.check")
class CheckSecurityPSWStatusAction : BaseApiModel()
