/*
 * Serializable slide captcha data: big and small image strings plus an integer locationY, all
 * empty or zero by default.
 */
package com.cytavel.userbundle.business.login.model.entity

import java.io.Serializable

data class SwipeCaptchaInfo(
    val bigImage: String = "",
    val smallImage: String = "",
    val locationY: Int = 0
) : Serializable
