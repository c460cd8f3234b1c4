package com.cytavel.userbundle.business.autonym.person.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 人工辅助校验参数
 */
@ActionValue("user.certificate.manCheck")
class AutonymPersonAction(

    //真实名称
    val name: String? = null,

    //证件号
    val cardId: String? = null,

    //属地
    val country: String? = null,

    //正面照返回值
    val cardFrontImg: String? = null,

    //手持照返回值
    val handCardImg: String? = null,

    //来源
    val source: String? = null

) : BaseApiModel()
