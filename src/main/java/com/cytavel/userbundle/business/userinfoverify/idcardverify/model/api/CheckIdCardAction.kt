/*
 * Request body for the ID card check, with the personal ID as its only field and its action tagged
 * by ActionValue.
 */
package com.cytavel.userbundle.business.userinfoverify.idcardverify.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.validate.idCard")
class CheckIdCardAction(val personalId: String? = null) : BaseApiModel()
