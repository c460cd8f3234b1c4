package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue(value = "pet.social.app.user.shield")
class UserBlockRequest : BaseApiModel() {
    /**
     * Empty by default, so the caller must fill in both ids.
     */
    var userId: String = ""
    var shieldUserId: String = ""

    /**
     * 类型 1 屏蔽 2 取消屏蔽
     */
    var type: Int = TYPE_BLOCK

    companion object {
        const val TYPE_BLOCK = 1
        const val TYPE_CANCEL_BLOCK = 2
    }
}
