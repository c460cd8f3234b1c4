/*
 * Serializable result holding an ok flag, false by default, and a captcha type that defaults to 2.
 */
package com.cytavel.userbundle.business.login.model.entity

import java.io.Serializable

data class SendCodeV3ResultInfo(
    val ok: Boolean = false,
    val captchaType: Int = 2
) : Serializable
