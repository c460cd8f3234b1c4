package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 检查身份证信息和手机号是否能够匹配
 */
@ActionValue("user.certificate.checkInfoMatch")
class CheckIDCardInfoMatchAction(

        /**
         * 手机号
         */
        var mobile: String? = null,
        /**
         * 用户输入的姓名
         */
        var realName: String? = null,
        /**
         * 用户输入的身份证号
         */
        var cardId: String = "",

        var encryptUid: String? = null,

        var scene: Int = 1

) : BaseApiModel()
