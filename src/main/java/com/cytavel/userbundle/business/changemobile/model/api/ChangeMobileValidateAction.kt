/*
 * Request model for the "user.account.validateMobile" action, holding only a nullable mobile
 * value.
 */
package com.cytavel.userbundle.business.changemobile.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.validateMobile")
class ChangeMobileValidateAction constructor(var mobile: String? = null) : BaseApiModel() {
}
