/*
 * Supplies the user id and user GUID; either may be null.
 */
package com.cytavel.abtest.core.config

/**
 * 用户信息数据提供者
 */
interface IABTestUserInfo {

    fun getUserId(): String?

    fun getUserGuid(): String?

}
