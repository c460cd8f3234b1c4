/*
 * Request for the user.account.slideCaptcha action, identifying the mobile number and source the
 * slide captcha is wanted for.
 */
package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.slideCaptcha")
class SlideCaptchaRequest(var mobile: String? = "" ,var source: Int = 0) : BaseApiModel()
