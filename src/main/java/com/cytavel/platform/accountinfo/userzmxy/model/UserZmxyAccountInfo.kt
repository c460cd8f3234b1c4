package com.cytavel.platform.accountinfo.userzmxy.model

import java.io.Serializable

/**
 * 用户账号信息
 */
data class UserZmxyAccountInfo(
        val zmxyFreeScore: Int = 0
) : Serializable
