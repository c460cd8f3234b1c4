package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 获取用户人脸识别信息
 */
@ActionValue("user.face.authInfo")
class GetUserFaceAuthInfoAction(

        /**
         * 手机号
         */
        var mobile: String? = null,

        /**
         * 身份证号
         */
        var cardId: String = "",

        var scene: String = "",

        var encryptUid: String? = null

) : BaseApiModel()
