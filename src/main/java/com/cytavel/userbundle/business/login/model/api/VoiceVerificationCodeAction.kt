/*
 * Request for the user.account.sendVoiceCode action, whose mobile number defaults to null and is
 * read-only after construction.
 */
package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.sendVoiceCode")
class VoiceVerificationCodeAction(
    val mobile: String? = null
) : BaseApiModel()
