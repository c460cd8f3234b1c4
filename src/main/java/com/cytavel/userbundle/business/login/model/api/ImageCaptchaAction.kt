package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * @desc 获取图形验证码
 */
@ActionValue("user.account.imageCaptcha")
class ImageCaptchaAction(

        var mobile: String? = null

) : BaseApiModel()
