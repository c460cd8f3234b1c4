package com.cytavel.userbundle.business.changenickname.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 修改昵称
 */
@ActionValue("user.account.setNickName")
class ChangeNickNameAction(
        var nickName: String? = null
) : BaseApiModel() {
}
