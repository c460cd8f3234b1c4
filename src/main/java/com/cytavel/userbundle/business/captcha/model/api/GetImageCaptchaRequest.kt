/*
 * Request body for the user.account.imageCaptcha action, carrying only the mobile number, empty by
 * default.
 */
package com.cytavel.userbundle.business.captcha.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.imageCaptcha")
data class GetImageCaptchaRequest(
    var mobile: String? = ""
) : BaseApiModel()
