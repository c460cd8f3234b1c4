package com.cytavel.userbundle.business.deleteaccount.check.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 验证手机号
 *
 * @param mobile  String 手机号
 * @param code String 短信验证码
 */
@ActionValue("user.account.deleteCheck")
class DeleteAccountCheckAction(
        var mobile: String? = null,
        val code: String? = null): BaseApiModel()
