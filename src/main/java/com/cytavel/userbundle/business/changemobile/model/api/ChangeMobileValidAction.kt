/*
 * Request model for the "user.account.checkModifyMobile" action, holding only a nullable mobile
 * value.
 */
package com.cytavel.userbundle.business.changemobile.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.checkModifyMobile")
class ChangeMobileValidAction constructor(var mobile: String? = null) : BaseApiModel() {
}
