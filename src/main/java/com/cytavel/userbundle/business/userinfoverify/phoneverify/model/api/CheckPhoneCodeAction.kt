/*
 * Request body pairing a mobile number with the code the user entered, sent for the mobile-code
 * check.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.validate.mobileCode")
class CheckPhoneCodeAction(
        var mobile: String? = null,
        val code: String? = null
) : BaseApiModel()
