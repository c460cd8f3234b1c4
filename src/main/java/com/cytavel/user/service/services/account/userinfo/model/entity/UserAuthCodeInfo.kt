/*
 * Serializable auth-code result; both strings are nullable but default to empty strings rather
 * than null.
 */
package com.cytavel.user.service.services.account.userinfo.model.entity

import java.io.Serializable

data class UserAuthCodeInfo(
        // 授权书
        val authorizedCopy: String? = "",
        // 授权token
        val accessToken: String? = ""
):Serializable
